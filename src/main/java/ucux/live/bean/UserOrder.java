/*
 * Pairs an order with its course for one "my orders" row; the course-based getters fall back to a
 * null cover or empty title when Course is missing.
 */
package ucux.live.bean;

import ms.tool.DateUtil;
import ucux.live.R;

/**
 * 我的订单:订单及其课程
 */
public class UserOrder {
    public CourseDisplay Course;
    public CourseOrder Order;

    public String getHolderCoverUrl() {
        return Course == null ? null : Course.Pic;
    }

    public int getHolderDefaultCover() {
        return R.drawable.ph_square_img;
    }

    public String getHolderTitle() {
        return Course == null ? "" : Course.Title;
    }

    public String getHolderCreateDate() {
        return DateUtil.toString(Order.Date, "yyyy-MM-dd HH:mm");
    }

    /**
     * The amount always shows with two decimals, so 0 gives "¥0.00", unlike CourseDisplay, which
     * shows a free label for zero.
     */
    public String getHolderPrice() {
        return String.format("¥%.2f", Order.Amount);
    }
}
