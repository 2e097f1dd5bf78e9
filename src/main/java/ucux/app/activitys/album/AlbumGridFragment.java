/*
 * Two-column album list whose taps open the album's photos through AlbumUtil; newInstance passes
 * the group id through withGid.
 */
package ucux.app.activitys.album;

import ucux.entity.common.album.AlbumDisplay;

/**
 * 相册首页的相册网格，点击打开相册
 */
public class AlbumGridFragment extends AlbumListFragment {

    public static AlbumGridFragment newInstance(long gid) {
        return withGid(new AlbumGridFragment(), gid);
    }

    @Override
    protected int getColumns() {
        return 2;
    }

    @Override
    protected void onAlbumClick(AlbumDisplay album) {
        AlbumUtil.runAlbumPhotoActivity(getActivity(), album);
    }
}
