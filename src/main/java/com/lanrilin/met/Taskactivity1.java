/*
 * Task report screen: the user picks a date range, and the screen fetches per-user task counts for
 * the current company and group from a SOAP service. It shows the counts in a list with per-status
 * totals and opens Taskactivity2 for any single count. onCreate sets up ads, the custom action
 * bar, the search button and two date fields that default to the first and last day of the current
 * month. onResume then either redirects to Login when USERID is "0" or loads the list for the
 * range shown. LongOperation_clist makes the network call off the main thread and, back on it,
 * refills listViewArray, which ListViewAdapter reads to draw rows.
 */
package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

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

public class Taskactivity1 extends AppCompatActivity {
    //for listview
    private ListView listView;
    /**
     * Filled only in LongOperation_clist.onPostExecute and read by ListViewAdapter; both run on
     * the main thread.
     */
    private ArrayList<Expence> listViewArray = new ArrayList<Expence>();
    ListViewAdapter adapter;
    TextView txtcomplete,txtreject,txtprogress,txtpending,txtcount;
    ImageButton btnsearch;
    /**
     * Both date pickers write these fields, so they hold whichever date was picked last.
     */
    public int pyear;
    public  int pmonth;
    public  int pday;
    TextView etxdate1 ;
    TextView etxdate2 ;
    Calendar c;
    /**
     * Today's date, captured once in the constructor and used as the initial selection of both
     * date pickers; mMonth is zero-based, as Calendar returns it.
     */
    public  final int mYear;
    public  final int mMonth;
    public  final int mDay;
    /**
     * The range used by the most recent load. Row clicks forward these values rather than the
     * current text of the date fields, so picking a new date without searching or resuming does
     * not change what a row opens.
     */
    String strdate1,strdate2;
    String strtextViewcity4,strtextViewcity3,strtextViewcity2,strtextViewcity1;
    long ctype;
    AdView mAdView;
    boolean interstitialRequested = false;

