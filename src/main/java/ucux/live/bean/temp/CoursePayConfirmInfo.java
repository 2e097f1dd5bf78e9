/*
 * Serializable course summary for the purchase confirmation screen: ID, title, author, picture and
 * price.
 */
package ucux.live.bean.temp;

import java.io.Serializable;

/**
 * 购买确认页显示的课程信息
 */
public class CoursePayConfirmInfo implements Serializable {
    public long CourseId;
    public String Title;
    public String Author;
    public String Pic;
    public double Price;
}
