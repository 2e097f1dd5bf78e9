/*
 * Lists stored push messages whose command is one of those given, highest PID first. newIntent
 * packs the title and the commands' int values into the intent. initViews reads them back, queries
 * with an IN condition and shows each message's readable text.
 */
package ucux.app.activitys.notify;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ucux.app.activitys.SimpleListActivity;
import ucux.entity.common.BasePushMsg;
import ucux.entity.dao.BasePushMsgDao;
import ucux.enums.PushCmd;
import ucux.mgr.db.DBManager;

/**
 * 某几类推送消息的列表(新的在前)
 */
public class PushMsgListActivity extends SimpleListActivity {

    /**
     * Each PushCmd is turned into its int value because the intent carries a plain int array; for
     * example, two commands give a two-element array.
     */
    public static Intent newIntent(Context context, String title, PushCmd... cmds) {
        int[] values = new int[cmds.length];
        for (int i = 0; i < cmds.length; i++) values[i] = cmds[i].getValue();
        return new Intent(context, PushMsgListActivity.class).putExtra("extra_title", title).putExtra("extra_data", values);
    }

    /** 消息内容：JSON中的Desc/Msg，否则原文 */
    private static String getText(String msg) {
        // For a JSON object, Desc wins over Msg: {"Msg":"hi"} shows hi. Text that fails to parse
        // is caught and shown as it is.
        try {
            JSONObject obj = JSON.parseObject(msg);
            String text = obj.getString("Desc");
            if (text == null) text = obj.getString("Msg");
            return text != null ? text : msg;
        } catch (Exception e) {
            return msg;
        }
    }

    @Override
    protected void initViews() {
        mNavTitle.setText(getIntent().getStringExtra("extra_title"));
        mEmptyView.setText("暂无消息");
        List<Integer> cmds = new ArrayList<>();
        // Boxes the ints into a list for the in() condition.
        for (int v : getIntent().getIntArrayExtra("extra_data")) cmds.add(v);
        List<BasePushMsg> msgs = DBManager.instance().getDaoSession().getBasePushMsgDao().queryBuilder()
                .where(BasePushMsgDao.Properties.Cmd.in(cmds)).orderDesc(BasePushMsgDao.Properties.PID).list();
        List<String> items = new ArrayList<>(msgs.size());
        for (BasePushMsg msg : msgs) items.add(getText(msg.getMsg()));
        setItems(items);
    }
}
