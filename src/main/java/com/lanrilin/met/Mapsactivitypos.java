/*
 * Shows a single red marker, centred at zoom 13, at coordinates passed as the strings gpslatitude
 * and gpslongitude in the launching intent. onCreate stores the two strings and requests the map,
 * and onMapReady parses them and places the marker once the map loads.
 */
package com.lanrilin.met;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class Mapsactivitypos extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private Marker marker;
    String url = null;
    String strdate;
    String dealercode;
    String date;
    String gpslongitude;
    String gpslatitude;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapsactivitypos);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // The coordinates are not saved in the bundle, so on recreation they are read from the
        // intent again.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                strdate = null;
            } else {
                gpslongitude = extras.getString("gpslongitude");
                gpslatitude = extras.getString("gpslatitude");
            }
        } else {
            strdate = (String) savedInstanceState.getSerializable("strdate");
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                gpslongitude = extras.getString("gpslongitude");
                gpslatitude = extras.getString("gpslatitude");
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        double latval,longval;
        // Parsing sits outside the try below, so a missing or non-numeric extra makes onMapReady
        // throw instead of being logged.
        latval = Double.parseDouble(gpslatitude);
        longval = Double.parseDouble(gpslongitude);
        try {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(latval,longval));
            mMap.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            CameraUpdate center =
                    CameraUpdateFactory.newLatLng(new LatLng(latval,
                            longval));
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(13);
            mMap.moveCamera(center);
            mMap.animateCamera(zoom);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
