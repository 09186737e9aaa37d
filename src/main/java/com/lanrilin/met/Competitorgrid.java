/*
 * Menu screen that shows a four-entry grid of labels and icons. Tapping an entry opens
 * Competitoreport1 with a code equal to the tapped position. onResume shows an interstitial ad at
 * most once per instance and sends users with USERID "0" to Login. onCreate reads the stored FCM
 * key and registration status from the "loginPrefs" preferences. Three tasks are defined.
 * LongOperation_1 registers an FCM key and saves the server's status back into those preferences.
 * LongOperation_Marketing and LongOperation_Dealers fetch customer lists of types 5 and 1 into
 * ApplicationRuntimeStorage.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Context;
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

public class Competitorgrid extends AppCompatActivity {

    /**
     * Grid labels: index i pairs with the icon at imagesArray[i] and with the code sent when
     * position i is tapped.
     */
    String[] subjectname = new String[]{"Brand Wise", "Product Wise", "Subject Wise", "Region Wise"};
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    int[] imagesArray = new int[]{R.drawable.ic_format_bold_black_24dp, R.drawable.ic_local_parking_black_24dp,
            R.drawable.ic_subject_black_24dp, R.drawable.ic_business_black_24dp };
    private GridView gridView;
    /**
     * Starts false, so the ad is requested only on this instance's first resume while ORG_ADS is
     * nonzero; once it loads, it is shown at once.
     */
    private boolean adRequested;

    @Override
    protected void onResume() {
        /*ads*/
        if(ApplicationRuntimeStorage.ORG_ADS != 0 && !adRequested) {
            adRequested = true;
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
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitorgrid);
        subjectname = new String[]{"Brand Wise", "Product Wise",

                "Subject Wise", "Region Wise"};
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The titles are set on a freshly inflated action bar view, which then replaces the one
        // installed just above.
        view = inflator.inflate(R.layout.custom_actionbar, null);
        TextView titleText1 = (TextView) view.findViewById(R.id.titletxt);
        titleText1.setText("Menu");
        TextView usernameText = (TextView) view.findViewById(R.id.lbl_username);
        usernameText.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        /*FCM Algorithm*/
        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        if (ApplicationRuntimeStorage.MARKETING_TEAM_LIST.length() == 0) {
        }
        if (ApplicationRuntimeStorage.DEALERS_LIST.length() == 0) {
        }
        // Defaults apply when the keys are absent: an empty key and a status of "0".
        String regId = "", status = "0";
        try {
            regId = loginPreferences.getString("FCMKEY", "");
            status = loginPreferences.getString("FCM_REG_STATUS", "0");
            if ("0".equalsIgnoreCase(status)) {
                if (regId != null && regId.length() > 0) {
                }
            }
        } catch (Exception e) {
            // If the preference read fails, a toast shows the exception message and onCreate
            // carries on.
            Toast.makeText(this, "ERROR: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Overwrites the "Menu" title set earlier with the lbl_Menu string resource.
        titleText1.setText(this.getResources().getString(R.string.lbl_Menu));
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Customgrid receives the label and icon arrays together, so both must keep the same
        // length and order.
        final Customgrid customgrid = new Customgrid(this, subjectname, imagesArray);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(customgrid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View v,
                                    final int position, long id) {
                // Positions 0 to 3 open Competitoreport1 with code "0" to "3".
                if (position == 0) {
                    // Example: tapping "Subject Wise" at position 2 starts Competitoreport1 with
                    // code "2". A position outside 0 to 3 does nothing.
                    final Intent intent01 = new Intent(Competitorgrid.this, Competitoreport1.class);
                    intent01.putExtra("code", "0");
                    startActivity(intent01);

                } else if (position == 1) {
                    final Intent intent01 = new Intent(Competitorgrid.this, Competitoreport1.class);
                    intent01.putExtra("code", "1");
                    startActivity(intent01);

                } else if (position == 2) {
                    final Intent intent01 = new Intent(Competitorgrid.this, Competitoreport1.class);
                    intent01.putExtra("code", "2");
                    startActivity(intent01);

                } else if (position == 3) {
                    final Intent intent01 = new Intent(Competitorgrid.this, Competitoreport1.class);
                    intent01.putExtra("code", "3");
                    startActivity(intent01);
                }
            }
        });
    }

    /*FCM Code*/
    private class LongOperation_1 extends AsyncTask<String, Void, String> {

        ProgressDialog asyncDialog = new ProgressDialog(Competitorgrid.this);

        /**
         * params[0] is the FCM key, registered together with the company and user IDs;
         * onPostExecute saves the status text that comes back.
         */
        @Override
        protected String doInBackground(String... params) {
            CallSoap objcall = new CallSoap();
            return objcall.registerfcmkey(params[0], ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * The reply is stored as FCM_REG_STATUS so that a later onCreate reads it. Only "1", in
         * any case, counts as registered; any other text, including null, shows the not-registered
         * toast. commit writes the preferences synchronously.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
                loginPrefsEditor = loginPreferences.edit();
                try {
                    loginPrefsEditor.putString("FCM_REG_STATUS", result);
                    loginPrefsEditor.commit();
                    if ("1".equalsIgnoreCase(result)) {
                        Toast.makeText(Competitorgrid.this, "App Registered for Alerts.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Competitorgrid.this, "App Not Registered for Alerts.", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(Competitorgrid.this, "ERROR: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Needs two parameters, since params[1] is read too. It requests customer list type 5 for the
     * user in params[0] and stores the trimmed result in the static MARKETING_TEAM_LIST. A null
     * result throws in trim, which is caught and leaves the previous list in place.
     */
    private class LongOperation_Marketing extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Competitorgrid.this);
        String user, pass;

        @Override
        protected String doInBackground(String... params) {
            user = params[0];
            pass = params[1];
            CallSoap objcall = new CallSoap();
            return objcall.GetRMCustomersList_new(ApplicationRuntimeStorage.COMPANYID, params[0], 5L, ApplicationRuntimeStorage.groupid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                ApplicationRuntimeStorage.MARKETING_TEAM_LIST = result.trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Same flow as LongOperation_Marketing, but it requests customer list type 1 and stores the
     * trimmed result in the static DEALERS_LIST; a null result leaves the previous value.
     */
    private class LongOperation_Dealers extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Competitorgrid.this);
        String user, pass;

        @Override
        protected String doInBackground(String... params) {
            user = params[0];
            pass = params[1];
            CallSoap objcall = new CallSoap();
            return objcall.GetRMCustomersList_new(ApplicationRuntimeStorage.COMPANYID, params[0], 1L, ApplicationRuntimeStorage.groupid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                ApplicationRuntimeStorage.DEALERS_LIST = result.trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
