package com.lanrilin.met;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompetitorsAndServicesTest extends StandInTest {
    private static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

    @Before
    public void signedIn() {
        session("ADMIN1", 2, ",RULE_ADMIN,RULE_COMPTRACKING,RULE_REPORTS,RULE_COMPANYSERVICE,");
        ApplicationRuntimeStorage.groupid = "1";
    }

    /** Starts the screen another one started, with the intent it was given. */
    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, waitForStart(from, screen)).setup();
    }

    private static String rowText(Activity screen, int listId, int position, int id) {
        ListView list = screen.findViewById(listId);
        waitFor(() -> list.getAdapter().getCount() > position);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private int count(String table) {
        try {
            return Integer.parseInt(standIn.value("SELECT COUNT(*) FROM " + table));
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    private static void addName(Activity fields, int text, int button, String name) {
        type(fields, text, name);
        click(fields, button);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void competitorTracking() throws Exception {
        ActivityController<Listofcompetitors> listing = Robolectric.buildActivity(Listofcompetitors.class).setup();
        Listofcompetitors list = listing.get();
        click(list, R.id.fabadd);
        ActivityController<Addcompetitors> adding = opened(list, Addcompetitors.class);
        Addcompetitors add = adding.get();
        click(add, R.id.btnaddcompany);
        Addcompetitorsfield fields = opened(add, Addcompetitorsfield.class).get();
        addName(fields, R.id.etxcompany, R.id.btnaddcompany, "Rival Dairy");
        addName(fields, R.id.etxproduct, R.id.btnaddproduct, "Toned Milk");
        addName(fields, R.id.etxsubject, R.id.btnaddsubject, "Price Cut");
        adding.pause().resume();
        pick(add, R.id.spncompany, "Rival Dairy");
        type(add, R.id.etxdetails, "Two rupees less");
        click(add, R.id.btnsave);
        assertEquals("Select Item from Dropdown", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.spnproduct, "Toned Milk");
        pick(add, R.id.spnsubject, "Price Cut");
        pick(add, R.id.spnfollow, "No");
        click(add, R.id.imgnext);
        click(add, R.id.btnsave);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(add::isFinishing);

        // the entry is on the next day: the list shows it when stepped there
        listing.pause().resume();
        click(list, R.id.imgnext);
        assertEquals("No", rowText(list, R.id.listview, 0, R.id.single_textviewfollowup));
        assertEquals("Total Records = 1", text(list, R.id.txtnoticeno));
        clickRow(list, R.id.listview, 0, false);
        Updatelistofcopetitors edit = opened(list, Updatelistofcopetitors.class).get();
        waitFor(() -> "Price Cut".equals(((Spinner) edit.findViewById(R.id.spnsubject)).getSelectedItem()));
        type(edit, R.id.etxdetails, "Three rupees less");
        pick(edit, R.id.spnfollow, "Yes");
        click(edit, R.id.btnsave);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        Listofcompetitors again = opened(edit, Listofcompetitors.class).get();
        assertEquals("[{comment=Three rupees less, ispositive=1, brandname=Rival Dairy}]",
                standIn.rows("SELECT comment, ispositive, brandname FROM comptracking").toString());
        click(again, R.id.imgnext);
        assertEquals("Three rupees less", rowText(again, R.id.listview, 0, R.id.single_textviewcomment));
        clickRow(again, R.id.listview, 0, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> count("comptracking") == 0);
    }
    @Test
    public void competitorReport() throws Exception {
        for (String[] name : new String[][]{{"compbrand", "Rival Dairy"}, {"compbrand", "Other Dairy"}, {"compproduct", "Toned Milk"},
                {"compproduct", "Curd"}, {"compsubject", "Price Cut"}}) {
            standIn.update("INSERT INTO " + name[0] + "(companyid, name) VALUES (2, ?)", name[1]);
        }
        standIn.update("INSERT INTO region(companyid, regionname, userid) VALUES (2, 'West', 'ADMIN1')");
        standIn.update("UPDATE users SET region = 'West' WHERE userid = 'SALES1'");
        String entry = "INSERT INTO comptracking(companyid, userid, trackdate, brandname, productname, subjectname, comment, ispositive)"
                + " VALUES (2, ?, ?, ?, ?, 'Price Cut', ?, ?)";
        standIn.update(entry, "SALES1", TODAY, "Rival Dairy", "Toned Milk", "Cheaper", "1");
        standIn.update(entry, "SALES1", TODAY, "Rival Dairy", "Curd", "Thicker", "0");
        standIn.update(entry, "ADMIN1", TODAY, "Other Dairy", "Toned Milk", "Offer", "1");
        Competitoreport1 report = Robolectric.buildActivity(Competitoreport1.class).setup().get();
        assertEquals("Rival Dairy", rowText(report, R.id.listview, 1, R.id.single_textview1));
        assertEquals("3", text(report, R.id.txttot));

        pick(report, R.id.spn2, "Toned Milk");
        click(report, R.id.btnProduct);
        waitFor(() -> "2".equals(text(report, R.id.txttot)));
        assertEquals(1, ((ListView) report.findViewById(R.id.listview)).getAdapter().getCount());
        pick(report, R.id.spn2, "Please Select");
        pick(report, R.id.spn4, "West");
        click(report, R.id.btnRegion);
        waitFor(() -> "West".equals(rowText(report, R.id.listview, 0, R.id.single_textview1)));
        assertEquals("1", rowText(report, R.id.listview, 0, R.id.single_textview3));

        clickRow(report, R.id.listview, 0, false);
        Competitoreport2 detail = opened(report, Competitoreport2.class).get();
        assertEquals("Cheaper", rowText(detail, R.id.listview, 0, R.id.single_textviewname6));
        assertEquals("West", rowText(detail, R.id.listview, 0, R.id.single_textviewname5));
        click(detail, R.id.btnneg);
        waitFor(() -> "Thicker".equals(rowText(detail, R.id.listview, 0, R.id.single_textviewname6)));
        assertEquals(1, ((ListView) detail.findViewById(R.id.listview)).getAdapter().getCount());
    }
    @Test
    public void services() throws Exception {
        Listofcustomersforreport customers = Robolectric.buildActivity(Listofcustomersforreport.class, new Intent().putExtra("flag", "2")).setup().get();
        clickRow(customers, R.id.Listview, 0, false);
        ActivityController<ListofCompanyservice> listing = opened(customers, ListofCompanyservice.class);
        ListofCompanyservice list = listing.get();
        assertEquals("Customer Name: Shree Dairy", text(list, R.id.txtuser));
        click(list, R.id.fabadd);
        ActivityController<Addcustomerservice> adding = opened(list, Addcustomerservice.class);
        Addcustomerservice add = adding.get();
        click(add, R.id.btnadd);
        AddServices catalogue = opened(add, AddServices.class).get();
        type(catalogue, R.id.txtdetails, "Chiller AMC");
        click(catalogue, R.id.btnsubmit);
        waitForToast("Service Added");
        assertEquals("Chiller AMC", rowText(catalogue, R.id.listview, 0, R.id.single_textviewcity));

        adding.pause().resume();
        type(add, R.id.txtrgamount, "5000");
        type(add, R.id.txtcharge, "1200");
        click(add, R.id.btnsave);
        assertEquals("Please Select Dropdown Value", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.etxregname, "Chiller AMC");
        pick(add, R.id.spnmode, "AMC");
        pick(add, R.id.spnmodetype, "3 Months");
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MONTH, 3);
        String dueDate = new SimpleDateFormat("dd/MM/yyyy").format(due.getTime());
        assertEquals(dueDate, text(add, R.id.txtamcdate));
        click(add, R.id.btnsave);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[{servicestatus=Active, servicemode=AMC, servicemodetype=3 Months, amcstartdate=" + dueDate + "}]",
                standIn.rows("SELECT servicestatus, servicemode, servicemodetype, amcstartdate FROM customerservice").toString());
        standIn.update("UPDATE customerservice SET amcstartdate = '01/01/2030'");

        listing.pause().resume();
        assertEquals("Chiller AMC", rowText(list, R.id.listview, 0, R.id.single_textviewusername));
        clickRow(list, R.id.listview, 0, false);
        Addupdatecustomerservice edit = opened(list, Addupdatecustomerservice.class).get();
        assertEquals("1200", text(edit, R.id.txtcharge));
        type(edit, R.id.txtcharge, "1500");
        click(edit, R.id.btnsave);
        waitForToast("Service Updated Successfully");
        assertEquals("[{amcamount=1500, amcstartdate=01/01/2030}]", standIn.rows("SELECT amcamount, amcstartdate FROM customerservice").toString());

        standIn.update("UPDATE customerservice SET validuptodate = ''");
        listing.pause().resume();
        settle();
        clickRow(list, R.id.listview, 0, false);
        Addupdatecustomerservice undated = opened(list, Addupdatecustomerservice.class).get();
        pick(undated, R.id.spnmodetype, "6 Months");
        assertEquals("01/01/2030", text(undated, R.id.txtamcdate));

        listing.pause().resume();
        clickRow(list, R.id.listview, 0, true);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> "Inactive".equals(rowText(list, R.id.listview, 0, R.id.single_textviewmobile2)));
        refuseNetworkOnMainThread();
        click(edit, R.id.btnDelete);
        waitForToast("Service Deleted Successfully");
        assertEquals(0, count("customerservice"));
    }
    /** Presses a report button and sees the one customer it lists. */
    private static void reports(Activity report, int button, String customer) {
        click(report, button);
        ListView list = report.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1 && customer.equals(rowText(report, R.id.listview, 0, R.id.single_textview1)));
    }

    @Test
    public void serviceReport() throws Exception {
        standIn.update("INSERT INTO customer(userid, companyid, name, mobile) VALUES ('CUST2', 2, 'Ganesh Stores', '9822222222')");
        standIn.update("INSERT INTO companyservice(companyid, name) VALUES (2, 'Chiller AMC'), (2, 'Installation')");
        String mid = TODAY.replaceFirst("^\\d\\d", "10");
        String add = "INSERT INTO customerservice(companyid, userid, serviceid, registerdate, installamount, amcamount, servicemode,"
                + " servicemodetype, amcstartdate, validuptodate, servicestatus) VALUES (2, ?, ?, ?, '5000', '1200', ?, ?, ?, ?, ?)";
        standIn.update(add, "CUST1", 1, TODAY, "AMC", "3 Months", TODAY, mid, "Active");
        standIn.update(add, "CUST2", 2, "01/01/2020", "Call Based", "", "01/01/2020", "01/01/2099", "Inactive");
        Servicereport1 report = Robolectric.buildActivity(Servicereport1.class).setup().get();
        pick(report, R.id.spn1, "Inactive");
        reports(report, R.id.btnstatus, "Ganesh Stores");
        pick(report, R.id.spn3, "Shree Dairy");
        reports(report, R.id.btnCustomer, "Shree Dairy");
        reports(report, R.id.btnDuration, "Shree Dairy");
        pick(report, R.id.spn2, "Call Based");
        reports(report, R.id.btnMode, "Ganesh Stores");
        pick(report, R.id.spn4, "Chiller AMC");
        reports(report, R.id.btnservice, "Shree Dairy");
        reports(report, R.id.btnrenewal, "Shree Dairy");

        clickRow(report, R.id.listview, 0, false);
        Servicereport2 detail = opened(report, Servicereport2.class).get();
        assertEquals("Chiller AMC", text(detail, R.id.etxregname));
        click(detail, R.id.btncall);
        assertEquals("tel:9811111111", shadowOf(detail).getNextStartedActivity().getData().toString());
        click(detail, R.id.btnrenew);
        Calendar upto = Calendar.getInstance();
        upto.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(mid));
        upto.add(Calendar.MONTH, 3);
        String renewed = new SimpleDateFormat("dd/MM/yyyy").format(upto.getTime());
        assertEquals("Service Renewed upto " + renewed, ShadowToast.getTextOfLatestToast());
        assertEquals(renewed, standIn.value("SELECT validuptodate FROM customerservice WHERE userid = 'CUST1'"));
    }
    @Test
    public void serviceLogger() throws Exception {
        standIn.update("INSERT INTO companyservice(companyid, name) VALUES (2, 'Chiller AMC')");
        standIn.update("INSERT INTO visit(companyid, userid, vdatestr, vname, mobile) VALUES (2, 'ADMIN1', ?, 'Shree Dairy', '9811111111')", TODAY);
        ActivityController<ServiceList> listing = Robolectric.buildActivity(ServiceList.class).setup();
        ServiceList list = listing.get();
        click(list, R.id.myfab);
        ServiceListAdd add = opened(list, ServiceListAdd.class).get();
        pick(add, R.id.etxname, "Shree Dairy");
        pick(add, R.id.etxservname, "Chiller AMC");
        type(add, R.id.txtdetails, "Fixed the compressor");
        type(add, R.id.txtspendtime, "45");
        type(add, R.id.txtcharges, "800");
        pick(add, R.id.spnmode, "Cheque/DD");
        type(add, R.id.etxno, "123456");
        pick(add, R.id.spnstatus, "Paid");
        type(add, R.id.txtcomment1, "Check again next month");
        pick(add, R.id.spngroup, "Milk");
        pick(add, R.id.spnitem, "Buffalo Milk 500ml");
        pick(add, R.id.spnpacking, "Crate of 12");
        type(add, R.id.etxquantity, "2");
        click(add, R.id.btnsave);
        assertEquals(1, ((ListView) add.findViewById(R.id.table2)).getAdapter().getCount());
        click(add, R.id.btnorder);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(add::isFinishing);
        assertTrue(standIn.value("SELECT customerOrderMaster FROM servicelog WHERE status = 'Pending' AND paymentmode = 'Cheque/DD'")
                .matches(".*\"itemname\":\"Buffalo Milk 500ml\".*\"itempackingname\":\"Crate of 12\".*\"quantity\":\"2\".*"));

        listing.pause().resume();
        assertEquals("Shree Dairy ( 9811111111 ) ", rowText(list, R.id.listtask, 0, R.id.single_textviewname));
        waitFor(() -> "800.00".equals(text(list, R.id.data5)));
        assertEquals("1", text(list, R.id.data1));
        clickRow(list, R.id.listtask, 0, false);
        ServiceListupdate edit = opened(list, ServiceListupdate.class).get();
        assertEquals("Creation Date : " + TODAY, text(edit, R.id.txtuser));
        assertEquals(1, ((ListView) edit.findViewById(R.id.table2)).getAdapter().getCount());
        pick(edit, R.id.spnstatus2, "Completed");
        waitFor(() -> ((Spinner) edit.findViewById(R.id.spnpacking)).getSelectedItem() != null);
        click(edit, R.id.btnorder);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Completed", standIn.value("SELECT status FROM servicelog WHERE updatedby = 'ADMIN1'"));

        listing.pause().resume();
        click(list, R.id.llcompleted);
        assertEquals("Fixed the compressor", rowText(list, R.id.listtask, 0, R.id.single_textview_issue));
        assertEquals("1", text(list, R.id.data3));
    }
}
