package com.lanrilin.met;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrdersTest extends StandInTest {
    private final String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    @Before
    public void signedIn() {
        session("ADMIN1", 2, ",RULE_ADMIN,RULE_BOOKING,RULE_LEVEL1AUTHORIZER,RULE_LEVEL2AUTHORIZER,RULE_LEVEL3AUTHORIZER,RULE_REPORTS,");
        ApplicationRuntimeStorage.groupid = "1";
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T started = open(screen, intent);
        settle();
        return started;
    }

    private static Intent customer() {
        return new Intent().putExtra("dealercode", "CUST1").putExtra("mobileno", "9811111111").putExtra("udislayname", "Shree Dairy")
                .putExtra("vname", "Shree Dairy").putExtra("mobile", "9811111111").putExtra("userid", "CUST1");
    }

    private static String text(Activity screen, ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** Adds a line to the order on screen (Addorder or Delerorderupdation). */
    private static void addLine(Activity screen, String group, String item, String unit, String qty) {
        pick(screen, R.id.spnCountercode2, group);
        pick(screen, R.id.spnCountercode1, item);
        pick(screen, R.id.spnunit, unit);
        type(screen, R.id.etxqty, qty);
        click(screen, R.id.btnadd);
    }

    /** Books an order of two lines for CUST1 through Addorder and answers its dialog. */
    private Addorder book(String comment) {
        Addorder add = start(Addorder.class, customer());
        addLine(add, "Milk", "Cow Milk 500ml", "Packet", "5");
        addLine(add, "Product", "Paneer 200g", "Crate", "2");
        type(add, R.id.txtcomment1, comment);
        click(add, R.id.btnorder);
        return add;
    }

    @Test
    public void bookAnOrderSeeItInTheDaysOrdersAndPrintIt() throws Exception {
        // a quantity and a submit while the unit list is empty
        standIn.update("ALTER TABLE unit RENAME TO unit_away");
        Addorder add = start(Addorder.class, customer());
        type(add, R.id.etxqty, "3");
        click(add, R.id.btnorder);
        waitForToast("Add Product,Packing,Unit,comment");
        standIn.update("ALTER TABLE unit_away RENAME TO unit");
        addLine(add, "Milk", "Cow Milk 500ml", "Packet", "5");
        click(add, R.id.btnorder);
        waitForToast("Add Product,Packing,Unit,comment");

        add = book("Deliver early");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        Pdfdata bill = start(Pdfdata.class, waitForStart(add, Pdfdata.class));
        assertEquals("Shree Dairy", ((TextView) bill.findViewById(R.id.txtcname)).getText().toString());
        assertEquals(2, ((ListView) bill.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals("[{custcode=CUST1, userid=ADMIN1, status=PENDING, comment=Deliver early}]",
                standIn.rows("SELECT custcode, userid, status, comment FROM saleorder").toString());
        assertEquals("[{itemcode=1, quantity=5.00, unitid=1}, {itemcode=3, quantity=2.00, unitid=2}]",
                standIn.rows("SELECT itemcode, quantity, unitid FROM saleorderline ORDER BY itemcode").toString());

        Listoforder orders = start(Listoforder.class, customer());
        ListView list = (ListView) orders.findViewById(R.id.listviewstatement);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("PENDING", text(orders, list, 0, R.id.txtamount));
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgprint).performClick();
        Intent print = waitForStart(orders, Pdfdata.class);
        assertEquals(today, print.getStringExtra("billdate"));
        bill = start(Pdfdata.class, print);
        ListView lines = (ListView) bill.findViewById(R.id.listview);
        assertEquals("Paneer 200g", text(bill, lines, 1, R.id.packing));
    }

    /** An order booked by ADMIN1 for CUST1 today: one line of each item given as {itemcode, quantity}. */
    private void order(String status, int authlevel, int[]... lines) throws Exception {
        standIn.update("INSERT INTO saleorder(companyid, custcode, userid, orderdate, deliverydate, comment, status, authlevel) VALUES (2, 'CUST1', 'ADMIN1', ?, ?, 'c', ?, ?)",
                today, today, status, authlevel);
        for (int[] line : lines) {
            standIn.update("INSERT INTO saleorderline(orderid, itemcode, quantity, unitid) VALUES ((SELECT MAX(orderid) FROM saleorder), ?, ?, 1)", line[0], line[1]);
        }
    }

    @Test
    public void editAPendingOrderAndDeleteOne() throws Exception {
        order("PENDING", 0, new int[]{1, 5});
        order("AUTHORISED", 1, new int[]{2, 3});
        order("PENDING", 0, new int[]{2, 4});
        standIn.update("UPDATE saleorder SET deliverydate = '20/01/2099' WHERE orderid = 1");
        Listoforder orders = start(Listoforder.class, customer());
        ListView list = (ListView) orders.findViewById(R.id.listviewstatement);
        waitFor(() -> list.getAdapter().getCount() == 3);
        clickRow(orders, R.id.listviewstatement, 0, false);
        Delerorderupdation edit = start(Delerorderupdation.class, waitForStart(orders, Delerorderupdation.class));
        ListView lines = (ListView) edit.findViewById(R.id.table2);
        waitFor(() -> lines.getAdapter().getCount() == 1);
        addLine(edit, "Drinks", "Lassi 200ml", "Packet", "7");
        click(edit, R.id.btnorder);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[{itemcode=1, quantity=5.00}, {itemcode=5, quantity=7.00}]",
                standIn.rows("SELECT itemcode, quantity FROM saleorderline WHERE orderid = 1 ORDER BY itemcode").toString());
        assertEquals("20/01/2099", standIn.value("SELECT deliverydate FROM saleorder WHERE orderid = 1"));

        clickRow(orders, R.id.listviewstatement, 1, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Sorry cant delete");
        clickRow(orders, R.id.listviewstatement, 2, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> sql("SELECT COUNT(*) FROM saleorder").equals("2"));
    }

    private String sql(String query) {
        try {
            return standIn.value(query);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void authorisationSettingsThenApproveAndRejectInTheQueueAndListDispatched() throws Exception {
        ApplicationRuntimeStorage.groupid = "0";
        start(Addauthorisation.class, new Intent());
        waitForToast("Select Group");
        ApplicationRuntimeStorage.groupid = "1";
        ActivityController<Addauthorisation> screen = Robolectric.buildActivity(Addauthorisation.class).setup();
        Addauthorisation settings = screen.get();
        settle();
        pick(settings, R.id.spndetails, "Second Level");
        ((android.widget.Switch) settings.findViewById(R.id.switchpob)).setChecked(true);
        click(settings, R.id.btnsubmit);
        waitForToast("Setting Saved");
        waitFor(() -> "1".equals(sql("SELECT proofoforder FROM ordersetting")));
        assertEquals("[{authlevel=2, proofoforder=1, proofofpayment=0}]", standIn.rows("SELECT authlevel, proofoforder, proofofpayment FROM ordersetting").toString());

        order("PENDING", 0, new int[]{1, 5});
        order("PENDING", 0, new int[]{2, 3});
        for (String[] step : new String[][]{{"accept", "Order Authorised at level 1"}, {"accept", "Order Authorised at level 2"}, {"reject", "Order Rejected"}}) {
            Listoforderauthlevel queue = start(Listoforderauthlevel.class, new Intent());
            clickRow(queue, R.id.listtask, 0, false);
            Listoforderauthleveldetails details = start(Listoforderauthleveldetails.class, waitForStart(queue, Listoforderauthleveldetails.class));
            int button = step[0].equals("accept") ? R.id.btnaccept : R.id.btnreject;
            click(details, button);
            waitForToast("Enter comment");
            type(details, R.id.etxcomment, "ok " + step[0]);
            click(details, button);
            waitForToast(step[1]);
        }
        assertEquals("[{status=AUTHORISED, authlevel=2}, {status=REJECTED, authlevel=0}]", standIn.rows("SELECT status, authlevel FROM saleorder ORDER BY orderid").toString());

        Listofdispatchedorder dispatched = start(Listofdispatchedorder.class, new Intent());
        click(dispatched, R.id.btnsearch);
        ListView list = (ListView) dispatched.findViewById(R.id.listtask);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("1", text(dispatched, list, 0, R.id.single_textvieworderid).replaceAll("\\D", ""));

        standIn.update("UPDATE ordersetting SET authlevel = 0");
        screen.pause().resume();
        settle();
        assertEquals("Auto", ((android.widget.Spinner) settings.findViewById(R.id.spndetails)).getSelectedItem());
    }

    @Test
    public void bookingAndBillingReportsByEachTabWithDrillDowns() throws Exception {
        order("AUTHORISED", 0, new int[]{1, 5}, new int[]{3, 2});
        order("REJECTED", 0, new int[]{1, 9});
        Orderreport1 booking = start(Orderreport1.class, new Intent());
        ListView list = (ListView) booking.findViewById(R.id.listview);
        TextView total = (TextView) booking.findViewById(R.id.txttot);
        int[] tabs = {R.id.btnGroup, R.id.btnProduct, R.id.btnCustomer, R.id.btnRegion, R.id.btnRoute, R.id.btnEmployee};
        standIn.update("UPDATE customer SET region = 'West'");
        String[] firstRows = {"Milk", "Cow Milk 500ml", "Shree Dairy", "West", "Pune", "Asha Admin"};
        for (int i = 0; i < tabs.length; i++) {
            click(booking, tabs[i]);
            String expected = firstRows[i];
            waitFor(() -> list.getAdapter().getCount() > 0 && text(booking, list, 0, R.id.single_textviewname).equals(expected)
                    && total.getText().toString().equals("7.00"));
        }
        clickRow(booking, R.id.listview, 0, false);
        Orderreport2 bookedBy = start(Orderreport2.class, waitForStart(booking, Orderreport2.class));
        waitFor(() -> ((TextView) bookedBy.findViewById(R.id.txttot)).getText().toString().equals("7.00"));
        assertEquals("Shree Dairy", text(bookedBy, (ListView) bookedBy.findViewById(R.id.listview), 0, R.id.single_textviewname));

        Billingreport1 billing = start(Billingreport1.class, new Intent());
        ListView bills = (ListView) billing.findViewById(R.id.listview);
        TextView billed = (TextView) billing.findViewById(R.id.txttot);
        for (int i = 0; i < tabs.length; i++) {
            click(billing, tabs[i]);
            String expected = firstRows[i];
            waitFor(() -> bills.getAdapter().getCount() > 0 && text(billing, bills, 0, R.id.single_textviewname).equals(expected)
                    && billed.getText().toString().equals("7.00"));
        }
        clickRow(billing, R.id.listview, 0, false);
        Billingreport2 billedTo = start(Billingreport2.class, waitForStart(billing, Billingreport2.class));
        waitFor(() -> ((TextView) billedTo.findViewById(R.id.txttot)).getText().toString().equals("7.00"));
    }

    @Test
    public void saleVsOrderChartsAndTargetsForADealerAndAnEmployee() throws Exception {
        standIn.update("INSERT INTO ordersetting(companyid, groupid, authlevel) VALUES (2, '1', '1')");
        order("AUTHORISED", 1, new int[]{1, 5}, new int[]{3, 2});
        order("PENDING", 0, new int[]{1, 4});
        SimpleDealerReportChartActivity dealer = start(SimpleDealerReportChartActivity.class, customer().putExtra("ctype", "1"));
        com.github.mikephil.charting.charts.BarChart bars = (com.github.mikephil.charting.charts.BarChart) dealer.findViewById(R.id.barchart1);
        waitFor(() -> bars.getData() != null);
        assertEquals(5f, bars.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        assertEquals(9f, bars.getData().getDataSetByIndex(1).getEntryForIndex(0).getY(), 0);
        click(dealer, R.id.btnTasks);
        com.github.mikephil.charting.charts.LineChart lines = (com.github.mikephil.charting.charts.LineChart) dealer.findViewById(R.id.linechart1);
        waitFor(() -> lines.getData() != null && lines.getData().getDataSetCount() == 2);
        assertEquals(9f, lines.getData().getDataSetByIndex(1).getEntryForIndex(0).getY(), 0);

        standIn.update("INSERT INTO usertarget(companyid, userid, itemcode, monthyear, target) VALUES (2, 'ADMIN1', 1, ?, 20)", today.substring(3));
        SimpleDealerReportChartActivity employee = start(SimpleDealerReportChartActivity.class,
                new Intent().putExtra("dealercode", "ADMIN1").putExtra("udislayname", "Asha").putExtra("mobileno", "1").putExtra("ctype", "5"));
        click(employee, R.id.btnExpenses);
        ListView targets = (ListView) employee.findViewById(R.id.table1);
        waitFor(() -> targets.getAdapter() != null && targets.getAdapter().getCount() == 2);
        assertEquals("20", text(employee, targets, 0, R.id.single_textviewcity22));
        assertEquals("9", text(employee, targets, 0, R.id.single_textviewcity222));
        targets.getAdapter().getView(0, null, targets).findViewById(R.id.btn_saleCurrentMonth).performClick();
        DealerwiseDurationItemSale sale = start(DealerwiseDurationItemSale.class, waitForStart(employee, DealerwiseDurationItemSale.class));
        waitFor(() -> ((TextView) sale.findViewById(R.id.txttot)).getText().toString().equals("9.00"));
        assertEquals(new SimpleDateFormat("MMM yyyy", java.util.Locale.US).format(new Date()) + "  Target: 20  Achieved: 9",
                ((TextView) sale.findViewById(R.id.txtmonth)).getText().toString());
    }

    @Test
    public void myTargetsAndChangingATarget() throws Exception {
        order("PENDING", 0, new int[]{1, 5});
        session("SALES1", 2, ",RULE_ACTIVITY,RULE_VISITS,");
        order("PENDING", 0, new int[]{1, 30});
        java.util.Calendar lastMonth = java.util.Calendar.getInstance();
        lastMonth.add(java.util.Calendar.MONTH, -1);
        standIn.update("UPDATE saleorder SET orderdate = ? WHERE orderid = 2", new SimpleDateFormat("dd/MM/yyyy").format(lastMonth.getTime()));
        standIn.update("UPDATE saleorder SET userid = 'SALES1'");
        GetCurrentLocation home = start(GetCurrentLocation.class, new Intent());
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) home.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        waitFor(() -> home.findViewById(R.id.btnmilk) != null);
        click(home, R.id.btnmilk);
        ListView list = (ListView) home.findViewById(R.id.table1);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("5", text(home, list, 0, R.id.single_textviewcity222));
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnupdate).performClick();
        MytargetDetails details = start(MytargetDetails.class, waitForStart(home, MytargetDetails.class));
        pick(details, R.id.spnper, "10% added on Previous Month");
        MytargetDetails decimal = Robolectric.buildActivity(MytargetDetails.class, new Intent().putExtra("prev_month_target_achieved", "9.5")).setup().get();
        pick(decimal, R.id.spnper, "10% added on Previous Month");
        assertEquals("10% added on Previous Month", text(decimal, R.id.etxcomment));
        click(details, R.id.btnupdate);
        waitForToast("Target Updated");
        assertEquals("[{itemcode=1, target=33.00, comment=10% added on Previous Month}]", standIn.rows("SELECT itemcode, target, comment FROM usertarget WHERE userid = 'SALES1'").toString());
    }
}
