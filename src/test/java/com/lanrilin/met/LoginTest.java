package com.lanrilin.met;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends StandInTest {

    @Test
    public void signInOnlineKeepsTheSessionAndAsksForASubscription() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lanrilin.met");
        assertEquals(Login.class.getName(), launcher.getComponent().getClassName());
        Login login = signIn("admin1", "admin123", false);
        waitForStart(login, Paymentlist.class);
        assertEquals("ADMIN1", ApplicationRuntimeStorage.USERID);
        assertEquals(2, ApplicationRuntimeStorage.COMPANYID);
        assertEquals(0, ApplicationRuntimeStorage.OFFLINE_MODE);
        assertEquals("TRIAL", ApplicationRuntimeStorage.companymode);
        assertEquals("9800000001", ApplicationRuntimeStorage.MOBILENO);
        assertTrue(ApplicationRuntimeStorage.AccessRights.contains(",RULE_ADMIN,"));
        assertEquals("Lanrilin Dairy", ApplicationRuntimeStorage.ORG_NAME);
        assertEquals(6, ApplicationRuntimeStorage.LIST_ITEMS.size());
        assertEquals("Cash Sale", ApplicationRuntimeStorage.LIST_SALE_TYPE.get(0));
    }

    @Test
    public void signInRefusesAWrongPasswordAnUnknownUserAndAnEmptyName() {
        signIn("ADMIN1", "wrong", false);
        waitForToast("Invalid UserName Or Password OR Un-Registered Mobile");
        ShadowToast.reset();
        signIn("NOBODY", "admin123", false);
        waitForToast("Invalid UserName Or Password OR Un-Registered Mobile");
        signIn("", "admin123", false);
        waitForToast("Please Enter the UserName");
        signIn("ADMIN1", "", false);
        waitForToast("Please Enter the Password");
    }

    @Test
    public void rememberMeFillsInTheSavedUserOnTheNextStart() {
        waitForStart(signIn("sales1", "sales123", true), Paymentlist.class);
        Login next = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("SALES1", ((EditText) next.findViewById(R.id.etxid_User)).getText().toString());
        assertEquals("sales123", ((EditText) next.findViewById(R.id.etxid_Password)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.chkrepass)).isChecked());

        waitForStart(signIn("SALES1", "sales123", false), Paymentlist.class);
        next = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("", ((EditText) next.findViewById(R.id.etxid_User)).getText().toString());
    }

    @Test
    public void signInOfflineLetsInTheLastUserSignedInOnline() throws Exception {
        waitForStart(signIn("SALES1", "sales123", false), Paymentlist.class);
        ApplicationRuntimeStorage.USERID = "0";
        ApplicationRuntimeStorage.COMPANYID = 0;
        standIn.stop();
        Login login = signIn("SALES1", "sales123", false);
        Intent home = waitForStart(login, GetCurrentLocation.class);
        assertNotNull(home);
        assertEquals(1, ApplicationRuntimeStorage.OFFLINE_MODE);
        assertEquals("SALES1", ApplicationRuntimeStorage.USERID);
        assertEquals(2, ApplicationRuntimeStorage.COMPANYID);
        standIn = new standin.SoapStandIn(0);
    }
}
