/*
 * Shows a bottom-anchored, screen-wide sheet that forwards a ShareConfig's content to in-app
 * targets (notice, private message, circle, SMS) or to WeChat and QQ. onCreate inflates the layout
 * and widens the window and both scroll rows to the display width. It then runs findViews, which
 * binds each icon, before initViews picks the visible rows from the share type. Every click goes
 * through onClick, which hands the content to a helper or manager and mostly dismisses the sheet.
 * File content without a server id is sent to an upload prompt instead of being shared.
 */
package ucux.app.views.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ms.tool.IntentUtil;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.ForwordBiz;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.managers.QQShareManager;
import ucux.app.managers.WXShareManger;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.views.widgets.AlphaImageView;
import ucux.app.views.widgets.ShareContentView;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.enums.ContentType;
import ucux.frame.delegate.ShareConfig;

/**
 * @文 件 名：ShareDialog
 * @描        述：分享弹窗
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Context kept from the constructor; it launches every in-app target and the upload prompt,
     * and is the fallback for owner.
     */
    private Context mContext;
    HorizontalScrollView shareScroll;
    HorizontalScrollView handleScroll;
    AlphaImageView smsImg;
    AlphaImageView chatImg;
    AlphaImageView weiXinImg;
    AlphaImageView circleImg;
    AlphaImageView qzoneImg;
    AlphaImageView infoImg;
    AlphaImageView pmImg;
    AlphaImageView uxCircleImg;
    AlphaImageView qqImg;
    TextView cancelText;
    LinearLayout shareUxLayout;
    LinearLayout shareSocialLayout;
    LinearLayout shareContentRoot;
    ShareContentView shareContentView;
    LinearLayout circleMenuLayout;

    /**
     * shareType decides which rows initViews shows, and baseContent is what every target forwards;
     * both are read in onCreate, so the config must be set before the dialog is shown.
     */
    private ShareConfig shareConfig;
    /**
     * Public so the host activity can match results; REQUEST_CODE_UPLOAD_PM_FILE is the code
     * FileShareUtil.uploadFile gets below.
     */
    public static final int REQUEST_CODE_SHARE_TO_PM = 60417;
    public static final int REQUEST_CODE_UPLOAD_PM_FILE = 60418;
    public ShareDialog(Context context, ShareConfig config) {
        this(context, R.style.TranslucentDialog, config);
    }

    public ShareDialog(Context context, int theme, ShareConfig config) {
        super(context, theme);
        mContext = context;
        shareConfig = config;
    }

    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    /**
     * Replacing the config after onCreate does not rerun initViews, so row visibility and the
     * preview keep the earlier config while clicks use the new one.
     */
    public void setShareConfig(ShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.PushUpAnim);
        shareScroll = (HorizontalScrollView) findViewById(R.id.scroll_share);
        ViewGroup.LayoutParams lp = shareScroll.getLayoutParams();
        // Display width in pixels, e.g. 1080 on a 1080-pixel-wide screen, applied to the share
        // row, the window attributes and the handle row alike.
        int scWith = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.width = scWith;
        shareScroll.setLayoutParams(lp);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = scWith;
        getWindow().setAttributes(wlp);
        handleScroll = (HorizontalScrollView) findViewById(R.id.handle_scroll);
        ViewGroup.LayoutParams lp2 = handleScroll.getLayoutParams();
        lp2.width = scWith;
        handleScroll.setLayoutParams(lp2);
        // Order matters: initViews reads shareUxLayout, shareSocialLayout, circleMenuLayout and
        // shareContentView, which findViews assigns.
        findViews();
        initViews();
    }

    private void initViews() {
        // InnerUX shows only the in-app row, OutUX only the social row, Info the in-app row
        // without the circle entry, and any other type both rows.
        if (shareConfig.shareType == ShareConfig.ShareType.InnerUX) {
            shareUxLayout.setVisibility(View.VISIBLE);
            shareSocialLayout.setVisibility(View.GONE);
            // For video content the two share_dialog_ll blocks and the circle entry are hidden as
            // well, leaving fewer in-app targets.
            if (shareConfig.baseContent.getType() == ContentType.Video) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.share_dialog_ll_1);
                linearLayout.setVisibility(View.GONE);
                circleMenuLayout.setVisibility(View.GONE);
                linearLayout = (LinearLayout) findViewById(R.id.share_dialog_ll_2);
                linearLayout.setVisibility(View.GONE);
            }
        } else if (shareConfig.shareType == ShareConfig.ShareType.OutUX) {
            shareUxLayout.setVisibility(View.GONE);
            shareSocialLayout.setVisibility(View.VISIBLE);
        } else if (shareConfig.shareType == ShareConfig.ShareType.Info) {
            circleMenuLayout.setVisibility(View.GONE);
            shareUxLayout.setVisibility(View.VISIBLE);
            shareSocialLayout.setVisibility(View.GONE);
        } else {
            shareUxLayout.setVisibility(View.VISIBLE);
            shareSocialLayout.setVisibility(View.VISIBLE);
        }
        // The preview shows the content whatever the share type.
        shareContentView.setContent(shareConfig.baseContent);
    }

    /**
     * Time of the last ACTION_DOWN, used to tell a quick tap from a drag or long press.
     */
    long dTime = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            // An UP above the content root dismisses only if it follows the DOWN within the tap
            // timeout; e.g. DOWN at 1000 ms and UP at 1050 ms gives 50 ms, which dismisses only
            // when below getTapTimeout().
            if(event.getY()<shareContentRoot.getY()
                    && System.currentTimeMillis()-dTime< ViewConfiguration.getTapTimeout()){
                dismiss();return true;
            }
        }else if(event.getAction() == MotionEvent.ACTION_DOWN){
            dTime = System.currentTimeMillis();
        }
        return super.onTouchEvent(event);
    }
    /**
     * Activity handed to the WeChat and QQ managers; it is null until the window is attached, and
     * stays null when there is no owner activity and the context is not an Activity.
     */
    Activity owner = null;
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An owner set through setOwnerActivity wins over the constructor context.
        owner = getOwnerActivity();
        if(owner == null){
            owner = mContext instanceof Activity?(Activity)mContext:null;
        }
    }

    /**
     * Looks up each icon and layout in layout_share_dialog and registers this dialog as the click
     * listener for the cancel text and all nine icons.
     */
    private void findViews() {
        cancelText = (TextView) findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(this);
        chatImg = (AlphaImageView) findViewById(R.id.share_chat_img);
        chatImg.setOnClickListener(this);
        weiXinImg = (AlphaImageView) findViewById(R.id.share_weixin_img);
        weiXinImg.setOnClickListener(this);
        circleImg = (AlphaImageView) findViewById(R.id.share_circlefriends_img);
        circleImg.setOnClickListener(this);
        qqImg = (AlphaImageView) findViewById(R.id.share_qq_img);
        qqImg.setOnClickListener(this);
        qzoneImg = (AlphaImageView) findViewById(R.id.share_qzone_img);
        qzoneImg.setOnClickListener(this);
        infoImg = (AlphaImageView) findViewById(R.id.share_info_img);
        infoImg.setOnClickListener(this);
        pmImg = (AlphaImageView) findViewById(R.id.share_pm_img);
        pmImg.setOnClickListener(this);
        uxCircleImg = (AlphaImageView) findViewById(R.id.share_circle_img);
        uxCircleImg.setOnClickListener(this);
        smsImg = (AlphaImageView) findViewById(R.id.share_sms_img);
        smsImg.setOnClickListener(this);

        shareUxLayout = (LinearLayout) findViewById(R.id.lot_share_ux);
        shareSocialLayout = (LinearLayout) findViewById(R.id.lot_share_social);
        shareContentView = (ShareContentView) findViewById(R.id.share_content_view);
        circleMenuLayout = (LinearLayout) findViewById(R.id.menu_item_circle);
        shareContentRoot = (LinearLayout) findViewById(R.id.lot_share_content_root);

    }

    @Override
    public void onClick(View v) {
        // Any exception thrown by a target is caught and shown through AppUtil.showExceptionMsg
        // rather than escaping the click.
        try {
            switch (v.getId()) {
                case R.id.share_info_img:
                    // shareToInfo dismisses the dialog itself, except while it asks to upload
                    // the file first.
                    shareToInfo();
                    break;
                case R.id.share_pm_img: // 好友
                    onSharePmClick();
                    break;
                case R.id.share_circle_img: // 圈子
                    shareToCircle();
                    break;
                case R.id.share_sms_img: //短信
                    // Opens the SMS composer with an empty recipient and body text built by
                    // ForwordBiz.
                    IntentUtil.sendSMS(mContext, "", ForwordBiz.GetUXForwardSMS(shareConfig.baseContent));
                    dismiss();
                    break;
                case R.id.share_weixin_img: //分享到微信好友
                    // The WeChat branches leave the sheet open, unlike the QQ branches, which
                    // dismiss it.
                    WXShareManger.shareToWx(owner, shareConfig, false);
                    break;
                case R.id.share_circlefriends_img: //分享到微信朋友圈
                    WXShareManger.shareToWx(owner, shareConfig, true);
                    break;
                case R.id.share_qq_img: //分享到qq好友
                    QQShareManager.shareToQQ(owner, shareConfig);
                    dismiss();
                    break;
                case R.id.share_qzone_img: //分享到qq空间
                    QQShareManager.shareToQZone(owner, shareConfig);
                    dismiss();
                    break;
                case R.id.cancel_text:
                    dismiss();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getContext(), ex);
        }
    }

    /**
     * 提示分享的文件需要上传到服务器
     *
     * @param fc FileContent
     */
    private void showDownLoadFileDialog(FileContent fc) {
        // Only a file that is already downloaded (non-empty LocalFileUrl) can be uploaded;
        // otherwise a toast is shown and the share sheet stays open.
        final String localFilePath = fc.LocalFileUrl;
        if (TextUtils.isEmpty(localFilePath)) {
            ucux.frame.util.AppUtil.showToast(mContext, "文件尚未下载,无法分享.");
        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
            dialog.setContentText("文件还未上传到服务器,需要先上传才能分享,是否上传");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setConfirmText("上传").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // The upload runs only when mContext is an Activity; otherwise the confirm
                    // button just closes the prompt and the share sheet stays.
                    if (mContext instanceof Activity) {
                        FileShareUtil.uploadFile((Activity) mContext, localFilePath, REQUEST_CODE_UPLOAD_PM_FILE);
                        ShareDialog.this.dismiss();
                    }
                }
            });
            dialog.setCancelText("取消");
            dialog.show();
        }
    }

    /**
     * File content counts as shareable only with FID above zero; an FID of zero or below opens the
     * upload prompt instead. Any other content type is forwarded at once, and the sheet is
     * dismissed after each forward.
     */
    private void shareToInfo() {
        BaseContent bc = this.shareConfig.baseContent;
        if (bc.getType() == ContentType.File) {
            FileContent fc = (FileContent) bc;
            if (fc.FID > 0) {
                ShareUtil.shareToInfo(mContext, bc);
                dismiss();
            } else {
                showDownLoadFileDialog(fc);
            }
        } else {
            ShareUtil.shareToInfo(mContext, bc);
            dismiss();
        }
    }

    /**
     * 分享到圈子
     */
    private void shareToCircle() {
        // Same FID rule as shareToInfo, but it opens the circle forward screen with content built
        // by getUXForwardInfoContent using false.
        BaseContent bc = this.shareConfig.baseContent;
        if (bc.getType() == ContentType.File) {
            FileContent fc = (FileContent) bc;
            if (fc.FID > 0) {
                ucux.app.utils.IntentUtil.runForwordToCircleActivity(mContext, ForwordBiz.getUXForwardInfoContent(shareConfig.baseContent, false));
                dismiss();
            } else {
                showDownLoadFileDialog(fc);
            }
        } else {
            ucux.app.utils.IntentUtil.runForwordToCircleActivity(mContext, ForwordBiz.getUXForwardInfoContent(shareConfig.baseContent, false));
            dismiss();
        }
    }

    private void onSharePmClick() {
        // Unlike the notice and circle targets, files are forwarded here without checking FID, and
        // the sheet is always dismissed.
        PBIntentUtl.runForwordToPM(mContext, this.shareConfig.baseContent);
        dismiss();
    }
}
