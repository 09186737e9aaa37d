/*
 * Stand-in for the MPAndroidChart chart library (not served from Maven Central): ready-made colour sets.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /** Five soft colours: yellow, green, blue, orange, red. */
    public static final int[] VORDIPLOM_COLORS = {0xFFFFF59D, 0xFFA5D6A7, 0xFF90CAF9, 0xFFFFCC80, 0xFFEF9A9A};
}
