/*
 * Stand-in for the MPAndroidChart chart library (not served from Maven Central): a y axis.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
