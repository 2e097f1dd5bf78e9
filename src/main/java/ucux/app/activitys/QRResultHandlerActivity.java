/*
 * Shows a scanned QR payload that is not a link as a two-row list: the raw text, then an action
 * row. newIntent passes the type name and the content as extras. initViews turns the type into an
 * Intent for dialling, SMS, mail or maps, and onItemClick starts that Intent. When no Intent was
 * built, onItemClick copies the text to the clipboard instead.
 */
package ucux.app.activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

import ucux.app.entity.QRResult;
import ucux.frame.util.AppUtil;

/**
 * 扫码得到的非链接内容：显示文本，按类型提供拨号/短信/邮件/地图，其余可复制
 */
public class QRResultHandlerActivity extends SimpleListActivity {

    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_CONTENT = "extra_string";

    private String mContent;
    /** 按类型处理内容的意图，为null时复制文本 */
    private Intent mAction;

    public static Intent newIntent(Context context, QRResult qrResult) {
        Intent it = new Intent(context, QRResultHandlerActivity.class);
        // A null type is sent as Other, so valueOf in initViews always receives a valid constant
        // name.
        it.putExtra(EXTRA_TYPE, qrResult.qrType == null ? QRResult.QRType.Other.name() : qrResult.qrType.name());
        it.putExtra(EXTRA_CONTENT, qrResult.content);
        return it;
    }

    @Override
    protected void initViews() {
        mNavTitle.setText("扫描结果");
        mContent = getIntent().getStringExtra(EXTRA_CONTENT);
        String label = "复制文本";
        // Types other than TEL, SMS, MAIL and GEO fall through the switch, so the label stays as
        // copy text and mAction stays null.
        switch (QRResult.QRType.valueOf(getIntent().getStringExtra(EXTRA_TYPE))) {
            case TEL:
                label = "拨打电话";
                // The content is appended unescaped; for example, content 10086 becomes the URI
                // tel:10086.
                mAction = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mContent));
                break;
            case SMS:
                label = "发送短信";
                mAction = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mContent));
                break;
            case MAIL:
                label = "发送邮件";
                mAction = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mContent));
                break;
            case GEO:
                label = "查看地图";
                mAction = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + mContent));
                break;
        }
        setItems(Arrays.asList(mContent, label));
    }

    @Override
    protected void onItemClick(int index) {
        // Only row 1, the action row, reacts to a tap; tapping the text row at index 0 does
        // nothing.
        if (index != 1) return;
        if (mAction == null) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("qr", mContent));
            AppUtil.showToast(this, "已复制");
        } else if (mAction.resolveActivity(getPackageManager()) != null) {
            startActivity(mAction);
        } else {
            AppUtil.showToast(this, "没有可以处理的应用");
        }
    }
}
