package com.lanrilin.met;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Background location log, started by Login (and the dashboard) with the extras userid and companyid.
 * Each new location is sent with GetDealerLocation when the phone is online; when it is offline, or the
 * send fails, the location is kept in the local GPSLog, which the dashboard uploads later.
 */
public class MyLocationService_GPSProvider extends Service implements LocationListener {

    String userid = "0";
    long companyid = 0;
    LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("userid") != null) {
            userid = intent.getStringExtra("userid");
            companyid = Long.parseLong(intent.getStringExtra("companyid").trim());
        }
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            UserDataSource userdata = new UserDataSource(this);
            userdata.open();
            // gpstype 1 (the default) logs satellite fixes; any other type logs network fixes
            String provider = userdata.GetGPSType() == 1 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            userdata.close();
            try {
                locationManager.requestLocationUpdates(provider, 60 * 1000, 0, this);
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location loc) {
        String cityName = "G.";
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                cityName = "G." + addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Date now = new Date();
        SimpleDateFormat time = new SimpleDateFormat("HH:mm a");
        time.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        new Longoperation_savelocation().execute("" + loc.getLongitude(), "" + loc.getLatitude(), cityName,
                new SimpleDateFormat("dd/MM/yyyy").format(now), time.format(now));
    }

    private class Longoperation_savelocation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean online = connectivityManager.getActiveNetworkInfo() != null;
            String response = online ? new CallSoap().GetDealerLocation(companyid, userid, params[0], params[1], params[2], params[3], params[4]) : "";
            if (!online || response.contains("Exception")) {
                UserDataSource userdata = new UserDataSource(MyLocationService_GPSProvider.this);
                userdata.open();
                userdata.InsertGpsLocation(params[0], params[1], params[2], params[3], params[4]);
                userdata.close();
            }
            return response;
        }
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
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
