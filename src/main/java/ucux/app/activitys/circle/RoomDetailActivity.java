/*
 * Shows a circle's name, description and number as three rows once the async room lookup returns.
 * The lookup uses the id passed in extra_data, and load hands the resulting Room to the callback.
 */
package ucux.app.activitys.circle;

import java.util.Arrays;

import rx.functions.Action1;
import ucux.app.activitys.SimpleListActivity;
import ucux.entity.session.blog.Room;
import ucux.frame.api.FBlogApi;

/**
 * 圈子资料
 */
public class RoomDetailActivity extends SimpleListActivity {

    @Override
    protected void initViews() {
        mNavTitle.setText("圈子资料");
        // A missing extra gives id 0, and that id is still sent to the lookup.
        load(FBlogApi.getRoomAsync(getIntent().getLongExtra("extra_data", 0)), new Action1<Room>() {
            @Override
            public void call(Room room) {
                setItems(Arrays.asList("名称：" + room.getName(), "简介：" + room.getDesc(), "圈号：" + room.getNo()));
            }
        });
    }
}
