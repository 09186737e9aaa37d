package com.lanrilin.met;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VisitsTest extends StandInTest {
    private final String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

    @Before
    public void signedIn() throws Exception {
        session("SALES1", 2, ",RULE_ACTIVITY,RULE_VISITS,");
        ApplicationRuntimeStorage.groupid = "1";
        ApplicationRuntimeStorage.GPS_Latitude = 18.52;
        ApplicationRuntimeStorage.GPS_Longitude = 73.85;
        ApplicationRuntimeStorage.GPS_CityName = "Pune";
        standIn.update("INSERT INTO taluka(companyid, name, userid) VALUES (2, 'North Route', 'ADMIN1'), (2, 'South Route', 'ADMIN1')");
        standIn.update("INSERT INTO countertype(companyid, name) VALUES (2, 'Dairy Booth')");
    }

    /** The view of a list's row, as the list shows it. */
    private static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        waitFor(() -> list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(Activity screen, int listId, int position, int id) {
        return ((TextView) row(screen, listId, position).findViewById(id)).getText().toString();
    }

    /** Types a name on an add screen (route, counter type, area, region), adds it and sees it listed. */
    private static void addAndSee(Activity screen, String name) {
        type(screen, R.id.txtdetails, name);
        click(screen, R.id.btnsubmit);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0
                && name.equals(rowText(screen, R.id.listview, list.getAdapter().getCount() - 1, R.id.single_textviewcity)));
    }

    @Test
    public void addAVisitSeeItTodayUploadAndDeleteIt() throws Exception {
        ActivityController<Listofvisits> controller = Robolectric.buildActivity(Listofvisits.class).setup();
        Listofvisits list = controller.get();
        click(list, R.id.fabadd);
        Addvisits form = open(Addvisits.class, waitForStart(list, Addvisits.class));
        pick(form, R.id.spnCountercode2, "South Route");
        pick(form, R.id.spnCountercode1, "Dairy Booth");
        pick(form, R.id.spntype, "Negative");
        type(form, R.id.nametxt, "Gokul Stores");
        type(form, R.id.etxadd, "Station Road");
        type(form, R.id.etxmobile, "9822000001");
        click(form, R.id.btnsave);
        assertEquals("Required", String.valueOf(((EditText) form.findViewById(R.id.etxcomment)).getError()));
        type(form, R.id.etxcomment, "Wants 20 crates");
        click(form, R.id.btnsave);
        waitForToast("Data Saved");

        controller.pause().resume();
        settle();
        click(list, R.id.btntoday);
        assertEquals("Gokul Stores", rowText(list, R.id.listview, 0, R.id.single_textviewname));
        assertEquals("0", rowText(list, R.id.listview, 0, R.id.single_textviewservid));
        click(list, R.id.btnupload);
        waitFor(() -> !"0".equals(rowText(list, R.id.listview, 0, R.id.single_textviewservid)));
        String vid = standIn.value("SELECT vid FROM visit");
        assertEquals(vid, rowText(list, R.id.listview, 0, R.id.single_textviewservid));
        assertEquals(0xFFCCFF99, ((ColorDrawable) row(list, R.id.listview, 0).findViewById(R.id.llout).getBackground()).getColor());
        assertEquals("[{userid=SALES1, vdatestr=" + today + ", vname=Gokul Stores, refby=South Route, rating=1, visitcategory=2,"
                + " needfollowup=1, latitude=18.52, longitude=73.85}]", standIn.rows("SELECT userid, vdatestr, vname, refby, rating,"
                + " visitcategory, needfollowup, latitude, longitude FROM visit").toString());

        clickRow(list, R.id.listview, 0, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Data Deleted");
        assertEquals("0", standIn.value("SELECT COUNT(*) FROM visit"));
        assertEquals(0, new DatabaseHelpervisit(list).getAllData1("SALES1").getCount());
    }

    @Test
    public void routesCounterTypesAreasAndRegionsAreAddedAndListed() throws Exception {
        Activity routes = Robolectric.buildActivity(Addpostaluka.class).setup().get();
        addAndSee(routes, "East Route");
        Activity types = Robolectric.buildActivity(Addpostype.class).setup().get();
        addAndSee(types, "Sweet Shop");
        Activity regions = Robolectric.buildActivity(Addregion.class).setup().get();
        addAndSee(regions, "West Region");
        assertTrue(ApplicationRuntimeStorage.REGION_JSON.contains("\"RegionName\":\"West Region\""));
        Activity areas = Robolectric.buildActivity(Addposcity.class).setup().get();
        pick(areas, R.id.spntaluka, "East Route");
        addAndSee(areas, "Market Yard");
        assertEquals("[{name=Market Yard, route=East Route}]",
                standIn.rows("SELECT c.name, t.name AS route FROM city c JOIN taluka t ON t.id = c.talukaid").toString());

        // an add that the service refuses is not shown as added
        for (String table : new String[]{"taluka", "countertype", "region", "city"}) {
            standIn.update("ALTER TABLE " + table + " RENAME TO " + table + "_away");
        }
        for (Activity screen : new Activity[]{routes, types, regions, areas}) {
            type(screen, R.id.txtdetails, "Refused");
            click(screen, R.id.btnsubmit);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && "Data not Saved".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message)));
            answerDialog(DialogInterface.BUTTON_POSITIVE);
        }
    }

    private static final String VISIT = "INSERT INTO visit(companyid, userid, vdatestr, vname, vaddress, mobile, comment, rating,"
            + " needfollowup, refby, visitcategory) VALUES ";

    @Test
    public void followUpAVisitFromTheOldRecordsOfARoute() throws Exception {
        standIn.update(VISIT + "(2, 'SALES1', '01/12/2026', 'Gokul Stores', 'Station Road', '9822000001', 'Call back', '1', '1', 'North Route', '1'),"
                + " (2, 'SALES1', '02/12/2026', 'Anand Dairy', 'Camp', '9822000002', 'No stock', '1', '1', 'South Route', '2')");
        Listofvisits list = Robolectric.buildActivity(Listofvisits.class).setup().get();
        settle();
        pick(list, R.id.spnCountercode2, "South Route");
        settle();
        assertEquals(1, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals("Negative", rowText(list, R.id.listview, 0, R.id.single_textviewservid));
        clickRow(list, R.id.listview, 0, false);
        Addvisits form = open(Addvisits.class, waitForStart(list, Addvisits.class));
        settle();
        assertEquals("South Route", text(form, R.id.hidden_routetext));
        assertEquals("Negative", text(form, R.id.visittypename_id));
        assertEquals(View.GONE, form.findViewById(R.id.spntype).getVisibility());
        assertEquals("Anand Dairy", text(form, R.id.nametxt));
        type(form, R.id.etxcomment, "Booked 10 crates");
        click(form, R.id.btnsave);
        waitForToast("Data Saved");
        Cursor saved = new DatabaseHelpervisit(form).getAllData1("SALES1");
        assertTrue(saved.moveToFirst());
        String cid = standIn.value("SELECT vid FROM visit WHERE vname = 'Anand Dairy'");
        assertEquals("Anand Dairy|6_" + cid + "|South Route|Camp|9822000002|Booked 10 crates|" + today, saved.getString(2) + "|"
                + saved.getString(3) + "|" + saved.getString(4) + "|" + saved.getString(5) + "|" + saved.getString(6) + "|"
                + saved.getString(7) + "|" + saved.getString(1));
    }

    @Test
    public void editAVisitFromTodaysListAndSendIt() throws Exception {
        new DatabaseHelpervisit(RuntimeEnvironment.getApplication()).insertData(today, "Gokul Stores", "1", "North Route", "Station Road",
                "9822000001", "Call back", "0", "1", "", "73.85", "18.52", "Pune", "2", "SALES1", "0");
        Listofvisits list = Robolectric.buildActivity(Listofvisits.class).setup().get();
        settle();
        click(list, R.id.btntoday);
        clickRow(list, R.id.listview, 0, false);
        Addvisitsupdate form = open(Addvisitsupdate.class, waitForStart(list, Addvisitsupdate.class));
        settle();
        assertEquals("North Route", ((Spinner) form.findViewById(R.id.etxname)).getSelectedItem().toString());
        assertEquals("Positive", ((Spinner) form.findViewById(R.id.spntype)).getSelectedItem().toString());
        pick(form, R.id.spntype, "Ideal");
        type(form, R.id.etxcomment, "Booked 10 crates");
        standIn.update("ALTER TABLE visit RENAME TO visit_away");
        click(form, R.id.btnsaveserv);
        waitForToast("Data not Updated");
        assertFalse(form.isFinishing());
        standIn.update("ALTER TABLE visit_away RENAME TO visit");
        click(form, R.id.btnsaveserv);
        waitForToast("Data Updated");
        assertEquals("[{vid=1, vname=Gokul Stores, refby=North Route, visitcategory=3, comment=Booked 10 crates, rating=1.0,"
                + " needfollowup=0, latitude=18.52, longitude=73.85}]", standIn.rows("SELECT vid, vname, refby, visitcategory, comment, rating,"
                + " needfollowup, latitude, longitude FROM visit").toString());
    }

    @Test
    public void visitReportCountsPerUserAndTheVisitsBehindACount() throws Exception {
        session("ADMIN1", 2, ",RULE_ADMIN,RULE_REPORTS,");
        String first = "01" + today.substring(2);
        standIn.update(VISIT + "(2, 'SALES1', ?, 'Gokul Stores', 'Station Road', '9822000001', 'Call back', '4', '1', 'North Route', '1'),"
                + " (2, 'SALES1', ?, 'Anand Dairy', 'Camp', '9822000002', 'No stock', '2', '0', 'South Route', '2'),"
                + " (2, 'SALES1', ?, 'Om Sweets', 'Peth', '9822000003', 'Closed', '3', '1', 'South Route', '3'),"
                + " (2, 'SALES1', '15/01/2020', 'Old Shop', 'Peth', '9822000004', 'Old', '3', '1', 'South Route', '3'),"
                + " (2, 'ADMIN1', ?, 'Ravi Traders', 'Camp', '9822000005', 'Met owner', '5', '0', 'North Route', '1')", first, today, today, today);
        Visitreport1 report = Robolectric.buildActivity(Visitreport1.class).setup().get();
        waitFor(() -> "Total No of Records = 2".equals(text(report, R.id.txtcount)));
        assertEquals("4 2 2 1 1", text(report, R.id.txtvisit) + " " + text(report, R.id.txtfollowup) + " " + text(report, R.id.txtpos)
                + " " + text(report, R.id.txtneg) + " " + text(report, R.id.txtideol));
        View sales = row(report, R.id.listview, 1);
        int[] counts = {R.id.single_textviewname, R.id.single_textviewvisitcount, R.id.single_textviewfollowupcount,
                R.id.single_textviewpositive, R.id.single_textviewnegative, R.id.single_textviewidel};
        StringBuilder shown = new StringBuilder();
        for (int id : counts) {
            shown.append(((TextView) sales.findViewById(id)).getText()).append(' ');
        }
        assertEquals("SALES1 3 2 1 1 1 ", shown.toString());

        assertTrue(sales.findViewById(R.id.single_textviewfollowupcount).performClick());
        Visitreport2 detail = open(Visitreport2.class, waitForStart(report, Visitreport2.class));
        settle();
        assertEquals(2, ((ListView) detail.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals("Gokul Stores", rowText(detail, R.id.listview, 0, R.id.single_textviewname));
        assertEquals("Om Sweets", rowText(detail, R.id.listview, 1, R.id.single_textviewname));
        assertEquals(4.0f, ((android.widget.RatingBar) row(detail, R.id.listview, 0).findViewById(R.id.single_textviewpositive)).getRating(), 0);
    }

    @Test
    public void anUploadTheServiceFailsLeavesTheVisitUnsent() throws Exception {
        new DatabaseHelpervisit(RuntimeEnvironment.getApplication()).insertData(today, "Gokul Stores", "1", "North Route", "Station Road",
                "9822000001", "Call back", "0", "1", "", "73.85", "18.52", "Pune", "2", "SALES1", "0");
        standIn.update("ALTER TABLE visit RENAME TO visit_away");
        Listofvisits list = Robolectric.buildActivity(Listofvisits.class).setup().get();
        settle();
        click(list, R.id.btntoday);
        assertEquals("0", rowText(list, R.id.listview, 0, R.id.single_textviewservid));
        assertEquals(0xFFFFD9D9, ((ColorDrawable) row(list, R.id.listview, 0).findViewById(R.id.llout).getBackground()).getColor());
        standIn.update("ALTER TABLE visit_away RENAME TO visit");
        click(list, R.id.btnupload);
        waitFor(() -> "1".equals(rowText(list, R.id.listview, 0, R.id.single_textviewservid)));
    }

    @Test
    public void deleteInListModeDeletesOnTheServiceAndAVisitTheServiceLacksStays() throws Exception {
        standIn.update(VISIT + "(2, 'SALES1', '01/12/2026', 'Gokul Stores', 'Station Road', '9822000001', 'Call back', '1', '1', 'North Route', '1')");
        new DatabaseHelpervisit(RuntimeEnvironment.getApplication()).insertData(today, "Anand Dairy", "2", "South Route", "Camp",
                "9822000002", "No stock", "0", "1", "", "73.85", "18.52", "Pune", "2", "SALES1", "99");
        Listofvisits list = Robolectric.buildActivity(Listofvisits.class).setup().get();
        settle();
        click(list, R.id.btnoldlist);
        settle();
        assertEquals("Gokul Stores", rowText(list, R.id.listview, 0, R.id.single_textviewname));
        clickRow(list, R.id.listview, 0, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("SUCCESS");
        assertEquals("0", standIn.value("SELECT COUNT(*) FROM visit"));

        click(list, R.id.btntoday);
        clickRow(list, R.id.listview, 0, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("VISIT NOT FOUND");
        assertEquals(1, new DatabaseHelpervisit(list).getAllData1("SALES1").getCount());
    }
}
