/*
 * Shows competitor-tracking report rows for a date range and four selection values passed in the
 * launching intent, with two toggle buttons choosing a flag of "0" or "1" that is sent with each
 * query. Every resume by a logged-in user, and every button press, starts LongOperation_clist1.
 * That task calls GetCompTrackingBrandListReport off the main thread, parses the returned JSON
 * array into Person objects in arrayproduct, and tells ListViewAdapter to redraw. openDialogs
 * holds the progress dialogs of running tasks so that onDestroy can dismiss any that are still
 * open.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Competitoreport2 extends AppCompatActivity {

    Button btnneg, btnpos;
    /**
     * These values come from the intent extras and are sent unchanged with every request; the "0"
     * defaults only remain when no extras Bundle arrives at all, because a missing key makes
     * getString return null.
     */
    String startdate, enddate;
    String strspn1 = "0", strspn2 = "0", strspn3 = "0", strspn4 = "0";
    /**
     * Toggle colours: the chosen button gets a pink background with white text, and the other gets
     * gray with black text.
     */
    final int pink = Color.parseColor("#CD1D5E");
    final int white = Color.parseColor("#ffffff");
    final int black = Color.parseColor("#000000");
    final int gray = Color.parseColor("#eeeeee");
    /**
     * Last argument of the report request: "1" after btnpos and "0" after btnneg. It starts at "1"
     * and is kept, so each resume reloads with the last choice.
     */
    String flag = "1";
    /**
     * Keeps the interstitial ad from being built more than once per activity instance, however
     * often onResume runs.
     */
    private boolean adRequested = false;
    /**
     * Each task adds its dialog here on start and removes it on finish, so the list holds only
     * dialogs of tasks still running.
     */
    private final ArrayList<ProgressDialog> openDialogs = new ArrayList<ProgressDialog>();
    ListView listview;
    ListViewAdapter listViewAdapter;
    /**
     * Rows of the current report; each finished task replaces them, and ListViewAdapter reads
     * them.
     */
    private ArrayList<Competitoreport2.Person> arrayproduct = new ArrayList<Competitoreport2.Person>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitoreport2);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();
		/*Change Action Bar Text*/
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The titles are set on a freshly inflated action bar view, which then replaces the custom
        // view installed just above.
        view = inflator.inflate(R.layout.custom_actionbar, null);
        TextView titleText = (TextView) view.findViewById(R.id.titletxt);
        titleText.setText("Competitor Tracker Report");
        titleText = (TextView) view.findViewById(R.id.lbl_username);
        titleText.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        try {
            // Without extras, data is null and the exception is swallowed, which leaves every
            // field at its default.
            Bundle data = getIntent().getExtras();
            this.startdate = data.getString("startdate");
            this.enddate = data.getString("enddate");
            this.strspn1 = data.getString("strspn1");
            this.strspn2 = data.getString("strspn2");
            this.strspn3 = data.getString("strspn3");
            this.strspn4 = data.getString("strspn4");


        } catch (Exception e) {

        }
        listview = (ListView) findViewById(R.id.listview);
        btnneg = (Button) findViewById(R.id.btnneg);
        btnpos = (Button) findViewById(R.id.btnpos);
        // The task started here can run alongside earlier ones; each one clears and refills the
        // list, so whichever finishes last decides what is shown.
        btnneg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnneg.setBackgroundColor(pink);
                btnpos.setBackgroundColor(gray);
                btnneg.setTextColor(white);
                btnpos.setTextColor(black);
                flag = "0";
                new Competitoreport2.LongOperation_clist1().execute(flag);


            }
        });

        btnpos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "1";
                btnpos.setBackgroundColor(pink);
                btnneg.setBackgroundColor(gray);
                btnpos.setTextColor(white);
                btnneg.setTextColor(black);
                new Competitoreport2.LongOperation_clist1().execute(flag);
            }
        });

        // The adapter is attached while arrayproduct is still empty; rows appear once a task
        // completes.
        listViewAdapter = new Competitoreport2.ListViewAdapter();
        listview.setAdapter(listViewAdapter);
    }

    @Override
    protected void onResume() {
        /*ads*/
        if(ApplicationRuntimeStorage.ORG_ADS != 0 && !adRequested) {
            adRequested = true;
            // Ads run only when ORG_ADS is nonzero. An interstitial is built on the first resume
            // only and shown as soon as it loads.
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                }
            });
        }
        /*ads*/
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            final Intent intent = new Intent(this, Login.class);
            startActivity(intent);
        } else {
            new Competitoreport2.LongOperation_clist1().execute(flag);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissing dialogs that are still showing before the activity goes away keeps their
        // windows from leaking.
        for (ProgressDialog dialog : openDialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        openDialogs.clear();
        super.onDestroy();
    }

    /**
     * params[0] is the flag. The SOAP call runs on a background thread, and its JSON text is
     * parsed on the main thread in onPostExecute.
     */
    private class LongOperation_clist1 extends AsyncTask<String, Void, String> {
        /**
         * Created along with the task, so the dialog belongs to this activity instance.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Competitoreport2.this);


        @Override
        protected String doInBackground(String... params) {
            CallSoap objcall = new CallSoap();
            // The selection values are passed in the order strspn3, strspn2, strspn4, strspn1;
            // keep that order when changing either side of the call.
            return objcall.GetCompTrackingBrandListReport(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, startdate, enddate, strspn3, strspn2, strspn4, strspn1, params[0]);

        }
        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            openDialogs.add(asyncDialog);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Removed from tracking first so onDestroy will not touch it again; the dismiss is
            // wrapped so that a failure there does not stop the list update.
            openDialogs.remove(asyncDialog);
            try {
                asyncDialog.dismiss();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            try {
                listViewAdapter.notifyDataSetChanged();
                // Clearing and refilling happen on the main thread. Example: a result of one
                // object with all seven keys yields one Person. A missing key makes getString
                // throw, which keeps the rows parsed before it and drops that one and the rest.
                // Text that is not a JSON array leaves the list empty.
                arrayproduct.clear();
                final JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    final Competitoreport2.Person objProduct = new Competitoreport2.Person();
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    objProduct.comment = jsonObject.getString("comment");
                    objProduct.brandname = jsonObject.getString("brandname");
                    objProduct.productname = jsonObject.getString("productname");
                    objProduct.regionname = jsonObject.getString("regionname");
                    objProduct.subjectname = jsonObject.getString("subjectname");
                    objProduct.cdate = jsonObject.getString("cdate");
                    objProduct.name = jsonObject.getString("name");
                    arrayproduct.add(objProduct);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
            // Runs even after a parse failure, so the view always matches whatever arrayproduct
            // now holds.
            listViewAdapter.notifyDataSetChanged();
        }
    }

    /*list view code*/
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayproduct.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayproduct.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final Competitoreport2.Person objPerson = (Competitoreport2.Person) arrayproduct.get(position);
            // A new row is inflated on every call rather than reusing convertView. Text views 1 to
            // 7 show cdate, brandname, productname, subjectname, regionname, comment and name, in
            // that order.
            convertView = getLayoutInflater().inflate(R.layout.listview_single_item_uibrtandreplist2, null);
            TextView textViewName;
            try {
                textViewName = (TextView) convertView.findViewById(R.id.single_textviewname1);
                textViewName.setText(objPerson.cdate);

                textViewName = (TextView) convertView.findViewById(R.id.single_textviewname2);
                textViewName.setText(objPerson.brandname);

                textViewName = (TextView) convertView.findViewById(R.id.single_textviewname3);
                textViewName.setText(objPerson.productname);

                textViewName = (TextView) convertView.findViewById(R.id.single_textviewname4);
                textViewName.setText(objPerson.subjectname);

                textViewName = (TextView) convertView.findViewById(R.id.single_textviewname5);
                textViewName.setText(objPerson.regionname);

                textViewName = (TextView) convertView.findViewById(R.id.single_textviewname6);
                textViewName.setText(objPerson.comment);

                textViewName = (TextView) convertView.findViewById(R.id.single_textviewname7);
                textViewName.setText(objPerson.name);
            } catch (Exception e) {
            }
            // If the layout lacks one of the ids, the exception is swallowed and the row keeps
            // only the fields set before it.
            return convertView;
        }
    }

    /**
     * One report row; each field holds the string under the JSON key of the same name.
     */
    private class Person {
        public String cdate;
        public String comment;
        public String brandname;
        public String productname;
        public String regionname;
        public String subjectname;
        public String name;
    }
}
