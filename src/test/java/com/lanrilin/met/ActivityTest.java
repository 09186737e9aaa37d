package com.lanrilin.met;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ActivityTest extends StandInTest {

    @Before
    public void signedIn() {
        session("ADMIN1", 2, ",RULE_ADMIN,RULE_SHOW_GOOGLE_MAP,");
        ApplicationRuntimeStorage.Groupid = "1";
    }

    private static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

    /** The text of a view in a list row as the list's adapter draws it. */
    private static String row(Activity screen, int position, int id) {
        return ((TextView) rowView(screen, position).findViewById(id)).getText().toString();
    }

    private String stored(String sql) {
        try {
            return standIn.value(sql);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static View rowView(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    private static int rows(Activity screen) {
        return ((ListView) screen.findViewById(R.id.listview)).getAdapter().getCount();
    }

    private static <T extends Activity> T open(Activity from, Class<T> target) {
        return open(target, waitForStart(from, target));
    }

    private static GoogleMap map(FragmentActivity screen) {
        return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).map;
    }

    private static List<Float> hues(GoogleMap map) {
        List<Float> hues = new ArrayList<>();
        for (Marker m : map.markers) {
            hues.add(m.icon.hue);
        }
        return hues;
    }

    /** A day of ADMIN1 as the app sends it: two locations, an activity at a place, one more location. */
    private static void sentDay() {
        CallSoap app = new CallSoap();
        app.GetDealerLocation(2, "ADMIN1", "73.8567", "18.5204", "Shivaji Nagar", TODAY, "09:05 AM");
        app.SaveUSerActivity(2, "ADMIN1", TODAY, "0", "ADMIN1", TODAY, "73.8600", "18.5300", "Deccan", "Shree Dairy", "Pune",
                "Order talk", "10:15 AM", "Interested", "", "2");
        app.GetDealerLocation(2, "ADMIN1", "73.8700", "18.5400", "Kothrud", TODAY, "11:40 AM");
    }

    @Test
    public void offlineActivitiesAreAddedEditedUploadedAndDeleted() throws Exception {
        ActivityController<Offlistactivity> controller = Robolectric.buildActivity(Offlistactivity.class).setup();
        Offlistactivity list = controller.get();
        click(list, R.id.fab);
        Offaddactivity add = open(list, Offaddactivity.class);
        type(add, R.id.etxcity, "Pune");
        type(add, R.id.etxarea, "Shree Dairy");
        type(add, R.id.etxdetail, "Order talk");
        click(add, R.id.btnsave);
        assertNotNull(((TextView) add.findViewById(R.id.etxresult)).getError());
        type(add, R.id.etxresult, "Interested");
        click(add, R.id.btnsave);
        waitForToast("Data Saved");
        controller.pause().resume();
        assertEquals("ServerId : 0", row(list, 0, R.id.single_textviewservid));

        click(list, R.id.btnupload);
        waitFor(() -> row(list, 0, R.id.single_textviewservid).equals("ServerId : 1"));
        assertEquals("[{userid=ADMIN1, activitydate=" + TODAY + ", visitplace=Pune, name=Shree Dairy, workdetails=Order talk, results=Interested}]",
                standIn.rows("SELECT userid, activitydate, visitplace, name, workdetails, results FROM useractivity").toString());

        clickRow(list, R.id.listview, 0, false);
        Offupdateactivity edit = open(list, Offupdateactivity.class);
        type(edit, R.id.etxdetail, "Order booked");
        click(edit, R.id.btnsave);
        waitForToast("Data Updated");
        controller.pause().resume();
        click(list, R.id.btnupload);
        waitFor(() -> "Order booked".equals(stored("SELECT workdetails FROM useractivity WHERE id = 1")));
        assertEquals("1", standIn.value("SELECT COUNT(*) FROM useractivity"));

        clickRow(list, R.id.listview, 0, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Data Deleted");
        assertEquals(0, rows(list));
    }

    @Test
    public void onlineActivityOfTheDayIsAddedAndViewed() {
        Intent intent = new Intent().putExtra("udislayname", "ADMIN1 Asha Admin").putExtra("dealercode", "").putExtra("mobileno", "");
        ActivityController<Listofsalesactivities> controller = Robolectric.buildActivity(Listofsalesactivities.class, intent).setup();
        Listofsalesactivities list = controller.get();
        waitFor(() -> text(list, R.id.txttotal).equals("Total Activity Count=0"));
        click(list, R.id.fab);
        AddDailySale add = open(list, AddDailySale.class);
        type(add, R.id.etxcity, "Pune");
        type(add, R.id.etxarea, "Shree Dairy");
        type(add, R.id.etxdetail, "Demo of paneer");
        type(add, R.id.etxresult, "Order next week");
        click(add, R.id.btnsave);
        waitForToast("Data Saved");
        controller.pause().resume();
        waitFor(() -> text(list, R.id.txttotal).equals("Total Activity Count=1"));

        clickRow(list, R.id.listview, 0, false);
        AddDailySale view = open(list, AddDailySale.class);
        waitFor(() -> text(view, R.id.etxdetail).equals("Demo of paneer"));
        assertEquals("Pune", text(view, R.id.etxcity));
        assertEquals(View.GONE, view.findViewById(R.id.btnsave).getVisibility());
    }

    @Test
    public void routeMapAndActivityMapShowTheDayTheAppSent() {
        sentDay();
        refuseNetworkOnMainThread();
        Intent intent = new Intent().putExtra("strdate", TODAY).putExtra("dealercode", "ADMIN1");
        MapsActivity route = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        waitFor(() -> map(route) != null && map(route).markers.size() == 3);
        GoogleMap map = map(route);
        assertEquals("[" + BitmapDescriptorFactory.HUE_RED + ", " + BitmapDescriptorFactory.HUE_YELLOW + ", " + BitmapDescriptorFactory.HUE_GREEN + "]",
                hues(map).toString());
        assertEquals("Location: Deccan", map.markers.get(1).getTitle());
        assertEquals(3, map.polylines.get(0).points.size());
        assertEquals(18.54, map.target.latitude, 1e-9);
        click(route, R.id.btn_refresh);
        settle();
        assertEquals(1, map.polylines.size());
        assertEquals(3, map.markers.size());

        ApplicationRuntimeStorage.groupid = "1";
        Intent pins = new Intent().putExtra("code", "ADMIN1").putExtra("selecteddate", TODAY).putExtra("flag", "1").putExtra("strusername", "Asha");
        Activitymap activities = Robolectric.buildActivity(Activitymap.class, pins).setup().get();
        waitFor(() -> map(activities).markers.size() == 3);
        assertEquals("[" + BitmapDescriptorFactory.HUE_BLUE + ", " + BitmapDescriptorFactory.HUE_RED + ", " + BitmapDescriptorFactory.HUE_BLUE + "]",
                hues(map(activities)).toString());
        assertEquals("Asha", map(activities).markers.get(1).getTitle());
    }

    @Test
    public void teamConclusionSummaryOpensOneUsersDayTrackInHourlySlots() throws Exception {
        sentDay();
        DayConclusionSuumary summary = Robolectric.buildActivity(DayConclusionSuumary.class, new Intent().putExtra("ctype_", "5")).setup().get();
        waitFor(() -> text(summary, R.id.txtcount).equals("Total No of Records = 2"));
        assertEquals("Asha Admin 1 2 0", row(summary, 0, R.id.single_textviewname) + " " + row(summary, 0, R.id.single_textviewcity)
                + " " + row(summary, 0, R.id.single_textviewmobile) + " " + row(summary, 0, R.id.single_textviewadd));
        assertEquals("1 2 0", text(summary, R.id.txtactivity) + " " + text(summary, R.id.txtgps) + " " + text(summary, R.id.txtnogps));

        clickRow(summary, R.id.listview, 0, false);
        Daytrackreport track = open(summary, Daytrackreport.class);
        waitFor(() -> rows(track) == 24 && text(track, R.id.data1_End).equals("11:40 AM"));
        assertEquals("11 10:00 - 11:00 Order talk Interested Deccan", row(track, 10, R.id.tname) + " " + row(track, 10, R.id.time) + " "
                + row(track, 10, R.id.txtactivity) + " " + row(track, 10, R.id.txtresult) + " " + row(track, 10, R.id.txtgps));
        assertEquals("09:05 AM", text(track, R.id.data1_start));
        assertEquals("Shivaji Nagar -> Pune -> Kothrud", text(track, R.id.data1_track));

        click(track, R.id.btncoll);
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + silent.getLocalPort());
            ActivityController<ListOfDealers> dealers = Robolectric.buildActivity(ListOfDealers.class, waitForStart(track, ListOfDealers.class)).setup();
            android.app.Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            dealers.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void activityReportGoesFromUsersToDaysToOneDate() {
        sentDay();
        Activityreport1 users = Robolectric.buildActivity(Activityreport1.class).setup().get();
        waitFor(() -> text(users, R.id.txtcount).equals("Total No of Records = 2"));
        assertEquals("Asha Admin 1 1 0", row(users, 0, R.id.single_textviewname) + " " + row(users, 0, R.id.single_textviewadd)
                + " " + row(users, 0, R.id.single_textviewcity) + " " + row(users, 0, R.id.single_textviewmobile));

        clickRow(users, R.id.listview, 0, false);
        Activityreport2 days = open(users, Activityreport2.class);
        waitFor(() -> text(days, R.id.txtcount).equals("Total No of Records = 1"));
        assertEquals(TODAY + " 1 2.66 km", row(days, 0, R.id.single_textviewname) + " " + row(days, 0, R.id.single_textviewmobile)
                + " " + row(days, 0, R.id.single_textviewkm));
        clickRow(days, R.id.listview, 0, false);
        assertEquals("Asha Admin", waitForStart(days, Daytrackreport.class).getStringExtra("udislayname"));

        clickRow(days, R.id.listview, 0, true);
        Activityreport3 date = open(days, Activityreport3.class);
        waitFor(() -> rows(date) == 1);
        assertEquals("Order talk Pune Shree Dairy", row(date, 0, R.id.single_textviewname) + " " + row(date, 0, R.id.single_textviewcity)
                + " " + row(date, 0, R.id.single_textviewmobile));
        click(date, R.id.imgloc);
        Activitymap pins = open(date, Activitymap.class);
        waitFor(() -> map(pins) != null && !map(pins).markers.isEmpty());
        assertEquals("Asha Admin", map(pins).markers.get(0).getTitle());
    }

    @Test
    public void marketingTeamTodayAndTheGroupMap() throws Exception {
        standIn.update("UPDATE users SET region = 'West' WHERE userid = 'SALES1'");
        ActivityController<Marketinglist> controller = Robolectric.buildActivity(Marketinglist.class).setup();
        Marketinglist team = controller.get();
        waitFor(() -> rows(team) == 1);
        assertEquals(View.GONE, rowView(team, 0).findViewById(R.id.txt_gpscity).getVisibility());

        new CallSoap().GetDealerLocation(2, "SALES1", "73.8700", "18.5400", "Kothrud", TODAY, "11:40 AM");
        controller.pause().resume();
        waitFor(() -> row(team, 0, R.id.txt_gpscity).equals("CITY:Kothrud"));
        assertEquals("SALES1 Sunil Sales", row(team, 0, R.id.single_textviewname));

        click(team, R.id.fab1);
        Groupmaps group = open(team, Groupmaps.class);
        waitFor(() -> map(group) != null && map(group).markers.size() == 1);
        assertEquals("SALES1_Sunil Sales", map(group).markers.get(0).getTitle());
        assertTrue(map(group).markers.get(0).getSnippet().endsWith("Region: West"));
        assertEquals(BitmapDescriptorFactory.HUE_RED, map(group).markers.get(0).icon.hue, 0);
    }

    @Test
    public void offlineActivityStaysPendingWhenTheUploadFails() throws Exception {
        Offaddactivity add = Robolectric.buildActivity(Offaddactivity.class).setup().get();
        for (int id : new int[] {R.id.etxcity, R.id.etxarea, R.id.etxdetail, R.id.etxresult}) {
            type(add, id, "Pune");
        }
        click(add, R.id.btnsave);
        waitForToast("Data Saved");
        standIn.update("DROP TABLE useractivity");
        Offlistactivity list = Robolectric.buildActivity(Offlistactivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("ServerId : 0", row(list, 0, R.id.single_textviewservid));
    }

    private static AddConclusion conclusion(String user, String date) {
        Intent intent = new Intent().putExtra("udislayname", user).putExtra("dealercode", user).putExtra("cdate", date);
        return Robolectric.buildActivity(AddConclusion.class, intent).setup().get();
    }

    @Test
    public void dayConclusionIsSavedAndReadBackForOwnAndTeamMember() throws Exception {
        AddConclusion own = conclusion("ADMIN1", "05/03/2026");
        assertEquals("", text(own, R.id.txtdetails));
        type(own, R.id.txtdetails, "Visited three dairies");
        click(own, R.id.btnsubmit);
        waitForToast("Conclusion Saved");
        AddConclusion member = conclusion("SALES1", "05/03/2026");
        type(member, R.id.txtdetails, "Met the Pune dealers");
        click(member, R.id.btnsubmit);
        waitForToast("Conclusion Saved");

        assertEquals("[{userid=ADMIN1, details=Visited three dairies, byteam=0}, {userid=SALES1, details=Met the Pune dealers, byteam=1}]",
                standIn.rows("SELECT userid, details, byteam FROM dayconclusion WHERE cdate = '05/03/2026' ORDER BY userid").toString());
        assertEquals("Visited three dairies", text(conclusion("ADMIN1", "05/03/2026"), R.id.txtdetails));
        assertEquals("Met the Pune dealers", text(conclusion("SALES1", "05/03/2026"), R.id.txtdetails));
        assertEquals("", text(conclusion("SALES1", "06/03/2026"), R.id.txtdetails));
    }
}
