/*
 * Stand-in for the MPAndroidChart chart library (not served from Maven Central): the area of the view the chart
 * draws its data in.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
