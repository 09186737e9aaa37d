/*
 * Builds a booking report screen that lists totals grouped by group, product, route, region,
 * customer or employee for a date range, and shows their sum. onCreate fills the two date fields
 * with the first and last day of the current month, wires six tab buttons and two date pickers,
 * and starts the group report at once. Each tab stores its code in flag and starts its own
 * AsyncTask, which sends company, user, both dates and group id to CallSoap. The JSON array that
 * comes back refills the shared arrayproduct list that ListViewAdapter draws. Tapping a row opens
 * Orderreport2 with the row code, flag and dates, but only for flags 3 to 6.
 */
package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity state lives in plain fields that the click listeners, date pickers and AsyncTask
 * callbacks all read and write on the main thread; arrayproduct and flag tie the list, the tabs
 * and the row click together.
 */
public class Orderreport1 extends AppCompatActivity{
    ListView listview;
    String strspn1 = "0";
    String strspn2 = "0";
    String strspn3 = "0";
    String strspn4 = "0";
    /**
     * txttot shows the summed total of the current rows and txttab the name of the selected tab;
     * txttab stays empty until a tab is pressed, because the first load in onCreate does not set
     * it.
     */
    TextView txt1,txt2,txttot,txttab;
    /**
     * etxdate1 starts as the first day of the month and is sent as the first date argument and as
     * "startdate"; etxdate2 starts as the last day and is sent second and as "enddate".
     */
    TextView etxdate1,etxdate2;
    /**
     * Both date pickers write these three fields, so they hold whichever date was picked last;
     * pmonth is zero-based like the picker's monthOfYear.
     */
    public int pyear,pmonth,pday;
    /**
     * Read once when the activity object is created, so every date picker opens on that day, not
     * on the date already shown in the field.
     */
    Calendar c = Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH); //mMonth is one less than actual month.
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    /**
     * Holds the code of the selected tab: Group 1, Product 2, Customer 3, Region 4, Route 5,
     * Employee 6. It stays "0" after the first load in onCreate, so rows do nothing when tapped
     * until a tab is chosen.
     */
    String flag = "0";
    /**
     * Copies of the two date fields taken just before each report task starts and passed to it as
     * params[0] and params[1].
     */
    String strdate1, strdate2;
    Button btnGroup, btnProduct, btnRoute, btnRegion, btnCustomer, btnEmployee;
    /**
     * The selected tab gets a pink background with white text; the other five get gray with black
     * text.
     */
    final int pink = Color.parseColor("#CD1D5E");
    final int white = Color.parseColor("#ffffff");
    final int black = Color.parseColor("#000000");
    final int gray = Color.parseColor("#eeeeee");
    /**
     * Created in onCreate and refreshed by every report task after it rebuilds arrayproduct.
     */
    ListViewAdapter listViewAdapter;
    /**
     * Shared by the adapter, the row click handler and all six tasks; each task clears and refills
     * it, so the list always shows the result of whichever task finished last.
     */
    private ArrayList<Person> arrayproduct = new ArrayList<Person>();
    /**
     * Set to true before any interstitial request so that onResume, which runs right after
     * onCreate, does not start a second request.
     */
    boolean interstitialRequested = false;

    /**
     * Sets up the custom action bar, the optional interstitial, all click handlers and the default
     * date range, then starts the group report as the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_orderreport1);
        // The custom bar layout is set once here and then replaced by a separately inflated copy
        // whose title and user labels have been filled in.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_actionbar, null);
        TextView textTitle = (TextView) v.findViewById(R.id.titletxt);
        textTitle.setText("Booking Report");
        TextView textusername = (TextView) v.findViewById(R.id.lbl_username);
        // Shows the logged-in user id from ApplicationRuntimeStorage in the action bar.
        textusername.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // An ad is requested only when ORG_ADS is nonzero; both ad ids come from
        // ApplicationRuntimeStorage.
        if(ApplicationRuntimeStorage.ORG_ADS!=0) {
            interstitialRequested = true;
            MobileAds.initialize(Orderreport1.this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(Orderreport1.this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest1);
            mInterstitialAd.setAdListener(new AdListener() {
                // Shows the interstitial as soon as it finishes loading, whatever the report is
                // doing at that moment; the other callbacks do nothing.
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.

                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {

                }
            });
        }
        // Views are looked up after setContentView, and before any listener that uses them is
        // attached.
        listview = (ListView) findViewById(R.id.listview);
        txttot = (TextView) findViewById(R.id.txttot);
        txttab = (TextView) findViewById(R.id.txttab);
        // The field found by id txtfromdate is kept in etxdate2 and the one found by txttodate in
        // etxdate1; the rest of the class uses them only through these names.
        etxdate2 = (TextView) findViewById(R.id.txtfromdate);
        etxdate1 = (TextView) findViewById(R.id.txttodate);
        btnGroup = (Button) findViewById(R.id.btnGroup);
        btnProduct = (Button) findViewById(R.id.btnProduct);
        btnRoute = (Button) findViewById(R.id.btnRoute);
        btnRegion = (Button) findViewById(R.id.btnRegion);
        btnCustomer = (Button) findViewById(R.id.btnCustomer);
        btnEmployee = (Button) findViewById(R.id.btnEmployee);
        // Each tab handler repaints all six buttons, so exactly one stays highlighted, then
        // records its flag, rereads both date fields and starts the matching report task.
        btnGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnGroup.setBackgroundColor(pink);
                btnProduct.setBackgroundColor(gray);
                btnRoute.setBackgroundColor(gray);
                btnRegion.setBackgroundColor(gray);
                btnCustomer.setBackgroundColor(gray);
                btnEmployee.setBackgroundColor(gray);

                btnGroup.setTextColor(white);
                btnProduct.setTextColor(black);
                btnRoute.setTextColor(black);
                btnRegion.setTextColor(black);
                btnCustomer.setTextColor(black);
                btnEmployee.setTextColor(black);


                // Group rows get flag 1, which the row click handler does not open.
                flag="1";
                // The dates are read at click time, so a range changed in the pickers applies to
                // the next tab press, not to the list already shown.
                strdate1 = etxdate1.getText().toString();
                strdate2 = etxdate2.getText().toString();
                txttab.setText("Group");
                // Same task as the first load in onCreate; a new AsyncTask instance is needed for
                // every run because one instance can execute only once.
                new LongOperation_clist().execute(strdate1,strdate2);
            }
        });
        // Product tab: flag 2, whose rows are not opened on tap.
        btnProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnGroup.setBackgroundColor(gray);
                btnProduct.setBackgroundColor(pink);
                btnRoute.setBackgroundColor(gray);
                btnRegion.setBackgroundColor(gray);
                btnCustomer.setBackgroundColor(gray);
                btnEmployee.setBackgroundColor(gray);

                btnGroup.setTextColor(black);
                btnProduct.setTextColor(white);
                btnRoute.setTextColor(black);
                btnRegion.setTextColor(black);
                btnCustomer.setTextColor(black);
                btnEmployee.setTextColor(black);

                txttab.setText("Product");
                // Flag 2 matches none of the cases in the row click handler.
                flag="2";
                strdate1 = etxdate1.getText().toString();
                strdate2 = etxdate2.getText().toString();
                new LongOperation_clist1().execute(strdate1,strdate2);
            }
        });
        // Route tab: flag 5, sent to Orderreport2 when a row is tapped.
        btnRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnGroup.setBackgroundColor(gray);
                btnProduct.setBackgroundColor(gray);
                btnRoute.setBackgroundColor(pink);
                btnRegion.setBackgroundColor(gray);
                btnCustomer.setBackgroundColor(gray);
                btnEmployee.setBackgroundColor(gray);

                btnGroup.setTextColor(black);
                btnProduct.setTextColor(black);
                btnRoute.setTextColor(white);
                btnRegion.setTextColor(black);
                btnCustomer.setTextColor(black);
                btnEmployee.setTextColor(black);

                txttab.setText("Route");
                flag="5";
                strdate1 = etxdate1.getText().toString();
                strdate2 = etxdate2.getText().toString();
                new LongOperation_clist2().execute(strdate1,strdate2);
            }
        });
        // Region tab: flag 4, sent to Orderreport2 when a row is tapped.
        btnRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnGroup.setBackgroundColor(gray);
                btnProduct.setBackgroundColor(gray);
                btnRoute.setBackgroundColor(gray);
                btnRegion.setBackgroundColor(pink);
                btnCustomer.setBackgroundColor(gray);
                btnEmployee.setBackgroundColor(gray);

                btnGroup.setTextColor(black);
                btnProduct.setTextColor(black);
                btnRoute.setTextColor(black);
                btnRegion.setTextColor(white);
                btnCustomer.setTextColor(black);
                btnEmployee.setTextColor(black);

                txttab.setText("Region");
                flag="4";
                strdate1 = etxdate1.getText().toString();
                strdate2 = etxdate2.getText().toString();
               new LongOperation_clist3().execute(strdate1,strdate2);
            }
        });
        // Customer tab: flag 3; its task calls the dealer-wise report.
        btnCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnGroup.setBackgroundColor(gray);
                btnProduct.setBackgroundColor(gray);
                btnRoute.setBackgroundColor(gray);
                btnRegion.setBackgroundColor(gray);
                btnCustomer.setBackgroundColor(pink);
                btnEmployee.setBackgroundColor(gray);

                btnGroup.setTextColor(black);
                btnProduct.setTextColor(black);
                btnRoute.setTextColor(black);
                btnRegion.setTextColor(black);
                btnCustomer.setTextColor(white);
                btnEmployee.setTextColor(black);

                txttab.setText("Customer");
                flag="3";
                strdate1 = etxdate1.getText().toString();
                strdate2 = etxdate2.getText().toString();
                new LongOperation_clist4().execute(strdate1,strdate2);
            }
        });
        // Employee tab: flag 6; its task calls the marketing-head-wise report.
        btnEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                btnGroup.setBackgroundColor(gray);
                btnProduct.setBackgroundColor(gray);
                btnRoute.setBackgroundColor(gray);
                btnRegion.setBackgroundColor(gray);
                btnCustomer.setBackgroundColor(gray);
                btnEmployee.setBackgroundColor(pink);

                btnGroup.setTextColor(black);
                btnProduct.setTextColor(black);
                btnRoute.setTextColor(black);
                btnRegion.setTextColor(black);
                btnCustomer.setTextColor(black);
                btnEmployee.setTextColor(white);

                txttab.setText("Employee");
                flag="6";
                strdate1 = etxdate1.getText().toString();
                strdate2 = etxdate2.getText().toString();
                new LongOperation_clist5().execute(strdate1,strdate2);
            }
        });
        // The adapter reads arrayproduct directly, so it shows whatever the last finished task
        // left in the list.
        listViewAdapter = new ListViewAdapter();
        listview.setAdapter(listViewAdapter);

        // position indexes arrayproduct, which matches the list because the adapter's getItem and
        // getCount read the same list.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // startdate and enddate are read from the fields at tap time, so they can differ
                // from the range the shown rows were loaded with if a picker was used since.
                Person values = arrayproduct.get(position);
                String startdate = etxdate1.getText().toString();
                String enddate = etxdate2.getText().toString();
                String code = values.code;
                // The four branches below build the same Intent with code, flag, startdate and
                // enddate; only flags 3, 4, 5 and 6 open Orderreport2, and flag is passed on so
                // that screen receives the grouping of the tapped row.
                if(flag.equals("3"))
                {
                    Intent SecondScreen = new Intent(Orderreport1.this,Orderreport2.class);
                    SecondScreen.putExtra("code", values.code);
                    SecondScreen.putExtra("flag", flag);
                    SecondScreen.putExtra("startdate", startdate);
                    SecondScreen.putExtra("enddate", enddate);
                    startActivity(SecondScreen);
                }
                // Region rows.
                if(flag.equals("4"))
                {
                    Intent SecondScreen = new Intent(Orderreport1.this,Orderreport2.class);
                    SecondScreen.putExtra("code", values.code);
                    SecondScreen.putExtra("flag", flag);
                    SecondScreen.putExtra("startdate", startdate);
                    SecondScreen.putExtra("enddate", enddate);
                    startActivity(SecondScreen);
                }
                // Route rows; the extras are put in a different order but carry the same keys and
                // values.
                if(flag.equals("5"))
                {
                    Intent SecondScreen = new Intent(Orderreport1.this, Orderreport2.class);
                    SecondScreen.putExtra("startdate", startdate);
                    SecondScreen.putExtra("enddate", enddate);
                    SecondScreen.putExtra("code", values.code);
                    SecondScreen.putExtra("flag", flag);
                    startActivity(SecondScreen);
                }
                // Employee rows.
                if(flag.equals("6"))
                {
                    Intent SecondScreen = new Intent(Orderreport1.this,Orderreport2.class);
                    SecondScreen.putExtra("code", values.code);
                    SecondScreen.putExtra("flag", flag);
                    SecondScreen.putExtra("startdate", startdate);
                    SecondScreen.putExtra("enddate", enddate);
                    startActivity(SecondScreen);
                }

            }
        });
        // Opens a date picker for the start-date field; the picker starts on the day the activity
        // was created.
        etxdate1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(Orderreport1.this, new DatePickerDialog.OnDateSetListener()
                {
                    public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth)
                    {
                        // This d-m-yyyy text is overwritten a few lines down by the dd/MM/yyyy
                        // form, which is the one the report tasks read.
                        etxdate1.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        pyear= year;
                        pmonth= monthOfYear;
                        pday= dayOfMonth;

                                                // The deprecated Date constructor takes years since
                                                // 1900 and a zero-based month, matching DatePicker's
                                                // monthOfYear; for example dayOfMonth 5 and
                                                // monthOfYear 2 format below as 05/03/ followed by
                                                // the four-digit year.
                                                Date strDate = (new Date(year-1900,monthOfYear,dayOfMonth));

                        // Uses the same dd/MM/yyyy pattern as the defaults set at the end of
                        // onCreate, so picked and default dates reach the service in one format.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        String MyDate = sdf.format(strDate.getTime());
                        etxdate1.setText(MyDate);
                    }
                }, mYear, mMonth, mDay);
                // The chosen date is only written to the field; no report is reloaded until a tab
                // is pressed.
                datePickerDialog.show();
            }
        });
        // Same picker logic as the start-date field above, writing to the end-date field instead.
        etxdate2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(Orderreport1.this, new DatePickerDialog.OnDateSetListener()
                {
                    public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth)
                    {

                        // Overwritten below by the dd/MM/yyyy form, as in the other picker.
                        etxdate2.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        pyear= year;
                        pmonth= monthOfYear;
                        pday= dayOfMonth;

                        // Builds the picked day with the same year-1900 and zero-based month rule
                        // used in the first picker.
                        Date strDate = (new Date(year-1900,monthOfYear,dayOfMonth));

                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        String MyDate = sdf.format(strDate.getTime());
                        etxdate2.setText(MyDate);

                    }
                }, mYear,mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Last day of the current month
        Date d = new Date();
        // Finds the last day of the current month: move one month ahead, go to day 1 of that
        // month, then step back one day.
        Calendar gc = Calendar.getInstance();
        gc.setTime(d);
        // Adding a month can clamp the day: from day 31 of a 31-day month it lands on the next
        // month's last day, then setting day 1 and subtracting one day returns to day 31 of the
        // starting month.
        gc.add(Calendar.MONTH, 1);
        gc.set(Calendar.DAY_OF_MONTH, 1);
        gc.add(Calendar.DATE, -1);
        Date dd = gc.getTime();

        // The end-date field gets this last day as its default.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String enddate1 = sdf.format(dd);
        etxdate2.setText(enddate1);

        // First day of the current month
        Date d1 = new Date();
        // getActualMinimum of the day field is 1, so this gives the first day of the current month
        // with today's time of day kept.
        Calendar gc1 = Calendar.getInstance();
        gc1.setTime(d1);
        gc1.set(Calendar.DAY_OF_MONTH, gc1.getActualMinimum(Calendar.DATE));
        Date dd1 = gc1.getTime();

        // The start-date field gets this first day as its default.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        String enddate11 = sdf1.format(dd1);
        etxdate1.setText(enddate11);

        // Both fields are read back after being set, so the first load uses the same text a later
        // tab press would read.
        strdate1 = etxdate1.getText().toString();
        strdate2 = etxdate2.getText().toString();
        // The first load always runs the group report, though no tab is highlighted and flag is
        // still "0".
        new LongOperation_clist().execute(strdate1, strdate2);
    }
    /**
     * Repeats the ad request of onCreate only when none was made, then sends the user to Login
     * when USERID is "0".
     */
    @Override
    protected void onResume() {
        // onResume also runs right after onCreate. Only the block in onCreate requests and shows an
        // interstitial; returning to this screen or from the ad itself does not request another
        // one.
        if(ApplicationRuntimeStorage.ORG_ADS!=0 && !interstitialRequested) {
            interstitialRequested = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(Orderreport1.this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest1);
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.

                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {

                }
            });
        }
        // Login is started on top of this screen; this activity is not finished here, so it stays
        // in the back stack.
        if(ApplicationRuntimeStorage.USERID.equals("0"))
        {
            Intent p = new Intent(Orderreport1.this, Login.class);
            startActivity(p);
        }
        // super.onResume runs last, after the ad and login checks.
        super.onResume();
    }
    /**
     * Draws one row per entry in arrayproduct, showing the name and the total text.
     */
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero while a task's result is missing or failed to parse from its first row, so the
            // list then shows nothing.
            return arrayproduct.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayproduct.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position itself serves as the id; rows have no other stable id here.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewgroup)
        {
            // Final so the row object can be captured; i is always below getCount because the list
            // only changes on the main thread.
            final Person pp = arrayproduct.get(i);
            // A new row view is inflated on every call and the passed-in view is not reused.
            view = getLayoutInflater().inflate(R.layout.listview_single_item_orderreplist, null);
            // Any exception while filling the two labels is swallowed, leaving that row as
            // inflated.
            try {
                TextView name=(TextView) view.findViewById(R.id.single_textviewname);
                name.setText(pp.productname);

                TextView city=(TextView) view.findViewById(R.id.single_textviewcity);
                // totalcount is shown as the raw string from the response, not the two-decimal
                // form used for the sum.
                city.setText(pp.totalcount);
            }
            catch (Exception ex)
            {
            }


            return view;
        }
    }
    /**
     * Loads the group-wise report; each of the six task classes differs only in the CallSoap
     * method it calls, and the last four wrap a second dismiss in a try block.
     */
    private class LongOperation_clist extends AsyncTask<String, Void, String> {
        /**
         * Created with the activity as context when the task object is constructed, which happens
         * on the main thread in a click handler or onCreate.
         */
        ProgressDialog asyncDialog = new ProgressDialog(
                Orderreport1.this);

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; params[0] is the start date and params[1] the end date,
            // both as dd/MM/yyyy text, along with company, user and group ids from
            // ApplicationRuntimeStorage.
            CallSoap sd = new CallSoap();
            String response = sd.GetGroupwiseBookingReport(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[0],params[1],ApplicationRuntimeStorage.groupid);
            return response;

        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown before the background call starts and stays until onPostExecute.
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing, so the dialog closes whether or not the result is usable.
            asyncDialog.dismiss();
            asyncDialog.dismiss();
            try
            {
                // This refresh runs while the old rows are still present; the one at the end of
                // the method draws the new rows.
                listViewAdapter.notifyDataSetChanged();
                // The list is emptied before parsing. A response that is not a JSON array
                // therefore leaves it empty. A row missing a key, or whose total does not parse as
                // a number, stops the loop and keeps the rows added before it. In both cases
                // txttot is cleared and a message is shown.
                arrayproduct.clear();
                // Each element must be an object with string-readable keys code, name and total.
                JSONArray arr = new JSONArray(result);
                // Running sum of every total parsed so far; only written to txttot after the whole
                // array parses.
                double g3 = 0.0;
                for(int i = 0; i < arr.length(); i++)
                {
                    Person new_clist = new Person();
                    JSONObject c = arr.getJSONObject(i);
                    new_clist.code = c.getString("code");
                    new_clist.productname = c.getString("name");
                    new_clist.totalcount = c.getString("total");
                    // Each total must parse as a double; for totals "10.5" and "4.25" g3 becomes
                    // 14.75.
                    g3 = g3 + Double.parseDouble(new_clist.totalcount);
                    arrayproduct.add(new_clist);

                }
                // Formats with two decimals in the default locale, so 14.75 shows as "14.75", or
                // "14,75" in a locale using a decimal comma; an empty array shows "0.00".
                txttot.setText(""+String.format("%.2f", g3));
            }
            catch (Exception ex)
            {
                // Clears the sum rather than leaving the previous report's total beside the partly
                // filled list.
                txttot.setText("");
                Toast.makeText(Orderreport1.this, "Unable to load report", Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }

            // Runs after both success and failure, so the list always reflects what arrayproduct
            // now holds.
            listViewAdapter.notifyDataSetChanged();
        }


        /**
         * No progress is published, so this callback never receives anything.
         */
        @Override

        protected void onProgressUpdate(Void... values) {
        }
    }
    /**
     * Loads the product-wise report, with the same dates and ids as the group task.
     */
    private class LongOperation_clist1 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Orderreport1.this);

        @Override
        protected String doInBackground(String... params) {
            CallSoap sd = new CallSoap();
            // Same arguments in the same order as the group task; only the service method differs.
            String response = sd.GetProductwiseBookingReport(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[0],params[1],ApplicationRuntimeStorage.groupid);
            return response;

        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            // Closes the dialog before parsing, as in the group task.
            asyncDialog.dismiss();
            asyncDialog.dismiss();
            try
            {
                // Parsing, summing and failure handling follow the group task exactly, including
                // the partial list kept when a later row fails.
                listViewAdapter.notifyDataSetChanged();
                arrayproduct.clear();
                JSONArray arr = new JSONArray(result);
                double g3 = 0.0;
                for(int i = 0; i < arr.length(); i++)
                {
                    Person new_clist = new Person();
                    JSONObject c = arr.getJSONObject(i);
                    new_clist.code = c.getString("code");
                    new_clist.productname = c.getString("name");
                    new_clist.totalcount = c.getString("total");
                    g3 = g3 + Double.parseDouble(new_clist.totalcount);
                    arrayproduct.add(new_clist);

                }
                // Two-decimal sum of all totals, as in the group task.
                txttot.setText(""+String.format("%.2f", g3));
            }
            catch (Exception ex)
            {
                txttot.setText("");
                Toast.makeText(Orderreport1.this, "Unable to load report", Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }

            // Refreshes the list whatever happened above.
            listViewAdapter.notifyDataSetChanged();
        }


        @Override

        protected void onProgressUpdate(Void... values) {
        }
    }
    /**
     * Loads the route-wise report for flag 5.
     */
    private class LongOperation_clist2 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Orderreport1.this);

        @Override
        protected String doInBackground(String... params) {
            CallSoap sd = new CallSoap();
            // Same arguments as the other tasks; the result must be a JSON array of code, name and
            // total objects.
            String response = sd.GetRoutewiseBookingReport(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[0],params[1],ApplicationRuntimeStorage.groupid);
            return response;

        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first so the dialog closes even if parsing fails.
            asyncDialog.dismiss();
            // A second dismiss wrapped in a try block, whose exception is only printed.
            try
            {
                asyncDialog.dismiss();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            try
            {
                listViewAdapter.notifyDataSetChanged();
                // The rest of this method matches the group task's parsing and totals.
                arrayproduct.clear();
                JSONArray arr = new JSONArray(result);
                double g3 = 0.0;
                for(int i = 0; i < arr.length(); i++)
                {
                    Person new_clist = new Person();
                    JSONObject c = arr.getJSONObject(i);
                    new_clist.code = c.getString("code");
                    new_clist.productname = c.getString("name");
                    new_clist.totalcount = c.getString("total");
                    g3 = g3 + Double.parseDouble(new_clist.totalcount);
                    arrayproduct.add(new_clist);

                }
                // An empty array leaves the list empty and shows "0.00".
                txttot.setText(""+String.format("%.2f", g3));
            }
            catch (Exception ex)
            {
                txttot.setText("");
                Toast.makeText(Orderreport1.this, "Unable to load report", Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }

            listViewAdapter.notifyDataSetChanged();
        }


        @Override

        protected void onProgressUpdate(Void... values) {
        }
    }
    /**
     * Loads the region-wise report for flag 4.
     */
    private class LongOperation_clist3 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Orderreport1.this);

        @Override
        protected String doInBackground(String... params) {
            CallSoap sd = new CallSoap();
            // Same arguments and expected JSON as the other tasks.
            String response = sd.GetRegionwiseBookingReport(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[0],params[1],ApplicationRuntimeStorage.groupid);
            return response;

        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try
            {
                asyncDialog.dismiss();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            try
            {
                // Parses, totals and refreshes exactly as the route task does.
                listViewAdapter.notifyDataSetChanged();
                arrayproduct.clear();
                JSONArray arr = new JSONArray(result);
                double g3 = 0.0;
                for(int i = 0; i < arr.length(); i++)
                {
                    Person new_clist = new Person();
                    JSONObject c = arr.getJSONObject(i);
                    new_clist.code = c.getString("code");
                    new_clist.productname = c.getString("name");
                    new_clist.totalcount = c.getString("total");
                    g3 = g3 + Double.parseDouble(new_clist.totalcount);
                    arrayproduct.add(new_clist);
                }
                txttot.setText(""+String.format("%.2f", g3));
            }
            catch (Exception ex)
            {
                txttot.setText("");
                Toast.makeText(Orderreport1.this, "Unable to load report", Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }

            listViewAdapter.notifyDataSetChanged();
        }


        @Override

        protected void onProgressUpdate(Void... values) {
        }
    }
    /**
     * Loads the report for the Customer tab through the dealer-wise call, for flag 3.
     */
    private class LongOperation_clist4 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Orderreport1.this);

        @Override
        protected String doInBackground(String... params) {
            CallSoap sd = new CallSoap();
            // Same arguments and expected JSON as the other tasks.
            String response = sd.GetDealerwiseBookingReport(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[0],params[1],ApplicationRuntimeStorage.groupid);
            return response;

        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try
            {
                asyncDialog.dismiss();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            try
            {
                // Same parsing, totals and failure message as the other tasks.
                listViewAdapter.notifyDataSetChanged();
                arrayproduct.clear();
                JSONArray arr = new JSONArray(result);
                double g3 = 0.0;
                for(int i = 0; i < arr.length(); i++)
                {
                    Person new_clist = new Person();
                    JSONObject c = arr.getJSONObject(i);
                    new_clist.code = c.getString("code");
                    new_clist.productname = c.getString("name");
                    new_clist.totalcount = c.getString("total");
                    g3 = g3 + Double.parseDouble(new_clist.totalcount);
                    arrayproduct.add(new_clist);
                }
                txttot.setText(""+String.format("%.2f", g3));
            }
            catch (Exception ex)
            {
                txttot.setText("");
                Toast.makeText(Orderreport1.this, "Unable to load report", Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }

            listViewAdapter.notifyDataSetChanged();
        }


        @Override

        protected void onProgressUpdate(Void... values) {
        }
    }
    /**
     * Loads the report for the Employee tab through the marketing-head-wise call, for flag 6.
     */
    private class LongOperation_clist5 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Orderreport1.this);

        @Override
        protected String doInBackground(String... params) {
            CallSoap sd = new CallSoap();
            // Same arguments and expected JSON as the other tasks.
            String response = sd.GetMarketingHeadwiseBookingReport(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[0],params[1],ApplicationRuntimeStorage.groupid);
            return response;

        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try
            {
                asyncDialog.dismiss();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            try
            {
                // Same parsing, totals and failure message as the other tasks.
                listViewAdapter.notifyDataSetChanged();
                arrayproduct.clear();
                JSONArray arr = new JSONArray(result);
                double g3 = 0.0;
                for(int i = 0; i < arr.length(); i++)
                {
                    Person new_clist = new Person();
                    JSONObject c = arr.getJSONObject(i);
                    new_clist.code = c.getString("code");
                    new_clist.productname = c.getString("name");
                    new_clist.totalcount = c.getString("total");
                    g3 = g3 + Double.parseDouble(new_clist.totalcount);
                    arrayproduct.add(new_clist);
                }
                txttot.setText(""+String.format("%.2f", g3));
            }
            catch (Exception ex)
            {
                txttot.setText("");
                Toast.makeText(Orderreport1.this, "Unable to load report", Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }

            listViewAdapter.notifyDataSetChanged();
        }


        @Override

        protected void onProgressUpdate(Void... values) {
        }
    }
    /**
     * One report row: code is passed to Orderreport2 as "code", productname holds the JSON name
     * for any grouping, and totalcount keeps the total as text for display and summing.
     */
    private class Person {
        public String code;
        public String productname;
        public String totalcount;
    }
}
