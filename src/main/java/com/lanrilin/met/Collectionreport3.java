/*
 * Shows the item lines behind one entry picked in Collectionreport2. onCreate reads the forwarded
 * extras, shows the date and amount, then calls a SOAP method directly and fills orderlist from
 * its JSON array; CustomAdapter renders that list as pcode, pname and amount rows. ctype 5 queries
 * by customer code and date and replaces the shown amount with the sum of the row amounts. ctype 1
 * also passes the user id, the entry's cid and the stored group id. onResume may load one
 * interstitial ad per instance and opens Login when USERID is "0".
 */
package com.lanrilin.met;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Collectionreport3 extends AppCompatActivity {
    long lcid;

    TextView txtunit, txtamount;
    ListView orderupdatelist;
    String pcode = "", amount, rdate,ctype,cid,userid,amountback;
    String custCode = "";
    CustomAdapter adapter;
    Calendar c = Calendar.getInstance();
    /**
     * Taken once when the activity object is built; Calendar.MONTH counts from 0, so mMonth is one
     * less than the calendar month number.
     */
    public final int mYear = c.get(Calendar.YEAR), mMonth = c.get(Calendar.MONTH), mDay = c.get(Calendar.DAY_OF_MONTH);
    TableLayout table1;
    List<Order> orderlist = new ArrayList<Order>();
    // Adview
    AdView mAdView;
    boolean interstitialRequested = false;
    String name = "";
    public int pyear;
    public int pmonth;
    public int pday;

    @Override
    protected void onResume() {
        // Same once-per-instance interstitial logic as the list screen: a nonzero ORG_ADS plus the
        // unset flag loads the ad, and it is shown as soon as it arrives.
        if (!(ApplicationRuntimeStorage.ORG_ADS == 0) && !interstitialRequested) {
            interstitialRequested = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);

            // set the ad unit ID
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);

            // Load ads into Interstitial Ads
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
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


        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            startActivity(new Intent(Collectionreport3.this, Login.class));
        }

        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collectionreport3);


        // If getExtras returns null, the first getString throws and only pcode is reset; the other
        // fields keep their initial values, null except custCode and name, which start empty.
        try {
            Bundle objbndl = getIntent().getExtras();
            pcode = objbndl.getString("pcode");
            amount = objbndl.getString("amount");
            rdate = objbndl.getString("date");
            custCode = objbndl.getString("custCode");
            ctype = objbndl.getString("ctype");
            cid=objbndl.getString("cid");
            userid=objbndl.getString("userid");
            name=objbndl.getString("name");
            amountback=objbndl.getString("amountback");

        } catch (Exception e) {
            pcode = "";
        }
        Button btnupdate = (Button) findViewById(R.id.btnupdate);


        txtunit = (TextView) findViewById(R.id.txtunit);
        table1 = (TableLayout) findViewById(R.id.table2);
        orderupdatelist = (ListView) findViewById(R.id.orderupdatelist);
         // Long.parseLong needs a decimal string: the list screen sends "0" for ctype 5, giving
         // lcid 0, and the row's cid for ctype 1, which is passed to GetSelectedPartyWiseList1.
         lcid=Long.parseLong(cid);
        //custom actionbar
        {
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
        Bundle objbndl = getIntent().getExtras();
        Long pcodeint = Long.parseLong(pcode);
        TextView txtcurrdate = (TextView) findViewById(R.id.txtcurrdate);
       txtcurrdate.setText(rdate);
        txtamount = (TextView) findViewById(R.id.txtamount);
        // The amount forwarded from the tapped row is shown first; for ctype 5 it is overwritten
        // by the computed total.
        txtamount.setText(amountback);
        if (ctype.equals("5")) {
            CallSoap obmcs = new CallSoap();

            // This SOAP call runs on the calling thread inside onCreate, so the screen is drawn
            // only after the response returns.
            String result = obmcs.GetSelectedPartyWiseList(ApplicationRuntimeStorage.COMPANYID, custCode, rdate, 0L);
            orderlist.clear();
            // Each row's amount is parsed as a double and summed: rows of 120 and 80.5 show 200.5,
            // and 100 plus 50 shows 150.0 because the double is concatenated as text. A
            // non-numeric amount throws, ending the loop before the total is written.
            Double totamount=0.0;
            try {
                JSONArray joforder = new JSONArray(result);
                Order memberdata1;
                for (int i = 0; i < joforder.length(); i++) {
                    memberdata1 = new Order();
                    JSONObject jotask = joforder.getJSONObject(i);
                    memberdata1.pcode = jotask.getString("pcode");
                    memberdata1.pname = jotask.getString("pname");
                    memberdata1.amount = jotask.getString("amount");
                    totamount=totamount+Double.parseDouble(memberdata1.amount);
                    orderlist.add(memberdata1);
                }
                txtamount.setText(totamount+"");
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter = new CustomAdapter(this.getBaseContext());
            orderupdatelist.setAdapter(adapter);
        }
        if (ctype.equals("1")) {
            CallSoap obmcs = new CallSoap();
            // ctype 1 narrows the query with userid, lcid and ApplicationRuntimeStorage.groupid
            // and computes no total, so the forwarded amount stays on screen.
            String result = obmcs.GetSelectedPartyWiseList1(ApplicationRuntimeStorage.COMPANYID, userid, custCode, rdate, lcid, ApplicationRuntimeStorage.groupid);
            orderlist.clear();
            try {
                JSONArray joforder = new JSONArray(result);
                Order memberdata1;
                for (int i = 0; i < joforder.length(); i++) {
                    memberdata1 = new Order();
                    JSONObject jotask = joforder.getJSONObject(i);
                    memberdata1.pcode = jotask.getString("pcode");
                    memberdata1.pname = jotask.getString("pname");
                    memberdata1.amount = jotask.getString("amount");
                    orderlist.add(memberdata1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter = new CustomAdapter(this.getBaseContext());
            orderupdatelist.setAdapter(adapter);
        }

    }

    /**
     * Uses the same row layout as Collectionreport2, here putting pcode, pname and amount into
     * txtorderid, txtorderdate and txtorderbillno.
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

        /**
         * Inflates a new row on every call, and prints any failure while filling it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = getLayoutInflater();
            View row2 = layoutInflater.inflate(R.layout.listoforderstatus, null, true);
            try {
                Order tempValues = null;
                tempValues = (Order) orderlist.get(position);


                TextView txtsirdar = (TextView) row2.findViewById(R.id.txtorderid);
                txtsirdar.setText(tempValues.pcode);
                TextView txtsirdarno = (TextView) row2.findViewById(R.id.txtorderdate);
                txtsirdarno.setText(tempValues.pname);
                TextView txtnunmbers = (TextView) row2.findViewById(R.id.txtorderbillno);

                txtnunmbers.setText(tempValues.amount);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return row2;

        }

    }

    /**
     * One item line from the response; all three values stay strings, and only the ctype 5 path
     * parses amount as a number.
     */
    private class Order {
        public String pcode;
        public String pname;
        public String amount;

    }


}
