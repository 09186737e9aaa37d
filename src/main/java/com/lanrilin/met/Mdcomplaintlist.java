/*
 * Shows the current company's complaints in a list filtered by a date range and a two-way radio
 * choice, and opens an add screen or a detail screen from it. onCreate builds the action bar, the
 * banner ad, the date fields, the radio group and the click handlers. Each reload goes through
 * showListdata, which hands the two date texts to an AsyncTask that calls the SOAP service off the
 * main thread. The task parses the JSON array reply into Person rows held in arrayPerson, and both
 * the list adapter and the item click handler read that same list by position. onResume sends a
 * user whose USERID is "0" to Login and otherwise reloads the list, so coming back from another
 * screen refreshes it.
 */
package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class Mdcomplaintlist extends AppCompatActivity {

    ImageButton btnsearch;
    TextView  txtdate;
    TextView  txtcompno;
    TextView  txttodate;
    TextView  txtfromdate;
    String    datestr;

    /**
     * Read once when the activity object is built, so both date pickers always open on this day
     * rather than on the date their field currently shows.
     */
    Calendar todayCalendar = Calendar.getInstance();
    public final int mYear = todayCalendar.get(Calendar.YEAR);
    public final int mMonth = todayCalendar.get(Calendar.MONTH);
    public final int mDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
    /**
     * Last date chosen in either picker, with the month zero-based as DatePicker gives it; both
     * picker listeners overwrite these same three fields.
     */
    public int pyear;
    public int pmonth;
    public int pday;

    /**
     * Rows from the latest load. It is cleared before each parse, so a failed reply leaves it
     * empty rather than stale, and adapter positions and click indexes point straight into it.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Mdcomplaintlist.Person>();
    ListView         listview;
    ListViewAdapter  listViewAdapter;

    /**
     * Set together with radioflag by the radio listener: index 0 gives 1 and "1", and any other
     * index gives 5 and "0". Only radioflag is passed to the service, and the default pair matches
     * the first button.
     */
    long ctype=1;
    String radioflag="1";

    ImageView  imgprev;
    ImageView  imgnext;
    AdView mAdView;
    boolean interstitialRequested = false;
    String fromdate;
    String todate;
    SimpleDateFormat df;
    FloatingActionButton fabadd;
    RadioGroup  idgrpctype;
    RadioButton idctype1;
    RadioButton idctype2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdcomplaintlist);
        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        // The view fetched here is replaced by a fresh inflation on the next lines. The title and
        // user id are written into that fresh copy, which only appears once setCustomView installs
        // it below.
        View view = this.getSupportActionBar().getCustomView();
        LayoutInflater inflator = LayoutInflater.from(this);
        view = inflator.inflate(R.layout.custom_actionbar, null);
        ((TextView)view.findViewById(R.id.titletxt)).setText("Complaints");
        TextView tt=(TextView)view.findViewById(R.id.lbl_username);
        tt.setText(ApplicationRuntimeStorage.USERID);

        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        mAdView = (AdView) findViewById(R.id.adView_grid);
        // The banner loads only when ORG_ADS is exactly 1; a load exception is printed and the
        // banner stays visible.
        if (ApplicationRuntimeStorage.ORG_ADS==1) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            mAdView.setVisibility(View.GONE);
        }

        txttodate    = (TextView) findViewById(R.id.txttodate);
        txtfromdate  = (TextView) findViewById(R.id.txtfromdate);

        idgrpctype = (RadioGroup) findViewById(R.id.grpctype);
        idgrpctype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                // The listener receives a view id, so the button's position inside the group
                // decides the choice. For example, checking the second button gives index 1, hence
                // ctype 5 and flag "0"; a button that is not a direct child gives -1 and also
                // takes the else branch.
                View radioButton = idgrpctype.findViewById(id);
                int radioId = idgrpctype.indexOfChild(radioButton);
                if (radioId==0)
                {
                    ctype=1;
                    radioflag="1";
                }
                else
                {
                    ctype=5;
                    radioflag="0";
                }
                // Every change of choice reloads at once, using the date texts as they stand.
                showListdata();
            }
        });

        // Both fields start at today in dd/MM/yyyy, but these values are overwritten further down
        // with the month's bounds.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat    dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String todaydate = dateFormat.format(calendar.getTime());

        txtfromdate.setText(todaydate);
        txttodate.setText(todaydate);
        txtcompno= (TextView) findViewById(R.id.txtcompno);

        final TextView  todateText  = (TextView) findViewById(R.id.txttodate);
        txttodate.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Mdcomplaintlist.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // This d-M-yyyy text is replaced a few lines down by the dd/MM/yyyy form,
                        // which is what the service receives; todateText and txttodate are the
                        // same view.
                        todateText.setText(dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
                        pyear=year;
                        pmonth=monthOfYear;
                        pday=dayOfMonth;
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
                        // The deprecated Date constructor takes the year minus 1900 and a
                        // zero-based month, which matches DatePicker's month. For example, day 5
                        // of month index 2 formats as 05/03 followed by the year.
                        Date todate1=new Date(pyear-1900,pmonth,pday);
                        String datestr= dateFormatter.format(todate1.getTime());
                        txttodate.setText(datestr);
                    }

                }, mYear, mMonth, mDay).show();
            }
        });

        final TextView  fromdateText  = (TextView) findViewById(R.id.txtfromdate);
        txtfromdate.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Mdcomplaintlist.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Same two-step write as the to-date picker. Picking a date does not
                        // reload the list; the final dd/MM/yyyy text is read only when
                        // showListdata runs.
                        fromdateText.setText(dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
                        pyear=year;
                        pmonth=monthOfYear;
                        pday=dayOfMonth;
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
                        Date todate1=new Date(pyear-1900,pmonth,pday);
                        String datestr= dateFormatter.format(todate1.getTime());
                        txtfromdate.setText(datestr);
                    }

                }, mYear, mMonth, mDay).show();
            }
        });

        // Last day of the current month: move one month on, go to that month's first day, then
        // step back one day. If today is the 12th of a 30-day month, this gives the 12th of next
        // month, then the 1st, then the 30th of this month. From the 31st, adding a month clamps
        // to the next month's last day, so the result is still this month's last day. That day
        // goes into the from field.
        Date endDate              = new Date();
        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.setTime(endDate);
        calendarInstance.add(Calendar.MONTH, 1);
        calendarInstance.set(Calendar.DATE, 1);
        calendarInstance.add(Calendar.DATE, -1);
        endDate = calendarInstance.getTime();
        String datestr1= dateFormat.format(endDate.getTime());
        txtfromdate.setText(datestr1);

        // The first day of the current month goes into the to field. Because showListdata sends
        // the to text first, the default call passes the month's first day and then its last day.
        endDate                = new Date();
        Calendar monthEndDate  = Calendar.getInstance();
        monthEndDate.setTime(endDate);
        monthEndDate.set(Calendar.DATE, monthEndDate.getActualMinimum(Calendar.DATE));
        endDate                = monthEndDate.getTime();
        datestr1               = dateFormat.format(endDate.getTime());
        txttodate.setText(datestr1);

        // Opens the add screen; when this screen comes back, onResume reloads the list.
        fabadd  = (FloatingActionButton) findViewById(R.id.fabadd);
        fabadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Mdcomplaintlist.this, MdaddComplaint.class);
                startActivity(i);
            }
        });

        btnsearch = (ImageButton) findViewById(R.id.btnsearch);
        // This button is how newly picked dates are applied.
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View searchButton) {
                showListdata();
            }

        });

        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index,
                                    long itemId) {
                // index is the row position, which equals the arrayPerson position because the
                // adapter serves that list in order. All eight fields go to the detail screen as
                // string extras, with the user id under cuserid.
                Person itemPos = arrayPerson.get(index);
                Intent i = new Intent(Mdcomplaintlist.this, Mdcomplaint1.class);
                i.putExtra("id", itemPos.id);
                i.putExtra("title", itemPos.title);
                i.putExtra("username", itemPos.username);
                i.putExtra("status", itemPos.status);
                i.putExtra("comment", itemPos.comment);
                i.putExtra("cuserid", itemPos.cuserid);
                i.putExtra("detail", itemPos.detail);
                i.putExtra("cdate", itemPos.cdate);

                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        // An interstitial is requested on the first resume only and shown as soon as it loads, so
        // coming back from the add or detail screens or from the ad itself does not request
        // another one. The banner above is only loaded when ORG_ADS is exactly 1, while this runs
        // for any value other than 0.
        if (ApplicationRuntimeStorage.ORG_ADS !=0 && !interstitialRequested) {
            interstitialRequested = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);

            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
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
                    // Code to be executed when the interstitial ad is closed.
                }
            });
        }

        // A USERID of "0" sends the user to Login without loading. Otherwise the list reloads on
        // every resume, including the first one right after onCreate.
        if (ApplicationRuntimeStorage.USERID.equals("0") )
        {
            Intent i = new Intent(this, Login.class);
            startActivity(i);
        }
        else {
            showListdata();
        }
        super.onResume();
    }

    /**
     * Reads the fields at call time and passes the to text first and the from text second; these
     * become the second and third service arguments. Each call starts a new task with its own
     * progress dialog.
     */
    private void showListdata(){
        String todatestr   = txttodate.getText().toString();
        String fromdatestr = txtfromdate.getText().toString();
        new LongOperation_Dealerscomplaint().execute(todatestr, fromdatestr);
    }

    //ASYNC TASK
    private class LongOperation_Dealerscomplaint extends AsyncTask<String, Void, String> {

        /**
         * Created along with the task, shown in onPreExecute and dismissed at the end of
         * onPostExecute on both the success and the failure path.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Mdcomplaintlist.this);
        @Override
        protected String doInBackground(String... input) {
            // Runs off the main thread. radioflag is read here, so it holds whatever the radio
            // group set by the time the task runs, and the raw reply string goes unchanged to
            // onPostExecute.
            String str = new CallSoap().GetCompanyComplaintList_New(ApplicationRuntimeStorage.COMPANYID,
                    input[0], input[1], ApplicationRuntimeStorage.groupid, radioflag);
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Cleared before parsing so rows never pile up across loads. Each element must be
                // an object carrying all eight keys; a missing key or text that is not a JSON
                // array throws and falls to the catch below.
                arrayPerson.clear();
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    Person bmc = new Person();
                    JSONObject e = array.getJSONObject(i);

                    bmc.id       = e.getString("id");
                    bmc.title    = e.getString("title");
                    bmc.username = e.getString("username");
                    bmc.status   = e.getString("status");
                    bmc.comment  = e.getString("comment");
                    bmc.cuserid  = e.getString("userid");
                    bmc.detail   = e.getString("detail");
                    bmc.cdate    = e.getString("cdate");
                    arrayPerson.add(bmc);
                }
                // A new adapter is made for each successful load; an empty array gives no rows and
                // a count of 0.
                listViewAdapter = new ListViewAdapter();
                listview.setAdapter(listViewAdapter);
                txtcompno.setText("Total Complaints = "+arrayPerson.size());
            } catch (Exception e) {
                e.printStackTrace();
                // A failed load shows an empty list and tells the user.
                arrayPerson.clear();
                // The list is cleared even if some rows were parsed before the error. If the very
                // first load failed, no adapter exists yet, so the list view stays without one and
                // shows nothing.
                if (listViewAdapter != null) {
                    listViewAdapter.notifyDataSetChanged();
                }
                txtcompno.setText("Total Complaints = 0");
                Toast.makeText(Mdcomplaintlist.this, "Unable to load list", Toast.LENGTH_SHORT).show();
            }
            asyncDialog.dismiss();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading Complaints...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Serves arrayPerson by position, and the item id is simply the position.
     */
    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayPerson.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayPerson.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Person entry = arrayPerson.get(position);
            // A new row view is inflated on every call, and convertView is not reused. Any
            // exception while filling the fields is swallowed, so the row keeps whatever text was
            // already set.
            convertView = getLayoutInflater().inflate(R.layout.complaintlistview, null);
            try {
                ((TextView) convertView.findViewById(R.id.single_textviewid)).setText(entry.id);
                ((TextView) convertView.findViewById(R.id.single_textviewtitle)).setText(entry.title);
                ((TextView) convertView.findViewById(R.id.single_textviewusername)).setText(entry.username);
                ((TextView) convertView.findViewById(R.id.single_textviewstatus)).setText(entry.status);
                ((TextView) convertView.findViewById(R.id.single_textviewdate)).setText(entry.cdate.toString());
            } catch (Exception e) {
            }

            return convertView;
        }
    }

    /**
     * One complaint row as parsed from the reply. Every field holds the JSON value as a string,
     * and cuserid comes from the key userid.
     */
    private class Person {
        public String id;
        public String title;
        public String username;
        public String status;
        public String comment;
        public String cuserid;
        public String detail;
        public String cdate;
    }
}
