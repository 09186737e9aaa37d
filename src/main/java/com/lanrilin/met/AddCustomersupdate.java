/*
 * Edits an existing customer record. onCreate fills the form from intent extras: name, contact
 * details, the photo as Base64, an access-rights string and a customer type. It then starts
 * background loads for the employee and rate-chart spinners, and onResume reloads the region
 * spinner each time the screen comes back. The customer type (ctype 1 or 5) decides whether the
 * password field and the llsummary panel are shown, or the rate panel llsummaryrate; the expand
 * and collapse helpers animate these panels. On save, the fields are validated and the checked
 * boxes are joined into one rights string. CallSoap.UpdateNewCustomer then runs on an AsyncTask,
 * and its reply is shown in a dialog. The photo travels in the shared field encoded, which starts
 * from the extras and is replaced by camera or gallery results.
 */
package com.lanrilin.met;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCustomersupdate extends AppCompatActivity {
	EditText etxname, etxadd, etxmobile, etxemail, etxusername, etxpassword,
			etxcredit;
	Button btnsave;
	ImageButton btnadd;
	Spinner etxempname, spnrate;
	Spinner etxregname;
	CheckBox chkadmin, chkactivity, chkvisit, chkcollection, chktask,
			chkcomplaint, chkexpence, chknotification, chkcompetitortrack,
			chkaddorder, chkgrp,chkpayment,chkreports;
	CheckBox chklevel1,chklevel2,chklevel3,chkdiscauth,chkdiskreq;
	/**
	 * After a valid save, each of these holds its comma-prefixed token or an empty string,
	 * depending on its checkbox; only the combined Accessright string is sent to the service.
	 */
	String RULE_ADMIN, RULE_VISITS, RULE_NOTIFICATION, RULE_ACTIVITY,
			RULE_TASK, RULE_COMPLAINTS, RULE_EXPENSES, RULE_COMPTRACKING,
			RULE_BOOKING, RULE_ALLGROUPS, RULE_MCOLLECTION,RULE_REPORTS,RULE_LEVEL1AUTHORIZER,RULE_LEVEL2AUTHORIZER,RULE_LEVEL3AUTHORIZER,RULE_PAYMENT,RULE_DISCOUNTAUTHORIZER,RULE_DISCOUNTREQUESTER;
	/**
	 * Rebuilt from empty on every save that passes validation; each checked box appends ",RULE_X".
	 * With only admin and reports checked, for example, it becomes ",RULE_ADMIN,RULE_REPORTS",
	 * with a leading comma.
	 */
	String Accessright = "";
	/**
	 * Tokens searched for, upper-cased, inside the incoming accessrights1 string to decide which
	 * boxes start checked.
	 */
	private static final String RULE_ADMIN1 = "RULE_ADMIN";
	private static final String RULE_COMPLAINTS1 = "RULE_COMPLAINTS";
	private static final String RULE_ACTIVITY1 = "RULE_ACTIVITY";
	private static final String RULE_VISITS1 = "RULE_VISITS";
	private static final String RULE_TASK1 = "RULE_TASK";
	private static final String RULE_MCOLLECTION1 = "RULE_MCOLLECTION";
	private static final String RULE_EXPENSES1 = "RULE_EXPENSES";
	private static final String RULE_NOTIFICATION1 = "RULE_NOTIFICATION";
	private static final String RULE_REPORTS1 = "RULE_REPORTS";
	private static final String RULE_COMPTRACKING1 = "RULE_COMPTRACKING";
	private static final String RULE_BOOKING1 = "RULE_BOOKING";
	private static final String RULE_ALLGROUPS1 = "RULE_ALLGROUPS";
	private static final String RULE_PAYMENT1 = "RULE_PAYMENT";
	private static final String RULE_LEVEL1AUTHORIZER1 = "RULE_LEVEL1AUTHORIZER";
	private static final String RULE_LEVEL2AUTHORIZER1 = "RULE_LEVEL2AUTHORIZER";
	private static final String RULE_LEVEL3AUTHORIZER1 = "RULE_LEVEL3AUTHORIZER";
	private static final String RULE_DISCOUNTAUTHORIZER1 = "RULE_DISCOUNTAUTHORIZER";
	private static final String RULE_DISCOUNTREQUESTER1 = "RULE_DISCOUNTREQUESTER";
	/**
	 * region and refby receive the userid of the chosen spinner items at save time; region1,
	 * reportto1 and rcname1 come from the extras and are names used to preselect spinner entries.
	 */
	String region, refby, region1, reportto1, rcname1, rcid1;
	/**
	 * arrayPerson backs the employee spinner, arrayPerson2 the region spinner and arrayPerson3 the
	 * rate-chart spinner.
	 */
	private ArrayList<Person> arrayPerson = new ArrayList<Person>();
	private ArrayList<Person> arrayPerson2 = new ArrayList<Person>();
	private ArrayList<Person> arrayPerson3 = new ArrayList<Person>();
	/**
	 * Spinner item holding a display name and an id; toString returns name, so ArrayAdapter shows
	 * the name and the getIndex methods match on it.
	 */
	public class Person {
		public String name;
		public String userid;

		@Override
		public String toString() {
			return name;
		}
	}

	RadioButton idctype1, idctype2;
	RadioGroup idgrpctype;
	/**
	 * Customer type, kept at 1 or 5 by onCreate and the radio listener; it chooses the visible
	 * panels and the arguments sent on save.
	 */
	int ctype = 1;
	/**
	 * Type read from the extras, defaulting to 1 when the key is absent.
	 */
	int intValue;
	TextView txtpassword;
	String strvname1, strmobile1, stremail1, straddress1, strphoto1,
			strpassword1, struserid1, crlimit1 = "0";
	String accessrights1, ctype1;
	private String userChoosenTask;
	/**
	 * 1 when the admin box is checked at save, otherwise 0; passed to UpdateNewCustomer.
	 */
	int admintype;
	String radioflag;
	String strname, stradd, strmobile, stremail, strusername, strpassword, strcredit;
	/**
	 * Base64 JPEG of the customer photo sent on save; it starts as the photo from the extras, so
	 * saving without picking a new image resends the old one.
	 */
	String encoded = "";
	String rate;
	/**
	 * Parsed from ApplicationRuntimeStorage at save; a type-5 update only proceeds while totalemp
	 * is below empcount.
	 */
	long totalemp,empcount;

	LinearLayout llsummary, llsummaryrate;
	ImageView ivImage;
	Button btnSelectPhoto;
	private Button btnSelect;
	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery result.
	 */
	private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
	AdView mAdView;
	/**
	 * Set when an interstitial opens, so the resume that follows its closing skips loading another
	 * one.
	 */
	boolean interstitialOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_customersupdate);
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		// Enable custom view to actionbar
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// setting your own custom view
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);
		getSupportActionBar().getCustomView();
		// The layout is inflated separately so its title and user labels can be filled in before
		// it replaces the custom view set above.
		View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar,
				null);
		TextView title = (TextView) view.findViewById(R.id.titletxt);
		title.setText("Update Customers");
		TextView user = (TextView) view.findViewById(R.id.lbl_username);
		user.setText(ApplicationRuntimeStorage.USERID);

		// Apply the view to the actionbar
		getSupportActionBar().setCustomView(view);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// If reading the extras throws, the exception is only printed and the fields keep their
		// defaults. crlimit1 stays "0" and intValue stays 0, so the type check below takes the
		// type-5 branch.
		try {
			Bundle extras = getIntent().getExtras();
			strvname1 = extras.getString("strvname");
			strmobile1 = extras.getString("strmobile");
			stremail1 = extras.getString("stremail");
			straddress1 = extras.getString("straddress");
			strphoto1 = extras.getString("strphoto");
			strpassword1 = extras.getString("strpassword");
			struserid1 = extras.getString("struserid");
			reportto1 = extras.getString("reportto");
			region1 = extras.getString("region");
			rcid1 = extras.getString("rcid");
			rcname1 = extras.getString("rcname");
			crlimit1 = extras.getString("crlimit");
			accessrights1 = extras.getString("accessrights");
			intValue = extras.getInt("ctype", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Keeps the incoming photo as the value to resend unless the user picks a new one.
		encoded = strphoto1;
		ctype = intValue;
		// The banner loads only when ORG_ADS is 1; any other value hides it.
		mAdView = (AdView) findViewById(R.id.adView_grid);
		// ads
		if (ApplicationRuntimeStorage.ORG_ADS == 1) {
			try {
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			mAdView.setVisibility(View.GONE);
		}
		// end
		
		chkactivity = (CheckBox) findViewById(R.id.chkactivity);
		chkadmin = (CheckBox) findViewById(R.id.chkadmin);
		chkcomplaint = (CheckBox) findViewById(R.id.chkcomplaint);
		chktask = (CheckBox) findViewById(R.id.chktask);
		chkvisit = (CheckBox) findViewById(R.id.chkvisit);
		chkcollection = (CheckBox) findViewById(R.id.chkcollection);
		chkexpence = (CheckBox) findViewById(R.id.chkexpence);
		chkaddorder = (CheckBox) findViewById(R.id.chkaddorder);
		chkcompetitortrack = (CheckBox) findViewById(R.id.chkcompetitortrack);
		chkreports = (CheckBox) findViewById(R.id.chkreports);
		chknotification = (CheckBox) findViewById(R.id.chknotification);
		chkpayment=(CheckBox) findViewById(R.id.chkpayment);
		chkgrp = (CheckBox) findViewById(R.id.chkgrp);
		chkdiscauth=(CheckBox) findViewById(R.id.chkdiscauth);
		chkdiskreq=(CheckBox) findViewById(R.id.chkdiskreq);
		chklevel1=(CheckBox) findViewById(R.id.chklevel1);
		chklevel2=(CheckBox) findViewById(R.id.chklevel2);
		chklevel3=(CheckBox) findViewById(R.id.chklevel3);
	
		
		// Checking a level box turns the other two off, so at most one level is selected;
		// unchecking a box leaves the others as they are. The setChecked calls here also run the
		// other boxes' handlers whenever their state actually changes.
		chklevel1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					chklevel1.setChecked(true);
					chklevel2.setChecked(false);
					chklevel3.setChecked(false);
				}

			}
		});
		chklevel2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					chklevel1.setChecked(false);
					chklevel2.setChecked(true);
					chklevel3.setChecked(false);
				}

			}
		});
		chklevel3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					chklevel1.setChecked(false);
					chklevel2.setChecked(false);
					chklevel3.setChecked(true);
				}

			}
		});
		// Each box starts from a case-insensitive substring test on accessrights1, so "rule_admin"
		// in the string also checks the admin box.
		if (accessrights1.toUpperCase().contains(RULE_ADMIN1.toUpperCase())) {
			chkadmin.setChecked(true);
		} else {
			chkadmin.setChecked(false);
		}

		if (accessrights1.toUpperCase().contains(
				RULE_COMPLAINTS1.toUpperCase())) {
			chkcomplaint.setChecked(true);
		} else {
			chkcomplaint.setChecked(false);
		}
		if (accessrights1.toUpperCase().contains(RULE_ACTIVITY1.toUpperCase())) {
			chkactivity.setChecked(true);
		} else {
			chkactivity.setChecked(false);
		}
		if (accessrights1.toUpperCase().contains(RULE_VISITS1.toUpperCase())) {
			chkvisit.setChecked(true);
		} else {
			chkvisit.setChecked(false);
		}
		if (accessrights1.toUpperCase().contains(
				RULE_MCOLLECTION1.toUpperCase())) {
			chkcollection.setChecked(true);
		} else {
			chkcollection.setChecked(false);
		}
		if (accessrights1.toUpperCase().contains(RULE_TASK1.toUpperCase())) {
			chktask.setChecked(true);
		} else {
			chktask.setChecked(false);
		}
		if (accessrights1.toUpperCase().contains(RULE_EXPENSES1.toUpperCase())) {
			chkexpence.setChecked(true);
		} else {
			chkexpence.setChecked(false);
		}
		if (accessrights1.toUpperCase().contains(
				RULE_COMPTRACKING1.toUpperCase())) {
			chkcompetitortrack.setChecked(true);
		} else {
			chkcompetitortrack.setChecked(false);
		}
		if (accessrights1.toUpperCase().contains(RULE_BOOKING1.toUpperCase())) {
			chkaddorder.setChecked(true);
		} else {
			chkaddorder.setChecked(false);
		}
		if (accessrights1.toUpperCase().contains(
				RULE_NOTIFICATION1.toUpperCase())) {
			chknotification.setChecked(true);
		} else {
			chknotification.setChecked(false);
		}
		if (accessrights1.toUpperCase().contains(RULE_REPORTS1.toUpperCase())) {
			chkreports.setChecked(true);
		} else {
			chkreports.setChecked(false);
		}
		// The level boxes are set after their listeners are registered, so the last matching level
		// wins. With LEVEL1 and LEVEL2 both present, checking level2 runs its listener, which
		// unchecks level1; if LEVEL3 is absent, the setChecked(false) on level3 changes nothing
		// further.
		if (accessrights1.toUpperCase().contains(
				RULE_LEVEL1AUTHORIZER1.toUpperCase())) {
			chklevel1.setChecked(true);
		} else {
			chklevel1.setChecked(false);
		}
		if (accessrights1.toUpperCase().contains(
				RULE_LEVEL2AUTHORIZER1.toUpperCase())) {
			chklevel2.setChecked(true);
		} else {
			chklevel2.setChecked(false);
		}
		if (accessrights1.toUpperCase().contains(
				RULE_LEVEL3AUTHORIZER1.toUpperCase())) {
			chklevel3.setChecked(true);
		} else {
			chklevel3.setChecked(false);
		}
		if (accessrights1.toUpperCase().contains(RULE_ALLGROUPS1.toUpperCase())) {

			chkgrp.setChecked(true);
		} else {
			chkgrp.setChecked(false);
		}
		if (accessrights1.toUpperCase().contains(RULE_PAYMENT1.toUpperCase())) {

			chkpayment.setChecked(true);
		} else {
			chkpayment.setChecked(false);
		}
		if (accessrights1.toUpperCase().contains(
				RULE_DISCOUNTAUTHORIZER1.toUpperCase())) {
			chkdiscauth.setChecked(true);
		} else {
			chkdiscauth.setChecked(false);
		}
		if (accessrights1.toUpperCase().contains(
				RULE_DISCOUNTREQUESTER1.toUpperCase())) {
			chkdiskreq.setChecked(true);
		} else {
			chkdiskreq.setChecked(false);
		}
	
		// Opens Addregion. When that screen returns, onResume reloads the region list, so a region
		// added there shows up in the spinner.
		btnadd = (ImageButton) findViewById(R.id.btnadd);
		// adding new region from here
		btnadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddCustomersupdate.this,
						Addregion.class);
				startActivity(intent);
			}
		});

		
		etxempname = (Spinner) findViewById(R.id.etxempname);
		etxregname = (Spinner) findViewById(R.id.etxregname);

		spnrate = (Spinner) findViewById(R.id.spnrate);

		// The employee and rate-chart loads run as separate tasks, each with its own progress
		// dialog; regions load from onResume.
		longspndata employeedata = new longspndata();
		employeedata.execute();

		longspndata3 mrtedata = new longspndata3();
		mrtedata.execute();

		txtpassword = (TextView) findViewById(R.id.txtpassword);
		etxname = (EditText) findViewById(R.id.etxname);
		etxname.setText(strvname1);
		etxadd = (EditText) findViewById(R.id.etxadd);
		etxadd.setText(straddress1);
		etxmobile = (EditText) findViewById(R.id.etxmobile);
		etxmobile.setText(strmobile1);
		etxemail = (EditText) findViewById(R.id.etxemail);
		etxemail.setText(stremail1);
		etxusername = (EditText) findViewById(R.id.etxusername);
		etxusername.setText(struserid1);
		// Strips spaces from the user id as it is typed.
		etxusername.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String yourFilter=s.toString().replaceAll(" ", "");

				// setText fires afterTextChanged again, but the second pass finds no spaces and
				// stops, so the guard prevents endless re-entry. The cursor is moved to the end
				// because setText would otherwise reset it.
				if (!s.toString().equals(yourFilter)){
					etxusername.setText(yourFilter);
					etxusername.setSelection(yourFilter.length());
				}
			}
		});
		etxcredit = (EditText) findViewById(R.id.etxcredit);
		etxcredit.setText(crlimit1);

		etxpassword = (EditText) findViewById(R.id.etxpassword);
		etxpassword.setText(strpassword1);
		// Applies the same space-stripping to the password field.
		etxpassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String yourFilter=s.toString().replaceAll(" ", "");

				if (!s.toString().equals(yourFilter)){
					etxpassword.setText(yourFilter);
					etxpassword.setSelection(yourFilter.length());
				}
			}
		});
		llsummary = (LinearLayout) findViewById(R.id.llsummary);
		llsummaryrate = (LinearLayout) findViewById(R.id.llsummaryrate);
		idctype1 = (RadioButton) findViewById(R.id.idctype1);
		idctype2 = (RadioButton) findViewById(R.id.idctype2);
		// Only the radio button for the incoming type stays visible, so the other type can't be
		// selected on this screen.
		if (ctype == 1) {
			idctype1.setChecked(true);
			idctype2.setChecked(false);
			idctype2.setVisibility(View.GONE);
			ctype = 1;
			etxpassword.setVisibility(View.GONE);
			txtpassword.setVisibility(View.GONE);
			// Here, before the first layout pass, getHeight() is 0, so the collapse animates from
			// 0 to 0 and then hides the panel.
			collapse();
			expand2();
		} else {
			idctype1.setVisibility(View.GONE);
			idctype1.setChecked(false);
			idctype2.setChecked(true);
			ctype = 5;
			etxpassword.setVisibility(View.VISIBLE);
			txtpassword.setVisibility(View.VISIBLE);
			expand();
			collapse2();
		}
		idgrpctype = (RadioGroup) findViewById(R.id.grpctype);
		idgrpctype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkId) {
				// Turns the checked button id into its position in the group: position 0 selects
				// type 1 and position 1 selects type 5.
				int id = idgrpctype.indexOfChild(idgrpctype
						.findViewById(checkId));
				if (id == 0) {
					ctype = 1;
					etxpassword.setVisibility(View.GONE);
					txtpassword.setVisibility(View.GONE);
					collapse();
					expand2();
				} else if (id == 1) {
					ctype = 5;
					etxpassword.setVisibility(View.VISIBLE);
					txtpassword.setVisibility(View.VISIBLE);
					expand();
					collapse2();
				}
			}
		});

		// for uploding image
		ivImage = (ImageView) findViewById(R.id.ivImage);
		// Shows the existing photo by decoding the Base64 string from the extras into a bitmap.
		byte[] decode = Base64.decode(strphoto1, Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
		ivImage.setImageBitmap(bitmap);
		btnSelectPhoto = (Button) findViewById(R.id.btnSelectPhoto);
		btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectImage();
			}
		});

		// for uploding image end
		btnsave = (Button) findViewById(R.id.btnsave);
		// Save flow: the spinner checks, then the empty-form check, then the email/mobile check,
		// then building the rights string and calling the service for the current type.
		btnsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strname = etxname.getText().toString();
				stradd = etxadd.getText().toString();
				strmobile = etxmobile.getText().toString();
				stremail = etxemail.getText().toString();
				strusername = etxusername.getText().toString();
				strpassword = etxpassword.getText().toString();
				strcredit = etxcredit.getText().toString();
				// A selection is null while a spinner has no adapter yet, for example when its
				// list failed to load. The rate spinner is required only for type 1.
				Person region1 = (Person) etxregname.getSelectedItem();
				Person refby1 = (Person) etxempname.getSelectedItem();
				Person rate1 = (Person) spnrate.getSelectedItem();
				if (region1 == null || refby1 == null || (ctype == 1 && rate1 == null)) {
					Toast.makeText(AddCustomersupdate.this,
							"Please Enter Missing/Valid Data", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				region = region1.userid;
				refby = refby1.userid;
				// Rate falls back to "0" when nothing is selected; only the type-1 call uses it.
				rate = rate1 == null ? "0" : rate1.userid;
				// Both validators run every time, and each shows its own toast on failure. A blank
				// email therefore still shows "Email is Not Valid" even when the mobile number
				// passes.
				Boolean validadd = isValidMail(stremail);

				Boolean validmobile = isValidMobile(strmobile);

				// Rejects only when all five fields are empty; one filled field is enough to get
				// past this check.
				if (strname.equals("") && stradd.equals("")
						&& strusername.equals("") && strpassword.equals("")
						&& strcredit.equals("")) {
					Toast.makeText(AddCustomersupdate.this,
							"Please Enter Missing/Valid Data", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Needs at least one usable contact: a non-empty email matching the pattern,
					// or a mobile number of 6 to 13 characters.
					if ((!stremail.equals("") && validadd.equals(true))
							|| (!strmobile.equals("") && validmobile.equals(true))) {
						Accessright = "";
						if (chkadmin.isChecked()) {
							RULE_ADMIN = ",RULE_ADMIN";
							admintype = 1;
							Accessright += RULE_ADMIN;
						} else {
							RULE_ADMIN = "";
							admintype = 0;
						}

						if (chkactivity.isChecked()) {
							RULE_ACTIVITY = ",RULE_ACTIVITY";
							Accessright += RULE_ACTIVITY;
						} else {
							RULE_ACTIVITY = "";
						}

						if (chkcollection.isChecked()) {
							RULE_MCOLLECTION = ",RULE_MCOLLECTION";
							Accessright += RULE_MCOLLECTION;
						} else {
							RULE_MCOLLECTION = "";
						}

						if (chktask.isChecked()) {
							RULE_TASK = ",RULE_TASK";
							Accessright += RULE_TASK;
						} else {
							RULE_TASK = "";
						}

						if (chkvisit.isChecked()) {
							RULE_VISITS = ",RULE_VISITS";
							Accessright += RULE_VISITS;
						} else {
							RULE_VISITS = "";
						}

						if (chkcomplaint.isChecked()) {
							RULE_COMPLAINTS = ",RULE_COMPLAINTS";
							Accessright += RULE_COMPLAINTS;
						} else {
							RULE_COMPLAINTS = "";
						}

						if (chkexpence.isChecked()) {
							RULE_EXPENSES = ",RULE_EXPENSES";
							Accessright += RULE_EXPENSES;
						} else {
							RULE_EXPENSES = "";
						}
						if (chkaddorder.isChecked()) {
							RULE_BOOKING = ",RULE_BOOKING";
							Accessright += RULE_BOOKING;
						} else {
							RULE_BOOKING = "";
						}
						if (chkcompetitortrack.isChecked()) {
							RULE_COMPTRACKING = ",RULE_COMPTRACKING";
							Accessright += RULE_COMPTRACKING;
						} else {
							RULE_COMPTRACKING = "";
						}
						if (chklevel1.isChecked()) {
							RULE_LEVEL1AUTHORIZER = ",RULE_LEVEL1AUTHORIZER";
							Accessright += RULE_LEVEL1AUTHORIZER;
						} else {
							RULE_LEVEL1AUTHORIZER = "";
						}
						if (chklevel2.isChecked()) {
							RULE_LEVEL2AUTHORIZER= ",RULE_LEVEL2AUTHORIZER";
							Accessright += RULE_LEVEL2AUTHORIZER;
						} else {
							RULE_LEVEL2AUTHORIZER= "";
						}
						if (chklevel3.isChecked()) {
							RULE_LEVEL3AUTHORIZER = ",RULE_LEVEL3AUTHORIZER";
							Accessright += RULE_LEVEL3AUTHORIZER;
						} else {
							RULE_LEVEL3AUTHORIZER = "";
						}
						if (chkreports.isChecked()) {
							RULE_REPORTS = ",RULE_REPORTS";
							Accessright += RULE_REPORTS;
						} else {
							RULE_REPORTS = "";
						}
						if (chknotification.isChecked()) {
							RULE_NOTIFICATION = ",RULE_NOTIFICATION";
							Accessright += RULE_NOTIFICATION;
						} else {
							RULE_NOTIFICATION = "";
						}
						if (chkgrp.isChecked()) {
							RULE_ALLGROUPS = ",RULE_ALLGROUPS";
							Accessright += RULE_ALLGROUPS;
						} else {
							RULE_ALLGROUPS = "";
						}
						if (chkpayment.isChecked()) {
							RULE_PAYMENT = ",RULE_PAYMENT";
							Accessright += RULE_PAYMENT;
						} else {
							RULE_PAYMENT = "";
						}
						if (chkdiscauth.isChecked()) {
							RULE_DISCOUNTAUTHORIZER = ",RULE_DISCOUNTAUTHORIZER";
							Accessright += RULE_DISCOUNTAUTHORIZER;
						} else {
							RULE_DISCOUNTAUTHORIZER = "";
						}
						if (chkdiskreq.isChecked()) {
							RULE_DISCOUNTREQUESTER = ",RULE_DISCOUNTREQUESTER";
							Accessright += RULE_DISCOUNTREQUESTER;
						} else {
							RULE_DISCOUNTREQUESTER = "";
						}
				
						// Long.parseLong throws NumberFormatException on a non-numeric value, and
						// nothing in this handler catches it.
						totalemp=Long.parseLong(ApplicationRuntimeStorage.totalemplist);
						empcount=Long.parseLong(ApplicationRuntimeStorage.empcount);
						// Quota check for type 5: with totalemp 4 and empcount 5 the update goes
						// ahead; with 5 and 5 the "not Subscribed" toast is shown instead.
						if (ctype == 5) {
							if(totalemp<empcount)
							{
							new AsyncTask<Void, Void, String>() {
							@Override
							protected String doInBackground(Void... params) {
							CallSoap soapService = new CallSoap();
							// Type-5 call: sends the typed password and credit limit, with "0" in
							// the rate position.
							String response = soapService
									.UpdateNewCustomer(
											ApplicationRuntimeStorage.COMPANYID,
											strusername, strpassword, strname,
											stradd, stremail, strmobile,
											Accessright, encoded, admintype, 1,
											refby, region, "0", strcredit);
							return response;
							}

							@Override
							protected void onPostExecute(String response) {
							// The reply is shown both as a toast and in the dialog below.
							Toast.makeText(AddCustomersupdate.this, response,
									Toast.LENGTH_SHORT).show();
							try {
								// The dialog can't be cancelled and closes only through OK; if
								// building or showing it throws, the exception is ignored.
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										AddCustomersupdate.this);

								// set dialog message
								alertDialogBuilder
										.setMessage(response)
										.setCancelable(false)
										.setPositiveButton(
												"ok",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.cancel();
													}
												});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder
										.create();

								// show it
								alertDialog.show();
							} catch (Exception e) {
							}
							}
							}.execute();
							}
							else
							{
								Toast.makeText(AddCustomersupdate.this, "Sorry!not Subscribed for more Employee", Toast.LENGTH_SHORT).show();
							}
						}
						// This is a separate if rather than an else, but since ctype is only ever
						// 1 or 5, at most one of the two calls runs per save.
						if (ctype == 1) {
							new AsyncTask<Void, Void, String>() {
							@Override
							protected String doInBackground(Void... params) {
							CallSoap soapService = new CallSoap();
							// Type-1 call: sends "0" as the password and as the credit limit, and
							// sends the selected rate chart id.
							String response = soapService
									.UpdateNewCustomer(
											ApplicationRuntimeStorage.COMPANYID,
											strusername, "0", strname, stradd,
											stremail, strmobile, Accessright,
											encoded, admintype, 1, refby,
											region, rate, "0");
							return response;
							}

							@Override
							protected void onPostExecute(String response) {

							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										AddCustomersupdate.this);

								// set dialog message
								alertDialogBuilder
										.setMessage(response)
										.setCancelable(false)
										.setPositiveButton(
												"ok",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.cancel();
													}
												});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder
										.create();

								// show it
								alertDialog.show();
							} catch (Exception e) {
							}
							}
							}.execute();

						}

					} else {
						Toast.makeText(AddCustomersupdate.this,
								"Please Check Email/Mobile", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});// btnsave end

	}// Oncreate End
	//expandings
	private void expand() {
		// Shows the panel and measures it with UNSPECIFIED specs to get its natural height, then
		// animates its layout height from 0 up to that value.
		llsummary.setVisibility(View.VISIBLE);
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		llsummary.measure(widthSpec, heightSpec);
		ValueAnimator mAnimator = slideAnimator(0, llsummary.getMeasuredHeight());
		mAnimator.start();
	}
	/**
	 * Same as expand, applied to the rate panel llsummaryrate.
	 */
	private void expand2() {
		llsummaryrate.setVisibility(View.VISIBLE);
		final int widthSpec2 = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		final int heightSpec2 = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		llsummaryrate.measure(widthSpec2, heightSpec2);
		ValueAnimator mAnimator2 = slideAnimator2(0,
				llsummaryrate.getMeasuredHeight());
		mAnimator2.start();
	}
	private void collapse()
	{
		// Animates from the current height down to 0; the end listener then sets GONE so the panel
		// takes no space at all.
		int finalHeight = llsummary.getHeight();
		ValueAnimator mAnimator = slideAnimator(finalHeight, 0);
		mAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				// Height=0, but it set visibility to GONE
				llsummary.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationStart(Animator animator) {}

			@Override
			public void onAnimationCancel(Animator animator) {}

			@Override
			public void onAnimationRepeat(Animator animator) {}
		});
		mAnimator.start();
	}
	private void collapse2()
	{
		// Same as collapse, applied to the rate panel.
		int finalHeight2 = llsummaryrate.getHeight();
		ValueAnimator mAnimator2 = slideAnimator2(finalHeight2, 0);
		mAnimator2.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				// Height=0, but it set visibility to GONE
				llsummaryrate.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationStart(Animator animator) {}

			@Override
			public void onAnimationCancel(Animator animator) {}

			@Override
			public void onAnimationRepeat(Animator animator) {}
		});
		mAnimator2.start();
	}
	private ValueAnimator slideAnimator2(int start, int end) {
		// Each animation frame writes the animated integer into llsummaryrate's layout height and
		// reapplies the params, which triggers a relayout.
		ValueAnimator animator = ValueAnimator.ofInt(start, end);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Update Height
				int value = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams =llsummaryrate.getLayoutParams();
				layoutParams.height = value;
				llsummaryrate.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}
	private ValueAnimator slideAnimator(int start, int end) {

		// Same height-driving animator as slideAnimator2, applied to llsummary.
		ValueAnimator animator = ValueAnimator.ofInt(start, end);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Update Height
				int value = (Integer) valueAnimator.getAnimatedValue();

				ViewGroup.LayoutParams layoutParams = llsummary.getLayoutParams();
				layoutParams.height = value;
				llsummary.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}
