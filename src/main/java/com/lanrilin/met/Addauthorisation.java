/*
 * Edits three settings for the group in ApplicationRuntimeStorage.groupid within COMPANYID: an
 * authorisation level chosen in a Spinner, and two on/off values shown by switchpop and switchpob.
 * On each resume where USERID is not "0", three tasks read the current values through CallSoap and
 * set the spinner and the two switches. Submit maps the spinner's label to a level number in strid
 * and runs Spnlongoperation, which saves the level and then starts two tasks that save the switch
 * values. Every task skips its server call when groupid is empty or "0" and shows a "Select Group"
 * toast instead.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Addauthorisation extends AppCompatActivity {
    /**
     * The level code sent on submit. It starts as "0", the code for "Auto", and keeps its previous
     * value when the selected label matches none of the four known labels.
     */
    String strid="0";
    Button btnsubmit;
    String strspndetails;
    Spinner spndetails;
    /**
     * strcode mirrors switchpop and strcode1 mirrors switchpob, each as 1 or 0. setChecked in the
     * read tasks fires the listeners whenever the state changes, so these fields follow loaded
     * values as well as user taps.
     */
    long strcode=0;
    long strcode1=0;
    Switch switchpop,switchpob;
    /**
     * Set by the first ad request and never reset, so an instance requests at most one
     * interstitial over its lifetime.
     */
    boolean interstitialRequested = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Show an interstitial ad as soon as it has loaded, when ads are enabled
        if (ApplicationRuntimeStorage.ORG_ADS!=0 && !interstitialRequested) {
            interstitialRequested = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd=new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener(){
                public void onAdLoaded(){
                    if(mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }
            });

        }
        // When USERID is "0", Login is opened and nothing is loaded. Otherwise the three reads
        // start together, each showing its own dialog.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            startActivity(new Intent(Addauthorisation.this, Login.class));
        } else {
            new Spnlongoperation2().execute();
            new Longoperationorderget().execute();
            new Longoperationpaymentget().execute();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addauthorisation);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();

        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView textView = (TextView) view.findViewById(R.id.titletxt);

        textView.setText("Authorisation");
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        TextView txtlbl= (TextView) view.findViewById(R.id.lbl_username);
        txtlbl.setText(ApplicationRuntimeStorage.USERID);
        switchpop= (Switch) findViewById(R.id.switchpop);
        switchpob= (Switch) findViewById(R.id.switchpob);
        switchpop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == true){
                    strcode=1;
                }
                else
                {
                    strcode=0;
                }
            }
        });
        switchpob.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == true){
                    strcode1=1;
                }
                else
                {
                    strcode1=0;
                }
            }
        });
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        spndetails= (Spinner) findViewById(R.id.spndetails);


        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner's label text decides the code; for example, "Second Level" gives
                // strid "2". The four checks compare against distinct labels, so at most one of
                // them matches.
                strspndetails=spndetails.getSelectedItem().toString();
                if(strspndetails.equals("Auto"))
                {
                    strid="0";
                }
                if(strspndetails.equals("First Level"))
                {
                    strid="1";
                }
                if(strspndetails.equals("Second Level"))
                {
                    strid="2";
                }
                if(strspndetails.equals("Third Level"))
                {
                    strid="3";
                }
                // doInBackground reads the field strid rather than params[0]. Here both hold the
                // same value.
                new Spnlongoperation().execute(strid);
            }
        });
    }
    /**
     * Saves the authorisation level for groupid. When no group is selected it makes no call and
     * returns "".
     */
    private class Spnlongoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Addauthorisation.this);
        @Override
        protected String doInBackground(String... params) {
            CallSoap obj=new CallSoap();
            String id="";
            if("".equals(ApplicationRuntimeStorage.groupid) || "0".equals(ApplicationRuntimeStorage.groupid))
            {
                // A toast needs the main thread, so it is shown from onProgressUpdate.
                publishProgress();
            }
            else {
                id=obj.SetAutherisationLevelSetting(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.groupid,strid);
            }

            return id;
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            Toast.makeText(Addauthorisation.this, "Select Group", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Both switch values are saved from here, so they are only sent after a submit. They
            // start even when no group is selected, and in that case each task shows its own
            // "Select Group" toast.
            asyncDialog.dismiss();
                new Longoperationpayment().execute(strcode + "");
                new Longoperationorder().execute(strcode1 + "");

            // Shows the returned string as is. It is "" when no group was selected.
            Toast.makeText(Addauthorisation.this, result, Toast.LENGTH_SHORT).show();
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
     * Reads the saved level for groupid and moves the spinner to match. It returns "" without a
     * call when no group is selected.
     */
    private class Spnlongoperation2 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Addauthorisation.this);
        @Override
        protected String doInBackground(String... params) {
            CallSoap obj=new CallSoap();
            String id="";
            if("".equals(ApplicationRuntimeStorage.groupid) || "0".equals(ApplicationRuntimeStorage.groupid))
            {
                // A toast needs the main thread, so it is shown from onProgressUpdate.
                publishProgress();
            }
            else {
                id=obj.GetAutherisationLevelSetting(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.groupid);
            }

            return id;
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            Toast.makeText(Addauthorisation.this, "Select Group", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            // A result from "0" (Auto) to "4" selects the spinner position with that number. Any
            // other result leaves the current selection unchanged.
            if(result.equals("0"))
            {
                spndetails.setSelection(0);
            }
            if(result.equals("1"))
            {
                spndetails.setSelection(1);
            }
            if(result.equals("2"))
            {
                spndetails.setSelection(2);
            }
            if(result.equals("3"))
            {
                spndetails.setSelection(3);
            }
            if(result.equals("4"))
            {
                spndetails.setSelection(4);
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
     * Reads the payment setting for groupid into switchpop. A result of "1" checks the switch;
     * anything else, including "" when no group is selected, unchecks it.
     */
    private class Longoperationpaymentget extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Addauthorisation.this);

        @Override
        protected String doInBackground(String... params) {
            String s="";
            CallSoap obj = new CallSoap();
            if("".equals(ApplicationRuntimeStorage.groupid) || "0".equals(ApplicationRuntimeStorage.groupid))
            {
                // A toast needs the main thread, so it is shown from onProgressUpdate.
                publishProgress();
            }
            else {

                s = obj.GetProofOfPaymentSetting(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.groupid);
            }
            return s;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            Toast.makeText(Addauthorisation.this, "Select Group", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();

            if (result.equals("1")) {
                switchpop.setChecked(true);
            }
            else
            {
                switchpop.setChecked(false);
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
     * Saves params[0], which is strcode as "1" or "0", as the payment setting for groupid. The
     * returned string is not used.
     */
    private class Longoperationpayment extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Addauthorisation.this);

        @Override
        protected String doInBackground(String... params) {
            String s="";
            CallSoap obj = new CallSoap();
            if("".equals(ApplicationRuntimeStorage.groupid) || "0".equals(ApplicationRuntimeStorage.groupid))
            {
                // A toast needs the main thread, so it is shown from onProgressUpdate.
                publishProgress();
            }
            else {

                s = obj.SetProofOfPaymentSetting(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.groupid, params[0]);
            }
            return s;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            Toast.makeText(Addauthorisation.this, "Select Group", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();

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
     * Reads the order setting for groupid into switchpob. A result of "1" checks the switch and
     * any other result unchecks it.
     */
    private class Longoperationorderget extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Addauthorisation.this);

        @Override
        protected String doInBackground(String... params) {
            String s="";
            CallSoap obj = new CallSoap();
            if("".equals(ApplicationRuntimeStorage.groupid) || "0".equals(ApplicationRuntimeStorage.groupid))
            {
                // A toast needs the main thread, so it is shown from onProgressUpdate.
                publishProgress();
            }
            else {

                s = obj.GetProofOfOrderSetting(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.groupid);
            }
            return s;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            Toast.makeText(Addauthorisation.this, "Select Group", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();

            if (result.equals("1")) {
                switchpob.setChecked(true);
            }
            else
            {
                switchpob.setChecked(false);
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
     * Saves params[0], which is strcode1 as "1" or "0", as the order setting for groupid.
     */
    private class Longoperationorder extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Addauthorisation.this);

        @Override
        protected String doInBackground(String... params) {
            String s="";
            CallSoap obj = new CallSoap();
            if("".equals(ApplicationRuntimeStorage.groupid) || "0".equals(ApplicationRuntimeStorage.groupid))
            {
                // A toast needs the main thread, so it is shown from onProgressUpdate.
                publishProgress();
            }
            else {

                s = obj.SetProofOfOrderSetting(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.groupid, params[0]);
            }
            return s;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            Toast.makeText(Addauthorisation.this, "Select Group", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Only the dialog is dismissed; the returned string is not used.
            asyncDialog.dismiss();

        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
    }
}
