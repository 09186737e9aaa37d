/*
 * Stand-in for the MPAndroidChart chart library (not served from Maven Central): ready-made colour sets.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /** Five soft colours: yellow, green, blue, orange, red. */
    public static final int[] VORDIPLOM_COLORS = {0xFFFFF59D, 0xFFA5D6A7, 0xFF90CAF9, 0xFFFFCC80, 0xFFEF9A9A};
    /** Five bright colours: pink, orange, yellow, green, teal. */
    public static final int[] JOYFUL_COLORS = {0xFFD9508A, 0xFFFE9507, 0xFFFEF778, 0xFF6ADF7C, 0xFF35C2D1};

    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }
}
