/*
 * Lists a topic passed as a Parcelable extra: its text from CircleListActivity.getText, then an
 * image count and a friendly date, each added only when its data exists.
 */
package ucux.app.activitys.circle;

import java.util.ArrayList;
import java.util.List;

import ucux.app.activitys.SimpleListActivity;
import ucux.entity.content.InfoContent;
import ucux.entity.session.blog.Topic;
import ucux.lib.util.DateFormater;

/**
 * 话题详情：正文、图片数、发布时间
 */
public class TopicDetailActivity extends SimpleListActivity {

    @Override
    protected void initViews() {
        mNavTitle.setText("话题详情");
        Topic topic = getIntent().getParcelableExtra("extra_data");
        // Without a topic no items are set, so the list stays empty.
        if (topic == null) return;
        List<String> items = new ArrayList<>();
        items.add(CircleListActivity.getText(topic));
        InfoContent content = topic.getContent();
        // The image row appears only for a non-empty list; for example, three images give a single
        // row with %d replaced by 3.
        if (content != null && content.getImageList() != null && !content.getImageList().isEmpty())
            items.add(String.format("图片%d张", content.getImageList().size()));
        if (topic.getDate() != null) items.add(DateFormater.toFriendlyString(topic.getDate()));
        setItems(items);
    }
}
