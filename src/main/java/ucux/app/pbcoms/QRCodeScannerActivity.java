/*
 * Shows a camera QR scanner built on the ZXing scanner base activity, and also decodes a code from
 * a gallery image picked through the "选择图片" header button. Decoded text from either source ends in
 * handleResult. handleResult either passes the text to UriResolver or returns it to the caller in
 * a "result" extra, depending on the "extra_type" read in onCreate. Every call to handleResult
 * finishes the activity. createViews also tints the status bar with the theme's primary color.
 */
package ucux.app.pbcoms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import ms.tool.UriUtil;
import ms.zxing.ZXingCustomerScannerActivity;
import ms.zxing.ZXingManager;

import ucux.app.R;
import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;

/**
 * 自定义二维码扫描界面
 */
public class QRCodeScannerActivity extends ZXingCustomerScannerActivity {
    /**
     * handleResult treats any type other than TYPE_EXCUTE the way it treats TYPE_RETURN, setting
     * the text as the activity result.
     */
    public static final int TYPE_EXCUTE = 1;
    public static final int TYPE_RETURN = 2;

    /**
     * Request code passed to the album picker and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_FILE = 200;

    private int type = TYPE_EXCUTE;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers pick the mode with the int extra "extra_type"; a missing extra leaves
        // TYPE_EXCUTE.
        type = getIntent().getIntExtra("extra_type", TYPE_EXCUTE);
    }

    @Override
    protected void createViews() {
        super.createViews();
        // android.R.id.content is the window's content frame, so its first child is the layout the
        // base class inflated.
        ViewGroup contentFrameLayout = (ViewGroup) this.findViewById(android.R.id.content);
        setFitsSystemWindows(contentFrameLayout);
    }

    public void setFitsSystemWindows(View rootGroup) {
        if (rootGroup != null) {
            // The cast assumes the content frame is a ViewGroup; only its first child is adjusted.
            View parentView = ((ViewGroup) rootGroup).getChildAt(0);
            if (parentView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    parentView.setFitsSystemWindows(true);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Resources.Theme theme = getTheme();
                    if (theme != null) {
                        // getColor(0, 0) yields 0 when the theme has no colorPrimary, and the tint
                        // is then skipped; the array is recycled once the int has been copied out.
                        final TypedArray typedArray = theme.obtainStyledAttributes(new int[]{R.attr.colorPrimary});
                        if (typedArray != null) {
                            final int colorPrimary = typedArray.getColor(0, 0);
                            typedArray.recycle();
                            if (colorPrimary != 0) {
                                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                                tintManager.setStatusBarTintColor(colorPrimary);
                                tintManager.setStatusBarTintEnabled(true);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void createNavigationLayout(ViewGroup navGroup)
    {
        // With attachToRoot true, inflate returns navGroup, so backRLot is searched for inside the
        // group that now holds the header.
        RelativeLayout backRLot = (RelativeLayout)getLayoutInflater().inflate(R.layout.default_app_head3, navGroup, true)
                .findViewById(R.id.backRLot);
        backRLot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRCodeScannerActivity.this.finish();
            }
        });

        // Looked up across the whole activity view tree rather than inside navGroup.
        final TextView headRightTxt = (TextView) this.findViewById(R.id.headRightTxt);
        headRightTxt.setText("选择图片");
        headRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PBIntentUtl.runSelectAlbums(QRCodeScannerActivity.this, REQUEST_CODE_FILE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FILE:
                    Uri uri = data.getData();
                    // The picked content Uri is turned into a file path because scanImageFile
                    // takes a path.
                    final String photoPath = UriUtil.getPath(this, uri);
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("正在扫描...");
                    // The dialog cannot be cancelled, so the user waits for the decode; it is
                    // dismissed in the finally block, so it closes even if handleResult throws.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Decoding runs on a worker thread, and the outcome is posted back with
                    // runOnUiThread because handleResult shows toasts and finishes the activity.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Result result = ZXingManager.scanImageFile(photoPath);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (result != null) {
                                            String resultStr = result.getText();
                                            handleResult(resultStr);
                                        } else {
                                            AppUtil.showTostMsg(QRCodeScannerActivity.this, "扫描失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                        }
                    });
                    thread.start();
                    break;
            }
        }
    }


    @Override
    protected void handleResult(String result) {
        // Empty or null text shows a toast but still reaches finish below, so a failed scan also
        // closes the screen.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {

            if (type == TYPE_EXCUTE) {
                UriResolver.resolver(this, result);
            } else {
                // In return mode the caller reads the text from the "result" extra with RESULT_OK.
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                resultIntent.putExtras(bundle);
                setResult(RESULT_OK, resultIntent);
            }

        }
        finish();
    }
}
