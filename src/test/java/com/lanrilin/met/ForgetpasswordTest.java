package com.lanrilin.met;

import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ForgetpasswordTest extends StandInTest {

    @Test
    public void forgotPasswordMailsThePasswordFoundByEmailOrByUserId() throws Exception {
        Forgetpassword screen = Robolectric.buildActivity(Forgetpassword.class).setup().get();
        type(screen, R.id.etxname, "sales1@lanrilin.example");
        click(screen, R.id.btngetpassword);
        waitForToast("Password has been sent to your registered Email Id");

        ((RadioButton) screen.findViewById(R.id.iduserid)).setChecked(true);
        assertEquals("Userid", ((TextView) screen.findViewById(R.id.txtname)).getText().toString());
        type(screen, R.id.etxname, "ADMIN1");
        click(screen, R.id.btngetpassword);
        waitForToast("Password has been sent to your registered Email Id");

        assertEquals("[{email=sales1@lanrilin.example, body=User Id: SALES1 Password: sales123}, "
                        + "{email=admin1@lanrilin.example, body=User Id: ADMIN1 Password: admin123}]",
                standIn.rows("SELECT email, body FROM mailoutbox ORDER BY id").toString());
    }

    @Test
    public void forgotPasswordRefusesAnEmptyFieldAndAnUnknownUser() {
        Forgetpassword screen = Robolectric.buildActivity(Forgetpassword.class).setup().get();
        click(screen, R.id.btngetpassword);
        waitForToast("Please Enter Data");
        type(screen, R.id.etxname, "nobody@lanrilin.example");
        click(screen, R.id.btngetpassword);
        waitForToast("Email Id is not registered");
        ((RadioButton) screen.findViewById(R.id.iduserid)).setChecked(true);
        type(screen, R.id.etxname, "NOBODY");
        click(screen, R.id.btngetpassword);
        waitForToast("User Id is not registered");
    }
}
