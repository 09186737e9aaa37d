/*
 * Stand-in (stubs/) for the map renderer: a marker icon, known by its hue.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
