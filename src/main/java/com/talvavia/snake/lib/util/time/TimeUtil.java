package com.talvavia.snake.lib.util.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final String[] DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * dayInWeek as the server config counts it (ClanConfig.Race): 1 is Monday ... 6 Saturday, 0
     * and 7 Sunday.
     */
    public static String formatDayInWeek(int dayInWeek) {
        return DAYS[(dayInWeek % 7 + 7) % 7];
    }

    /** yyyy-MM-dd of the time (ms), local time. */
    public static String getDateString(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMs));
    }

    public static boolean isSameDay(long timeMs1, long timeMs2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(timeMs1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(timeMs2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
