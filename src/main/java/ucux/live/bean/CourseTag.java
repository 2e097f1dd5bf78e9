/*
 * Category tag that inherits TagID and Name from CourseCtgTag, adds a parent, picture, command and
 * order, and exposes them through ICourseTag.
 */
package ucux.live.bean;

import ucux.live.bean.impl.ICourseTag;
import ucux.live.bean.temp.CourseCtgTag;

/**
 * 课程分类tag
 */
public class CourseTag extends CourseCtgTag implements ICourseTag {
    /**
     * A ParentID of 0 marks a top-level tag; CourseTagBiz puts a child under the parent whose
     * TagID equals this value.
     */
    public long ParentID;
    public String Pic;
    public int Cmd;
    public int SNO;

    @Override
    public long getTagID() {
        return TagID;
    }

    @Override
    public String getTagName() {
        return Name;
    }

    @Override
    public String getTagPic() {
        return Pic;
    }

    @Override
    public int getCmd() {
        return Cmd;
    }
}
