package com.lanrilin.met;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MenusTest extends StandInTest {
    static final String ALL_RIGHTS = ",RULE_ADMIN,RULE_ACTIVITY,RULE_MCOLLECTION,RULE_TASK,RULE_VISITS,RULE_COMPLAINTS,RULE_LEVEL1AUTHORIZER,"
            + "RULE_LEVEL2AUTHORIZER,RULE_LEVEL3AUTHORIZER,RULE_EXPENSES,RULE_BOOKING,RULE_COMPTRACKING,RULE_REPORTS,RULE_NOTIFICATION,RULE_ALLGROUPS,RULE_COMPANYSERVICE,";

    /** Taps each tile of the menu's grid in turn: each shows its label and opens the screen at the same index. */
    static void tilesOpen(Activity menu, GridView grid, String[] labels, Class<?>... screens) {
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(labels.length, grid.getAdapter().getCount());
        View cell = null;
        for (int i = 0; i < labels.length; i++) {
            // each cell after the first is the previous one, recycled as when the grid scrolls
            cell = grid.getAdapter().getView(i, cell, grid);
            TextView label = (TextView) cell.findViewById(R.id.textview_single);
            assertEquals(labels[i], label.getText().toString());
            assertEquals(View.VISIBLE, label.getVisibility());
            grid.performItemClick(null, i, i);
            waitForStart(menu, screens[i]);
        }
    }

    static <T extends Activity> T menu(Class<T> menu) {
        return Robolectric.buildActivity(menu).setup().get();
    }

    @Test
    public void otherMenusOpenTheirScreens() throws Exception {
        session("ADMIN1", 2, ALL_RIGHTS);
        ApplicationRuntimeStorage.groupid = "1";
        standIn.update("INSERT INTO ordersetting(companyid, groupid, authlevel) VALUES (2, '1', '2')");
        Menu_grid main = menu(Menu_grid.class);
        tilesOpen(main, main.findViewById(R.id.gridView), new String[]{"Activity", "Task", "Visits", "Collections", "Expences", "Competitor Tracker",
                "Add Order", "Complaints", "Notification", "Reports", "My Profile", "About us"}, Listofsalesactivities.class, Tasklist.class,
                Listofvisits.class, Listofcollection.class, AddExpencelist.class, Listofcompetitors.class, Listofcustomersforreport.class,
                Mdcomplaintlist.class, Notificationlist.class, Reportsgrid.class, Myprofile.class, Aboutus.class);
        // the other menus show every tile whatever the rights (complaints' among them)
        ApplicationRuntimeStorage.AccessRights = ",RULE_BOOKING,RULE_LEVEL2AUTHORIZER,";
        Servicegrid service = menu(Servicegrid.class);
        tilesOpen(service, service.findViewById(R.id.gridView), new String[]{"Activity", "Task", "Visits", "Collections", "Expences", "Competitor Tracker"},
                Listofsalesactivities.class, Tasklist.class, Listofvisits.class, Listofcollection.class, AddExpencelist.class, Listofcompetitors.class);
        Competitorgrid competitors = menu(Competitorgrid.class);
        tilesOpen(competitors, competitors.findViewById(R.id.gridView), new String[]{"Brand Wise", "Product Wise", "Subject Wise", "Region Wise"},
                Competitoreport1.class, Competitoreport1.class, Competitoreport1.class, Competitoreport1.class);
        Inventorygrid orders = menu(Inventorygrid.class);
        tilesOpen(orders, orders.findViewById(R.id.gridView), new String[]{"Add Order", "Order Authorization", "Order Reports", "Dispatched Order"},
                Listofcustomersforreport.class, Listoforderauthlevel.class, Orderreport1.class, Listofdispatchedorder.class);
        Settingsgrid settings = menu(Settingsgrid.class);
        tilesOpen(settings, settings.findViewById(R.id.gridView), new String[]{"Customer Master", "Authorization"},
                Listofcustomers.class, Addauthorisation.class);
        Reportsgrid reports = menu(Reportsgrid.class);
        tilesOpen(reports, reports.findViewById(R.id.gridView), new String[]{"Activity", "Task", "Visits", "Collections", "Expences",
                "Competitor Tracker", "Order", "Billing", "Service", "Report", "CheckIN/OUT"}, Activityreport1.class, Taskactivity1.class,
                Visitreport1.class, Collectionreport1.class, Expencereports1.class, Competitoreport1.class, Orderreport1.class,
                Billingreport1.class, Servicereport1.class, Reportcard.class, Listofcheckreport.class);
    }

    static void denied(String message) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(message, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** Authorisation needs a level set for the group; dispatched orders need the right of the group's level. */
    @Test
    public void orderMenuChecksTheAuthorisationLevel() throws Exception {
        session("ADMIN1", 2, ",RULE_BOOKING,RULE_LEVEL1AUTHORIZER,");
        ApplicationRuntimeStorage.groupid = "1";
        Inventorygrid orders = menu(Inventorygrid.class);
        GridView grid = orders.findViewById(R.id.gridView);
        grid.performItemClick(null, 1, 1);
        denied("Sorry Access Denied!Change Authorisation Level Setting");

        standIn.update("INSERT INTO ordersetting(companyid, groupid, authlevel) VALUES (2, '1', '2')");
        ShadowDialog.reset();
        grid.performItemClick(null, 3, 3);
        denied("Sorry Access Denied!Check Authorisation Level Setting");
        assertNull(shadowOf(orders).getNextStartedActivity());

        ApplicationRuntimeStorage.groupid = "0";
        grid.performItemClick(null, 1, 1);
        waitForToast("Select Group");
        grid.performItemClick(null, 3, 3);
        waitForToast("Select Group");
    }

    /** The main menu registers a stored alert key; the reply is kept as its status. */
    @Test
    public void mainMenuRegistersTheStoredAlertKey() throws Exception {
        session("SALES1", 2, ",RULE_ACTIVITY,RULE_VISITS,");
        android.content.SharedPreferences prefs = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", 0);
        prefs.edit().putString("FCMKEY", "key-1").commit();
        menu(Menu_grid.class);
        waitForToast("App Registered for Alerts.");
        assertEquals("key-1", standIn.value("SELECT fcmkey FROM users WHERE userid = 'SALES1'"));
        assertEquals("1", prefs.getString("FCM_REG_STATUS", "0"));
    }
}
