package com.lanrilin.met;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        ApplicationRuntimeStorage.Salepoint_TEAM_LIST = "";
    }

    /** A region, a route with an area and a counter type, as the screens of the visits area add them. */
    private void places() throws Exception {
        standIn.update("INSERT INTO region(companyid, regionname, userid) VALUES (2, 'West Region', 'ADMIN1')");
        standIn.update("INSERT INTO taluka(companyid, name, userid) VALUES (2, 'North Route', 'ADMIN1')");
        standIn.update("INSERT INTO city(companyid, talukaid, name, userid) VALUES (2, 1, 'Market Yard', 'ADMIN1')");
        standIn.update("INSERT INTO countertype(companyid, name) VALUES (2, 'Dairy Booth')");
    }

    private static TextView rowView(Activity screen, int listId, int position, int id) {
        ListView list = screen.findViewById(listId);
        waitFor(() -> list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private static String selected(Activity screen, int spinnerId) {
        return String.valueOf(((android.widget.Spinner) screen.findViewById(spinnerId)).getSelectedItem());
    }

    private static GoogleMap map(Activity screen) {
        waitFor(() -> true);
        return ((SupportMapFragment) ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.map)).map;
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

    @Test
    public void addACustomerAndAnEmployeeWhoThenSignsIn() throws Exception {
        places();
        AddCustomers add = Robolectric.buildActivity(AddCustomers.class, new Intent().putExtra("radioflag", "1")).setup().get();
        type(add, R.id.etxname, "Ravi Field");
        type(add, R.id.etxadd, "Station Road");
        type(add, R.id.etxemail, "ravi@");
        type(add, R.id.etxmobile, "123");
        type(add, R.id.etxusername, "ravi1");
        type(add, R.id.etxpassword, "ravi123");
        type(add, R.id.etxcredit, "0");
        pick(add, R.id.etxregname, "West Region");
        click(add, R.id.btnsave);
        waitFor(() -> ShadowToast.showedToast("Email is Not Valid") && ShadowToast.showedToast("Mobile is Not Valid"));
        waitForToast("Please Enter Valid/Missing Data");
        assertEquals(null, standIn.value("SELECT userid FROM users WHERE userid = 'ravi1'"));

        type(add, R.id.etxemail, "ravi@field.example");
        type(add, R.id.etxmobile, "9822222222");
        ((CheckBox) add.findViewById(R.id.chkvisit)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.chktask)).setChecked(true);
        pick(add, R.id.etxempname, "Sunil Sales");
        click(add, R.id.btnsave);
        assertEquals("SUCCESS: Employee ravi1 saved", dialogMessage());
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        ((android.widget.RadioButton) add.findViewById(R.id.idctype1)).setChecked(true);
        type(add, R.id.etxusername, "cust2");
        type(add, R.id.etxname, "Gokul Stores");
        pick(add, R.id.spnrate, "Wholesale Rate");
        click(add, R.id.btnsave);
        assertEquals("SUCCESS: Customer cust2 saved", dialogMessage());
        assertEquals("[{name=Gokul Stores, region=West Region, rcid=2, refby=SALES1}]",
                standIn.rows("SELECT name, region, rcid, refby FROM customer WHERE userid = 'cust2'").toString());

        waitForStart(signIn("ravi1", "ravi123", false), Paymentlist.class);
        assertEquals("RAVI1", ApplicationRuntimeStorage.USERID);
        assertEquals(",RULE_TASK,RULE_VISITS", ApplicationRuntimeStorage.AccessRights);
        assertEquals("2", ApplicationRuntimeStorage.totalemplist);
    }

    @Test
    public void addCustomersRefusesPastTheSubscribedEmployeesAndATakenUserId() throws Exception {
        places();
        AddCustomers add = Robolectric.buildActivity(AddCustomers.class, new Intent().putExtra("radioflag", "1")).setup().get();
        type(add, R.id.etxname, "Ravi Field");
        type(add, R.id.etxadd, "Station Road");
        type(add, R.id.etxemail, "ravi@field.example");
        type(add, R.id.etxmobile, "9822222222");
        type(add, R.id.etxusername, "admin1");
        type(add, R.id.etxpassword, "ravi123");
        type(add, R.id.etxcredit, "0");
        pick(add, R.id.etxregname, "West Region");
        ((CheckBox) add.findViewById(R.id.chkvisit)).setChecked(true);
        ApplicationRuntimeStorage.totalemplist = "4";
        click(add, R.id.btnsave);
        assertEquals("FAIL: User Id admin1 already exists", dialogMessage());
        assertEquals("Asha Admin", standIn.value("SELECT accname FROM users WHERE userid = 'ADMIN1'"));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        type(add, R.id.etxusername, "ravi2");
        ApplicationRuntimeStorage.totalemplist = "5";
        click(add, R.id.btnsave);
        waitForToast("Sorry!not Subscribed for more Employee");
        ApplicationRuntimeStorage.totalemplist = "4";
        click(add, R.id.btnsave);
        assertEquals("SUCCESS: Employee ravi2 saved", dialogMessage());
        assertEquals(",RULE_VISITS", standIn.value("SELECT accessrights FROM users WHERE userid = 'RAVI2'"));
    }

    @Test
    public void listEmployeesOpenOneAndChangeIt() throws Exception {
        places();
        Listofcustomers list = Robolectric.buildActivity(Listofcustomers.class).setup().get();
        assertEquals("Sunil Sales", rowView(list, R.id.Listview, 1, R.id.single_textviewname).getText().toString());
        clickRow(list, R.id.Listview, 1, false);
        Intent open = waitForStart(list, AddCustomersupdate.class);
        assertEquals(5, open.getIntExtra("ctype", 0));

        AddCustomersupdate edit = Robolectric.buildActivity(AddCustomersupdate.class, open).setup().get();
        assertEquals("SALES1", ((TextView) edit.findViewById(R.id.etxusername)).getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.chkvisit)).isChecked());
        ((CheckBox) edit.findViewById(R.id.chklevel2)).setChecked(true);
        ((CheckBox) edit.findViewById(R.id.chklevel1)).setChecked(true);
        assertEquals("true false", ((CheckBox) edit.findViewById(R.id.chklevel1)).isChecked() + " " + ((CheckBox) edit.findViewById(R.id.chklevel2)).isChecked());
        ((CheckBox) edit.findViewById(R.id.chklevel1)).setChecked(false);
        type(edit, R.id.etxmobile, "9833333333");
        pick(edit, R.id.etxregname, "West Region");
        click(edit, R.id.btnsave);
        assertEquals("SUCCESS: SALES1 updated", dialogMessage());
        assertEquals("[{mobileno=9833333333, region=West Region, password=sales123, accessrights=,RULE_ACTIVITY,RULE_VISITS}]",
                standIn.rows("SELECT mobileno, region, password, accessrights FROM users WHERE userid = 'SALES1'").toString());

        Listofcustomers customers = Robolectric.buildActivity(Listofcustomers.class, new Intent().putExtra("radioflag", "0")).setup().get();
        assertEquals("Shree Dairy", rowView(customers, R.id.Listview, 0, R.id.single_textviewname).getText().toString());
        click(customers, R.id.fabadd);
        assertEquals("0", waitForStart(customers, AddCustomers.class).getStringExtra("radioflag"));
    }

    @Test
    public void addSearchEditAndMapSalePoints() throws Exception {
        places();
        ApplicationRuntimeStorage.GPS_Latitude = 18.52;
        ApplicationRuntimeStorage.GPS_Longitude = 73.85;
        ApplicationRuntimeStorage.GPS_CityName = "Pune";
        standIn.update("INSERT INTO countertype(companyid, name) VALUES (2, 'Milk Parlour')");
        standIn.update("INSERT INTO region(companyid, regionname, userid) VALUES (2, 'East Region', 'ADMIN1')");
        Counternewsalelist list = Robolectric.buildActivity(Counternewsalelist.class).setup().get();
        click(list, R.id.fab2);
        waitForToast("Click Search Button");
        click(list, R.id.fab1);
        Counternewsale add = Robolectric.buildActivity(Counternewsale.class, waitForStart(list, Counternewsale.class)).setup().get();
        type(add, R.id.etxname, "Gokul Booth");
        type(add, R.id.etxcontact, "Gopal");
        type(add, R.id.etxmobile, "9844444444");
        pick(add, R.id.spnCountercode1, "Milk Parlour");
        pick(add, R.id.spnCountercode3, "Market Yard");
        pick(add, R.id.etxregname, "East Region");
        refuseNetworkOnMainThread();
        click(add, R.id.btnsave);
        waitForToast("SUCCESS: Sale Point Gokul Booth saved");
        standIn.update("UPDATE salepoint SET photo = 'cGhvdG8='");

        pick(list, R.id.spntype, "Milk Parlour");
        click(list, R.id.btnsearch);
        assertEquals("Gokul Booth", rowView(list, R.id.listview, 0, R.id.txtcname).getText().toString());
        type(list, R.id.inputSearch, "gopal");
        assertEquals(1, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
        type(list, R.id.inputSearch, "");

        click(list, R.id.fab2);
        MapsActivity2 all = Robolectric.buildActivity(MapsActivity2.class, waitForStart(list, MapsActivity2.class)).setup().get();
        Marker point = map(all).markers.get(1);
        assertEquals("Place : Market Yard", point.getTitle());
        assertEquals("Contact : 9844444444 \n Location : Pune", point.getSnippet());
        assertEquals(BitmapDescriptorFactory.HUE_RED, point.icon.hue, 0);
        assertEquals(BitmapDescriptorFactory.HUE_BLUE, map(all).markers.get(0).icon.hue, 0);

        assertTrue(rowView(list, R.id.listview, 0, R.id.txtcname).getRootView().findViewById(R.id.btnloc).performClick());
        Mapsactivitypos one = Robolectric.buildActivity(Mapsactivitypos.class, waitForStart(list, Mapsactivitypos.class)).setup().get();
        assertEquals(18.52, map(one).markers.get(0).position.latitude, 1e-9);
        assertEquals(13f, map(one).zoom, 0);

        clickRow(list, R.id.listview, 0, false);
        Counternewsaleupdate edit = Robolectric.buildActivity(Counternewsaleupdate.class, waitForStart(list, Counternewsaleupdate.class)).setup().get();
        pick(edit, R.id.spnCountercode3, "Market Yard");
        waitFor(() -> "East Region".equals(selected(edit, R.id.etxregname)) && "Milk Parlour".equals(selected(edit, R.id.spnCountercode1)));
        type(edit, R.id.etxname, "Gokul Dairy Booth");
        click(edit, R.id.btnsave);
        waitForToast("SUCCESS: Sale Point Gokul Dairy Booth updated");
        assertEquals("[{cname=Gokul Dairy Booth, countertypeid=2, areaname=Market Yard, regionid=2, photo=cGhvdG8=}]",
                standIn.rows("SELECT cname, countertypeid, areaname, regionid, photo FROM salepoint").toString());
    }
}
