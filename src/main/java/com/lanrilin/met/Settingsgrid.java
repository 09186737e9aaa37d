/*
 * Shows a two-tile settings grid whose first tile opens Listofcustomers and second opens
 * Addauthorisation. onCreate builds the custom action bar, may request an interstitial ad, then
 * binds index-matched labels and icons to the grid. onResume sends the user to Login while USERID
 * is "0".
 */
package com.lanrilin.met;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Settingsgrid extends AppCompatActivity {

    /**
     * Two icons, matching by index the two labels that onCreate installs.
     */
    int[] imagesArray={R.drawable.ic_settings_black_24dp, R.drawable.ic_settings_black_24dp};
    /**
     * Replaced in onCreate by a two-entry array before the adapter is built, so only "Customer
     * Master" and "Authorization" appear.
     */
    String[] subjectname={"Customer Master","Authorisation","Customer","Customer","Customer","Customer","Customer","Customer"};
    private GridView gridView;

    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;

    @Override
    protected void onResume() {

        // A USERID of "0" starts Login without finishing this grid, which stays beneath it on the
        // back stack.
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
        setContentView(R.layout.activity_settingsgrid);


        /** Initial ActionBar */
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        View view =getSupportActionBar().getCustomView();
        // The fetched view is replaced by a fresh inflation of the same layout, which is filled
        // and then installed.
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);

        TextView title=(TextView) view.findViewById(R.id.titletxt);
        title.setText("Settings Grid");
        TextView txt_username=(TextView) view.findViewById(R.id.lbl_username);
        txt_username.setText(ApplicationRuntimeStorage.USERID);

        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);





        // No flag guards this request and onResume makes none, so an interstitial is requested
        // once per creation when ORG_ADS is non-zero and shown as soon as it loads.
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


        subjectname = new String[]{"Customer Master","Authorization"};


        Customgrid customgrid=new Customgrid(Settingsgrid.this,subjectname,imagesArray);
        gridView=(GridView)findViewById(R.id.gridView);
        gridView.setAdapter(customgrid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // Positions 0 and 1 match the two labels; any other position does nothing.
                if(position==0)
                {
                    Intent iusers = new Intent(Settingsgrid.this, Listofcustomers.class);
                    startActivity(iusers);

                }
                else if(position==1)
                {
                    Intent iusers = new Intent(Settingsgrid.this, Addauthorisation.class);
                    startActivity(iusers);
                }


            }
        });


    }







}
