/*
 * Provides one form that either creates an album in a group or edits and deletes an existing
 * album, chosen by the "extra_type" intent extra. In edit mode the AlbumDisplay arrives as
 * "extra_data" and a delete button is shown; otherwise "extra_data" holds the group id. Saving
 * checks that the name is non-empty, uses isDoing to block repeat submissions while a request
 * runs, and calls the create or update API. Each successful request finishes the screen and posts
 * an AlbumEvent. A TYPE_FOR_RESULT create returns the new album to the caller instead of opening
 * its detail screen.
 */
package ucux.app.activitys.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ms.frame.network.MSApi;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.BaseActivity;
import ucux.app.R;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.api.AlbumApi;
import ucux.frame.util.AppUtil;

/**
 * 相册创建或编辑
 */

public class AlbumCreateOrEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Launch modes: only TYPE_EDIT edits; TYPE_NORMAL and TYPE_FOR_RESULT both create and differ
     * only in what happens after success.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_FOR_RESULT = 2;

    TextView navBack, navTitle, navMore, tvVisibility;
    Button btnDelete;
    EditText etName, etDesc;
    View vVisibility;

    AlbumDisplay displayModel;

    Activity mActivity = this;
    boolean isEditType = false;
    long mGid;
    int mType = TYPE_NORMAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_album_create);
            mType = getIntent().getIntExtra("extra_type", TYPE_NORMAL);
            // The meaning of "extra_data" depends on this flag: a serialized AlbumDisplay when
            // editing, a long group id otherwise.
            isEditType = mType == TYPE_EDIT;
            if (isEditType) {
                displayModel = (AlbumDisplay) getIntent().getSerializableExtra("extra_data");
            } else {
                mGid = getIntent().getLongExtra("extra_data", 0);
            }
            initViews();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void initViews() {
        navBack = (TextView) this.findViewById(R.id.nav_back);
        navTitle = (TextView) this.findViewById(R.id.nav_title);
        navMore = (TextView) this.findViewById(R.id.nav_more);
        tvVisibility = (TextView) this.findViewById(R.id.tv_visibility);
        etName = (EditText) this.findViewById(R.id.et_name);
        etDesc = (EditText) this.findViewById(R.id.et_desc);
        vVisibility = this.findViewById(R.id.grp_visibility);

        navMore.setText(getString(R.string.save));

        navBack.setOnClickListener(this);
        navMore.setOnClickListener(this);
        vVisibility.setOnClickListener(this);
        if (isEditType) {
            navTitle.setText("编辑相册");
            String name = displayModel.Name;
            if (!TextUtils.isEmpty(name)) {
                etName.setText(name);
                // Puts the cursor after the existing name so typing appends.
                etName.setSelection(name.length());
            }
            etDesc.setText(displayModel.Desc);
            // The delete button is looked up and shown only in edit mode; in create mode it stays
            // null and never receives clicks.
            btnDelete = (Button) this.findViewById(R.id.btn_delete);
            btnDelete.setOnClickListener(this);
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            navTitle.setText("新建相册");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.nav_back:
                    finish();
                    break;
                case R.id.nav_more:
                    onCommitClick();
                    break;
                case R.id.btn_delete:
                    onDeleteClick();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void onDeleteClick() {
        // Deletion starts only from this dialog's confirm button, and the same dialog is then
        // reused to show progress and errors.
        SweetAlertDialog dialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("删除相册")
                .setContentText("确定删除本相册,并清空里面的所有照片")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        deleteAlbumAsync(sweetAlertDialog);
                    }
                });
        dialog.show();
    }

    private void deleteAlbumAsync(final SweetAlertDialog dialog) {
        AlbumApi.deleteAlbumAsync(displayModel.AlbumID)
                .compose(new MSApi.ApiSchedulers<Object>())
                .subscribe(new Subscriber<Object>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // switch the confirm dialog into progress mode
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setContentText("正在删除相册信息...");
                        dialog.setTitleText("");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are shown inside the same dialog, which stays open.
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // On success the dialog closes, the screen finishes, and the event carries
                        // the deleted model so listeners can drop it.
                        dialog.dismiss();
                        AppUtil.showToast(mActivity, "删除成功");
                        mActivity.finish();
                        AlbumEvent.postAlbumDelete(displayModel);
                    }
                });
    }

    /**
     * An empty name only shows a toast; a non-empty one proceeds only when no request is in
     * flight, so repeated taps on save send one request.
     */
    private void onCommitClick() {
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            AppUtil.showToast(this, "请输入相册名称.");
        } else if (!isDoing) {
            isDoing = true;
            if (isEditType) {
                updateAlbum();
            } else {
                createAlbum();
            }
        }
    }

    /**
     * Set by onCommitClick and cleared in onCompleted or onError of the create and update
     * subscribers.
     */
    private boolean isDoing = false;

    private void updateAlbum() {
        // The shared model is edited in place before the request, so the typed values stay in
        // displayModel even if the update fails.
        displayModel.Name = etName.getText().toString();
        displayModel.Desc = etDesc.getText().toString();
        AlbumApi.updateAlbumAsync(displayModel)
                .compose(new MSApi.ApiSchedulers<AlbumDisplay>())
                .subscribe(new Subscriber<AlbumDisplay>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog is created here so that onNext and onError can
                        // dismiss it or turn it into an error.
                        dialog = AppUtil.showLoading(mActivity, "正在更新相册信息,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        isDoing = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isDoing = false;
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(AlbumDisplay albumDisplay) {
                        // The server's returned model, not the locally edited one, is what gets
                        // posted to listeners.
                        dialog.dismiss();
                        mActivity.finish();
                        AppUtil.showToast(mActivity, "修改成功");
                        AlbumEvent.postAlbumInfoChanged(albumDisplay);
                    }
                });
    }

    private void createAlbum() {
        // A new model carries only the group id, name and description; the server supplies the
        // rest in the album it returns.
        AlbumDisplay model = new AlbumDisplay();
        model.GID = mGid;
        model.Name = etName.getText().toString();
        model.Desc = etDesc.getText().toString();
        AlbumApi.createAlbumAsync(model).compose(new MSApi.ApiSchedulers<AlbumDisplay>())
                .subscribe(new Subscriber<AlbumDisplay>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在提交信息,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        isDoing = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isDoing = false;
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(AlbumDisplay albumDisplay) {
                        dialog.dismiss();
                        // TYPE_FOR_RESULT callers receive the created album in "extra_data" with
                        // RESULT_OK; other modes open the new album's detail screen.
                        if (mType == TYPE_FOR_RESULT) {
                            Intent it = new Intent();
                            it.putExtra("extra_data", albumDisplay);
                            setResult(RESULT_OK, it);
                        } else {
                            PBIntentUtl.runAlbumDetailActivity(mActivity, albumDisplay);
                        }
                        mActivity.finish();
                        // The create event is posted after finish(), and carries the album as
                        // returned by the server.
                        AlbumEvent.postAlbumCreate(albumDisplay);
                    }
                });
    }
}
