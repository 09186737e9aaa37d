/*
 * Shows a list of tasks fetched from a SOAP service, with optional banner and interstitial ads.
 * onCreate builds a custom action bar, sets up ads according to ApplicationRuntimeStorage.ORG_ADS,
 * fills the two date fields with the bounds of the current month, wires the search button, radio
 * group and date pickers, then loads the list once. showListdata reads both date fields and starts
 * one of two AsyncTasks chosen by ctype; each returns a JSON array string that is parsed on the UI
 * thread into Task objects in arrayTask, the list ListViewAdapter draws. onResume sends the user
 * to Login when USERID is "0".
 */
package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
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

public class Listoforderauthorisation extends AppCompatActivity {

    TextView txttodate;
    TextView txtfromdate;
    Button btncomplete;
    Button btninprogress;
    Button btnpending;
    Button btnreject;
    ListView listtask;
    ListViewAdapter listViewAdapter;
    /**
     * Read once when the activity object is built, so mYear, mMonth and mDay fix the day both date
     * pickers open on; the month is zero-based, as Calendar gives it.
     */
    Calendar c = Calendar.getInstance();
    /**
     * pyear, pmonth and pday are shared by both pickers and hold whichever date was picked last.
     */
    public int pyear;
    public int pmonth;
    public int pday;
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    /**
     * Shared by the adapter and both loading tasks; it is only changed in onPostExecute, which
     * runs on the UI thread, so the adapter never sees a half-built list while drawing.
     */
    private ArrayList<Task> arrayTask = new ArrayList<Task>();
    /**
     * "1" makes showListdata run Longteamtask; any other value runs Longmytask. The radio group
     * sets it to "1" or "2".
     */
    String ctype="1";
    /**
     * Sent as the last argument of GetTeamTaskList; nothing here assigns it another value.
     */
    String tasktype="PENDING";
    RadioGroup idgrpctype;
    ImageButton btnsearch;
    String fromdate;
    String todate;
    AdView mAdView;
    /**
     * Set as soon as an interstitial is requested, so the check in onResume skips a second
     * request.
     */
    boolean interstitialRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listoforderauthorisation);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        getSupportActionBar().getCustomView();

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A separate copy of custom_actionbar is inflated so its title and user name can be filled
        // in before it is installed below, replacing the view set just above.
        View actionBarLayout = inflater.inflate(
                R.layout.custom_actionbar, null);

        TextView txttitle = (TextView) actionBarLayout.findViewById(R.id.titletxt);
        txttitle.setText(getResources().getString(R.string.lbl_Task));
        TextView txtuser = (TextView) actionBarLayout.findViewById(R.id.lbl_username);
        txtuser.setText(ApplicationRuntimeStorage.USERID);

        getSupportActionBar().setCustomView(actionBarLayout);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // ORG_ADS picks the ads: 0 gives no interstitial and hides the banner, 1 gives both, and
        // any other nonzero value gives the interstitial with the banner hidden.
        if (ApplicationRuntimeStorage.ORG_ADS != 0) {
            interstitialRequested = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest2 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest2);
            // The interstitial is shown as soon as it finishes loading; the remaining callbacks do
            // nothing.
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
        mAdView = (AdView) findViewById(R.id.adView_grid);
        if (ApplicationRuntimeStorage.ORG_ADS == 1) {
            try{
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                // A failure while requesting the banner is only printed, and the screen carries on
                // without it.
                mAdView.loadAd(adRequest);}catch (Exception e){e.printStackTrace();}
        } else{
            mAdView.setVisibility(View.GONE);
        }

        txttodate = (TextView) findViewById(R.id.txttodate);
        txtfromdate = (TextView) findViewById(R.id.txtfromdate);
        Calendar calendar = Calendar.getInstance();
        // Today's date in dd/MM/yyyy; both fields are overwritten further down with the first and
        // last day of the month.
        String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
        txtfromdate.setText(currentDate);
        txttodate.setText(currentDate);


        listtask = (ListView) findViewById(R.id.listtask);
        // The adapter reads arrayTask directly, so notifyDataSetChanged after changing that list
        // is all a redraw needs.
        listViewAdapter = new ListViewAdapter();
        listtask.setAdapter(listViewAdapter);

        btnsearch = (ImageButton) findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showListdata();
            }
        });

        idgrpctype = (RadioGroup) findViewById(R.id.grpctype);
        idgrpctype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                View radioButton = idgrpctype.findViewById(checkedId);
                // The position of the checked button in the group decides the type: index 0 gives
                // "1" and any other index "2". Each change reloads the list at once, without
                // pressing search.
                int idx = idgrpctype.indexOfChild(radioButton);

                if (idx == 0) {
                    ctype = "1";
                } else {
                    ctype = "2";
                }

                showListdata();
            }
        });

        // The same view as txttodate, captured as final so the dialog callback can use it.
        final TextView date = (TextView) findViewById(R.id.txttodate);
        txttodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Listoforderauthorisation.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // This dd-M-yyyy text is replaced a few lines down by the dd/MM/yyyy form,
                        // which is the form showListdata sends.
                        date.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        // The Date constructor takes the year minus 1900 and a zero-based month,
                        // at local midnight. For example, year Y, monthOfYear 2 and day 5 give
                        // Date(Y-1900, 2, 5), which formats as 05/03/Y.
                        Date d = new Date(pyear-1900, pmonth, pday);
                        Long timeInMilliseconds = d.getTime();
                        String dateTonotification= sdf.format(timeInMilliseconds);
                        txttodate.setText(dateTonotification);
                    }
                }, mYear, mMonth, mDay).show();
            }
        });

        final TextView date2 = (TextView) findViewById(R.id.txtfromdate);
        txtfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Listoforderauthorisation.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        date2.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        // Same conversion as the other picker: year offset by 1900, month left
                        // zero-based, then formatted as dd/MM/yyyy.
                        Date d = new Date(pyear-1900, pmonth, pday);
                        Long timeInMilliseconds = d.getTime();
                        String dateTonotification= sdf.format(timeInMilliseconds);
                        txtfromdate.setText(dateTonotification);
                    }
                }, mYear, mMonth, mDay).show();
            }
        });

        Date date1 = new Date();
        Calendar start = Calendar.getInstance();
        start.setTime(date1);
        // Month end is found by moving one month ahead, going to day 1, then stepping back one
        // day. From the 31st of a 31-day month, the month step clamps to the next month's last
        // day, day 1 resets that, and stepping back lands on the 31st again.
        start.add(Calendar.MONTH, 1);
        start.set(Calendar.DATE, 1);
        start.add(Calendar.DATE, -1);
        Date lastDayOfMonth = start.getTime();
        String enddate = new SimpleDateFormat("dd/MM/yyyy").format(lastDayOfMonth);
        // txtfromdate receives the last day of the month and txttodate the first; showListdata
        // passes txttodate first, so the service gets the first day as its first date argument.
        txtfromdate.setText(enddate);
        Date monDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(monDate);
        // getActualMinimum of DAY_OF_MONTH gives 1, so this is the first of the current month.
        cal.set(Calendar.DAY_OF_MONTH,cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        Date firstDayOfMonth = cal.getTime();
        String startdate = new SimpleDateFormat("dd/MM/yyyy").format(firstDayOfMonth);
        txttodate.setText(startdate);

        // The first load uses the month bounds set above and the default ctype "1".
        showListdata();
    }

    /**
     * Reads the fields on every call, so picked dates take effect on the next search or radio
     * change. A new task object is created each time because an AsyncTask instance can run only
     * once.
     */
    private void showListdata() {
        todate=txttodate.getText().toString();
        fromdate=txtfromdate.getText().toString();

        if(ctype.equals("1")){
            new Longteamtask().execute(todate,fromdate);
        }else{
            new Longmytask().execute(todate,fromdate);
        }

    }

    @Override
    protected void onResume() {
        // onCreate is followed by onResume, so the interstitial is requested once, in onCreate;
        // returning to this screen or from the ad itself does not request another one.
        if (ApplicationRuntimeStorage.ORG_ADS != 0 && !interstitialRequested) {
            interstitialRequested = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest2 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest2);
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
        // The activity is not finished, so it stays below Login on the back stack. The ad request
        // above runs before this check.
        if(ApplicationRuntimeStorage.USERID.equals("0")){Intent i=new Intent(Listoforderauthorisation.this,Login.class);
            startActivity(i);
        }

        super.onResume();
    }

    /**
     * Holds one parsed row. Todate holds startdatestr and Fromdate holds enddatestr; the adapter
     * displays Title, Todate, Fromdate, Createdby and assignedto, while the other fields are only
     * stored.
     */
    private class Task {
        public String Title;
        public String Detail;
        public String Todate;
        public String Fromdate;
        public String Status;
        public String Createdby;
        public String Assignedby;
        public String tcode;
        public String tid;
        public String assignedto;
    }

    /**
     * Loads the team list for the date range and tasktype. The progress dialog is created when the
     * task object is built, so the task must be created on the UI thread with the activity alive.
     */
    private class Longteamtask extends AsyncTask<String, Void, String> {

        ProgressDialog asyncDialog = new ProgressDialog(Listoforderauthorisation.this);

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {
            CallSoap map = new CallSoap();
            String items = "";
            // Runs off the UI thread. Params[0] and Params[1] are the two date strings in the
            // order showListdata passes them.
            items = map.GetTeamTaskList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, Params[0], Params[1], tasktype);
            return items;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            JSONArray jsonArray = null;
            try {
                // The list is cleared before parsing, so a reply that is not a JSON array leaves
                // the list empty. A row missing any key makes getString throw, which ends the loop
                // and keeps only the rows already added.
                arrayTask.clear();
                listViewAdapter.notifyDataSetChanged();
                jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); i++) {
                    Task t = new Task();
                    JSONObject dashobj = jsonArray.getJSONObject(i);
                    t.Title = dashobj.getString("tname");
                    t.Detail = dashobj.getString("tdesc");
                    t.Todate = dashobj.getString("startdatestr");
                    t.Fromdate = dashobj.getString("enddatestr");
                    t.Createdby = dashobj.getString("createdby");
                    t.Assignedby = dashobj.getString("assignedby");
                    t.Status = dashobj.getString("status");
                    t.tcode=dashobj.getString("tcode");
                    t.tid=dashobj.getString("id");
                    t.assignedto=dashobj.getString("assignedto");
                    arrayTask.add(t);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Redraws with whatever rows were parsed, including none when parsing failed.
            listViewAdapter.notifyDataSetChanged();
            asyncDialog.dismiss();

            super.onPostExecute(result);
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

    /**
     * Loads a list from GetAutherisationLevelSetting using only the company and group ids; the
     * date parameters it receives are not used in the request.
     */
    private class Longmytask extends AsyncTask<String, Void, String> {

        ProgressDialog asyncDialog = new ProgressDialog(Listoforderauthorisation.this);


        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {
            CallSoap map = new CallSoap();
            String items = "";
            items = map.GetAutherisationLevelSetting(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.groupid);
            return items;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            JSONArray jsonArray = null;
            try {
                arrayTask.clear();
                listViewAdapter.notifyDataSetChanged();
                // Parsed with the same keys and the same rules as the team list: cleared first,
                // and it stops at the first row missing a key.
                jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); i++) {
                    Task t = new Task();
                    JSONObject dashobj = jsonArray.getJSONObject(i);
                    t.Title = dashobj.getString("tname");
                    t.Detail = dashobj.getString("tdesc");
                    t.Todate = dashobj.getString("startdatestr");
                    t.Fromdate = dashobj.getString("enddatestr");
                    t.Createdby = dashobj.getString("createdby");
                    t.Assignedby = dashobj.getString("assignedby");
                    t.tid=dashobj.getString("id");
                    t.Status = dashobj.getString("status");
                    t.assignedto=dashobj.getString("assignedto");
                    t.tcode=dashobj.getString("tcode");
                    arrayTask.add(t);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            listViewAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

    /**
     * Draws arrayTask row by row; the row id is simply the position.
     */
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayTask.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayTask.get(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(int i, View arg1, ViewGroup arg2) {
            Task t = arrayTask.get(i);
            // A new row view is inflated on every call; the recycled view passed in as arg1 is not
            // reused.
            View view = getLayoutInflater().inflate(R.layout.listview_single_item_uitaskup, null);
            try {
                TextView single_textviewnmae = (TextView) view.findViewById(R.id.single_textviewname);
                single_textviewnmae.setText(t.Title);
                TextView single_textviewfromdate = (TextView) view.findViewById(R.id.single_textviewfromdate);
                // The view named fromdate shows Todate, which holds the start date string from the
                // reply.
                single_textviewfromdate.setText(t.Todate);
                TextView single_textviewtodate = (TextView) view.findViewById(R.id.single_textviewtodate);
                single_textviewtodate.setText(t.Fromdate);
                TextView single_textviewCreatedby = (TextView) view.findViewById(R.id.single_textviewCreatedby);
                single_textviewCreatedby.setText(t.Createdby);
                TextView single_textviewupdatedby = (TextView) view.findViewById(R.id.single_textviewupdatedby);
                single_textviewupdatedby.setText(t.assignedto);

            } catch (Exception e) {
            }

            return view;
        }
    }

    /**
     * Sends DeleteTask for the task id passed as the first parameter, together with the stored
     * company and user ids.
     */
    private class Longoperationdelete extends AsyncTask<String, Void, String> {

        ProgressDialog asyncDialog = new ProgressDialog(Listoforderauthorisation.this);

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Deleting Comment");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params) {
            CallSoap map = new CallSoap();
            String items = "";
            items = map.DeleteTask(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,Params[0]);
            return items;
        }

        @Override
        protected void onPostExecute(String result) {
            // The reply is not read; the dialog is closed and the list is left as it is.
            asyncDialog.dismiss();

        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

}
