package com.lanrilin.met;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Shows one report's locations as map markers; the extras read in onCreate decide which report
 * onMapReady requests.
 */
public class Activitymap extends FragmentActivity implements OnMapReadyCallback {

	private GoogleMap mMap;
	private Marker marker;  

	private Hashtable<String, String> markers = new Hashtable<String, String>(); 
	
	String selecteddate;
	String code;
	String url = null;
	
	String strusername;
	String date;
	
	Calendar c = Calendar.getInstance();
	public  final int mYear = c.get(Calendar.YEAR);
	public  final int mMonth = c.get(Calendar.MONTH);
	public  final int mDay = c.get(Calendar.DAY_OF_MONTH);
	String strdate;
	SimpleDateFormat df;

	ArrayList<Location> locationlist = new ArrayList<Location>();

	private class Location {
		public double latitude;
		public double longitude;
		public String photo;
		public String distance;
		public String locationstring;
		public String actdatestr;
		public String cflag;
		
		public String userid;
		
		public	String username;
	}

	String dealercode;
	String flag;
	
	@Override
	protected void onResume() {
		
		// A USERID of "0" opens Login, but this activity is not finished, so it stays on the back
		// stack.
		if(ApplicationRuntimeStorage.USERID.equals("0")) {
			Intent i=new Intent(this,Login.class);
			startActivity(i);
		}
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activitymap);
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// onMapReady reads code, selecteddate, flag and strusername, which are assigned below.
		mapFragment.getMapAsync(this);

