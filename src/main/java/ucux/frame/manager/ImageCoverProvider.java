/*
 * Lets the user take a photo or pick one from the gallery, then sends that image to the system
 * crop screen and hands the cropped result to a listener. showDialog starts the camera or gallery
 * request. The host Activity must forward its results to onActivityResult. A capture or album
 * result then starts the crop request, and the crop result reaches OnImageProvideListener. The
 * capture and crop file URIs live in fields between these calls, so the same instance must receive
 * every result of one run.
 */
package ucux.frame.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;

import java.io.File;
import java.io.IOException;

import ms.view.alert.ActionSheet;

import ucux.frame.util.AppUtil;
import ucux.frame.util.PathUtil;

/**
 * 封面图片：拍照或从相册选择，再按比例裁剪。宿主Activity把这三个请求码的结果交给onActivityResult
 */
public class ImageCoverProvider {
    /**
     * The host routes results by these codes, so they must differ from any other request code the
     * host Activity uses.
     */
    public static final int REQUEST_CAPTURE = 0xfc01;
    public static final int REQUEST_ALBUMS = 0xfc02;
    public static final int REQUEST_CROP = 0xfc03;

    /**
     * The constructor's returnData flag decides which overload is called: the Bitmap one when it
     * is true, the Uri one when it is false.
     */
    public interface OnImageProvideListener {
        /**
         * 裁剪结果直接返回位图时（returnData为true）
         */
        void onImageProvideBack(Bitmap data);

        /**
         * 裁剪结果保存为文件时（returnData为false）
         */
        void onImageProvideBack(Uri data);
    }

    private final Activity mActivity;
    private final FragmentManager mFragmentManager;
    private final OnImageProvideListener mListener;
    private final int mAspectX, mAspectY, mOutputX, mOutputY;
    private final boolean mReturnData;
    /**
     * Set just before the camera starts and read when REQUEST_CAPTURE returns. With EXTRA_OUTPUT
     * the camera writes to this file, so the capture branch crops it instead of reading the result
     * Intent.
     */
    private Uri mCaptureUri;
    /**
     * Set only in file mode, when returnData is false, just before the crop screen starts. It is
     * the Uri given to the listener afterwards.
     */
    private Uri mCropUri;

    /**
     * The aspect and output sizes are passed to the crop Intent unchanged, so they follow that
     * screen's meaning of its extras.
     */
    public ImageCoverProvider(Activity activity, FragmentManager fragmentManager, OnImageProvideListener listener,
                              int aspectX, int aspectY, int outputX, int outputY, boolean returnData) {
        mActivity = activity;
        mFragmentManager = fragmentManager;
        mListener = listener;
        mAspectX = aspectX;
        mAspectY = aspectY;
        mOutputX = outputX;
        mOutputY = outputY;
        mReturnData = returnData;
    }

    /**
     * Button index 0 is the camera and any other index is the gallery. Cancel and dismiss do
     * nothing.
     */
    public void showDialog() {
        ActionSheet.createBuilder(mActivity, mFragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选择")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Failures such as an IOException while creating the output file, or no
                        // app to handle the Intent, are shown to the user through
                        // AppUtil.showExceptionMsg and are not rethrown.
                        try {
                            if (index == 0) {
                                // The empty target file is created before the camera starts, and a
                                // new one each time the camera is chosen.
                                mCaptureUri = newImageUri();
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
                                mActivity.startActivityForResult(intent, REQUEST_CAPTURE);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                mActivity.startActivityForResult(intent, REQUEST_ALBUMS);
                            }
                        } catch (Exception e) {
                            AppUtil.showExceptionMsg(mActivity, e);
                        }
                    }
                }).show();
    }

    /**
     * Called by the host only for RESULT_OK. Capture and album results go on to the crop screen;
     * the crop result is handed to the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop screen ends the run here, so the listener is never
        // called for it.
        if (resultCode != Activity.RESULT_OK) return;
        try {
            if (requestCode == REQUEST_CAPTURE) {
                startCrop(mCaptureUri);
            } else if (requestCode == REQUEST_ALBUMS && data != null && data.getData() != null) {
                startCrop(data.getData());
            } else if (requestCode == REQUEST_CROP) {
                // In bitmap mode a null result Intent skips the listener. In file mode mCropUri is
                // passed without checking the Intent.
                if (mReturnData) {
                    if (data != null) mListener.onImageProvideBack((Bitmap) data.getParcelableExtra("data"));
                } else {
                    mListener.onImageProvideBack(mCropUri);
                }
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    /**
     * Builds the crop request from the stored settings. For example aspectX 4, aspectY 3, outputX
     * 800 and outputY 600 ask for a 4:3 selection scaled to 800x600 pixels. "return-data" tells
     * the crop screen whether to send the bitmap back in the Intent.
     */
    private void startCrop(Uri source) throws IOException {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", mAspectX);
        intent.putExtra("aspectY", mAspectY);
        intent.putExtra("outputX", mOutputX);
        intent.putExtra("outputY", mOutputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", mReturnData);
        // In file mode a fresh file receives the JPEG output, and its Uri is kept for the
        // REQUEST_CROP result. In bitmap mode no file is created.
        if (!mReturnData) {
            mCropUri = newImageUri();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        }
        mActivity.startActivityForResult(intent, REQUEST_CROP);
    }

    private Uri newImageUri() throws IOException {
        File file = AppUtil.createFile(PathUtil.getImageDir(mActivity), System.currentTimeMillis() + ".jpg");
        return Uri.fromFile(file);
    }
}
