/*
 * Lets the user type a category name and saves it for COMPANYID through CallSoap.SaveExpenseType
 * on a background task. The returned string is then shown in an alert. Empty input is refused with
 * a toast before any call is made. onResume requests at most one interstitial per activity
 * instance and opens Login when USERID is "0".
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Addcategory extends AppCompatActivity {

    Button btnsubmit;

    String strdetails;
    EditText txtdetails;
    /**
     * Set by the first ad request and never cleared, so later resumes of the same instance do not
     * request another ad.
     */
    boolean adRequested;
    @Override
    protected void onResume() {
        super.onResume();
        // Show an interstitial ad as soon as it has loaded, when ads are enabled
        if (ApplicationRuntimeStorage.ORG_ADS!=0 && !adRequested) {
            adRequested = true;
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
        // This screen loads no data on resume; the only action here is the Login redirect.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            startActivity(new Intent(Addcategory.this, Login.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcategory);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();

        // The fetched custom view is replaced by a fresh inflation, which gets the title and user
        // label and is then installed.
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView textView = (TextView) view.findViewById(R.id.titletxt);

        textView.setText("Add Category");
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        TextView txtlbl= (TextView) view.findViewById(R.id.lbl_username);
        txtlbl.setText(ApplicationRuntimeStorage.USERID);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        txtdetails=(EditText)findViewById(R.id.txtdetails);



        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strdetails=txtdetails.getText().toString();
                // Only an exactly empty string is refused. Text made only of spaces is still sent.
                if(!strdetails.equals("")) {
                    new Spnlongoperation().execute(strdetails);
                }
                else
                {
                    Toast.makeText(Addcategory.this, "Enter Category", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * Runs the save off the main thread. doInBackground passes params[0] and COMPANYID, and
     * onPostExecute shows whatever string the call returns.
     */
    private class Spnlongoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Addcategory.this);
        @Override
        protected String doInBackground(String... params) {
            CallSoap obj=new CallSoap();

            String id=obj.SaveExpenseType(params[0], ApplicationRuntimeStorage.COMPANYID);

            return id;
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            AlertDialog.Builder builder = null;
            try {
                // The reply is shown in a non-cancelable dialog that only "ok" closes. Any
                // exception while building or showing the dialog is swallowed, so onPostExecute
                // still completes.
                builder = new AlertDialog.Builder(Addcategory.this);
                builder.setMessage(result);
                builder.setCancelable(false);
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
                builder.show();
            }
            catch (Exception ex)
            {

            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown before the background call starts and dismissed first thing in
            // onPostExecute.
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
    }
}
