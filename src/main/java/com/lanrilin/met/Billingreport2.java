/*
 * Shows a billing report for a date range and code received as intent extras, as a list of name
 * and total rows with a grand total underneath. The "flag" extra picks which of four background
 * tasks runs; each task asks a different CallSoap report method for a JSON array and parses it the
 * same way. Each task shows a progress dialog, fills arrayproduct off the returned text and
 * refreshes the adapter that draws those rows. The current task and its dialog are kept in fields
 * so onDestroy can cancel and dismiss them. onResume requests an interstitial ad once and opens
 * the login screen while USERID is "0".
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Billingreport2 extends AppCompatActivity {

    /**
     * Report parameters copied from the intent extras in onCreate and read later by whichever task
     * runs in the background.
     */
    String startdate, enddate,code,flag;
    ListViewAdapter listViewAdapter;
    ListView listview;
    /**
     * Rows shared by the report tasks, which refill it on the UI thread, and the adapter, which
     * reads it.
     */
    private ArrayList<Person> arrayproduct = new ArrayList<Person>();
    TextView txttot;
    /**
     * Set before the first ad request so later onResume calls do not request another interstitial
     * for this activity instance.
     */
    private boolean adRequested;
    private AsyncTask<String, String, String> loadTask;
    /**
     * Assigned by the field initializer of each report task, so it always points at the dialog of
     * the most recently created task.
     */
    private ProgressDialog loadingDialog;


    /**
     * Runs on every return to the foreground. An interstitial is requested once per screen while
     * ORG_ADS is nonzero.
     */
    protected void onResume() {
        // An interstitial is only requested when ORG_ADS is nonzero, and it is shown from
        // onAdLoaded as soon as loading finishes.
        if(ApplicationRuntimeStorage.ORG_ADS != 0L && !adRequested) {
            adRequested = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);

            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdFailedToLoad(int errorCode) {
                }

                public void onAdOpened() {
                }

                public void onAdLeftApplication() {
                }

                public void onAdClosed() {
                }

                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                }
            });
        }

        // A USERID of "0" starts the login screen on top of this one; this activity is not
        // finished and stays underneath.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
        }
        super.onResume();
    }


