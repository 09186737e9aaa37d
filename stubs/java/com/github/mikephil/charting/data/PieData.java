/*
 * Stand-in for the MPAndroidChart chart library (not served from Maven Central): the one slice set of a pie chart
 * and how its values are written.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

public class PieData extends ChartData<PieDataSet> {
    private IValueFormatter mValueFormatter;
    private float mValueTextSize;
    private int mValueTextColor;

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }
}
