/*
 * Shows one user's recorded locations for a chosen date and dealer code as coloured markers joined
 * by a line. onCreate takes strdate and dealercode from the launching intent or saved state and
 * requests the map. onMapReady shows a progress dialog and fetches a JSON array through
 * Delercallsoap.GetUserLocation on a background thread. Back on the UI thread it parses the array
 * into locationlist, redraws the markers and polyline, and dismisses the dialog. The refresh
 * button runs onMapReady again on the stored map, and CustomInfoWindowAdapter builds each popup
 * from the marker's title and snippet and a Base64 photo, found either in markers by marker id or
 * in locationlist by the index written after "SRNO:" in the snippet.
 */
package com.lanrilin.met;

import Decoder.BASE64Decoder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Assigned only in onPostExecute, so it stays null, and refresh does nothing, until the first
     * fetch has finished.
     */
    private GoogleMap mMap;
    /**
     * Last marker whose info window was built; getInfoContents reads it to show that window again.
     */
    private Marker marker;
    /**
     * Overwritten with each parsed record's photo, so after a load it holds the last record's
     * photo text.
     */
    String url = null;
    /**
     * Maps a marker id to Base64 photo text and is checked first by getInfoWindow; when it is null
     * or has no entry for the marker, the photo is found through the snippet index instead.
     */
    private Hashtable<String, String> markers;
    /**
     * Date sent to the location service; it is kept across recreation together with dealercode by
     * onSaveInstanceState.
     */
    String strdate;
    String dealercode;
    /**
     * Today's date as zero-padded day and month with a four-digit year, set in onCreate.
     */
    String date;
    FloatingActionButton fabadd;
    /**
     * Rebuilt on every load; an entry's index equals its marker's SRNO, which getInfoWindow uses
     * to find the photo.
     */
    ArrayList<Location> locationlist = new ArrayList<Location>();
    /**
     * Shown at the start of each load and dismissed at the end of onPostExecute.
     */
    ProgressDialog asyncDialog=null;
    /**
     * Holder of string fields: ypmonth, pmonth, currentAvg and requiredAvg start as empty strings,
     * and the others start as null.
     */
    static class Person {

        public String year;
        public String itemname;
        public String itemcode;
        public String unitname;
        public String ypmonth = "";
        public String pmonth = "";

        public String nmonth;
        public String target;
        public String prev_month_target;
        public String prev_month_target_achieved;
        public String target_achieved;
        public String ly_prev_month_target;
        public String ly_prev_month_target_achieved;
        public String currentAvg = "";
        public String requiredAvg = "";
        public String nexttarget;
        public String cmonth;
        public String comment;
    }
    /**
     * One parsed record. latval and longval stay 0.0 when their text does not parse, and the text
     * fields hold the JSON values as strings.
     */
    private class Location {

        public double latval, longval;
        public String contact, place, workdetails, result, wtime, locationname, distance, lastspottime, locationtime, photo;
    }

    @Override
    protected void onResume() {
        // A USERID of "0" opens Login on top, while this activity stays in the back stack and
        // super.onResume still runs.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent a = new Intent(MapsActivity.this, Login.class);
            startActivity(a);
        }

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only strdate and dealercode are saved; locationlist and the map contents are rebuilt
        // when the map becomes ready again.
        super.onSaveInstanceState(outState);
        outState.putString("strdate", strdate);
        outState.putString("dealercode", dealercode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called once the map loads, and that call starts the first fetch.
        mapFragment.getMapAsync(this);
        fabadd = (FloatingActionButton) findViewById(R.id.btn_refresh);
        fabadd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Refresh reuses the map saved by the first onMapReady call, so the button does
                // nothing until that callback has run.
                if (mMap != null) {
                    onMapReady(mMap);
                }
            }
        });
        // On a fresh start, strdate and dealercode come from the launching intent. On recreation,
        // both are read back from the saved state.
        if (savedInstanceState == null) {
            // With no extras, strdate is set to null and dealercode keeps its null default, and
            // both go to the service as they are.
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                strdate = null;
            } else {
                strdate = extras.getString("strdate");
                dealercode = extras.getString("dealercode");
            }
        } else {
            // Read back with getSerializable although it was saved with putString; the stored
            // value is the same String, so the cast holds.
            strdate = (String) savedInstanceState.getSerializable("strdate");
            dealercode = savedInstanceState.getString("dealercode");
        }
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
        date = dateformat.format(c.getTime());

    }

    /**
     * Loads the user's locations for the selected date and dealer, places a
     * marker for each one and joins them with a polyline.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Emptied before the fetch so that a refresh draws only the new records instead of
        // appending them to the old ones.
        locationlist.clear();
        // The dialog is shown before the service call below, which runs on a background thread.
        // A failure to show it is printed and loading goes on.
        try{
            asyncDialog=new ProgressDialog(MapsActivity.this);
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // The service call runs in doInBackground, off the UI thread; onPostExecute runs on the UI
        // thread, where the map and the dialog may be touched.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return new Delercallsoap().GetUserLocation(ApplicationRuntimeStorage.COMPANYID, strdate, dealercode);
            }

            @Override
            protected void onPostExecute(String JSON) {
        try {
            // If the response is not a JSON array, the constructor throws and the catch below logs
            // it. The map is still cleared and the dialog dismissed, with no markers drawn.
            JSONArray json = new JSONArray(JSON);
            for (int i = 0; i < json.length(); i++) {
                Location l = new Location();
                JSONObject jo = json.getJSONObject(i);
                // Each getString here except the one for locationtime throws on a missing key.
                // That exception leaves the whole loop through the outer catch, so records before
                // it are kept and records after it are skipped.
                String latval = jo.getString("latitude");
                String longval = jo.getString("longitude");
                l.place = jo.getString("place");
                l.contact = jo.getString("contact");
                l.workdetails = jo.getString("workdetails");
                l.result = jo.getString("result");
                l.wtime = jo.getString("wtime");
                l.locationname = jo.getString("locationname");
                l.distance = jo.getString("distance");
                    // For distance and lastspottime, the text "null" in any case, as returned for
                    // a JSON null, becomes "0" so the snippet shows a number.
                    if (l.distance == null || "null".equalsIgnoreCase(l.distance)) {
                        l.distance = "0";
                    }
                l.lastspottime = jo.getString("lastspottime");
                    if (l.lastspottime == null || "null".equalsIgnoreCase(l.lastspottime)) {
                        l.lastspottime = "0";
                    }
                l.photo = jo.getString("photo");
                // locationtime has its own try, so a record without it is still kept; locationtime
                // is then left null and appears as "null" in the snippet.
                try {
                    l.locationtime = jo.getString("locationtime");
                        if (l.locationtime == null || "null".equalsIgnoreCase(l.locationtime)) {
                            l.locationtime = "0";
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                url = l.photo;
                try {
                    // A blank or non-numeric value leaves the coordinate at 0.0 instead of
                    // dropping the record.
                    l.latval = Double.parseDouble(latval.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    l.longval = Double.parseDouble(longval.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A record is dropped only when both coordinates are 0.0; for example,
                    // latitude 0.0 with longitude 72.5 is kept.
                    if (l.latval != 0.0 || l.longval != 0.0) {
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
        // Removes the markers and the line from the previous load before redrawing.
        mMap.clear();
        // A new adapter, with its own inflated view, is set on every load.
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
        // Index of the last record, used to colour the final marker green; it is -1 for an empty
        // list, so no marker matches it.
        int lcount = locationlist.size()-1;
        // Points are joined in list order, so the line follows the order in which the service
        // returned the records.
        PolylineOptions option = new PolylineOptions().clickable(true);
            for (int i = 0; i <locationlist.size(); i++)
            {
                Location l = locationlist.get(i);
                try {
                    MarkerOptions markerOptions = new MarkerOptions();
                    try {
                        option.add(new LatLng(l.latval, l.longval));
                      }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    markerOptions.position(new LatLng(l.latval, l.longval));

                    // Records with a place get red for the first marker and yellow for all others.
                    // Records without one get red first, green last and blue in between: three
                    // such records give red, blue, green, and a single record is red.
                    if (l.place != null && l.place.length() > 0) {
                        markerOptions.title("Location: " + l.locationname);
                        // The snippet ends with SRNO and the list index, which getInfoWindow
                        // parses back to find this record's photo.
                        markerOptions.snippet("Location Time: \t" + l.locationtime + "\nDistance: \t" + l.distance + " metre"+"\nTime Spent: \t" + l.lastspottime + "\nPlace: \t" + l.place + "\nContact: \t" + l.contact + "\nWorkdetails: \t" + l.workdetails + "\nResult: \t" + l.result + "\nActivity Time: \t" + l.wtime+"\nSRNO:"+ i);
                        if (i==0) {
                            mMap.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                        }
                        else {
                            mMap.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
                        }

                    } else{
                        markerOptions.title("Location: " + l.locationname);
                        markerOptions.snippet("Location Time: \t" + l.locationtime + "\nDistance: \t" + l.distance  + " metre" + "\nTime Spent: \t" + l.lastspottime + "\nPlace: \t" + l.place + "\nContact: \t" + l.contact + "\nWorkdetails: \t" + l.workdetails + "\nResult: \t" + l.result + "\nActivity Time: \t" + l.wtime+"\nSRNO:"+i);

                        if (i==0) {
                            mMap.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                        }
                        else if (lcount==i && i>0 ){
                            mMap.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                        }
                        else {
                            mMap.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                        }
                    }
                    // The camera moves to each marker in turn, so after the loop it is centred on
                    // the last record at zoom 10.
                    CameraUpdate center =
                            CameraUpdateFactory.newLatLng(new LatLng(l.latval,
                                    l.longval));
                    CameraUpdate zoom = CameraUpdateFactory.zoomTo(10);
                    mMap.moveCamera(center);
                    mMap.animateCamera(zoom);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
           // Added once, after every point is in the options.
           mMap.addPolyline(option);
        // Guarded because asyncDialog is still null if creating it threw on the first load.
        try {
            asyncDialog.dismiss();
        }catch (Exception ex){
            ex.printStackTrace();
        }
            }
        }.execute();
    }

    /**
     * Builds the whole popup itself. One view is inflated per adapter and reused for every marker,
     * so each call resets the title, image and snippet on it.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private View view;

        public CustomInfoWindowAdapter() {
            view = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            // The map calls this only when getInfoWindow returns null, which here happens after a
            // failed Base64 decode. If the stored marker's window is open, it is hidden and shown
            // again, and returning null keeps the default contents.
            if (MapsActivity.this.marker != null && MapsActivity.this.marker.isInfoWindowShown()) {
                MapsActivity.this.marker.hideInfoWindow();
                MapsActivity.this.marker.showInfoWindow();
            }
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {

            // Stored so that getInfoContents can show this marker's window again.
            MapsActivity.this.marker = marker;

            String url = null;
            // A photo found in markers for this id takes priority over the snippet lookup below.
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

            // An empty string and the text "null" both count as no photo. A decode failure returns
            // null, so the map falls back to its default window.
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
                try {
                    // The snippet ends with the marker's index into locationlist
                    String snippet1 = marker.getSnippet();
                    if (snippet1 != null && snippet1.contains("SRNO:")) {
                        // Takes the text from "SRNO:" to the end: "...\nSRNO:3" gives "SRNO:3",
                        // then "3", then index 3 in locationlist.
                        String no = snippet1.substring(snippet1.indexOf("SRNO:"));
                        String srno = no.replace("SRNO:","").trim();
                        int srno1 = Integer.parseInt(srno);
                        try {
                            // If the photo text does not decode to an image, decodeByteArray
                            // returns null and the logo is shown. A decode error or an index
                            // outside locationlist also shows the logo.
                            BASE64Decoder decoder = new BASE64Decoder();
                            byte[] decodedBytes = decoder.decodeBuffer(locationlist.get(srno1).photo);
                            Bitmap bmp = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                            if(bmp==null){
                                image.setImageResource(R.drawable.logo1);
                            }
                            else {
                                image.setImageBitmap(bmp);
                            }
                        } catch (Exception e) {
                            image.setImageResource(R.drawable.logo1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    image.setImageResource(R.drawable.logo1);
                }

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
