/*
 * Lists one user's expense totals, one row per date between the fromdate and todate extras, with a
 * grand total of employees and amounts, and opens the per-date screen when a row is tapped.
 * onCreate reads the extras, sets up the banner and action bar, attaches the adapter and starts
 * LongOperation_Marketing. The task fetches JSON over SOAP in the background and stores it in the
 * static ApplicationRuntimeStorage.MARKETING_TEAM_LIST. listViewUpdate then parses that field into
 * arrayPerson_search, which both the adapter and the row-click handler index. onResume handles the
 * interstitial ad and sends a user whose USERID is "0" to login.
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

public class Expencereports22 extends AppCompatActivity {
    private ListView listView;
    ListViewAdapter listViewAdapter;
    AdView mAdView;
    /**
     * Filled from the launching intent's extras in onCreate; if there are no extras they stay null
     * and are passed to the web request as null.
     */
    String todate;
    String fromdate;
    String userid;
    String username;
    TextView txtamount;
    TextView txtempcount;
    /**
     * The adapter's only backing list and the row-click lookup. Only listViewUpdate fills it, so a
     * position reported by the ListView indexes the same element here.
     */
    private ArrayList<Person> arrayPerson_search = new ArrayList<Person>();
    /**
     * Set by the interstitial's onAdOpened and cleared by the next onResume, so only that one
     * resume skips the ad request.
     */
    boolean returningFromInterstitial;

    @Override
    protected void onResume() {
        // Any non-zero ORG_ADS loads an interstitial, but the banner in onCreate needs exactly 1.
        // A new interstitial is requested on each resume, except the one after an interstitial
        // was shown, and is shown as soon as it loads.
        if (returningFromInterstitial) {
            returningFromInterstitial = false;
        } else if (ApplicationRuntimeStorage.ORG_ADS != 0) {
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest1);
            mInterstitialAd.setAdListener(new AdListener() {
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
                    // Without this flag, the resume that follows closing the ad would request and
                    // show a new interstitial straight away, and the user would see ads in a loop.
                    returningFromInterstitial = true;
                }

                @Override
                public void onAdLoaded() {
                    // show() runs from the load callback itself, so the ad covers this screen as
                    // soon as it arrives, with no user action.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
        }
        // Not logged in: send the user to the login screen
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent regscrn = new Intent(Expencereports22.this, Login.class);
            // This screen is not finished, so it stays under the login screen, and the request
            // started in onCreate still completes.
            startActivity(regscrn);
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expencereports22);
        // Any failure here, including a missing Bundle, is swallowed and leaves the four string
        // fields null.
        try {
            Bundle extras = getIntent().getExtras();
            todate = extras.getString("todate");
            userid = extras.getString("userid");
            username = extras.getString("username");
            fromdate = extras.getString("fromdate");
        } catch (Exception e) {

        }

        mAdView = (AdView) findViewById(R.id.adView_grid);

        // The banner loads only when ORG_ADS is exactly 1. Any other value sets the view to GONE,
        // so it takes no space.
        if (ApplicationRuntimeStorage.ORG_ADS == 1) {
            try {

                AdRequest adRequest = new AdRequest.Builder()
                        .build();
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
        LayoutInflater inflater = LayoutInflater.from(this);
        // A second copy of the custom layout is inflated so its labels can be filled.
        // setCustomView at 128 then replaces the copy that was set from the resource at 120.
        View customView = inflater.inflate(R.layout.custom_actionbar, null);
        TextView txtname = (TextView) customView.findViewById(R.id.titletxt);
        txtname.setText("Expence Reports");
        TextView txtusername = (TextView) customView.findViewById(R.id.lbl_username);
        txtusername.setText(username);
        getSupportActionBar().setCustomView(customView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        txtamount = (TextView) findViewById(R.id.txtamount);
        txtempcount = (TextView) findViewById(R.id.txtempcount);
        listView = (ListView) findViewById(R.id.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View container,
                                    int position, long id) {
                // Only this row's date, plus this screen's userid and username, is passed on.
                // fromdate is not sent, so the next screen covers that single date.
                Person p = arrayPerson_search.get(position);
                Intent regscrn =new Intent(Expencereports22.this,Expencereports23.class);
                regscrn.putExtra("todate",p.expdatestr);
                regscrn.putExtra("userid",userid);
                regscrn.putExtra("username",username);
                startActivity(regscrn);
            }
        });

        // The adapter must exist before showListdata starts the request, because listViewUpdate
        // calls notifyDataSetChanged on it when the result arrives.
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);
        showListdata();
    }

    private void showListdata() {
        LongOperation_Marketing operation_district = new LongOperation_Marketing();
        // todate and fromdate reach doInBackground as params[0] and params[1], in that order.
        operation_district.execute(todate,fromdate);
    }

    /**
     * Sums totalemployee as a long and totalamount as a double while building the rows. For
     * example, rows with totalemployee "3" and "2" and totalamount "150.5" and "49.5" show 5 and
     * 200.0 in the labels.
     */
    private void listViewUpdate() {
        String listdata = ApplicationRuntimeStorage.MARKETING_TEAM_LIST;
        arrayPerson_search.clear();
        // The list is emptied and the adapter is notified at once, so the ListView never asks for
        // a position past the cleared list while parsing runs.
        listViewAdapter.notifyDataSetChanged();
        long totalemployee = 0;
        double totalamount = 0;
        // A missing key or a non-numeric count or amount stops parsing at that row. Rows added
        // before it stay, the failing row is dropped, and both labels keep their old text, since
        // setText comes after the loop.
        try {
            JSONArray arr = new JSONArray(listdata);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                Person p = new Person();
                p.expdatestr = obj.getString("expdatestr");

                p.totalemployee = obj.getString("totalemployee");
                totalemployee+=Long.parseLong(p.totalemployee);

                p.totalamount = obj.getString("totalamount");
                totalamount+=Double.parseDouble(p.totalamount);
                p.username = obj.getString("username");
                p.userid = obj.getString("userid");
                arrayPerson_search.add(p);
            }

            txtempcount.setText(totalemployee+"");
            txtamount.setText(totalamount+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing failed, so the ListView shows whatever rows were added.
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * Reads arrayPerson_search directly. Item ids are just positions, so they do not stay stable
     * across reloads.
     */
    private class ListViewAdapter extends BaseAdapter {

        public ListViewAdapter() {
        }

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Person contact = arrayPerson_search.get(position);

            // A new row view is inflated on every call, replacing any recycled convertView that
            // was passed in.
            convertView = getLayoutInflater().inflate(R.layout.listview_single_item_uireportlist, null);

            // Any error while filling the labels is swallowed, and the row is returned with
            // whatever text was already set.
            try {

                TextView item_name = (TextView) convertView.findViewById(R.id.single_textviewname);
                item_name.setText(contact.expdatestr);

                TextView item_tel = (TextView) convertView.findViewById(R.id.single_textviewcity);
                // The row's city and mobile views hold the employee count and the amount, shown as
                // the raw response strings.
                item_tel.setText(contact.totalemployee);

                TextView item_title = (TextView) convertView.findViewById(R.id.single_textviewmobile);
                item_title.setText(contact.totalamount);


            } catch (Exception e) {
            }
            return convertView;
        }
    }

    /**
     * doInBackground runs off the main thread. onPreExecute and onPostExecute run on the main
     * thread, which is why the dialog and the list are handled there.
     */
    private class LongOperation_Marketing extends AsyncTask<String, String, String> {
        String user, pass;

        ProgressDialog asyncDialog = new ProgressDialog(Expencereports22.this);

        private LongOperation_Marketing() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The company id and group id come from the shared static storage. userid comes from
            // this activity's field.
            return new CallSoap().GetExpenseReportEmpSelectedDateList(ApplicationRuntimeStorage.COMPANYID, userid, params[0],params[1],ApplicationRuntimeStorage.groupid
            );

        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so it closes even when listViewUpdate
            // throws.
            asyncDialog.dismiss();
            try {
                // Expencereports23 and Expencereports3 write this same static field too. This
                // screen reads it only right after its own task completes.
                ApplicationRuntimeStorage.MARKETING_TEAM_LIST = result;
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

    /**
     * One response row, with every value kept as the string the JSON gave. Numbers are parsed only
     * when they are summed.
     */
    private class Person {
        public String expdatestr;
        public String totalemployee;
        public String totalamount;
        public String username;
        public String userid;
    }
}
