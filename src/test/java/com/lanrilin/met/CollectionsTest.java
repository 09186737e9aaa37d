package com.lanrilin.met;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CollectionsTest extends StandInTest {

    private final String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

    @Before
    public void signedIn() {
        session("ADMIN1", 2, ",RULE_ADMIN,RULE_MCOLLECTION,RULE_REPORTS,");
        ApplicationRuntimeStorage.groupid = "1";
    }

    private static int rows(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The text a list row shows in one of its views. */
    private static String cell(Activity screen, int listId, int position, int id) {
        ListView list = screen.findViewById(listId);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The add button of a list screen opens the new-collection form. */
    private static Addcollections form(Activity list) {
        click(list, R.id.fabadd);
        return Robolectric.buildActivity(Addcollections.class, waitForStart(list, Addcollections.class)).setup().get();
    }

    private static void save(Addcollections form, String party, String amount, String mode, String chequeNo) {
        type(form, R.id.etxname, party);
        type(form, R.id.etxrefby, "Market Route");
        type(form, R.id.etxamount, amount);
        pick(form, R.id.spnctype, mode);
        ((TextView) form.findViewById(R.id.txtchdate)).setText("20/12/2026");
        type(form, R.id.etxchno, chequeNo);
        click(form, R.id.btnsave);
        waitForToast("Data Saved");
        assertTrue(form.isFinishing());
    }

    private static Addcollectionsupdate edit(Activity list, int position, String amount) {
        clickRow(list, R.id.listview, position, false);
        Addcollectionsupdate form = Robolectric.buildActivity(Addcollectionsupdate.class, waitForStart(list, Addcollectionsupdate.class)).setup().get();
        type(form, R.id.etxamount, amount);
        click(form, R.id.btnsave);
        waitForToast("Data Saved");
        return form;
    }

    /** One value the stand-in stored (for conditions waited on). */
    private String stored(String sql) {
        try {
            return standIn.value(sql);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    private String server() throws Exception {
        return standIn.rows("SELECT userid, cdatestr, pname, refby, ctype, ddchequeno, ddchequedatestr, amount FROM collection ORDER BY collid").toString();
    }

    @Test
    public void collectionDayListAddsEditsUploadsAndDeletes() throws Exception {
        ActivityController<Listofcollection> controller = Robolectric.buildActivity(Listofcollection.class).setup();
        Listofcollection list = controller.get();
        Addcollections cash = form(list);
        click(cash, R.id.btnsave);
        assertEquals("Required", ((EditText) cash.findViewById(R.id.etxamount)).getError().toString());
        assertFalse(cash.isFinishing());
        save(cash, "Shree Dairy", "150", "Cash", "");
        // opening the form again sends the pending cash row
        save(form(list), "Gokul Milk", "120", "Cheque/DD", "CH-77");
        controller.pause().resume();
        waitFor(() -> rows(list, R.id.listview) == 2 && !cell(list, R.id.listview, 0, R.id.single_textviewserv).equals("0"));
        assertEquals("0", cell(list, R.id.listview, 1, R.id.single_textviewserv));
        assertEquals("Cheque/DD CH-77 20/12/2026 120", cell(list, R.id.listview, 1, R.id.no) + " " + cell(list, R.id.listview, 1, R.id.single_textviewfollowup)
                + " " + cell(list, R.id.listview, 1, R.id.single_textviewctype) + " " + cell(list, R.id.listview, 1, R.id.single_textviewmobile));

        Addcollectionsupdate update = edit(list, 1, "125");
        assertEquals("Cheque/DD", ((android.widget.Spinner) update.findViewById(R.id.spnctype)).getSelectedItem().toString());
        controller.pause().resume();
        click(list, R.id.btnupload);
        waitFor(() -> stored("SELECT COUNT(*) FROM collection").equals("2") && !cell(list, R.id.listview, 1, R.id.single_textviewserv).equals("0"));
        assertEquals("[{userid=ADMIN1, cdatestr=" + today + ", pname=Shree Dairy, refby=Market Route, ctype=Cash, ddchequeno=, ddchequedatestr=, amount=150.00},"
                + " {userid=ADMIN1, cdatestr=" + today + ", pname=Gokul Milk, refby=Market Route, ctype=Cheque/DD, ddchequeno=CH-77, ddchequedatestr=20/12/2026, amount=125.00}]", server());

        refuseNetworkOnMainThread();
        clickRow(list, R.id.listview, 0, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Data Deleted");
        assertEquals(1, rows(list, R.id.listview));
        assertEquals("Gokul Milk", standIn.value("SELECT pname FROM collection"));
        assertEquals("1", standIn.value("SELECT COUNT(*) FROM collection"));
    }

    @Test
    public void adminCollectionListUploadsAllDatesEditsAndDeletes() throws Exception {
        ActivityController<Listofcollectionadmin> controller = Robolectric.buildActivity(Listofcollectionadmin.class).setup();
        Listofcollectionadmin admin = controller.get();
        save(form(admin), "Shree Dairy", "150", "Cash", "");
        Addcollections earlier = form(admin);
        ((TextView) earlier.findViewById(R.id.txtdate)).setText("01/12/2026");
        save(earlier, "Gokul Milk", "80", "NEFT/RTGS", "UTR-9");
        controller.pause().resume();
        click(admin, R.id.btnupload);
        waitFor(() -> stored("SELECT COUNT(*) FROM collection").equals("2") && !cell(admin, R.id.listview, 0, R.id.single_textviewserv).equals("0"));
        assertEquals(1, rows(admin, R.id.listview));

        edit(admin, 0, "175");
        controller.pause().resume();
        click(admin, R.id.btnupload);
        waitFor(() -> stored("SELECT SUM(amount) FROM collection").equals("255.00"));
        assertEquals("175", cell(admin, R.id.listview, 0, R.id.single_textviewmobile));

        clickRow(admin, R.id.listview, 0, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Data Deleted");
        assertEquals(0, rows(admin, R.id.listview));
    }

    @Test
    public void adminUploadThatFailsKeepsTheRowPending() throws Exception {
        ActivityController<Listofcollectionadmin> controller = Robolectric.buildActivity(Listofcollectionadmin.class).setup();
        Listofcollectionadmin admin = controller.get();
        save(form(admin), "Shree Dairy", "150", "Cash", "");
        controller.pause().resume();
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        }
        click(admin, R.id.btnupload);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", cell(admin, R.id.listview, 0, R.id.single_textviewserv));
        click(admin, R.id.btnsubmitted);
        assertEquals(0, rows(admin, R.id.listview));
        click(admin, R.id.btnpending);
        assertEquals(1, rows(admin, R.id.listview));

        System.setProperty("http.proxyPort", "" + standIn.port());
        click(admin, R.id.btnupload);
        waitFor(() -> stored("SELECT COUNT(*) FROM collection").equals("1") && rows(admin, R.id.listview) == 0);
        click(admin, R.id.btnsubmitted);
        assertEquals(1, rows(admin, R.id.listview));
    }

    @Test
    public void collectionReportPartyAndEmployeeWiseWithDrillDowns() throws Exception {
        Listofcollection list = Robolectric.buildActivity(Listofcollection.class).setup().get();
        save(form(list), "Shree Dairy", "150", "Cash", "");
        save(form(list), "Shree Dairy", "100", "Cheque/DD", "CH-1");
        save(form(list), "Gokul Milk", "20", "Cash", "");
        click(list, R.id.btnupload);
        session("SALES1", 2, ",RULE_ACTIVITY,RULE_VISITS,");
        Listofcollection sales = Robolectric.buildActivity(Listofcollection.class).setup().get();
        save(form(sales), "Shree Dairy", "50", "Cash", "");
        click(sales, R.id.btnupload);
        waitFor(() -> stored("SELECT COUNT(*) FROM collection").equals("4"));
        signedIn();

        Collectionreport1 report = Robolectric.buildActivity(Collectionreport1.class).setup().get();
        waitFor(() -> text(report, R.id.txtamount).equals("320.0") && rows(report, R.id.listview) == 2);
        assertEquals("Total Transactions = 2", text(report, R.id.txtcount));
        assertEquals("Shree Dairy 300.00", cell(report, R.id.listview, 1, R.id.single_textviewname) + " " + cell(report, R.id.listview, 1, R.id.single_textviewmobile));
        clickRow(report, R.id.listview, 1, false);
        Collectionreport2 party = Robolectric.buildActivity(Collectionreport2.class, waitForStart(report, Collectionreport2.class)).setup().get();
        assertEquals("300.00", text(party, R.id.txtamount));
        waitFor(() -> rows(party, R.id.Listvieworder) == 3);
        assertEquals("150.00 100.00 50.00", cell(party, R.id.Listvieworder, 0, R.id.txtorderbillno) + " "
                + cell(party, R.id.Listvieworder, 1, R.id.txtorderbillno) + " " + cell(party, R.id.Listvieworder, 2, R.id.txtorderbillno));
        clickRow(party, R.id.Listvieworder, 1, false);
        Collectionreport3 lines = Robolectric.buildActivity(Collectionreport3.class, waitForStart(party, Collectionreport3.class)).setup().get();
        assertEquals(1, rows(lines, R.id.orderupdatelist));
        assertEquals("Shree Dairy 100.00", cell(lines, R.id.orderupdatelist, 0, R.id.txtorderdate) + " " + text(lines, R.id.txtamount));

        report.findViewById(R.id.idctype5).performClick();
        waitFor(() -> rows(report, R.id.listview) == 2 && cell(report, R.id.listview, 0, R.id.single_textviewname).equals("ADMIN1"));
        assertEquals("320.0", text(report, R.id.txtamount));
        assertEquals("Asha Admin 270.00", cell(report, R.id.listview, 0, R.id.single_textviewcity) + " " + cell(report, R.id.listview, 0, R.id.single_textviewmobile));
        clickRow(report, R.id.listview, 0, false);
        Collectionreport2 employee = Robolectric.buildActivity(Collectionreport2.class, waitForStart(report, Collectionreport2.class)).setup().get();
        waitFor(() -> rows(employee, R.id.Listvieworder) == 1);
        assertEquals(today + " 270.00", cell(employee, R.id.Listvieworder, 0, R.id.txtorderid) + " " + cell(employee, R.id.Listvieworder, 0, R.id.txtorderbillno));
        clickRow(employee, R.id.Listvieworder, 0, false);
        Collectionreport3 parties = Robolectric.buildActivity(Collectionreport3.class, waitForStart(employee, Collectionreport3.class)).setup().get();
        assertEquals("270.0", text(parties, R.id.txtamount));
        assertEquals("Gokul Milk 20.00", cell(parties, R.id.orderupdatelist, 0, R.id.txtorderdate) + " " + cell(parties, R.id.orderupdatelist, 0, R.id.txtorderbillno));
    }
}
