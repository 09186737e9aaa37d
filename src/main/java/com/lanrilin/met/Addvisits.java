/*
 * Collects one field visit on a form and stores it as a row through
 * DatabaseHelpervisit.insertData. onCreate reads optional intent extras that prefill the form from
 * an earlier visit, and loads cached lookup JSON from the "loginPrefs" preferences into
 * ApplicationRuntimeStorage. It then starts background tasks that fill the route, visitor-type and
 * counter spinners, calling CallSoap only when a cached string is empty and writing the reply back
 * to the cache. A photo from the camera or gallery is shrunk, JPEG-compressed and kept as Base64
 * in encoded until save. The save button validates four text fields, gathers spinner selections,
 * date, GPS values and ids, inserts the row and closes the screen on success.
 */
package com.lanrilin.met;

import static com.lanrilin.met.ApplicationRuntimeStorage.AREA_JSON;
import static com.lanrilin.met.ApplicationRuntimeStorage.COMPANYID;
import static com.lanrilin.met.ApplicationRuntimeStorage.REGION_JSON;
import static com.lanrilin.met.ApplicationRuntimeStorage.TALUKA_JSON;
import static com.lanrilin.met.ApplicationRuntimeStorage.USERID;
import static com.lanrilin.met.ApplicationRuntimeStorage.VISIT_COMMENTS_JSON;
import static com.lanrilin.met.ApplicationRuntimeStorage.VISIT_TYPE_JSON;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class Addvisits extends AppCompatActivity {
	Button btnsave;
	private Button btnSelect;
	TextView etxdate1;
	EditText etxadd, etxmobile, etxcomment;
	Spinner spnfollow;
	SearchableSpinner etxname,etxregname;
	/**
	 * Created along with the activity instance; the three final date fields below are read from it
	 * once, so the date picker always opens on the day this activity was constructed, not on the
	 * date currently shown.
	 */
	Calendar c = Calendar.getInstance();
	/**
	 * Hold the last date chosen in the picker; the month here is zero-based, as the picker reports
	 * it.
	 */
	public int pyear, pmonth, pday;
	public final int mYear = c.get(Calendar.YEAR);
	public final int mMonth = c.get(Calendar.MONTH);
	public final int mDay = c.get(Calendar.DAY_OF_MONTH);
	String strdate, stradd, strmobile, strcomment, strfollow, strintfollow, strname, strrating, nametxt1;
	ImageButton btnadd, btnarea, btntaluka, btncounter;
	SearchableSpinner spinner1, spinner2,spinner3,spntype;
	private ArrayList<String> arrayPerson = new ArrayList<String>();
	EditText nametxt;
	private ArrayList<Type> arrayVisitors = new ArrayList<Type>();
	private ArrayList<Person> arrayPerson2 = new ArrayList<Person>();
	private  SharedPreferences loginPreferences;
	private  SharedPreferences.Editor loginPrefsEditor;
	private ArrayList<Person> arraytype = new ArrayList<Person>();
	private ArrayList<Person> arraytaluka = new ArrayList<Person>();
	private ArrayList<Person> arraycity = new ArrayList<Person>();
    /**
     * Set in onCreate when the "vname" extra is non-blank; it replaces the route and visit-type
     * spinners with fixed labels and makes save use the passed refby and visitid instead of
     * spinner selections.
     */
    boolean visitfromoldrecords = false;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * camera replies from gallery replies.
	 */
	private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    String _vname_, _visitid_, _mobile_, _vaddress_, _refby_;
    String _visitcategory_, _visitcategory_id;
	ImageView ivImage,imgprev,imgnext;
	/**
	 * Base64 text of the last chosen photo; it stays empty if no photo was picked and is passed as
	 * is to insertData.
	 */
	String encoded = "";
	RatingBar ratingBar;
	private String userChoosenTask;
	AdView mAdView;
	/**
	 * Created in onCreate; its insertData result decides which toast the save button shows.
	 */
	DatabaseHelpervisit myDb;

	@Override
	protected void onResume() {
		// Redirects only when the shared USERID is "0"; this activity keeps running underneath the
		// Login screen.
		if (USERID.equals("0")) {
			startActivity(new Intent(this, Login.class));
		}
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addvisits);

		myDb = new DatabaseHelpervisit(this);

        mAdView= (AdView)findViewById(R.id.adView_grid);

        // An ad is requested only when ORG_ADS is 1; for any other value the ad view is hidden and
        // no request is made.
        if(ApplicationRuntimeStorage.ORG_ADS==1) {

            try {
                AdRequest adRequest = new AdRequest.Builder().build();

                // Start loading the ad in the background.
                mAdView.loadAd(adRequest);
            }catch(Exception e){
                e.printStackTrace();
            }
        } else{
            mAdView.setVisibility(View.GONE);
        }

        try {

            // getExtras returns null when the activity starts without extras; the resulting
            // exception is caught and every passed field stays null, which gives a blank new
            // visit.
            Bundle b = getIntent().getExtras();
            this._vname_ = b.getString("vname");
            if(this._vname_ != null && this._vname_.trim().length() > 0 ) this.visitfromoldrecords = true;
            this._visitid_ = b.getString("visitid");
            this._mobile_ = b.getString("mobile");
            this._vaddress_ = b.getString("vaddress");
            this._refby_ = b.getString("refby");
            this._visitcategory_ = b.getString("visitcategory");
            this._visitcategory_id = b.getString("visitcategory_ctype");
        } catch(Exception e){
            e.printStackTrace();
        }

		try {
			this.loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
			this.loginPrefsEditor = this.loginPreferences.edit();
			// Each cached string defaults to empty, and an empty cache is what makes the matching
			// background task below call the web service.
			REGION_JSON = loginPreferences.getString("regionJSON","");
			TALUKA_JSON = loginPreferences.getString("talukaJSON","");
			AREA_JSON = loginPreferences.getString("areaJSON","");
			VISIT_TYPE_JSON = loginPreferences.getString("visittypeJSON","");
			VISIT_COMMENTS_JSON = loginPreferences.getString("visitcommentsJSON","");
		} catch(Exception e) {}

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);
		View view = getSupportActionBar().getCustomView();
		// A fresh copy of the custom action-bar layout is inflated, filled with the title and the
		// current USERID, and then installed in place of the one set just above.
		LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(Addvisits.this);
		view = inflater.inflate(R.layout.custom_actionbar, null);
		TextView title = (TextView) view.findViewById(R.id.titletxt);
		title.setText("Add Visit");
		TextView title2 = (TextView) view.findViewById(R.id.lbl_username);
		title2.setText(USERID);
		getSupportActionBar().setCustomView(view);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		spinner1 = (SearchableSpinner) findViewById(R.id.spnCountercode1);
		spinner2 = (SearchableSpinner) findViewById(R.id.spnCountercode2);
		spntype = (SearchableSpinner)findViewById(R.id.spntype);

		try {
			// For a repeat visit the route and category come from the extras, so their labels are
			// shown and the spinners that save would otherwise read are hidden.
			if(this.visitfromoldrecords) {
				TextView txt = (TextView) findViewById(R.id.hidden_routetext);
				txt.setText(this._refby_);
				txt.setVisibility(View.VISIBLE);
				spinner2.setVisibility(View.GONE);

				txt = (TextView) findViewById(R.id.visittypename_id);
				txt.setText(this._visitcategory_);
				txt.setVisibility(View.VISIBLE);
				spntype.setVisibility(View.GONE);
			}
		} catch(Exception e){}

		btnarea = (ImageButton) findViewById(R.id.btnarea);
		// The three tasks run independently and each shows its own Loading dialog; they finish in
		// no fixed order, and each fills only its own list and spinner.
		Longoperationtaluka longoperationtaluka = new Longoperationtaluka();
		longoperationtaluka.execute();

		Longoperationvisitorstype longoperationvisitstype = new Longoperationvisitorstype();
		longoperationvisitstype.execute();

		Longoperationtype longoperation = new Longoperationtype();
		longoperation.execute();
		spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes arraytaluka directly because spinner2's adapter is built
				// from that same list.
				Person p = arraytaluka.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		btncounter = (ImageButton) findViewById(R.id.btncounter);
		btncounter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Addvisits.this, Addpostype.class);
				startActivity(i);
			}
		});
		btntaluka = (ImageButton) findViewById(R.id.btntaluka);
		btntaluka.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Addvisits.this, Addpostaluka.class);
				startActivity(i);
			}
		});
		btnarea = (ImageButton) findViewById(R.id.btnarea);
		btnarea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Addvisits.this, Addposcity.class);
				startActivity(i);
			}
		});


		etxdate1 = (TextView) findViewById(R.id.txtdate);
		ivImage = (ImageView) findViewById(R.id.ivImage);
		Button btnSelect = (Button) findViewById(R.id.btnSelectPhoto);



		btnSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectImage();
			}
		});

		spnfollow = (Spinner) findViewById(R.id.spnfollow);
		etxname = (SearchableSpinner) findViewById(R.id.etxname);
		etxadd = (EditText) findViewById(R.id.etxadd);
		etxmobile = (EditText) findViewById(R.id.etxmobile);
		etxcomment = (EditText) findViewById(R.id.etxcomment);
		nametxt = (EditText) findViewById(R.id.nametxt);

        try {

			// Only fields whose extras were present are prefilled; a missing extra leaves its
			// input empty, and Validate will flag it on save.
			if(this._vaddress_ != null ) etxadd.setText(this._vaddress_);
			if(this._mobile_ != null ) etxmobile.setText(this._mobile_);
			if(this._vname_  != null ) nametxt.setText(this._vname_);
			String visitor_refby = this._refby_;
        } catch(Exception e){}
		btnadd = (ImageButton) findViewById(R.id.btnadd);
		btnadd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Addvisits.this, Addregion.class);
				startActivity(i);
			}
		});

		// This local calendar shadows the field c and is shared by the previous and next arrows,
		// which reset it from the shown text on every click.
		final Calendar c = Calendar.getInstance();

		// dd/MM/yyyy is the only format the arrows can parse, so every path that writes etxdate1
		// must end in this format.
		final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String formattedDate = df.format(c.getTime());
		etxdate1.setText(formattedDate);

		etxdate1.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				DatePickerDialog datepicker = new DatePickerDialog(
						Addvisits.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view,
												  int year, int monthOfYear, int dayOfMonth) {

								etxdate1.setText(dayOfMonth + "-"
										+ (monthOfYear + 1) + "-" + year);

								pyear = year;
								pmonth = monthOfYear;
								pday = dayOfMonth;
								SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
								// The deprecated Date constructor takes years since 1900 and a
								// zero-based month, matching the picker's values; the text set on
								// the next line replaces the dash form written above with
								// dd/MM/yyyy.
								Date date = (new Date(year - 1900, monthOfYear, dayOfMonth));
								String prevDate = sdf.format(date.getTime());
								etxdate1.setText(prevDate);
							}
						}, mYear, mMonth, mDay);
				datepicker.show();

			}
		});


		imgprev = (ImageView) findViewById(R.id.imgprev);
		imgprev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String strDate = etxdate1.getText().toString();
				Date date;
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					// Parses the shown date and steps it back one day, with Calendar rolling over
					// month and year, so day 01 of a month becomes the last day of the previous
					// month; unparseable text is only logged and the label stays as it was.
					date = sdf.parse(strDate);
					c.setTime(date);
					c.add(Calendar.DATE, -1);
					String prevDate = df.format(c.getTime());
					etxdate1.setText(prevDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});

		imgnext = (ImageView) findViewById(R.id.imgnext);
		imgnext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String strDate = etxdate1.getText().toString();
				Date date;
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					// Works like the previous-day arrow but one day forward, so the last day of a
					// month becomes day 01 of the next month.
					date = sdf.parse(strDate);
					c.setTime(date);
					c.add(Calendar.DATE, 1);
					String prevDate = df.format(c.getTime());
					etxdate1.setText(prevDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});


		btnsave = (Button)findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Every input is read first; each spinner lookup below is wrapped so that a
				// missing selection leaves strname or strrating unchanged instead of stopping the
				// save.
				strdate = etxdate1.getText().toString();

				stradd = etxadd.getText().toString();
				strmobile = etxmobile.getText().toString();
				strcomment = etxcomment.getText().toString();
				// Assumes spnfollow holds an item, because getSelectedItem returns null on an
				// empty spinner and this call is outside any try.
				strfollow = spnfollow.getSelectedItem().toString();
				nametxt1 = nametxt.getText().toString();

				try {
                    if(visitfromoldrecords) {
                        // A repeat visit reuses the refby extra as the route name; otherwise the
                        // name of the Person selected on spnCountercode2 is used.
                        strname = _refby_;
                    } else {
                        Spinner spinner2x = (Spinner) findViewById(R.id.spnCountercode2);
                        Person p2 = (Person) spinner2x.getSelectedItem();
                        strname = p2.name;
                    }
				} catch(Exception ex) {}
				try {
					Spinner spinner1x = (Spinner) findViewById(R.id.spnCountercode1);
					Person p1 = (Person) spinner1x.getSelectedItem();
					// The stored rating value is the id, not the shown name, of the counter entry
					// selected on spinner1.
					strrating = p1.id;
				} catch(Exception ex) {}

				  // Validate stops at the first empty field, so only that field shows its error
				  // until the next save attempt.
				  if (Validate()) {
					  // Only the exact label "Yes" maps to "1"; every other selection maps to "0".
					  if (strfollow.equals("Yes")) {
						  strintfollow = "1";
					  } else {
						  strintfollow = "0";
					  }
					  // Takes the current time at the fixed UTC+05:30 offset, whatever the device
					  // zone, and formats it with a 24-hour hour plus an AM/PM marker.
					  Date now = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30")).getTime();

					  SimpleDateFormat sdf = new SimpleDateFormat("HH:mm a");
					  sdf.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
					  String strTime = sdf.format(now);

					  boolean isInserted=false;

					  String visitid = "";
					  try {
                          if(visitfromoldrecords) {
                              // A repeat visit gets the passed visit id with a "6_" prefix; a new
                              // visit uses the id of the selected Type, which is "0" for the
                              // placeholder entry.
                              visitid = "6_" + _visitid_;
                          } else {
                              Type p2 = (Type) spntype.getSelectedItem();
							  visitid = p2.id;
                          }
					  } catch(Exception ex) { }

					  try {
						 // The numeric GPS values and COMPANYID become strings by concatenation
						 // with an empty string; if insertData throws, isInserted stays false and
						 // the failure toast is shown.
						 isInserted = myDb.insertData(strdate, nametxt1, visitid,
								strname, stradd, strmobile, strcomment,
								strintfollow, strrating, encoded, ApplicationRuntimeStorage.GPS_Longitude+"", ApplicationRuntimeStorage.GPS_Latitude+"", ApplicationRuntimeStorage.GPS_CityName, COMPANYID+"",
								USERID, "0");

					  } catch(Exception ex){
					  	ex.printStackTrace();
					  }



					  if (isInserted==true) {
						  Toast.makeText(Addvisits.this, "Data Saved", Toast.LENGTH_LONG).show();
						  // The screen closes only after a successful insert, so the entered data
						  // stays on the form when saving fails.
						  onBackPressed();
					  } else {
						  Toast.makeText(Addvisits.this, "Data not Saved", Toast.LENGTH_LONG).show();
					  }
				  }
			}
		});
	}


	private void selectImage() {
		final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The permission result only decides whether the camera or gallery is launched;
				// the chosen option is recorded in userChoosenTask even when the result is false.
				boolean result= Utility.checkPermission(Addvisits.this);
				if (items[item].equals("Take Photo")) {
					userChoosenTask ="Take Photo";
					if(result)
						cameraIntent();

				} else if (items[item].equals("Choose from Library")) {
					userChoosenTask ="Choose from Library";
					if(result)
						galleryIntent();

				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	private void galleryIntent() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The chooser lets the user pick any app that returns an image; its reply arrives in
		// onActivityResult under SELECT_FILE.
		startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
	}

	private void cameraIntent() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, so encoded keeps any earlier photo.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_FILE)
				onSelectFromGalleryResult(data);
			else if (requestCode == REQUEST_CAMERA)
				onCaptureImageResult(data);
		}
	}

	private void onCaptureImageResult(Intent data) {
		// With no output file supplied, the camera returns only a small bitmap in the "data"
		// extra; that bitmap is stretched to 500x400 regardless of aspect ratio and compressed as
		// JPEG at quality 50.
		Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
		thumbnail = Bitmap.createScaledBitmap(thumbnail, 500, 400, true);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, stream);
		byte[] byteArray = stream.toByteArray();

		// The compressed bytes are also written to external storage in a file named by the current
		// time in milliseconds; a write failure is only logged and does not stop the preview or
		// the encoding.
		File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

		FileOutputStream fo;
		try {
			destination.createNewFile();
			fo = new FileOutputStream(destination);
			try {
				fo.write(byteArray);
			} finally {
				fo.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The stream still holds the compressed JPEG, so the Base64 text matches the file written
		// above; Base64.DEFAULT inserts line breaks into long output.
		ivImage.setImageBitmap(thumbnail);
		//Converting to base64
		encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

	}

	@SuppressWarnings("deprecation")
	private void onSelectFromGalleryResult(Intent data) {
		Bitmap bm=null;
		if (data != null) {
			try {
				bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		// When there is no data or the load fails, the preview and encoded are left untouched.
		if (bm == null) return;
		// The preview shows the full-size bitmap, while only the 500x400, quality-50 JPEG copy is
		// encoded for saving.
		ivImage.setImageBitmap(bm);
		//Converting to base64
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, 500, 400, true);
		resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
		encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

	}

	public static boolean hasText(EditText editText) {

		return hasText(editText, "Required");
	}

	public static boolean hasText(EditText editText, String error) {

		// The text is trimmed first, so a field holding only spaces counts as empty; any old error
		// is cleared before the check.
		String text = editText.getText().toString().trim();
		editText.setError(null);

		if (text.length() == 0) {
			editText.setError(error);
			return false;
		}

		return true;
	}

	/**
	 * Checks name, address, mobile and comment in that order; the spinners and the date are not
	 * checked here.
	 */
	private boolean Validate() {
		if (!hasText(nametxt)) return false;
		if (!hasText(etxadd)) return false;
		if (!hasText(etxmobile)) return false;
		if (!hasText(etxcomment)) return false;

		return true;
	}

	/**
	 * Holds an id and name pair for the route, counter and region lists; toString supplies the
	 * text that ArrayAdapter shows.
	 */
	private class Person {
		public String id;
		public String name;

		public String toString(){
			return this.name;
		}
	}

	/**
	 * Visitor-type entry whose id becomes the stored visit id and whose visittypename is the text
	 * the spinner shows.
	 */
	private class Type {
		public String id;
		public String visittypename;

		public String toString(){
			return this.visittypename;
		}
	}

	private class longspndata2_region extends AsyncTask<String, Void, String> {
		ProgressDialog asyncDialog = new ProgressDialog(Addvisits.this);
		String user;
		String pass;
		@Override
		protected String doInBackground(String... params) {
			CallSoap callsoap = new CallSoap();
			// Only a null or empty cache triggers GetMarketingRegionList; the reply is stored both
			// in the shared static field and in preferences, so later runs skip the call.
			String json = REGION_JSON;
			if(json == null || "".equals(json)) {
				json = callsoap.GetMarketingRegionList(COMPANYID, USERID);
				REGION_JSON = json;
				try {
					loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();

					loginPrefsEditor.putString("regionJSON",REGION_JSON);
					loginPrefsEditor.commit();
				} catch (Exception e) {}
			}
			return json;

		}

		@Override
		protected void onPreExecute() {
			//set message of the dialog
			asyncDialog.setMessage("Loading...");
			//show dialog
			asyncDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			try {
				arrayPerson2.clear();
				try {
					// A parse error stops at the failing entry, and the adapter is still built
					// from the entries added before it.
					JSONArray jarray = new JSONArray(result);
					for (int i = 0; i < jarray.length(); i++) {
						Person p = new Person();
						JSONObject jobject = jarray.getJSONObject(i);
						p.name = jobject.getString("RegionName");
						p.id = jobject.getString("id");
						arrayPerson2.add(p);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ArrayAdapter<Person> spinnerArrayAdapter = new ArrayAdapter<Person>(Addvisits.this, R.layout.spinner_item, arrayPerson2);
				spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
				etxregname.setAdapter(spinnerArrayAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	private class Longoperationtype extends AsyncTask<String, String, String> {
		ProgressDialog asyncDialog = new ProgressDialog(Addvisits.this);
		String user;
		String pass;
		@Override
		protected String doInBackground(String... params) {
			CallSoap callsoap = new CallSoap();
			String json = VISIT_COMMENTS_JSON;
			if(json == null || "".equals(json)) {
				// The counter list is cached under the visit-comments key and VISIT_COMMENTS_JSON;
				// commit writes to storage before returning, here on the background thread.
				json = callsoap.GetCounterList(COMPANYID);
				VISIT_COMMENTS_JSON = json;
				try {
					loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();

					loginPrefsEditor.putString("visitcommentsJSON", VISIT_COMMENTS_JSON);
					loginPrefsEditor.commit();
				} catch (Exception e) {}
			}
			return json;

		}

		@Override
		protected void onPreExecute() {
			//set message of the dialog
			asyncDialog.setMessage("Loading...");
			//show dialog
			asyncDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			try {
				arraytype.clear();
				try {
					arraytype.clear();
					// The adapter is created inside the same try as the parsing, so a malformed
					// reply leaves spinner1 with whatever adapter it had before.
					JSONArray jarray = new JSONArray(result);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jobject = jarray.getJSONObject(i);
						Person p = new Person();
						p.id = jobject.getString("id");
						p.name = jobject.getString("name");
						arraytype.add(p);
					}
					ArrayAdapter<Person> spinnerArrayAdapter = new ArrayAdapter<Person>(Addvisits.this, android.R.layout.simple_spinner_item, arraytype);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner1.setAdapter(spinnerArrayAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);

		}
	}

	private class Longoperationtaluka extends AsyncTask<String, String, String> {
		ProgressDialog asyncDialog = new ProgressDialog(Addvisits.this);
		String user;
		String pass;
		@Override
		protected String doInBackground(String... arg0) {
			String json = TALUKA_JSON;
			// Uses the same cache-or-fetch rule as the other tasks, with the taluka key; equals is
			// called on the literal, so a null json does not throw here.
			if("".equals(json) || json == null) {
				json = new CallSoap().GetTalukaList(COMPANYID, USERID);
				TALUKA_JSON = json;
				try {
					loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();

					loginPrefsEditor.putString("talukaJSON",TALUKA_JSON);
					loginPrefsEditor.commit();
				} catch (Exception e) {}
			}
			return json;
		}

		@Override
		protected void onPreExecute() {
			//set message of the dialog
			asyncDialog.setMessage("Loading...");
			//show dialog
			asyncDialog.show();
			super.onPreExecute();
		}

		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			try {
				arraytaluka.clear();
				try {
					arraytaluka.clear();
					// Each entry needs both "id" and "name"; a missing key throws, and spinner2
					// keeps its previous adapter.
					JSONArray jarray = new JSONArray(result);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jobject = jarray.getJSONObject(i);
						Person p = new Person();
						p.id = jobject.getString("id");
						if (i == 0) {
							String strvalue = p.id;
						}
						p.name = jobject.getString("name");
						arraytaluka.add(p);
					}
					ArrayAdapter<Person> spinnerArrayAdapter = new ArrayAdapter<Person>(
							Addvisits.this,
							android.R.layout.simple_spinner_item,
							arraytaluka);
					spinnerArrayAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner2.setAdapter(spinnerArrayAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);

		}

	}

	private class Longoperationvisitorstype extends AsyncTask<String, Void, String> {
		ProgressDialog asyncDialog = new ProgressDialog(Addvisits.this);
		String user;
		String pass;
		@Override
		protected String doInBackground(String... params) {
			CallSoap callsoap = new CallSoap();
			String json = VISIT_TYPE_JSON;
			if(json == null || "".equals(json)) {
				// Visitor types are fetched only when VISIT_TYPE_JSON is empty, then cached under
				// the visittypeJSON key.
				json = callsoap.GetVisitorsTypeList(COMPANYID);
				VISIT_TYPE_JSON = json;
				try {
					loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();

					loginPrefsEditor.putString("visittypeJSON",VISIT_TYPE_JSON);
					loginPrefsEditor.commit();
				} catch (Exception e) {}
			}
			return json;

		}

		@Override
		protected void onPreExecute() {
			//set message of the dialog
			asyncDialog.setMessage("Loading...");
			//show dialog
			asyncDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			try {
				arrayVisitors.clear();
				try {
					JSONArray jarray = new JSONArray(result);
					for (int i = 0; i < jarray.length(); i++) {
						Type p = new Type();
						JSONObject jobject = jarray.getJSONObject(i);
						p.id = jobject.getString("id");
						// Each entry needs "id" and "visittypename"; entries parsed before a
						// failure stay in the list and are shown.
						p.visittypename = jobject.getString("visittypename");
						arrayVisitors.add(p);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ArrayAdapter<Type> spinnerArrayAdapter = new ArrayAdapter<Type>(Addvisits.this, R.layout.spinner_item, arrayVisitors);
				spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
				// The adapter wraps arrayVisitors itself, so the "Please Select" entry with id
				// "0", added after the adapter was created, still shows when the reply had no
				// entries.
				if(arrayVisitors.size() <=0) {
					Type p2 = new Type();
					p2.id = "0";
					p2.visittypename = "Please Select";
					arrayVisitors.add(p2);
				}
				spntype.setAdapter(spinnerArrayAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

}