//expanding end
	@Override
	protected void onResume() {
		// When ads are enabled, a new interstitial is requested on every resume, except the one
		// that follows a shown interstitial, and shown as soon as it loads.
		if (interstitialOpened) {
			interstitialOpened = false;
		} else if (!(ApplicationRuntimeStorage.ORG_ADS == 0)) {
			// Initializes the ad library and requests a new interstitial with the stored unit id.
			MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
			final InterstitialAd mInterstitialAd;
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
			mInterstitialAd.loadAd(new AdRequest.Builder().build());

			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Shows the interstitial as soon as it has loaded.
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}

				}

				@Override
				public void onAdClosed() {
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdLeftApplication() {
				}

				@Override
				public void onAdOpened() {
					interstitialOpened = true;
				}
			});
		}
		// A USERID of "0" sends the user to Login. Any other value reloads the regions on every
		// resume, including the first one after onCreate.
		if (ApplicationRuntimeStorage.USERID.equals("0")) {
			Intent intent = new Intent(AddCustomersupdate.this, Login.class);
			startActivity(intent);

		} else {
			longspndata2 employeedata = new longspndata2();
			employeedata.execute();

		}
		// super.onResume runs after the ad and login logic.
		super.onResume();
	}

	private void selectImage() {
		final CharSequence[] items = { "Take Photo",
				"Choose from Library", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(
				AddCustomersupdate.this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The permission check runs for every choice; when it fails, the choice is only
				// recorded in userChoosenTask and nothing is launched.
				boolean result = Utility.checkPermission(AddCustomersupdate.this);
				if (items[item].equals("Take Photo")) {
					userChoosenTask = "Take Photo";
					if (result)
						cameraIntent();
				} else if (items[item].equals("Choose from Library")) {
					userChoosenTask = "Choose from Library";
					if (result)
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
		// Lets any app that handles image content answer; the result returns with SELECT_FILE.
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select File"),
				SELECT_FILE);
	}

	private void cameraIntent() {
		// No output file is given, so the camera app returns only a small thumbnail in the "data"
		// extra.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled pick leaves encoded and the preview unchanged.
		if (resultCode == AddCustomersupdate.this.RESULT_OK) {
			if (requestCode == SELECT_FILE)
				onSelectFromGalleryResult(data);
			else if (requestCode == REQUEST_CAMERA)
				onCaptureImageResult(data);
		}
	}

	private void onCaptureImageResult(Intent data) {
		Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// JPEG quality 15 keeps the upload small; the same bytes are written to the file and
		// encoded for the service.
		thumbnail.compress(Bitmap.CompressFormat.JPEG, 15, bytes);

		// The file is named with the current millisecond time in the external storage root. Write
		// errors are only printed, and the image is still used.
		File destination = new File(Environment.getExternalStorageDirectory(),
				System.currentTimeMillis() + ".jpg");

		FileOutputStream fo = null;
		try {
			destination.createNewFile();
			fo = new FileOutputStream(destination);
			fo.write(bytes.toByteArray());
			fo.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fo != null) {
				try {
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		ivImage.setImageBitmap(thumbnail);
		// Replaces the photo that will be sent on the next save.
		encoded = Base64
				.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
	}

	@SuppressWarnings("deprecation")
	private void onSelectFromGalleryResult(Intent data) {
		Bitmap bm = null;
		if (data != null) {
			try {
				bm = MediaStore.Images.Media.getBitmap(getApplicationContext()
						.getContentResolver(), data.getData());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// No data, or a failed load, leaves the previous photo in place.
		if (bm == null) {
			return;
		}
		ivImage.setImageBitmap(bm);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Re-encodes the gallery image at the same JPEG quality 15 as the camera path.
		bm.compress(Bitmap.CompressFormat.JPEG, 15, baos);
		byte[] b = baos.toByteArray();
		encoded = Base64.encodeToString(b, Base64.DEFAULT);

	}

	private boolean isValidMail(String email) {
		boolean check;
		Pattern p;
		Matcher m;
		String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		p = Pattern.compile(EMAIL_STRING);
		m = p.matcher(email);
		check = m.matches();
		if (!check) {
			Toast.makeText(AddCustomersupdate.this, "Email is Not Valid",
					Toast.LENGTH_SHORT).show();
		}
		return check;

	}

	private boolean isValidMobile(String phone) {
		boolean check = false;
		// Only the length is tested, 6 to 13 characters inclusive. For example, "+911234567890"
		// has 13 characters and passes; which characters are used is not checked.
		if (phone.length() >= 6 && phone.length() <= 13) {
			check = true;
		} else {
			Toast.makeText(AddCustomersupdate.this, "Mobile is Not Valid",
					Toast.LENGTH_SHORT).show();
			check = false;
		}
		return check;
	}

	/**
	 * Loads the employee list into the reporting-to spinner. It adds to arrayPerson without
	 * clearing it and is started only from onCreate.
	 */
	private class longspndata extends
			AsyncTask<String, Void, String> {
		// creating object for progressbar
		ProgressDialog asyncDialog = new ProgressDialog(
				AddCustomersupdate.this);
		String user, pass;

		@Override
		protected void onPreExecute() {
			asyncDialog.setMessage("Loading...");
			asyncDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(String... params) {
			// Requests the list for the company, the current user, type code 5 and the group.
			String data = new CallSoap().GetNewCustomerList(
					ApplicationRuntimeStorage.COMPANYID,
					ApplicationRuntimeStorage.USERID, 5,
					ApplicationRuntimeStorage.groupid);
			return data;
		}

		// get list from webserrvice in jsonarray
		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			try {

				// Malformed JSON lands in the catch below, which leaves the spinner without an
				// adapter; save then shows the missing-data toast because refby1 is null.
				JSONArray jsonarray = new JSONArray(result);

				for (int i = 0; i < jsonarray.length(); i++) {
					Person personType = new Person();
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					personType.name = jsonobject.getString("name");
					personType.userid = jsonobject.getString("userid");
					arrayPerson.add(personType);
				}
				if (arrayPerson.size() > 0) {
					ArrayAdapter adapter = new ArrayAdapter<Person>(
							AddCustomersupdate.this, R.layout.spinner_item, arrayPerson);

					adapter.setDropDownViewResource(R.layout.spinner_item);

					etxempname.setAdapter(adapter);
					// Preselects the entry whose name matches reportto1; with no match, getIndex
					// returns 0 and the first entry is selected.
					if (reportto1 == null || reportto1 == "0") {
					} else {
						etxempname.setSelection(getIndex(etxempname, reportto1));
					}
				} else {
					// An empty list gets a single "Please Select" entry with id "0", so a save
					// would send "0" as refby.
					Person personType = new Person();
					personType.name = "Please Select";
					personType.userid = "0";
					arrayPerson.add(personType);
					ArrayAdapter adapter = new ArrayAdapter<Person>(
							AddCustomersupdate.this, R.layout.spinner_item, arrayPerson);

					adapter.setDropDownViewResource(R.layout.spinner_item);

					etxempname.setAdapter(adapter);
				}

			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}// onpost end

	}// asynctask end

	/**
	 * Loads the region list; it runs on every onResume, so regions added elsewhere appear when the
	 * user returns.
	 */
	private class longspndata2 extends AsyncTask<String, Void, String> {
		// creating object for progressbar
		ProgressDialog asyncDialog = new ProgressDialog(
				AddCustomersupdate.this);
		String user, pass;

		@Override
		protected void onPreExecute() {
			asyncDialog.setMessage("Loading...");
			asyncDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(String... params) {
			String data = new CallSoap().GetMarketingRegionList(
					ApplicationRuntimeStorage.COMPANYID);
			return data;
		}

		// get list from webserrvice in jsonarray
		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			try {
				// Remembers the currently selected region name so it survives the reload. On the
				// first load no adapter exists yet, so the name from the extras is used.
				Person current = (Person) etxregname.getSelectedItem();
				String selected = current != null ? current.name : region1;
				// Cleared first because this task runs on every resume and would otherwise add
				// duplicate entries.
				arrayPerson2.clear();

				JSONArray jsonarray = new JSONArray(result);

				for (int i = 0; i < jsonarray.length(); i++) {
					Person personType2 = new Person();
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					// Region entries use the keys "RegionName" and "id", unlike the other two
					// lists.
					personType2.name = jsonobject.getString("RegionName");
					personType2.userid = jsonobject.getString("id");
					arrayPerson2.add(personType2);
				}
				if (arrayPerson2.size() > 0) {
					ArrayAdapter adapter = new ArrayAdapter<Person>(
							AddCustomersupdate.this, R.layout.spinner_item, arrayPerson2);

					adapter.setDropDownViewResource(R.layout.spinner_item);

					etxregname.setAdapter(adapter);
					if (selected == null || selected == "0") {
					} else {
						etxregname.setSelection(getIndex1(etxregname, selected));
					}
				} else {
					Person personType2 = new Person();
					personType2.name = "Please Select";
					personType2.userid = "0";
					arrayPerson2.add(personType2);
					ArrayAdapter adapter = new ArrayAdapter<Person>(
							AddCustomersupdate.this, R.layout.spinner_item, arrayPerson2);

					adapter.setDropDownViewResource(R.layout.spinner_item);

					etxregname.setAdapter(adapter);
				}

			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}// onpost end

	}// asynctask end

	/**
	 * Loads rate charts into spnrate, clearing arrayPerson3 first; it is started only from
	 * onCreate.
	 */
	private class longspndata3 extends AsyncTask<String, Void, String> {
		// creating object for progressbar
		ProgressDialog asyncDialog = new ProgressDialog(
				AddCustomersupdate.this);
		String user, pass;

		@Override
		protected void onPreExecute() {
			asyncDialog.setMessage("Loading...");
			asyncDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(String... params) {
			String data = new CallSoap().GetRateChartTypeList(
					ApplicationRuntimeStorage.COMPANYID,
					ApplicationRuntimeStorage.groupid);
			return data;
		}

		// get list from webserrvice in jsonarray
		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();

			try {

				try {
					arrayPerson3.clear();
					JSONArray jsonarray = new JSONArray(result);

					for (int i = 0; i < jsonarray.length(); i++) {
						Person personType2 = new Person();
						JSONObject jsonobject = jsonarray.getJSONObject(i);
						personType2.name = jsonobject.getString("name");
						personType2.userid = jsonobject.getString("id");
						arrayPerson3.add(personType2);
					}
					if (arrayPerson3.size() > 0) {
						ArrayAdapter adapter = new ArrayAdapter<Person>(
								AddCustomersupdate.this, R.layout.spinner_item,
								arrayPerson3);

						adapter.setDropDownViewResource(R.layout.spinner_item);

						spnrate.setAdapter(adapter);
						// Without a stored rate-chart name, a second adapter over the same list
						// replaces the first, leaving the first entry selected.
						if (rcname1 == null || rcname1 == "0") {

							ArrayAdapter adapter1 = new ArrayAdapter<Person>(
									AddCustomersupdate.this, R.layout.spinner_item,
									arrayPerson3);

							adapter1.setDropDownViewResource(R.layout.spinner_item);

							spnrate.setAdapter(adapter1);
						} else {
							// Preselects the entry whose name matches rcname1, or the first entry
							// when none matches.
							spnrate.setSelection(getIndex2(spnrate, rcname1));
						}
					} else {

						Person personType2 = new Person();
						personType2.name = "Please Select";
						personType2.userid = "0";
						arrayPerson3.add(personType2);
						ArrayAdapter adapter = new ArrayAdapter<Person>(
								AddCustomersupdate.this, R.layout.spinner_item,
								arrayPerson3);

						adapter.setDropDownViewResource(R.layout.spinner_item);

						spnrate.setAdapter(adapter);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}// onpost end

	}// asynctask end

	// for spinner get index value method program start
	private int getIndex(Spinner etxempname, String reportto12) {

		// Case-insensitive linear search over the items' names. It returns the first matching
		// position, or 0 when nothing matches, so an unknown name selects the first entry.
		for (int i = 0; i < etxempname.getCount(); i++) {

			if (etxempname.getItemAtPosition(i).toString()
					.equalsIgnoreCase(reportto12)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Same search as getIndex, used for the region spinner.
	 */
	private int getIndex1(Spinner etxregname, String region12) {
		for (int i = 0; i < etxregname.getCount(); i++) {
			if (etxregname.getItemAtPosition(i).toString()
					.equalsIgnoreCase(region12)) {
				return i;
			}
		}
		return 0;
	}
	/**
	 * Compares each item's name with the field rcname1, case-insensitively, and returns 0 when
	 * none matches.
	 */
	private int getIndex2(Spinner spnrate, String rcname2) {
		for (int i = 0; i < spnrate.getCount(); i++) {
			if (spnrate.getItemAtPosition(i).toString()
					.equalsIgnoreCase(rcname1)) {
				return i;
			}
		}
		return 0;
	}
	// for spinner get index value method program end
}
