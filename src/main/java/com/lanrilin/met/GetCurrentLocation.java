package com.lanrilin.met;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

/**
 * Home screen opened by Login after sign-in (online or offline). It takes the device's location into
 * ApplicationRuntimeStorage (GPS_Latitude, GPS_Longitude, GPS_CityName) for the screens that save it, and
 * hosts the fragments no other screen hosts, one tab each.
 */
public class GetCurrentLocation extends AppCompatActivity implements LocationListener {

    TabLayout tabs;
    LocationManager locationManager;
    String[] tabTitles = {"Dashboard", "Menu", "My Target", "Feedback", "Check IN/OUT"};
    Class<?>[] tabFragments = {Graphactivity.class, Admingridfrag.class, Mytarget.class, Listoffeedback.class, Listofcheck.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getcurrentlocation);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        ((TextView) view.findViewById(R.id.titletxt)).setText("Home");
        ((TextView) view.findViewById(R.id.lbl_username)).setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);

        tabs = (TabLayout) findViewById(R.id.tabs);
        for (String title : tabTitles) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                    break;
                }
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30 * 1000, 0, this);
        } catch (Exception ex) {
            Toast.makeText(this, "Location not available: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showTab(int position) {
        Fragment fragment = Fragment.instantiate(this, tabFragments[position].getName());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            startActivity(new Intent(GetCurrentLocation.this, Login.class));
        }
    }

    @Override
    protected void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location loc) {
        ApplicationRuntimeStorage.GPS_Latitude = loc.getLatitude();
        ApplicationRuntimeStorage.GPS_Longitude = loc.getLongitude();
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null) {
                ApplicationRuntimeStorage.GPS_CityName = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
