package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Day keys ("yyyy-MM-dd"), the race screens' day texts and their per-day base numbers. */
public class DateUtil {
    private static String format(String pattern, Calendar calendar) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    private static Calendar day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return calendar;
    }

    public static String todayKey() {
        return format("yyyy-MM-dd", day(0));
    }

    /** The keys of the last seven days, oldest first, today last. */
    public static List<String> getWeekDates() {
        List<String> dates = new ArrayList<>();
        for (int i = -6; i <= 0; i++) {
            dates.add(format("yyyy-MM-dd", day(i)));
        }
        return dates;
    }

    /** Seconds since midnight. */
    public static int currentTimeKey() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
    }

    /** A base number that changes from day to day (10 to 39), the same all that day. */
    private static int baseNum(Calendar calendar) {
        return 10 + (calendar.get(Calendar.YEAR) * 7 + calendar.get(Calendar.DAY_OF_YEAR) * 13) % 30;
    }

    public static int todayWalkStepNumber() {
        return baseNum(day(0));
    }

    public static int yesterdayWalkStepNumber() {
        return baseNum(day(-1));
    }

    /** The join base grows with the day of the week. */
    public static int todayJoinNumber() {
        return baseNum(day(0)) + day(0).get(Calendar.DAY_OF_WEEK);
    }

    public static String tomorrowWithdrawText() {
        return format("M月d日", day(1)) + " 报名中";
    }

    public static String todayCompleteWithdrawText() {
        return format("M月d日", day(0)) + " 进行中";
    }

    public static String yesterdayWithdrawText() {
        return format("M月d日", day(-1)) + " 已结束";
    }
}
