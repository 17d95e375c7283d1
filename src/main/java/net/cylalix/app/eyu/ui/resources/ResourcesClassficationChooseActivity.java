/*
 * Static helpers turn a byte count and a millisecond duration into short text, both formatted with
 * Locale.CHINA.
 */
package net.cylalix.app.eyu.ui.resources;

import net.cylalix.app.eyu.ui.BaseActivity;

import java.util.Locale;

/**
 * 资源分类的选择页；这里只有它给上传列表用的大小和时长的写法。
 */
public class ResourcesClassficationChooseActivity extends BaseActivity {

    /** 文件大小：如 "856B"、"12.5KB"、"3.2MB"、"1.1GB" */
    public static String getDataSize(long size) {
        // Whole bytes below 1024, e.g. 300 gives "300B".
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB, e.g. 3,355,443 bytes is
        // 3276.8 KB and then "3.2MB"; larger sizes stay in GB, such as "2048.0GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.1f%s", value, units[unit]);
    }

    /** 时长（毫秒）：如 "01:05"，一小时以上 "1:02:03" */
    public static String getDataTime(long millis) {
        // Integer division drops partial seconds, e.g. 125,400 ms is 125 s, under an hour, so
        // "02:05".
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
