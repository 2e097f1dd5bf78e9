/*
 * Formats Dates using the CHINA locale and the default time zone. It offers a pattern format, an
 * ISO-8601 format with the offset, and a relative "friendly" format.
 */
package ucux.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormater {

    public static String toString(Date date, String pattern) {
        // A new SimpleDateFormat is made on every call, because SimpleDateFormat is not
        // thread-safe to share.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 带时区的ISO时间，如2016-05-01T08:00:00+08:00
     */
    public static String toTZoneString(Date date) {
        // XXX prints the offset as +08:00, or as Z at UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.CHINA);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(date);
    }

    /**
     * 今天只显示时间，今年显示月日，更早显示年月日
     */
    public static String toFriendlyString(Date date) {
        Date now = new Date();
        // Compares calendar dates as formatted strings in the default time zone. A date earlier
        // today gives "HH:mm", and 3 March of this year gives "03-03 HH:mm".
        if (toString(now, "yyyyMMdd").equals(toString(date, "yyyyMMdd"))) {
            return toString(date, "HH:mm");
        }
        if (toString(now, "yyyy").equals(toString(date, "yyyy"))) {
            return toString(date, "MM-dd HH:mm");
        }
        return toString(date, "yyyy-MM-dd HH:mm");
    }
}
