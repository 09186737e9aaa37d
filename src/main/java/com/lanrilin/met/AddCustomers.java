/*
 * Collects the details of a new record, builds a comma-prefixed access-right string from
 * checkboxes and sends everything to CallSoap.SaveNewCustomer on a background thread. On create,
 * two AsyncTasks fill the referrer and rate-chart spinners. Every resume reloads the region
 * spinner and keeps the earlier region choice. A radio group sets ctype to 1 or 5, which picks the
 * password field, the visible panel, the Validate rules and the save branch. The save click copies
 * the form into fields that the background task reads afterward. An optional photo from the camera
 * or gallery is kept as a Base64 JPEG string in encoded, and the service's reply is shown in a
 * dialog.
 */
package com.lanrilin.met;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

/**
 * Each button and listener is wired in onCreate, and onResume reloads the region list. The inner
 * AsyncTasks and the save handler share the list and string fields declared below.
 */
public class AddCustomers extends AppCompatActivity {


    Button btnsave;
    /**
     * Read only on save. The username and password fields strip spaces as the user types.
     */
    EditText etxname, etxadd, etxmobile, etxemail, etxusername, etxpassword, etxcredit;

    /**
     * etxempname lists Person items from GetNewCustomerList, etxregname lists plain region names
     * starting with a "Please Select" entry, and spnrate lists rate-chart Person items whose
     * userid holds the chart id.
     */
    Spinner etxempname, etxregname, spnrate;
    /**
     * Each checkbox adds one RULE_ token to Accessright on save. The three level boxes are kept
     * mutually exclusive by their listeners.
     */
    CheckBox chklevel1, chklevel2, chklevel3, chkpayment, chkgrp, chkdiscauth, chkdiskreq, chkactivity, chkadmin, chkcollection, chktask, chkexpence, chkreports, chknotification, chkvisit, chkcomplaint, chkcompetitortrack, chkaddorder;
    RadioGroup idgrpctype;
    RadioButton idctype1, idctype2;
    /**
     * Either 1 or 5. Set in onCreate from radioflag, then by the radio group. It is passed to
     * SaveNewCustomer, makes Validate require a password when it is 5, and picks which save branch
     * runs.
     */
    int ctype = 1;
    /**
     * Backs etxempname. It is only added to and never cleared, so each longspndata run appends to
     * it.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    /**
     * Backs spnrate. Cleared at the start of each longspndata3 result.
     */
    private ArrayList<Person> arrayPerson3 = new ArrayList<Person>();
    /**
     * Backs etxregname as plain strings. Cleared and refilled on every resume, with "Please
     * Select" always at index 0.
     */
    private ArrayList<String> arrayPerson2 = new ArrayList<String>();
    TextView txtpassword;
    /**
     * Sent to the service as 1 when chkadmin is checked and 0 otherwise. It is recomputed on each
     * valid save.
     */
    public int admintype;

    Button btnSelectPhoto;
    ImageView ivImage;
    ImageButton btnadd;
    LinearLayout llsummary,llsummaryrate;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Base64 text of the chosen photo as JPEG at quality 15. It stays "" until a photo is picked
     * and is sent as is on save.
     */
    String encoded = "";

    /**
     * Parsed on each type-5 save from stored strings. A save goes ahead only while totalemp is
     * below empcount.
     */
    long totalemp, empcount;
    /**
     * Records the label of the photo option last chosen in the selectImage dialog.
     */
    private String userChoosenTask;
    /**
     * Snapshot of the form taken on the UI thread when save is tapped. The anonymous AsyncTask
     * reads these fields later from its background thread.
     */
    String strname, stradd, strmobile, stremail, strusername, strpassword, refby, radioflag, strcredit;


    String RULE_ACTIVITY, RULE_ADMIN, RULE_TASK, RULE_MCOLLECTION, RULE_REPORTS, RULE_VISITS, RULE_COMPLAINTS, RULE_EXPENSES, RULE_BOOKING, RULE_COMPTRACKING, RULE_NOTIFICATION;
    String RULE_ALLGROUPS, RULE_LEVEL1AUTHORIZER, RULE_LEVEL2AUTHORIZER, RULE_LEVEL3AUTHORIZER, RULE_DISCOUNTAUTHORIZER, RULE_DISCOUNTREQUESTER, RULE_PAYMENT;
    /**
     * Built fresh on each valid save by appending tokens that each begin with a comma. For
     * example, admin plus task gives ",RULE_ADMIN,RULE_TASK", and no boxes checked gives "". It is
     * reset to "" after the reply arrives.
     */
    String Accessright = "";
    /**
     * region is the selected region name and rate the selected rate-chart id, or "0" when spnrate
     * has no selection.
     */
    String region,rate;
    private Button btnSelect;

