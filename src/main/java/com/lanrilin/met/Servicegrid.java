/*
 * Presents a six-tile menu grid and opens a different activity for each tile, after an optional
 * interstitial ad and a login check. onCreate builds the custom action bar, reads the FCM state
 * from the "loginPrefs" preferences, and binds index-matched label and icon arrays to the grid.
 * onResume sends the user to Login while USERID is "0". Each of the three AsyncTask classes makes
 * one CallSoap request in the background and hands the reply to onPostExecute on the UI thread.
 * Two of them store a trimmed list in ApplicationRuntimeStorage, and the third records the FCM
 * registration result back into the same preferences.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Servicegrid extends AppCompatActivity {

    /**
     * Icons for the grid, matched to subjectname by index; both arrays hold six entries, so each
     * tile gets one icon and one label.
     */
    int[] imagesArray={R.drawable.ic_event_note_black_24dp, R.drawable.ic_work_black_24dp, R.drawable.ic_directions_run_black_24dp,R.drawable.ic_attach_money_black_24dp,R.drawable.ic_account_balance_wallet_black_24dp,R.drawable.ic_track_changes_black_24dp};
    /**
     * These labels are replaced in onCreate before the adapter is built, so the last two tiles
     * read Expences and Competitor Tracker, not Notification and Reports.
     */
    String[] subjectname={"Activity","Task","Visits","Collections","Notification","Reports"};
    private GridView gridView;


    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    /**
     * Stays true for the life of this activity instance once onResume has requested an ad, so
     * later resumes skip the ad block.
     */
    private boolean resumeAdRequested;


    @Override
    protected void onResume() {

        // Ads run only when ORG_ADS is non-zero. An interstitial is built on the first resume only,
        // and onCreate builds one too, so a fresh launch requests two ads.
        if(ApplicationRuntimeStorage.ORG_ADS != 0 && !resumeAdRequested)
        {
        resumeAdRequested = true;
        MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener shows the interstitial as soon as it has loaded; the other callbacks are
        // empty, so a failed load shows nothing and the screen carries on.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.

            }
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
            }
        });

        }


        // A USERID of "0" starts Login; this activity is not finished, so it stays under Login on
        // the back stack and still completes onResume.
        if(ApplicationRuntimeStorage.USERID.equals("0"))
        {
            Intent iUser
                    = new Intent(this,
                    Login.class);
            startActivity(iUser);
        }


        super.onResume();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicegrid);
        getResources().getString(R.string.menu_add_sale);
        subjectname = new String[]{"Activity","Task","Visits","Collections","Expences","Competitor Tracker"};



        // Unlike onResume, this block has no flag and runs each time the activity is created.
        if(ApplicationRuntimeStorage.ORG_ADS != 0)
        {
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.

                }
                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                }
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                }
            });


        }





        /** Initial ActionBar */
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view =getSupportActionBar().getCustomView();
        // The view fetched above is replaced by a fresh inflation of the same layout; the labels
        // are filled on this copy, which is then set as the custom view.
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView title=(TextView) view.findViewById(R.id.titletxt);
        title.setText("Menu");
        TextView txt_username=(TextView) view.findViewById(R.id.lbl_username);
        txt_username.setText(ApplicationRuntimeStorage.USERID);

        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // Same preferences file that LongOperation_1 writes FCM_REG_STATUS into after
        // registration.
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);



        int MARTKTLEN = 0;
        int DELRLEN = 0;
        MARTKTLEN = ApplicationRuntimeStorage.MARKETING_TEAM_LIST.length();
        DELRLEN = ApplicationRuntimeStorage.DEALERS_LIST.length();


        // Reads the stored FCM token and registration status; a status that was never saved reads
        // as "0", and any exception here is shown as an "ERROR: " toast instead of stopping
        // onCreate.
        try
        {
            String tokenkey = loginPreferences.getString("FCMKEY", "");
            String reg_status = loginPreferences.getString("FCM_REG_STATUS", "0");

            if (("0".equalsIgnoreCase(reg_status)) && (tokenkey != null)  )
            {
                tokenkey.length();
            }
        }
        catch(Exception e)
        {
            Toast.makeText(this, "ERROR: "+  e.getMessage() , Toast.LENGTH_SHORT).show();
        }

        // Overrides the "Menu" text set earlier with the string resource, so the resource value is
        // what the title finally shows.
        title.setText(getResources().getString(R.string.lbl_Menu));
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);


        // Built after subjectname is replaced, so the adapter receives the six current labels and
        // the six icons.
        Customgrid customgrid=new Customgrid(Servicegrid.this,subjectname,imagesArray);
        gridView=(GridView)findViewById(R.id.gridView);
        gridView.setAdapter(customgrid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // Positions follow subjectname: 0 Activity, 1 Task, 2 Visits, 3 Collections, 4
                // Expences, 5 Competitor Tracker. Any other position does nothing.
                if(position==0)
                {
                    Intent istart = new Intent(Servicegrid.this, Listofsalesactivities.class);
                    // Listofsalesactivities opens with empty dealer and mobile filters and a
                    // display name of USERID, a space, and CUST_NAME; for example USERID "E12" and
                    // CUST_NAME "East" give "E12 East".
                    istart.putExtra("dealercode", "");
                    istart.putExtra("mobileno", "");
                    istart.putExtra("udislayname", ApplicationRuntimeStorage.USERID + " " + ApplicationRuntimeStorage.CUST_NAME);
                    startActivity(istart);
                }
                else if(position==1)
                {
                    Intent i = new Intent(Servicegrid.this, Tasklist.class);
                    startActivity(i);
                }

                else if(position==2)
                {
                    Intent istockbudgetlist = new Intent(Servicegrid.this, Listofvisits.class);
                    startActivity(istockbudgetlist);
                }
                else if(position==3)
                {
                    Intent istockbudgetlist = new Intent(Servicegrid.this, Listofcollection.class);
                    startActivity(istockbudgetlist);
                }
                else if(position==4)
                {
                    Intent istockbudgetlist = new Intent(Servicegrid.this, AddExpencelist.class);
                    startActivity(istockbudgetlist);
                }
                else if(position==5)
                {
                    Intent iusers = new Intent(Servicegrid.this, Listofcompetitors.class);
                    startActivity(iusers);
                }

            }
        });

    }




    /**
     * Fetches a list through CallSoap off the UI thread and stores it in
     * ApplicationRuntimeStorage.MARKETING_TEAM_LIST. execute needs at least two strings, since
     * params[1] is read, but only params[0] is sent.
     */
    private class LongOperation_Marketing extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Servicegrid.this);
        String user, pass;
        @Override
        protected String doInBackground(String... params) {



            user = params[0];

            pass = params[1];

            CallSoap callSoap = new CallSoap();
            String  retA = "";

            // Asks for list selector 5, where LongOperation_Dealers asks for 1; the company and
            // group come from ApplicationRuntimeStorage, not from params.
            retA = callSoap.GetRMCustomersList_new(ApplicationRuntimeStorage.COMPANYID, params[0], 5,ApplicationRuntimeStorage.groupid);

            return retA;

        }


        @Override
        protected void onPostExecute(String result) {

            try {
                // Runs on the UI thread. A null result makes trim throw; the catch prints the
                // trace and the stored list keeps its previous value.
                ApplicationRuntimeStorage.MARKETING_TEAM_LIST = result.trim();


            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


    /**
     * Same flow as LongOperation_Marketing, but the reply goes to
     * ApplicationRuntimeStorage.DEALERS_LIST; execute again needs two params.
     */
    private class LongOperation_Dealers extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Servicegrid.this);
        String user, pass;
        @Override
        protected String doInBackground(String... params) {



            user = params[0];

            pass = params[1];

            CallSoap callSoap = new CallSoap();
            String  retA = "";

            retA = callSoap.GetRMCustomersList_new(ApplicationRuntimeStorage.COMPANYID, params[0], 1,ApplicationRuntimeStorage.groupid);

            return retA;

        }


        @Override
        protected void onPostExecute(String result) {

            try {
                // As in LongOperation_Marketing, a null reply is caught and leaves DEALERS_LIST
                // unchanged.
                ApplicationRuntimeStorage.DEALERS_LIST = result.trim();


            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


    /**
     * Registers the FCM key passed as params[0] for the current company and user, then records the
     * server reply locally.
     */
    private class LongOperation_1 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Servicegrid.this);

        @Override
        protected String doInBackground(String... params) {



            CallSoap callSoap = new CallSoap();
            String  retA = "";

            // The reply string is returned as is; onPostExecute treats only "1", compared ignoring
            // case, as success.
            retA = callSoap.registerfcmkey(params[0], ApplicationRuntimeStorage.COMPANYID , ApplicationRuntimeStorage.USERID);

            return retA;

        }




        @Override
        protected void onPostExecute(String result) {

            try {



                loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);

                loginPrefsEditor = loginPreferences.edit();
                try
                {

                    // Any reply is stored, not just success, so a later onCreate reads this value
                    // as FCM_REG_STATUS; commit writes synchronously before the toast is shown.
                    loginPrefsEditor.putString("FCM_REG_STATUS", result );
                    loginPrefsEditor.commit();


                    String rt = result;

                    // For example "1" shows the registered toast, while "0", an error text or a
                    // null reply shows the not-registered toast.
                    if("1".equalsIgnoreCase(rt) )
                    {
                        Toast toast = null;
                        toast = Toast.makeText(Servicegrid.this, "App Registered for Alerts.", Toast.LENGTH_SHORT);
                        toast.show();

                    }
                    else
                    {
                        Toast toast = null;
                        toast = Toast.makeText(Servicegrid.this, "App Not Registered for Alerts.", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                }
                catch(Exception e)
                {
                    Toast.makeText(Servicegrid.this, "ERROR: "+  e.getMessage() , Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {

                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }



}
