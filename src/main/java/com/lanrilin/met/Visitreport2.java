/*
 * Shows a list of visit records fetched from a SOAP service for one user and date range, with a
 * live text filter over the rows. onCreate reads the extras, sets up the custom action bar and the
 * ads, and starts LongOperation_Marketing. That task picks a report call by flag, stores the
 * returned JSON in ApplicationRuntimeStorage.VISIT_REPORT_LIST2, and listViewUpdate parses it into
 * arrayPerson. ListViewAdapter reads only arrayPerson_search, which filter rebuilds from
 * arrayPerson, so every reload of arrayPerson has to be followed by filter. Progress dialogs are
 * tracked in openDialogs so that onDestroy can dismiss any still showing.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Visitreport2 extends AppCompatActivity {
    /**
     * One parsed visit row. Every field keeps the raw JSON string; rating is turned into a number
     * only when the row is drawn.
     */
    private class Person {
        public String vdatestr;
        public String userid, companyid,vname,vaddress,mobile,comment,
                rating,needFollowup,vid;
    }


    /**
     * Filled from the launching Intent's extras. They stay null if the extras are missing, and a
     * null flag throws at flag.equals in doInBackground.
     */
    String userid, todate, fromdate,flag;
    String   username;

    /**
     * The full parsed result of the latest load; filter copies from it and the adapter never reads
     * it directly.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    /**
     * The rows the adapter actually shows, rebuilt by filter on each search change and after each
     * load.
     */
    private ArrayList<Person> arrayPerson_search = new ArrayList<Person>();
    ListViewAdapter listViewAdapter;
    private ListView listView;
    /**
     * Holds every progress dialog currently showing, so onDestroy can dismiss those whose task has
     * not finished.
     */
    private ArrayList<ProgressDialog> openDialogs = new ArrayList<ProgressDialog>();

    EditText inputSearch;
      AdView   mAdView ;
    /**
     * Set when onCreate requests an interstitial, so the onResume that follows it does not request
     * a second one. It is never reset, so each instance requests at most one.
     */
    boolean interstitialRequested = false;
    long ctype=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_report2);
        // If getExtras returns null, the NullPointerException is swallowed and all five fields
        // stay null.
        try {
            Bundle bundle = getIntent().getExtras();
            userid = bundle.getString("code");
            todate = bundle.getString("todate");
            fromdate = bundle.getString("fromdate");
            username = bundle.getString("username");
            flag = bundle.getString("flag");
        } catch (Exception e) {
        }

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        View view = getSupportActionBar().getCustomView();
        // The view fetched on the line above is replaced by a freshly inflated copy, which is
        // filled in and then installed as the custom view.
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView txt_title = (TextView) view.findViewById(R.id.titletxt);
        txt_title.setText("Visit Reports");

        TextView lbl_user = (TextView) view.findViewById(R.id.lbl_username);
        lbl_user.setText(username);

        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);


        // Any nonzero ORG_ADS requests an interstitial, but only ORG_ADS == 1 shows the banner
        // below; with ORG_ADS == 2 the interstitial loads and the banner is hidden.
        if (ApplicationRuntimeStorage.ORG_ADS != 0) {
            interstitialRequested = true;
            InterstitialAd mInterstitialAd;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The interstitial is shown as soon as it finishes loading, on top of this
                    // screen.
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
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
        }

        mAdView= (AdView)findViewById(R.id.adView_grid);


        if (ApplicationRuntimeStorage.ORG_ADS==1) {
            AdRequest adRequest ;
            try{
                adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);}catch(Exception e){e.printStackTrace();}
        }
        else
        { mAdView.setVisibility(View.GONE);}


        listView = (ListView) findViewById(R.id.listview);
        //Fetching data from server
        showListdata();

        // Assigned after the fetch has started. This still works because onPostExecute runs on the
        // main thread and so cannot run before onCreate returns, and listViewUpdate reads
        // inputSearch.
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                String text = inputSearch.getText().toString()
                        .toLowerCase(Locale.getDefault());
                // The adapter exists only after the first load completes, so typing before then
                // changes nothing until listViewUpdate applies the current text.
                if (listViewAdapter != null) {
                    listViewAdapter.filter(text);
                }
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

    @Override
    protected void onResume() {
        if (ApplicationRuntimeStorage.ORG_ADS != 0 && !interstitialRequested) {
            interstitialRequested = true;
            InterstitialAd mInterstitialAd;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            mInterstitialAd = new InterstitialAd(this);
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
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
        }
        // When USERID equals "0", Login is opened and nothing is reloaded. This activity is not
        // finished, so it stays on the back stack.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent intent = new Intent(Visitreport2.this, Login.class);
            startActivity(intent);


        } else {
            // Reloads on every resume, so returning to this screen refreshes the list from the
            // server.
            showListdata();
        }
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps any dialog still open from outliving the activity's window.
        for (ProgressDialog d : openDialogs) {
            d.dismiss();
        }
        openDialogs.clear();
        super.onDestroy();
    }

    private void showListdata() {
        // A new task is created on each call because an AsyncTask instance can run only once. The
        // arguments are passed but doInBackground reads the fields instead.
        new LongOperation_Marketing().execute(userid,todate,fromdate);
    }

    /**
     * Rebuilds the list from the JSON string in ApplicationRuntimeStorage.VISIT_REPORT_LIST2,
     * which onPostExecute has just set.
     */
    private void listViewUpdate() {

        String result=ApplicationRuntimeStorage.VISIT_REPORT_LIST2;
        arrayPerson.clear();
        arrayPerson_search.clear();
        // A new adapter is built on every load. After parsing it shows the rows that match the
        // text still typed in inputSearch.
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);
        try {
            arrayPerson.clear();
            // A failure on any row jumps to the catch before filter runs. If row 2 lacks "vid",
            // rows 0 and 1 stay in arrayPerson, but arrayPerson_search stays empty and no rows
            // appear.
            JSONArray jsnobject = new JSONArray(result);
            for (int i = 0; i < jsnobject.length(); i++) {
                JSONObject jsonObject = jsnobject.getJSONObject(i);
                Person p = new Person();
                p.vdatestr = jsonObject.getString("vdatestr");
                p.userid = jsonObject.getString("userid");
                p.companyid = jsonObject.getString("companyid");
                p.vname = jsonObject.getString("vname");
                p.vaddress = jsonObject.getString("vaddress");
                p.mobile = jsonObject.getString("mobile");
                p.comment = jsonObject.getString("comment");
                p.rating = jsonObject.getString("rating");
                p.needFollowup = jsonObject.getString("needFollowup");
                p.vid = jsonObject.getString("vid");
                arrayPerson.add(p);
            }
            // Applies whatever search text is already typed, so a reload keeps the user's filter.
            listViewAdapter.filter(inputSearch.getText().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs on the failure path too, so the list is redrawn empty rather than left showing
        // stale rows.
        listViewAdapter.notifyDataSetChanged();
    }

    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count comes from the filtered list, so positions here index arrayPerson_search,
            // not arrayPerson.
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
        public View getView(int position, View cnvtView, ViewGroup prnt) {
            Person newPrn = arrayPerson_search.get(position);
            // A fresh row view is inflated on each call; cnvtView is not reused.
            View view = getLayoutInflater().inflate(R.layout.listview_single_item_uivisitreport, null);
            try {
                TextView txt_date = (TextView) view.findViewById(R.id.single_textviewdate);
                txt_date.setText(newPrn.vdatestr);
                TextView txt_name = (TextView) view.findViewById(R.id.single_textviewname);
                txt_name.setText(newPrn.vname);
                TextView txt_mobile= (TextView) view.findViewById(R.id.single_textviewvisitcount);
                txt_mobile.setText(newPrn.mobile);
                TextView txt_comment = (TextView) view.findViewById(R.id.single_textviewcomment);
                txt_comment.setText(newPrn.comment);
                // "4.5" becomes 4.5 stars. A non-numeric rating throws into the empty catch,
                // leaving the stars and follow-up text at their layout defaults while the fields
                // set above it still show.
                double rate=Double.parseDouble(newPrn.rating);
                RatingBar txt_rating = (RatingBar) view.findViewById(R.id.single_textviewpositive);
                txt_rating.setRating((float)rate);
                TextView txt_needfollowup = (TextView) view.findViewById(R.id.single_textviewnegative);
                // Only the exact string "0" shows No; "1", "2" or any other value shows Yes.
                if (newPrn.needFollowup.equals("0"))
                    txt_needfollowup.setText("No");
                else
                    txt_needfollowup.setText("Yes");

            } catch (Exception ex) {
            }
            return view;
        }


        // Filters the list by the search text
        public void filter(String charText) {
            // Lowercased here as well, so callers may pass mixed-case text, as listViewUpdate
            // does.
            charText = charText.toLowerCase(Locale.getDefault());
            arrayPerson_search.clear();
            // Empty text copies every row, so clearing the search box restores the full list.
            if (charText.length() == 0) {
                arrayPerson_search.addAll(arrayPerson);

            } else {
                for (Person wp : arrayPerson) {
                    // Fields are joined with no separator, so a match can span two fields: with
                    // userid "12" and vdatestr "3/4", searching "123" matches. vaddress, rating,
                    // companyid and vid are not searched.
                    String str_merge = wp.userid + wp.vdatestr+wp.vname+wp.mobile+wp.comment
                            +wp.needFollowup;
                    if (str_merge.toLowerCase(Locale.getDefault()).contains(charText)) {
                        arrayPerson_search.add(wp);
                    }

                }

            }
            notifyDataSetChanged();
        }
    }

    /**
     * Fetches one report on a background thread and hands the JSON string to listViewUpdate on the
     * main thread.
     */
    private class LongOperation_Marketing extends AsyncTask<String, String, String> {

        String pass, user;

        /**
         * Each task owns its own dialog, so overlapping loads each show and remove a separate one.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Visitreport2.this);

        @Override
        protected String doInBackground(String... param) {
            CallSoap call = new CallSoap();
            String VISIT_REPORT_LIST1 = null;
            // flag "1" to "5" picks which server report is requested. Any other value leaves the
            // result null, which then fails parsing in listViewUpdate and shows an empty list.
            if (flag.equals("1")){ VISIT_REPORT_LIST1 = call.GetVisitorsCountReport(ApplicationRuntimeStorage.COMPANYID, userid, todate, fromdate,ApplicationRuntimeStorage.groupid);}
            else if (flag.equals("2")){ VISIT_REPORT_LIST1 = call.GetVisitorsFollowUpCountReport(ApplicationRuntimeStorage.COMPANYID, userid, todate, fromdate,ApplicationRuntimeStorage.groupid);}

            else if (flag.equals("3")){ VISIT_REPORT_LIST1 = call.GetVisitorsPositiveCountReport(ApplicationRuntimeStorage.COMPANYID, userid, todate, fromdate,ApplicationRuntimeStorage.groupid);}
            else if (flag.equals("4")){ VISIT_REPORT_LIST1 = call.GetVisitorsNegativeCountReport(ApplicationRuntimeStorage.COMPANYID, userid, todate, fromdate,ApplicationRuntimeStorage.groupid);}

            else if (flag.equals("5")){ VISIT_REPORT_LIST1 = call.GetVisitorsIdealCountReport(ApplicationRuntimeStorage.COMPANYID, userid, todate, fromdate,ApplicationRuntimeStorage.groupid);}

            return VISIT_REPORT_LIST1;
        }

        @Override
        protected void onPostExecute(String result) {
            // Removed before dismissing so that onDestroy does not try to dismiss it a second
            // time.
            openDialogs.remove(asyncDialog);
            asyncDialog.dismiss();
            try {
                // The result goes through shared static storage because listViewUpdate reads it
                // from there rather than taking a parameter.
                ApplicationRuntimeStorage.VISIT_REPORT_LIST2 = result;
                listViewUpdate();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground starts, so the dialog is visible for
            // the whole request.
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            openDialogs.add(asyncDialog);
            super.onPreExecute();
        }

    }


}
