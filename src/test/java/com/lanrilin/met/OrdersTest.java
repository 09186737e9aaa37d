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
        return Robolectric.buildActivity(screen, intent).setup().get();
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
        Addorder add = start(Addorder.class, customer());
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
}
