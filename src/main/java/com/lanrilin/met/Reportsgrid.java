/*
 * Presents a grid of report types and opens the matching report screen when a tile is tapped. On
 * every resume it starts the login screen if the stored user id is "0". onCreate sets up the
 * custom action bar and, when ads are enabled in runtime storage, loads an interstitial ad and
 * shows it as soon as it has loaded. The tile labels and the icons in imagesArray are paired by
 * index in Customgrid. The tap handler maps the same indexes to activities, so the three must stay
 * in the same order.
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

public class Reportsgrid extends AppCompatActivity {
    private GridView gridView;
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    // Keep all Images in array
    int[] imagesArray = {R.drawable.ic_event_note_black_24dp,R.drawable.ic_work_black_24dp,R.drawable.ic_directions_run_black_24dp,R.drawable.ic_attach_money_black_24dp,
            R.drawable.ic_account_balance_wallet_black_24dp,R.drawable.ic_track_changes_black_24dp, R.drawable.ic_add_shopping_cart_black_24dp,
            R.drawable.ic_edit_black_24dp,R.drawable.ic_business_black_24dp,R.drawable.ic_location1_on_black_24dp,R.drawable.ic_compare_arrows_black_24dp};
    /**
     * This initial nine-label array is replaced in onCreate before the adapter is built, so it
     * never reaches the grid.
     */
    String [] subjectname={"Activity","Task","Visits","Collections","Expences", "Competitor Tracker","Order","Billing","CheckIN/OUT"};

    @Override
    protected void onResume() {
        // The login screen is started on top of this one, and this activity stays on the back
        // stack.
        if(ApplicationRuntimeStorage.USERID.equals("0")){
            Intent ActMain=new Intent(this,Login.class);
            startActivity(ActMain);
        }

        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportsgrid);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();
        LayoutInflater mInflater = LayoutInflater.from(this);
        // A separately inflated action bar view is filled with the title and user id and replaces
        // the layout set just above.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.titletxt);
        mTitleTextView.setText("Reports");
        TextView ux=(TextView)mCustomView.findViewById(R.id.lbl_username);
        ux.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // The ad block runs only when ORG_ADS is non-zero; otherwise the grid appears with no ad
        // calls.
        if(ApplicationRuntimeStorage.ORG_ADS!= 0 ){


            // The SDK is initialized with one stored key, and the interstitial's unit id comes
            // from a second one.
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd;
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLoaded() {
                    // The ad is shown as soon as it finishes loading, so it can appear over the
                    // grid at any moment after the screen opens.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                }
            });
        }
        // The eleven labels line up with the eleven drawables in imagesArray and with positions 0
        // to 10 in the tap handler; for example, index 9, "Report", has the compare-arrows icon
        // and opens Reportcard.
        subjectname = new String[]{"Activity","Task","Visits","Collections","Expences", "Competitor Tracker","Order","Billing","Service","Report","CheckIN/OUT"};

        final Customgrid adapter = new Customgrid(Reportsgrid.this, subjectname,imagesArray);

        gridView = (GridView) findViewById(R.id.gridView);


        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {


                // The tap position is the index into subjectname, so adding or reordering a tile
                // means changing this chain as well.
                if(position==0) {
                    Intent ActMain = new Intent(Reportsgrid.this, Activityreport1.class);
                    startActivity(ActMain);
                }
                else if(position==1) {
                    Intent ActMain = new Intent(Reportsgrid.this, Taskactivity1.class);
                    startActivity(ActMain);

                }
                else if(position==2) {
                    Intent ActMain1 = new Intent(Reportsgrid.this, Visitreport1.class);
                    startActivity(ActMain1);
                }
                else if(position==3)
                {
                    Intent ActMain1 = new Intent(Reportsgrid.this, Collectionreport1.class);
                    startActivity(ActMain1);
                }
                else if(position==4)
                {

                    Intent ActMain1 = new Intent(Reportsgrid.this, Expencereports1.class);
                    startActivity(ActMain1);
                }
                else if(position==5)
                {
                    Intent ActMain1 = new Intent(Reportsgrid.this, Competitoreport1.class);
                    startActivity(ActMain1);
                }
                else if(position==6)
                {

                    Intent ActMain1 = new Intent(Reportsgrid.this, Orderreport1.class);
                    startActivity(ActMain1);
                }
                else if(position==7)
                {
                    Intent ActMain1 = new Intent(Reportsgrid.this, Billingreport1.class);
                    startActivity(ActMain1);
                }
                else if(position==8)
                {
                    Intent ActMain1 = new Intent(Reportsgrid.this, Servicereport1.class);
                    startActivity(ActMain1);
                }
                else if(position==9)
                {
                    Intent ActMain1 = new Intent(Reportsgrid.this, Reportcard.class);
                    startActivity(ActMain1);
                }
                else if(position==10)
                {
                    // Position 10 is the last tile, "CheckIN/OUT"; any other position opens
                    // nothing.
                    Intent ActMain1 = new Intent(Reportsgrid.this, Listofcheckreport.class);
                    startActivity(ActMain1);
                }
            }
        });
    }
}
