/*
 * Free-form custom label attached to a course, held by name only.
 */
package ucux.live.bean.temp;

/**
 * 课程的自定义标签
 */
public class CourseExtTag {
    public String Name;
}
