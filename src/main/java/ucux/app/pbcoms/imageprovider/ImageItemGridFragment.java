/*
 * Shows one folder's images in a four-column grid and toggles selection on tap. The folder index
 * comes from the fragment arguments, the items come from the host activity, and every redraw asks
 * the host whether a cell is chosen.
 */
package ucux.app.pbcoms.imageprovider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;

/**
 * 一个目录的图片网格，点击切换选中(选中的半透明显示)
 */
public class ImageItemGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    private List<ImageItem> mItems;
    private BaseAdapter mAdapter;

    /**
     * The folder index is stored under "extra_data" in the arguments, so it survives fragment
     * re-creation.
     */
    public static ImageItemGridFragment newInstance(int folderPosition) {
        ImageItemGridFragment fragment = new ImageItemGridFragment();
        Bundle args = new Bundle();
        args.putInt("extra_data", folderPosition);
        fragment.setArguments(args);
        return fragment;
    }

    private IImageProviderHost host() {
        return (IImageProviderHost) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The items are read once per view creation, and a null result becomes an empty grid.
        mItems = host().getImageItemsByFolderPosition(getArguments().getInt("extra_data"));
        if (mItems == null) mItems = new ArrayList<>();
        // Square cells of a quarter of the screen width: for example, 1080 px wide gives 270 px
        // cells.
        final int size = getResources().getDisplayMetrics().widthPixels / 4;
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(4);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public Object getItem(int position) {
                return mItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, so layout, scale and alpha are set again on every
                // bind.
                ImageView img = convertView == null ? new ImageView(getActivity()) : (ImageView) convertView;
                img.setLayoutParams(new AbsListView.LayoutParams(size, size));
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageItem item = mItems.get(position);
                ImageLoader.loadLocalNoAnim(item.getThumbImageUrl(), img, R.drawable.ph_square_img);
                // Chosen images are dimmed to 40% opacity, and the state is always read from the
                // host, never cached here.
                img.setAlpha(host().isChoiced(item) ? 0.4f : 1f);
                return img;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageItem item = mItems.get(position);
        // A false return means the limit blocked a new choice, and the user gets a toast.
        if (!host().toggleChoice(item)) {
            AppUtil.showToast(getActivity(), "已达到可选图片的上限");
        }
        // Redraws all cells so the tapped cell's alpha reflects the new state.
        mAdapter.notifyDataSetChanged();
    }
}
