/*
 * Formats the current time and measures spans between two times written in that same pattern.
 */
package mobi.zendanix.integrate.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
    }

    /**
     * Whole days from start to end, both in the format of getCurrentTime.
     */
    public static int daysBetween(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        long ms = format.parse(end).getTime() - format.parse(start).getTime();
        // Integer division truncates toward zero: 36 hours gives 1, and end before start gives a
        // negative count. A daylight-saving shift in the default time zone can make a 24-hour
        // calendar gap 23 hours, giving 0.
        return (int) (ms / (24L * 60 * 60 * 1000));
    }
}
