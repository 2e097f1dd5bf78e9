// Stand-in for the ms.tool library: date formatting.
package ms.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String toString(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** 刚刚 / N分钟前 / 今天 HH:mm / 昨天 HH:mm / 同年 MM-dd / yyyy-MM-dd */
    public static String toFriendlyString(Date date) {
        if (date == null) return "";
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= 0 && diff < 60_000L) return "刚刚";
        if (diff >= 0 && diff < 3_600_000L) return diff / 60_000L + "分钟前";
        Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
        c.setTime(date);
        if (now.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
            if (days == 0) return "今天 " + toString(date, "HH:mm");
            if (days == 1) return "昨天 " + toString(date, "HH:mm");
            return toString(date, "MM-dd");
        }
        return toString(date, "yyyy-MM-dd");
    }
}
