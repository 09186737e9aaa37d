/*
 * Stand-in (stubs/) for the map renderer: a marker kept by its map, with its icon and info-window state.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final String id;
    public final LatLng position;
    private final String title;
    private final String snippet;
    public BitmapDescriptor icon;
    private boolean shown;

    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Asks the map's adapter for the window first, then counts it as shown. */
    public void showInfoWindow() {
        map.infoWindow(this);
        shown = true;
    }

    public void hideInfoWindow() {
        shown = false;
    }

    public boolean isInfoWindowShown() {
        return shown;
    }
}
