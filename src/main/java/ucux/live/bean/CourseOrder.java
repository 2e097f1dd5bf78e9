/*
 * Order record with its order number, status code, amount paid and order date.
 */
package ucux.live.bean;

import java.util.Date;

/**
 * 课程订单
 */
public class CourseOrder {
    /** 订单号 */
    public String No;
    /** 11:已支付 */
    public int ST;
    public double Amount;
    public Date Date;
}
