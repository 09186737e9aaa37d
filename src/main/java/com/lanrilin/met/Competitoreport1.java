/*
 * Shows a competitor-tracking report as a list of rows with positive, negative and total counts,
 * grouped by brand, product, subject or region according to the pressed tab. Each resume fills the
 * four filter spinners from SOAP calls and loads the unfiltered brand report. A tab press rereads
 * the two date fields and the spinner ids and runs the matching report task. Every report task
 * replaces arrayproduct, sums the counts into the three total labels and refilters into
 * arrayProduct_search, which the list adapter draws and the search box narrows. Tapping a row
 * opens Competitoreport2 with the dates and four filter ids, the row's code filling the slot that
 * flag names.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All screen state lives in fields shared by the click handlers and the AsyncTask inner classes.
 * Only doInBackground runs off the main thread, and it reads just its arguments and
 * ApplicationRuntimeStorage, never these fields.
 */
public class Competitoreport1 extends AppCompatActivity {
    Button  btnProduct, btnBrand, btnSubject, btnRegion;
    TextView txtpos, txtneg, txttot, txttab, txt2, txt1, etxdate1, etxdate2;
    EditText inputSearch;
    /**
     * Filter ids last read from the spinners. "0" is what a report call receives for a slot with
     * nothing chosen, and onResume sends "0" in all four. The row-click handler also writes these
     * just before starting Competitoreport2.
     */
    String strdate1, strdate2,strspn1="0",strspn2="0",strspn3="0",strspn4="0";
    Spinner spn1, spn2, spn3, spn4;
    /**
     * Last date picked in either date dialog. Both pickers write these same three fields, and they
     * are used only to build the formatted text for the field just picked.
     */
    public int pyear, pmonth, pday;
    ListView listview;

    /**
     * Spinner entries: arrayPerson feeds spn1 (brands), arrayPerson2 feeds spn3 (subjects),
     * arrayPerson3 feeds spn2 (products) and arrayPerson4 feeds spn4 (regions). Each list starts
     * with a "Please Select" entry whose id is "0".
     */
    private ArrayList<Feild> arrayPerson = new ArrayList<Feild>();
    private ArrayList<Feild> arrayPerson2 = new ArrayList<Feild>();
    private ArrayList<Feild> arrayPerson3 = new ArrayList<Feild>();
    private ArrayList<Feild> arrayPerson4 = new ArrayList<Feild>();

    /**
     * Read once, when the activity object is built. Both date dialogs therefore always open on
     * that day, not on the date currently shown in the field.
     */
    Calendar c = Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    /**
     * Which tab built the current list: 0 before the first resume, then 1 to 4. A row click while
     * flag is 0 matches no branch and starts nothing.
     */
    int flag = 0;
    /**
     * Tab highlight colours. The pressed tab gets pink with white text, and the other three get
     * gray with black text.
     */
    final int pink = Color.parseColor("#CD1D5E");
    final int white = Color.parseColor("#ffffff");
    final int black = Color.parseColor("#000000");
    final int gray = Color.parseColor("#eeeeee");
    /**
     * arrayproduct holds every row of the latest report. arrayProduct_search holds the rows
     * matching the search text; it is what the adapter draws and what the click handler indexes,
     * so list positions always refer to it.
     */
    private ArrayList<Person> arrayproduct = new ArrayList<Person>();
    private ArrayList<Person> arrayProduct_search = new ArrayList<Person>();
    /**
     * Set on the first resume that requests an ad, so later resumes of this same activity instance
     * request no further interstitial.
     */
    boolean interstitialRequested = false;
        ListViewAdapter listViewAdapter;

    /**
     * One report row. The counts stay as the server's strings for display and search, and are
     * parsed to long only when summed into the totals.
     */
    private class Person {
        public String productname, code, positivecount, negativecount, totalcount;

    }
    /**
     * One spinner entry. name is what the spinner shows, and id is the value passed to the report
     * calls and to Competitoreport2.
     */
    private class Feild {
        public String name;
        public String id;

