/*
 * Stand-in for the MPAndroidChart chart library (not served from Maven Central): turns an axis value into its
 * label.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
