/*
 * Formats the current date with US-locale digits in the device's default time zone.
 */
package mobi.zendanix.integrate.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DayUtil {

    /** today as yyyy-MM-dd */
    public static String getDatePresent() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
