/*
 * Builds a row in code with a square file-type icon, then a column holding the file name and its
 * formatted size. bindValue stores the FileContent and fills all three views from its title and
 * FileSize. The row is its own click listener, and a tap opens the download screen for the stored
 * content. Clicks do nothing until bindValue has run, or when the bound content has an empty
 * FileUrl.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ucux.app.info.fileshare.FileDownloadActivity;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.content.FileContent;

/**
 * 通知中的文件附件：图标、文件名、大小，点击进入下载页
 */
public class FileShareContentView extends LinearLayout implements View.OnClickListener {

    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mSize;
    private FileContent mContent;

    public FileShareContentView(Context context) {
        this(context, null);
    }

    public FileShareContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Icon side in pixels is 40dp scaled by density, e.g. 120 px at density 3.0. Vertical
        // padding is an eighth of it (15 px), and the text inset is a quarter (30 px).
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setPadding(0, size / 8, 0, size / 8);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(size / 4, 0, 0, 0);
        mName = new TextView(context);
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mSize = new TextView(context);
        texts.addView(mName);
        texts.addView(mSize);
        // Zero width with weight 1 gives the text column all the width left after the icon, so a
        // long name is ellipsized in the middle instead of widening the row.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setOnClickListener(this);
    }

    public void bindValue(FileContent content) {
        mContent = content;
        mIcon.setImageResource(FileShareUtil.getFileDrawByName(content.getTitle()));
        mName.setText(content.getTitle());
        mSize.setText(FileShareUtil.formatFileSize(content.FileSize));
    }

    @Override
    public void onClick(View v) {
        if (mContent == null || TextUtils.isEmpty(mContent.FileUrl)) return;
        getContext().startActivity(FileDownloadActivity.newIntent(getContext(), FileShareUtil.toFileEntity(mContent)));
    }
}
