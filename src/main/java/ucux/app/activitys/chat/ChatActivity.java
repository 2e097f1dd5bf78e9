/*
 * Builds a chat screen on SimpleListActivity. The ChatScene in the intent's "extra_data" supplies
 * a session ID, whose locally stored session names the title, and its Msg, if present, becomes the
 * only list row. The "更多" button fetches extension plugins on every tap and shows them in a
 * drop-down anchored to that button.
 */
package ucux.app.activitys.chat;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ms.frame.network.MSApi;
import ucux.app.activitys.SimpleListActivity;
import ucux.app.adapters.ChatPopWindowAdapter;
import ucux.app.biz.PMBiz;
import ucux.app.hxchat.ChatScene;
import ucux.app.managers.uri.UriResolver;
import ucux.entity.common.ExtPlugin;
import ucux.entity.session.pm.PMSessionResult;
import ucux.frame.api.SubAppApi;
import ucux.frame.util.AppUtil;
import ucux.frame.view.RTPopWinUtil;

/**
 * 聊天页：显示会话对象和带入的待发消息；"更多"列出扩展插件
 */
public class ChatActivity extends SimpleListActivity {

    @Override
    protected void initViews() {
        ChatScene scene = (ChatScene) getIntent().getSerializableExtra("extra_data");
        PMSessionResult session = PMBiz.getPMSessionResultByPMSID(scene.ID);
        // The session is null when none is stored locally, and the title then falls back to "聊天".
        mNavTitle.setText(session != null ? session.getName() : "聊天");
        mEmptyView.setText("暂无消息");
        List<String> items = new ArrayList<>();
        if (scene.Msg != null) items.add(scene.Msg);
        setItems(items);
        // Plugins are not cached; each tap makes a new request, and a failure shows an error
        // message.
        setNavMore("更多", v -> SubAppApi.getExtPluginsAsync().compose(new MSApi.ApiSchedulers<List<ExtPlugin>>())
                .subscribe(plugins -> showPlugins(v, plugins), e -> AppUtil.showExceptionMsg(this, e)));
    }

    /** 插件菜单，点击按插件地址打开 */
    private void showPlugins(View anchor, List<ExtPlugin> plugins) {
        RTPopWinUtil pop = new RTPopWinUtil(this);
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        pop.create(wrap, wrap, 0, wrap, wrap);
        pop.getListView().setAdapter(new ChatPopWindowAdapter(this, plugins));
        pop.getListView().setOnItemClickListener((parent, view, position, id) -> {
            pop.hide();
            // Opens whatever the tapped plugin's action string points to through UriResolver.
            UriResolver.resolver(this, plugins.get(position).getAction());
        });
        pop.showAsDropDown(anchor);
    }
}
