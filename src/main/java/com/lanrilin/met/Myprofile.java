/*
 * Shows the signed-in user's profile: name, address, mobile, email, a Base64 photo and the last
 * GPS city and coordinates from shared storage. A background task loads the profile from the
 * server and fills the fields. It runs from onCreate and again from onResume, so returning from
 * the update screen refreshes the data. The update button passes the current field text and the
 * raw photo string to the update screen. Banner and interstitial ads follow ORG_ADS, and
 * interstitialRequested keeps onResume from requesting a second interstitial.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONObject;

public class Myprofile extends AppCompatActivity {
	
	AdView mAdView;
	/**
	 * Set wherever an interstitial is requested, so onResume requests one only if none was
	 * requested yet in this instance.
	 */
	boolean interstitialRequested = false;
	TextView cname;
	/**
	 * Filled from the visible fields when update is tapped. photo is set instead by the profile
	 * load and stays null until a load succeeds.
	 */
	String strcname,strname,straddress,strmobile,stremail,photo;
	TextView name;
	TextView address;
	TextView mobile;
	TextView email;
	ImageView ivImage;
	Button btnSelectPhoto;
	Button btnupdate,btnupdatepass;
	
	
	/**
	 * onResume follows onCreate. On first start, the profile load here runs in addition to the one
	 * in onCreate, and the interstitial is requested in onCreate only. When returning from another
	 * screen or from the ad itself, only the profile load runs, which refreshes the profile after
	 * an update.
	 */
	protected  void  onResume() {
		// onCreate sets the flag whenever ORG_ADS is nonzero, so this branch runs only if ads were
		// off during onCreate and are on by the time of a resume.
		if(ApplicationRuntimeStorage.ORG_ADS !=0 && !interstitialRequested) {
			interstitialRequested = true;

			MobileAds.initialize(this, ApplicationRuntimeStorage.Key);

			final InterstitialAd mInterstitialAd;

			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
			AdRequest adRequest1 = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest1);
			mInterstitialAd.setAdListener(new AdListener() {
				public void onAdLoaded() {
					if (mInterstitialAd.isLoaded())
					{
						mInterstitialAd.show();
					}
				}

				public void onAdClosed()
				{
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdLeftApplication() {
				}

				@Override
				public void onAdOpened() {
				}

			});
		}
   	 if(ApplicationRuntimeStorage.USERID.equals("0")){
        startActivity(new Intent(Myprofile.this, Login.class));
    }else{
    	  new Longoperationloadmyprofile().execute();   
    	
    }
        super.onResume();
    }



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myprofile);
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		 getSupportActionBar().setDisplayShowCustomEnabled(true);

		 getSupportActionBar().setCustomView(R.layout.custom_actionbar);
		 getSupportActionBar().getCustomView();

		 LayoutInflater inflator = (LayoutInflater) this
		 		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View v = inflator.inflate(R.layout.custom_actionbar, null);

		 ((TextView) v.findViewById(R.id.titletxt))
		 		.setText("My Profile");

		 TextView username = (TextView) v.findViewById(R.id.lbl_username);
		 username.setText(ApplicationRuntimeStorage.USERID);

		 getSupportActionBar().setCustomView(v);
		 getSupportActionBar().setDisplayShowCustomEnabled(true);
		 
		 
		 ((TextView)findViewById(R.id.gpscity)).setText(ApplicationRuntimeStorage.GPS_CityName);
			((TextView)findViewById(R.id.gpslo)).setText(""+ApplicationRuntimeStorage.GPS_Longitude);		
			((TextView)findViewById(R.id.gpsLat)).setText(""+ApplicationRuntimeStorage.GPS_Latitude);
			
		 mAdView = (AdView) findViewById(R.id.adView_grid);
			 // The banner needs ORG_ADS to be exactly 1, while the interstitial needs any nonzero
			 // value. With ORG_ADS = 2 the banner is hidden but an interstitial still loads.
			 if (ApplicationRuntimeStorage.ORG_ADS == 1) {
					try {
						AdRequest adRequest = new AdRequest.Builder().build();
						mAdView.loadAd(adRequest);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else
					mAdView.setVisibility(View.GONE);


	        String sValue=ApplicationRuntimeStorage.Key;
	        String sValue1 = ApplicationRuntimeStorage.Key1;
	        if(ApplicationRuntimeStorage.ORG_ADS !=0) {
	            interstitialRequested = true;
	            
	            MobileAds.initialize(this, sValue);
	            
	            final InterstitialAd mInterstitialAd;
	        
	            mInterstitialAd = new InterstitialAd(this);
	            mInterstitialAd.setAdUnitId(sValue1);
	            AdRequest adRequest1 = new AdRequest.Builder().build();
	            mInterstitialAd.loadAd(adRequest1);
	            mInterstitialAd.setAdListener(new AdListener() {
	                public void onAdLoaded() {
	                    if (mInterstitialAd.isLoaded())
	                    {
	                        mInterstitialAd.show();
	                    }
	                }

	                public void onAdClosed()
	                {
	                }

	                @Override
	                public void onAdFailedToLoad(int errorCode) {
	        			}

					@Override
					public void onAdLeftApplication() {
   				}

					@Override
					public void onAdOpened() {
   				}

			});
		}

		cname = (TextView) findViewById(R.id.cname);
		name = (TextView) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);
		mobile = (TextView) findViewById(R.id.mobile);
		email = (TextView) findViewById(R.id.email);
		ivImage = (ImageView) findViewById(R.id.ivImage);
		
		
		// This first load overlaps the one onResume starts right after onCreate. Both fill the
		// same fields, and whichever finishes last sets the values shown.
		new Longoperationloadmyprofile().execute();   

		
		
		btnupdatepass = (Button) findViewById(R.id.btnupdatepass);
		btnupdatepass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Myprofile.this,
						Updatepassword.class);
				startActivity(intent);
				
			}
		});
		
		btnupdate = (Button) findViewById(R.id.btnupdate);
		btnupdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The fields' current text is sent, so edits made on this screen are carried over.
				// If the profile has not loaded yet, photo is sent as null.
				strcname = cname.getText().toString();
				strname = name.getText().toString();
				straddress = address.getText().toString();
				strmobile = mobile.getText().toString();
				stremail = email.getText().toString();
				Intent intent = new Intent(Myprofile.this,
						Myprofileupdate.class);
				intent.putExtra("strcname", strcname);
				intent.putExtra("strname", strname);
				intent.putExtra("straddress", straddress);
				intent.putExtra("strmobile", strmobile);
				intent.putExtra("stremail", stremail);
				intent.putExtra("photo", photo);
				startActivity(intent);
				
			}
		});

	}
	
	
	/**
	 * Fetches the profile for the current company and user, and parses the JSON reply on the UI
	 * thread. The fields are set one key at a time.
	 */
	private class Longoperationloadmyprofile extends AsyncTask<String, Void, String> {
		
		ProgressDialog asyncDialog = new ProgressDialog(Myprofile.this);

		@Override
		protected String doInBackground(String... params) {
			
			String resp = "";
			
			resp = new CallSoap().GetMyProfile(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID);
			
			return resp;

		}

		@Override
		protected void onPostExecute(String result) {
			
			// The dialog is dismissed before parsing, so it closes even when the reply is not
			// valid JSON.
			asyncDialog.dismiss();
			try {
				
				JSONObject jObject=new JSONObject(result);
				
				// getString throws when a key is missing, which skips every later line. A missing
				// "code" therefore leaves all fields unchanged, and a missing "email" leaves only
				// email and the photo as they were.
				String 	LM_CODE = jObject.getString("code");
				String 	LM_EMAIL = jObject.getString("userid");
				String 	LM_CONTACT = jObject.getString("phone");
				String 	LM_FNAME = jObject.getString("name");
				name.setText(LM_FNAME);
				// Both the company-name field and the name field are filled from "name".
				cname.setText(LM_FNAME);
				String 	LM_ADDRESS = jObject.getString("address");
				address.setText(LM_ADDRESS);
				String   LM_MOBILE = jObject.getString("mobile");
				mobile.setText(LM_MOBILE);
				String   LM_EMAIL2 = jObject.getString("email");
				email.setText(LM_EMAIL2);
				photo = jObject.getString("photo");
				
				// Profile photo arrives Base64 encoded
				byte[] result1 = Base64.decode(photo, Base64.DEFAULT);
				
				
				// decodeByteArray returns null if the bytes are not an image, and the image view
				// is then cleared. Invalid Base64 throws and is caught below.
				Bitmap bmp = BitmapFactory.decodeByteArray(result1, 0, result1.length);
				
				ivImage.setImageBitmap(bmp);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			
			// Runs on the UI thread before the background call, so the dialog is showing for the
			// whole fetch.
			asyncDialog.setMessage("Loading...");
			asyncDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

}
