/*
 * Shows one user's travel expense entries for a single chosen day, read from a local database
 * helper, and keeps them in step with a SOAP server through CallSoap. The date text in txtcurrdate
 * is the key for every query: the date picker and the previous and next arrows change it and then
 * reload the list. Each load goes through callWebService, which refills listViewArray from the
 * database and binds a fresh ListViewAdapter that reads that same list. Upload sends rows in
 * background tasks that write the server's reply back as the row's server id and reload; a long
 * press deletes an entry on the server first when it has a server id, then locally if that
 * succeeds. onCreate must create listView and its adapter before its closing Upload(false),
 * because the reload uses both.
 */
package com.lanrilin.met;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Keeps the shown date, the list rows and the set of rows being uploaded in fields that the click
 * handlers, the AsyncTask callbacks and the reload method share; the code that touches them runs
 * on the main thread.
 */
public class AddExpencelist extends AppCompatActivity {

    ImageButton btnsearch;
    TextView currdate, etxdate1, etxdate2, txttotal;
    String strdate1, strdate2;
    SimpleDateFormat df;
    ImageView imgprev, imgnext;
    private ListView listView;
    /**
     * Backing list for the adapter: getCount and getView read it directly, so after any change the
     * adapter bound to listView must be notified or replaced. callWebService clears and refills
     * it, and Upload appends to it before that reload.
     */
    private ArrayList<Expence> listViewArray = new ArrayList<Expence>();
    ListViewAdapter listViewAdapter;
    FloatingActionButton fab;
    DatabaseHelperexp mydb;
    /**
     * Shared calendar: it is reset to now in onCreate and then moved by the previous and next
     * handlers, which first set it from the shown date so each step starts from that day.
     */
    Calendar c = Calendar.getInstance();
    /**
     * pyear, pmonth and pday record the last date chosen in the picker, with pmonth zero-based as
     * the picker gives it.
     */
    public int pyear;
    /**
     * mYear, mMonth and mDay are taken once when the activity object is built, so the date picker
     * always opens at that day rather than at the date currently shown.
     */
    public final int mYear = c.get(Calendar.YEAR);
    public int pmonth;
    public final int mMonth = c.get(Calendar.MONTH);
    public int pday;
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    AdView mAdView;
    UserDataSource datasource = null;
    /**
     * Set when an interstitial opens, so the onResume that follows closing it does not request
     * another ad straight away.
     */
    private boolean returningFromAd = false;
    /**
     * Local _ID values of rows whose upload task has started but not finished; Upload adds an id
     * before starting a task and onPostExecute removes it, so pressing upload twice does not send
     * the same row twice in parallel.
     */
    private final Set<String> uploadingIds = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_expencelist);
        mAdView = (AdView) findViewById(R.id.adView_grid);
        // The banner loads only when ORG_ADS is exactly 1 and is hidden otherwise; an exception
        // while loading is only logged and the banner view stays visible.
        if (ApplicationRuntimeStorage.ORG_ADS == 1) {
            try {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            mAdView.setVisibility(View.GONE);
        }
        //Setting the custom view layout for the action bar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();

        // A second copy of the action bar layout is inflated so its title and user label can be
        // filled in before it replaces the one set just above; the label shows USERID as it stands
        // when the screen is created.
        View mContentView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        final TextView titletxt = (TextView) mContentView.findViewById(R.id.titletxt);
        titletxt.setText("Expences");
        final TextView usernametxt = (TextView) mContentView.findViewById(R.id.lbl_username);
        usernametxt.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(mContentView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        mydb = new DatabaseHelperexp(AddExpencelist.this);
        // A non-empty LANG preference that differs from the current language becomes the default
        // locale and the resources' configuration; an empty value keeps the device language.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Configuration config = getBaseContext().getResources().getConfiguration();
        String lang = prefs.getString("LANG", "");
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang)) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
        // A failure while wiring the buttons is shown as a toast instead of ending onCreate, so
        // the rest of the screen is still built.
        try {
            fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent myIntent = new Intent(AddExpencelist.this, AddExpences.class);
                    startActivity(myIntent);

                }
            });
            // The upload button runs Upload in manual mode for the day currently shown.
            final FloatingActionButton footer_imgupload = (FloatingActionButton) findViewById(R.id.btnupload);
            footer_imgupload.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Upload(true);
                }
            });
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        currdate = (TextView) findViewById(R.id.txtcurrdate);

        c = Calendar.getInstance();
        // The text set here is the date key that Upload and callWebService pass to getAllDataexp,
        // and the form the arrow handlers parse, so every writer of currdate uses dd/MM/yyyy.
        df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());
        currdate.setText(formattedDate);
        txttotal = (TextView) findViewById(R.id.txttotal);

        currdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing a date replaces the shown date and reloads that day's rows from the
                // database.
                DatePickerDialog dpd = new DatePickerDialog(AddExpencelist.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                currdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                pyear = year;
                                pmonth = monthOfYear;
                                pday = dayOfMonth;

                                // The d-M-yyyy text set just above is overwritten here with the
                                // dd/MM/yyyy form, which the arrow handlers can parse and the
                                // query uses as its key.
                                String dateformat = "dd/MM/yyyy";
                                SimpleDateFormat format = new SimpleDateFormat(dateformat);
                                // This Date constructor counts years from 1900 and months from
                                // zero, matching the picker's zero-based monthOfYear, so choosing
                                // the third month passes monthOfYear 2 and formats as /03/.
                                String datetime = format.format(new Date(year - 1900, monthOfYear, dayOfMonth).getTime());
                                currdate.setText(datetime);
                                callWebService();
                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });
        imgprev = (ImageView) findViewById(R.id.imgprev);
        imgprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps the shown date back one day and reloads the list for it.
                String olddate = currdate.getText().toString();
                Date dt = null;
                try {
                    dt = new SimpleDateFormat("dd/MM/yyyy").parse(olddate);
                    c.setTime(dt);
                    // Calendar.add rolls over month and year ends, so stepping back from the first
                    // of a month gives the last day of the month before.
                    c.add(Calendar.DATE, -1);

                    String sdf = df.format(c.getTime());
                    Log.v("PREVIOUS DATE : ", sdf.toString());
                    currdate.setText(sdf);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The reload runs even when parsing fails; the date text is then unchanged and the
                // same day is loaded again.
                callWebService();
                // callWebService has already bound a new adapter by this point, so this notifies
                // that new one.
                listViewAdapter.notifyDataSetChanged();
            }
        });

        imgnext = (ImageView) findViewById(R.id.imgnext);
        imgnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the previous-day handler, one day forward; the last day of a month
                // rolls into the first of the next.
                String olddate = currdate.getText().toString();
                Date dt = null;
                try {
                    dt = new SimpleDateFormat("dd/MM/yyyy").parse(olddate);
                    c.setTime(dt);
                    c.add(Calendar.DATE, 1);

                    String sdf = df.format(c.getTime());
                    Log.v("NEXT DATE : ", sdf.toString());
                    currdate.setText(sdf);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                callWebService();
                listViewAdapter.notifyDataSetChanged();
            }
        });
        btnsearch = (ImageButton) findViewById(R.id.btnsearch);

        listView = (ListView) findViewById(R.id.listview);
        // The adapter keeps no data of its own; it reads this activity's listViewArray and
        // inflates rows with the activity's layout inflater.
        listViewAdapter = new ListViewAdapter(getBaseContext());
        listView.setAdapter(listViewAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes listViewArray, which lines up with the shown rows
                // because the adapter's getCount and getItem read the same list.
                Expence p = listViewArray.get(position);

                // These extra keys are what the edit screen receives: "txttotcost" carries
                // totcost, "expid" the local _ID and "expid1" the server id, which the list treats
                // as unsynced when it is "0".
                Intent i = new Intent(AddExpencelist.this, AddExpencesupdate.class);
                i.putExtra("From1", p.From1);
                i.putExtra("Ftime", p.Ftime);
                i.putExtra("To1", p.To1);
                i.putExtra("Ttime", p.Ttime);
                i.putExtra("dist", p.dist);
                i.putExtra("Bus", p.Bus);
                i.putExtra("Rail", p.Rail);
                i.putExtra("Taxi", p.Taxi);
                i.putExtra("userid", p.userid);
                i.putExtra("DAcost", p.DAcost);
                i.putExtra("othercost", p.othercost);
                i.putExtra("comment", p.comment);
                i.putExtra("GPS_Longitude", p.GPS_Longitude);
                i.putExtra("GPS_Latitude", p.GPS_Latitude);
                i.putExtra("GPS_CityName", p.GPS_CityName);
                i.putExtra("companyid", p.companyid);
                i.putExtra("currdate", p.currdate);
                i.putExtra("txttotcost", p.totcost);
                i.putExtra("expid", p.expid);
                i.putExtra("expid1", p.expid1);
                startActivity(i);
            }
        });

        // Asks for confirmation before deleting; nothing is removed unless Yes is pressed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View arg1,
                                           final int position, long arg3) {

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            AddExpencelist.this);
                    builder.setMessage("Do you want to Delete?");
                    builder.setCancelable(false);


                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                                public void onClick(DialogInterface dialog, int id) {

                                    // The row is looked up when Yes is pressed, so it is whatever
                                    // listViewArray holds at that position at that moment.
                                    final Expence p = listViewArray.get(position);

                                    try {
                                        if (p.expid != null && p.expid.trim().length() > 0) {
                                            Integer.parseInt(p.expid.trim());
                                        }

                                    } catch (Exception ex) {
                                    }
                                    Integer res = 0;
                                    long v_longmainid = 0;

                                    try {
                                        // A server id that is missing, blank or not a number
                                        // counts as 0, so the entry is treated as local only and
                                        // no server call is made.
                                        if (p.expid1 != null && p.expid1.trim().length() > 0) {
                                            v_longmainid = Long.parseLong(p.expid1.trim());
                                        }

                                    } catch (Exception ex) {
                                    }
                                    final long fmainid = v_longmainid;
                                    // The server call runs off the main thread, and onPostExecute
                                    // comes back to it to touch the database, the toasts and the
                                    // list.
                                    new AsyncTask<Void, Void, String>() {
                                        @Override
                                        protected String doInBackground(Void... params) {
                                    String strstatus = "0";

                                    // Entries already synced to the server are deleted there first
                                    if (fmainid > 0) {
                                        try {
                                            CallSoap callSoap = new CallSoap();
                                            // The server deletion is keyed by the entry's server
                                            // id together with the current company and user.
                                            strstatus = callSoap.DeleteTravelExpense(p.expid1.trim(), ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // null marks a failed call, so onPostExecute reports
                                            // failure and leaves the local row in place.
                                            strstatus = null;
                                        }
                                    }
                                    // For a local-only entry no call is made and "0" is returned,
                                    // which onPostExecute accepts as success.
                                    return strstatus;
                                        }

                                        @Override
                                        protected void onPostExecute(String strstatus) {
                                    Integer res = 0;
                                    long v_longmainid = fmainid;

                                    // A missing, blank or exception-bearing reply leaves the local
                                    // row untouched and only reports failure.
                                    if (strstatus == null || strstatus.trim().length() == 0 || strstatus.contains("Exception")) {
                                        Toast.makeText(AddExpencelist.this, "Failed to Delete data.", Toast.LENGTH_LONG).show();
                                    } else {
                                        strstatus = strstatus.toUpperCase();
                                        if (strstatus != null) {
                                            // The local row is deleted by its _ID only when the
                                            // upper-cased reply contains SUCCESS or is exactly
                                            // "0". For example, a local-only entry returns "0" and
                                            // is deleted; a synced entry whose server replies
                                            // "Success" becomes "SUCCESS" and is deleted too; any
                                            // other reply keeps the row.
                                            if (strstatus.contains("SUCCESS") || strstatus.equalsIgnoreCase("0")) {
                                                res = mydb.deleteData(p.expid);
                                            }
                                        }
                                        // When the local row was kept, a synced entry shows the
                                        // server's reply itself, upper-cased, while a local-only
                                        // entry shows a generic failure message.
                                        if (v_longmainid > 0) {
                                            if (res > 0) {
                                                String strErrordesc = "Data Deleted";
                                                Toast.makeText(AddExpencelist.this, strErrordesc, Toast.LENGTH_LONG).show();
                                            } else {
                                                String strErrordesc = strstatus;
                                                Toast.makeText(AddExpencelist.this, strErrordesc, Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            if (res > 0) {
                                                String strErrordesc = "Data Deleted";
                                                Toast.makeText(AddExpencelist.this, strErrordesc, Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(AddExpencelist.this, "Failed to Delete data.", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    // The list is reloaded after every outcome, so a deleted row
                                    // disappears and a kept one stays.
                                    callWebService();
                                        }
                                    }.execute();
                                }
                            });

                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    builder.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so the item click that opens the edit
                // screen does not fire as well.
                return true;
            }
        });
        // Runs an automatic upload of the shown day's unsynced rows; it has to come after listView
        // and its adapter exist, because the reload at the end of Upload uses them.
        Upload(false);
    }

    // Sends the current day's entries to the server: unsynced ones always, all of them when manual
    private void Upload(boolean ismanual) {

        try {
            // When the runtime user or company is missing, both are read back from the local user
            // store; any failure there is ignored and the stored values are used as they are.
            if (ApplicationRuntimeStorage.USERID == null || "0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID) || ApplicationRuntimeStorage.COMPANYID == 0) {
                if (datasource == null) {
                    datasource = new UserDataSource(this);
                }

                datasource.open();
                ApplicationRuntimeStorage.USERID = datasource.GetUserId();
                ApplicationRuntimeStorage.COMPANYID = datasource.GetComapnyid();
                datasource.close();
            }

        } catch (Exception ex) {

        }
        // The shown date text is the query key, so only rows for that day and the current user are
        // considered.
        String strcurrentdate = ((TextView) findViewById(R.id.txtcurrdate)).getText().toString();
        Cursor res = mydb.getAllDataexp(strcurrentdate, ApplicationRuntimeStorage.USERID);

        // No rows for the day: nothing is sent and the list is not reloaded here.
        if (res.getCount() == 0) {
            res.close();
            return;
        }

        if (res.moveToFirst()) {

            do {
                Expence ptask = new Expence();
                ptask.expid = res.getString(res.getColumnIndex("_ID"));
                ptask.From1 = res.getString((res.getColumnIndex("From1")));
                ptask.Ftime = res.getString((res.getColumnIndex("Ftime")));
                ptask.To1 = res.getString((res.getColumnIndex("To1")));
                ptask.Ttime = res.getString((res.getColumnIndex("Ttime")));
                ptask.dist = res.getString((res.getColumnIndex("dist")));
                ptask.Bus = res.getString((res.getColumnIndex("Bus")));
                ptask.Rail = res.getString((res.getColumnIndex("Rail")));
                ptask.Taxi = res.getString((res.getColumnIndex("Taxi")));
                ptask.DAcost = res.getString((res.getColumnIndex("DAcost")));
                ptask.othercost = res.getString((res.getColumnIndex("othercost")));
                ptask.comment = res.getString((res.getColumnIndex("comment")));
                ptask.GPS_Longitude = res.getString((res.getColumnIndex("GPS_Longitude")));
                ptask.GPS_Latitude = res.getString((res.getColumnIndex("GPS_Latitude")));
                ptask.GPS_CityName = res.getString((res.getColumnIndex("GPS_CityName")));
                ptask.companyid = res.getString((res.getColumnIndex("companyid")));
                ptask.userid = res.getString((res.getColumnIndex("userid")));
                ptask.currdate = res.getString((res.getColumnIndex("currdate")));
                ptask.totcost = res.getString((res.getColumnIndex("txttotcost")));
                ptask.expid1 = res.getString((res.getColumnIndex("expid")));

                String strsaveid = ptask.expid1;
                try {
                    // The stored server id is normalised through a long: " 0042" becomes "42",
                    // while null, blank or non-numeric text becomes "0" and so counts as unsynced.
                    long longsqliteid = Long.parseLong(strsaveid.trim());
                    ptask.expid1 = "" + longsqliteid;
                    strsaveid = "" + longsqliteid;
                } catch (Exception ex) {
                    ex.printStackTrace();

                    ptask.expid1 = "0";
                    strsaveid = "0";
                }

                // A row saved without a user id is treated as unsynced whatever server id it
                // holds, so it is sent with server id "0".
                if (ptask.userid == null || "0".equalsIgnoreCase(ptask.userid) || ptask.userid.trim().length() == 0) {
                    strsaveid = "0";
                    ptask.expid1 = "0";
                }
                // callWebService clears this list, so the rows appended here are replaced by the
                // reload below.
                listViewArray.add(ptask);
                // One task is started per row, and the argument order must match the indexes read
                // in doInBackground: [0] server id, [1] user id, [2] and [5] both the entry date,
                // [19] the local _ID. A manual upload resends every row of the day, while the
                // automatic one sends only rows whose server id is "0". Rows whose task is still
                // running are skipped.
                if (("0".equals(strsaveid) || ismanual) && uploadingIds.add(ptask.expid)) {
                    new AddExpencelist.Longoperationupload().execute(ptask.expid1, ApplicationRuntimeStorage.USERID, ptask.currdate, ptask.Ftime, ptask.From1, ptask.currdate, ptask.Ttime, ptask.To1, ptask.dist,ptask.Bus, ptask.Rail, ptask.Taxi, ptask.DAcost, ptask.othercost, ptask.totcost, ptask.comment,ptask.GPS_Latitude, ptask.GPS_Longitude, ptask.GPS_CityName, ptask.expid);
                }
            } while (res.moveToNext());
        }
        // The cursor is closed before the reload, which opens its own cursor for the same day.
        res.close();
        callWebService();
    }

    @Override
    protected void onResume() {
        // When ORG_ADS is non-zero, an interstitial is requested on every resume except the one
        // that follows a shown interstitial, and it is shown as soon as it loads.
        boolean skipAd = returningFromAd;
        returningFromAd = false;
        // skipAd takes the flag left by the previous ad and the field is cleared first, so only
        // the one resume after an ad is skipped.
        if (ApplicationRuntimeStorage.ORG_ADS != 0 && !skipAd) {
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);


            // Create ad request.
            AdRequest adRequest =
                    new AdRequest.Builder().build();

            mInterstitialAd.loadAd(adRequest);
            // The listener shows the ad as soon as it has loaded; if loading fails nothing is
            // shown and the screen carries on.
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }

                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                    returningFromAd = true;
                }

                public void onAdLeftApplication() {

                    // Code to be executed when the user has left the app.

                }
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.

                }
            });
        }
        // A USERID of "0" sends the user to the login screen instead of loading the list;
        // otherwise the shown day is reloaded every time the screen comes back, so edits saved in
        // other screens appear.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            startActivity(new Intent(this, Login.class));
        } else {
            callWebService();
        }
        super.onResume();

    }

    /**
     * Shows a cancelable dialog with the given title and message and no buttons.
     */
    public void showMessage(String title, String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }

    /**
     * Reads only the local database, with no network call: it loads the rows for the date shown in
     * txtcurrdate and the current USERID.
     */
    private void callWebService() {

        // The list is emptied and the adapter told at once, so a day with no rows shows an empty
        // list after the early return below.
        listViewArray.clear();
        listViewAdapter.notifyDataSetChanged();

        currdate = (TextView) findViewById(R.id.txtcurrdate);
        String strcurrentdate = currdate.getText().toString();

        Cursor res = mydb.getAllDataexp(strcurrentdate, ApplicationRuntimeStorage.USERID);
        if (res.getCount() == 0) {
            res.close();
            return;
        }
        if (res.moveToFirst()) {

            do {
                Expence ptask = new Expence();
                ptask.expid = res.getString(res.getColumnIndex("_ID"));
                ptask.From1 = res.getString((res.getColumnIndex("From1")));
                ptask.Ftime = res.getString((res.getColumnIndex("Ftime")));
                ptask.To1 = res.getString((res.getColumnIndex("To1")));
                ptask.Ttime = res.getString((res.getColumnIndex("Ttime")));
                ptask.dist = res.getString((res.getColumnIndex("dist")));
                ptask.Bus = res.getString((res.getColumnIndex("Bus")));
                ptask.Rail = res.getString((res.getColumnIndex("Rail")));
                ptask.Taxi = res.getString((res.getColumnIndex("Taxi")));
                ptask.DAcost = res.getString((res.getColumnIndex("DAcost")));
                ptask.othercost = res.getString((res.getColumnIndex("othercost")));
                ptask.comment = res.getString((res.getColumnIndex("comment")));
                ptask.GPS_Longitude = res.getString((res.getColumnIndex("GPS_Longitude")));
                ptask.GPS_Latitude = res.getString((res.getColumnIndex("GPS_Latitude")));
                ptask.GPS_CityName = res.getString((res.getColumnIndex("GPS_CityName")));
                ptask.companyid = res.getString((res.getColumnIndex("companyid")));
                ptask.userid = res.getString((res.getColumnIndex("userid")));
                ptask.currdate = res.getString((res.getColumnIndex("currdate")));
                ptask.totcost = res.getString((res.getColumnIndex("txttotcost")));
                // Unlike Upload, the server id is copied as stored, without normalising, so a row
                // is shown as unsynced only when the stored text is exactly "0".
                ptask.expid1 = res.getString((res.getColumnIndex("expid")));
                listViewArray.add(ptask);
            } while (res.moveToNext());
        }
        res.close();
        listViewAdapter.notifyDataSetChanged();
        // A new adapter over the same listViewArray is bound after every load and the field is
        // pointed at it, so later notifyDataSetChanged calls reach the adapter actually in use.
        listViewAdapter = new ListViewAdapter(getBaseContext());
        listView.setAdapter(listViewAdapter);

    }

    /**
     * One expense entry as read from the database, with every value kept as text.
     */
    class Expence {

        public String From1;
        public String Ftime;
        public String To1;
        public String Ttime;
        public String dist;
        public String Bus;
        public String Rail;
        public String Taxi;
        public String DAcost;
        public String othercost;
        public String comment;
        public String GPS_Longitude;
        public String GPS_Latitude;
        public String GPS_CityName;
        public String companyid;
        public String userid;
        /**
         * Local primary key from the _ID column; used for deletion, for the in-progress upload set
         * and for writing back the server id.
         */
        public String expid;
        public String currdate;
        public String totcost;
        /**
         * Server id from the expid column; "0" marks a row not yet saved on the server and paints
         * it pink in the list.
         */
        public String expid1;
    }

    /**
     * Saves one row on the server and stores the reply as that row's server id. It expects the 20
     * arguments Upload passes, with the local _ID last.
     */
    private class Longoperationupload extends AsyncTask<String, String, String> {
        /**
         * Every task has its own progress dialog, so uploading several rows shows one dialog per
         * running task.
         */
        private ProgressDialog asyncDialog = new ProgressDialog(AddExpencelist.this);
        String vid = "";
        String vvid = "0";

        protected String doInBackground(String... params) {
            // vid keeps the local _ID for the write-back, and vvid the server id that was sent,
            // which is written back again when the reply reports an exception.
            vid = params[19];
            vvid = params[0];
            CallSoap callSoap = new CallSoap();
            // The company id comes from the runtime storage rather than the arguments; params[1]
            // to params[18] follow in the order Upload built them.
            return callSoap.SaveTravelExpenseSqlite(params[0], ApplicationRuntimeStorage.COMPANYID, params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8], params[9], params[10], params[11], params[12], params[13], params[14], params[15], params[16], params[17], params[18]);
        }

        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // The row leaves the in-progress set before anything else, so a failure further down
            // does not stop a later upload of it.
            uploadingIds.remove(vid);
            asyncDialog.dismiss();
            String longresult = result;
            try {

                long longvalue = 0;
                try {
                    // Any reply that is not a number, including error text or null, becomes "0".
                    // A reply with "Exception" keeps the row's old server id (below); other text
                    // stores the row as unsynced, shown pink until a later upload succeeds.
                    longvalue = Long.parseLong(result.trim());
                    // For example, a reply of " 1234 " is stored as "1234" and the row turns
                    // green.
                    longresult = "" + longvalue;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    longresult = "0";
                }
                try {
                    if (result.contains("Exception")) {
                        // For example, a reply such as "System.Exception: timeout" parses to "0"
                        // but writes back vvid, so a row that already had server id 57 keeps 57.
                        mydb.updateid(vid, vvid);
                    } else {
                        mydb.updateid(vid, longresult);
                    }
                    // Reloading shows the row's new colour; an exception during the write-back
                    // skips the reload.
                    callWebService();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onPostExecute(longresult);
        }
    }

    /**
     * Deletes expenses on the server using two caller-given values plus the current user and
     * company, with a progress dialog shown meanwhile.
     */
    private class Longoperation extends AsyncTask<String, Void, String> {
        private ProgressDialog asyncDialog = new ProgressDialog(AddExpencelist.this);

        protected String doInBackground(String... params) {
            CallSoap callSoap = new CallSoap();
            return callSoap.DeleteExpenses(params[0], params[1], ApplicationRuntimeStorage.USERID, ApplicationRuntimeStorage.COMPANYID);
        }

        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // Completion only closes the dialog; the list is not reloaded.
            asyncDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Adapter over listViewArray: it holds no rows of its own, so its count and rows follow the
     * list at the moment the ListView asks.
     */
    private class ListViewAdapter extends BaseAdapter {

        public ListViewAdapter(Context context) {

        }

        public int getCount() {
            return listViewArray.size();
        }

        public Object getItem(int position) {
            return listViewArray.get(position);
        }

        public long getItemId(int position) {
            // Row ids are positions, so the same entry can get a different id after a reload.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call instead of reusing convertView.
            convertView = getLayoutInflater().inflate(R.layout.listview_single_item_uiexp, null);
            try {
                Expence d = listViewArray.get(position);
                LinearLayout launchnew = (LinearLayout) convertView.findViewById(R.id.llout);
                // Row colour marks sync state: a server id of exactly "0" gives pink, anything
                // else green. A null server id throws here, and the empty catch leaves that row
                // uncoloured with its texts unset.
                if (d.expid1.toString().equals("0")) {
                    launchnew.setBackgroundColor(Color.parseColor("#FFD9D9"));
                } else {
                    launchnew.setBackgroundColor(Color.parseColor("#CCFF99"));
                }
                ((TextView) convertView.findViewById(R.id.single_textview1)).setText(d.From1);
                ((TextView) convertView.findViewById(R.id.single_textview2)).setText(d.To1);
                ((TextView) convertView.findViewById(R.id.single_textview3)).setText(d.comment);
                ((TextView) convertView.findViewById(R.id.single_textview4)).setText(d.totcost);
                ((TextView) convertView.findViewById(R.id.single_textview5)).setText(d.expid1);
            } catch (Exception ex) {

            }
            return convertView;
        }
    }
}
