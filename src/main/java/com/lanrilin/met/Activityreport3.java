/*
 * Lists the activities recorded on one date for one user code, each with a city, area, comment and
 * photo, plus a banner and an interstitial ad when ads are enabled. onCreate reads the date, code
 * and username from the intent and wires up the search box and the header map icon. Each onResume
 * with a logged-in user starts an AsyncTask that fetches the list from CallSoap in the background.
 * onPostExecute stores the raw response in the global
 * ApplicationRuntimeStorage.MARKETING_TEAM_LIST and then calls listViewUpdate, which parses that
 * global into arrayPerson and rebuilds the filtered arrayPerson_search that the adapter displays.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activityreport3 extends AppCompatActivity {
    AdView mAdView;
    private ListView listView;
    private ArrayList<Person> arrayPerson = new ArrayList<>();
    private ArrayList<Person> arrayPerson_search = new ArrayList<>();
    EditText inputSearch;
    ListViewAdapter listViewAdapter;
    SimpleDateFormat df;
    long ctype = 1;
    /**
     * Passed to Activitymap as "flag". Activityreport2 sends "1" on the same extra.
     */
    String flag = "2";
    ImageButton btndate;
    String todate, fromdate, strusername;
    String code;
    TextView txtdate, txtfromdate, txttodate;
    ImageView imgloc;
    /**
     * This is an instance field, so the guard holds for this activity object only. A recreated
     * activity requests an interstitial again.
     */
    boolean interstitialRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activityreport3);
        mAdView = (AdView) findViewById(R.id.adView_grid);
        // The banner loads only when ORG_ADS is exactly 1, and any other value hides it. The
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
        try {

            // todate is the single date picked on Activityreport2, whose long press sends the
            // row's actdatestr under this key along with "code" and "strusername". If the extras
            // are missing, the exception is swallowed and these fields stay null.
            Bundle extras = getIntent().getExtras();
            todate = extras.getString("todate");
            code = extras.getString("code");
            strusername = extras.getString("strusername");
        } catch (Exception e) {
        }


        //Action Bar customize
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.custom_actionbar);
        actionBar.getCustomView();
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.custom_actionbar, null);
        TextView t = (TextView) v.findViewById(R.id.titletxt);
        t.setText("Activity Reports");

        TextView txtusername = (TextView) v.findViewById(R.id.lbl_username);
        txtusername.setText(strusername);
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        TextView txtcurrdate = (TextView) findViewById(R.id.txtcurrdate);

        txtcurrdate.setText(todate);
        imgloc = (ImageView) findViewById(R.id.imgloc);
        // The header map icon opens Activitymap for the whole date, not for a single row.
        imgloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mapActivity = new Intent(Activityreport3.this, Activitymap.class);
                mapActivity.putExtra("flag", flag);
                mapActivity.putExtra("selecteddate", todate);
                mapActivity.putExtra("strusername", strusername);
                mapActivity.putExtra("code", code);
                startActivity(mapActivity);

            }
        });
        listView = (ListView) findViewById(R.id.listview);

        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);

        inputSearch = (EditText) findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                listViewAdapter.filter(text);

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

    }

    /**
     * An interstitial is created and loaded on the first resume only and shown as soon as it
     * loads. Returning from Activitymap or from the ad itself does not request another one.
     */
    @Override
    protected void onResume() {
        if (ApplicationRuntimeStorage.ORG_ADS != 0 && !interstitialRequested) {
            interstitialRequested = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);

            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);

            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // isLoaded is checked again before show, so show is called only with a ready
                    // ad.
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
        super.onResume();


        // A USERID of "0" means nobody is logged in. Otherwise the list is fetched again on every
        // resume, including when returning from Activitymap.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {

            Intent nextScreen = new Intent(this, Login.class);
            startActivity(nextScreen);

        } else {

            showListdata();
        }

    }

    private void showListdata() {
        // A new task is built for every load, because an AsyncTask instance can be executed only
        // once.
        LongOperation_Marketing runner = new LongOperation_Marketing();
        runner.execute(
                ApplicationRuntimeStorage.USERID,
                todate,
                fromdate);
    }

    private void listViewUpdate() {
        // The response is read from the global rather than passed in, so MARKETING_TEAM_LIST must
        // be set first, as onPostExecute does. Being static, the global keeps the last response
        // after this screen closes.
        String sampleString = ApplicationRuntimeStorage.MARKETING_TEAM_LIST;
        arrayPerson.clear();
        arrayPerson_search.clear();
        // Clearing and notifying before parsing means a failed parse leaves an empty list on
        // screen rather than the previous result.
        listViewAdapter.notifyDataSetChanged();
        try {
            arrayPerson.clear();
            JSONArray jsonarray = new JSONArray(sampleString);

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);


                Person person = new Person();
                person.city = jsonobject.getString("city");
                person.area = jsonobject.getString("area");
                person.comment = jsonobject.getString("comment");
                person.photo = jsonobject.getString("photo");
                person.userid = jsonobject.getString("userid");

                arrayPerson.add(person);
            }
            // Reapplies whatever is in the search box. filter lowercases the text itself, so no
            // lowercasing is needed here.
            listViewAdapter.filter(inputSearch.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            // arrayPerson_search was already cleared above and filter has not run, so both lists
            // end up empty. Every row needs all five keys, or the whole response is dropped.
            arrayPerson.clear();
            Toast.makeText(Activityreport3.this, "Unable to load the report", Toast.LENGTH_SHORT).show();
        }

        listViewAdapter.notifyDataSetChanged();
    }

    private class LongOperation_Marketing extends AsyncTask<String, String, String> {

        String user, pass;
        ProgressDialog asyncDialog = new ProgressDialog(Activityreport3.this);

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread with the global COMPANYID and Groupid and with this screen's
            // code and todate. Only one date is sent.
            String res = new CallSoap().GetActivityReportSelectedDateWiseList(ApplicationRuntimeStorage.COMPANYID, code, todate, ApplicationRuntimeStorage.Groupid);
            return res;

        }

        @Override
        protected void onPostExecute(final String result) {
            asyncDialog.dismiss();
            try {
                // Stored before listViewUpdate runs, because that method reads the response only
                // from this global.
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
            // show dialog
            asyncDialog.show();
            super.onPreExecute();
        }

    }


    private class ListViewAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            final Person p = arrayPerson_search.get(position);

            LayoutInflater inflater = getLayoutInflater();
            View twoLineListItem = inflater.inflate(
                    R.layout.listview_single_item_uiact3, null);

            try {

                TextView txtname = (TextView) twoLineListItem
                        .findViewById(R.id.single_textviewname);
                // The comment is the row's main text, followed by city and area.
                txtname.setText(p.comment);

                TextView txtcity = (TextView) twoLineListItem
                        .findViewById(R.id.single_textviewcity);
                txtcity.setText(p.city);

                TextView txtmobile = (TextView) twoLineListItem
                        .findViewById(R.id.single_textviewmobile);
                txtmobile.setText(p.area);

                ImageView image = (ImageView) twoLineListItem
                        .findViewById(R.id.single_imageview);
                try {

                    // The photo string is decoded as Base64 and then as an image. If the bytes are
                    // not an image, decodeByteArray returns null and logo1 is shown. If either
                    // step throws, ic_error_black_24dp is shown instead.
                    BASE64Decoder decoder = new BASE64Decoder();
                    byte[] decodedByte = decoder.decodeBuffer(p.photo);
                    Bitmap bmp = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);

                    if (bmp != null) {
                        image.setImageBitmap(bmp);

                    } else {

                        image.setImageResource(R.drawable.logo1);

                    }

                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                } catch (Exception e) {

                    image.setImageResource(R.drawable.ic_error_black_24dp);
                }
            } catch (Exception e) {
            }
            return twoLineListItem;
        }

        // Filter Class
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            arrayPerson_search.clear();
            if (charText.length() == 0) {
                arrayPerson_search.addAll(arrayPerson);
            } else {
                for (Person p : arrayPerson) {
                    // city, area and comment are joined with no separators and searched
                    // case-insensitively. photo and userid are not searched, and an empty search
                    // shows every row.
                    if ((p.city + p.area + p.comment).toLowerCase(Locale.getDefault()).contains(charText)) {
                        arrayPerson_search.add(p);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A plain holder for one JSON row. photo keeps the Base64 text, which getView decodes every
     * time the row is drawn.
     */
    private class Person {
        public String city, area, comment, photo, userid;
    }
}