		// Any exception here is swallowed, so absent extras leave these fields null.
		try {
			Bundle extras = getIntent().getExtras();
			code = extras.getString("code");
			selecteddate = extras.getString("selecteddate");
			flag = extras.getString("flag");
			strusername = extras.getString("strusername");

		} catch (Exception e) {

		}
	}

	@Override
	public void onMapReady(final GoogleMap googleMap) {
		// The report is fetched on a background thread and drawn when it arrives.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				if ("0".equals(ApplicationRuntimeStorage.groupid)) {
					return null;
				}
				CallSoap soap = new CallSoap();
				return flag.equals("1") ? soap.GetGoogleMapReport(ApplicationRuntimeStorage.COMPANYID, code,
						selecteddate, ApplicationRuntimeStorage.groupid)
						: soap.GetActivityReportSelectedDateWiseList(ApplicationRuntimeStorage.COMPANYID, code,
						selecteddate, ApplicationRuntimeStorage.groupid);
			}

			@Override
			protected void onPostExecute(String orderXML) {
		// flag "1" loads rows keyed latitude/longitude/locationname/flag; any other value loads
		// rows keyed lat/lng/title with user, distance and photo.
		if (flag.equals("1")) {
			// groupid "0" means no group is chosen: no request is made, only a toast shows, and
			// the map gets no markers.
			if (!"0".equals(ApplicationRuntimeStorage.groupid)) {

			
				Location objLocation = null;
				try {
					// A reply that is not a JSON array throws and is logged; rows added before a
					// failing row stay in locationlist.
					JSONArray jsonArray = new JSONArray(orderXML);
					for (int i = 0; i < jsonArray.length(); i++) {

						objLocation = new Location();

						JSONObject jsonObj = jsonArray.getJSONObject(i);

						String name = jsonObj.getString("latitude");
						String distance = jsonObj.getString("longitude");
						objLocation.locationstring = jsonObj.getString("locationname");
						objLocation.cflag = jsonObj.getString("flag");
						// A coordinate that does not parse keeps its default of 0.0.
						try {
							objLocation.latitude = Double.parseDouble(name
									.trim());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							objLocation.longitude = Double.parseDouble(distance
									.trim());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						
						// Rows with both coordinates 0 are dropped, including rows where both
						// failed to parse; one valid coordinate is enough to keep a row.
						if (objLocation.latitude != 0
								|| objLocation.longitude != 0) {
							locationlist.add(objLocation);
						}

						
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			

			} else {
				Toast.makeText(Activitymap.this, "Select Group", Toast.LENGTH_SHORT).show();
			}

		} else {

			if (!"0".equals(ApplicationRuntimeStorage.groupid)) {
				
				Location objLocation = null;
				try {
					JSONArray jsonArray = new JSONArray(orderXML);
					for (int i = 0; i < jsonArray.length(); i++) {

						objLocation = new Location();

						JSONObject jsonObj = jsonArray.getJSONObject(i);

						String name = jsonObj.getString("lat");
						String distance = jsonObj.getString("lng");
						objLocation.locationstring = jsonObj.getString("title");

						objLocation.username = jsonObj.getString("username");
						objLocation.userid = jsonObj.getString("userid");
						objLocation.distance = jsonObj.getString("distance");
						objLocation.photo = jsonObj.getString("photo");
						// Activity rows always carry cflag "0", so they are drawn red.
						objLocation.cflag = "0";

						try {
							objLocation.latitude = Double.parseDouble(name
									.trim());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							objLocation.longitude = Double.parseDouble(distance
									.trim());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						if (objLocation.latitude != 0
								|| objLocation.longitude != 0) {
							locationlist.add(objLocation);
						}

					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} else {
				Toast.makeText(Activitymap.this, "Select Group", Toast.LENGTH_SHORT).show();
			}

		}

		mMap = googleMap;
		mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		
		for (int i = 0; i < locationlist.size(); i++) {
			Location location = (Location) locationlist.get(i);
			try {

				MarkerOptions options = new MarkerOptions();
				options.position(new LatLng(location.latitude,
						location.longitude));
				
				// cflag "0" gives a red marker and anything else gives blue; title and snippet are
				// the same in both branches, with strusername as every title.
				if(location.cflag.equals("0"))
				{
					options.title(strusername);
					options.snippet("Location: " + location.locationstring
						+ "\n\n" + "Distance: " + location.distance);
					
					Marker marker = mMap.addMarker(options);
					marker.setIcon(
						BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
					if (location.photo != null) {
						markers.put(marker.getId(), location.photo);
					}
					
					
				}
				else
				{
					options.title(strusername);
					options.snippet("Location: " + location.locationstring
						+ "\n\n" + "Distance: " + location.distance);
					
					mMap.addMarker(options).setIcon(
						BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));	
				}
					// The camera recentres on each marker in turn, so it ends on the last one in
					// list order, at zoom 8.
					CameraUpdate center = CameraUpdateFactory
							.newLatLng(new LatLng(location.latitude,
									location.longitude));
					CameraUpdate zoom = CameraUpdateFactory.zoomTo(8);
					mMap.moveCamera(center);
					mMap.animateCamera(zoom);
				

				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			}
		}.execute();
	}

	/**
	 * One inflated view serves every marker; each getInfoWindow call overwrites its title, image
	 * and snippet.
	 */
	class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		private View view;

		public CustomInfoWindowAdapter() {
			view = getLayoutInflater().inflate(R.layout.custom_info_window,
					null);
		}

		@Override
		public View getInfoContents(Marker marker) {
			// The Maps API calls this only when getInfoWindow returns null; it re-shows the last
			// tapped marker's window and returns null for the default frame.
			if (Activitymap.this.marker != null
					&& Activitymap.this.marker.isInfoWindowShown()) {
				Activitymap.this.marker.hideInfoWindow();
				Activitymap.this.marker.showInfoWindow();
			}
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {

			Activitymap.this.marker = marker;  

			String url = null;  

			// url stays null for a marker without a photo, and the logo branch runs.
			if (marker.getId() != null && markers != null && markers.size() > 0) {  
				if (markers.get(marker.getId()) != null &&   
						markers.get(marker.getId()) != null) {  
					url = (String) markers.get(marker.getId());  
				}   
			}  
			String title = marker.getTitle();
			TextView titleUi = ((TextView) view.findViewById(R.id.title));

			if (title != null) {

				titleUi.setText(title);
			} else {

				titleUi.setText("");
			}

			ImageView photo = (ImageView) view.findViewById(R.id.badge);

			// Any non-empty url other than the literal "null" is taken as Base64 image data; a
			// decode failure returns null, so the default window is used.
			if (url != null && !url.equalsIgnoreCase("null")
					&& !url.equalsIgnoreCase("")) {
				try {
					byte[] decodedString = Base64.decode(url, Base64.DEFAULT);
					Bitmap decodedByte = BitmapFactory.decodeByteArray(
							decodedString, 0, decodedString.length);
					photo.setImageBitmap(decodedByte);
				} catch (Exception e) {
					e.getMessage();
					return null;
				}

			} else {

				try {

					String msgString = marker.getSnippet();
					photo.setImageResource(R.drawable.logo1);

					// Text after "SRNO:" must parse as an integer or the catch below runs; the
					// image is logo1 either way.
					if (msgString != null && msgString.contains("SRNO:")) {
						int p = msgString.indexOf("SRNO:");
						String strsrno = msgString.substring(p);
						strsrno = strsrno.replace("SRNO:", "");
						strsrno = strsrno.trim();
						Integer.parseInt(strsrno);
						try {
							photo.setImageResource(R.drawable.logo1);
						} catch (Exception ex) {
							photo.setImageResource(R.drawable.logo1);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					photo.setImageResource(R.drawable.logo1);
				}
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

}
