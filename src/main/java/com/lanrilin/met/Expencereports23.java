/*
 * Lists one user's expense entries for the single todate date passed in the intent, each row
 * showing a Base64 photo, a username and an amount, with the amounts' total above. onCreate reads
 * the extras, sets the banner, action bar and date label, attaches the adapter and starts
 * LongOperation_Marketing. The task's SOAP result goes into the static
 * ApplicationRuntimeStorage.MARKETING_TEAM_LIST. listViewUpdate parses that field into
 * arrayPerson_search, which the adapter renders. onResume requests one interstitial per activity
 * instance and sends a user whose USERID is "0" to login.
 */
package com.lanrilin.met;

import Decoder.BASE64Decoder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class Expencereports23 extends AppCompatActivity {
    private ListView listView;
    ListViewAdapter listViewAdapter;
    AdView mAdView;
    /**
     * Filled from the intent extras in onCreate. If there are no extras they stay null, and null
     * reaches the date label and the web request.
     */
    String todate;
    String userid;
    String username;
    TextView txtamount;
    /**
     * An instance field, so it resets only when the activity is recreated. A new instance requests
     * an interstitial again on its first resume.
     */
    private boolean interstitialRequested = false;
    private ArrayList<Person> arrayPerson_search = new ArrayList<Person>();
    @Override
    protected void onResume() {
        // Any non-zero ORG_ADS loads an interstitial, but the banner below needs exactly 1. An
        // interstitial is requested on the first resume only and shown as soon as it loads.
        if (ApplicationRuntimeStorage.ORG_ADS != 0 && !interstitialRequested) {
            interstitialRequested = true;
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
                }

                @Override
                public void onAdLoaded() {
                    // show() runs straight from the load callback, so the ad appears as soon as it
                    // is ready.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
        }
        // Not logged in: send the user to the login screen
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            // The login screen is stacked above this one. The request started in onCreate is not
            // cancelled.
            Intent regscrn = new Intent(Expencereports23.this, Login.class);
            startActivity(regscrn);
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expencereports23);

        // Any failure reading the extras, including a missing Bundle, is swallowed.
        try {
            Bundle extras = getIntent().getExtras();
            todate=extras.getString("todate");
            userid=extras.getString("userid");
            username=extras.getString("username");

        } catch (Exception e) {

        }

        mAdView = (AdView) findViewById(R.id.adView_grid);

        // The banner loads only when ORG_ADS equals 1. Otherwise its view is set to GONE.
        if (ApplicationRuntimeStorage.ORG_ADS==1){
            try {

                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            mAdView.setVisibility(View.GONE);
        }
        txtamount=(TextView)findViewById(R.id.txtamount);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();
        LayoutInflater inflater = LayoutInflater.from(this);
        // This inflated copy, with title and username filled, replaces at 402 the copy set from
        // the resource at 394.
        View customView = inflater.inflate(R.layout.custom_actionbar, null);
        TextView txtname = (TextView) customView.findViewById(R.id.titletxt);
        txtname.setText("Expence Reports");
        TextView txtusername = (TextView) customView.findViewById(R.id.lbl_username);
        txtusername.setText(username);
        getSupportActionBar().setCustomView(customView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Shows the todate extra exactly as received. It is the one date whose entries are listed.
        TextView date=(TextView)findViewById(R.id.txtcurrdate);
        date.setText(todate);
        listView = (ListView) findViewById(R.id.listview);

        // The adapter is attached before the request starts, because listViewUpdate notifies it
        // when the result arrives.
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);
        showListdata();

    }
    private void showListdata() {
        LongOperation_Marketing operation_district = new LongOperation_Marketing();
        // Only todate is sent, and doInBackground reads it as params[0].
        operation_district.execute(todate);
    }
    /**
     * Each object must carry all eight keys read below, or getString throws. For example, amounts
     * "120" and "80.25" give a total of 200.25. A whole-number total such as 200 prints as "200.0"
     * through double-to-string concatenation.
     */
    private void listViewUpdate() {
        String listdata = ApplicationRuntimeStorage.MARKETING_TEAM_LIST;
        arrayPerson_search.clear();
        // Notifying right after clear keeps the ListView from reading positions past the emptied
        // list while parsing is under way.
        listViewAdapter.notifyDataSetChanged();
        double totalamount=0;
        try {
            JSONArray arr = new JSONArray(listdata);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                Person p = new Person();
                p.expdatestr = obj.getString("expdatestr");

                p.totalemployee = obj.getString("totalemployee");
                p.totalamount = obj.getString("totalamount");
                totalamount+=Double.parseDouble(p.totalamount);
                p.username = obj.getString("username");
                p.userid = obj.getString("userid");
                p.photo = obj.getString("photo");
                p.title = obj.getString("title");
                p.details = obj.getString("details");
                arrayPerson_search.add(p);
            }
            txtamount.setText(totalamount+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after success or failure alike, so the list always matches arrayPerson_search.
        listViewAdapter.notifyDataSetChanged();
    }
    /**
     * Item ids are positions in arrayPerson_search, not ids from the data.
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

            // A new row view is inflated on every call. Any recycled convertView is replaced.
            convertView = getLayoutInflater().inflate(R.layout.listview_single_item_uiexpreportlist, null);

            try {

                // The view with this id is cast to ImageView. If the cast throws, the outer catch
                // returns the row with nothing filled.
                ImageView item_name = (ImageView) convertView.findViewById(R.id.single_textviewname);
                // Photo arrives as Base64; fall back to the logo when it cannot be decoded
                try {
                    BASE64Decoder decoder = new BASE64Decoder();
                    byte[] decodedBytes = decoder.decodeBuffer(contact.photo);
                    // decodeByteArray returns null for bytes that are not an image, which the
                    // check below maps to the logo. An exception while decoding goes to the inner
                    // catch, which sets the same logo.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    if (bitmap == null) {
                        item_name.setImageResource(R.drawable.logo1);
                    } else {
                        item_name.setImageBitmap(bitmap);
                    }
                    item_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } catch (Exception e) {
                    item_name.setImageResource(R.drawable.logo1);
                }

                // The city view shows the row's username and the mobile view its amount string.
                TextView txtusername = (TextView) convertView.findViewById(R.id.single_textviewcity);
                txtusername.setText(contact.username);

                TextView name = (TextView) convertView.findViewById(R.id.single_textviewmobile);
                name.setText(contact.totalamount);

            } catch (Exception e) {
            }
            return convertView;
        }
    }
    /**
     * The SOAP call runs in doInBackground off the main thread. The dialog and the list update run
     * on the main thread, in onPreExecute and onPostExecute.
     */
    private class LongOperation_Marketing extends AsyncTask<String, String, String> {
        String user, pass;

        ProgressDialog asyncDialog = new ProgressDialog(Expencereports23.this);

        private LongOperation_Marketing() {
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the todate given by showListdata. userid is this activity's field, and
            // the company and group ids come from shared static storage.
            return new CallSoap().GetExpenseReportEmployeeFullList(ApplicationRuntimeStorage.COMPANYID, userid, params[0],ApplicationRuntimeStorage.groupid
            );

        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed first, so it closes even if parsing fails.
            asyncDialog.dismiss();
            try {
                // This overwrites the static field that the other report screens also use.
                // Expencereports22 does not re-read it when the user goes back, since it reads the
                // field only after its own task completes.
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
     * One entry from the response. photo holds Base64 text that is decoded only when its row is
     * drawn, and the amount stays a string until it is summed.
     */
    private class Person{
        public String expdatestr;
        public String totalemployee;
        public String totalamount;
        public String username;
        public String userid;
        public String photo;
        public String title;
        public String details;
    }
}
