/*
 * Converts between epoch milliseconds, Date and the server's date strings. The strDateToStr
 * variants all go through reformat, which tries SERVER_PATTERNS in order and returns the input
 * unchanged when none fits. convertYMD splits the span between two dates into whole years, months
 * and days, carried in the immutable YMD.
 */
package iss.com.party_member_pro.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换，服务器时间格式为 "yyyy-MM-dd HH:mm:ss"
 */
public class DateUtils {

    /** 解析服务器日期字符串时依次尝试的格式 */
    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM"};

    /**
     * 时间戳转为指定格式的字符串
     */
    public static String TimeStamp2Date(long timeStamp, String pattern) {
        // Uses the device's default time zone. A new formatter is created on each call, so no
        // instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeStamp));
    }

    /**
     * 按格式把字符串转为时间戳，无法解析时返回 0
     */
    public static long strToDate(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            // parse reads from the start of the string and ignores trailing text, so a string
            // longer than the pattern still parses. For example, yyyy-MM-dd applied to 2020-03-05
            // 10:00:00 gives midnight of that day.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            LogUtils.E("DateUtils", "无法解析日期:" + date + " 格式:" + pattern);
            return 0;
        }
    }

    /**
     * 今天零点的时间戳，用于按天区分记录
     */
    public static long getToday() {
        // Midnight in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static Date longToDate(long time) {
        return new Date(time);
    }

    /** "2020-03-05 10:00:00" -> "2020-03-05" */
    public static String strDateToStr(String date) {
        return reformat(date, "yyyy-MM-dd");
    }

    /** "2020-03-05 10:00:00" -> "2020年03月" */
    public static String strDateToStr2(String date) {
        return reformat(date, "yyyy年MM月");
    }

    /** "2020-03-05 10:00:00" -> "2020-03" */
    public static String strDateToStr3(String date) {
        return reformat(date, "yyyy-MM");
    }

    /** "2020-03-05 10:00:00" -> "2020年03月05日" */
    public static String strDateToStr4(String date) {
        return reformat(date, "yyyy年MM月dd日");
    }

    /**
     * 服务器日期字符串转为另一种显示格式，无法解析时原样返回
     */
    private static String reformat(String date, String toPattern) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        // Order matters because parse ignores trailing text, so the longest pattern has to be
        // tried first. If yyyy-MM came first, 2020-03-05 10:00:00 would become the first of March.
        // A shorter input such as 2020-03-05 fails both timed patterns and then matches
        // yyyy-MM-dd.
        for (String pattern : SERVER_PATTERNS) {
            try {
                Date d = new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
                return new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
            } catch (ParseException ignored) {
            }
        }
        return date;
    }

    /**
     * 计算两个日期之间相差的年、月、日，start 晚于 end 时均为 0
     */
    public static YMD convertYMD(Date start, Date end) {
        // Equal dates also give zeros. Only calendar fields are compared, so the time of day is
        // ignored.
        if (start == null || end == null || !start.before(end)) {
            return new YMD(0, 0, 0);
        }
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        int year = e.get(Calendar.YEAR) - s.get(Calendar.YEAR);
        int month = e.get(Calendar.MONTH) - s.get(Calendar.MONTH);
        int day = e.get(Calendar.DAY_OF_MONTH) - s.get(Calendar.DAY_OF_MONTH);
        // Borrows a month when the end day is earlier, adding the length of the month before end.
        // Example: 2019-11-20 to 2020-02-10 first gives 1 year, -9 months and -10 days. Borrowing
        // gives -10 months and 21 days (January has 31 days), and the next step gives 0 years, 2
        // months and 21 days.
        if (day < 0) {
            month--;
            Calendar prev = (Calendar) e.clone();
            prev.add(Calendar.MONTH, -1);
            day += prev.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if (month < 0) {
            year--;
            month += 12;
        }
        return new YMD(year, month, day);
    }

    /**
     * Immutable result of convertYMD.
     */
    public static class YMD {
        private final int year, month, day;

        public YMD(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }
    }
}
