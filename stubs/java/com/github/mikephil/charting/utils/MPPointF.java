/*
 * Stand-in for the MPAndroidChart chart library (not served from Maven Central): a point (x, y) in pixels.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
