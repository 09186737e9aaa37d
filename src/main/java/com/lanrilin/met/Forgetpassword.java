/*
 * Screen where a user asks for a forgotten password, either by email or by user id. A radio group
 * sets strflag and the field label. The button reads the single text field and sends it through
 * CallSoap.ForgotPassword in the slot that matches strflag, with the other slot empty, then shows
 * the server's reply as a toast. strflag is shared state: the radio listener writes it and the
 * click listener reads it, so the mode in force is whichever radio was checked last, and email
 * ("1") before any change. When ORG_ADS is nonzero, onResume also loads one interstitial ad and
 * shows it as soon as it loads.
 */
package com.lanrilin.met;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Forgetpassword extends AppCompatActivity {
    EditText etxname;
    RadioGroup idgrpctype;
    Button btngetpassword;
    /**
     * Mode flag passed to ForgotPassword as its third argument; only "1" and "0" are ever assigned
     * to it.
     */
    String strflag = "1";
    String stretxname;
    String stremail;
    String struserid;
    TextView txtname;
    /**
     * Held on the instance, so a recreated activity starts at false again and requests a fresh ad.
     */
    boolean interstitialRequested = false;

    @Override
    protected void onResume() {
        // Ads appear only when ORG_ADS is nonzero; an interstitial is requested on the first
        // resume only, and returning from the ad itself does not request another one.
        if (ApplicationRuntimeStorage.ORG_ADS != 0 && !interstitialRequested) {
            interstitialRequested = true;
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd=new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest=new AdRequest.Builder().build();

            mInterstitialAd.loadAd(adRequest);
            // The ad shows itself from onAdLoaded, so nothing else needs to call show; the other
            // callbacks are empty, so a failed load is ignored and is not retried.
            mInterstitialAd.setAdListener(new AdListener(){

                @Override
                public void onAdLoaded() {
                    if(mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {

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
        super.onResume();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();
        // A fresh copy of the custom bar layout is inflated, given the title and installed at the
        // later setCustomView call, replacing the one set just above.
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView textviewtitle = (TextView) view.findViewById(R.id.titletxt);
        textviewtitle.setText("Forgot Password");
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        txtname=(TextView)findViewById(R.id.txtname);
        etxname=(EditText)findViewById(R.id.etxname);
        idgrpctype = (RadioGroup) findViewById(R.id.grpctype);
        idgrpctype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The checked view's position among the group's children decides the mode: index 0
                // is email, and any other index is user id.
                View office = idgrpctype.findViewById(checkedId);
                int index = idgrpctype.indexOfChild(office);
                if (index == 0) {
                    strflag = "1";
                    txtname.setText("Email");
                    // Switching mode overwrites the field with "0", so the field is not empty
                    // right after a switch and passes the empty check in the click listener.
                    etxname.setText("0");
                } else {
                    strflag = "0";
                    txtname.setText("Userid");
                    etxname.setText("0");

                }
            }
        });
        btngetpassword=(Button)findViewById(R.id.btngetpassword);
        btngetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stretxname = etxname.getText().toString();

                // Only an exactly empty string is refused; whitespace-only input goes on to the
                // server.
                if (stretxname.equals("")) {
                    Toast.makeText(Forgetpassword.this, "Please Enter Data", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The two ifs cannot both run because strflag holds either "1" or "0"; each
                    // puts the typed text in one argument slot and "" in the other.
                    if (strflag.equals("1")) {
                        stremail = etxname.getText().toString();
                        struserid = "";
                        try {
                            CallSoap callSoap = new CallSoap();
                            String ret = "";
                            // The returned string is shown as it is, whether it reports success or
                            // failure; only a thrown exception produces the "ERROR :" toast.
                            ret = callSoap.ForgotPassword(struserid, stremail, strflag);
                            Toast.makeText(Forgetpassword.this, ret, Toast.LENGTH_SHORT)
                                    .show();
                        } catch (Exception e) {
                            Toast.makeText(Forgetpassword.this,
                                    "ERROR :" + e.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    if (strflag.equals("0")) {
                        struserid = etxname.getText().toString();
                        stremail = "";
                        CallSoap callSoap = new CallSoap();
                        try {
                            String ret = "";
                            ret = callSoap.ForgotPassword(struserid, stremail,
                                    strflag);
                            Toast.makeText(Forgetpassword.this, ret, Toast.LENGTH_SHORT)
                                    .show();
                        } catch (Exception e) {
                            Toast.makeText(Forgetpassword.this,
                                    "ERROR :" + e.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                }
            }

        });



    }
}