@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_billingreport2);

    android.support.v7.app.ActionBar mActionBar = getSupportActionBar();
    mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setCustomView(R.layout.custom_actionbar);
    View mCustomView = getSupportActionBar().getCustomView();
    LayoutInflater inflator = LayoutInflater.from(this);
    // A new copy of the action bar layout is inflated and then installed, replacing the one set
    // just above, so the title and user label are set on the view that is actually shown.
    final View v = inflator.inflate(R.layout.custom_actionbar, null, false);
    TextView titletxt = (TextView) v.findViewById(R.id.titletxt);
    titletxt.setText("Booking Report Details");
    TextView lbl_username = (TextView) v.findViewById(R.id.lbl_username);
    lbl_username.setText(ApplicationRuntimeStorage.USERID);
    getSupportActionBar().setCustomView(v);
    getSupportActionBar().setDisplayShowCustomEnabled(true);

    try {
        // When the intent carries no extras, getExtras returns null, getString throws, and the
        // catch sets flag to "0", so no task starts and the list stays empty.
        Bundle extras = getIntent().getExtras();
        startdate = extras.getString("startdate");
        enddate = extras.getString("enddate");
        code = extras.getString("code");
        flag = extras.getString("flag");

    } catch (Exception e) {
        flag="0";

    }

    listview =(ListView) findViewById(R.id.listview);
    txttot =(TextView) findViewById(R.id.txttot);

    listViewAdapter = new ListViewAdapter();
    listview.setAdapter(listViewAdapter);


    // Flag values "3" to "6" each start one report task; any other value starts none and leaves
    // loadTask null.
    if(flag.equals("3")) {
        loadTask = new longop1().execute();
    }

    if(flag.equals("4")) {
        loadTask = new longop2().execute();
    }

    if(flag.equals("5")) {
        loadTask = new longop3().execute();
    }

    if(flag.equals("6")) {
        loadTask = new longop4().execute();
    }

}

    @Override
    protected void onDestroy() {
        // cancel(false) lets a running network call finish but makes AsyncTask call onCancelled
        // instead of onPostExecute, so the list and total of a destroyed activity are not touched.
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Report task for flag "6"; it fetches through GetMarketingHeadwiseBillingReport2, and the
     * other three tasks differ from it only in the CallSoap method called.
     */
    private class longop4 extends AsyncTask<String, String, String> {
        /**
         * Creating the task also records its dialog in the activity's loadingDialog field, so
         * onDestroy can dismiss it.
         */
        ProgressDialog asyncDialog = loadingDialog = new ProgressDialog(
                Billingreport2.this);

        @Override
        protected String doInBackground(String... params) {

            CallSoap callSoap = new CallSoap();
            // Runs on a worker thread and returns the raw response text, which onPostExecute
            // receives unchanged.
            return callSoap.GetMarketingHeadwiseBillingReport2(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, startdate, enddate,code);

        }

        @Override
        protected void onPostExecute(String result) {


            try {
                asyncDialog.dismiss();
                asyncDialog.dismiss();
                try {

                    listViewAdapter.notifyDataSetChanged();


                    Person person;
                    // The rows are cleared before parsing, so a failed parse leaves an empty list
                    // instead of rows from an earlier run.
                    arrayproduct.clear();

                    // If the result is not a JSON array, for example null or a plain error text,
                    // the constructor throws, the inner catch logs it, and the total label keeps
                    // its previous text.
                    JSONArray jsonArray = new JSONArray(result);
                    double crtot=0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        person = new Person();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        person.code = obj.getString("code");
                        person.name = obj.getString("name");
                        person.total = obj.getString("total");
                        // Each total must parse as a number; a NumberFormatException stops the
                        // loop, keeps the rows added so far and skips the total update.
                        crtot=crtot+ Double.parseDouble(person.total);
                        arrayproduct.add(person);
                    }
                    // Totals "12.5" and "7.25" sum to 19.75 and are shown as "19.75", always with
                    // two decimals in the default locale.
                    txttot.setText(""+String.format("%.2f",crtot));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called outside the inner try, so the list redraws even when parsing stopped
                // partway.
                listViewAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground, so the dialog is showing for the whole
            // network call.
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Report task for flag "5"; it fetches through GetDealerwiseBillingReport2 and parses the
     * result like the flag "6" task.
     */
    private class longop3 extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = loadingDialog = new ProgressDialog(
                Billingreport2.this);

        @Override
        protected String doInBackground(String... params) {

            CallSoap callSoap = new CallSoap();
            return callSoap.GetDealerwiseBillingReport2(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, startdate, enddate,code);

        }

        @Override
        protected void onPostExecute(String result) {


            try {
                asyncDialog.dismiss();
                asyncDialog.dismiss();
                try {

                    listViewAdapter.notifyDataSetChanged();


                    Person person;
                    // Clearing first means the list never mixes rows from two responses.
                    arrayproduct.clear();

                    JSONArray jsonArray = new JSONArray(result);
                    double crtot=0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        person = new Person();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        person.code = obj.getString("code");
                        person.name = obj.getString("name");
                        person.total = obj.getString("total");
                        // Sums as a double, so the total can carry binary rounding that the
                        // two-decimal format hides.
                        crtot=crtot+ Double.parseDouble(person.total);
                        arrayproduct.add(person);
                    }
                    txttot.setText(""+String.format("%.2f",crtot));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listViewAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Report task for flag "4"; it fetches through GetRegionwiseBillingReport2 and builds the same
     * code, name and total rows.
     */
    private class longop2 extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = loadingDialog = new ProgressDialog(
                Billingreport2.this);

        @Override
        protected String doInBackground(String... params) {

            CallSoap callSoap = new CallSoap();
            return callSoap.GetRegionwiseBillingReport2(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, startdate, enddate,code);

        }

        @Override
        protected void onPostExecute(String result) {


            try {
                asyncDialog.dismiss();
                asyncDialog.dismiss();
                try {

                    listViewAdapter.notifyDataSetChanged();


                    Person person;
                    arrayproduct.clear();

                    JSONArray jsonArray = new JSONArray(result);
                    double crtot=0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        person = new Person();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        person.code = obj.getString("code");
                        person.name = obj.getString("name");
                        // Each object must have "code", "name" and "total" keys; getString throws
                        // on a missing key, which ends parsing at that row.
                        person.total = obj.getString("total");
                        crtot=crtot+ Double.parseDouble(person.total);
                        arrayproduct.add(person);
                    }
                    txttot.setText(""+String.format("%.2f",crtot));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listViewAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Report task for flag "3"; it fetches through GetRoutewiseBillingReport2 with the same
     * company, user, dates and code.
     */
    private class longop1 extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = loadingDialog = new ProgressDialog(
                Billingreport2.this);

        @Override
        protected String doInBackground(String... params) {

            CallSoap callSoap = new CallSoap();
            return callSoap.GetRoutewiseBillingReport2(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, startdate, enddate,code);

        }

        @Override
        protected void onPostExecute(String result) {


            try {
                asyncDialog.dismiss();
                asyncDialog.dismiss();
                try {

                    listViewAdapter.notifyDataSetChanged();


                    Person person;
                    arrayproduct.clear();

                    JSONArray jsonArray = new JSONArray(result);
                    double crtot=0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        person = new Person();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        person.code = obj.getString("code");
                        person.name = obj.getString("name");
                        person.total = obj.getString("total");
                        crtot=crtot+ Double.parseDouble(person.total);
                        arrayproduct.add(person);
                    }
                    // Only reached when every row parsed, so the shown total always matches the
                    // full response.
                    txttot.setText(""+String.format("%.2f",crtot));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listViewAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
    }


    /**
     * Reads arrayproduct directly, so it only reflects new rows after notifyDataSetChanged is
     * called.
     */
    private class ListViewAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {

            final Person p = arrayproduct.get(position);

            LayoutInflater li;
            li = getLayoutInflater();
            // A new row view is inflated on every call and convertView is never reused.
            View vi = li.inflate(R.layout.listview_single_item_orderreplist, null);

            try {
                TextView lblname = (TextView) vi.findViewById(R.id.single_textviewname);
                TextView lblcity = (TextView) vi.findViewById(R.id.single_textviewcity);
                // Only name and total are shown; the code field is parsed but not displayed.
                lblname.setText(p.name);
                lblcity.setText(p.total);


            } catch (Exception e) {
            }

            return vi;

        }

    }

    /**
     * One report row; total is kept as the server's text and parsed only when it is added to the
     * grand total.
     */
    private class Person {
        public String code,name,total;

    }

}
