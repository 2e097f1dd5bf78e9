/*
 * Lists the locally stored drafts of one type, chosen by the "extra_type" intent extra, and
 * reloads them from DraftBoxBiz each time the screen resumes. Tapping a draft parses its JSON
 * value as an Info (type 1) or a Topic (type 2), opens the matching send screen and deletes the
 * stored draft. Swiping a row shows a single delete button that removes the draft from storage and
 * then from the adapter. The swipe menu is built once and shared by every row.
 */
package ucux.app.activitys;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.supluo.refreshswip.swiplistview.SwipeMenu;
import com.supluo.refreshswip.swiplistview.SwipeMenuCreator;
import com.supluo.refreshswip.swiplistview.SwipeMenuItem;
import com.supluo.refreshswip.swiplistview.SwipeMenuListView;

import ms.tool.ResourceUtil;

import ucux.app.BaseActivity;
import ucux.app.R;
import ucux.app.adapters.DraftBoxAdapter;
import ucux.app.biz.DraftBoxBiz;
import ucux.app.biz.SDBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.entity.common.DraftBox;
import ucux.entity.session.blog.Topic;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;

public class DraftBoxActivity extends BaseActivity implements View.OnClickListener,SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener,
                                                        AdapterView.OnItemClickListener {

    /**
     * Draft type filter, read once in initViews and passed to DraftBoxBiz.getDrafts on every
     * resume.
     */
    int typeId;
    /**
     * Cached swipe menu: getSwipeMenu builds it on the first call and returns the same instance
     * for every position.
     */
    SwipeMenu menu;
    DraftBoxAdapter mAdapter;
    SwipeMenuListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_swiplistview_morebtn_loading);

            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    private void initViews()
    {
        // Falls back to type 1 when the caller sets no extra.
        typeId = getIntent().getIntExtra("extra_type", 1);
        findViewById(R.id.backRLot).setOnClickListener(this);
        ((TextView) findViewById(R.id.appTitle)).setText("草稿箱");

        mListView = (SwipeMenuListView) findViewById(R.id.listView);
        mListView.setMenuCreator(this);
        mListView.setOnMenuItemClickListener(this);

        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        mListView.setEmptyView(emptyView);
        emptyView.setText("没有相关草稿信息");

        // The adapter starts with no data; onResume, which runs after onCreate, fills it.
        mAdapter = new DraftBoxAdapter(this, null);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that drafts deleted in onItemClick, or saved again from
        // a send screen, are up to date when the user comes back.
        mAdapter.changeDatas(DraftBoxBiz.getDrafts(typeId));
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            DraftBox draftBox = (DraftBox)mAdapter.getItem(position);
            String json = draftBox.getValue();
            // Only type IDs 1 and 2 are handled; a draft of any other type opens nothing and is
            // not deleted.
            if(draftBox.getTypeID() == 1){
                Info info = JSON.parseObject(json, Info.class);
                // A positive GID ties the draft to a group. The mode passed to runInfoSendActy is
                // 1 only when the group is still found locally, and 2 otherwise, including GID 0
                // or below.
                if(info.getGID() > 0) {
                    AppSD sd = SDBiz.getAppSDByGid(info.getGID());
                    if(sd == null){
                        // the group no longer exists, so send it without a group
                        info.setGID(0);
                        IntentUtil.runInfoSendActy(this, info, 2);
                    }
                    else {
                        IntentUtil.runInfoSendActy(this, info, 1);
                    }
                }
                else {
                    IntentUtil.runInfoSendActy(this, info, 2);
                }
                // The draft is removed as soon as the send screen has been launched, not after a
                // send succeeds.
                DraftBoxBiz.delete(draftBox.getId());
            }
            else if(draftBox.getTypeID() == 2) {
                Topic topic = JSON.parseObject(json, Topic.class);
                IntentUtil.runSendCircleActy(this, topic);
                DraftBoxBiz.delete(draftBox.getId());
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public SwipeMenu getSwipeMenu(Context context, int position) {

            // Lazy build on first request; later calls return the cached menu.
            if (this.menu == null) {

                this.menu = new SwipeMenu(this);

                SwipeMenuItem deleteItem = new SwipeMenuItem(this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // The 90 dip width is converted to pixels for the current screen density.
                deleteItem.setWidth(ResourceUtil.dip2px(this, 90));
                deleteItem.setTitle("删除");
                // Id 1 marks the only item, so onMenuItemClick ignores the index and always
                // deletes.
                deleteItem.setId(1);
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                this.menu.addMenuItem(deleteItem);

            }
            return this.menu;
    }

    @Override
    public int getMenuViewTypeCount() {
        // One menu layout for all rows, which matches the single shared menu instance.
        return 1;
    }

    @Override
    public int getMenuItemViewType(int position) {
        return 1;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        try {
            DraftBox draftBox = (DraftBox)mAdapter.getItem(position);
            // Storage is deleted before the adapter row is removed. If the delete throws, the row
            // stays visible, so the list keeps matching what is stored.
            DraftBoxBiz.delete(draftBox.getId());
            mAdapter.removeItem(position);
        }
        catch (Exception ex)
        {
            AppUtil.showExceptionMsg(this, ex);
        }
        return false;
    }
}
