package com.lanrilin.met;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GetCurrentLocationTest extends StandInTest {
    private LocationManager locationManager;

    @Before
    public void signedIn() {
        session("SALES1", 2, ",RULE_ACTIVITY,RULE_VISITS,");
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A new fix, a minute after the last one (the app asks for one a minute at most). */
    private void moveTo(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeRecordsTheLocationAndShowsItsTabs() {
        moveTo(18.52, 73.85);
        GetCurrentLocation home = Robolectric.buildActivity(GetCurrentLocation.class).setup().get();
        assertEquals(18.52, ApplicationRuntimeStorage.GPS_Latitude, 1e-9);
        assertEquals(73.85, ApplicationRuntimeStorage.GPS_Longitude, 1e-9);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        assertEquals("Dashboard", tabs.getTabAt(0).getText().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Graphactivity);

        moveTo(19.07, 72.87);
        assertEquals(19.07, ApplicationRuntimeStorage.GPS_Latitude, 1e-9);
        assertEquals(72.87, ApplicationRuntimeStorage.GPS_Longitude, 1e-9);
    }

    @Test
    public void feedbackTabListsTheMonthsTargetsAgainstWhatWasBooked() throws Exception {
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        standIn.update("INSERT INTO usertarget(companyid, userid, itemcode, monthyear, target) VALUES (2, 'SALES1', 1, ?, 60), (2, 'SALES1', 2, ?, 40)",
                today.substring(3), today.substring(3));
        standIn.update("INSERT INTO saleorder(orderid, companyid, custcode, userid, orderdate) VALUES (1, 2, 'C1', 'SALES1', ?)", today);
        standIn.update("INSERT INTO saleorderline(orderid, itemcode, quantity) VALUES (1, 1, 25), (1, 2, 5)");

        GetCurrentLocation home = Robolectric.buildActivity(GetCurrentLocation.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).select();
        waitFor(() -> home.findViewById(R.id.table2) != null);
        ListView list = (ListView) home.findViewById(R.id.table2);
        waitFor(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        Calendar day = Calendar.getInstance();
        int daysLeft = day.getActualMaximum(Calendar.DAY_OF_MONTH) - day.get(Calendar.DAY_OF_MONTH) + 1;
        String[] expected = {"Milk", "100.00", "30.00", "70.00",
                new BigDecimal(70).divide(new BigDecimal(daysLeft), 2, RoundingMode.HALF_UP).toPlainString()};
        int[] ids = {R.id.single_textview1, R.id.single_textview2, R.id.single_textview3, R.id.single_textview4, R.id.single_textview5};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void backgroundLocationIsKeptOfflineAndSentOnline() throws Exception {
        Intent start = new Intent().putExtra("userid", "SALES1").putExtra("companyid", "2");
        Robolectric.buildService(MyLocationService_GPSProvider.class, start).create().startCommand(0, 1);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        moveTo(18.52, 73.85);
        UserDataSource log = new UserDataSource(RuntimeEnvironment.getApplication());
        log.open();
        waitFor(() -> log.getAllGpslog_Count() == 1);
        assertEquals("18.52", log.getAllGpslog().get(0).getLatitude());
        log.close();

        shadowOf(connectivity).setActiveNetworkInfo(network);
        moveTo(19.07, 72.87);
        waitFor(() -> {
            try {
                return "1".equals(standIn.value("SELECT COUNT(*) FROM userlocation"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("{companyid=2, userid=SALES1, latitude=19.07, longitude=72.87}",
                standIn.rows("SELECT companyid, userid, latitude, longitude FROM userlocation").get(0).toString());
    }
}
