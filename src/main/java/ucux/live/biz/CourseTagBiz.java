/*
 * Turns a flat list of category tags into the shapes the menu and the grouped list need. Top-level
 * tags have ParentID 0: filterCourseTagForMenu keeps only those, while groupAndSortCourseTagList
 * makes one group per top-level tag and attaches children by ParentID. Both methods sort by SNO
 * ascending and return a new empty list for null input, so callers never receive null.
 */
package ucux.live.biz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ucux.live.activity.coursetag.CourseTagItemData;
import ucux.live.bean.CourseTag;
import ucux.live.bean.impl.ICourseTag;

/**
 * 课程分类tag的处理
 */
public class CourseTagBiz {

    /**
     * Sorts by SNO ascending through subtraction; for example, SNO 3 sorts before SNO 5 because 3
     * - 5 is negative.
     */
    static final Comparator<CourseTag> SNO_ASC = new Comparator<CourseTag>() {
        @Override
        public int compare(CourseTag lhs, CourseTag rhs) {
            return lhs.SNO - rhs.SNO;
        }
    };

    public static CourseTag toCourseTag(ICourseTag data) {
        // Returns the same object when it already is a CourseTag; otherwise it copies the ID,
        // name, picture and command, which leaves ParentID and SNO at 0, so a copy counts as
        // top-level.
        if (data instanceof CourseTag) return (CourseTag) data;
        CourseTag tag = new CourseTag();
        tag.TagID = data.getTagID();
        tag.Name = data.getTagName();
        tag.Pic = data.getTagPic();
        tag.Cmd = data.getCmd();
        return tag;
    }

    /**
     * 首页菜单:一级分类(ParentID为0),按SNO排序
     */
    public static List<CourseTag> filterCourseTagForMenu(List<CourseTag> tags) {
        List<CourseTag> result = new ArrayList<>();
        if (tags == null) return result;
        for (CourseTag tag : tags) {
            if (tag.ParentID == 0) result.add(tag);
        }
        Collections.sort(result, SNO_ASC);
        return result;
    }

    /**
     * 按一级分类分组,子分类按SNO排序;父分类不在列表中的子分类被忽略
     */
    public static List<CourseTagItemData> groupAndSortCourseTagList(List<CourseTag> tags) {
        List<CourseTagItemData> groups = new ArrayList<>();
        if (tags == null) return groups;
        for (CourseTag tag : tags) {
            // Groups keep the order of the input list; only the children inside each group are
            // sorted below.
            if (tag.ParentID == 0) groups.add(new CourseTagItemData(tag));
        }
        for (CourseTag tag : tags) {
            if (tag.ParentID == 0) continue;
            for (CourseTagItemData group : groups) {
                // Matching stops at the first group whose parent TagID equals ParentID, so if two
                // top-level tags share an ID, only the first one ever receives children.
                if (group.parent.TagID == tag.ParentID) {
                    group.children.add(tag);
                    break;
                }
            }
        }
        for (CourseTagItemData group : groups) {
            Collections.sort(group.children, SNO_ASC);
        }
        return groups;
    }
}
