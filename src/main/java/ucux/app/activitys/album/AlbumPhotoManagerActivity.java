/*
 * Lets the user manage one album's photos: pick photos from a paged list, then delete them after
 * confirming. onCreate reads the album from the intent, and initViews sets the list to load only
 * when pulled from the end before starting a refresh. Each load in onPullUpToRefresh asks for the
 * page after index and appends the results. Deletion runs from the button, through the
 * confirmation dialog, to deletePhotos, which turns the selection into ids, calls the API, posts
 * an AlbumEvent and then either closes the screen or clears the selection. index and idList are
 * shared between these steps.
 */
package ucux.app.activitys.album;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import easy.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

import ms.frame.network.MSApi;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.BaseActivity;
import ucux.app.R;
import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhoto;
import ucux.frame.api.AlbumApi;
import ucux.frame.util.AppUtil;
import ucux.impl.IAlbumPhotoItem;
import ucux.pb.PageViewModel;

public class AlbumPhotoManagerActivity extends BaseActivity implements
        View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2 {
    /**
     * Kept so the anonymous subscribers below can reach the activity, because inside them `this`
     * is the subscriber.
     */
    Activity mActivity = this;
    TextView navBack, navTitle;
    Button btnDelete;

    PullToRefreshListView lvAlbum;
    AlbumDetailEditGridAdapter mGridApdater;

    /**
     * Album passed in as the serializable "extra_data"; its AlbumID keys every page request and
     * the delete request.
     */
    AlbumDisplay mAlbumModel;
    /**
     * Page index of the last page loaded. It starts at 0, so the first request asks for page 1.
     */
    int index = 0;
    /**
     * Ids sent in the latest delete request, kept so onNext can post the same ids in the album
     * event.
     */
    List<Long> idList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_albume_manager);

            mAlbumModel = (AlbumDisplay) this.getIntent()
                    .getSerializableExtra("extra_data");
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private void initViews() {
        navBack = (TextView) this.findViewById(R.id.nav_back);
        navBack.setOnClickListener(this);

        navTitle = (TextView) this.findViewById(R.id.nav_title);
        btnDelete = (Button) this.findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(this);

        navTitle.setText("管理相册");

        lvAlbum = (PullToRefreshListView) this.findViewById(R.id.lv_album);
        // Only pulling from the end is enabled, so onPullUpToRefresh is the only loading path and
        // onPullDownToRefresh stays empty.
        lvAlbum.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvAlbum.setOnRefreshListener(this);
        // The adapter starts without data; pages are appended later with addAll.
        mGridApdater = new AlbumDetailEditGridAdapter(null, this);
        lvAlbum.setAdapter(mGridApdater);
        // Starts the first load at once, with the list showing its refreshing state, so the user
        // does not need to pull.
        lvAlbum.setRefreshing(true);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.nav_back) {
                this.finish();
            } else if (v.getId() == R.id.btn_delete) {
                onDeleteClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onDeleteClick() {

        List<IAlbumPhotoItem> choiceDatas = mGridApdater.getChoiceDataList();
        // A null or empty selection shows an alert and opens no dialog.
        if (choiceDatas == null || choiceDatas.size() == 0) {
            AppUtil.showAlertMsg(this, "请选择要删除的照片");
            return;
        }
        // The message uses the selection size at this moment, so three picked photos give
        // "确认删除3张图片?". The confirm handler passes this same dialog on, and deletePhotos reuses it
        // for progress and results.
        SweetAlertDialog dialog = new SweetAlertDialog(this,
                SweetAlertDialog.WARNING_TYPE)
                .setTitleText("删除提示")
                .setContentText(
                        String.format("确认删除%d张图片?", choiceDatas.size()))
                .setConfirmText("确定")
                .setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                deletePhotos(sweetAlertDialog);
                            }
                        }).setCancelText("取消");
        dialog.show();
    }

    private void deletePhotos(final SweetAlertDialog dialog) {

        // Observable.just reads the selection when deletePhotos is called, that is when the user
        // confirms, not when the dialog was built.
        Observable
                .just(mGridApdater.getChoiceDataList())
                .map(new Func1<List<IAlbumPhotoItem>, List<Long>>() {
                    @Override
                    public List<Long> call(List<IAlbumPhotoItem> choiceItems) {
                        // idList is replaced on each deletion. For example, selected items with
                        // ids 5 and 9 give [5, 9], which is both sent to the API and posted in the
                        // event.
                        idList = new ArrayList<>(choiceItems.size());
                        for (IAlbumPhotoItem item : choiceItems) {
                            idList.add(item.getPrimaryId());
                        }
                        return idList;
                    }
                })
                .flatMap(new Func1<List<Long>, Observable<AlbumDisplay>>() {
                    @Override
                    public Observable<AlbumDisplay> call(List<Long> longs) {
                        return AlbumApi.deleteAlbumPhotosAsync(mAlbumModel.AlbumID, longs);
                    }
                })
                .compose(new MSApi.ApiSchedulers<AlbumDisplay>())
                .subscribe(new Subscriber<AlbumDisplay>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs before the request starts, turning the confirmation dialog
                        // into a progress dialog with new text.
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setContentText("正在删除照片...");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are shown in the same dialog.
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(AlbumDisplay albumDisplay) {

                        dialog.dismiss();
                        AppUtil.showToast(mActivity, "删除成功");
                        //发送事件告诉相册删除照片
                        AlbumEvent.postAlbumDeletePhotos(mAlbumModel.AlbumID, idList);

                        //如果没有了，就结束掉
                        if (albumDisplay.Cnt == 0) {
                            mActivity.finish();
                        } else {
                            //清空已选
                            mGridApdater.deleteChoiceDataList();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase refreshView) {

        // Requests the page after the last one loaded: after page 2 has loaded, index is 2 and
        // page 3 is requested.
        AlbumApi
                .getAlbumPhotosAsync(mAlbumModel.AlbumID, index + 1)
                .compose(new MSApi.ApiSchedulers<PageViewModel<AlbumPhoto>>())
                .subscribe(new Subscriber<PageViewModel<AlbumPhoto>>() {
                    @Override
                    public void onCompleted() {
                        // The refresh indicator is stopped on both completion and error, so the
                        // list never stays in its loading state.
                        lvAlbum.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        lvAlbum.onRefreshComplete();
                        AppUtil.showToast(mActivity, e);
                    }

                    @Override
                    public void onNext(PageViewModel<AlbumPhoto> pageData) {
                        // index follows the page index the server reports, even when that page is
                        // empty, so the next pull asks for the page after it.
                        index = pageData.getPageIndex();

                        // A null or empty page leaves the adapter untouched.
                        if (pageData.getViewModelList() != null && pageData.getViewModelList().size() > 0) {
                            // Converts the AlbumPhoto list into the IAlbumPhotoItem list type the
                            // adapter accepts.
                            List<IAlbumPhotoItem> items = ListUtil.changeToSuperList(IAlbumPhotoItem.class, pageData.getViewModelList());
                            mGridApdater.addAll(items);
                        }
                    }
                });
    }
}
