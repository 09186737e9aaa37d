package com.lanrilin.met;

import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends StandInTest {

    @Test
    public void profileShowsUpdatesAndChangesThePasswordSignInChecks() {
        session("SALES1", 2, "");
        ActivityController<Myprofile> controller = Robolectric.buildActivity(Myprofile.class).setup();
        Myprofile profile = controller.get();
        waitFor(() -> "Sunil Sales".equals(text(profile, R.id.name)));
        assertEquals("sales1@lanrilin.example", text(profile, R.id.email));

        click(profile, R.id.btnupdate);
        Myprofileupdate update = open(Myprofileupdate.class, waitForStart(profile, Myprofileupdate.class));
        assertEquals("9800000002", text(update, R.id.etxmobile));
        type(update, R.id.etxaddress, "12 Station Road");
        click(update, R.id.btnupdate);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(update.isFinishing());
        controller.pause().resume();
        waitFor(() -> "12 Station Road".equals(text(profile, R.id.address)));

        click(profile, R.id.btnupdatepass);
        Updatepassword password = open(Updatepassword.class, waitForStart(profile, Updatepassword.class));
        type(password, R.id.etxoldpass, "wrong");
        type(password, R.id.etxnewpass, "sunil456");
        click(password, R.id.btnupdate);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(password.isFinishing());
        type(password, R.id.etxoldpass, "sales123");
        click(password, R.id.btnupdate);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(password.isFinishing());

        waitForStart(signIn("SALES1", "sunil456", false), Paymentlist.class);

        Aboutus about = Robolectric.buildActivity(Aboutus.class).setup().get();
        assertEquals("About Us", ((TextView) about.getSupportActionBar().getCustomView().findViewById(R.id.titletxt)).getText().toString());
    }
}
