/*
 * Shows a group's albums as text rows "Name(Cnt)" in a grid and loads only the first page through
 * AlbumUtil.getGroupAlbumsAsync. The group id travels in the fragment arguments under
 * "extra_data", which withGid sets. onCreateView builds the grid, adapter and empty view, then
 * starts the first load; tryRefreshData does nothing until those exist. mAlbums and the adapter's
 * strings are filled in the same order, so a clicked position indexes mAlbums directly and the
 * album is handed to the host activity.
 */
package ucux.app.activitys.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ms.frame.network.MSApi;
import rx.Subscriber;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.util.AppUtil;
import ucux.pb.PageViewModel;

/**
 * 群组的相册列表，点击交给宿主的IAlbumListListener
 */
public class AlbumListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The host activity must implement this, because onAlbumClick casts getActivity() to it.
     */
    public interface IAlbumListListener {
        void onAlbumItemClick(AlbumDisplay data);
    }

    /**
     * Index-aligned with the adapter rows; getFirstAlbumDisplay and onItemClick both rely on that
     * order.
     */
    protected final List<AlbumDisplay> mAlbums = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mEmptyView;

    public static AlbumListFragment newInstance(long gid) {
        return withGid(new AlbumListFragment(), gid);
    }

    /**
     * Generic so AlbumTimeListFragment reuses the same "extra_data" key; the arguments must be set
     * before tryRefreshData reads them.
     */
    protected static <T extends Fragment> T withGid(T fragment, long gid) {
        Bundle args = new Bundle();
        args.putLong("extra_data", gid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Default of one column; a subclass can override it to lay albums out in more columns.
     */
    protected int getColumns() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(getColumns());
        // The adapter holds only display strings, while the albums themselves stay in mAlbums.
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        mEmptyView = new TextView(getActivity());
        mEmptyView.setPadding(48, 48, 48, 48);
        root.addView(grid);
        root.addView(mEmptyView);
        // Shown whenever the grid has no rows; its text moves from loading to failure or "no
        // albums".
        grid.setEmptyView(mEmptyView);
        tryRefreshData();
        return root;
    }

    public AlbumDisplay getFirstAlbumDisplay() {
        return mAlbums.isEmpty() ? null : mAlbums.get(0);
    }

    public void tryRefreshData() {
        // mAdapter is null until onCreateView runs, so an earlier call returns instead of failing
        // on mEmptyView.
        if (mAdapter == null) return;
        mEmptyView.setText("正在加载...");
        // Page index 1 with AlbumUtil's page size of 20, so at most the first 20 albums are
        // listed.
        AlbumUtil.getGroupAlbumsAsync(getArguments().getLong("extra_data"), 1)
                .compose(new MSApi.ApiSchedulers<PageViewModel<AlbumDisplay>>())
                .subscribe(new Subscriber<PageViewModel<AlbumDisplay>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mEmptyView.setText("加载相册失败");
                        AppUtil.showToast(getActivity(), e);
                    }

                    @Override
                    public void onNext(PageViewModel<AlbumDisplay> page) {
                        mAlbums.clear();
                        // A null list leaves mAlbums empty, and the empty view then reads "还没有相册".
                        if (page.getViewModelList() != null) mAlbums.addAll(page.getViewModelList());
                        mAdapter.clear();
                        // For example, Name "Trip" and Cnt 5 become the row "Trip(5)".
                        for (AlbumDisplay album : mAlbums) mAdapter.add(String.format("%s(%d)", album.Name, album.Cnt));
                        mEmptyView.setText("还没有相册");
                    }
                });
    }

    protected void onAlbumClick(AlbumDisplay album) {
        ((IAlbumListListener) getActivity()).onAlbumItemClick(album);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid has exactly one row per album, so the position maps straight to mAlbums.
        onAlbumClick(mAlbums.get(position));
    }
}
