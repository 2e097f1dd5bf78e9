/*
 * Loads one notice from the local database by the id in extra_data and lists its text, subject and
 * signature, skipping any field that is empty.
 */
package ucux.app.activitys.notice;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ucux.app.activitys.SimpleListActivity;
import ucux.entity.content.InfoContent;
import ucux.entity.session.sd.Info;
import ucux.mgr.db.DBManager;

/**
 * 通知详情(本地库)：正文、科目、署名
 */
public class InfoDetailActivity extends SimpleListActivity {

    /**
     * Prefers the content's description and falls back to the notice's own Desc when the content
     * is null or its description is empty. InfoListActivity uses it for row text as well.
     */
    static String getText(Info info) {
        InfoContent content = info.getInfoContent();
        return content != null && !TextUtils.isEmpty(content.getDesc()) ? content.getDesc() : info.getDesc();
    }

    @Override
    protected void initViews() {
        mNavTitle.setText("通知详情");
        mEmptyView.setText("没有找到该通知");
        Info info = DBManager.instance().getDaoSession().getInfoDao().load(getIntent().getLongExtra("extra_data", 0));
        // An unknown id leaves the list empty, so the not-found text shows.
        if (info == null) return;
        List<String> items = new ArrayList<>();
        items.add(getText(info));
        if (!TextUtils.isEmpty(info.getSubjectName())) items.add("科目：" + info.getSubjectName());
        if (!TextUtils.isEmpty(info.getAuthor())) items.add("署名：" + info.getAuthor());
        setItems(items);
    }
}
