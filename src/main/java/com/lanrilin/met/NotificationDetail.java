/*
 * Shows one notification (title, short detail, full detail and an image) fetched by id from a SOAP
 * service, with optional ads, and saves the shown image to the device gallery on tap. onCreate
 * takes the id from the saved state or the intent, sets up ads, permissions and the action bar,
 * and starts a background fetch whose reply fills the views. onResume sends the user to Login when
 * the shared user id is "0", and may request an interstitial ad. onCreate and onResume share the
 * interstitialRequested flag, so each instance requests at most one interstitial, and
 * onSaveInstanceState keeps the id across recreation.
 */
package com.lanrilin.met;

import Decoder.BASE64Decoder;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationDetail extends AppCompatActivity {


    /**
     * Id of the notification to fetch; stays 0 when the extra is missing or not numeric.
     */
    long imageid=0;

    Drawable drawable;
    /**
     * The image tap handler fills these with the bitmap taken from the view, the media store's
     * string for the saved image and that string parsed as a Uri.
     */
    Bitmap bitmap;
    String ImagePath;
    Uri URI;

    ImageView imgnot;


    AdView mAdView;
    /**
     * Whichever of onCreate or onResume asks for an interstitial first sets this, so the other
     * skips its request.
     */
    boolean interstitialRequested = false;
    @Override
    protected void onResume() {
        // A fresh launch passes through both onCreate and onResume, but only onCreate requests an
        // interstitial; returning from the ad itself does not request another one.
        if(ApplicationRuntimeStorage.ORG_ADS!=0 && !interstitialRequested) {
            interstitialRequested = true;
            // The ads SDK is initialised with the app key before the interstitial is loaded with
            // the unit id from shared storage.
            MobileAds.initialize(this,
                    ApplicationRuntimeStorage.Key);

            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest=new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            // Only onAdLoaded does anything: it shows the ad as soon as it arrives, after checking
            // that it is still loaded.
            mInterstitialAd.setAdListener(new AdListener(){


                @Override
                public void onAdLoaded() {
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
        // This check runs on every resume; Login is started on top, and this activity is not
        // finished, so it stays underneath.
        if(ApplicationRuntimeStorage.USERID.equals("0"))
        {startActivity(new Intent(this, Login.class));
        }
        super.onResume();
       }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificationdetail);
        imgnot=(ImageView) findViewById(R.id.imgnot);


        // Same interstitial setup as in onResume; the flag is set first so the onResume that
        // follows creation does not request a second ad.
        if(ApplicationRuntimeStorage.ORG_ADS!=0) {
            interstitialRequested = true;
            MobileAds.initialize(this,
                    ApplicationRuntimeStorage.Key);

            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest=new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener(){


                @Override
                public void onAdLoaded() {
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

        mAdView = (AdView) findViewById(R.id.adView_grid);
        // The banner appears only when ORG_ADS is exactly 1, while the interstitial needs only a
        // non-zero value, so ORG_ADS = 2 gives an interstitial with the banner hidden.
        if(ApplicationRuntimeStorage.ORG_ADS==1){
         try{
            AdRequest adRequest=new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }}
        else{mAdView.setVisibility(View.GONE);}

        Bundle b1=getIntent().getExtras();
        try {
            // No extras, a missing extra or non-numeric text all throw, and the catch sets the id
            // to 0.
            imageid = savedInstanceState != null ? savedInstanceState.getLong("ImageId") : Long.parseLong(b1.getString("ImageId"));
            Intent tbReg = getIntent();
            // The stored id is blanked on the same intent, which getIntent returns again after
            // recreation, so a recreated screen takes the id from its saved state.
            tbReg.putExtra("ImageId", "");
        }
        catch (Exception e)
        {imageid=0;}


        // Both storage permissions are asked for separately, each under request code 1, every time
        // the screen is created.
        ActivityCompat.requestPermissions(NotificationDetail.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        ActivityCompat.requestPermissions(NotificationDetail.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

        NotificationDetail.this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        NotificationDetail.this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        NotificationDetail.this.getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        NotificationDetail.this.getSupportActionBar().getCustomView();
        View view =  LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView t = (TextView)view.findViewById(R.id.titletxt);
        t.setText("Notification Details");
        // The custom action bar also shows the current user id next to the title.
        TextView t1 = (TextView)view.findViewById(R.id.lbl_username);
        t1.setText(ApplicationRuntimeStorage.USERID);
        NotificationDetail.this.getSupportActionBar().setCustomView(view);
        NotificationDetail.this.getSupportActionBar().setDisplayShowCustomEnabled(true);


        // The details are fetched on a background thread and shown when they arrive.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
        CallSoap soap = new CallSoap();

        // Runs on a worker thread and reads imageid when it runs, after the lookup above has set
        // it.
        return soap.GetNotificationDetails(ApplicationRuntimeStorage.COMPANYID,imageid);
            }

            @Override
            protected void onPostExecute(String ret) {

        try {
            // Every element writes to the same views, so with several elements the last one is
            // what stays on screen, and an empty array leaves the views unchanged. A missing key
            // or bad JSON jumps to the catch, leaving later views as they were.
            JSONArray jArray=new JSONArray(ret);

            for(int i=0;i<jArray.length();i++)
            {
                JSONObject jsonobject=jArray.getJSONObject(i);



                String title=jsonobject.getString("title");
                String sdetail=jsonobject.getString("sdetail");
                String fdetail=jsonobject.getString("fdetail");
                String imageData=jsonobject.getString("ImageData");

                // Image arrives Base64-encoded
                byte[] decodedString=new BASE64Decoder().decodeBuffer(imageData);

                // decodeByteArray returns null when the bytes are not an image, which leaves the
                // image view blank.
                Bitmap decodedByte= BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                ImageView image_not = (ImageView) findViewById(R.id.imgnot);
                image_not.setImageBitmap(decodedByte);


                TextView etxttitle = (TextView) findViewById(R.id.txtnottittle);
                etxttitle.setText(title);
                TextView etxtsdetail = (TextView) findViewById(R.id.txtnotsdetail);
                etxtsdetail.setText(sdetail);
                TextView etxtfdetail = (TextView) findViewById(R.id.txtnotfdetail);
                etxtfdetail.setText(fdetail);



            }

        } catch (Exception e) {
            e.printStackTrace();
        }
            }
        }.execute();








        // Tapping the image saves it to the device gallery
        imgnot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    drawable = NotificationDetail.this.getResources().getDrawable(R.drawable.logo11);
                    // The cast works only when the view holds a BitmapDrawable; with no drawable
                    // or any other kind, the exception is caught and shown as an error toast.
                    bitmap = ((BitmapDrawable) imgnot.getDrawable()).getBitmap();
                    // Each tap adds another copy under the same fixed title and description.
                    // insertImage returns null when storing fails, and parsing that null throws,
                    // so the error toast appears instead of the success toast.
                    ImagePath = MediaStore.Images.Media.insertImage(NotificationDetail.this.getContentResolver(), bitmap, "demo_image", "demo_image");
                    URI = Uri.parse(ImagePath);

                    Toast.makeText(NotificationDetail.this, "Image Saved Successfully", Toast.LENGTH_LONG).show();
                }
                catch (Exception e){
                    Toast.makeText(NotificationDetail.this, "ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        });


    }

    /**
     * The id is saved here because the intent extra was blanked in onCreate, so a recreated screen
     * can only find it in the saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("ImageId", imageid);
    }

}
