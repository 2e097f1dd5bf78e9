/*
 * A lecturer together with the list of courses that lecturer teaches.
 */
package ucux.live.bean;

import java.util.List;

/**
 * 讲师详情及其课程
 */
public class LecturerDetail {
    public Lecturer Lecturer;
    public List<CourseDisplay> LecturerCourses;
}
