/*
 * Base holder for rows with a sender avatar and name; once both views are assigned,
 * prepareHeadClickListener gives them one shared listener that reads the UID from the avatar's
 * tag.
 */
package ucux.app.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ucux.app.contact.detail.ContactDetailMgr;
import ucux.app.contact.detail.DetailType;

/**
 * 带发送人头像与名字的列表项：点击头像或名字打开该用户的详情（用户 UID 放在头像的 tag 中）
 */
public class HeadHolder {
    public ImageView headImage;
    public TextView headName;
    protected DetailType mDetailType;

    public void prepareHeadClickListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object uid = headImage.getTag();
                // A tag that is not a Long, null included, makes the click do nothing.
                if (uid instanceof Long) ContactDetailMgr.runUserDetailActy(v.getContext(), (Long) uid);
            }
        };
        headImage.setOnClickListener(listener);
        headName.setOnClickListener(listener);
    }

    public void setDetailScanType(DetailType detailType) {
        // Kept for subclasses; nothing here reads it.
        mDetailType = detailType;
    }
}
