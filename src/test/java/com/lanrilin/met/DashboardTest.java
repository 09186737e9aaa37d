package com.lanrilin.met;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DashboardTest extends StandInTest {
    private final String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    private static GetCurrentLocation home(String userid, String rights) {
        session(userid, 2, rights);
        ApplicationRuntimeStorage.groupid = "1";
        return Robolectric.buildActivity(GetCurrentLocation.class).setup().get();
    }

    private static void select(GetCurrentLocation home, int tab) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(tab).select();
        waitFor(() -> true);
    }

    @Test
    public void homeShowsItsTabs() {
        GetCurrentLocation home = home("SALES1", ",RULE_ACTIVITY,RULE_VISITS,");
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        String[] titles = {"Dashboard", "Menu", "My Target", "Feedback", "Check IN/OUT"};
        Class<?>[] fragments = {Graphactivity.class, Admingridfrag.class, Mytarget.class, Listoffeedback.class, Listofcheck.class};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            select(home, i);
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals(fragments[i], shown.getClass());
        }
    }

    @Test
    public void dashboardShowsTheDaysCountsAndGroupsAndSendsTheOfflineLocations() throws Exception {
        standIn.update("INSERT INTO useractivity(companyid, userid, activitydate) VALUES (2, 'SALES1', ?)", today);
        standIn.update("INSERT INTO visit(companyid, userid, vdatestr, vname) VALUES (2, 'SALES1', ?, 'Shree Dairy'), (2, 'ADMIN1', ?, 'Shree Dairy')", today, today);
        standIn.update("INSERT INTO collection(companyid, userid, cdatestr, pname, ctype, amount) VALUES (2, 'SALES1', ?, 'Shree Dairy', 'Cash', 500)", today);
        UserDataSource log = new UserDataSource(RuntimeEnvironment.getApplication());
        log.open();
        log.InsertGpsLocation("73.85", "18.52", "G.Pune", today, "10:15 AM");
        log.InsertGpsLocation("73.86", "18.53", "G.Pune", today, "10:45 AM");
        log.close();

        ApplicationRuntimeStorage.groupid = "0";
        waitForStart(signIn("ADMIN1", "admin123", false), Paymentlist.class);
        GetCurrentLocation home = Robolectric.buildActivity(GetCurrentLocation.class).setup().get();
        waitForToast(" OFFLINE LOCATION COUNT :  2");
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.data4).equals("1"));
        assertEquals("1 2 0 1", text(home.getWindow().getDecorView(), R.id.data1) + " " + text(home.getWindow().getDecorView(), R.id.data2)
                + " " + text(home.getWindow().getDecorView(), R.id.data3) + " " + text(home.getWindow().getDecorView(), R.id.data4));
        waitFor(() -> {
            try {
                return "2".equals(standIn.value("SELECT COUNT(*) FROM userlocation WHERE userid = 'ADMIN1' AND locationdate = ?", today));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        log.open();
        waitFor(() -> log.getAllGpslog().isEmpty());
        log.close();

        ListView groups = (ListView) home.findViewById(R.id.listview);
        waitFor(() -> groups.getAdapter().getCount() == 1);
        View row = groups.getAdapter().getView(0, null, groups);
        assertEquals("Main Group 1 1 0 1", text(row, R.id.txttitle) + " " + text(row, R.id.txtuser) + " " + text(row, R.id.txtcustomer)
                + " " + text(row, R.id.txtactive) + " " + text(row, R.id.txtinactive));

        // the pie's touch reads the pie the adapter built last: touch before the looper runs again
        View pie = row.findViewById(R.id.mySimplePieChart);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        long now = SystemClock.uptimeMillis();
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pie.getWidth() / 2f, pie.getHeight() / 2f, 0));
        Intent drill = waitForStart(home, SimplePieChartActivity.class);
        click(home, R.id.llact);
        Intent report = waitForStart(home, Activityreport1.class);
        assertEquals("1 " + today, report.getStringExtra("dashtype") + " " + report.getStringExtra("dashdate"));
        SimplePieChartActivity chart = Robolectric.buildActivity(SimplePieChartActivity.class, drill).setup().get();
        assertEquals("Main Group", text(chart.getWindow().getDecorView(), R.id.txt_groupname));
        StringBuilder segments = new StringBuilder();
        for (com.androidplot.pie.Segment segment : chart.pie.getRegistry().getSeriesList()) {
            segments.append(segment.getTitle()).append(';');
        }
        assertEquals("InActive : 1;Active : 0;", segments.toString());
    }

    @Test
    public void adminMenuShowsTheTilesOfTheUsersRights() {
        GetCurrentLocation home = home("ADMIN1", MenusTest.ALL_RIGHTS);
        select(home, 1);
        MenusTest.tilesOpen(home, home.findViewById(R.id.gridView), new String[]{"Activity", "Task", "Visits", "Collections", "Expences",
                "Competitor Tracker", "Order & Authorization", "Services", "Reports", "Complaints", "Notification", "Check IN", "Check OUT",
                "Group Chat", "Travel Expences", "Sale Point", "Service Logger", "Leave Master", "Settings"}, Offlistactivity.class,
                Tasklist.class, Listofvisits.class, Listofcollection.class, AddExpencelistnorm.class, Listofcompetitors.class, Inventorygrid.class,
                Listofcustomersforreport.class, Reportsgrid.class, Mdcomplaintlist.class, Notificationlist.class, AddcheckIN.class,
                AddcheckOUT.class, Chatpage.class, AddExpencelist.class, Counternewsalelist.class, ServiceList.class, Listofleave.class,
                Settingsgrid.class);

        GetCurrentLocation few = home("SALES1", ",RULE_ACTIVITY,RULE_VISITS,");
        select(few, 1);
        GridView grid = few.findViewById(R.id.gridView);
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("Visits", text(grid.getAdapter().getView(1, null, grid), R.id.textview_single));
    }
}
