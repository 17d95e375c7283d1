/*
 * Fills an MPAndroidChart pie with two slices, done and not done, and writes the done label and
 * its rounded percentage in the hole.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/** 讨论统计的饼图：做了的和没做的两块，中间写做了的比例。 */
public class PieChartUtils {

    /** done 人（label，如“已查看”）和 notDone 人的饼图，中间如“已查看 40%” */
    public static void initPieChart(PieChart chart, int done, int notDone, String label) {
        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(done, label));
        // The second label drops a leading "已" and adds "未" in front: "已查看" becomes "未查看", and
        // "完成" becomes "未完成".
        entries.add(new PieEntry(notDone, "未" + (label.startsWith("已") ? label.substring(1) : label)));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(0xFF2D7DD2, 0xFFDDDDDD);
        chart.setData(new PieData(dataSet));
        int total = done + notDone;
        // The percentage is rounded; 2 done out of 5 shows 40, and a total of zero shows 0 instead
        // of dividing by zero.
        chart.setCenterText(label + " " + (total > 0 ? Math.round(done * 100f / total) : 0) + "%");
        chart.setHoleRadius(70f);
        chart.invalidate();
    }
}
