/*
 * Shows a list of task reports for a date range, loaded from a SOAP service, with optional
 * interstitial and banner ads. onCreate reads the dates, user and type from the launching intent's
 * extras, sets up the ads and a custom action bar, then starts LongOperation_clist. onResume
 * starts the same load again, or opens Login when ApplicationRuntimeStorage.USERID is "0". The
 * task fetches a JSON string in the background, rebuilds listViewArray from it and attaches a
 * fresh ListViewAdapter that reads that shared list. Progress dialogs are tracked in openDialogs
 * so that onDestroy can dismiss any still showing.
 */
package com.lanrilin.met;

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
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Taskactivity2 extends AppCompatActivity {


    AdView mAdView;
    private ListView listView;
    /**
     * One report row; onPostExecute copies each field from the JSON object key of the same name.
     */
    class Expence {
        public String strtaskdate;
        public String strenddate;
        public String tcode;
        public String tname;
        public String tdesc;
        public String assignedby;
        public String status;
    }

    /**
     * Filled from the intent extras in onCreate and read again on every reload, including from the
     * background thread in doInBackground.
     */
    String strdate1,strdate2,userid,username,ctype;
    long lctype;

    /**
     * Shared between LongOperation_clist, which clears and refills it on the UI thread, and
     * ListViewAdapter, which reads it by position.
     */
    private ArrayList<Expence> listViewArray = new ArrayList<Expence>();
    ListViewAdapter adapter;
    /**
     * Set when an interstitial opens, so the onResume that follows its close skips loading another
     * one; onResume then resets it to false.
     */
    private boolean returningFromAd;
    /**
     * Holds each dialog from onPreExecute until its onPostExecute removes it.
     */
    private final ArrayList<ProgressDialog> openDialogs = new ArrayList<ProgressDialog>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskactivity2);

        // Any nonzero ORG_ADS enables the interstitial, which is shown as soon as it loads.
        if(ApplicationRuntimeStorage.ORG_ADS!=0){

            final InterstitialAd mInterstitialAd;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            mInterstitialAd = new InterstitialAd(this);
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
                    returningFromAd = true;
                }
                @Override
                public void onAdLeftApplication() {
                }
                @Override
                public void onAdClosed() {
                }
            });
        }

        // If there are no extras, getExtras gives null and the NullPointerException is swallowed
        // here, so the string fields stay null.
        try {
            Bundle extras = getIntent().getExtras();
            strdate1 =extras.getString("strdate1");
            strdate2 =extras.getString("strdate2");
            userid =extras.getString("userid");
            username =extras.getString("username");
            ctype =extras.getString("ctype");


        }catch (Exception ex){}

        mAdView = findViewById(R.id.adView_grid);
        // The banner needs ORG_ADS to be exactly 1; for example, with 2 the interstitial still
        // runs but the banner is hidden.
        if(ApplicationRuntimeStorage.ORG_ADS==1) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else{
            mAdView.setVisibility(View.GONE);
        }

        listView = (ListView) findViewById(R.id.listview);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);  //Enable Custom View
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);  //Set Custom View
        // The view taken from the action bar is replaced by a freshly inflated copy of the same
        // layout; that copy gets the title and username and is then installed as the custom view.
        View view =getSupportActionBar().getCustomView();
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.custom_actionbar, null);
        // Here you have your custom action bar in your view object, so you can retrive the items/widgets like this:
        TextView tv1 = (TextView) view.findViewById(R.id.titletxt);
        tv1.setText("Task Reports");
        TextView tv2 = (TextView) view.findViewById(R.id.lbl_username);
        tv2.setText(username);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // ctype must hold a decimal number; if the extras were missing it is still null here and
        // lctype stays 0.
        if (ctype != null) {
            lctype= Long.parseLong(ctype);
        }
        // The dates go in as params[0] and params[1]; lctype and userid are read from fields.
        new LongOperation_clist().execute(strdate1,strdate2);
    }
    @Override
    protected void onResume() {
        // Same interstitial setup as in onCreate, skipped when this resume follows an opened ad.
        if(ApplicationRuntimeStorage.ORG_ADS!=0 && !returningFromAd){
            final InterstitialAd mInterstitialAd;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            mInterstitialAd = new InterstitialAd(this);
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
                    returningFromAd = true;
                }
                @Override
                public void onAdLeftApplication() {
                }
                @Override
                public void onAdClosed() {
                }
            });
        }
        returningFromAd = false;
        // A USERID of "0" sends the user to Login instead of reloading the list.
        if(ApplicationRuntimeStorage.USERID.equals("0")){
            Intent intent = new Intent(Taskactivity2.this ,Login.class);
            startActivity(intent);

        }else {
            new LongOperation_clist().execute(strdate1, strdate2);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismisses dialogs whose task has not reached onPostExecute yet.
        for (ProgressDialog d : openDialogs) {
            d.dismiss();
        }
        openDialogs.clear();
        super.onDestroy();
    }

    /**
     * Count and items come straight from listViewArray, so a new adapter must be set after the
     * list changes, which onPostExecute does.
     */
    private class ListViewAdapter extends BaseAdapter {
        public ListViewAdapter(Context context) {
            super();
        }
        @Override
        public int getCount() {
            return listViewArray.size();
        }
        @Override
        public Object getItem(int i) {
            return listViewArray.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated for every position; the passed-in recycled view is not
            // reused.
            view = getLayoutInflater().inflate(R.layout.listview_single_item_uitaskrep2, null);//Inflate layout file
            try {

                // Any failure while filling the row is swallowed and the row is returned as far as
                // it got; tdesc is not shown.
                final Expence item =  listViewArray.get(i);//get the data
                TextView textView_header1 = (TextView) view.findViewById(R.id.single_textview1);//Get the textview
                textView_header1.setText(item.strtaskdate);//Set text

                TextView textView_header2 = (TextView) view.findViewById(R.id.single_textview2);//Get the textview
                textView_header2.setText(item.strenddate);//Set text

                TextView textView_header3 = (TextView) view.findViewById(R.id.single_textview3);//Get the textview
                textView_header3.setText(item.tcode);//Set text

                TextView textView_header4 = (TextView) view.findViewById(R.id.single_textview4);//Get the textview
                textView_header4.setText(item.tname);//Set text

                TextView textView_header5 = (TextView) view.findViewById(R.id.single_textview5);//Get the textview
                textView_header5.setText(item.assignedby);//Set text

                TextView textView_header6 = (TextView) view.findViewById(R.id.single_textview6);//Get the textview
                textView_header6.setText(item.status);//Set text

            }
            catch (Exception ex)
            {

            }
            return view;
        }
    }
    private class LongOperation_clist extends AsyncTask<String, Void, String> {
        /**
         * Created with the task, so each execute gets its own dialog.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Taskactivity2.this);
        @Override
        protected String doInBackground(String... params) {

            CallSoap objcallsoap=new CallSoap();
            // Runs off the UI thread; the returned string is handed to onPostExecute.
            return objcallsoap.GetTaskReportfullList(userid,ApplicationRuntimeStorage.COMPANYID,params[0], params[1],lctype, ApplicationRuntimeStorage.groupid);
        }
        @Override
        protected void onPostExecute(String result) {

            // Removing it first keeps onDestroy from dismissing it again.
            openDialogs.remove(asyncDialog);
            asyncDialog.dismiss();
            try {

                // The old rows are cleared before parsing, so a result that is null or not a JSON
                // array leaves the list empty. If one object lacks a key, the rows added before it
                // stay and the rest are dropped.
                listViewArray.clear();
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Get the current task (json object) data
                    Expence objnotes= new Expence();
                    JSONObject student = jsonArray.getJSONObject(i);
                    objnotes.strtaskdate=student.getString("strtaskdate");
                    objnotes.strenddate=student.getString("strenddate");
                    objnotes.tcode=student.getString("tcode");
                    objnotes.tname=student.getString("tname");
                    objnotes.tdesc=student.getString("tdesc");
                    objnotes.assignedby=student.getString("assignedby");
                    objnotes.status=student.getString("status");
                    listViewArray.add(objnotes);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

            // Rebuilt and set even after a parse failure, so the list view always reflects
            // listViewArray's current contents.
            adapter = new ListViewAdapter(getBaseContext());
            listView.setAdapter(adapter);

            super.onPostExecute(result);
        }
        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            // Registered after show so onDestroy can dismiss it if the activity goes away
            // mid-load.
            openDialogs.add(asyncDialog);
            super.onPreExecute();
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

}
