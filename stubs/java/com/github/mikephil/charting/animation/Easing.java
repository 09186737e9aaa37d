/*
 * Stand-in for the MPAndroidChart chart library (not served from Maven Central): the easing curves an animation
 * can follow.
 */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad, EaseInOutQuart }
}
