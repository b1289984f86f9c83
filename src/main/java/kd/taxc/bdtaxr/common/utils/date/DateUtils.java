/*
 * Formats, parses and shifts java.util.Date values through SimpleDateFormat and Calendar, in the
 * default time zone and locale. Each calculation starts from a fresh Calendar made by the private
 * calendar helper. All parsing goes through parse, which turns a ParseException into an
 * IllegalArgumentException. Formatters and calendars are created anew on each call, so no state is
 * shared between calls or threads.
 */
package kd.taxc.bdtaxr.common.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。Methods that move a date keep its time of day, except the first and last dates of a
 * month or year, which give the start and the end of that day.
 */
public class DateUtils {

    /**
     * Public pattern for Chinese-style dates; this class itself uses only the other two patterns.
     */
    public static final String YYYYMMDD_CHINESE = "yyyy年MM月dd日";

    private static final String YYYY_MM_DD = "yyyy-MM-dd";

    private static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    /**
     * A null date formats to null.
     */
    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is made on each call because SimpleDateFormat keeps internal
        // state and must not be shared between threads.
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    public static String formatHMS(Date date) {
        return format(date, YYYY_MM_DD_HH_MM_SS);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; blank text gives null.
     */
    public static Date stringToDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        // Length picks the pattern. "2026-01-31" is exactly as long as the date pattern and parses
        // to midnight. Anything longer, such as "2026-01-31 08:05:00", is read with the date-time
        // pattern.
        return parse(value, value.length() > YYYY_MM_DD.length() ? YYYY_MM_DD_HH_MM_SS : YYYY_MM_DD);
    }

    /**
     * Cuts the date down to what the pattern shows; null stays null.
     */
    public static Date trunc(Date date, String pattern) {
        // Formats and then parses back. For example, trunc(d, "yyyy-MM") gives midnight on the
        // first day of d's month.
        return date == null ? null : parse(format(date, pattern), pattern);
    }

    public static Date getDayFirst(Date date) {
        return setTime(date, 0, 0, 0);
    }

    public static Date getDayLast(Date date) {
        // The result is 23:59:59.000, one second before the next day, so an instant at
        // 23:59:59.500 lies after it.
        return setTime(date, 23, 59, 59);
    }

    public static Date getFirstDateOfYear(Date date) {
        Calendar calendar = calendar(date);
        // Day 1 of the year is January 1; the time is then moved to the start of that day.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return getDayFirst(calendar.getTime());
    }

    public static Date getLastDateOfYear(Date date) {
        Calendar calendar = calendar(date);
        // getActualMaximum gives 366 in a leap year and 365 otherwise.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
        return getDayLast(calendar.getTime());
    }

    public static Date getFirstDateOfMonth(Date date) {
        Calendar calendar = calendar(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getDayFirst(calendar.getTime());
    }

    public static Date getLastDateOfMonth(Date date) {
        Calendar calendar = calendar(date);
        // For 2024-02-10 the maximum is 29, which gives 2024-02-29 23:59:59.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getDayLast(calendar.getTime());
    }

    public static Date addMonth(Date date, int months) {
        return addTime(date, 0, months, 0);
    }

    public static Date addYear(Date date, int years) {
        return addTime(date, years, 0, 0);
    }

    public static Date addTime(Date date, int years, int months, int days) {
        Calendar calendar = calendar(date);
        // Years, then months, then days are added in that order, and each step clamps the day of
        // month. For example, 2024-02-29 plus one year gives 2025-02-28, and 2026-01-31 plus one
        // month gives 2026-02-28. Negative amounts move the date back.
        calendar.add(Calendar.YEAR, years);
        calendar.add(Calendar.MONTH, months);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static boolean isSameDay(Date a, Date b) {
        // Compares the formatted day text, so the times of day are ignored.
        return format(a, YYYY_MM_DD).equals(format(b, YYYY_MM_DD));
    }

    /**
     * Months from the start month to the end month, both counted: January to March gives 3.
     */
    public static int getMonthSpan(Date start, Date end) {
        Calendar from = calendar(start);
        Calendar to = calendar(end);
        // Calendar months run from 0 to 11. From 2025-11 to 2026-02: (2026 - 2025) * 12 + 1 - 10 +
        // 1 = 4. An end month before the start month gives 0 or less.
        return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH) + 1;
    }

    /**
     * The month of the date, 1 to 12.
     */
    public static int getMonthOfDate(Date date) {
        // Calendar.MONTH is 0 for January, hence the + 1.
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    private static Date setTime(Date date, int hour, int minute, int second) {
        Calendar calendar = calendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        // Milliseconds are cleared too, so two results for the same day compare equal.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            // The original exception is kept as the cause; callers get an unchecked exception that
            // names both the pattern and the text.
            throw new IllegalArgumentException("not a date of the form " + pattern + ": " + text, e);
        }
    }
}