    public Taskactivity1()
    {
        c = Calendar.getInstance();
        mYear =c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskactivity1);
        // Any nonzero ORG_ADS requests an interstitial and shows it the moment it loads. onResume
        // runs right after onCreate and does not request another one.
        if(ApplicationRuntimeStorage.ORG_ADS != 0) {
            interstitialRequested = true;
            // The ad ids come from ApplicationRuntimeStorage.Key and Key1; the ad is shown from
            // onAdLoaded once it has finished loading.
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
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }
                @Override
                public void onAdClosed() {
                    // Code to be executed when when the interstitial ad is closed.
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }
                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }
            });
        }
        mAdView = (AdView) findViewById(R.id.adView_grid);
        AdRequest adRequest = null;
        // The banner loads only when ORG_ADS is exactly 1. For example, ORG_ADS = 2 still requests
        // the interstitial above but hides the banner.
        if(ApplicationRuntimeStorage.ORG_ADS == 1)
        {
            try

            {
                adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            }catch (Exception e) {e.printStackTrace(); }
        }
        else
        {
            mAdView.setVisibility(View.GONE);
        }
        // With only DISPLAY_SHOW_CUSTOM set, the default title and home elements are not shown,
        // and the custom view takes their place.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Set up your ActionBar
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();
        // The view set just above is replaced by this separately inflated copy, and only this copy
        // gets the title and user name, so edits to the bar must target mCustomView.
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        final TextView titletxt=(TextView)mCustomView.findViewById(R.id.titletxt);
        titletxt.setText("Task Reports");
        TextView lbl_username = (TextView) mCustomView.findViewById(R.id.lbl_username);
        lbl_username.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        txtcomplete=(TextView)findViewById(R.id.txtcomplete);
        txtpending=(TextView)findViewById(R.id.txtpending);
        txtreject=(TextView)findViewById(R.id.txtreject);
        txtprogress=(TextView)findViewById(R.id.txtprogress);
        etxdate1 = (TextView) findViewById(R.id.txtdate);
        etxdate1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(Taskactivity1.this,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        etxdate1 .setText(dayOfMonth + "-"+ (monthOfYear + 1)+ "-"+ year);
                        pyear = year;pmonth = monthOfYear;pday = dayOfMonth;
                        // The d-M-yyyy text set just above is immediately replaced by this
                        // dd/MM/yyyy form, which is what the search sends to the service. For
                        // example, day 5 with monthOfYear 2 becomes 05/03 followed by the year.
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                        // This Date constructor takes years since 1900 and a zero-based month,
                        // which matches the values the picker passes.
                        Date d = new Date(year-1900, monthOfYear, dayOfMonth); // Create a Date object
                        String Date  = df.format(d.getTime());
                        etxdate1.setText(Date);
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        });
        etxdate2 = (TextView) findViewById(R.id.txtdate2);
        etxdate2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(Taskactivity1.this,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        etxdate2 .setText(dayOfMonth + "-"+ (monthOfYear + 1)+ "-"+ year);
                        pyear = year;pmonth = monthOfYear;pday = dayOfMonth;
                        // Same conversion as the start-date picker, here for the end of the range.
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                        Date d = new Date(year-1900, monthOfYear, dayOfMonth); // Create a Date object
                        String Date  = df.format(d.getTime());
                        etxdate2.setText(Date);
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        });
        Date date1 = new java.util.Date();

        // last day of the current month
        Calendar cal=Calendar.getInstance();
        cal.setTime(date1);
        // Moving one month ahead, setting day 1 and then going back one day lands on the last day
        // of the current month. If today is the 31st and the next month has 30 days, the month add
        // clamps to the 30th, but setting day 1 still gives the right result.
        cal.add(Calendar.MONTH,1);
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.DATE,-1);
        Date lastDateOfPreviousMonth = cal.getTime();
        SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");
        String Date1  = df1.format(lastDateOfPreviousMonth);
        etxdate2.setText(Date1);
        Date date2 = new java.util.Date();
        // This local c shadows the field c; getActualMinimum of DAY_OF_MONTH is 1, so the start
        // field shows the first of the current month.
        Calendar c = Calendar.getInstance();
        c.setTime(date2);
        int minday = c.getActualMinimum(c.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH,minday);
        Date fisrDate = c.getTime();
        SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");
        String Date2  = df2.format(fisrDate);
        etxdate1.setText(Date2);
        txtcount=(TextView)findViewById(R.id.txtcount);
        btnsearch = (ImageButton) findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads both fields at click time and stores them, so later row clicks reuse this
                // exact range.
                strdate1 = etxdate1.getText().toString();
                strdate2 = etxdate2.getText().toString();
                LongOperation_clist op1 = new LongOperation_clist();
                // Each click starts a new task with its own progress dialog.
                op1.execute(strdate1,strdate2);
            }
        });
        listView = (ListView) findViewById(R.id.listview);

    }

    @Override
    protected void onResume() {
        if(ApplicationRuntimeStorage.ORG_ADS != 0 && !interstitialRequested) {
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
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }
                @Override
                public void onAdClosed() {
                    // Code to be executed when when the interstitial ad is closed.
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }
                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }
            });
        }
        // A USERID of "0" opens Login instead of loading. Otherwise the list reloads on every
        // resume, including when the user comes back from Taskactivity2.
        if(ApplicationRuntimeStorage.USERID.equals("0"))
        {
            Intent i;
            i = new Intent(this, Login.class);
            startActivity(i);
        }
        else
        {
            // Refreshes the stored range from the fields, so a date that was picked but not
            // searched takes effect on resume.
            strdate1 = etxdate1.getText().toString();
            strdate2 = etxdate2.getText().toString();
            LongOperation_clist op1 = new LongOperation_clist();
            op1.execute(strdate1,strdate2);
        }
        super.onResume();
    }

    private class ListViewAdapter extends BaseAdapter {
        /**
         * The context argument is not kept; rows are inflated through the activity's own inflater.
         */
        public ListViewAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return listViewArray.size();
        }

        @Override
        public Object getItem(int position) {
            return listViewArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row.
            View single_row = getLayoutInflater().inflate(R.layout.listview_single_item_uitaskrep, null);
            try {
                final Expence item = listViewArray.get(position);
                TextView single_textview1 = (TextView) single_row.findViewById(R.id.single_textview1);
                single_textview1.setText(item.userid);

                TextView single_textview2 = (TextView) single_row.findViewById(R.id.single_textview2);
                single_textview2.setText(item.pending);
                // Each count cell opens Taskactivity2 with the range, the row's user and a ctype
                // code: pending 1, progress 2, completed 3, rejected 4.
                single_textview2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Taskactivity1.this,Taskactivity2.class);
                        intent.putExtra("strdate1", strdate1);
                        intent.putExtra("userid", item.userid);
                        intent.putExtra("username", item.username);
                        intent.putExtra("strdate2", strdate2);
                        intent.putExtra("ctype", "1");
                        startActivity(intent);
                    }
                });
                TextView single_textview3 = (TextView) single_row.findViewById(R.id.single_textview3);
                single_textview3.setText(item.rejected);
                single_textview3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Taskactivity1.this,Taskactivity2.class);
                        intent.putExtra("strdate1", strdate1);
                        intent.putExtra("strdate2", strdate2);
                        intent.putExtra("ctype", "4");
                        intent.putExtra("userid", item.userid);
                        intent.putExtra("username", item.username);
                        startActivity(intent);
                    }
                });
                TextView single_textview4 = (TextView) single_row.findViewById(R.id.single_textview4);
                single_textview4.setText(item.progress);
                single_textview4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Taskactivity1.this,Taskactivity2.class);
                        intent.putExtra("strdate1", strdate1);
                        intent.putExtra("strdate2", strdate2);
                        intent.putExtra("ctype", "2");
                        intent.putExtra("userid", item.userid);
                        intent.putExtra("username", item.username);
                        startActivity(intent);
                    }
                });
                TextView single_textview5 = (TextView) single_row.findViewById(R.id.single_textview5);
                single_textview5.setText(item.completed);
                single_textview5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Taskactivity1.this,Taskactivity2.class);
                        intent.putExtra("strdate1", strdate1);
                        intent.putExtra("strdate2", strdate2);
                        intent.putExtra("ctype", "3");
                        intent.putExtra("userid", item.userid);
                        intent.putExtra("username", item.username);
                        startActivity(intent);
                    }
                });

            }catch (Exception e)
            {

            }
            // If filling the row throws, the partly filled row is still returned.
            return single_row;
        }


    }

    private class LongOperation_clist extends AsyncTask<String, Void, String> {
        /**
         * The dialog is created along with the task object, so each execution has its own.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Taskactivity1.this);
        @Override
        protected String doInBackground(String... params) {
            CallSoap cs = new CallSoap();
            // Runs off the main thread. params carry the two dd/MM/yyyy dates from the fields, and
            // groupid is the value SimplePieChartActivity stored.
            String chitems = cs.GetTaskReportList(ApplicationRuntimeStorage.USERID, ApplicationRuntimeStorage.COMPANYID,params[0],params[1],ApplicationRuntimeStorage.groupid);
            return chitems;
        }
        @Override
        protected void onPreExecute() {
            //set message of the dialog
            asyncDialog.setMessage("Loading...");
            //show dialog
            asyncDialog.show();
            super.onPreExecute();
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so it also closes when the response cannot
            // be parsed.
            asyncDialog.dismiss();
            try
            {
                // Clearing first means an unparsable or empty response shows zero records instead
                // of the previous list.
                listViewArray.clear();
                JSONArray jArray = new JSONArray(result);
                long tcompleted = 0,treject =0,tprogress =0,tpending =0;
                for(int i = 0; i < jArray.length(); i++) {
                    Expence cs = new Expence();
                    JSONObject j1 = jArray.getJSONObject(i);
                    cs.userid = j1.getString("userid");
                    cs.username = j1.getString("username");
                    cs.completed =  j1.getString("completed");
                    // Each count is kept as a string for display and also parsed for the totals. A
                    // non-numeric value throws, which keeps the rows added before it in the list
                    // and leaves all four total labels unchanged.
                    tcompleted= tcompleted + Long.parseLong(cs.completed);
                    cs.rejected =  j1.getString("rejected");
                    treject = treject + Long.parseLong(cs.rejected);
                    cs.progress =  j1.getString("progress");
                    tprogress = tprogress + Long.parseLong(cs.progress);
                    cs.pending =  j1.getString("pending");
                    tpending = tpending + Long.parseLong(cs.pending);
                    listViewArray.add(cs);
                }
                // Totals across all users; for example, rows with completed 2 and 3 show 5.
                txtcomplete.setText(tcompleted + "");
                txtreject.setText(treject + "");
                txtprogress.setText(tprogress + "");
                txtpending.setText(tpending + "");
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            // The adapter is rebuilt after success and after failure, so the list and the record
            // count always reflect listViewArray.
            adapter = new ListViewAdapter(getBaseContext());
            listView.setAdapter(adapter);
            txtcount.setText("Total no of Records = " + listViewArray.size());

            super.onPostExecute(result);

        }


    }

    /**
     * Sends a delete request with two caller-supplied parameters plus the current user and
     * company, then only dismisses its dialog; the returned text is not examined.
     */
    private class Longoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Taskactivity1.this);
        @Override
        protected String doInBackground(String... params) {
            CallSoap cs = new CallSoap();
            String chitems = cs.DeleteExpenses(params[0], params[1], ApplicationRuntimeStorage.USERID, ApplicationRuntimeStorage.COMPANYID);
            return chitems;
        }
        @Override
        protected void onPreExecute() {
            //set message of the dialog
            asyncDialog.setMessage("Loading...");
            //show dialog
            asyncDialog.show();
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();

            super.onPostExecute(result);
        }
    }

    /**
     * One list row: a user and their four task counts, kept as the strings the service returned.
     */
    class Expence {
        public String userid,completed,rejected,username,progress,pending;
    }

}
