// Stand-in for the IM SDK: time formatting.
package com.easemob.util;

import java.util.Locale;

public class DateUtils {
    /** Milliseconds as mm:ss. */
    public static String toTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
