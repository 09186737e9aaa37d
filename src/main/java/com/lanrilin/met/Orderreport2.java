/*
 * Shows a booking report as a list of name/total rows with a grand total beneath it. onCreate
 * reads the date range, code and flag from the launching intent and attaches an adapter over the
 * shared arrayproduct list. It then starts one of four AsyncTasks chosen by flag. Each task
 * fetches a JSON array through CallSoap on a background thread, then on the UI thread refills
 * arrayproduct, sums the totals into txttot and refreshes the adapter. An interstitial ad may be
 * requested at create time or on a later resume, and a user id of "0" opens Login on each resume.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Orderreport2 extends AppCompatActivity {
    /**
     * Filled from the intent extras in onCreate and read by the background tasks when they call
     * the report service; flag only chooses which task runs.
     */
    String startdate,enddate,code,flag;
    TextView txttot;
    ListView listview;
    ListViewAdapter listViewAdapter;
    /**
     * Backing list read by the adapter and rewritten by the report tasks; both touch it only on
     * the UI thread, in onPostExecute and in adapter callbacks.
     */
    private ArrayList<Person> arrayproduct = new ArrayList<Person>();
    /**
     * Set in onCreate when an ad is requested there, so the onResume that follows does not request
     * a second one; nothing clears it, so later resumes skip the ad as well.
     */
    boolean adShownOnCreate = false;
    @Override
    protected void onResume() {

        // Runs only when ads are enabled now and onCreate did not request one, meaning ORG_ADS was
        // 0 at create time.
        if(ApplicationRuntimeStorage.ORG_ADS!=0 && !adShownOnCreate){
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(Orderreport2.this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // The ad is shown as soon as it finishes loading; the other callbacks are empty, so a
            // failed load simply shows nothing.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                @Override
                public void onAdOpened() {
                }
                @Override
                public void onAdLeftApplication() {
                }
                @Override
                public void onAdClosed() {
                }
                @Override
                public void onAdFailedToLoad(int i) {

                }
            });
        }
        // A user id of "0" is treated as signed out, so Login is started over this screen on every
        // resume until the id changes.
        if(ApplicationRuntimeStorage.USERID.equals("0")){
            startActivity(new Intent(Orderreport2.this,Login.class));
        }
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderreport2);
        // The custom view set here is replaced below by a separately inflated copy whose title and
        // user label are filled in before it is installed.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();
        LayoutInflater inflater = LayoutInflater.from(Orderreport2.this);

        View v = inflater.inflate(R.layout.custom_actionbar, null);
        TextView title = (TextView)v.findViewById(R.id.titletxt);
        TextView uname = (TextView)v.findViewById(R.id.lbl_username);
        title.setText("Booking Report Details");
        uname.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // If the intent has no extras, getExtras returns null and the first getString throws; the
        // catch sets flag to "0", which matches no report flag, so no task starts and the list
        // stays empty.
        try {
            Bundle extras = getIntent().getExtras();
            startdate = extras.getString("startdate");
            enddate = extras.getString("enddate");
            code = extras.getString("code");
            flag = extras.getString("flag");
        }catch (Exception ex){
            flag="0";
        }
        // Same ad request as in onResume; the flag is set first so that resume does not request
        // another.
        if(ApplicationRuntimeStorage.ORG_ADS!=0){
            adShownOnCreate = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(Orderreport2.this);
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
                }
                @Override
                public void onAdLeftApplication() {
                }
                @Override
                public void onAdClosed() {
                }
                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
        }
        listview = (ListView) findViewById(R.id.listview);
        txttot = (TextView)findViewById(R.id.txttot);

        // The adapter reads arrayproduct directly, so it must be attached before a task fills the
        // list and calls notifyDataSetChanged.
        listViewAdapter = new ListViewAdapter();

        listview.setAdapter(listViewAdapter);
        // Flags pick the report by the CallSoap method each task calls: "3" dealer-wise, "4"
        // region-wise, "5" route-wise, "6" marketing-head-wise. Any other value starts nothing.
        if(flag.equals("3")) {
            new Orderreport2.longop1().execute();
        }
        if(flag.equals("4")) {
            new Orderreport2.longop2().execute();
        }
        if(flag.equals("5")) {
            new Orderreport2.longop3().execute();
        }
        if(flag.equals("6")) {
            new Orderreport2.longop4().execute();
        }
    }
    /**
     * Error path shared by the four tasks: it drops rows parsed before the failure so no partial
     * report is shown, blanks the total and shows a toast. The caller refreshes the adapter
     * afterwards.
     */
    private void showLoadError() {
        arrayproduct.clear();
        txttot.setText("");
        Toast.makeText(Orderreport2.this, "Unable to load report", Toast.LENGTH_LONG).show();
    }
    /**
     * Presents arrayproduct to the ListView one row per entry, using the row position as the item
     * id.
     */
    private class ListViewAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return arrayproduct.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayproduct.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Person p = arrayproduct.get(position);

            // A new row view is inflated on every call and the passed-in convertView is not used;
            // the row shows the entry's name and its total string exactly as received.
            convertView = getLayoutInflater().inflate(R.layout.listview_single_item_orderreplist, null);
            // If the row layout lacks either TextView, the exception is swallowed and the row is
            // returned unfilled.
            try{
                TextView tv_name = (TextView) convertView.findViewById(R.id.single_textviewname);
                TextView tv_city = (TextView)convertView.findViewById(R.id.single_textviewcity);

                tv_name.setText(p.name);
                tv_city.setText(p.total);

            }catch (Exception ex){
            }
            return convertView;
        }
    }private class Person {
        /**
         * One parsed report row. Every field is kept as the string from the JSON, and total must
         * also parse as a double so it can be added to the grand total.
         */
        public String code;
        public String name,total;
    }
    /**
     * Dealer-wise report task, run for flag "3"; longop2 to longop4 are identical apart from the
     * CallSoap method they call.
     */
    private class longop1 extends AsyncTask<String, String, String>
    {
        /**
         * Created with the task on the UI thread, shown in onPreExecute and dismissed when the
         * result arrives.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Orderreport2.this);

        @Override
        protected String doInBackground(String... params)
        {
            CallSoap cs = new CallSoap();
            // Runs on a background thread, sending the shared company, user and group ids with the
            // intent's dates and code, and returns the raw response string for onPostExecute.
            return cs.GetDealerwiseBookingReport2(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,startdate,enddate,code,ApplicationRuntimeStorage.groupid);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result)
        {
            try {
                asyncDialog.dismiss();

                asyncDialog.dismiss();
                try {
                    listViewAdapter.notifyDataSetChanged();
                    // Clearing before parsing makes a rerun replace the rows instead of appending
                    // to them. Any failure goes to showLoadError: a response that is not a JSON
                    // array, a missing key or a non-numeric total.
                    arrayproduct.clear();
                    JSONArray jsonarray = new JSONArray(result);
                    double tot=0;
                    for (int i = 0; i < jsonarray.length(); i++) {
                        Person p = new Person();


                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        p.code = jsonobject.getString("code");
                        p.name = jsonobject.getString("name");
                        p.total = jsonobject.getString("total");


                        // Running sum, e.g. totals "120.5" and "79.25" give 199.75, which is shown
                        // as "199.75". A total such as "abc" throws NumberFormatException and
                        // clears the whole report.
                        tot+=Double.parseDouble(p.total);
                        arrayproduct.add(p);
                    }
                    txttot.setText(""+String.format("%.2f",tot));

                }catch (Exception ex){
                    showLoadError();


                    ex.printStackTrace();
                }
                // Runs after both the success and the error path, so the ListView always matches
                // arrayproduct, including after showLoadError emptied it.
                listViewAdapter.notifyDataSetChanged();
            }catch (Exception ex){
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Region-wise report task for flag "4", parsed and totalled exactly as in longop1.
     */
    private class longop2 extends AsyncTask<String, String, String>
    {
        ProgressDialog asyncDialog = new ProgressDialog(Orderreport2.this);

        @Override
        protected String doInBackground(String... params)
        {
            CallSoap cs = new CallSoap();
            // Same arguments as the dealer-wise call; only the service method differs.
            return cs.GetRegionwiseBookingReport2(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,startdate,enddate,code,ApplicationRuntimeStorage.groupid);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result)
        {
            try {
                asyncDialog.dismiss();

                asyncDialog.dismiss();
                try {
                    listViewAdapter.notifyDataSetChanged();
                    arrayproduct.clear();
                    JSONArray jsonarray = new JSONArray(result);
                    double tot=0;
                    for (int i = 0; i < jsonarray.length(); i++) {
                        Person p = new Person();


                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        p.code = jsonobject.getString("code");
                        p.name = jsonobject.getString("name");
                        p.total = jsonobject.getString("total");


                        tot+=Double.parseDouble(p.total);
                        arrayproduct.add(p);
                    }
                    txttot.setText(""+String.format("%.2f",tot));

                }catch (Exception ex){
                    showLoadError();


                    ex.printStackTrace();
                }
                listViewAdapter.notifyDataSetChanged();
            }catch (Exception ex){
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Route-wise report task for flag "5", parsed and totalled exactly as in longop1.
     */
    private class longop3 extends AsyncTask<String, String, String>
    {
        ProgressDialog asyncDialog = new ProgressDialog(Orderreport2.this);

        @Override
        protected String doInBackground(String... params)
        {
            CallSoap cs = new CallSoap();
            // Same arguments as the dealer-wise call; only the service method differs.
            return cs.GetRoutewiseBookingReport2(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,startdate,enddate,code,ApplicationRuntimeStorage.groupid);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result)
        {
            try {
                asyncDialog.dismiss();

                asyncDialog.dismiss();
                try {
                    listViewAdapter.notifyDataSetChanged();
                    arrayproduct.clear();
                    JSONArray jsonarray = new JSONArray(result);
                    double tot=0;
                    for (int i = 0; i < jsonarray.length(); i++) {
                        Person p = new Person();


                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        p.code = jsonobject.getString("code");
                        p.name = jsonobject.getString("name");
                        p.total = jsonobject.getString("total");


                        tot+=Double.parseDouble(p.total);
                        arrayproduct.add(p);
                    }
                    txttot.setText(""+String.format("%.2f",tot));

                }catch (Exception ex){
                    showLoadError();


                    ex.printStackTrace();
                }
                listViewAdapter.notifyDataSetChanged();
            }catch (Exception ex){
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Marketing-head-wise report task for flag "6", parsed and totalled exactly as in longop1.
     */
    private class longop4 extends AsyncTask<String, String, String>
    {
        ProgressDialog asyncDialog = new ProgressDialog(Orderreport2.this);

        @Override
        protected String doInBackground(String... params)
        {
            CallSoap cs = new CallSoap();
            // Same arguments as the dealer-wise call; only the service method differs.
            return cs.GetMarketingHeadwiseBookingReport2(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,startdate,enddate,code,ApplicationRuntimeStorage.groupid);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result)
        {
            try {
                asyncDialog.dismiss();

                asyncDialog.dismiss();
                try {
                    listViewAdapter.notifyDataSetChanged();
                    arrayproduct.clear();
                    JSONArray jsonarray = new JSONArray(result);
                    double tot=0;
                    for (int i = 0; i < jsonarray.length(); i++) {
                        Person p = new Person();


                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        p.code = jsonobject.getString("code");
                        p.name = jsonobject.getString("name");
                        p.total = jsonobject.getString("total");


                        tot+=Double.parseDouble(p.total);
                        arrayproduct.add(p);
                    }
                    txttot.setText(""+String.format("%.2f",tot));

                }catch (Exception ex){
                    showLoadError();


                    ex.printStackTrace();
                }
                listViewAdapter.notifyDataSetChanged();
            }catch (Exception ex){
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
