package com.lanrilin.met;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExpenseTest extends StandInTest {

    @Before
    public void signedIn() {
        session("ADMIN1", 2, ",RULE_ADMIN,");
    }

    private String stored(String sql) {
        try {
            return String.valueOf(standIn.rows(sql));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String row(Activity screen, int position, int id) {
        ListView rows = screen.findViewById(R.id.listview);
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }

    /** Taps a list row and opens the screen it starts. */
    private static <T extends Activity> T openRow(Activity list, Class<T> screen) {
        clickRow(list, R.id.listview, 0, false);
        return open(screen, waitForStart(list, screen));
    }

    @Test
    public void travelExpenseIsAddedEditedSentUploadedAndDeleted() {
        ActivityController<AddExpencelist> list = Robolectric.buildActivity(AddExpencelist.class).setup();
        click(list.get(), R.id.fab);
        AddExpences add = open(AddExpences.class, waitForStart(list.get(), AddExpences.class));
        click(add, R.id.btnsubmit);
        assertEquals("Required", ((TextView) add.findViewById(R.id.etxfrom)).getError().toString());
        int[] fields = {R.id.etxfrom, R.id.etxftime, R.id.etxto, R.id.etxttime, R.id.etxdist, R.id.etxbus, R.id.etxrail, R.id.etxtaxi,
                R.id.txtDAcost, R.id.txtothercost, R.id.txtcomment};
        String[] values = {"Pune", "09:00", "Nashik", "13:00", "210", "100", "0", "50", "200", "20", "visit"};
        for (int i = 0; i < fields.length; i++) {
            type(add, fields[i], values[i]);
        }
        click(add, R.id.btnsubmit);
        waitForToast("Data Saved");

        list.pause().resume();
        waitFor(() -> row(list.get(), 0, R.id.single_textview4).equals("370.0"));
        click(list.get(), R.id.btnupload);
        assertEquals(1, ((ListView) list.get().findViewById(R.id.listview)).getAdapter().getCount());
        waitFor(() -> row(list.get(), 0, R.id.single_textview5).equals("1"));
        assertEquals("[{fromplace=Pune, toplace=Nashik, totalcost=370.00, comment=visit}]",
                stored("SELECT fromplace, toplace, totalcost, comment FROM travelexpense"));

        AddExpencesupdate edit = openRow(list.get(), AddExpencesupdate.class);
        type(edit, R.id.txtcomment, "dealer visit");
        click(edit, R.id.btnsubmit);
        waitForToast("Data Updated");
        list.pause().resume();
        waitFor(() -> row(list.get(), 0, R.id.single_textview3).equals("dealer visit"));
        edit = openRow(list.get(), AddExpencesupdate.class);
        type(edit, R.id.etxtaxi, "80");
        click(edit, R.id.btnsubmitserv);
        waitForToast("Data Updated");
        assertEquals("[{expid=1, taxi=80.00, totalcost=400.00, comment=dealer visit}]",
                stored("SELECT expid, taxi, totalcost, comment FROM travelexpense"));

        list.pause().resume();
        clickRow(list.get(), R.id.listview, 0, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Data Deleted");
        assertEquals("[]", stored("SELECT * FROM travelexpense"));
        assertEquals(0, ((ListView) list.get().findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void categoryExpenseWithAPhotoIsAddedEditedUploadedAndDeleted() {
        ActivityController<AddExpencelistnorm> list = Robolectric.buildActivity(AddExpencelistnorm.class).setup();
        click(list.get(), R.id.fab);
        AddExpencesnorm add = open(AddExpencesnorm.class, waitForStart(list.get(), AddExpencesnorm.class));
        click(add, R.id.btnphoto);
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888)));
        type(add, R.id.etxcategory, "Food");
        type(add, R.id.etxdetails, "Lunch");
        type(add, R.id.etxamount, "120");
        click(add, R.id.btnsubmit);
        waitForToast("Data Saved");

        list.pause().resume();
        waitFor(() -> row(list.get(), 0, R.id.single_textviewid).equals("0"));
        click(list.get(), R.id.btnupload);
        waitFor(() -> row(list.get(), 0, R.id.single_textviewid).equals("1"));
        AddExpencelistnormupdate edit = openRow(list.get(), AddExpencelistnormupdate.class);
        type(edit, R.id.etxamount, "150");
        click(edit, R.id.btnsubmit);
        waitForToast("Data Updated");
        list.pause().resume();
        click(list.get(), R.id.btnupload);
        assertEquals(1, ((ListView) list.get().findViewById(R.id.listview)).getAdapter().getCount());
        waitFor(() -> stored("SELECT id, title, details, amount FROM expense").equals("[{id=1, title=Food, details=Lunch, amount=150.00}]"));
        assertTrue(stored("SELECT photo FROM expense").length() > 1000);

        clickRow(list.get(), R.id.listview, 0, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Data Deleted");
        assertEquals("[]", stored("SELECT * FROM expense"));
    }

    @Test
    public void onlineExpensesAreListedAddedAndDeletedWithTheirTotal() {
        ActivityController<AddExpenceliston> list = Robolectric.buildActivity(AddExpenceliston.class).setup();
        click(list.get(), R.id.fab);
        AddExpenceson add = open(AddExpenceson.class, waitForStart(list.get(), AddExpenceson.class));
        type(add, R.id.etxcategory, "Fuel");
        type(add, R.id.etxdetails, "Bike");
        type(add, R.id.etxamount, "250");
        click(add, R.id.btnsubmit);
        waitForToast("Data Saved");
        assertTrue(add.isFinishing());

        list.pause().resume();
        waitFor(() -> text(list.get(), R.id.txttotal).equals("Total Expences Amount= 250.0"));
        ListView rows = list.get().findViewById(R.id.listview);
        assertEquals("Fuel", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.single_textviewname)).getText().toString());
        clickRow(list.get(), R.id.listview, 0, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> stored("SELECT * FROM expense").equals("[]"));
    }

    @Test
    public void expenseTypeIsAddedAndAnEmptyOneRefused() {
        AddExpencesnorm form = open(AddExpencesnorm.class, null);
        click(form, R.id.btnaddcategory);
        Addcategory add = open(Addcategory.class, waitForStart(form, Addcategory.class));
        click(add, R.id.btnsubmit);
        waitForToast("Enter Category");
        type(add, R.id.txtdetails, "Travel");
        click(add, R.id.btnsubmit);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals("Expense Type Saved", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("[{companyid=2, typename=Travel}]", stored("SELECT companyid, typename FROM expensetype"));
    }

    /** Saves an online expense of today through its screen. */
    private static void addOnline(String category, String amount) {
        AddExpenceson add = open(AddExpenceson.class, null);
        type(add, R.id.etxcategory, category);
        type(add, R.id.etxamount, amount);
        click(add, R.id.btnsubmit);
        waitFor(add::isFinishing);
    }

    @Test
    public void expenseReportsByDateAndByUserDrillDownToTheSavedExpenses() {
        addOnline("Fuel", "250");
        addOnline("Food", "100");
        session("SALES1", 2, ",RULE_VISITS,");
        addOnline("Taxi", "50");
        session("ADMIN1", 2, ",RULE_ADMIN,");
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        Expencereports1 report = open(Expencereports1.class, null);
        waitFor(() -> text(report, R.id.txtamount).equals("400.0"));
        assertEquals("2", text(report, R.id.txtempcount));
        assertEquals(today, row(report, 0, R.id.single_textviewname));
        Expencereports2 byDate = openRow(report, Expencereports2.class);
        waitFor(() -> text(byDate, R.id.txtamount).equals("400.0"));
        assertEquals("ADMIN1", row(byDate, 0, R.id.single_textviewusername));
        Expencereports3 items = openRow(byDate, Expencereports3.class);
        waitFor(() -> text(items, R.id.txtamount).equals("350.0"));
        assertEquals("Fuel", row(items, 0, R.id.txttitle));

        ((RadioGroup) report.findViewById(R.id.grpctype)).getChildAt(1).performClick();
        ListView rows = report.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter().getCount() == 2 && row(report, 1, R.id.single_textviewname).equals("Sunil Sales"));
        assertEquals("400.0", text(report, R.id.txtamount));
        Expencereports22 byUser = openRow(report, Expencereports22.class);
        waitFor(() -> text(byUser, R.id.txtamount).equals("350.0"));
        assertEquals(today, row(byUser, 0, R.id.single_textviewname));
        Expencereports23 userItems = openRow(byUser, Expencereports23.class);
        waitFor(() -> text(userItems, R.id.txtamount).equals("350.0"));
        assertEquals("Asha Admin", row(userItems, 1, R.id.single_textviewcity));

        ((RadioGroup) report.findViewById(R.id.grpctype)).getChildAt(0).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 1 && row(report, 0, R.id.single_textviewname).equals(today));
    }

    @Test
    public void onlineExpensesOfATrackedUserAreTheirs() {
        session("SALES1", 2, ",RULE_VISITS,");
        addOnline("Taxi", "50");
        session("ADMIN1", 2, ",RULE_ADMIN,");
        addOnline("Fuel", "250");
        AddExpenceliston list = open(AddExpenceliston.class, new Intent().putExtra("udislayname", "Sunil Sales").putExtra("mocode", "SALES1").putExtra("ctype_", "1"));
        waitFor(() -> text(list, R.id.txttotal).equals("Total Expences Amount= 50.0"));
        assertEquals("Taxi", row(list, 0, R.id.single_textviewname));
    }

    @Test
    public void travelExpenseKeepsItsServerIdWhenAResendFailsOrTheServerNoLongerHasIt() throws Exception {
        ActivityController<AddExpencelist> list = Robolectric.buildActivity(AddExpencelist.class).setup();
        click(list.get(), R.id.fab);
        AddExpences add = open(AddExpences.class, waitForStart(list.get(), AddExpences.class));
        int[] fields = {R.id.etxfrom, R.id.etxftime, R.id.etxto, R.id.etxttime, R.id.etxdist, R.id.etxbus, R.id.etxrail, R.id.etxtaxi,
                R.id.txtDAcost, R.id.txtothercost, R.id.txtcomment};
        for (int field : fields) {
            type(add, field, "1");
        }
        click(add, R.id.btnsubmit);
        list.pause().resume();
        click(list.get(), R.id.btnupload);
        waitFor(() -> row(list.get(), 0, R.id.single_textview5).equals("1"));

        AddExpencesupdate edit = openRow(list.get(), AddExpencesupdate.class);
        type(edit, R.id.etxbus, "a lot");
        click(edit, R.id.btnsubmitserv);
        waitForToast("Data Updated");
        list.pause().resume();
        assertEquals("1", row(list.get(), 0, R.id.single_textview5));

        standIn.update("DELETE FROM travelexpense");
        clickRow(list.get(), R.id.listview, 0, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("EXPENSE NOT FOUND");
        assertEquals(1, ((ListView) list.get().findViewById(R.id.listview)).getAdapter().getCount());
    }
}
