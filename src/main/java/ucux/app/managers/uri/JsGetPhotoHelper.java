/*
 * Lets a web page request a photo from the album or the camera, uploads it, and returns the image
 * details to the page's JavaScript. run reads the URI's "action" parameter and starts the album
 * picker, the camera, or an action sheet that offers both. The host activity must forward
 * onActivityResult here; request codes 38657 and 38658 tie each result back to album or camera.
 * The chosen image is compressed, uploaded, and sent as ImageContent JSON to the callback named in
 * the URI, with a loading dialog shown throughout.
 */
package ucux.app.managers.uri;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import ms.frame.network.MSApi;
import ms.tool.BitmapUtil;
import ms.tool.BitmapUtil2;
import ms.tool.DateUtil;
import ms.tool.FileUtil;
import ms.tool.UriUtil;
import ms.view.alert.ActionSheet;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.utils.PBIntentUtl;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.content.ImageContent;
import ucux.enums.Scence;
import ucux.frame.api.BaseApi;
import ucux.frame.util.AppUtil;
import ucux.frame.util.PathUtil;
import ucux.mgr.Params;
import ucux.util.JsonUtil;

/**
 * 获取图片帮助类
 */

public class JsGetPhotoHelper implements ActionSheet.ActionSheetListener {
    FragmentActivity mActivity;
    WebView mWebView;
    Uri mUri;
    /**
     * Set when the camera starts and read once its result returns, since the camera result intent
     * is not used to find the file.
     */
    String mCameraPath;

    public JsGetPhotoHelper(FragmentActivity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public void setData(Uri uri) {
        mUri = uri;
    }

    private void getPhotoByAlbums() {
        // The request code must match the album case in onActivityResult.
        PBIntentUtl.runSelectAlbums(mActivity, 38657);
    }

    private void getPhotoByCamera() {
        File file = null;
        boolean fileCreated = false;
        try {
            String path = PathUtil.getImageDir(mActivity);
            // Names the file by the current time to the second, e.g. 20240101120000.jpg, inside
            // the image directory.
            String filename = DateUtil.toString(new Date(), "yyyyMMddHHmmss") + ".jpg";
            file = AppUtil.createFile(path, filename);
            fileCreated = true;
        } catch (IOException e) {
            if (fileCreated && file.exists()) {
                file.delete();
            }
            // If the file can't be created, the camera is not started and mCameraPath keeps its
            // old value.
            AppUtil.showToast(mActivity, "拍照处理失败。");
            return;
        }
        Uri uri = Uri.fromFile(file);
        PBIntentUtl.runTakePhoto(mActivity, uri, 38658);
        // The path is stored after the camera launch; the camera result is handled later in
        // onActivityResult, which reads this field.
        mCameraPath = file.getAbsolutePath();
    }


    /**
     * setData must be called first, or reading the query parameter fails on a null URI; any action
     * other than "photo" or "camera", including none, shows the chooser.
     */
    public void run() {
        String action = mUri.getQueryParameter("action");
        if ("photo".equalsIgnoreCase(action)) {
            getPhotoByAlbums();
        } else if ("camera".equalsIgnoreCase(action)) {
            getPhotoByCamera();
        } else {
            ActionSheet.createBuilder(mActivity, mActivity.getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("拍照", "相册")
                    .setCancelableOnTouchOutside(true)
                    .setListener(this).show();
        }
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        try {
            // Index follows the button order, so 0 is "拍照" (camera) and anything else is the
            // album.
            if (index == 0) {
                getPhotoByCamera();
            } else {
                getPhotoByAlbums();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored, and unknown request codes fall through the
        // switch.
        if (resultCode == FragmentActivity.RESULT_OK) {
            try {
                switch (requestCode) {
                    case 38657:
                        String picPath = UriUtil.getPath(mActivity, intent.getData());
                        uploadImgAsync(picPath);
                        break;
                    case 38658:
                        uploadImgAsync(mCameraPath);
                        // Cleared after use so a later camera result can't reuse an old path.
                        mCameraPath = null;
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtil.showExceptionMsg(mActivity, ex);
            }
        }
    }

    private void uploadImgAsync(String path) {
        // Wraps the path in an Observable so compression and upload run inside the chain, and
        // their failures reach onError.
        Observable.just(path).flatMap(new Func1<String, Observable<AttachmentApi>>() {
            @Override
            public Observable<AttachmentApi> call(String imgPath) {
                Observable<AttachmentApi> result;
                try {
                    //处理图片（大小、质量等）
                    InputStream is = BitmapUtil2.getCorrectedCompressImageStream(
                            mActivity, imgPath, 800, 800, 80);
                    byte[] bytes = BitmapUtil.toByteArray(is, true);
                    // Keeps the original extension, so "a.png" gives ".png" and the upload is
                    // named "pic.png".
                    String pathSfix = "." + FileUtil.getSuffix(imgPath);
                    AttachmentProcessInfo attachProcessInfo =
                            Params.genMultiPicAttachInfo(Scence.OpenApi, pathSfix);
                    result = BaseApi.uploadFileAsync(attachProcessInfo, "pic" + pathSfix, bytes);
                } catch (Exception ex) {
                    // Turns any processing exception into an error Observable, which ends in
                    // onError and not as a thrown exception.
                    result = Observable.error(ex);
                }
                return result;
            }
        }).compose(new MSApi.ApiSchedulers<AttachmentApi>())
                .subscribe(new Subscriber<AttachmentApi>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shows the dialog when subscribing, before any result; the same dialog is
                        // then moved to an error or success state.
                        dialog = AppUtil.showLoading(mActivity, "正在上传图片，请稍后...");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Turns the loading dialog into an error display; the page callback is not
                        // called on failure.
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(AttachmentApi result) {
                        // Builds the page's result from the server's thumbnail URL, full URL and
                        // size, then sends it as JSON to the URI's callback function.
                        ImageContent ic = new ImageContent();
                        ic.setThumbImg(result.getThumbUrl());
                        ic.setLUrl(result.getUrl());
                        ic.setWidth(result.getSWidth());
                        ic.setHeight(result.getSHeight());
                        String jsContent = JsonUtil.toJson(ic);
                        String callBack = mUri.getQueryParameter("callback");
                        UriBsHelper.jsCallBack(mWebView, callBack, jsContent);
                        AppUtil.toSuccess(dialog, "上传成功。");

                    }
                });
    }


}
