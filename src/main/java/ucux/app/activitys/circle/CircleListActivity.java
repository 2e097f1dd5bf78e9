/*
 * Shows the first page of topics in the Room from the intent's "extra_data", one text line per
 * topic taken from its content description. A header row opens the room's featured topics, the
 * "发帖" button opens posting for this room, and tapping a topic opens its sub-list. mTopics is
 * filled in the same order as the rows.
 */
package ucux.app.activitys.circle;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import ucux.app.activitys.SimpleListActivity;
import ucux.app.circle.WonderfulTopicListActivity;
import ucux.app.utils.IntentUtil;
import ucux.entity.content.InfoContent;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.RoomAndTopics;
import ucux.entity.session.blog.Topic;
import ucux.frame.api.FBlogApi;

/**
 * 圈子的话题列表(第一页)，顶部进入精华帖，右上角发帖
 */
public class CircleListActivity extends SimpleListActivity {

    private Room mRoom;
    private final List<Topic> mTopics = new ArrayList<>();

    /**
     * Returns "" when a topic has no content, so the topic still gets a row.
     */
    static String getText(Topic topic) {
        InfoContent content = topic.getContent();
        return content == null ? "" : content.getDesc();
    }

    @Override
    protected void initViews() {
        mRoom = getIntent().getParcelableExtra("extra_data");
        mNavTitle.setText(mRoom.getName());
        TextView perfect = new TextView(this);
        perfect.setPadding(32, 32, 32, 32);
        perfect.setText("精华帖");
        perfect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the Room as a Parcelable under the same "extra_data" key this screen
                // reads.
                startActivity(new Intent(CircleListActivity.this, WonderfulTopicListActivity.class).putExtra("extra_data", (Parcelable) mRoom));
            }
        });
        // Added before the load starts, so the featured-topics entry is visible while topics are
        // still loading.
        mListView.addHeaderView(perfect);
        setNavMore("发帖", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.runSendCircleActy(CircleListActivity.this, mRoom.getRoomID());
            }
        });
        // A single request with no further paging.
        load(FBlogApi.getMainTopicsAsync(mRoom.getRoomID(), true, 0), new Action1<RoomAndTopics>() {
            @Override
            public void call(RoomAndTopics result) {
                mEmptyView.setText("还没有话题");
                // Null topics leave the list empty under "还没有话题".
                if (result.getTopics() != null) mTopics.addAll(result.getTopics());
                List<String> items = new ArrayList<>();
                for (Topic topic : mTopics) items.add(getText(topic));
                setItems(items);
            }
        });
    }

    @Override
    protected void onItemClick(int index) {
        // Passes the whole Topic along with the room id to the sub-list screen.
        IntentUtil.runSubCircleListActy(this, mRoom.getRoomID(), mTopics.get(index));
    }
}
