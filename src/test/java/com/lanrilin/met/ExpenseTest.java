package com.lanrilin.met;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExpenseTest extends StandInTest {

    @Before
    public void signedIn() {
        session("ADMIN1", 2, ",RULE_ADMIN,");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void onlineExpensesAreListedAddedAndDeletedWithTheirTotal() throws Exception {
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
        waitFor(() -> {
            try {
                return "0".equals(standIn.value("SELECT COUNT(*) FROM expense"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
