package com.lanrilin.met;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdminregistrationTest extends StandInTest {

    private AlertDialog register(Adminregistration screen, String userid) {
        type(screen, R.id.etxcompany, "Green Farms");
        type(screen, R.id.etxuserid, userid);
        type(screen, R.id.etxpassword, "green123");
        type(screen, R.id.etxemail, "owner@greenfarms.example");
        type(screen, R.id.etxmobile, "9811111111");
        click(screen, R.id.btnsubmit);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void registerThenSignInAsTheNewAdmin() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.txtregister);
        waitForStart(login, Adminregistration.class);

        Adminregistration screen = Robolectric.buildActivity(Adminregistration.class).setup().get();
        AlertDialog reply = register(screen, "green1");
        assertEquals("SUCCESS: Green Farms registered. Sign in with user id GREEN1", message(reply));
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);

        type(login, R.id.etxid_User, "green1");
        type(login, R.id.etxid_Password, "green123");
        ((CheckBox) login.findViewById(R.id.chkrepass)).setChecked(false);
        click(login, R.id.btnid_Submitbtn);
        waitForStart(login, Paymentlist.class);
        assertEquals("GREEN1", ApplicationRuntimeStorage.USERID);
        assertEquals(3, ApplicationRuntimeStorage.COMPANYID);
        assertEquals("Green Farms", ApplicationRuntimeStorage.ORG_NAME);
        assertTrue(ApplicationRuntimeStorage.AccessRights.contains(",RULE_ADMIN,"));
    }

    @Test
    public void registerRefusesATakenUserIdAndEmptyFields() {
        Adminregistration screen = Robolectric.buildActivity(Adminregistration.class).setup().get();
        click(screen, R.id.btnsubmit);
        assertEquals("Required", ((EditText) screen.findViewById(R.id.etxcompany)).getError().toString());

        AlertDialog reply = register(screen, "admin1");
        assertEquals("FAIL: User Id ADMIN1 already exists", message(reply));
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !reply.isShowing());
        assertFalse(screen.isFinishing());
    }
}
