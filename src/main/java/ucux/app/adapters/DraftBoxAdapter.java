/*
 * Shows saved drafts as rows labelled by type, with a body excerpt and a red failure mark. getDesc
 * parses the stored JSON back into an Info or Topic to read its content description. removeItem
 * drops one row by position and refreshes the list.
 */
package ucux.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import ms.view.QuickAdapter;
import ucux.app.R;
import ucux.entity.common.DraftBox;
import ucux.entity.content.InfoContent;
import ucux.entity.session.blog.Topic;
import ucux.entity.session.sd.Info;

/**
 * 草稿箱列表：类型、正文摘要、发送失败标记
 */
public class DraftBoxAdapter extends QuickAdapter<DraftBox> {

    public DraftBoxAdapter(Context context, List<DraftBox> datas) {
        super(context);
        addAll(datas);
    }

    public void changeDatas(List<DraftBox> datas) {
        replaceAll(datas);
    }

    public void removeItem(int position) {
        // position must be inside the current list, or List.remove throws.
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    /** 草稿正文：1 通知(Info)，2 圈子话题(Topic) */
    private static String getDesc(DraftBox draft) {
        // A parse failure, a null content or a type other than 1 or 2 all yield an empty excerpt,
        // so a malformed draft still renders.
        try {
            InfoContent content = null;
            if (draft.getTypeID() == 1) content = JSON.parseObject(draft.getValue(), Info.class).getInfoContent();
            else if (draft.getTypeID() == 2) content = JSON.parseObject(draft.getValue(), Topic.class).getContent();
            return content == null ? "" : content.getDesc();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_text_row, parent, false);
        // Every TypeID other than 2 is labelled as a notice, while getDesc only reads types 1 and
        // 2.
        DraftBox draft = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(draft.getTypeID() == 2 ? "圈子" : "通知");
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(getDesc(draft));
        TextView status = (TextView) convertView.findViewById(R.id.tv_extra);
        // The text is cleared for any status other than 2, so a recycled row loses an old failure
        // mark. The red colour is set every time but only shows when there is text.
        status.setText(draft.getStatus() == 2 ? "发送失败" : "");
        status.setTextColor(0xFFF44336);
        return convertView;
    }
}
