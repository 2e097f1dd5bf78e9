/*
 * Lists the host's image folders as plain text rows and reports a tapped row's index back to the
 * host. The hosting activity must implement IImageProviderHost.
 */
package ucux.app.pbcoms.imageprovider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机图片目录列表，点击交给宿主
 */
public class ImageFolderListFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static ImageFolderListFragment newInstance() {
        return new ImageFolderListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> names = new ArrayList<>();
        // Rows are built once, in the host's folder order, so row position equals folder index.
        for (ImageFolder folder : ((IImageProviderHost) getActivity()).getImageFolders()) {
            // Each label is the name plus a count, e.g. a folder "Camera" with 12 images shows
            // "Camera(12)"; counts do not refresh after this view is created.
            names.add(String.format("%s(%d)", folder.Name, folder.getImageItems().size()));
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        return listView;
    }

    /**
     * The row position is passed straight through as the folder index.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((IImageProviderHost) getActivity()).onFolderClick(position);
    }
}
