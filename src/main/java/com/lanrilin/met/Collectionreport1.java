/*
 * Shows a collection report for a date range, in one of two list types held in ctype: 1 loads a
 * party-wise collection list and 5 an employee report list, both through CallSoap. showListdata
 * reads the two date labels and starts the matching AsyncTask. That task's onPostExecute stores
 * the raw JSON in ApplicationRuntimeStorage and calls listViewUpdate, which parses it into
 * arrayPerson, totals the amounts into txtamount and refilters into arrayPerson_search for the
 * adapter. Only the task held in currentTask may change the screen. Loads start on resume, on the
 * search button and on a radio change; tapping a row opens Collectionreport2 with that row and the
 * date range.
 */
package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Collectionreport1 extends AppCompatActivity {

    TextView date,txtdate,txtfromdate,txttodate,txtcount,txtamount,monthly_milk,monthly_aqua,monthly_byproduct,daily_milk,daily_aqua,daily_byproduct;
    RadioGroup idgrpctype;
    public int i, pyear, pmonth, pday;
    String fromdate,todate,datestr;
    AdView mAdView;
    boolean interstitialRequested = false;
    EditText inputSearch;
    ImageButton btndate, btnsearch;
    ImageView imgprev, imgnext;
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    private ArrayList<Person> arrayPerson_search = new ArrayList<Person>();
    ListViewAdapter listViewAdapter;
    private ListView listView;
    ImageButton datebtn;
    SimpleDateFormat df;
    /**
     * Starts from the ctype_ extra or 1. The radio listener then sets 1 for the group's first
     * child and 5 for any other, and showListdata loads nothing for any other value.
     */
    long ctype = 1;
    /**
     * Only the task stored here may update the list. A result from an older task is dropped after
     * its dialog closes, so overlapping loads cannot leave rows of the wrong type or range.
     */
    private AsyncTask<?, ?, ?> currentTask;
    public Calendar c = Calendar.getInstance();
    /**
     * These are fixed from c when the activity object is built, so both date dialogs always open
     * on that day, not on the date a label shows.
     */
    public final int mYear = c.get(Calendar.YEAR); // current year
    public final int mMonth = c.get(Calendar.MONTH); // current month
    public final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
    /**
     * Defaults used when the intent has no extras; dashtype "0" selects the month-range dates set
     * below.
     */
    String dashdate="hello",dashtype="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collectionreport1);
        // A missing extras bundle, or a ctype_ that is absent or not a number, lands in the catch.
        // ctype falls back to 1 while dashdate and dashtype keep whatever was read before the
        // failure.
        try {
            Bundle extras = getIntent().getExtras();
            dashdate = extras.getString("dashdate");
            dashtype = extras.getString("dashtype");
            ctype = Long.parseLong(extras.getString("ctype_"));
        } catch (Exception ex) {
            ctype = 1;
        }
        txtcount = (TextView) findViewById(R.id.txtcount);
        txtamount = (TextView) findViewById(R.id.txtamount);
        txttodate = (TextView) findViewById(R.id.txttodate);
        txtfromdate = (TextView) findViewById(R.id.txtfromdate);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "dd/MM/yyyy");
        // Both labels start at today in dd/MM/yyyy, the text the loaders send to the service; the
        // dates set further down replace it.
        String strDate = simpleDateFormat.format(calendar.getTime());
        txtfromdate.setText(strDate);
        txttodate.setText(strDate);
        final TextView date = (TextView) findViewById(R.id.txttodate);
        txttodate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(Collectionreport1.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The label first gets a d-M-yyyy text that is replaced a few
                                // lines later with dd/MM/yyyy, so the loaders always send one
                                // format. Date takes years since 1900 and a zero-based month,
                                // matching the picker; monthOfYear 4 and dayOfMonth 9 give
                                // "09/05/" followed by the year.
                                date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                pyear = year;
                                pmonth = monthOfYear;
                                pday = dayOfMonth;
                                Date dateval = new Date(year-1900,monthOfYear, dayOfMonth);
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                String strdate = sdf.format(dateval.getTime());
                                txttodate.setText(strdate);
                            }
                        }, mYear, mMonth, mDay).show();
            }
        });

        final TextView date2 = (TextView) findViewById(R.id.txtfromdate);
        txtfromdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(Collectionreport1.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Same steps as the to-date picker, writing to the from-date
                                // label; both pickers share pyear, pmonth and pday.
                                date2.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                pyear = year;
                                pmonth = monthOfYear;
                                pday = dayOfMonth;
                                Date dateval = new Date(year-1900,monthOfYear, dayOfMonth);

                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                String strdate = sdf.format(dateval.getTime());
                                txtfromdate.setText(strdate);
                            }
                        }, mYear, mMonth, mDay).show();
            }
        });

        btnsearch = (ImageButton) findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads with the current ctype and whatever the two labels show at the moment of
                // the tap.
                showListdata(ctype);
            }
        });


        // Last day of the current month
        Calendar calendarFrom = Calendar.getInstance();
        Date dateFrom = new Date();
        calendarFrom.setTime(dateFrom);
        // Moving one month ahead, setting day 1 and stepping back one day gives the last day of
        // this month whatever its length; in a 30-day month it lands on day 30.
        calendarFrom.add(Calendar.MONTH, 1);
        calendarFrom.set(Calendar.DATE, 1);
        calendarFrom.add(Calendar.DAY_OF_MONTH, -1);
        dateFrom = calendarFrom.getTime();
        String strDateFrom = simpleDateFormat.format(dateFrom);

        // First day of the current month
        Calendar calendarTO = Calendar.getInstance();
        Date dateTO = new Date();
        calendarTO.setTime(dateTO);
        // getActualMinimum of DATE is 1, so this is the first day of the current month.
        calendarTO.set(Calendar.DATE, calendarTO.getActualMinimum(Calendar.DATE));
        dateTO = calendarTO.getTime();
        String strDateTO = simpleDateFormat.format(dateTO);

        // With dashtype "0", txtfromdate gets the month's last day and txttodate its first. Any
        // other dashtype shows dashdate in both, a one-day range.
        if(dashtype.equals("0")){
            txtfromdate.setText(strDateFrom);
            txttodate.setText(strDateTO);
        }
        else{
            txtfromdate.setText(dashdate);
            txttodate.setText(dashdate);
        }

        idgrpctype = (RadioGroup) findViewById(R.id.grpctype);
        idgrpctype
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                        // The index of the checked child, not its id, picks the type, and every
                        // change reloads at once.
                        View radioButton = idgrpctype.findViewById(checkedId);
                        if (idgrpctype.indexOfChild(radioButton) == 0) {
                            ctype = 1;
                        } else {
                            ctype = 5;
                        }
                        showListdata(ctype);
                    }
                });

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        final TextView titleTV = (TextView) view.findViewById(R.id.titletxt);
        titleTV.setText(getResources().getString(R.string.lbl_List));
        final TextView lbluser = (TextView) view.findViewById(R.id.lbl_username);
        lbluser.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        listView = (ListView) findViewById(R.id.listview);
        // position indexes arrayPerson_search, the filtered rows on screen, not arrayPerson.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view,
                                    int position, long id) {
                Person clickedPerson = arrayPerson_search.get(position);
                todate = txttodate.getText().toString();
                fromdate = txtfromdate.getText().toString();
                // For ctype 1 the code extra carries the row's name, for ctype 5 its code. In both
                // cases amount passes the amount string kept in city, and the dates are read from
                // the labels at click time.
                if (ctype == 1) {
                    Intent viewIntent = new Intent(Collectionreport1.this, Collectionreport2.class);
                    viewIntent.putExtra("code", clickedPerson.name);
                    viewIntent.putExtra("name", clickedPerson.name);
                    viewIntent.putExtra("ctype", "1");
                    viewIntent.putExtra("todate", todate);
                    viewIntent.putExtra("fromdate", fromdate);
                    viewIntent.putExtra("amount", clickedPerson.city);
                    startActivity(viewIntent);
                } else if (ctype == 5) {
                    Intent viewIntent = new Intent(Collectionreport1.this, Collectionreport2.class);
                    viewIntent.putExtra("code", clickedPerson.code);
                    viewIntent.putExtra("name", clickedPerson.name);
                    viewIntent.putExtra("ctype", "5");
                    viewIntent.putExtra("todate", todate);
                    viewIntent.putExtra("fromdate", fromdate);
                    viewIntent.putExtra("amount", clickedPerson.city);
                    startActivity(viewIntent);
                }
            }
        });
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);
        // The watcher refilters locally from arrayPerson and makes no service call.
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                listViewAdapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // Checking a button here fires the group listener attached above when the checked child
        // changes, which starts a load of its own in addition to the one onResume starts.
        try {
            RadioButton id_ctype5 = (RadioButton) findViewById(R.id.idctype5);
            RadioButton id_ctype1 = (RadioButton) findViewById(R.id.idctype1);
            if (ctype == 5) {
                id_ctype5.setChecked(true);
                id_ctype1.setChecked(false);
            } else {
                id_ctype1.setChecked(true);
                id_ctype5.setChecked(false);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        // When ORG_ADS is non-zero, the first resume only requests an interstitial and shows it as
        // soon as it loads.
        if (ApplicationRuntimeStorage.ORG_ADS != 0 && !interstitialRequested) {
            // Set before the request, so later resumes skip this block even if the ad never loads.
            interstitialRequested = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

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
            });
        }
        // A user id of "0" opens Login without loading. Otherwise the current range reloads on
        // every resume, including on return from Collectionreport2.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent viewIntent = new Intent(Collectionreport1.this, Login.class);
            startActivity(viewIntent);
        } else {
            showListdata(ctype);
        }
        super.onResume();
    }

    /**
     * The tasks read only params[1] and params[2], the two dates, and take the user id from
     * ApplicationRuntimeStorage themselves. Storing the new task in currentTask turns any task
     * still running into a stale one.
     */
    private void showListdata(long ctypedds) {
        todate = txttodate.getText().toString();
        fromdate = txtfromdate.getText().toString();
        if (ctypedds == 1)
            currentTask = new LongOperation_Marketing().execute(ApplicationRuntimeStorage.USERID, todate, fromdate);
        else if (ctypedds == 5)
            currentTask = new LongOperation_Dealers().execute(ApplicationRuntimeStorage.USERID, todate, fromdate);
    }

    /**
     * One report row: code comes from userid, name from pname, and city holds the amount text.
     */
    private class Person {
        public String code;
        public String name;
        public String mobile;
        public String city;
        public String photo;
    }

    /**
     * Parses the JSON stored for the current ctype rather than a passed-in result. A ctype other
     * than 1 or 5 leaves the string empty, which fails to parse and shows the error toast.
     */
    private void listViewUpdate() {
        String mondReps = "";
        if (ctype == 1) {
            mondReps = ApplicationRuntimeStorage.MARKETING_TEAM_LIST;
        }
        else if (ctype == 5) {
            mondReps = ApplicationRuntimeStorage.DEALERS_LIST;
        }
        // Both lists are cleared and the view notified before parsing, so no row of the earlier
        // type or range stays visible.
        arrayPerson.clear();
        arrayPerson_search.clear();
        listViewAdapter.notifyDataSetChanged();
        double totalamount=0.0d;
        try {
            arrayPerson.clear();
            JSONArray jArray = new JSONArray(mondReps);
            Person person;
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json_data = jArray.getJSONObject(i);
                person = new Person();
                person.code = json_data.getString("userid");
                person.name = json_data.getString("pname");
                person.city = json_data.getString("amount");
                // Each amount must parse as a double; rows with 250 and 100.5 give 350.5, shown as
                // "350.5". A non-numeric amount throws and sends control to the catch.
                totalamount = totalamount + Double.parseDouble(person.city);
                arrayPerson.add(person);
            }
            // Reached only when every row parsed. After a failure the total is cleared and the
            // error is shown, and the shown list stays empty because it was cleared above.
            txtamount.setText("" + totalamount);
            listViewAdapter.filter(inputSearch.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            txtamount.setText("");
            Toast.makeText(Collectionreport1.this, e.toString(), Toast.LENGTH_LONG).show();
        }
        // Redraws after both success and failure.
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * Loads list type 1 and stores its result in MARKETING_TEAM_LIST.
     */
    private class LongOperation_Marketing extends AsyncTask<String, String, String> {
        String user;
        String pass;
        ProgressDialog asyncDialog = new ProgressDialog(Collectionreport1.this);

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            CallSoap web = new CallSoap();
            // Sends COMPANYID, USERID, the to date, the from date and groupid, in that order.
            String s = web.GetPartyWiseMCollectionList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[1], params[2],ApplicationRuntimeStorage.groupid);
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            // The dialog is dismissed before the stale check, so even a superseded task removes
            // its own spinner.
            if (this != currentTask) {
                return;
            }
            try {
                // The raw result goes to shared storage first because listViewUpdate reads it back
                // from there.
                ApplicationRuntimeStorage.MARKETING_TEAM_LIST = result;
                listViewUpdate();
                // Counts arrayPerson, all parsed rows, not the filtered ones; after a failed parse
                // it counts the rows parsed before the error.
                txtcount.setText("Total Transactions = " + arrayPerson.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Loads list type 5 the same way, storing its result in DEALERS_LIST.
     */
    private class LongOperation_Dealers extends AsyncTask<String, Void, String> {
        String user;
        String pass;
        ProgressDialog asyncDialog = new ProgressDialog(Collectionreport1.this);

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            CallSoap web = new CallSoap();
            // Same argument order as the type 1 call, with a fixed 1L between the dates and
            // groupid.
            String s = web.GetEmployeeReportList(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID, params[1], params[2], 1L,ApplicationRuntimeStorage.groupid);
            return s;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            // Same stale-task rule as LongOperation_Marketing: the dialog closes, then a
            // superseded result is ignored.
            if (this != currentTask) {
                return;
            }
            try {
                ApplicationRuntimeStorage.DEALERS_LIST = result;
                listViewUpdate();
                txtcount.setText("Total Transactions = " + arrayPerson.size());

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Backed by arrayPerson_search, so counts, items and views all index the filtered list;
     * getItemId is just the position.
     */
    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayPerson_search.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayPerson_search.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated from listview_single_item_uireportlist on each call and
            // filled according to the current ctype.
            Person person = arrayPerson_search.get(position);
            LayoutInflater inflater = getLayoutInflater();
            View myView = inflater.inflate(R.layout.listview_single_item_uireportlist, null);
            // For ctype 5 the three labels show code, name and amount. For ctype 1 they show name,
            // name again, then amount. A failure while filling is swallowed and the row is still
            // returned.
            if (ctype == 5) {
                try {
                    TextView textviewname = (TextView) myView.findViewById(R.id.single_textviewname);
                    textviewname.setText(person.code);
                    TextView textviewcity = (TextView) myView.findViewById(R.id.single_textviewcity);
                    textviewcity.setText(person.name);
                    TextView textviewmobile = (TextView) myView.findViewById(R.id.single_textviewmobile);
                    textviewmobile.setText(person.city);
                } catch (Exception ex) {
                }
            }
            if (ctype == 1) {
                try {
                    TextView textviewname = (TextView) myView.findViewById(R.id.single_textviewname);
                    textviewname.setText(person.name);
                    TextView textviewcity = (TextView) myView.findViewById(R.id.single_textviewcity);
                    textviewcity.setText(person.name);
                    TextView textviewmobile = (TextView) myView.findViewById(R.id.single_textviewmobile);
                    textviewmobile.setText(person.city);
                } catch (Exception ex) {
                }
            }
            return myView;
        }

        // Filters the list by the search text
        public void filter(String charText) {
            // The match is a case-insensitive substring test on code, a space, name and amount
            // joined. Code "12", name "North" and amount "300" give "12 north300", so "h3" matches
            // across name and amount. Empty text copies every row.
            charText = charText.toLowerCase(Locale.getDefault());
            arrayPerson_search.clear();

            if (charText.length() == 0) {
                arrayPerson_search.addAll(arrayPerson);
            } else {
                for (Person wp : arrayPerson) {
                    String comp = wp.code+" "+wp.name+wp.city;
                    if (comp.toLowerCase(Locale.getDefault()).contains(charText)) {
                        arrayPerson_search.add(wp);
                    }
                }
            }
            // Refreshes the list for both callers, the search watcher and listViewUpdate.
            notifyDataSetChanged();
        }
    }
}
