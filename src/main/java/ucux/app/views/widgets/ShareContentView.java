/*
 * Shows a preview row for shared content, all built in code: a centre-cropped square thumbnail
 * next to a one-line title and a description of up to two lines. setContent fills the row from a
 * BaseContent. Passing null hides the whole row, so one view can serve items with and without
 * content.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ucux.app.R;
import ucux.entity.content.BaseContent;
import ucux.frame.manager.imageloader.ImageLoader;

/**
 * 分享框中的内容预览：缩略图、标题、描述
 */
public class ShareContentView extends LinearLayout {

    private final ImageView mThumb;
    private final TextView mTitle;
    private final TextView mDesc;

    public ShareContentView(Context context) {
        this(context, null);
    }

    public ShareContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Thumbnail side is 56dp in pixels, e.g. 168 px at density 3.0. The text column is inset
        // by a quarter of that (42 px).
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        mThumb = new ImageView(context);
        mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumb, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(size / 4, 0, 0, 0);
        mTitle = new TextView(context);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mDesc = new TextView(context);
        mDesc.setMaxLines(2);
        mDesc.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(mTitle);
        texts.addView(mDesc);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setContent(BaseContent content) {
        if (content == null) {
            setVisibility(GONE);
            return;
        }
        // Visibility must be restored here, because an earlier call with null may have left the
        // row GONE.
        setVisibility(VISIBLE);
        ImageLoader.load(content.getThumbImg(), mThumb, R.drawable.ph_square_img);
        mTitle.setText(content.getTitle());
        mDesc.setText(content.getDesc());
    }
}
