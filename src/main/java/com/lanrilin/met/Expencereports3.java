/*
 * Lists one user's expense entries for the todate extra, each row showing a photo, a name, an
 * amount, a title and details, with the amounts' total shown above. onCreate only reads the extras
 * and prepares the views. Loading starts in onResume, which runs LongOperation_Marketing on every
 * resume of a logged-in user. The task stores its SOAP JSON in the static
 * ApplicationRuntimeStorage.MARKETING_TEAM_LIST, and listViewUpdate parses it into arrayPerson.
 * After a full parse, arrayPerson is copied into arrayPerson_search, the list the adapter reads.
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

public class Expencereports3 extends AppCompatActivity {
    private ListView listView;
    ListViewAdapter listViewAdapter;
    AdView mAdView;
    /**
     * Staging list for parsing. Its rows reach arrayPerson_search, and so the screen, only after
     * every object has parsed.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    private ArrayList<Person> arrayPerson_search = new ArrayList<Person>();
    TextView date,txtamount,txtempcount;
    String todate;
    String userid;
    String username;
    long ctype=1;
    /**
     * Guards the interstitial request so it happens only on this instance's first resume. It
     * resets only when the activity is recreated.
     */
    boolean interstitialRequested=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expencereports3);
        txtamount=(TextView)findViewById(R.id.txtamount);
        txtempcount=(TextView)findViewById(R.id.txtempcount);
        // Any failure reading the extras, including a missing Bundle, is swallowed and leaves
        // todate, userid and username null.
        try {
            Bundle extras = getIntent().getExtras();
            todate=extras.getString("todate");
            userid=extras.getString("userid");
            username=extras.getString("username");
        } catch (Exception e) {

        }
        mAdView = (AdView) findViewById(R.id.adView_grid);
        // The banner loads only when ORG_ADS equals exactly 1. Any other value sets its view to
        // GONE.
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
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();
        LayoutInflater inflater = LayoutInflater.from(this);
        // This inflated copy, with its title and username filled, replaces at 631 the copy set
        // from the resource at 623.
        View customView = inflater.inflate(R.layout.custom_actionbar, null);
        TextView txtname = (TextView) customView.findViewById(R.id.titletxt);
        txtname.setText("Expence Reports");
        TextView txtusername = (TextView) customView.findViewById(R.id.lbl_username);
        txtusername.setText(username);
        getSupportActionBar().setCustomView(customView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        date=(TextView)findViewById(R.id.txtcurrdate);
        // Shows the todate extra exactly as received. It is the single date whose entries this
        // screen lists.
        date.setText(todate);
        listView = (ListView) findViewById(R.id.listview);

        // No request starts here. onResume always follows onCreate and starts the first load, and
        // by then the adapter is attached.
        listViewAdapter =new ListViewAdapter();
        listView.setAdapter(listViewAdapter);

    }
    @Override
    protected void onResume() {
        // Any non-zero ORG_ADS loads an interstitial, but the banner in onCreate needs exactly 1.
        // An interstitial is requested only on the first resume of this screen.
        if (ApplicationRuntimeStorage.ORG_ADS!=0 && !interstitialRequested){
            interstitialRequested=true;
            MobileAds.initialize(this,ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest1);
            mInterstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                }
                @Override
                public void onAdFailedToLoad(int i)
                {
                }
                @Override
                public void onAdLeftApplication()
                {
                }
                @Override
                public void onAdOpened()
                {
                }
                @Override
                public void onAdLoaded()
                {
                    // show() is called straight from the load callback, so the ad covers the
                    // screen as soon as it is ready.
                    if(mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                }
            });
        }

        // Not logged in: go to login, otherwise reload the list on every resume
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent regscrn = new Intent(Expencereports3.this, Login.class);
            // This screen is not finished, so it stays under the login screen. No request is
            // started while USERID is "0".
            startActivity(regscrn);
        } else {
            // Each time this screen becomes visible again, for example when the user comes back
            // from another screen, a new request is sent and the rows are rebuilt.
            showListdata(ctype);
        }
        super.onResume();
    }
    /**
     * execute receives the global USERID and todate. The request in doInBackground, however, is
     * built from this screen's userid and todate fields.
     */
    private void showListdata(long type) {
        LongOperation_Marketing operation_district = new LongOperation_Marketing();
        operation_district.execute(ApplicationRuntimeStorage.USERID,todate);
    }
    /**
     * Parses the shared JSON and sums totalamount as a double. For example, entries of "45.5" and
     * "54.5" give a total of 100.0 in txtamount.
     */
    private void listViewUpdate() {
        String listdata = ApplicationRuntimeStorage.MARKETING_TEAM_LIST;
        arrayPerson.clear();
        arrayPerson_search.clear();
        // The adapter is told at once about the cleared list, so it never reads stale positions
        // while parsing runs.
        listViewAdapter.notifyDataSetChanged();
        double totalamount=0;
        try {
            arrayPerson.clear();
            JSONArray arr =new JSONArray(listdata);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                Person p = new Person();
                p.expdatestr = obj.getString("expdatestr");
                // The username value is stored in the totalemployee field, and the adapter shows
                // that field as the row's name.
                p.totalemployee = obj.getString("username");
                p.totalamount = obj.getString("totalamount");
                totalamount+=Double.parseDouble(p.totalamount);
                p.photo = obj.getString("photo");
                p.title = obj.getString("title");
                p.details = obj.getString("details");
                arrayPerson.add(p);
            }
            txtamount.setText(totalamount+"");

            // The copy happens only after the whole array has parsed. If any object fails, the
            // adapter list stays empty and txtamount keeps its previous text.
            arrayPerson_search.clear();
            arrayPerson_search.addAll(arrayPerson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on success and failure alike, so the ListView always matches arrayPerson_search.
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
                    // A null bitmap means the bytes were not an image, and the logo is shown. A
                    // decoding exception reaches the catch below, which shows the same logo.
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

                TextView txtusername = (TextView) convertView.findViewById(R.id.single_textviewcity);
                // totalemployee holds the username here, so the city view shows the person's name.
                txtusername.setText(contact.totalemployee);

                TextView name = (TextView) convertView.findViewById(R.id.single_textviewmobile);
                name.setText(contact.totalamount);

                // The title and details text views are filled only on this screen.
                TextView title = (TextView) convertView.findViewById(R.id.txttitle);
                title.setText(contact.title);
                TextView details = (TextView) convertView.findViewById(R.id.txtdetails);
                details.setText(contact.details);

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

        ProgressDialog asyncDialog = new ProgressDialog(Expencereports3.this);

        private LongOperation_Marketing() {

        }

        @Override
        protected String doInBackground(String... params) {
            // The company and group ids come from shared static storage, and userid and todate
            // from this activity's fields.
            return new CallSoap().GetExpenseReportDateEmployeeFullList(ApplicationRuntimeStorage.COMPANYID,userid,todate,ApplicationRuntimeStorage.groupid
            );
        }
        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so it closes even if listViewUpdate throws.
            asyncDialog.dismiss();
            try {
                // Expencereports22 and Expencereports23 write this same static field. Here it is
                // read right after the write, within the same main-thread callback.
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
     * One entry of the response, with all values kept as strings. photo holds Base64 text, and
     * totalemployee holds the username.
     */
    private class Person{
        public String expdatestr;
        public String totalemployee;
        public String totalamount;
        public String photo;
        public String title;
        public String details;
    }
}
