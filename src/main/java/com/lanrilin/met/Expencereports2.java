/*
 * Shows the per-user expense rows for the one date passed in the "todate" extra, with summed
 * amount and employee-count totals, and opens Expencereports3 for a tapped user. onCreate reads
 * the date and sets up the banner ad, action bar and list. onResume requests a one-time
 * interstitial and then either redirects to Login or starts LongOperation_Marketing. That task
 * calls GetExpenseReportDateSelectedDateList with the stored date and parks the reply in the
 * static ApplicationRuntimeStorage.MARKETING_TEAM_LIST. listViewUpdate parses it into arrayPerson
 * and copies every row into arrayPerson_search, which the adapter and click handler index.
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
import android.widget.AdapterView;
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

public class Expencereports2 extends AppCompatActivity {

    private ListView listView;
    ListViewAdapter listViewAdapter;
    /**
     * All parsed rows; arrayPerson_search receives a full copy of them after each successful
     * parse.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    private ArrayList<Person> arrayPerson_search = new ArrayList<Person>();
    String ctype="1";
    TextView txtdate1,txtamount,txtempcount;
    /**
     * Date from the launching screen's extra; it stays null when the extras or the key are absent.
     */
    String todate;
    TextView date;
    AdView mAdView;
    private boolean interstitialRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expencereports2);
        try {
            Bundle b = this.getIntent().getExtras();
            todate = b.getString("todate");
        }catch (Exception a){}
        mAdView = (AdView) findViewById(R.id.adView_grid);

        // The banner loads only when ORG_ADS is exactly 1 and is hidden otherwise, while the
        // interstitial in onResume runs for any nonzero value.
        if (ApplicationRuntimeStorage.ORG_ADS == 1) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mAdView.setVisibility(View.GONE);
        }
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        getSupportActionBar().getCustomView();

        // The action bar gets the layout by id first, then a separately inflated copy with the
        // title and user label filled in replaces it.
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        TextView titelTxtView = (TextView) mCustomView.findViewById(R.id.titletxt);
        titelTxtView.setText("Expence Reports");
        TextView title_username = (TextView) mCustomView.findViewById(R.id.lbl_username);
        title_username.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Positions index arrayPerson_search, the adapter's list; the chosen user's id and
                // name go to the next screen together with the same date.
                Person p = arrayPerson_search.get(arg2);
                Intent intent = new Intent(Expencereports2.this,Expencereports3.class);
                intent.putExtra("todate",todate);
                intent.putExtra("userid",p.userid);
                intent.putExtra("username",p.username);
                startActivity(intent);
            }
        });
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);
        txtdate1=(TextView)findViewById(R.id.txtdate1);
        txtdate1.setText(todate);
        txtamount=(TextView)findViewById(R.id.txtamount);
        txtempcount=(TextView)findViewById(R.id.txtempcount);


    }

    @Override
    protected void onResume() {

        // One interstitial per activity instance, shown as soon as it loads, under the same rule
        // as in Expencereports1.
        if (ApplicationRuntimeStorage.ORG_ADS != 0 && !interstitialRequested) {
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
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        }
        // A USERID of "0" sends the user to Login; otherwise the list is refetched on every
        // resume.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent intent3 = new Intent(this,Login.class);
            startActivity(intent3);
        }
        else
        {
            showListdata();
        }

        super.onResume();
    }


    private void showListdata() {
        new LongOperation_Marketing().execute(ApplicationRuntimeStorage.USERID,todate);
    }

     private class LongOperation_Marketing extends AsyncTask<String, String, String> {
        String user, pass;
         ProgressDialog asyncDialog = new ProgressDialog(Expencereports2.this);

         @Override
         protected String doInBackground(String... params) {
            String result = "";
            // The date comes from the todate field set in onCreate, not from the task's params.
            result = new CallSoap().GetExpenseReportDateSelectedDateList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,todate,ApplicationRuntimeStorage.groupid);
            return result;
        }


        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            String res = result;
            try {
                // The reply is shared through this static field, also written by Expencereports1,
                // and listViewUpdate reads it back right away on the main thread.
                ApplicationRuntimeStorage.MARKETING_TEAM_LIST = res;
                listViewUpdate();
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


        private void listViewUpdate() {
            String res = "";
            res = ApplicationRuntimeStorage.MARKETING_TEAM_LIST;

            // Both lists are emptied first, so a failed parse shows an empty list; the total
            // labels are not reset here and keep their previous values.
            arrayPerson.clear();
            arrayPerson_search.clear();
            listViewAdapter.notifyDataSetChanged();
            try {
                JSONArray ja = null;
                JSONObject jsonobject = null;
                Person person = null;
                // Sums over every row: amounts "40" and "60.5" give 100.5, employee counts "1" and
                // "2" give 3; a non-numeric value or missing key throws, ending the loop with
                // arrayPerson_search still empty.
                double temp_amt = 0d;
                long temp_empcount = 0;
                arrayPerson.clear();
                ja = new JSONArray(res);

                for (int i = 0; i < ja.length(); i++) {
                    jsonobject = ja.getJSONObject(i);
                    person = new Person();
                    person.expdatestr = jsonobject.getString("expdatestr");
                    person.totalemployee = jsonobject.getString("totalemployee");
                    person.totalamount= jsonobject.getString("totalamount");
                    person.userid= jsonobject.getString("userid");
                    person.username= jsonobject.getString("username");
                    temp_amt += Double.parseDouble(person.totalamount);
                    temp_empcount +=Long.parseLong(person.totalemployee);
                    arrayPerson.add(person);
                }
                txtempcount.setText(""+temp_empcount);
                txtamount.setText(""+temp_amt);
                // With no filter step, the visible list is a full copy of the parsed rows.
                arrayPerson_search.clear();
                arrayPerson_search.addAll(arrayPerson);

            } catch (Exception e) {
                e.printStackTrace();
            }
            listViewAdapter.notifyDataSetChanged();
        }


        /**
         * Serves arrayPerson_search to the ListView with one layout for every row.
         */
        private class ListViewAdapter extends BaseAdapter {
            // Over-riden Method declarations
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
            public View getView(int position, View view, ViewGroup parent) {
                Person person = arrayPerson_search.get(position);
                // A new row view is inflated per call instead of reusing the recycled one; the
                // first column shows the row's userid, then employee count and amount.
                view = getLayoutInflater().inflate(R.layout.listview_single_item_uireportlist1, null);
                    try {
                        TextView single_textviewusername = (TextView) view.findViewById(R.id.single_textviewusername);
                        single_textviewusername.setText(person.userid);
                        TextView single_textviewcity = (TextView) view.findViewById(R.id.single_textviewcity);
                        single_textviewcity.setText(person.totalemployee);
                        TextView single_textviewmobile = (TextView) view.findViewById(R.id.single_textviewmobile);
                        single_textviewmobile.setText(person.totalamount);
                    }catch (Exception res){}

                return view;
            }

        }


        /**
         * Holds one JSON row as the strings the service sent.
         */
        private class Person {

            public String expdatestr,totalamount,totalemployee,username,userid;
        }
    }
