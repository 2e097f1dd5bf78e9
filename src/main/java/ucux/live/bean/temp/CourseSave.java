/*
 * Course being created or edited, with its categories, custom labels and sections; LiveEvent posts
 * it as the payload when course info changes.
 */
package ucux.live.bean.temp;

import java.util.List;

/**
 * 新建或修改的课程
 */
public class CourseSave {
    public long CourseID;
    public int Type;
    public int ST;
    public String RejectMsg;
    public String Title;
    public String Desc;
    public double Price;
    public String Pic;
    /** 封面的本地路径,上传后清空 */
    public String PicLocalPath;
    public List<CourseCtgTag> Tags;
    public List<CourseExtTag> ExtTags;
    public List<CourseSectionSave> Sections;
}
