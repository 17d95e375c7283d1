/*
 * Formats the current time for file names and turns server times into short relative labels.
 */
package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的文字。
 */
public class DateUtil {

    /** 当前时间 yyyyMMddHHmmss（作文件名） */
    public static String getCurDateForFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * 服务器给的时间（yyyy-MM-dd HH:mm:ss，或毫秒数）的显示：一分钟内“刚刚”，一小时内“N分钟前”，
     * 今天“HH:mm”，昨天“昨天 HH:mm”，今年“MM-dd HH:mm”，更早“yyyy-MM-dd”；读不出时原样。
     */
    public static String getDateStr(Context context, String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            // Ten or more digits are read as epoch milliseconds; any other text must start with
            // yyyy-MM-dd HH:mm:ss, and parse ignores whatever follows it.
            date = time.matches("\\d{10,}")
                    ? new Date(Long.parseLong(time))
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException | NumberFormatException e) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // A future time has a negative diff, so it fails both checks and falls through to the
        // calendar cases.
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            // Minutes are whole and rounded down: 150 seconds ago gives 2.
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        if (sameDay(now, then)) {
            return hm;
        }
        // Stepping back one day crosses the year boundary correctly, so 1 January still finds 31
        // December as yesterday; the next add restores today for the year check.
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(now, then)) {
            return "昨天 " + hm;
        }
        now.add(Calendar.DAY_OF_YEAR, 1);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
