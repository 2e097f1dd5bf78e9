/*
 * Loads the rooms the user follows and lists them by name. Tapping one starts composing a Topic
 * for that room, prefilled with the "extra_string" text when present, then closes this screen so
 * going back skips it. mRooms and the rows share one order.
 */
package ucux.app.activitys.circle;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import ucux.app.activitys.SimpleListActivity;
import ucux.app.utils.IntentUtil;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Topic;
import ucux.frame.api.FBlogApi;

/**
 * 选择要发帖的圈子(我关注和管理的)，带入的内容(extra_string)作为帖子正文
 */
public class ChooseRoomActivity extends SimpleListActivity {

    private final List<Room> mRooms = new ArrayList<>();

    @Override
    protected void initViews() {
        mNavTitle.setText("选择圈子");
        load(FBlogApi.getMyFollowRoomsAsync(), new Action1<List<Room>>() {
            @Override
            public void call(List<Room> rooms) {
                // The empty text is set only once the load returns.
                mEmptyView.setText("还没有关注的圈子");
                // A null result leaves the list empty, showing "还没有关注的圈子".
                if (rooms != null) mRooms.addAll(rooms);
                List<String> names = new ArrayList<>();
                for (Room room : mRooms) names.add(room.getName());
                setItems(names);
            }
        });
    }

    @Override
    protected void onItemClick(int index) {
        Topic topic = new Topic();
        topic.setRoomID(mRooms.get(index).getRoomID());
        String content = getIntent().getStringExtra("extra_string");
        if (content != null) topic.setCont(content);
        IntentUtil.runSendCircleActy(this, topic);
        // Finishes after launching the compose screen, so this chooser is removed from the back
        // stack.
        finish();
    }
}
