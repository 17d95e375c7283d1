// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): the pie
// chart members the app uses; the chart draws its slices as a ring.
package com.github.mikephil.charting.data;

/** What a pie chart shows: one data set. */
public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** The sum of the slices' values. */
    public float getYValueSum() {
        float sum = 0;
        for (PieEntry e : dataSet.getValues()) {
            sum += e.getValue();
        }
        return sum;
    }
}