        @Override
        // Shown as the spinner item text
        public String toString() {
            return name;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitoreport1);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();
        // The bar ends up showing this freshly inflated layout, set below, with a fixed title and
        // the user id from ApplicationRuntimeStorage.
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView txt_title = (TextView) view.findViewById(R.id.titletxt);
        txt_title.setText("Competitor Tracker Report");
        TextView lbl_username = (TextView) view.findViewById(R.id.lbl_username);
        lbl_username.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        listview = (ListView) findViewById(R.id.listview);
        txtpos = (TextView) findViewById(R.id.txtpos);
        txtneg = (TextView) findViewById(R.id.txtneg);
        txttot = (TextView) findViewById(R.id.txttot);
        txttab = (TextView) findViewById(R.id.txttab);
         // etxdate1 starts at the month's first day and is sent as the first date and as
         // startdate. etxdate2 starts at the last day and is sent as the second date and as
         // enddate.
         etxdate2 = (TextView) findViewById(R.id.txtfromdate);
         etxdate1 = (TextView) findViewById(R.id.txttodate);

        btnBrand = (Button) findViewById(R.id.btnBrand);
        btnProduct = (Button) findViewById(R.id.btnProduct);
        btnSubject = (Button) findViewById(R.id.btnSubject);
        btnRegion = (Button) findViewById(R.id.btnRegion);
        inputSearch = (EditText) findViewById(R.id.inputSearch);


        // Refilters on every edit of the search box. listViewAdapter is created further down in
        // onCreate, before any text can be typed.
        inputSearch.addTextChangedListener(new TextWatcher() {


            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                // The text is lowercased in the default locale. filter lowercases it again, which
                // changes nothing the second time.
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                listViewAdapter.filter(text);
            }


            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }


