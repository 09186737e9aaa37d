package com.lanrilin.met;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class PaymentlistTest extends StandInTest {

    @Before
    public void signedIn() {
        session("ADMIN1", 2, ",RULE_ADMIN,");
    }

    private Paymentlist priced(int span, String employees) {
        Paymentlist screen = Robolectric.buildActivity(Paymentlist.class).setup().get();
        ((Spinner) screen.findViewById(R.id.spntime)).setSelection(span);
        type(screen, R.id.etxval, employees);
        click(screen, R.id.btndone);
        return screen;
    }

    @Test
    public void subscriptionPricesATrialIsSavedAndPaymentIsRefused() throws Exception {
        Paymentlist screen = priced(2, "4");
        waitFor(() -> text(screen, R.id.editTextPayment).equals("1080"));
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Calendar day = Calendar.getInstance();
        String start = format.format(day.getTime());
        day.add(Calendar.MONTH, 3);
        day.add(Calendar.DATE, -1);
        assertEquals("Valid From " + start + " Till " + format.format(day.getTime()), text(screen, R.id.txtemp));

        click(screen, R.id.buttonConfirmfreeOrder);
        waitForToast("Transaction Saved");
        assertEquals("[{companyid=2, userid=ADMIN1, transid=Trial, empcount=4, duration=3 Months, amount=1080, istrial=1}]",
                standIn.rows("SELECT companyid, userid, transid, empcount, duration, amount, istrial FROM usertransaction").toString());

        click(screen, R.id.buttonConfirmOrder);
        waitForToast("Payment error please try again");
        assertEquals("1", standIn.value("SELECT COUNT(*) FROM usertransaction"));
    }

    @Test
    public void subscriptionAsksForASpanAnEmployeeCountAndAnAmount() {
        Paymentlist screen = Robolectric.buildActivity(Paymentlist.class).setup().get();
        click(screen, R.id.btndone);
        waitForToast("Please Select the Time Span");
        ((Spinner) screen.findViewById(R.id.spntime)).setSelection(1);
        click(screen, R.id.btndone);
        waitForToast("Select Employee Count");
        type(screen, R.id.etxval, "2");
        click(screen, R.id.buttonConfirmfreeOrder);
        waitForToast("Click Calculate Amount or add Employee");
        click(screen, R.id.buttonConfirmOrder);
        waitForToast("Click Done or add Employee");
    }

    @Test
    public void transactionHistoryListsTheSavedTrialAndSearchesIt() {
        Paymentlist payment = priced(3, "2");
        waitFor(() -> text(payment, R.id.editTextPayment).equals("2000"));
        click(payment, R.id.buttonConfirmfreeOrder);
        waitForToast("Transaction Saved");

        CheckoutActivity history = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.Listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Trial", ((TextView) row.findViewById(R.id.single_textviewcomment1)).getText().toString());
        assertEquals("1 Year", ((TextView) row.findViewById(R.id.single_textviewfollowup)).getText().toString());
        assertEquals("2000", ((TextView) row.findViewById(R.id.single_textviewcomment)).getText().toString());
        assertEquals("Successfull", ((TextView) row.findViewById(R.id.single_textviewstatus)).getText().toString());

        type(history, R.id.inputSearch, "3 months");
        assertEquals(0, list.getAdapter().getCount());
        type(history, R.id.inputSearch, "1 year");
        assertEquals(1, list.getAdapter().getCount());
    }
}
