package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The current time as the text the SQLite columns hold. */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
