// Stand-in for the B4A runtime's DateTime keywords: ticks in ms, process-wide date format.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
    private static String dateFormat = "MM/dd/yyyy";

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static void setDateFormat(String format) {
        dateFormat = format;
    }

    public static String Date(long ticks) {
        return new SimpleDateFormat(dateFormat).format(new Date(ticks));
    }

    /**
     * Fixed here; B4A's settable TimeFormat defaults to it.
     */
    public static String Time(long ticks) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(ticks));
    }
}
