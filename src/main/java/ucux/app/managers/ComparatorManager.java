package ucux.app.managers;

import java.util.Comparator;

import ucux.entity.session.blog.Topic;

/**
 * 列表排序
 */
public class ComparatorManager {

    /**
     * 话题按时间倒序（新的在前），无时间的在后
     */
    public static final Comparator<Topic> dateComparator = new Comparator<Topic>() {
        @Override
        public int compare(Topic a, Topic b) {
            if (a.getDate() == null || b.getDate() == null)
                return a.getDate() == null ? (b.getDate() == null ? 0 : 1) : -1;
            return b.getDate().compareTo(a.getDate());
        }
    };
}