    AdView mAdView;
    /**
     * Set just before an interstitial is shown, so later resumes of this instance do not request
     * another one.
     */
    private boolean interstitialShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_customers);

        // The layout set here is replaced further down by a separately inflated copy whose title
        // and username texts are filled in before it is installed.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.custom_actionbar);

        View view = getSupportActionBar().getCustomView();

        LayoutInflater mInflater = LayoutInflater.from(this);
        // A fresh inflate is used so the texts can be set on this view before setCustomView swaps
        // it in.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);

        TextView headertext = (TextView) mCustomView.findViewById(R.id.titletxt);
        headertext.setText("Add Customers");
        TextView username = (TextView) mCustomView.findViewById(R.id.lbl_username);
        username.setText(ApplicationRuntimeStorage.USERID);

        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);


        // A missing extras bundle throws inside this try and is only logged, leaving radioflag
        // unset.
        try{
            Bundle extras = getIntent().getExtras();
            radioflag = extras.getString("radioflag");
        }catch (Exception e){
            e.printStackTrace();
        }

        mAdView = (AdView) findViewById(R.id.adView_grid);
        // Only ORG_ADS equal to 1 loads the banner. Any other value hides the banner view
        // entirely.
        if (ApplicationRuntimeStorage.ORG_ADS==1) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            mAdView.setVisibility(View.GONE);
        }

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
        chklevel1 = (CheckBox) findViewById(R.id.chklevel1);
        chklevel2 = (CheckBox) findViewById(R.id.chklevel2);
        chklevel3 = (CheckBox) findViewById(R.id.chklevel3);
        chkpayment = (CheckBox) findViewById(R.id.chkpayment);
        chkgrp = (CheckBox) findViewById(R.id.chkgrp);
        chkdiscauth = (CheckBox) findViewById(R.id.chkdiscauth);
        chkdiskreq = (CheckBox) findViewById(R.id.chkdiskreq);

        // Checking one level box unchecks the other two, so at most one level can be checked.
        // Unchecking triggers the other listeners, but their isChecked test is false, so nothing
        // cascades.
        chklevel1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (chklevel1.isChecked()) {
                    chklevel2.setChecked(false);
                    chklevel3.setChecked(false);

                }
            }
        });

        chklevel2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (chklevel2.isChecked()) {
                    chklevel1.setChecked(false);
                    chklevel3.setChecked(false);
                }
            }
        });

        chklevel3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (chklevel3.isChecked()) {
                    chklevel2.setChecked(false);
                    chklevel1.setChecked(false);
                }
            }
        });

        btnadd = (ImageButton) findViewById(R.id.btnadd);
        // Opens Addregion. On return, onResume reloads the region list, so a newly added region
        // shows up while the earlier choice is kept.
        btnadd.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AddCustomers.this, Addregion.class);
                startActivity(intent);

            }
        });

        etxempname = (Spinner) findViewById(R.id.etxempname);
        etxregname = (Spinner) findViewById(R.id.etxregname);
        spnrate = (Spinner) findViewById(R.id.spnrate);

        // Both loads start here and each shows its own progress dialog. The region spinner is
        // loaded by onResume, which runs right after onCreate.
        longspndata longspndata = new longspndata();
        longspndata.execute();

        longspndata3 longspndata3 = new longspndata3();
        longspndata3.execute();

        txtpassword = (TextView) findViewById(R.id.txtpassword);

        etxname = (EditText) findViewById(R.id.etxname);
        etxadd = (EditText) findViewById(R.id.etxadd);
        etxmobile = (EditText) findViewById(R.id.etxmobile);
        etxemail = (EditText) findViewById(R.id.etxemail);
        etxusername = (EditText) findViewById(R.id.etxusername);

        // Removes every space and moves the cursor to the end, so typing "ab c" leaves "abc". The
        // setText call fires afterTextChanged again, but the text then has no spaces, so it does
        // not loop.
        etxusername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(text)) {
                    etxusername.setText(text);
                    etxusername.setSelection(text.length());
                }
            }
        });

        etxcredit = (EditText) findViewById(R.id.etxcredit);
        etxpassword = (EditText) findViewById(R.id.etxpassword);

        // Same space stripping as the username field, applied to the password.
        etxpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(text)) {
                    etxpassword.setText(text);
                    etxpassword.setSelection(text.length());
                }
            }
        });


        llsummary = (LinearLayout) findViewById(R.id.llsummary);
        llsummaryrate = (LinearLayout) findViewById(R.id.llsummaryrate);

        idctype1 = (RadioButton) findViewById(R.id.idctype1);
        idctype2 = (RadioButton) findViewById(R.id.idctype2);

        // Sets the starting type before the radio listener is attached, so these setChecked calls
        // do not trigger it. "0" selects type 1, hides the password and shows llsummaryrate; any
        // other value selects type 5, shows the password and llsummary. Before the first layout,
        // getHeight is 0, so collapse animates 0 to 0 and then marks the panel GONE.
        if (radioflag.equals("0")) {
            idctype1.setChecked(true);
            idctype2.setChecked(false);
            ctype = 1;

            etxpassword.setVisibility(View.GONE);
            txtpassword.setVisibility(View.GONE);
            collapse();
            expand2();
        } else {
            idctype1.setChecked(false);
            idctype2.setChecked(true);
            ctype = 5;

            etxpassword.setVisibility(View.VISIBLE);
            txtpassword.setVisibility(View.VISIBLE);

            expand();
            collapse2();
        }

        idgrpctype = (RadioGroup) findViewById(R.id.grpctype);
        // The child index decides the type, so the order of the radio buttons in the layout
        // matters: index 0 gives ctype 1 and index 1 gives ctype 5. Any other index changes
        // nothing.
        idgrpctype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {


                View radioButton = idgrpctype.findViewById(checkedId);
                int index = idgrpctype.indexOfChild(radioButton);


                if (index == 0) {

                    ctype = 1;

                    etxpassword.setVisibility(View.GONE);
                    txtpassword.setVisibility(View.GONE);
                    collapse();
                    expand2();

                } else if (index == 1) {

                    ctype = 5;

                    etxpassword.setVisibility(View.VISIBLE);
                    txtpassword.setVisibility(View.VISIBLE);

                    expand();
                    collapse2();
                }
            }
        });

        ivImage = (ImageView) findViewById(R.id.ivImage);
        btnSelectPhoto = (Button) findViewById(R.id.btnSelectPhoto);
        btnSelectPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                selectImage();
            }
        });

        btnsave = (Button) findViewById(R.id.btnsave);
        btnsave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Copies the form into fields that the background save task reads later.
                strname = etxname.getText().toString();
                stradd = etxadd.getText().toString();
                strmobile = etxmobile.getText().toString();
                stremail = etxemail.getText().toString();
                strusername = etxusername.getText().toString();
                strpassword = etxpassword.getText().toString();
                strcredit = etxcredit.getText().toString();
                // getSelectedItem returns null on a spinner with no adapter or no items, and save
                // then stops with the missing-data toast. When a list comes back empty, it holds a
                // single placeholder whose id is "0".
                Person item = (Person) etxempname.getSelectedItem();
                Person item1 = (Person) spnrate.getSelectedItem();
                if (item == null || etxregname.getSelectedItem() == null || (ctype == 1 && item1 == null)) {
                    Toast.makeText(AddCustomers.this, "Please Enter Valid/Missing Data", Toast.LENGTH_SHORT).show();
                    return;
                }
                refby = item.userid;
                // A missing rate item can only reach this line when ctype is 5, because of the
                // check above. In that case "0" is used.
                rate = item1 == null ? "0" : item1.userid;
                region = etxregname.getSelectedItem().toString();
                // Both checks run before Validate and each shows its own toast on failure. An
                // empty email therefore still shows "Email is Not Valid" even when the mobile
                // passes.
                Boolean emailFlag = isValidMail(stremail);
                Boolean mobleFlag = isValidMobile(strmobile);

                // All required fields must be non-empty. After that, either a valid email or a
                // valid mobile is enough, since && binds tighter than ||. For example, an invalid
                // email with the 7-character mobile "9876543" still passes.
                if (Validate()) {
                    if ((!stremail.equals("") && emailFlag.equals(true)) || !strmobile.equals("") && mobleFlag.equals(true)) {
                        // Tokens are always appended in this fixed order: ADMIN, ACTIVITY,
                        // MCOLLECTION, TASK, VISITS, COMPLAINTS, LEVEL1-3, EXPENSES, BOOKING,
                        // COMPTRACKING, REPORTS, NOTIFICATION, ALLGROUPS, PAYMENT,
                        // DISCOUNTAUTHORIZER, DISCOUNTREQUESTER. Each RULE_ field is also left
                        // holding either its token or "".
                        Accessright = "";
                        if (chkadmin.isChecked() == true) {
                            RULE_ADMIN = ",RULE_ADMIN";
                            admintype = 1;
                            Accessright = Accessright + RULE_ADMIN;
                        } else {
                            RULE_ADMIN = "";
                            admintype = 0;
                        }

                        if (chkactivity.isChecked() == true) {
                            RULE_ACTIVITY = ",RULE_ACTIVITY";
                            Accessright = Accessright + RULE_ACTIVITY;
                        } else {
                            RULE_ACTIVITY = "";
                        }

                        if (chkcollection.isChecked() == true) {
                            RULE_MCOLLECTION = ",RULE_MCOLLECTION";
                            Accessright = Accessright + RULE_MCOLLECTION;
                        } else {
                            RULE_MCOLLECTION = "";
                        }

                        if (chktask.isChecked() == true) {
                            RULE_TASK = ",RULE_TASK";
                            Accessright = Accessright + RULE_TASK;
                        } else {
                            RULE_TASK = "";
                        }

                        if (chkvisit.isChecked() == true) {
                            RULE_VISITS = ",RULE_VISITS";
                            Accessright = Accessright + RULE_VISITS;
                        } else {
                            RULE_VISITS = "";
                        }

                        if (chkcomplaint.isChecked() == true) {
                            RULE_COMPLAINTS = ",RULE_COMPLAINTS";
                            Accessright = Accessright + RULE_COMPLAINTS;
                        } else {
                            RULE_COMPLAINTS = "";
                        }


                        if (chklevel1.isChecked() == true) {
                            RULE_LEVEL1AUTHORIZER = ",RULE_LEVEL1AUTHORIZER";
                            Accessright = Accessright + RULE_LEVEL1AUTHORIZER;
                        } else {
                            RULE_LEVEL1AUTHORIZER = "";
                        }

                        if (chklevel2.isChecked() == true) {
                            RULE_LEVEL2AUTHORIZER = ",RULE_LEVEL2AUTHORIZER";
                            Accessright = Accessright + RULE_LEVEL2AUTHORIZER;
                        } else {
                            RULE_LEVEL2AUTHORIZER = "";
                        }

                        if (chklevel3.isChecked() == true) {
                            RULE_LEVEL3AUTHORIZER = ",RULE_LEVEL3AUTHORIZER";
                            Accessright = Accessright + RULE_LEVEL3AUTHORIZER;
                        } else {
                            RULE_LEVEL3AUTHORIZER = "";
                        }

                        if (chkexpence.isChecked() == true) {
                            RULE_EXPENSES = ",RULE_EXPENSES";
                            Accessright = Accessright + RULE_EXPENSES;
                        } else {
                            RULE_EXPENSES = "";
                        }

                        if (chkaddorder.isChecked() == true) {
                            RULE_BOOKING = ",RULE_BOOKING";
                            Accessright = Accessright + RULE_BOOKING;
                        } else {
                            RULE_BOOKING = "";
                        }

                        if (chkcompetitortrack.isChecked() == true) {
                            RULE_COMPTRACKING = ",RULE_COMPTRACKING";
                            Accessright = Accessright + RULE_COMPTRACKING;
                        } else {
                            RULE_COMPTRACKING = "";
                        }

                        if (chkreports.isChecked() == true) {
                            RULE_REPORTS = ",RULE_REPORTS";
                            Accessright = Accessright + RULE_REPORTS;
                        } else {
                            RULE_REPORTS = "";
                        }

                        if (chknotification.isChecked() == true) {
                            RULE_NOTIFICATION = ",RULE_NOTIFICATION";
                            Accessright = Accessright + RULE_NOTIFICATION;
                        } else {
                            RULE_NOTIFICATION = "";
                        }

                        if (chkgrp.isChecked() == true) {
                            RULE_ALLGROUPS = ",RULE_ALLGROUPS";
                            Accessright = Accessright + RULE_ALLGROUPS;
                        } else {
                            RULE_ALLGROUPS = "";
                        }


                        if (chkpayment.isChecked() == true) {
                            RULE_PAYMENT = ",RULE_PAYMENT";
                            Accessright = Accessright + RULE_PAYMENT;
                        } else {
                            RULE_PAYMENT = "";
                        }

                        if (chkdiscauth.isChecked() == true) {
                            RULE_DISCOUNTAUTHORIZER = ",RULE_DISCOUNTAUTHORIZER";
                            Accessright = Accessright + RULE_DISCOUNTAUTHORIZER;
                        } else {
                            RULE_DISCOUNTAUTHORIZER = "";
                        }

                        if (chkdiskreq.isChecked() == true) {
                            RULE_DISCOUNTREQUESTER = ",RULE_DISCOUNTREQUESTER";
                            Accessright = Accessright + RULE_DISCOUNTREQUESTER;
                        } else {
                            RULE_DISCOUNTREQUESTER = "";
                        }


                        // A blank referrer, or the "0" id of the empty-list placeholder, falls
                        // back to the signed-in USERID.
                        if (refby == null || refby.trim().length() == 0 || "0".equalsIgnoreCase(refby.trim())) {
                            refby = ApplicationRuntimeStorage.USERID;
                        }

                        // "Please Select" is the entry that longspndata2 always puts at index 0 of
                        // the region list.
                        if (!region.equals("Please Select")) {
                            // employee count restriction
                            totalemp = Long.parseLong(ApplicationRuntimeStorage.totalemplist);
                            // For example, totalemp 4 with empcount 5 lets a type-5 save go ahead,
                            // while 5 and 5 shows the subscription toast instead.
                            empcount = Long.parseLong(ApplicationRuntimeStorage.empcount);

                            // The type-5 save sends the typed password and credit, with "0" in the
                            // rate position.
                            if (ctype == 5) {
                                if (totalemp < empcount) {

                                    // The SOAP call runs off the UI thread, and the reply string
                                    // is shown both as a toast and in a non-cancelable dialog. Any
                                    // exception while building the dialog is swallowed.
                                    new AsyncTask<Void, Void, String>() {
                                    @Override
                                    protected String doInBackground(Void... params) {
                                    String sresponse = new CallSoap().SaveNewCustomer(
                                            ApplicationRuntimeStorage.COMPANYID, strname, stradd, stremail,
                                            strmobile, strusername, strpassword, ctype,
                                            Accessright, encoded, admintype, 1, refby, region, ApplicationRuntimeStorage.groupid, "0", strcredit);
                                    return sresponse;
                                    }

                                    @Override
                                    protected void onPostExecute(String sresponse) {
                                    Toast.makeText(AddCustomers.this, sresponse, Toast.LENGTH_SHORT).show();
                                    // Cleared after the reply. The next save rebuilds it from the
                                    // checkboxes anyway.
                                    Accessright = "";

                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(AddCustomers.this);

                                        builder.setMessage(sresponse);

                                        builder.setCancelable(false);
                                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });

                                        AlertDialog dialog = builder.show();
                                    } catch (Exception ex) {

                                    }
                                    }
                                    }.execute();


                                } else {
                                    Toast.makeText(AddCustomers.this, "Sorry!not Subscribed for more Employee", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // The type-1 save has no count check. It sends "0" for password and
                            // credit, plus the chosen rate id. Only one of these two ifs can run,
                            // because ctype holds a single value.
                            if (ctype == 1) {

                                new AsyncTask<Void, Void, String>() {
                                @Override
                                protected String doInBackground(Void... params) {
                                String sresponse = new CallSoap().SaveNewCustomer(
                                        ApplicationRuntimeStorage.COMPANYID, strname, stradd, stremail,
                                        strmobile, strusername, "0", ctype,
                                        Accessright, encoded, admintype, 1, refby, region, ApplicationRuntimeStorage.groupid, rate, "0");
                                return sresponse;
                                }

                                @Override
                                protected void onPostExecute(String sresponse) {

                                // Unlike the type-5 branch, this branch shows the reply only in
                                // the dialog, with no toast.
                                Accessright = "";

                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AddCustomers.this);

                                    builder.setMessage(sresponse);

                                    builder.setCancelable(false);
                                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });

                                    AlertDialog dialog = builder.show();
                                } catch (Exception ex) {

                                }
                                }
                                }.execute();
                            }
                        } else {
                            Toast.makeText(AddCustomers.this, "Please Select region", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AddCustomers.this, "Please Enter Valid/Missing Data", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Loads the referrer list by calling GetNewCustomerList with type 5 and turns each JSON
     * object's name and userid into a Person for etxempname. It runs once, from onCreate.
     */
    private class longspndata extends AsyncTask<String, Void, String> {

        String response = "", pass, user;
        /**
         * Built when the task is constructed on the UI thread. It is shown before and dismissed
         * after the background call.
         */
        ProgressDialog asyncDialog = new ProgressDialog(AddCustomers.this);

        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            CallSoap callsoap = new CallSoap();
            response = callsoap.GetNewCustomerList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, 5, ApplicationRuntimeStorage.groupid);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                Person per;
                try {
                    // Bad JSON or a missing key stops the loop, and the entries parsed before the
                    // failure stay in the list.
                    JSONArray j = new JSONArray(result);
                    for (int i = 0; i < j.length(); i++) {
                        per = new Person();
                        JSONObject c = j.getJSONObject(i);
                        per.name = c.getString("name");
                        per.userid = c.getString("userid");
                        arrayPerson.add(per);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // An empty result still installs an adapter, holding one "Please Select" entry
                    // with userid "0". The save handler later maps that id back to USERID.
                    if (arrayPerson.size() > 0) {
                        ArrayAdapter<Person> AdapterBatch = new ArrayAdapter<Person>(AddCustomers.this,
                                R.layout.spinner_item, arrayPerson);
                        AdapterBatch.setDropDownViewResource(R.layout.spinner_item);
                        etxempname.setAdapter(AdapterBatch);

                    } else {
                        per = new Person();
                        per.name = "Please Select";
                        per.userid = "0";
                        arrayPerson.add(per);
                        ArrayAdapter<Person> AdapterBatch = new ArrayAdapter<Person>(AddCustomers.this,
                                R.layout.spinner_item, arrayPerson);
                        AdapterBatch.setDropDownViewResource(R.layout.spinner_item);
                        etxempname.setAdapter(AdapterBatch);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }


    /**
     * Loads the region names from GetMarketingRegionList into etxregname. onResume runs it every
     * time, so it may run many times per activity.
     */
    private class longspndata2 extends AsyncTask<String, Void, String> {

        String response = "", pass, user;
        ProgressDialog asyncDialog = new ProgressDialog(AddCustomers.this);


        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... arg0) {
            CallSoap callsoap = new CallSoap();
            response = callsoap.GetMarketingRegionList(ApplicationRuntimeStorage.COMPANYID);
            return response;
        }


        @Override
        protected void onPostExecute(String result) {

            asyncDialog.dismiss();

            try {
                // Remembers the current choice so a reload keeps it. For example, "North" at index
                // 3 of the new list is selected again. A name that is gone gives -1, and the
                // placeholder gives 0, and both leave the spinner on "Please Select".
                Object prevRegion = etxregname.getSelectedItem();
                arrayPerson2.clear();

                try {
                    String region = "";
                    // Added first so the placeholder is always index 0, even when the JSON fails
                    // to parse.
                    arrayPerson2.add("Please Select");

                    JSONArray j = new JSONArray(result);

                    for (int i = 0; i < j.length(); i++) {

                        JSONObject c = j.getJSONObject(i);

                        region = c.getString("RegionName");
                        arrayPerson2.add(region);
                    }

                } catch (Exception e) {


                    e.printStackTrace();
                }


                ArrayAdapter<String> AdapterBatch = new ArrayAdapter<String>(AddCustomers.this,
                        R.layout.spinner_item, arrayPerson2);
                AdapterBatch.setDropDownViewResource(R.layout.spinner_item);
                etxregname.setAdapter(AdapterBatch);
                int prevPos = arrayPerson2.indexOf(prevRegion);
                if (prevPos > 0) {
                    etxregname.setSelection(prevPos);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

    }

    /**
     * Loads the rate-chart list from GetRateChartTypeList into spnrate, storing each JSON "id" in
     * Person.userid. The list is cleared first, so a rerun would not duplicate entries.
     */
    private class longspndata3 extends AsyncTask<String, Void, String> {

        String response = "", pass, user;
        ProgressDialog asyncDialog = new ProgressDialog(AddCustomers.this);


        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... arg0) {
            CallSoap callsoap = new CallSoap();
            response = callsoap.GetRateChartTypeList(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.groupid);

            return response;
        }


        @Override
        protected void onPostExecute(String result) {

            arrayPerson3.clear();
            asyncDialog.dismiss();

            try {
                Person per;
                try {
                    JSONArray j = new JSONArray(result);
                    for (int i = 0; i < j.length(); i++) {
                        per = new Person();
                        JSONObject c = j.getJSONObject(i);
                        per.name = c.getString("name");
                        per.userid = c.getString("id");
                        arrayPerson3.add(per);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try{
                    // As with the referrer list, an empty or unparsable result leaves one "Please
                    // Select" entry whose userid is "0".
                    if(arrayPerson3.size() > 0 ){
                        ArrayAdapter<Person> AdapterBatch = new ArrayAdapter<Person>(AddCustomers.this,
                                R.layout.spinner_item,arrayPerson3);
                        AdapterBatch.setDropDownViewResource(R.layout.spinner_item);
                        spnrate.setAdapter(AdapterBatch);

                    }else{
                        per = new Person();
                        per.name = "Please Select";
                        per.userid = "0";
                        arrayPerson3.add(per);
                        ArrayAdapter<Person> AdapterBatch = new ArrayAdapter<Person>(AddCustomers.this,
                                R.layout.spinner_item,arrayPerson3);
                        AdapterBatch.setDropDownViewResource(R.layout.spinner_item);
                        spnrate.setAdapter(AdapterBatch);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

    }

    /**
     * Shorthand that uses "Required" as the error text.
     */
    public static boolean hasText(EditText etxt) {

        return hasText(etxt, "Required");
    }

    /**
     * Clears any earlier error first, so a field that now has text loses its mark. Trimming makes
     * a field of only spaces count as empty.
     */
    public static boolean hasText(EditText etxt, String msg) {

        String text = etxt.getText().toString().trim();
        etxt.setError(null);

        // length 0 means there is no text
        if (text.length() == 0) {
            etxt.setError(msg);
            return false;
        }

        return true;
    }

    /**
     * Stops at the first empty field, so only that field shows an error. The order is name,
     * address, mobile, email, credit, username, then password, which is checked only when ctype is
     * 5. Credit is checked for both types.
     */
    private boolean Validate() {
        if (!hasText(etxname))
            return false;

        if (!hasText(etxadd))
            return false;
        if (!hasText(etxmobile))
            return false;
        if (!hasText(etxemail))
            return false;
        if (!hasText(etxcredit))
            return false;

        if (!hasText(etxusername))
            return false;

        if (ctype == 5) {
            if (!hasText(etxpassword))
                return false;
        }
        return true;
    }


    /**
     * Measuring with UNSPECIFIED gives the panel's natural height even after collapse has left its
     * height parameter at 0. The height then animates from 0 to that value over ValueAnimator's
     * default duration.
     */
    private void expand() {
        //set Visible
        llsummary.setVisibility(View.VISIBLE);

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        llsummary.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator(0, llsummary.getMeasuredHeight());
        mAnimator.start();
    }


    /**
     * Same as expand, but applied to llsummaryrate through slideAnimator2.
     */
    private void expand2() {
        //set Visible
        llsummaryrate.setVisibility(View.VISIBLE);

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        llsummaryrate.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator2(0, llsummaryrate.getMeasuredHeight());
        mAnimator.start();
    }

    /**
     * Animates from the current on-screen height down to 0, then sets GONE at the end. The height
     * parameter stays 0 until expand measures the panel and animates it back up.
     */
    private void collapse() {
        int finalHeight = llsummary.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                //Height=0, but it set Visibility to GONE
                llsummary.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mAnimator.start();
    }

    /**
     * Same as collapse, but applied to llsummaryrate.
     */
    private void collapse2() {
        int finalHeight = llsummaryrate.getHeight();

        ValueAnimator mAnimator = slideAnimator2(finalHeight, 0);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                //Height=0, but it set Visibility to GONE
                llsummaryrate.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mAnimator.start();
    }


    /**
     * Writes each animated integer into llsummary's height and reapplies the params, which
     * requests a new layout. For example, from 0 to 240 the panel grows through the values in
     * between.
     */
    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = llsummary.getLayoutParams();
                layoutParams.height = value;
                llsummary.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Same height update as slideAnimator, but applied to llsummaryrate.
     */
    private ValueAnimator slideAnimator2(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = llsummaryrate.getLayoutParams();
                layoutParams.height = value;
                llsummaryrate.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * When ORG_ADS is non-zero, an interstitial is requested on resume until one has been shown,
     * and shown as soon as it loads. A USERID of "0" sends the user to Login; any other value refreshes the region
     * list.
     */
    @Override
    protected void onResume() {

        if(ApplicationRuntimeStorage.ORG_ADS!=0 && !interstitialShown){
            // The interstitial is created and loaded on each resume until one has been shown.
            MobileAds.initialize(AddCustomers.this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(AddCustomers.this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // interstitialShown is set before show, so the resume that follows when the ad
                    // closes does not request another one.
                    if (mInterstitialAd.isLoaded()) {
                        interstitialShown = true;
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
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




        if (ApplicationRuntimeStorage.USERID.equals("0")) {

            Intent mainpage = new Intent(AddCustomers.this, Login.class);
            startActivity(mainpage);

        } else {

            // This is also how the region spinner is first filled, since onResume runs right after
            // onCreate.
            longspndata2 longspndata2 = new longspndata2();
            longspndata2.execute();
        }

        super.onResume();
    }


    /**
     * Offers camera, gallery or cancel. When Utility.checkPermission returns false, the choice is
     * recorded but nothing is launched from here.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(AddCustomers.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(AddCustomers.this);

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

    /**
     * Lets the user pick any image through a chooser. The result comes back to onActivityResult
     * tagged with SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * No output file is passed, so the camera app returns only a small bitmap in the "data" extra,
     * which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Only RESULT_OK is handled. A cancelled pick leaves the preview and encoded as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == AppCompatActivity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Compresses the returned thumbnail to JPEG at quality 15 and writes a copy to the external
     * storage root, named by the current time in milliseconds plus ".jpg". A failed write is only
     * logged; the preview and encoded still use the in-memory bytes.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 15, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

        try {
            destination.createNewFile();
            FileOutputStream fo = new FileOutputStream(destination);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ivImage.setImageBitmap(thumbnail);

        // Base64.DEFAULT wraps the output with line breaks, and the text is sent that way.
        encoded = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

    }

    /**
     * Decodes the full-size picked image through MediaStore. The preview is set even when decoding
     * fails, which clears it to empty.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {

            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        ivImage.setImageBitmap(bm);

        // no image could be loaded, keep the previous encoding
        if (bm == null) {
            return;
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 15, bytes);
        encoded = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

    }

    private boolean isValidMail(String email) {
        boolean check;
        Pattern p;
        Matcher m;

        String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        p = Pattern.compile(EMAIL_STRING);

        m = p.matcher(email);
        check = m.matches();

        if (!check) {
            Toast.makeText(AddCustomers.this, "Email is Not Valid", Toast.LENGTH_SHORT).show();
        }
        return check;

    }


    /**
     * Checks only the length, which must be 6 to 13 characters inclusive. For example, "12345"
     * fails and "+911234567890", at 13 characters, passes.
     */
    private boolean isValidMobile(String mbl) {
        boolean check = true;

        if (mbl.length() < 6 || mbl.length() > 13) {
            check = false;
            Toast.makeText(AddCustomers.this, "Mobile is Not Valid", Toast.LENGTH_SHORT).show();
        }
        return check;
    }

    /**
     * Spinner item whose toString returns name, which ArrayAdapter displays. userid holds either a
     * user id or, in the rate list, a rate-chart id.
     */
    public class Person {

        public String name;
        public String userid;

        @Override
        public String toString() {
            return name;
        }
    }
}
