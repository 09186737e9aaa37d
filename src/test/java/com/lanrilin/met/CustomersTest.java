package com.lanrilin.met;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CustomersTest extends StandInTest {

    @Before
    public void signedIn() {
        session("ADMIN1", 2, ",RULE_ADMIN,RULE_ALLGROUPS,");
        ApplicationRuntimeStorage.groupid = "1";
        ApplicationRuntimeStorage.empcount = "5";
        ApplicationRuntimeStorage.totalemplist = "1";
    }

    private static String dialogMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    @Test
    public void addAndRenameABusinessGroup() {
        Addgroup add = Robolectric.buildActivity(Addgroup.class).setup().get();
        assertEquals(today(), ((TextView) add.findViewById(R.id.txtdate)).getText().toString());
        type(add, R.id.txtdetails, "North Zone");
        click(add, R.id.btnsubmit);
        assertEquals("SUCCESS: Group North Zone added", dialogMessage());
        String list = new CallSoap().GetBusinessGroupList(2, today());
        assertTrue(list, list.contains("{\"groupname\":\"North Zone\",\"groupid\":\"2\",\"totalcustomer\":\"0\""));

        Intent edit = new Intent().putExtra("groupname", "North Zone").putExtra("CreatedDate", today()).putExtra("id", "2");
        Addgroup rename = Robolectric.buildActivity(Addgroup.class, edit).setup().get();
        assertEquals("North Zone", ((TextView) rename.findViewById(R.id.txtdetails)).getText().toString());
        type(rename, R.id.txtdetails, "North Zone East");
        click(rename, R.id.btnsubmit);
        waitForToast("SUCCESS: Group renamed to North Zone East");
        list = new CallSoap().GetBusinessGroupList(2, today());
        assertTrue(list, list.contains("\"groupname\":\"North Zone East\",\"groupid\":\"2\""));
    }
}
