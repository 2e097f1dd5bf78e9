/*
 * Course rules used by views: one method maps a status code to its label on a TextView, and the
 * other treats any positive price as a paid course.
 */
package ucux.live.biz;

import android.widget.TextView;

/**
 * 课程相关的业务判断
 */
public class CourseBiz {

    /**
     * 课程状态文字:1 审核中,2 已通过,3 未通过,4 已下架,其他未提交
     */
    public static void setCourseStatusText(TextView tv, int courseST) {
        String text;
        // Only codes 1 to 4 have their own label; 0, negative codes and anything above 4 all fall
        // to the not-submitted default.
        switch (courseST) {
            case 1:
                text = "审核中";
                break;
            case 2:
                text = "已通过";
                break;
            case 3:
                text = "未通过";
                break;
            case 4:
                text = "已下架";
                break;
            default:
                text = "未提交";
        }
        tv.setText(text);
    }

    /** 价格大于0为收费课程 */
    public static boolean isChargeCourseByPrice(double price) {
        return price > 0;
    }
}
