/*
 * Runs the sign-in screen: it shows a short code derived from the device ID, restores remembered
 * credentials, and checks network and GPS state before it allows a login. Sign-in first requires
 * that the GPS provider is on. It then sends user, password and device code to
 * CallSoap.AuthenticateUser_Restricted on a background task. The reply is copied into static
 * fields of ApplicationRuntimeStorage, and then the code saves the user locally, starts the
 * location service and opens the next screen. A reply containing "Exception", or a tap on the
 * offline button, switches to offline mode, which reuses the user and company last saved through
 * UserDataSource. A stored FCM key is registered once per reset of FCM_REG_STATUS through a second
 * background task.
 */
package com.lanrilin.met;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.IOException;
import java.security.Provider;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose fields are shared between onCreate, the click listeners and the inner AsyncTask
 * and listener classes; the inner classes read and replace these fields directly.
 */
public class Login extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;
    ProgressDialog progressDialog;
    EditText etxuser, etxpassword;
    CheckBox chpass;
    /**
     * The "loginPrefs" file holds saveLogin, username, password, FCMKEY and FCM_REG_STATUS; the
     * editor is reused for every write, and LongOperation_1 replaces both fields with fresh
     * instances.
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    /**
     * Read once in onCreate; when true, the text fields are pre-filled and the offline button may
     * be shown.
     */
    private Boolean saveLogin;
    /**
     * Copies of the remembered username and password, loaded only when saveLogin is true.
     */
    String User1, Pass1;
    TextView txtforgetpass, txtregister;
    /**
     * Built at most once, on the first enableLoc call, because enableLoc does nothing while this
     * is non-null; later calls therefore do not repeat the location settings check.
     */
    private GoogleApiClient googleApiClient;
    LocationManager locationManager ;
    /**
     * "1" when the GPS provider is enabled and the device lists a GPS provider, otherwise "0"; the
     * sign-in button recomputes it on every tap and only starts authentication when it is "1".
     */
    String gpsflag = "0";
    int myperreqloc=99;
    Provider provider;

    /**
     * Replaced by a fresh MyLocationListener in several GPS-check branches, including inside the
     * settings resolution callback.
     */
    private LocationListener locationListener=null;

    /**
     * Request code handed to startResolutionForResult, so the outcome of the system location
     * dialog comes back to this activity tagged with 199.
     */
    final static int REQUEST_LOCATION = 199;
    /**
     * Holds the six-character device code whose text becomes the third authentication argument.
     */
    TextView id_devicecode;

    Switch showpass;
    /**
     * Applies the language code stored under "LANG" in the default shared preferences. For
     * example, LANG "fr" on an English device sets the default locale and the base resources to
     * French; an empty LANG, or one equal to the current language, changes nothing.
     */
    private void loaleintialise()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Configuration config = getBaseContext().getResources().getConfiguration();
        String lang = sp.getString("LANG", "");
        // The empty check keeps an unset preference from building a Locale with no language, and
        // the equality check avoids a needless configuration update.
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang))
        {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on StrictMode's default thread and VM policies, which log violations such as disk
        // or network work on the main thread.
        StrictMode.enableDefaults();
        setContentView(R.layout.activity_login);
        loaleintialise();
        // Hides the status bar while this screen is shown.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        //Requesting all permissions
        try {
            // Asks for every listed permission in one call with request code 1; the system only
            // prompts for the runtime-dangerous ones, and any exception is swallowed so startup
            // continues.
            ActivityCompat.requestPermissions(Login.this, new String[]{
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.VIBRATE,
                    Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            }, 1);

        } catch (Exception ex) {
        }

        try
        {
            id_devicecode = (TextView)findViewById(R.id.id_devicecode);
            // ANDROID_ID is a per-device, per-signing-key hex string, and it may be null.
            String androidId = Settings.Secure.getString(
                    getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // Taking Starting Three Character
            if(androidId!=null)
            {
                // Builds the code from the first three and last three characters, upper-cased. For
                // example, "a1b2c3d4e5f6" gives "a1b" + "5f6" = "A1B5F6", and "abcd" gives "abc" +
                // "bcd" = "ABCBCD". A null or shorter ID leaves the view's layout text, which is
                // then sent as the device code.
                if(androidId.length()>=3)
                {
                    String sp = androidId.substring(0, 3);
                    // Taking Last Three Characters
                    String ep = androidId.substring(androidId.length() - 3);
                    id_devicecode.setText((sp + ep).toUpperCase());
                }
            }
        }
        catch (Exception e)
        {
            // A failure here only logs; the rest of onCreate still runs.
            e.printStackTrace();
        }

        // The Retry handler is empty, so pressing it just closes the dialog; onCreate goes on
        // setting up the screen either way.
        if (!isNetworkAvailable()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
            String msg = "Internet Connection Required";
            builder.setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }

        //Checking Gps Status
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Sets gpsflag at startup; the device must both list a GPS provider and have it switched
        // on for the flag to become "1".
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(Login.this)) {
            this.gpsflag = "1";
            Toast.makeText(this, "Gps already enabled", Toast.LENGTH_SHORT).show();
            locationListener = new MyLocationListener();
        }
        else
        {
            this.gpsflag = "0";
        }

        // Only informs the user; devices without GPS still get the rest of the screen, but sign-in
        // stays blocked because gpsflag remains "0".
        if (!hasGPSDevice(this)) {
            Toast.makeText(this, "Gps not Supported", Toast.LENGTH_SHORT).show();
        }
        // gps not enabled:
        if (!locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER) && hasGPSDevice(Login.this)) {
            // With GPS hardware present but switched off, enableLoc asks Play services to show the
            // system dialog that turns location on; in every other case only the listener is
            // replaced.
            locationListener = new MyLocationListener();
            enableLoc();
        } else {
            locationListener = new MyLocationListener();
        }
        try
        {
            //Broadcast that GPS has been enabled
            Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
            // Sends the GPS_ENABLED_CHANGE action with enabled=true; any exception from sending is
            // ignored.
            intent.putExtra("enabled", true);
            sendBroadcast(intent);
        }
        catch (Exception ew)
        {

        }

          
        //Forget Password Click Listener
        txtforgetpass = (TextView) findViewById(R.id.txtforgetpass);
        // Opens the Forgetpassword screen without passing any data.
        txtforgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Login.this, Forgetpassword.class);
                startActivity(i);
            }
        });

        //Take All textboxes and set prefrences value from previous value

        Button Offsubmitbtn = (Button) findViewById(R.id.btnid_Submitbtn_offline);
        // Views used by the sign-in listener and by the remembered-login restore below.
        etxuser = (EditText) findViewById(R.id.etxid_User);
        etxpassword = (EditText) findViewById(R.id.etxid_Password);
        chpass = (CheckBox) findViewById(R.id.chkrepass);
        // When credentials were remembered, both fields and the checkbox are restored, and the
        // offline button appears only if there is no network at this moment; it stays hidden in
        // every other case.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        if (saveLogin == true) {
            User1 = loginPreferences.getString("username", "");
            Pass1 = loginPreferences.getString("password", "");
            etxuser.setText(loginPreferences.getString("username", ""));
            etxpassword.setText(loginPreferences.getString("password", ""));
            chpass.setChecked(true);

            if (!isNetworkAvailable()) {
                Offsubmitbtn.setVisibility(View.VISIBLE);
            }
            else
                {
                Offsubmitbtn.setVisibility(View.GONE);
            }
        } else {
            Offsubmitbtn.setVisibility(View.GONE);
        }

        // Offline sign-in skips the server and uses the user stored locally by a previous online
        // login.
        Offsubmitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                log_me_in_offline_mode();
            }
        });

        //Register Button Listener
        txtregister = (TextView) findViewById(R.id.txtregister);
        // Opens the Adminregistration screen.
        txtregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registerint = new Intent(Login.this, Adminregistration.class);
                startActivity(registerint);
            }
        });
        // Main sign-in button; its listener performs the GPS gate, saves or clears remembered
        // credentials, validates input and starts LongOperation_login.
        Button btnsubmit = (Button) findViewById(R.id.btnid_Submitbtn);

        //Sign In Button Listener
        btnsubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On API 23 and above, if the app is not exempt from battery optimisation, this
                // opens the system screen that asks for the exemption; the sign-in logic below
                // still runs in the same tap.
                if (Build.VERSION.SDK_INT >= 23) {
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                    boolean isIgnoringOptimizations = pm.isIgnoringBatteryOptimizations(packageName);
                    if (!isIgnoringOptimizations) {
                        Toast.makeText(Login.this, "in if....", Toast.LENGTH_SHORT).show();
                        intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(Login.this, "in else", Toast.LENGTH_LONG).show();
                }
                // Rechecks GPS on each tap, so switching location on after the screen opened is
                // picked up without restarting the activity.
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(Login.this)) {
                    gpsflag = "1";
                    Toast.makeText(Login.this, "Gps already enabled", Toast.LENGTH_SHORT).show();
                    locationListener = new MyLocationListener();
                }
                else
                {
                    gpsflag = "0";
                }

                if(gpsflag.equals("1"))
                {
                    // The username is upper-cased in the field before it is read, so both the
                    // saved value and the value sent to the server are upper-case.
                    etxuser.setText(etxuser.getText().toString().toUpperCase());
                    final String txtuser = etxuser.getText().toString();
                    final String txtPass = etxpassword.getText().toString();
                    // Checked: saveLogin, username and password are stored and committed.
                    // Unchecked: clear() empties the whole loginPrefs file, which also drops
                    // FCMKEY and FCM_REG_STATUS, so registration for alerts starts again from
                    // status "0" after the next login.
                    if (chpass.isChecked()) {

                        loginPrefsEditor.putBoolean("saveLogin", true);
                        loginPrefsEditor.putString("username", txtuser);
                        loginPrefsEditor.putString("password", txtPass);
                        loginPrefsEditor.commit();
                    } else {
                        loginPrefsEditor.clear();
                        loginPrefsEditor.commit();
                    }
                    // Validation runs after the preferences are written, so empty values can still
                    // be remembered.
                    if (txtuser.equals("")) {
                        Toast.makeText(Login.this, "Please Enter the UserName", Toast.LENGTH_SHORT).show();
                    } else if (txtPass.equals("")) {
                        Toast.makeText(Login.this, "Please Enter the Password", Toast.LENGTH_SHORT).show();
                    } else {
                        // The argument order user, password, device code matches params[0],
                        // params[1] and params[2] in doInBackground.
                        new LongOperation_login().execute(txtuser, txtPass, id_devicecode.getText().toString());
                    }
                }
                else
                {
                    // GPS was off at the moment of the tap, so this repeats the onCreate GPS
                    // handling to prompt for location and ends with a reminder instead of signing
                    // in.
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(Login.this)) {
                        Toast.makeText(Login.this, "Gps already enabled", Toast.LENGTH_SHORT).show();
                        locationListener = new MyLocationListener();
                    }

                    if (!hasGPSDevice(Login.this)) {
                        Toast.makeText(Login.this, "Gps not Supported", Toast.LENGTH_SHORT).show();
                    }

                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(Login.this)) {
                        locationListener = new MyLocationListener();
                        enableLoc();
                    } else {
                        locationListener = new MyLocationListener();
                    }
                    try {
                        Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
                        intent.putExtra("enabled", true);
                        sendBroadcast(intent);
                    } catch (Exception exx) {
                    }
                    Toast.makeText(Login.this, "Turn on GPS", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Authentication task: onPreExecute shows a progress dialog on the UI thread, doInBackground
     * makes the CallSoap call off the UI thread, and onPostExecute interprets the returned string
     * and navigates. The user and pass fields keep the typed credentials so onPostExecute can
     * store them.
     */
    private class LongOperation_login extends AsyncTask<String, Void, String> {
        /**
         * The dialog is created with the activity when the task object is constructed, before
         * execute is called.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Login.this);
        String user,mobileid,pass;
        @Override
        protected String doInBackground(final String... params) {
            user=params[0];
            pass=params[1];
            mobileid=params[2];
            final CallSoap m = new CallSoap();
            // Returns the raw server string; onPostExecute decides from its content whether it is
            // an error, a rejection or JSON.
            String result = m.AuthenticateUser_Restricted(params[0], params[1], params[2]);
            return result;
        }

        @Override
        protected void onPostExecute(String topics) {

            try {
                // Dismissal errors are ignored so that the result is still processed.
                asyncDialog.dismiss();
            } catch (Exception exp) {

            }

            try {
                // The checks run in order: any reply containing "Exception" switches to offline
                // login first, a reply starting with "FAIL" shows the rejection message, and
                // anything else is parsed as JSON. A null reply throws here and is only logged by
                // the outer catch.
                if (topics.contains("Exception")) {
                    // Marks the session offline before falling back to the locally stored user.
                    ApplicationRuntimeStorage.OFFLINE_MODE = 1;
                    //Auto Continue Offline If Exception comes
                    log_me_in_offline_mode();
                } else if (topics.startsWith("FAIL")) {
                    Toast.makeText(Login.this, "Invalid UserName Or Password OR Un-Registered Mobile",
                            Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Online session; every ApplicationRuntimeStorage value below is overwritten
                    // from this reply.
                    ApplicationRuntimeStorage.OFFLINE_MODE = 0;
                    try {
                        // A reply that is not a JSON object, or that lacks companyid or
                        // accessrights, jumps to the catch that shows the "ERROR:" toast; fields
                        // assigned before the failure keep their new values.
                        JSONObject jObject = new JSONObject(topics);
                        long companytype = 1;
                        long appversion = 0;
                        String companyname = "", companymode = "", empcount = "", totallist = "", mailid = "", MobileNo = "",grpid="";
                        String accessrights = "";
                        String phto = "",accname="";
                        String loginf="";

                        // companyid is mandatory: getString throws when the key is missing, and
                        // parseLong throws on non-numeric text, both ending processing at the
                        // outer catch.
                        ApplicationRuntimeStorage.COMPANYID = Long.parseLong(jObject.getString("companyid").trim());
                        // Optional numeric keys fall back to defaults: appversion 0, companytype
                        // 1, gpstype 1 and showads 0. For example, a missing companytype becomes
                        // 1, which later leads to the "valid user name" toast rather than
                        // navigation.
                        try {
                            appversion = Long.parseLong(jObject.getString("appversion").trim());
                        } catch (Exception ed) {
                            appversion = 0;
                        }
                        try {
                            companytype = Long.parseLong(jObject.getString("companytype").trim());
                        } catch (Exception ed) {
                            companytype = 1;
                        }
                        ApplicationRuntimeStorage.ORG_TYPE = companytype;

                        //Getting  GPS Type
                        long gpstype = 1;
                        try {
                            gpstype = Long.parseLong(jObject.getString("gpstype").trim());
                        } catch (Exception ex) {
                            gpstype = 1;
                        }
                        ApplicationRuntimeStorage.gpstype = gpstype;

                        //Getting Ads Variable
                        long companyads = 0;
                        try {
                            companyads = Long.parseLong(jObject.getString("showads").trim());
                        } catch (Exception ed) {
                            companyads = 0;
                        }
                        ApplicationRuntimeStorage.ORG_ADS = companyads;

                        // String keys that are missing or fail leave an empty string, so later
                        // equals checks on them never throw.
                        try {
                            companyname = jObject.getString("companyname").trim();
                        } catch (Exception ed) {
                            companyname = "";
                        }
                        ApplicationRuntimeStorage.ORG_NAME = companyname;

                        try {
                            companymode = jObject.getString("companymode").trim();
                        } catch (Exception ed) {
                            companymode = "";
                        }
                        ApplicationRuntimeStorage.companymode = companymode;
                        // Read from the key spelled "tatalemplist".
                        try {
                            totallist = jObject.getString("tatalemplist").trim();
                        } catch (Exception ed) {
                        }
                        ApplicationRuntimeStorage.totalemplist = totallist;
                        // Unlike the other text keys, a missing CheckInStatus explicitly resets
                        // the stored value to "".
                        try {
                            ApplicationRuntimeStorage.CheckInStatus =jObject.getString("CheckInStatus").trim();
                        } catch (Exception ed) {
                            ApplicationRuntimeStorage.CheckInStatus ="";
                        }
                        try {
                            empcount = jObject.getString("empcount").trim();
                        } catch (Exception ed) {

                        }
                        ApplicationRuntimeStorage.empcount = empcount;
                        try {
                            MobileNo = jObject.getString("mobileno").trim();
                        } catch (Exception ed) {
                        }

                        ApplicationRuntimeStorage.MOBILENO = MobileNo;

                        try {
                            mailid = jObject.getString("email").trim();
                        } catch (Exception ed) {
                        }
                        ApplicationRuntimeStorage.Email = mailid;

                        String designation = "";
                        try {
                            designation = jObject.getString("designation").trim();
                        } catch (Exception ed) {
                        }
                        ApplicationRuntimeStorage.DESIGNATION = designation;

                        try {
                            grpid = jObject.getString("groupid").trim();
                        } catch (Exception ed) {
                        }
                        ApplicationRuntimeStorage.DESIGNATION = designation;
                        // Only the exact, case-sensitive text "True" sets isAdmin to 1; a missing
                        // key leaves isAdmin at whatever an earlier login set.
                        try {
                            String x = jObject.getString("admin").trim();
                            if (x.equals("True"))
                                ApplicationRuntimeStorage.isAdmin = 1;
                            else
                                ApplicationRuntimeStorage.isAdmin = 0;
                        } catch (Exception ex) {
                        }
                        try {
                            accname = jObject.getString("accname").trim();
                        }
                        catch (Exception e){}
                        try {
                            loginf = jObject.getString("loginflag").trim();
                        }
                        catch (Exception e){}
                        try {
                            phto= jObject.getString("photo").trim();
                        }catch(Exception e){}

                        ApplicationRuntimeStorage.CUST_PHOTO=phto;
                        ApplicationRuntimeStorage.CUST_NAME = accname;
                        // The password and user come from the values typed for this task, not from
                        // the reply.
                        ApplicationRuntimeStorage.PASSWORD = pass;
                        ApplicationRuntimeStorage.USERID = user;
                        ApplicationRuntimeStorage.loginflag =loginf;
                        ApplicationRuntimeStorage.Groupid = grpid;
                        ApplicationRuntimeStorage.groupid = grpid;
                        // Mandatory like companyid: a missing accessrights key aborts the rest of
                        // the login at the outer catch.
                        accessrights = jObject.getString("accessrights").trim();

                        // Company 1 gets a fixed rights list that includes RULE_ADMIN; other
                        // companies use the server list as sent. The leading and trailing commas
                        // make each rule appear between commas.
                        if(ApplicationRuntimeStorage.COMPANYID==1) {
                            ApplicationRuntimeStorage.AccessRights = ",RULE_ADMIN,RULE_ACTIVITY,RULE_MCOLLECTION," +
                                    "RULE_TASK,RULE_VISITS,RULE_COMPLAINTS,RULE_LEVEL1AUTHORIZER," +
                                    "RULE_EXPENSES,RULE_BOOKING,RULE_COMPTRACKING," +
                                    "RULE_REPORTS,RULE_NOTIFICATION,RULE_ALLGROUPS,";
                        }
                        else
                            {
                            ApplicationRuntimeStorage.AccessRights =accessrights;
                        }
                            /*
                            *Register App for Alerts
                            * */
                            try {
                                // Registration runs only when the stored status is "0", which is
                                // also the default when none is stored, and an FCM key exists. It
                                // follows the assignments above because LongOperation_1 reads
                                // COMPANYID and USERID from ApplicationRuntimeStorage.
                                String fcm_key = loginPreferences.getString("FCMKEY", "");
                                String appregstatus = loginPreferences.getString("FCM_REG_STATUS", "0");

                                if("0".equalsIgnoreCase(appregstatus) && fcm_key!=null && fcm_key.length()>0){
                                  new LongOperation_1().execute(fcm_key);
                                }
                            }catch (Exception xd){
                                Toast.makeText(Login.this,"ERROR: "+xd.getMessage(),Toast.LENGTH_SHORT).show();
                            }

                        // Version gate: when the server's appversion is higher than the built-in
                        // APP_VERSION, the store page is opened and the method returns before the
                        // local save, the service start and navigation. For example, APP_VERSION 5
                        // against appversion 6 stops here, while 6 against 6 continues.
                        if (ApplicationRuntimeStorage.APP_VERSION < appversion) {
                            Toast.makeText(Login.this, "Please Update Android App ", Toast.LENGTH_SHORT).show();
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lanrilin.met"));
                            startActivity(browserIntent);
                            return;
                        }

                        // Only companytype 0 loads the sale type and item lists, and only this
                        // type is routed onward below.
                        if (companytype == 0) {
                            List<String> listost = new ArrayList<String>();
                            String name, type;
                            // saletypelist is mandatory for this type, since getString throws when
                            // it is missing. A malformed array is only logged, and any names added
                            // before the failure are kept.
                            String topicsx = jObject.getString("saletypelist").trim();
                            try {
                                JSONArray jarray = new JSONArray(topicsx);
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject Jasonobject = jarray.getJSONObject(i);
                                    // Each entry must have a numeric Key, or getLong throws and
                                    // ends the loop; only the Value text is kept in the list.
                                    type = "" + Jasonobject.getLong("Key");
                                    name = Jasonobject.getString("Value");

                                    listost.add(name);
                                }
                            }
                            catch (Exception ew) {
                                ew.printStackTrace();
                            }
                            ApplicationRuntimeStorage.LIST_SALE_TYPE = listost;
                            List<String> types = new ArrayList<String>();
                            String name2, type2;
                            String topicsz = jObject.getString("itemlist").trim();
                            // getString returns the text "null" for a JSON null; in that case
                            // "Please Select" is inserted at index 0 of the existing LIST_ITEMS
                            // instead of replacing it.
                            if(topicsz.equals("null"))
                            {
                                ApplicationRuntimeStorage.LIST_ITEMS.add(0,"Please Select");
                            }
                            else {
                                try {
                                    JSONArray jarray = new JSONArray(topicsz);
                                    for (int i = 0; i < jarray.length(); i++) {
                                        JSONObject Jasonobject = jarray.getJSONObject(i);
                                        type2 = "" + Jasonobject.getLong("ItemCode");
                                        name2 = Jasonobject.getString("ItemName");

                                        types.add(name2);
                                    }
                                } catch (Exception ew) {
                                    ew.printStackTrace();
                                }
                                ApplicationRuntimeStorage.LIST_ITEMS = types;
                            }
                        }

                        int isadmin_1=0;


                        // Splits the rights on commas and matches RULE_ADMIN ignoring case. For
                        // example, ",RULE_ADMIN,RULE_TASK," splits into "", "RULE_ADMIN" and
                        // "RULE_TASK", which sets isadmin_1 to 1; empty pieces never match.
                        if (ApplicationRuntimeStorage.AccessRights.length() > 0) {
                            String myright[] = ApplicationRuntimeStorage.AccessRights.split(",");
                            for (String row : myright) {


                                if ("RULE_ADMIN".equalsIgnoreCase(row)) {

                                    isadmin_1=1;
                                }
                            }
                        }
                        //Saving Records into User Table In Local Phone
                        try
                        {
                            // The user is saved locally only with a positive company ID and a user
                            // ID that is non-empty and not "0". The saved pair is then read back
                            // and shown in a toast; this is the pair that offline mode later
                            // restores.
                            if(ApplicationRuntimeStorage.COMPANYID>0
                                    && !"0".equals(ApplicationRuntimeStorage.USERID)
                                    && ApplicationRuntimeStorage.USERID.length()>0)
                            {
                                UserDataSource userdata = new UserDataSource(Login.this);
                                userdata.open();

                                userdata.InsertUserIntoDB(ApplicationRuntimeStorage.USERID,
                                        ApplicationRuntimeStorage.PASSWORD,
                                        ""+ApplicationRuntimeStorage.COMPANYID);

                                String userid = userdata.GetUserId();
                                long companyid = userdata.GetComapnyid();
                                String _x = "Logging with "+userid+"("+companyid+")";
                                Toast.makeText(Login.this,_x,Toast.LENGTH_SHORT).show();
                                userdata.close();
                            }
                        }catch (Exception zc){}
                        // Starting background location Service
                        try
                        {
                            // Starts MyLocationService_GPSProvider with the user and company ID as
                            // string extras; a failure only shows a toast and navigation still
                            // follows.
                            Intent intent = new Intent(Login.this, MyLocationService_GPSProvider.class);
                            intent.putExtra("userid", ApplicationRuntimeStorage.USERID);
                            intent.putExtra("companyid", "" + ApplicationRuntimeStorage.COMPANYID);
                            startService(intent);
                        }catch(Exception ex){Toast.makeText(Login.this,"ERROR WHILE STARTING LOCAION SERVICE "+ex.getMessage(),Toast.LENGTH_LONG).show();}

                        // Non-zero company types get a toast and stay on this screen. The admin
                        // and non-admin branches route the same way: loginflag "1" or companymode
                        // "PAID" opens GetCurrentLocation, and anything else opens Paymentlist.
                        if ( companytype!=0) {
                            Toast.makeText(Login.this, "Please Log In with Only Valid MET User Name", Toast.LENGTH_SHORT).show();
                        } else if((isadmin_1)==1) {
                            if (ApplicationRuntimeStorage.loginflag.equals("1")) {
                                Intent finishlist = new Intent(Login.this, GetCurrentLocation.class);
                                startActivity(finishlist);
                            } else if (ApplicationRuntimeStorage.companymode.equals("PAID")) {
                                Intent finishlist = new Intent(Login.this, GetCurrentLocation.class);
                                startActivity(finishlist);
                            } else {
                                Intent finishlist = new Intent(Login.this, Paymentlist.class);
                                startActivity(finishlist);
                            }
                        }else {
                            if (ApplicationRuntimeStorage.loginflag.equals("1")) {
                                Intent finishlist = new Intent(Login.this, GetCurrentLocation.class);
                                startActivity(finishlist);
                            } else if (ApplicationRuntimeStorage.companymode.equals("PAID")) {
                                Intent finishlist = new Intent(Login.this, GetCurrentLocation.class);
                                startActivity(finishlist);

                            } else {
                                Intent finishlist = new Intent(Login.this, Paymentlist.class);
                                startActivity(finishlist);
                            }
                        }
                    } catch (Exception ePx) {
                        Toast.makeText(Login.this, "ERROR: " + ePx.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception ese) {
                ese.printStackTrace();
            }
            super.onPostExecute(topics);
        }

        /**
         * Shows the "Authenticating..." dialog on the UI thread before the background call;
         * display errors are ignored.
         */
        @Override
        protected void onPreExecute() {


                try {
                    asyncDialog.setMessage("Authenticating...");
                    //set a message
                    asyncDialog.show();
                } catch (Exception exp) {
                }
                super.onPreExecute();
            }


        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Registers the stored FCM key for this company and user, and saves the server's reply as
     * FCM_REG_STATUS. For example, reply "1" is saved and shown as registered, so later logins
     * skip registration. Reply "0" is saved, so the next login tries again. Any other reply is
     * also saved and blocks retries, because only "0" triggers registration.
     */
    private class LongOperation_1 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Login.this);
        @Override
        protected String doInBackground(final String... params) {

            final CallSoap m = new CallSoap();
            // COMPANYID and USERID are read when the task runs, so it must be started after the
            // login reply has set them.
            String result = m.registerfcmkey(params[0],ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            try {

                // Fetches the preferences and editor again and stores them back into the activity
                // fields before writing the status.
                loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                loginPrefsEditor = loginPreferences.edit();

                try{
                    loginPrefsEditor.putString("FCM_REG_STATUS", result);
                    loginPrefsEditor.commit();
                    if("1".equalsIgnoreCase(result)){
                        Toast.makeText(Login.this,"App Registered for Alerts.", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(Login.this,"App Not Registered for Alerts.", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception exx){
                    Toast.makeText(Login.this,"ERROR: "+exx.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ese) {
                ese.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Offline sign-in: restores the user and company ID saved by the last successful online login
     * and marks the session offline. It only moves on to GetCurrentLocation when GPS is enabled
     * and present; otherwise it shows a toast and stays here, and any failure is only logged.
     */
    private void log_me_in_offline_mode() {
        try {
            UserDataSource userdata = new UserDataSource(Login.this);
            userdata.open();
            ApplicationRuntimeStorage.OFFLINE_MODE = 1;
            ApplicationRuntimeStorage.USERID = userdata.GetUserId();
            ApplicationRuntimeStorage.COMPANYID = userdata.GetComapnyid();
            userdata.close();
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(Login.this)) {
                Toast.makeText(Login.this, "Gps already enabled", Toast.LENGTH_SHORT).show();
                locationListener = new MyLocationListener();
                Intent finishlist = new Intent(Login.this, GetCurrentLocation.class);
                startActivity(finishlist);
            }else{
                Toast.makeText(Login.this, "Please enable Gps ", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks Play services whether the high-accuracy location settings are met and, when they can be
     * fixed, shows the system dialog that turns location on. It is skipped while a client already
     * exists.
     */
    private void enableLoc() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects whenever the connection is suspended.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Requests a 30000 ms update interval with 5000 ms as the fastest accepted rate; these
            // values only shape the settings check.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Makes the system dialog omit its "never" option, so the prompt can appear again on
            // later checks.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied.
                            break;
                        // Opens the system location dialog; the user's choice comes back to this
                        // activity under REQUEST_LOCATION, and a failure to launch it is ignored.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult().
                                status.startResolutionForResult(Login.this, REQUEST_LOCATION);

                                locationListener = new MyLocationListener();

                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        // The settings cannot be changed from here, so no dialog is shown.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            break;
                    }
                }
            });
        }
    }

    // Treats the device as GPS capable when it offers the GPS location provider
    private boolean hasGPSDevice(Context context) {
        // A missing location service or a null provider list counts as no GPS.
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Listener that records each fix in ApplicationRuntimeStorage, reverse-geocodes it to a city,
     * and reports it through CallSoap.GetDealerLocation together with the date and local time.
     */
    private class MyLocationListener implements LocationListener {
        public void onLocationChanged(Location loc) {
            // The Log.v calls log longitude and then latitude; after this, coords holds only the
            // latitude text.
            String coords = "Longitude: " + loc.getLongitude();
            Log.v(TAG, coords);
            coords = "Latitude: " + loc.getLatitude();
            Log.v(TAG, coords);
            ApplicationRuntimeStorage.GPS_Longitude = loc.getLongitude();
            ApplicationRuntimeStorage.GPS_Latitude = loc.getLatitude();
            // "G." is the fallback city name and location label whenever geocoding fails.
            String cityName = "G.";
            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String formattedDate = df.format(c.getTime());
            SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");
            // The date is sent in dd-MM-yyyy form, for example "05-03-2024".
            String dte = df1.format(c.getTime());
            Geocoder gcd = new Geocoder(getBaseContext(), Locale.getDefault());
            List<Address> addresses;
            String SavingLocation = "G.";
            try {

                // Asks for at most one address. An IOException leaves cityName and SavingLocation
                // at "G." and localTime at its previous value.
                addresses = gcd.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                if (addresses.size() > 0) {
                    System.out.println(addresses.get(0).getLocality());
                }
                cityName = addresses.get(0).getLocality();
                // The saved label is "G." followed by the locality, for example "G.Pune".
                SavingLocation = "G." + addresses.get(0).getLocality();
                // localTime uses "HH:mm a" in the fixed GMT+5:30 zone, so a fix at 14:05 in that
                // zone gives "14:05 PM".
                Date currentLocalTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30")).getTime();
                DateFormat date = new SimpleDateFormat("HH:mm a");
                date.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
                localTime = date.format(c.getTime());
            } catch (IOException e) {
                e.printStackTrace();
            }
            CallSoap m = new CallSoap();
            // Sends company, user, longitude and latitude as strings, the label, the date and the
            // time; the reply is not read.
            String response = m.GetDealerLocation(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, ApplicationRuntimeStorage.GPS_Longitude + "", ApplicationRuntimeStorage.GPS_Latitude + "", SavingLocation, dte, localTime);
            String s = coords + "\n" + coords + "\n\nMy Currrent City is: " + cityName;

            // Only the city name is kept for other screens; the composed text in s is not shown.
            ApplicationRuntimeStorage.GPS_CityName = cityName;
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * Log tag used by MyLocationListener.
     */
    protected static final String TAG = "LocationOnOff";


    //Setting Language Code
    Locale locale;
    /**
     * Switches the language at runtime and recreates the activity. It does not write "LANG", so
     * after recreate loaleintialise reapplies a stored non-empty LANG that differs from this
     * choice.
     */
    public void setLangRecreate(String lang_code)
    {
        Configuration config = getBaseContext().getResources().getConfiguration();
        locale = new Locale(lang_code);
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        recreate();
    }

    /**
     * Last formatted fix time, kept between callbacks and sent with each location report.
     */
    String localTime;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
