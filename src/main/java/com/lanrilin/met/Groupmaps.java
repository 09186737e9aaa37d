/*
 * Shows today's locations of the users in a group as map markers, each with a custom info window
 * that holds a photo. onCreate fixes today's date as dd/MM/yyyy and requests the map. onMapReady
 * then fetches the locations with CallSoap.GetEmployeeLocation, parses the JSON array into
 * Location objects, drops entries at 0,0 and adds one marker per entry. The markers table links
 * each marker id to its photo string, and CustomInfoWindowAdapter reads that table when a window
 * is drawn; the adapter also records the last marker it built in the marker field. onResume sends
 * the user to Login while USERID is "0".
 */
package com.lanrilin.met;

import android.content.Intent;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class Groupmaps extends FragmentActivity implements
        OnMapReadyCallback {
    String strdate;
    String dealercode;
    SimpleDateFormat df;
    String url = null;
    /**
     * Evaluated at construction, so mYear, mMonth and mDay hold the date on which the activity
     * object was created; onCreate later replaces c.
     */
    Calendar c = Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    String date;
    private GoogleMap mMap;
    private Marker marker;
    /**
     * Keyed by Marker.getId(); the values are photo strings exactly as received from the server,
     * which may be Base64, empty or the text "null".
     */
    private Hashtable<String, String> markers = new Hashtable<>();
    ArrayList<Location> locationlist;

    @Override
    protected void onResume() {
        // Login is started on top of this activity without finishing it, so this activity stays in
        // the back stack.
        if (ApplicationRuntimeStorage.USERID.equals("0"))
        {
            Intent intent=new Intent(this,Login.class);
            startActivity(intent);
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationlist=new ArrayList<>();
        setContentView(R.layout.activity_groupmaps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, once the map is ready, and the fetch and every marker are set up
        // there.
        mapFragment.getMapAsync(this);
        c = Calendar.getInstance();
        df = new SimpleDateFormat("dd/MM/yyyy");
        // Only the date part is sent, as day/month/year with a two-digit day and month.
        date = df.format(c.getTime());



    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The reply must be JSON array text; anything else throws when the array is built, leaving
        // the list empty and the map without markers.
        String ret = new CallSoap().GetEmployeeLocation(
                ApplicationRuntimeStorage.COMPANYID,
                ApplicationRuntimeStorage.USERID, date,ApplicationRuntimeStorage.Groupid);
        try {
            JSONArray manualjsonarray = new JSONArray(ret);
            // A missing key in any object throws out of the whole loop, so objects parsed before
            // it are kept and the rest are skipped.
            for (int i = 0; i < manualjsonarray.length(); i++) {
                Location collectionobj = new Location();
                JSONObject explrObject = manualjsonarray.getJSONObject(i);
                String lat = explrObject.getString("latitude");
                String lon = explrObject.getString("longitude");
                collectionobj.locationstring = explrObject.getString("locationstring");
                collectionobj.cname = explrObject.getString("cname");
                collectionobj.userid = explrObject.getString("userid");
                collectionobj.designation = collectionobj.designation = explrObject
                        .getString("designation");
                collectionobj.region = explrObject.getString("region");
                collectionobj.route = explrObject.getString("route");
                collectionobj.photo = explrObject.getString("photo");
                url = collectionobj.photo;
                // A latitude or longitude that fails to parse stays at 0.0; an entry is dropped
                // only when both are 0, so a single bad coordinate still yields a marker.
                try {
                    collectionobj.latitude = Double.parseDouble(lat.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    collectionobj.longitude = Double.parseDouble(lon.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!(collectionobj.latitude == 0 && collectionobj.longitude == 0)) {
                    locationlist.add(collectionobj);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        mMap = googleMap;
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
        for (int i = 0; i < locationlist.size(); i++) {
            Location locationmaster = locationlist.get(i);
            try {
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(locationmaster.latitude, locationmaster.longitude));
                // Changing marker icon
                if (locationmaster.locationstring != null && locationmaster.locationstring.length() > 0) {
                    markerOption.title(locationmaster.userid + "_" + locationmaster.cname);
                    markerOption.snippet("Location: " + locationmaster.locationstring + "\n\n" + "Designation: "
                            + locationmaster.designation + "\n" + "Route: " + locationmaster.route + "\n"
                            + "Region: " + locationmaster.region);

                    Marker marker = mMap.addMarker(markerOption);
                    marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                    // Both branches store the photo under the new marker's id so the info window
                    // can look it up.
                    markers.put(marker.getId(), locationmaster.photo);
                } else {
                    markerOption.title(locationmaster.cname);
                    markerOption.snippet(locationmaster.locationstring);

                    Marker marker = mMap.addMarker(markerOption);
                    marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    markers.put(marker.getId(), locationmaster.photo);
                }
                // The camera is moved for every marker in turn, so it ends centred on the last
                // entry in the list, at zoom 9.
                CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(locationmaster.latitude,
                        locationmaster.longitude));
                CameraUpdate zoom = CameraUpdateFactory.zoomTo(9);

                mMap.moveCamera(center);
                mMap.animateCamera(zoom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Supplies the whole info window. One view is inflated once and refilled for each marker, so
     * only one window's content exists at a time.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private View view;

        public CustomInfoWindowAdapter() {
            view = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            // The Maps API uses getInfoContents only when getInfoWindow returns null; here it
            // re-shows the last recorded marker's window if that window is open, and it returns
            // null, which leaves the default contents.
            if (Groupmaps.this.marker != null
                    && Groupmaps.this.marker.isInfoWindowShown()) {
                Groupmaps.this.marker.hideInfoWindow();
                Groupmaps.this.marker.showInfoWindow();
            }
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Recorded so that getInfoContents can reach the last marker whose window was built.
            Groupmaps.this.marker = marker;
            String imageStr = null;
            if (marker.getId() != null && markers != null && markers.size() > 0) {
                if (markers.get(marker.getId()) != null &&
                        markers.get(marker.getId()) != null) {
                    imageStr = markers.get(marker.getId());
                }
            }

            String title = marker.getTitle();
            TextView titleUi = ((TextView) view.findViewById(R.id.title));
            if (title != null) {
                titleUi.setText(title);
            } else {
                titleUi.setText("");
            }

            ImageView image = ((ImageView) view.findViewById(R.id.badge));
            // A missing photo, the literal text "null" or an empty string shows the logo1 drawable
            // instead.
            if (imageStr != null && !imageStr.equalsIgnoreCase("null") &&
                    !imageStr.equalsIgnoreCase("")) {
                try {
                    byte[] bytes = Base64.decode(imageStr, Base64.DEFAULT);
                    image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                } catch (Exception e) {
                    e.getMessage();
                    // Invalid Base64 makes this method return null, so the map falls back to
                    // getInfoContents and then to its default window, which has only the title and
                    // the snippet.
                    return null;
                }
            } else {
                image.setImageResource(R.drawable.logo1);
            }

            String snippet = marker.getSnippet();
            TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
            if (snippet != null) {
                snippetUi.setText(snippet);
            } else {
                snippetUi.setText("");
            }

            return view;
        }
    }

    /**
     * One parsed row of the location reply; latitude and longitude stay at 0.0 until they are
     * parsed.
     */
    private class Location {
        public double latitude;
        public double longitude;
        public String locationstring;
        public String cname;
        public String date;
        public String userid;
        public String designation;
        public String region;
        public String route;
        public String photo;
    }
}
