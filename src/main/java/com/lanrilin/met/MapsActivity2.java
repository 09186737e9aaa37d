/*
 * Shows contact records, passed as a JSON string in the launching intent, as markers on a map,
 * together with a blue marker at the device position held in ApplicationRuntimeStorage. onCreate
 * reads JSON from the intent or saved state and requests the map. onMapReady places the position
 * marker, parses JSON into locationlist, adds a marker per record and stores each record's photo
 * in markers under the marker's id. CustomInfoWindowAdapter then fills a popup with that photo,
 * decoded from Base64, or with a logo when there is none.
 */
package com.lanrilin.met;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapsActivity2 extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    /**
     * Set to the same map as mMap, and only when a device position is known.
     */
    private GoogleMap mMap1;

    private Marker marker;
    /**
     * Filled in onMapReady and read in getInfoWindow; a record with no photo still gets an entry
     * holding its photo text.
     */
    private Hashtable<String, String> markers = new Hashtable<String, String>();
    /**
     * The raw JSON array text from the intent, kept across recreation by onSaveInstanceState.
     */
    String JSON;
    Bitmap bitmap;
    String date;
    String dealercode;
    String strdate;
    String url = null;

    /**
     * One contact record; gpslatitude and gpslongitude stay 0.0 when their text does not parse.
     */
    private class Location {
        public String ctype,cid,cname,City,mobile,photo,proprietor,gpslocation,tal,email;
        public double gpslatitude,gpslongitude;
    }

    /**
     * Filled in onMapReady with the records that have at least one nonzero coordinate.
     */
    ArrayList<Location> locationlist = new ArrayList<Location>();

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Skipped only when both stored coordinates are 0.0, which is taken as no known
            // position.
            if(ApplicationRuntimeStorage.GPS_Longitude!=0.0 || ApplicationRuntimeStorage.GPS_Latitude!=0.0) {
                mMap1 = googleMap;
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(ApplicationRuntimeStorage.GPS_Latitude, ApplicationRuntimeStorage.GPS_Longitude));
                mMap1.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                CameraUpdate center =
                        CameraUpdateFactory.newLatLng(new LatLng(ApplicationRuntimeStorage.GPS_Latitude,
                                ApplicationRuntimeStorage.GPS_Longitude));
                // The record loop below moves the camera again, so this view remains only when no
                // record is placed.
                CameraUpdate zoom = CameraUpdateFactory.zoomTo(7);
                mMap1.moveCamera(center);
                mMap1.animateCamera(zoom);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // If JSON is null or not an array, the catch logs it and only the position marker is
            // shown. Each getString throws on a missing key, which ends the loop early but keeps
            // the records read before it.
            JSONArray json = new JSONArray(JSON);
            for(int i=0;i<json.length();i++){
                Location l=new Location();
                JSONObject jo=json.getJSONObject(i);
                l.ctype=jo.getString("ctype");
                l.cid=jo.getString("cid");
                l.cname=jo.getString("cname");
                l.City=jo.getString("City");
                l.mobile=jo.getString("mobile");
                l.photo=jo.getString("photo");
                l.proprietor=jo.getString("proprietor");
                String gpslatitude=jo.getString("gpslatitude");
                l.gpslocation=jo.getString("gpslocation");
                String gpslongitude=jo.getString("gpslongitude");
                l.tal=jo.getString("tal");
                l.email=jo.getString("email");
                try {
                    // A blank or non-numeric value leaves the coordinate at 0.0.
                    l.gpslatitude =Double.parseDouble(gpslatitude.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    l.gpslongitude =Double.parseDouble(gpslongitude.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Dropped only when both coordinates are 0.0.
                    if(l.gpslatitude!=0.0 || l.gpslongitude!=0.0) {
                        locationlist.add(l);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mMap = googleMap;
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
        // Records are placed from last to first: for three records the indices are 2, 1, 0, so the
        // camera ends centred on the first record at zoom 7.
        if(locationlist.size() > 0) {
            int lcount=locationlist.size()-1;
            for (int i = 0; i <locationlist.size(); i++)
            {
                Location l = locationlist.get(lcount-i);
                try {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(l.gpslatitude, l.gpslongitude));
                    // With a City, the marker is red and its snippet holds contact and location.
                    // Without one, it is blue, titled by gpslocation, and has no snippet.
                    if (l.City != null && l.City.length() > 0) {
                        markerOptions.title("Place : " + l.City);
                        markerOptions.snippet("Contact : " + l.mobile + " \n Location : " + l.gpslocation);
                        Marker added = mMap.addMarker(markerOptions);
                        added.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                        // Keyed by the id the map gives the added marker, which is the key
                        // getInfoWindow looks up.
                        markers.put(added.getId(), l.photo);
                    } else {
                        markerOptions.title("Location : " + l.gpslocation);
                        Marker added = mMap.addMarker(markerOptions);
                        added.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                        markers.put(added.getId(), l.photo);
                    }
                    CameraUpdate center =
                            CameraUpdateFactory.newLatLng(new LatLng(l.gpslatitude,
                                    l.gpslongitude));
                    CameraUpdate zoom = CameraUpdateFactory.zoomTo(7);
                    mMap.moveCamera(center);
                    mMap.animateCamera(zoom);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps2);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                JSON= null;
            } else {
                JSON= extras.getString("JSON");
            }
        } else {
            // Saved with putSerializable below, so getSerializable returns the same String.
            JSON= (String) savedInstanceState.getSerializable("JSON");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("JSON", JSON);
    }

    /**
     * One inflated view is reused for every marker, so each call resets the title, image and
     * snippet.
     */
    private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private View view;

        public CustomInfoWindowAdapter() {
            view = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            // The map calls this only when getInfoWindow returns null, which happens after a
            // failed decode. An open window of the stored marker is hidden and shown again, and
            // returning null keeps the default contents.
            if (MapsActivity2.this.marker != null && MapsActivity2.this.marker.isInfoWindowShown()) {
                MapsActivity2.this.marker.hideInfoWindow();
                MapsActivity2.this.marker.showInfoWindow();
            }
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {

            MapsActivity2.this.marker = marker;

            String url = null;
            // If markers has no entry for this id, url stays null and the logo is shown.
            if (marker.getId() != null && markers != null && markers.size() > 0) {
                if (markers.get(marker.getId()) != null) {
                    if (markers.get(marker.getId()) != null) {
                        url = markers.get(marker.getId());
                    }
                }
            }
            final String title = marker.getTitle();
            final TextView titleUi = ((TextView) view.findViewById(R.id.title));
            if (title != null) {
                titleUi.setText(title);
            } else {
                titleUi.setText("");
            }

            final ImageView image = ((ImageView) view.findViewById(R.id.badge));

            // Empty text and the text "null" count as no photo. A decode failure returns null, so
            // the map uses its default window.
            if (url != null && !url.equalsIgnoreCase("null") && !url.equalsIgnoreCase("")) {
                try {
                    byte[] decodedString = Base64.decode(url, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    image.setImageBitmap(decodedByte);
                } catch (Exception e) {
                    e.getMessage();
                    return null;
                }
            } else {
                image.setImageResource(R.drawable.logo_raj);
            }

            final String snippet = marker.getSnippet();
            final TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
            if (snippet != null) {
                snippetUi.setText(snippet);
            } else {
                snippetUi.setText("");
            }

            return view;
        }

    }

}
