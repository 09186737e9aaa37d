/*
 * Stand-in for the MPAndroidChart chart library (not served from Maven Central): one bar: x and its value.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
