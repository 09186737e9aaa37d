/*
 * Displays one customer service record that the caller passes as Intent extras, and offers three
 * actions on it. The user can open the dialer for the customer's number, open a messaging app with
 * a renewal reminder prefilled, or send a renewal request through CallSoap and see its reply as a
 * toast. onCreate reads every extra into string fields before the views and button listeners use
 * them, so the listeners work with the values as they stood at creation. onResume sends the user
 * to Login while USERID is "0".
 */
package com.lanrilin.met;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Servicereport2 extends AppCompatActivity {

    TextView txtname;
    TextView txtmobileno;
    TextView txtaddress;
    TextView etxregname;
    TextView txtrgdate;
    TextView txtsupdate;
    TextView txtrgamount;
    TextView txtcharge;
    TextView spnmode;

    TextView spnmodetype;
    TextView txtamcdate;
    TextView txtservicestatus;
    Button btncall;
    Button btnmsg;
    Button btnrenew;

    /**
     * Copied from the Intent extras in onCreate; any key the caller did not supply stays null.
     */
    String id;
    String custname;
    String amcstartdate;
    String validuptodate;
    String servicestatus;
    String userid;
    String servicename;
    String registerdate;
    String installamount;
    String amcamount;
    String servicemode;
    String servicemodetype;
    String mobileno;
    String caddress;

    String serviceid;
    /**
     * Guards the ad request in onResume; onCreate sets it before onResume first runs.
     */
    private boolean adRequested;



    @Override
    protected void onResume() {


        // Ads are requested here only if onCreate has not already requested one for this screen.
        if(ApplicationRuntimeStorage.ORG_ADS != 0 && !adRequested)
        {
            adRequested = true;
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






        // A USERID of "0" starts Login without finishing this screen, so it stays beneath Login on
        // the back stack.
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
        setContentView(R.layout.activity_servicereport2);
        // Set before the first onResume, whatever ORG_ADS holds, so on this instance the ad block
        // in onResume is skipped and only the request made later in onCreate runs.
        adRequested = true;


        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        // The fetched custom view is discarded for a new inflation of the same layout, which gets
        // the title and user id and is then installed.
        View view =getSupportActionBar().getCustomView();
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);


        TextView title=(TextView) view.findViewById(R.id.titletxt);
        TextView txt_username=(TextView) view.findViewById(R.id.lbl_username);

        title.setText("Service Reports");
        txt_username.setText(ApplicationRuntimeStorage.USERID);

        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);



        // When ORG_ADS is non-zero, an interstitial is requested on each creation and shown from
        // onAdLoaded as soon as it loads.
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



        // If the Intent has no extras, getExtras returns null and the first read throws; the empty
        // catch hides it and every field stays null, so the views below show blank text.
        try{
            Bundle extras = getIntent().getExtras();
                // id is read from "serid" and sent separately from the "serviceid" value; both
                // reach RenewCustomerService.
                id=extras.getString("serid");
                custname=  extras.getString("custname");
                amcstartdate=  extras.getString("amcstartdate");
                validuptodate=  extras.getString("validuptodate");
                servicestatus=  extras.getString("servicestatus");
                userid=  extras.getString("userid");
                servicename=  extras.getString("servicename");
                registerdate=  extras.getString("registerdate");
                installamount=  extras.getString("installamount");
                amcamount=  extras.getString("amcamount");
                servicemode=  extras.getString("servicemode");
                servicestatus=  extras.getString("servicestatus");
                servicemodetype=  extras.getString("servicemodetype");
                mobileno=  extras.getString("mobileno");
                caddress=  extras.getString("caddress");
                serviceid=  extras.getString("serviceid");
        }catch (Exception e) {
        }

        etxregname=(TextView)findViewById(R.id.etxregname);
        etxregname.setText(servicename);
        txtrgdate=(TextView)findViewById(R.id.txtrgdate);
        txtrgdate.setText(registerdate);

        txtsupdate=(TextView)findViewById(R.id.txtsupdate);
        txtsupdate.setText(validuptodate);

        txtrgamount=(TextView)findViewById(R.id.txtrgamount);
        txtrgamount.setText(installamount);
        txtcharge=(TextView)findViewById(R.id.txtcharge);
        txtcharge.setText(amcamount);

        spnmode=(TextView)findViewById(R.id.spnmode);
        spnmode.setText(servicemode);

        spnmodetype=(TextView)findViewById(R.id.spnmodetype);
        spnmodetype.setText(servicemodetype);

        txtamcdate=(TextView)findViewById(R.id.txtamcdate);
        txtamcdate.setText(amcstartdate);
        txtservicestatus=(TextView)findViewById(R.id.txtservicestatus);
        txtservicestatus.setText(servicestatus);

        txtmobileno=(TextView)findViewById(R.id.txtmobileno);
        txtmobileno.setText(mobileno);

        txtname=(TextView)findViewById(R.id.txtname);
        txtname.setText(custname);

        txtaddress=(TextView)findViewById(R.id.txtaddress);
        txtaddress.setText(caddress);






        btncall=(Button)findViewById(R.id.btncall);
        btncall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialContactPhone(mobileno);
            }
        });


        btnmsg=(Button)findViewById(R.id.btnmsg);
        btnmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ph =  mobileno;
                // Built at click time from the creation-time fields; Java string concatenation
                // turns any null field into the text "null", so a missing custname puts "null" on
                // the second line.
                String body = "Dear Customer,\n"+ custname  +"\nyour " + servicename +" is ending on " + validuptodate+".Kindly Renew Your Service as soon as possible.\nRegards,\n" + ApplicationRuntimeStorage.ORG_NAME;
                sendSMS(ph,body);
            }
        });

        // Sends the creation-time values of id, userid, serviceid, servicestatus, amcstartdate,
        // validuptodate and amcamount together with COMPANYID; nothing is read back from the
        // views.
        btnrenew=(Button)findViewById(R.id.btnrenew);
        btnrenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallSoap callSoap = new CallSoap();
                String result = "1";
                // Runs synchronously in the click handler, so the UI waits for the reply, which is
                // shown as a toast as returned.
                result = callSoap.RenewCustomerService(id,userid,ApplicationRuntimeStorage.COMPANYID,serviceid,servicestatus,amcstartdate,validuptodate,amcamount);
                Toast.makeText(Servicereport2.this, result, Toast.LENGTH_SHORT).show();
            }
        });





    }



    /**
     * Builds a tel: URI from the raw number and opens the dialer with it filled in; ACTION_DIAL
     * places no call itself, so the user still has to press call.
     */
    private void dialContactPhone(final String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phoneNumber, null)));
    }
    /**
     * If no app handles the smsto: Intent, startActivity throws and the catch shows the exception
     * message as a long toast.
     */
    private void sendSMS(String phoneNumber, String message) {
        try {
            // Opens the messaging app with the text prefilled
            Uri uri = Uri.parse("smsto:" + phoneNumber);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            // sms_body is the extra that messaging apps read as the prefilled text.
            it.putExtra("sms_body", message);
            startActivity(it);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }



}
