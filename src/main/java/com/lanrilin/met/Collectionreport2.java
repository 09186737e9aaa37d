/*
 * Shows a customer's collection entries as a list, fetched as a JSON array from a SOAP call chosen
 * by the ctype extra: ctype 1 runs LongOperation_1 and ctype 5 runs LongOperation_2, each off the
 * UI thread. onCreate reads the intent extras, builds the action bar and the row click listener,
 * then starts the task. The task's onPostExecute refills the shared orderlist and attaches
 * CustomAdapter, which reads that list for every row. Tapping a row opens Collectionreport3 with
 * that row's fields plus the original extras. onResume may load one interstitial ad per instance
 * and opens Login when USERID is "0".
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Collectionreport2 extends AppCompatActivity {
    TextView txtcount, txtamount;
    /**
     * Filled from the launching intent's extras; ctype selects both the fetch task and the click
     * behaviour, and a value other than 1 or 5 starts no fetch and leaves the list empty.
     */
    String custCode = "", ctype, todate, fromdate,amountback;
    ListView listVieworder;
    CustomAdapter adapter;
    // Adview
    AdView mAdView;
    boolean interstitialRequested = false;
    /**
     * Shared by the tasks, the adapter and the click listener: onPostExecute clears and refills it
     * on the UI thread, and list positions index straight into it.
     */
    List<Order> orderlist = new ArrayList<Order>();
    String name = "";
    /**
     * Holds the dialog of the most recently started task so onDestroy can dismiss it if the
     * activity goes away while a fetch is still running.
     */
    private ProgressDialog loadingDialog;


    @Override
    protected void onResume() {
        // A nonzero ORG_ADS enables ads; the flag limits the interstitial to one load per activity
        // instance even though onResume runs on every return to this screen.
        if (!(ApplicationRuntimeStorage.ORG_ADS == 0) && !interstitialRequested) {
            interstitialRequested = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);

            // set the ad unit ID
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);

            // Load ads into Interstitial Ads
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                // The ad is shown as soon as it loads, so it can appear over the list at any point
                // after resume.
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }
            });
        }


        // A USERID of "0" opens Login; this activity is not finished, so it stays beneath Login in
        // the back stack.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            startActivity(new Intent(Collectionreport2.this, Login.class));
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a late-finishing task from leaving a dialog window attached to a
        // destroyed activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collectionreport2);

        txtamount = (TextView) findViewById(R.id.txtamount);
        try {
            // If the intent has no extras, getExtras returns null and the first getString throws,
            // so the catch sets every field to an empty string; a single missing key instead
            // leaves null in that field.
            Bundle objbndl = getIntent().getExtras();
            custCode = objbndl.getString("code");
            todate = objbndl.getString("todate");
            fromdate = objbndl.getString("fromdate");
            ctype = objbndl.getString("ctype");
            amountback = objbndl.getString("amount");
            name = objbndl.getString("name");
        } catch (Exception e) {
            custCode = "";
            ctype = "";
            todate = "";
            fromdate = "";
            amountback="";
            name = "";
        }
        txtamount.setText(amountback);
        // Show User Name
        {
            // The title area is replaced by custom_actionbar; a second inflated copy gets the
            // title and the name extra and is then installed in place of the one set just before.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(R.layout.custom_actionbar);
            View view = getSupportActionBar().getCustomView();
            LayoutInflater inflater = LayoutInflater.from(this);
            View customView = inflater.inflate(R.layout.custom_actionbar, null);
            TextView titletxt = (TextView) customView.findViewById(R.id.titletxt);
            TextView lbl_username = (TextView) customView.findViewById(R.id.lbl_username);

            titletxt.setText("Report List");

            lbl_username.setText(name);
            getSupportActionBar().setCustomView(customView);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }
        // Listview user Details
        listVieworder = (ListView) findViewById(R.id.Listvieworder);

        listVieworder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes orderlist directly, which holds because the adapter reports
                // that same list in the same order.
                Order singledata = orderlist.get(position);
                // For ctype 1 the row's cid and userid are forwarded so Collectionreport3 can
                // query that specific entry; the amount goes under both amount and amountback, and
                // the next screen displays amountback.
                if (ctype.equals("1")) {
                    Intent i = new Intent(Collectionreport2.this, Collectionreport3.class);
                    // sending cid to next activity
                    i.putExtra("cid", singledata.cid);
                    // sending pcode to next activity
                    i.putExtra("pcode", singledata.pcode);
                    i.putExtra("ctype", ctype);
                    i.putExtra("amount", singledata.amount);
                    i.putExtra("date", singledata.orderdate);
                    i.putExtra("custCode", custCode);
                    i.putExtra("userid", singledata.userid);
                    i.putExtra("amountback",singledata.amount);
                    i.putExtra("name", name);

                    // starting new activity
                    startActivity(i);
                }
                // Rows loaded for ctype 5 carry no cid or userid, so cid is sent as "0", which
                // Collectionreport3 parses to 0, and userid is not sent.
                if (ctype.equals("5")) {
                    Intent i = new Intent(Collectionreport2.this, Collectionreport3.class);
                    // sending cid to next activity
                    i.putExtra("cid", "0");
                    // sending pcode to next activity
                    i.putExtra("pcode", singledata.pcode);
                    i.putExtra("ctype", ctype);
                    i.putExtra("amount", singledata.amount);
                    i.putExtra("date", singledata.orderdate);
                    i.putExtra("custCode", custCode);
                    i.putExtra("name", name);
                    i.putExtra("amountback",singledata.amount);
                    // starting new activity
                    startActivity(i);

                }
            }
        });
        // The adapter holds no items of its own and only reads orderlist, so it is attached only
        // once a task has filled that list.
        adapter = new CustomAdapter(this.getBaseContext());
        // first day of the current month
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum follows the month's length, 28 to 31, so with the dd/MM/yyyy pattern a
        // 30-day month gives fd starting with 01/ and td starting with 30/.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        // last day of the current month
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.DAY_OF_MONTH, calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat format
                = new SimpleDateFormat("dd/MM/yyyy");
        String fd = format.format(calendar.getTime());
        String td = format.format(calendar1.getTime());
        // The SOAP request runs in the task's doInBackground, and the list appears only when its
        // onPostExecute sets the adapter.
        if (ctype.equals("1"))
            new LongOperation_1().execute(fd, td, custCode);
        if (ctype.equals("5"))
            new LongOperation_2().execute(fd, td, custCode);
    }

    /**
     * Binds each Order to a listoforderstatus row, placing the date in txtorderid, the pcode in
     * txtorderdate and the amount in txtorderbillno.
     */
    private class CustomAdapter extends BaseAdapter {

        public CustomAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return orderlist.size();
        }

        @Override
        public Object getItem(int position) {
            return orderlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = getLayoutInflater();
            // A new row is inflated on every call; convertView is not reused.
            View row2 = layoutInflater.inflate(R.layout.listoforderstatus, null, true);
            // A failure while filling the row is printed, and the row is still returned with
            // whatever was set before the failure.
            try {
                Order tempValues = null;
                tempValues = (Order) orderlist.get(position);


                TextView txtsirdar = (TextView) row2.findViewById(R.id.txtorderid);
                txtsirdar.setText(tempValues.orderdate);
                TextView txtsirdarno = (TextView) row2.findViewById(R.id.txtorderdate);
                txtsirdarno.setText(tempValues.pcode);
                TextView txtnunmbers = (TextView) row2.findViewById(R.id.txtorderbillno);

                txtnunmbers.setText(tempValues.amount);


            } catch (Exception e) {
                e.printStackTrace();
            }

            return row2;

        }

    }

    /**
     * Fetches the date-wise party report for the company, the current USERID, custCode and the
     * todate and fromdate extras, passing 0 as the last argument, and turns the JSON array into
     * Order rows carrying date, pcode, cid, amount and userid.
     */
    private class LongOperation_1 extends AsyncTask<String, Void, String> {
        /**
         * Built with the activity as context when the task object is created, which onCreate does
         * on the UI thread.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Collectionreport2.this);

        @Override
        protected String doInBackground(String... params) {
            CallSoap obmcs = new CallSoap();
            return obmcs.GetdateWisePartyReportList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, custCode, todate, fromdate, 0L);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            //show dialog
            asyncDialog.show();
            loadingDialog = asyncDialog;
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            // The dialog closes before parsing, so it disappears even when the response is not a
            // valid JSON array.
            if (asyncDialog.isShowing()) asyncDialog.dismiss();
            try {
                // The list is cleared first; if parsing fails partway, the rows added so far
                // remain and the adapter is still set below, so a bad response shows a partial or
                // empty list.
                orderlist.clear();
                JSONArray joforder = new JSONArray(result);


                // getString throws when a key is absent, which ends the loop at that element.
                for (int i = 0; i < joforder.length(); i++) {
                    Order memberdata1 = new Order();
                    JSONObject jotask = joforder.getJSONObject(i);

                    memberdata1.orderdate = jotask.getString("cdatestr");
                    memberdata1.pcode = jotask.getString("pcode");
                    memberdata1.cid = jotask.getString("cid");
                    memberdata1.amount = jotask.getString("amount");
                    memberdata1.userid = jotask.getString("userid");
                    orderlist.add(memberdata1);


                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Setting the adapter again after each load makes the ListView reread the refreshed
            // orderlist.
            listVieworder.setAdapter(adapter);

            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * One list row, kept as strings from the JSON; cid and userid are filled only by
     * LongOperation_1.
     */
    private class Order {
        public String cid;
        public String pcode;
        public String amount;
        public String orderdate;
        public String userid;
    }

    /**
     * Same flow as LongOperation_1, but it calls the employee report without a user id and reads
     * only cdatestr, pcode and amount.
     */
    private class LongOperation_2 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Collectionreport2.this);

        @Override
        protected String doInBackground(String... params) {
            CallSoap obmcs = new CallSoap();
            return obmcs.GetSelectedEmployeeReportList(ApplicationRuntimeStorage.COMPANYID, custCode, todate, fromdate, 0L);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            //show dialog
            asyncDialog.show();
            loadingDialog = asyncDialog;
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            if (asyncDialog.isShowing()) asyncDialog.dismiss();
            try {
                orderlist.clear();
                JSONArray joforder = new JSONArray(result);

                for (int i = 0; i < joforder.length(); i++) {
                    Order memberdata1 = new Order();
                    JSONObject jotask = joforder.getJSONObject(i);


                    memberdata1.orderdate = jotask.getString("cdatestr");
                    memberdata1.pcode = jotask.getString("pcode");
                    memberdata1.amount = jotask.getString("amount");

                    orderlist.add(memberdata1);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            listVieworder.setAdapter(adapter);

            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