            public void afterTextChanged(Editable arg0) {

            }
        });



        spn1 = (Spinner) findViewById(R.id.spn1);
        spn2 = (Spinner) findViewById(R.id.spn2);
        spn3 = (Spinner) findViewById(R.id.spn3);
        spn4 = (Spinner) findViewById(R.id.spn4);

        // Each of the four tab handlers repeats the same steps: highlight itself, set flag and the
        // tab label, reread both dates and the four spinner ids, then start its own report task.
        btnBrand.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                btnBrand.setBackgroundColor(pink);
                btnProduct.setBackgroundColor(gray);
                btnSubject.setBackgroundColor(gray);
                btnRegion.setBackgroundColor(gray);

                btnBrand.setTextColor(white);
                btnProduct.setTextColor(black);
                btnSubject.setTextColor(black);
                btnRegion.setTextColor(black);

                flag = 1;
                // The dates are sent as shown, in dd/MM/yyyy once the defaults or a picker set
                // them. Nothing here checks that the first date precedes the second.
                strdate1=etxdate1.getText().toString();
                strdate2=etxdate2.getText().toString();
                txttab.setText("Brand");


                // A spinner that has no adapter from longspndata1-4 yet counts as "0". An
                // untouched spinner yields the "Please Select" entry, whose id is "0".
                Feild fe1 = (Feild) spn1.getSelectedItem();
                strspn1 = fe1 != null ? fe1.id : "0";

                Feild fe2 = (Feild) spn2.getSelectedItem();
                strspn2 = fe2 != null ? fe2.id : "0";
                Feild fe3 = (Feild) spn3.getSelectedItem();
                strspn3 = fe3 != null ? fe3.id : "0";
                Feild fe4 = (Feild) spn4.getSelectedItem();
                strspn4 = fe4 != null ? fe4.id : "0";

                // Argument order is first date, second date, then the spn2, spn3, spn4 and spn1
                // ids. doInBackground hands strings[0] to strings[5] to the SOAP call in that
                // order, so the ids reach it as product, subject, region, then brand.
                new LongOperation_clist().execute(strdate1,strdate2,strspn2,strspn3,strspn4,strspn1);

            }

        });
        btnProduct.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                btnBrand.setBackgroundColor(gray);
                btnProduct.setBackgroundColor(pink);
                btnSubject.setBackgroundColor(gray);
                btnRegion.setBackgroundColor(gray);

                btnBrand.setTextColor(black);
                btnProduct.setTextColor(white);
                btnSubject.setTextColor(black);
                btnRegion.setTextColor(black);
                txttab.setText("Product");
                flag = 2;
                strdate1=etxdate1.getText().toString();
                strdate2=etxdate2.getText().toString();

                Feild fe1 = (Feild) spn1.getSelectedItem();
                strspn1 = fe1 != null ? fe1.id : "0";
                Feild fe2 = (Feild) spn2.getSelectedItem();
                strspn2 = fe2 != null ? fe2.id : "0";
                Feild fe3 = (Feild) spn3.getSelectedItem();
                strspn3 = fe3 != null ? fe3.id : "0";
                Feild fe4 = (Feild) spn4.getSelectedItem();
                strspn4 = fe4 != null ? fe4.id : "0";

                // Same argument layout as the Brand tab. Only the SOAP method called inside
                // LongOperation_clist1 differs.
                new LongOperation_clist1().execute(strdate1,strdate2,strspn2,strspn3,strspn4,strspn1);

            }

        });

        btnSubject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                btnBrand.setBackgroundColor(gray);
                btnProduct.setBackgroundColor(gray);
                btnSubject.setBackgroundColor(pink);
                btnRegion.setBackgroundColor(gray);

                btnBrand.setTextColor(black);
                btnProduct.setTextColor(black);
                btnSubject.setTextColor(white);
                btnRegion.setTextColor(black);
                txttab.setText("Subject");

                flag = 3;
                strdate1=etxdate1.getText().toString();
                strdate2=etxdate2.getText().toString();

                Feild fe1 = (Feild) spn1.getSelectedItem();
                strspn1 = fe1 != null ? fe1.id : "0";
                Feild fe2 = (Feild) spn2.getSelectedItem();
                strspn2 = fe2 != null ? fe2.id : "0";
                Feild fe3 = (Feild) spn3.getSelectedItem();
                strspn3 = fe3 != null ? fe3.id : "0";
                Feild fe4 = (Feild) spn4.getSelectedItem();
                strspn4 = fe4 != null ? fe4.id : "0";
                // Same argument layout as the other tabs, run through the subject report task.
                new LongOperation_clist2().execute(strdate1,strdate2,strspn2,strspn3,strspn4,strspn1);

            }

        });
        btnRegion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                btnBrand.setBackgroundColor(gray);
                btnProduct.setBackgroundColor(gray);
                btnSubject.setBackgroundColor(gray);
                btnRegion.setBackgroundColor(pink);

                btnBrand.setTextColor(black);
                btnProduct.setTextColor(black);
                btnSubject.setTextColor(black);
                btnRegion.setTextColor(white);
                txttab.setText("Region");

                flag = 4;
                strdate1 = etxdate1.getText().toString();
                strdate2 = etxdate2.getText().toString();

                Feild fe1 = (Feild) spn1.getSelectedItem();
                strspn1 = fe1 != null ? fe1.id : "0";
                Feild fe2 = (Feild) spn2.getSelectedItem();
                strspn2 = fe2 != null ? fe2.id : "0";
                Feild fe3 = (Feild) spn3.getSelectedItem();
                strspn3 = fe3 != null ? fe3.id : "0";
                Feild fe4 = (Feild) spn4.getSelectedItem();
                strspn4 = fe4 != null ? fe4.id : "0";

                // Same argument layout as the other tabs, run through the region report task.
                new LongOperation_clist3().execute(strdate1, strdate2, strspn2, strspn3, strspn4, strspn1);
            }
        });
        // The adapter exists from here on, before onResume starts any report task, so every task
        // and the search watcher find it set.
        listViewAdapter = new ListViewAdapter();
        listview.setAdapter( listViewAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes the filtered list, the same list the adapter draws. The row taken is
                // therefore the one tapped, even while a search is narrowing the list.
                Person per_toload = arrayProduct_search.get(i);
                String st_date = etxdate1.getText().toString();
                String ed_date = etxdate2.getText().toString();
                // The clicked row's code takes the place of the spinner id for the dimension that
                // the list is grouped by.
                String st_s = per_toload.code;
                // flag says which tab built the list (1 Brand, 2 Product, 3 Subject, 4 Region) and
                // picks which of the four filter slots takes the clicked row's code. The other
                // three slots come from the spinners. onResume sets flag to 1 when it loads the
                // Brand report.
                if (flag == 1) {
                    // Brand tab: the code goes into strspn1, the slot of the brand spinner spn1,
                    // and spn2 to spn4 supply the rest. These field writes matter only for this
                    // intent, because the next tab press rereads every spinner.
                    Intent intent = new Intent(Competitoreport1.this, Competitoreport2.class);
                    intent.putExtra("startdate", st_date);
                    intent.putExtra("enddate", ed_date);
                    strspn1 = st_s;
                    Feild fe2 = (Feild) spn2.getSelectedItem();
                    strspn2 = fe2.id;
                    Feild fe3 = (Feild) spn3.getSelectedItem();
                    strspn3 = fe3.id;
                    Feild fe4 = (Feild) spn4.getSelectedItem();
                    strspn4 = fe4.id;
                    intent.putExtra("strspn1", strspn1);
                    intent.putExtra("strspn2", strspn2);
                    intent.putExtra("strspn3", strspn3);
                    intent.putExtra("strspn4", strspn4);
                    startActivity(intent);
                }

                if (flag == 2) {
                    // Product tab: the code goes into strspn2, the slot of the product spinner
                    // spn2, and spn1, spn3 and spn4 supply the rest.
                    Intent intent = new Intent(Competitoreport1.this, Competitoreport2.class);
                    intent.putExtra("startdate", st_date);
                    intent.putExtra("enddate", ed_date);

                    Feild fe1 = (Feild) spn1.getSelectedItem();
                    strspn1 = fe1.id;
                    strspn2 = st_s;
                    Feild fe3 = (Feild) spn3.getSelectedItem();
                    strspn3 = fe3.id;
                    Feild fe4 = (Feild) spn4.getSelectedItem();
                    strspn4 = fe4.id;

                    intent.putExtra("strspn1", strspn1);
                    intent.putExtra("strspn2", strspn2);
                    intent.putExtra("strspn3", strspn3);
                    intent.putExtra("strspn4", strspn4);
                    startActivity(intent);
                }

                if (flag == 3) {
                    // Subject tab: the code goes into strspn3, the slot of the subject spinner
                    // spn3, and spn1, spn2 and spn4 supply the rest.
                    Intent intent = new Intent(Competitoreport1.this, Competitoreport2.class);
                    intent.putExtra("startdate", st_date);
                    intent.putExtra("enddate", ed_date);

                    Feild fe1 = (Feild) spn1.getSelectedItem();
                    strspn1 = fe1.id;
                    Feild fe2 = (Feild) spn2.getSelectedItem();
                    strspn2 = fe2.id;
                    strspn3 = st_s;
                    Feild fe4 = (Feild) spn4.getSelectedItem();
                    strspn4 = fe4.id;

                    intent.putExtra("strspn1", strspn1);
                    intent.putExtra("strspn2", strspn2);
                    intent.putExtra("strspn3", strspn3);
                    intent.putExtra("strspn4", strspn4);
                    startActivity(intent);
                }
                if (flag == 4) {
                    // Region tab: the code goes into strspn4, the slot of the region spinner spn4,
                    // and spn1 to spn3 supply the rest.
                    Intent intent = new Intent(Competitoreport1.this, Competitoreport2.class);
                    intent.putExtra("startdate", st_date);
                    intent.putExtra("enddate", ed_date);

                    Feild fe1 = (Feild) spn1.getSelectedItem();
                    strspn1 = fe1.id;
                    Feild fe2 = (Feild) spn2.getSelectedItem();
                    strspn2 = fe2.id;
                    Feild fe3 = (Feild) spn3.getSelectedItem();
                    strspn3 = fe3.id;
                    strspn4 = st_s;

                    intent.putExtra("strspn1", strspn1);
                    intent.putExtra("strspn2", strspn2);
                    intent.putExtra("strspn3", strspn3);
                    intent.putExtra("strspn4", strspn4);
                    startActivity(intent);
                }
            }


        });
        etxdate1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The dialog opens on the day captured in mYear, mMonth and mDay, whatever the
                // field currently shows.
                new DatePickerDialog(Competitoreport1.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // This d-M-yyyy text is replaced a few lines below by the dd/MM/yyyy form,
                        // and the dd/MM/yyyy form is what the report calls receive.
                        etxdate1.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;
                        String myFormat = "dd/MM/yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                        // The Date constructor takes the year minus 1900 and a zero-based month,
                        // the same month base DatePicker reports. For example, month index 2 and
                        // day 5 print as 05/03 followed by the four-digit year. The time is local
                        // midnight.
                        Date mydate = new Date(pyear - 1900, pmonth, pday);
                        long i = mydate.getTime();
                        String y = sdf.format(i);

                        etxdate1.setText(y);

                    }
                }, mYear, mMonth, mDay).show();
            }
        });

        etxdate2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                new DatePickerDialog(Competitoreport1.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Same steps as the first date field, but the result is written into
                        // etxdate2.
                        etxdate2.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;
                        String myFormat = "dd/MM/yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                        Date mydate = new Date(pyear - 1900, pmonth, pday);
                        long i = mydate.getTime();
                        String y = sdf.format(i);

                        etxdate2.setText(y);
                    }
                }, mYear, mMonth, mDay).show();
            }
        });

        // last day of the current month
        Date date = new Date();
        Calendar cal;
        cal = Calendar.getInstance();
        cal.setTime(date);
        // Going forward a month, then to day 1, then back one day lands on the last day of the
        // current month. For example, from the 17th of a 30-day month: plus a month is the 17th of
        // the next month, day 1 is its first day, and minus one day is the 30th.
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.DATE, -1);
        Date lastDayOfMonth = cal.getTime();
        // Both defaults use dd/MM/yyyy, the same format the pickers write, so the report calls
        // always receive dates in one format.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String strDate = sdf.format(lastDayOfMonth);
        etxdate2.setText(strDate);

        Date date1 = new Date();
        Calendar cal1;
        cal1 = Calendar.getInstance();
        cal1.setTime(date1);  //firstDayOfMonth
        // For the default Gregorian calendar the minimum day of month is 1, so this sets the first
        // of the current month. The time of day stays as now, but it is not printed.
        int firstDate = cal1.getActualMinimum(Calendar.DAY_OF_MONTH);
        cal1.set(Calendar.DAY_OF_MONTH,firstDate);
        Date firstDayOfMonth = cal1.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        String strDate1 = sdf1.format(firstDayOfMonth);
        etxdate1.setText(strDate1);

    }
    @Override
    protected void onResume() {
        // Ads load only when ORG_ADS is nonzero. The interstitial is shown as soon as it finishes
        // loading, on the first resume only.
        if(ApplicationRuntimeStorage.ORG_ADS!=0 && !interstitialRequested) {
            interstitialRequested = true;
            // Initialised with Key and loading ad unit Key1, both read from
            // ApplicationRuntimeStorage.
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // The listener is attached after loadAd is called. onAdLoaded shows the ad as soon as
            // it is ready, and the other callbacks do nothing.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
        }
        // A USERID of "0" sends the user to Login and skips all loading. USERID must be non-null
        // here, because equals is called on it.
        if(ApplicationRuntimeStorage.USERID.equals("0")){
            startActivity(new Intent(Competitoreport1.this, Login.class));
        }else{

            // Every resume refetches all four spinner lists. Setting a new adapter puts each
            // spinner back on its first item, "Please Select", so filter choices do not survive a
            // return from Competitoreport2.
            new longspndata1().execute();
            new longspndata2().execute();
            new longspndata3().execute();
            new longspndata4().execute();
            strdate1 = etxdate1.getText().toString();
            strdate2 = etxdate2.getText().toString();
            // The label, flag and list go back to the unfiltered Brand report, but the button
            // colours keep whatever the last tab press set.
            txttab.setText("Brand");
            flag = 1;
            // All four filter ids go out as "0" whatever the spinners show, so the first list
            // after a resume is the brand report for the shown dates with no filter.
            new LongOperation_clist().execute(strdate1,strdate2,"0","0","0","0");
        }

        super.onResume();
    }

    /**
     * Fetches the brand report for its six arguments and replaces the shared rows and totals with
     * it. LongOperation_clist1 to 3 repeat these steps for product, subject and region, and differ
     * only in the SOAP method they call.
     */
    private class LongOperation_clist extends AsyncTask<String, Void, String> {
        /**
         * Built together with the task on the thread that calls execute, which is the main thread
         * here. It is shown in onPreExecute and dismissed when the result arrives.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Competitoreport1.this);

        protected String doInBackground(String... strings) {
            CallSoap soap = new CallSoap();
            // COMPANYID and USERID come from ApplicationRuntimeStorage. strings must hold six
            // values in the order the tab handlers pass them, or indexing past the end throws.
            String st_ret = soap.GetCompTrackingBrandReport(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,
                    strings[0], strings[1], strings[2], strings[3], strings[4], strings[5]);
            return st_ret;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                asyncDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

                listViewAdapter.notifyDataSetChanged();
                // The rows are emptied before parsing. A result that is not a JSON array therefore
                // leaves an empty list, while the three total labels keep their previous numbers.
                arrayproduct.clear();
              long    totalpos = 0, totalneg = 0, totaltot = 0;
                JSONArray jArray = new JSONArray(result);
                // Totals add each row's counts as longs: rows with positive counts 3 and 4 put 7
                // in txtpos. A count that is not a whole number throws out of the loop, which
                // keeps the rows added so far and skips the label updates.
                for (int i = 0; i < jArray.length(); i++) {
                    Person person = new Person();
                    JSONObject json_data = jArray.getJSONObject(i);
                    person.code = json_data.getString("code");
                    person.productname = json_data.getString("name");
                    person.positivecount = json_data.getString("positivecount");
                    totalpos = totalpos + Long.parseLong(person.positivecount);
                    person.negativecount = json_data.getString("negativecount");
                    totalneg = totalneg + Long.parseLong(person.negativecount);
                    person.totalcount = json_data.getString("totalcount");
                    totaltot = totaltot + Long.parseLong(person.totalcount);
                    arrayproduct.add(person);
                }
            // The labels are written only after every row has parsed, so they never show a partial
            // sum.
            txtpos.setText(totalpos+"");
            txtneg.setText(totalneg+"");
            txttot.setText(totaltot+"");


            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs whether or not parsing failed, so the list always shows whatever ended up
            // in arrayproduct, narrowed by the search text.
            listViewAdapter.filter(inputSearch.getText().toString());
            // Redraws the list from the freshly filtered rows.
            listViewAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Product report task, with the same steps as LongOperation_clist. Its rows replace whatever
     * report was shown, so if two tab tasks overlap, whichever finishes last decides the list.
     */
    private class LongOperation_clist1 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Competitoreport1.this);

        protected String doInBackground(String... strings) {
            CallSoap soap = new CallSoap();
            String st_ret = soap.GetCompTrackingProductReport(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,
                    strings[0], strings[1], strings[2], strings[3], strings[4], strings[5]);
            return st_ret;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                asyncDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                listViewAdapter.notifyDataSetChanged();
                arrayproduct.clear();
                long    totalpos = 0, totalneg = 0, totaltot = 0;
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    Person person = new Person();
                    JSONObject json_data = jArray.getJSONObject(i);
                    person.code = json_data.getString("code");
                    person.productname = json_data.getString("name");
                    person.positivecount = json_data.getString("positivecount");
                    totalpos = totalpos + Long.parseLong(person.positivecount);
                    person.negativecount = json_data.getString("negativecount");
                    totalneg = totalneg + Long.parseLong(person.negativecount);
                    person.totalcount = json_data.getString("totalcount");
                    totaltot = totaltot + Long.parseLong( person.totalcount);
                    arrayproduct.add(person);
                }
                txtpos.setText(totalpos+"");
                txtneg.setText(totalneg+"");
                txttot.setText(totaltot+"");

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reapplies the current search text so the new rows honour it. The raw text is passed,
            // and filter lowercases it itself.
            listViewAdapter.filter(inputSearch.getText().toString());
            listViewAdapter.notifyDataSetChanged();

        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Subject report task, with the same steps as LongOperation_clist but calling
     * GetCompTrackingSubjectReport.
     */
    private class LongOperation_clist2 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Competitoreport1.this);

        protected String doInBackground(String... strings) {
            CallSoap soap = new CallSoap();
            String st_ret = soap.GetCompTrackingSubjectReport(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,
                    strings[0], strings[1], strings[2], strings[3], strings[4], strings[5]);

            return st_ret;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                asyncDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                listViewAdapter.notifyDataSetChanged();
                arrayproduct.clear();
                long    totalpos = 0, totalneg = 0, totaltot = 0;
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    Person person = new Person();
                    JSONObject json_data = jArray.getJSONObject(i);
                    person.code = json_data.getString("code");
                    person.productname = json_data.getString("name");

                    person.positivecount = json_data.getString("positivecount");
                    totalpos = totalpos + Long.parseLong(person.positivecount);
                    person.negativecount = json_data.getString("negativecount");
                    totalneg = totalneg + Long.parseLong(person.negativecount);
                    person.totalcount = json_data.getString("totalcount");
                    totaltot = totaltot + Long.parseLong( person.totalcount);

                    arrayproduct.add(person);
                }
                txtpos.setText(totalpos+"");
                txtneg.setText(totalneg+"");
                txttot.setText(totaltot+"");

            } catch (Exception e) {
                e.printStackTrace();
            }

            listViewAdapter.filter(inputSearch.getText().toString());
            listViewAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Region report task, with the same steps as LongOperation_clist but calling
     * GetCompTrackingRegionReport.
     */
    private class LongOperation_clist3 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Competitoreport1.this);

        protected String doInBackground(String... strings) {
            CallSoap soap = new CallSoap();
            String st_ret = soap.GetCompTrackingRegionReport(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,
                    strings[0], strings[1], strings[2], strings[3], strings[4], strings[5]);
            return st_ret;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                asyncDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                listViewAdapter.notifyDataSetChanged();
                arrayproduct.clear();
                long    totalpos = 0, totalneg = 0, totaltot = 0;
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    Person person = new Person();
                    JSONObject json_data = jArray.getJSONObject(i);
                    person.code = json_data.getString("code");
                    person.productname = json_data.getString("name");
                    person.positivecount = json_data.getString("positivecount");
                    totalpos = totalpos + Long.parseLong(person.positivecount);
                    person.negativecount = json_data.getString("negativecount");
                    totalneg = totalneg + Long.parseLong(person.negativecount);
                    person.totalcount = json_data.getString("totalcount");
                    totaltot = totaltot + Long.parseLong( person.totalcount);
                    arrayproduct.add(person);
                }
                txtpos.setText(totalpos+"");
                txtneg.setText(totalneg+"");
                txttot.setText(totaltot+"");

            } catch (Exception e) {
                e.printStackTrace();
            }
            listViewAdapter.filter(inputSearch.getText().toString());
            listViewAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }


    /**
     * Loads the BrandName list into spn1, after a leading "Please Select" entry whose id is "0".
     */
    private class longspndata1 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Competitoreport1.this);


        protected String doInBackground(String... strings) {
            CallSoap soap = new CallSoap();
            String st_ret = soap.GetBrandDetails(ApplicationRuntimeStorage.COMPANYID);
            return st_ret;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();

            try {
                // The list is emptied and reseeded on every run, so repeated resumes never
                // duplicate entries.
                arrayPerson.clear();
                Feild per = new Feild();
                per.name = "Please Select";
                per.id = "0";
                arrayPerson.add(per);

                try {
                    JSONArray jArray = new JSONArray(result);
                    for (int i = 0; i < jArray.length(); i++) {
                        per = new Feild();

                        JSONObject json_data = jArray.getJSONObject(i);

                        per.name = json_data.getString("BrandName");
                        per.id = json_data.getString("id");

                        arrayPerson.add(per);

                    }


                    // The adapter is set only when the whole array parsed. On failure, spn1 keeps
                    // whatever adapter an earlier run gave it, or none on the first run.
                    ArrayAdapter dataAdapter = new ArrayAdapter(Competitoreport1.this, android.R.layout.simple_spinner_item, arrayPerson);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spn1.setAdapter(dataAdapter);
                    dataAdapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Loads the BrandSubjectName list into spn3, after a leading "Please Select" entry.
     */
    private class longspndata2 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Competitoreport1.this);


        protected String doInBackground(String... strings) {
            CallSoap soap = new CallSoap();
            String st_ret = soap.GetBrandSubjectDetails(ApplicationRuntimeStorage.COMPANYID);
            return st_ret;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();

            try {
                arrayPerson2.clear();
                Feild per = new Feild();
                per.name = "Please Select";
                per.id = "0";
                arrayPerson2.add(per);

                // A failure part-way through keeps the entries added before it, after "Please
                // Select", and the adapter below still shows them.
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    per = new Feild();

                    JSONObject json_data = jArray.getJSONObject(i);

                    per.name = json_data.getString("BrandSubjectName");
                    per.id = json_data.getString("id");

                    arrayPerson2.add(per);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unlike spn1 and spn2, the adapter is set even when parsing failed, so spn3 offers at
            // least "Please Select".
            try {
                ArrayAdapter dataAdapter = new ArrayAdapter(Competitoreport1.this, android.R.layout.simple_spinner_item, arrayPerson2);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spn3.setAdapter(dataAdapter);
                dataAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
    /**
     * Loads the BrandProductName list into spn2, after a leading "Please Select" entry.
     */
    private class longspndata3 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Competitoreport1.this);


        protected String doInBackground(String... strings) {
            CallSoap soap = new CallSoap();
            String st_ret = soap.GetBrandProductDetails(ApplicationRuntimeStorage.COMPANYID);
            return st_ret;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();

            try {
                arrayPerson3.clear();
                Feild per = new Feild();
                per.name = "Please Select";
                per.id = "0";
                arrayPerson3.add(per);

                try {
                    JSONArray jArray = new JSONArray(result);
                    for (int i = 0; i < jArray.length(); i++) {
                        per = new Feild();

                        JSONObject json_data = jArray.getJSONObject(i);

                        per.name = json_data.getString("BrandProductName");
                        per.id = json_data.getString("id");

                        arrayPerson3.add(per);

                    }


                    ArrayAdapter dataAdapter = new ArrayAdapter(Competitoreport1.this, android.R.layout.simple_spinner_item, arrayPerson3);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spn2.setAdapter(dataAdapter);
                    dataAdapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Loads the RegionName list into spn4, after a leading "Please Select" entry whose id is "0".
     */
    private class longspndata4 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Competitoreport1.this);


        protected String doInBackground(String... strings) {
            CallSoap soap = new CallSoap();
            String st_ret = soap.GetMarketingRegionList(ApplicationRuntimeStorage.COMPANYID);
            return st_ret;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();

            try {
                // Reseeded on every run, like the other spinner lists, so entries never pile up
                // across resumes.
                arrayPerson4.clear();
                Feild per = new Feild();
                per.name = "Please Select";
                per.id = "0";
                arrayPerson4.add(per);

                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    per = new Feild();

                    JSONObject json_data = jArray.getJSONObject(i);

                    per.name = json_data.getString("RegionName");
                    per.id = json_data.getString("id");

                    arrayPerson4.add(per);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // This is outside the parsing try, so spn4 gets an adapter even when the result
                // did not parse.
                ArrayAdapter dataAdapter = new ArrayAdapter(Competitoreport1.this, android.R.layout.simple_spinner_item, arrayPerson4);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spn4.setAdapter(dataAdapter);
                dataAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
    /**
     * Draws rows from arrayProduct_search, the rows of arrayproduct matching the search text.
     * getItemId is simply the row position.
     */
    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayProduct_search.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayProduct_search.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Person person_to_load = arrayProduct_search.get(i);
            LayoutInflater inflater = getLayoutInflater();
            // A fresh row view is inflated on every call, and the view passed in is not reused.
            view = inflater.inflate(R.layout.listview_single_item_uibrtandreplist, null);
            try {
                TextView txt = (TextView) view.findViewById((R.id.single_textview1));
                txt.setText(person_to_load.productname);
                txt = (TextView) view.findViewById((R.id.single_textview2));
                txt.setText(person_to_load.positivecount);
                txt = (TextView) view.findViewById((R.id.single_textview3));
                txt.setText(person_to_load.negativecount);
                txt = (TextView) view.findViewById((R.id.single_textview4));
                txt.setText(person_to_load.totalcount);

            } catch (Exception e) {
            }
            return view;
        }
        /**
         * Rebuilds arrayProduct_search from arrayproduct. Callers can pass any casing, because the
         * text is lowercased here.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            arrayProduct_search.clear();
            // Empty text copies every row, so clearing the search box restores the full report.
            if (charText.length() == 0) {
                arrayProduct_search.addAll(arrayproduct);
            } else {
                for (Person wp : arrayproduct) {
                    // Each row is matched against one joined string: the name, a space, the
                    // positive and negative counts run together, a space, then the code and total
                    // run together. Name Acme, counts 3 and 5, code B1 and total 8 give "acme 35
                    // b18", so "35" and "b18" both match although no single field holds either.
                    if ((wp.productname+" "+ wp.positivecount+ wp.negativecount+" "+wp.code+ wp.totalcount).toLowerCase(Locale.getDefault()).contains(charText)) {
                        arrayProduct_search.add(wp);
                    }
                }
            }
            // Notifies the list itself, so a caller needs no extra notify after filtering.
            notifyDataSetChanged();
        }
    }
}
