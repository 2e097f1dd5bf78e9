package ucux.entity.session.blog;

import java.util.List;

public class RoomAndTopics {
    private List<Topic> topics;

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }
}
