/*
 * Shows a customer list fetched by CallSoap.GetNewCustomerList for the stored company, user and
 * group, lets the user filter it by name, and opens a per-customer screen on tap.
 * Longoperationlistvisit fetches the response in the background and parses its JSON array into
 * Person rows held in arrayPerson. arrayPerson_search is the copy the adapter shows, rebuilt by
 * each load and by each search keystroke through ListViewAdapter.filter. The flag extra decides
 * whether a tap opens Listoforder or ListofCompanyservice, and each is given the row's vname,
 * mobile and userid. onCreate starts a load, and each onResume either sends the user to Login or
 * starts another load; ads follow ApplicationRuntimeStorage.ORG_ADS.
 */
package com.lanrilin.met;

import Decoder.BASE64Decoder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Listofcustomersforreport extends AppCompatActivity {
    /**
     * Created in onCreate before the first load starts, so both the search watcher and the load
     * task can call it.
     */
    ListViewAdapter listViewAdapter;
    ListView Listview;
    EditText inputSearch;
    ListView listView;
    AdView mAdView;
    /**
     * Set by the first resume that requests an interstitial, so later resumes of the same activity
     * instance skip the request.
     */
    boolean interstitialRequested = false;
    FloatingActionButton fabadd;
    /**
     * Chooses where a tapped customer leads: "1" opens the order list and any other value opens
     * the company service list. onCreate overwrites it from the launching intent's "flag" extra.
     */
    String flag = "1";
    /**
     * Every customer from the last fully parsed load; only the load task replaces its contents.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    /**
     * The rows the adapter shows and that item clicks index into. Each load and each filter call
     * rebuilds it from arrayPerson.
     */
    private ArrayList<Person> arrayPerson_search = new ArrayList<Person>();
    int ctype =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listofcustomersforreport);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();
        // The custom view set above is replaced by a second inflation of the same layout. Its
        // title and user label are filled before it is installed on the action bar.
        view = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
        TextView textView = (TextView) view.findViewById(R.id.titletxt);
        textView.setText("List Of Customers");
        TextView uname=(TextView)view.findViewById(R.id.lbl_username);
        // The user label shows the stored user id.
        uname.setText(ApplicationRuntimeStorage.USERID);
        actionBar.setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // With no extras, getExtras() returns null and the call throws; the empty catch leaves
        // flag at its default "1".
        try {
            flag = getIntent().getExtras().getString("flag");
        }catch (Exception ex){}
        mAdView=(AdView)findViewById(R.id.adView_grid);
        // Only a value of exactly 1 loads the banner, and every other value hides it. onResume
        // requests an interstitial for any non-zero value, so a value such as 2 gives the
        // interstitial without the banner.
        if(ApplicationRuntimeStorage.ORG_ADS==1)
        {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }catch (Exception ex){ex.printStackTrace();}
        }
        else
        {
            mAdView.setVisibility(View.GONE);
        }
        listView = (ListView) findViewById(R.id.Listview);
        fabadd=(FloatingActionButton)findViewById(R.id.fabadd);
        fabadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(Listofcustomersforreport.this,AddCustomers.class);
                in.putExtra("radioflag","0");
                startActivity(in);
            }
        });
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        TextWatcher watcher=new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // Reads the field's whole text rather than cs and lowercases it with the default
                // locale; filter lowercases it again, which changes nothing. Every keystroke
                // rebuilds the shown list.
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                listViewAdapter.filter(text);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        inputSearch.addTextChangedListener(watcher);
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // flag is read on each click, so its value at tap time picks the target screen;
                // both branches pass the same three extras.
                if(flag.equals("1")) {
                    // position indexes arrayPerson_search, the list the adapter shows, so while a
                    // filter is active it maps to the filtered row rather than to arrayPerson.
                    Person t = arrayPerson_search.get(position);
                    Intent intent = new Intent(Listofcustomersforreport.this, Listoforder.class);
                    intent.putExtra("vname", t.vname);
                    intent.putExtra("mobile",t.mobile);
                    intent.putExtra("userid",t.userid);
                    startActivity(intent);
                }
                else{
                    Person t = arrayPerson_search.get(position);
                    Intent intent = new Intent(Listofcustomersforreport.this, ListofCompanyservice.class);
                    intent.putExtra("vname", t.vname);
                    intent.putExtra("mobile",t.mobile);
                    intent.putExtra("userid",t.userid);
                    startActivity(intent);
                }

            }
        });
        // Starts the first load. onResume also starts one whenever USERID is not "0", so creating
        // the activity normally runs two loads.
        callwebservice();
    }
    private void callwebservice()
    {
        new Longoperationlistvisit().execute();
    }
    @Override
    protected void onResume() {
        // Any non-zero ORG_ADS enables the interstitial. It is shown as soon as it loads, on the
        // first resume only.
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
                public void onAdFailedToLoad(int errorCode) {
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
            });
        }
        // A USERID of "0" opens Login and starts no load. Any other value starts a fresh load on
        // every resume, for example on return from AddCustomers.
        if(ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent in = new Intent(Listofcustomersforreport.this, Login.class);
            startActivity(in);
        }
        else{
            new Longoperationlistvisit().execute();
        }
        super.onResume();
    }
    /**
     * Holds no data of its own and reads arrayPerson_search and arrayPerson from the enclosing
     * activity.
     */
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

            // The id is just the position, so the same customer gets a different id when filtering
            // moves it.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Person t = arrayPerson_search.get(position);
            View v = getLayoutInflater().inflate(R.layout.listview_single_item_ui, null);
            try {
                TextView txtname = (TextView) v.findViewById(R.id.single_textviewname);
                txtname.setText(t.vname);
                TextView txtcity = (TextView) v.findViewById(R.id.single_textviewcity);
                // mobile goes into the view with id single_textviewcity, and email into
                // single_textviewmobile.
                txtcity.setText(t.mobile);
                TextView txtmobile = (TextView) v.findViewById(R.id.single_textviewmobile);
                txtmobile.setText(t.email);
                ImageView imgcontact = (ImageView) v.findViewById(R.id.single_imageview);
                try {

                    BASE64Decoder decoder = new BASE64Decoder();
                    // photo is Base64 text that is decoded to bytes and then to an image.
                    // decodeByteArray returns null for bytes that are not a supported image; that
                    // case, like any exception during decoding, shows the logo1 drawable instead.
                    byte[] decodedByte = decoder.decodeBuffer(t.photo);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                    if (bitmap == null) {
                        imgcontact.setImageResource(R.drawable.logo1);
                    } else {
                        imgcontact.setImageBitmap(bitmap);
                    }
                    imgcontact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                } catch (Exception ex) {
                    imgcontact.setImageResource(R.drawable.logo1);
                }
            }catch (Exception ex){}
            return v;

        }

        /**
         * Rebuilds arrayPerson_search from arrayPerson. Empty text restores every row. Otherwise a
         * case-insensitive substring test on vname keeps the matches: "an" keeps "Planter" and
         * "ANCHOR" but drops "Mill". It always ends with notifyDataSetChanged so the list redraws.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            arrayPerson_search.clear();
            String name = "";
            if (charText.length() == 0) {
                arrayPerson_search.addAll(arrayPerson);

            } else {
                for (Person p : arrayPerson) {
                    name = p.vname.toLowerCase(Locale.getDefault());
                    if (name.contains(charText)) {
                        arrayPerson_search.add(p);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private class Longoperationlistvisit extends AsyncTask<String, Void, String> {
        /**
         * Built with the task on the thread that constructs it; onPreExecute shows it and
         * onPostExecute dismisses it.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Listofcustomersforreport.this);
        @Override
        protected String doInBackground(String... params) {
            CallSoap c = new CallSoap();
            // Runs off the UI thread with the third argument fixed at 1. The raw response string
            // is handed to onPostExecute for parsing.
            return c.GetNewCustomerList(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,1,ApplicationRuntimeStorage.groupid);
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed dismiss is only logged, so the list update below still runs.
            try{
                asyncDialog.dismiss();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            try{
                listViewAdapter.notifyDataSetChanged();
                // Rows are parsed into a separate list first. A null or non-array result, or any
                // missing key, throws and stops the loop, and both lists keep their previous
                // contents.
                ArrayList<Person> loaded = new ArrayList<Person>();
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Person t=new Person();
                    JSONObject p = jsonArray.getJSONObject(i);
                    t.vname=p.getString("name");
                    t.email=p.getString("email");
                    t.userid=p.getString("userid");
                    t.mobile=p.getString("mobile");
                    t.photo=p.getString("photo");
                    loaded.add(t);
                }
                // Reached only when every row parsed, so both lists are replaced together. The
                // shown list is reset to all rows, and search text already in the box is not
                // applied again until it changes.
                arrayPerson.clear();
                arrayPerson.addAll(loaded);
                arrayPerson_search.clear();
                arrayPerson_search.addAll(arrayPerson);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // Shown for any parse failure, including a null or non-JSON response; the previous
                // rows stay on screen.
                Toast.makeText(Listofcustomersforreport.this, "Could not load customers", Toast.LENGTH_SHORT).show();
            }
            // Runs after success and failure alike, so the view matches whatever the lists now
            // hold.
            listViewAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        protected void onStop(Void... values) {
        }
    }
    /**
     * Holder for one customer row, filled from the response keys name, email, userid, mobile and
     * photo; vname holds the "name" value.
     */
    private class Person
    {
        public String vname;
        public String mobile;
        public String photo;
        public String email;
        public String userid;
    }
}
