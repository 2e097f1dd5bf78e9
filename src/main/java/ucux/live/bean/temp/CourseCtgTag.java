/*
 * Serializable category reference holding a tag ID and name; CourseTag extends it.
 */
package ucux.live.bean.temp;

import java.io.Serializable;

/**
 * 课程所属分类
 */
public class CourseCtgTag implements Serializable {
    public long TagID;
    public String Name;
}
