/*
 * Lets a signed-in user edit or delete one customer's service record and send the change to a SOAP
 * backend through CallSoap. onCreate fills the form from the launching intent's extras and wires
 * the spinners and buttons. onResume then sends the user to Login when
 * ApplicationRuntimeStorage.USERID is "0". Otherwise it reloads the company's services into the
 * service spinner and selects the stored one. Choosing position 2 in the mode spinner reveals the
 * mode-type panel, and a new pick there derives the AMC date from the valid-up-to date. Save and
 * delete each run their call on an AsyncTask and toast the reply string.
 */
package com.lanrilin.met;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Addupdatecustomerservice extends AppCompatActivity {
    EditText txtrgamount,txtcharge;
    TextView txtuser,txtrgdate,txtamcdate,txtsupdate,txtlong,txtlat;
    Button btnsave,btndelete;
    /**
     * Snapshots of the form taken when save is pressed; strserviceid is the selected service's id,
     * which is sent apart from the id extra.
     */
    String strspnmode,strtxtrgdate,strtxtrgamount,strtxtcharge,strspnmodetype,strtxtamcdate,strtxtsupdate,strtxtlong,strtxtlat,stretxregname,strserviceid;
    /**
     * Values read from the intent extras in onCreate; they seed the form, and servicemode and
     * servicemodetype pick the initial spinner entries.
     */
    String servicemodetype,servicemode,amcstartdate,gpslatitude,gpslongitude,servicestatus;
    /**
     * The mode-type position shown now; 0, the first entry, until onCreate selects the stored type.
     */
    int shownModeType = 0;
    /**
     * id and userid are sent with every update and delete call; servicename picks the service
     * spinner entry after each load.
     */
    String mobile, custCode, id, udislayname, userid,registerdate,installamount,amcamount,serviceid,servicename,validuptodate;
    Spinner spnmode,spnmodetype;
    /**
     * Panel holding the mode-type spinner; expand and collapse animate its height.
     */
    LinearLayout llmodetype;
    ImageButton btncal1,btncal2,btncal3,btnadd;
    /**
     * Today's date, taken once when the activity is constructed; every date picker opens on it,
     * with mMonth zero-based as Calendar returns it.
     */
    Calendar c = Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    /**
     * Last date picked in any of the three pickers; each picker writes and reads it within its own
     * callback.
     */
    public int pyear, pmonth, pday;
    /**
     * Backs the service spinner; longspndata2 clears and refills it on every load with the
     * placeholder entry first.
     */
    private ArrayList<Person> arrayPerson2 = new ArrayList<Person>();
    /**
     * Service spinner, filled by longspndata2 with Person items.
     */
    Spinner etxregname;
    /**
     * Set on the first resume that requests an ad, so later resumes of the same instance neither
     * request nor show another.
     */
    boolean interstitialRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addupdatecustomerservice);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();

        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.titletxt);
        titleTextView.setText("Update Services");
        TextView namelbl = (TextView) view.findViewById(R.id.lbl_username);
        namelbl.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        try {
            // getExtras returns null when the intent carries none; the reads below then throw, and
            // the catch supplies defaults while the other extras stay null.
            Bundle bundle = getIntent().getExtras();
            udislayname = bundle.getString("udislayname");
            id = bundle.getString("id");
            userid = bundle.getString("userid");
            registerdate = bundle.getString("registerdate");
            servicestatus = bundle.getString("servicestatus");
            servicename = bundle.getString("servicename");
            amcstartdate = bundle.getString("amcstartdate");
            installamount = bundle.getString("installamount");
            amcamount = bundle.getString("amcamount");
            servicemode = bundle.getString("servicemode");
            servicemodetype = bundle.getString("servicemodetype");
            serviceid = bundle.getString("serviceid");
            gpslatitude = bundle.getString("gpslatitude");
            gpslongitude = bundle.getString("gpslongitude");
            validuptodate = bundle.getString("validuptodate");

        } catch (Exception e) {
            userid = "";
            udislayname = "0";
            mobile = "";
            custCode = "";
        }
        txtlong = (TextView) findViewById(R.id.txtlong);
        txtlong.setText(gpslongitude);
        txtlat = (TextView) findViewById(R.id.txtlat);
        txtlat.setText(gpslatitude);
        llmodetype = (LinearLayout) findViewById(R.id.llmodetype);
        txtrgdate = (TextView) findViewById(R.id.txtrgdate);
        txtamcdate = (TextView) findViewById(R.id.txtamcdate);
        txtsupdate = (TextView) findViewById(R.id.txtsupdate);
        txtcharge = (EditText) findViewById(R.id.txtcharge);
        txtcharge.setText(amcamount);
        txtrgamount = (EditText) findViewById(R.id.txtrgamount);
        txtrgamount.setText(installamount);
        txtrgdate.setText(registerdate);
        txtamcdate.setText(amcstartdate);
        txtsupdate.setText(validuptodate);
        txtuser = (TextView) findViewById(R.id.txtuser);
        txtuser.setText("Customer Name: " + udislayname);
        strtxtsupdate = txtsupdate.getText().toString();
        etxregname = (Spinner) findViewById(R.id.etxregname);
        spnmode = (Spinner) findViewById(R.id.spnmode);
        spnmodetype = (Spinner) findViewById(R.id.spnmodetype);
        if (servicemode.equals("Call Based")) {
            spnmode.setSelection(1);
        }
        if (servicemode.equals("AMC")) {
            spnmode.setSelection(2);
        }


        // Position 2 animates the mode-type panel open; positions 0 and 1 animate it closed.
        spnmode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String text = parent.getItemAtPosition(position).toString();
                if (position == 0) {
                    collapse();
                }
                if (position == 1) {
                    collapse();
                }
                if (position == 2) {
                    expand();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


         strtxtsupdate = txtsupdate.getText().toString();
        // Derives the AMC date from the valid-up-to date: position 0 uses today, 1 adds one month,
        // 2 three months, 3 six months, 4 one year. Calendar clamps the day, so a 31st plus one
        // month lands on the last day of the next month. A valid-up-to date that is not in
        // dd/MM/yyyy leaves the AMC date as it is. The stored mode type that onCreate selects keeps
        // the stored AMC date; only a new pick derives it again.
        spnmodetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the callback for the selection onCreate made and any repeat of the shown
                // entry, so the stored AMC date survives opening the screen. Example: a stored
                // type at index 3 sets shownModeType to 3, the first callback with 3 returns here,
                // and a later pick of 1 records 1 and adds one month.
                if (position == shownModeType) {
                    return;
                }
                shownModeType = position;
                String text = parent.getItemAtPosition(position).toString();
                // Position 0 ignores the valid-up-to date and writes today's date.
                if (position == 0) {

                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat(
                            "dd/MM/yyyy");
                    String formattedDate = df.format(c.getTime());
                    txtamcdate.setText(formattedDate);
                }
                if (position == 1) {
                    strtxtsupdate = txtsupdate.getText().toString();
                    Date date1 = null;
                    DateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");

                    try {
                        // Parses with the same dd/MM/yyyy pattern the date pickers write, so a
                        // valid-up-to date set through btncal2 parses. SimpleDateFormat is lenient
                        // by default, so an out-of-range day such as 32 rolls into the next month
                        // instead of failing.
                        date1 = df2.parse(strtxtsupdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }

                    Calendar c = Calendar.getInstance();
                    c.setTime(date1);


                    c.add(Calendar.MONTH, 1);
                    SimpleDateFormat df = new SimpleDateFormat(
                            "dd/MM/yyyy");
                    String formattedDate = df.format(c.getTime());
                    txtamcdate.setText(formattedDate);

                }
                if (position == 2) {
                    strtxtsupdate= txtsupdate.getText().toString();
                    Date date1 = null;
                    DateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");

                    try {
                        date1 = df2.parse(strtxtsupdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }

                    Calendar c = Calendar.getInstance();
                    c.setTime(date1);

                    // Example: a valid-up-to date of 15/11 plus three months gives 15/02, with
                    // Calendar carrying the year forward.
                    c.add(Calendar.MONTH, 3);
                    SimpleDateFormat df = new SimpleDateFormat(
                            "dd/MM/yyyy");
                    String formattedDate = df.format(c.getTime());
                    txtamcdate.setText(formattedDate);
                }
                if (position == 3) {

                    strtxtsupdate=  txtsupdate.getText().toString();
                    Date date1 = null;
                    DateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        date1 = df2.parse(strtxtsupdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }

                    Calendar c = Calendar.getInstance();
                    c.setTime(date1);
                    c.add(Calendar.MONTH, 6);
                    SimpleDateFormat df = new SimpleDateFormat(
                            "dd/MM/yyyy");
                    String formattedDate = df.format(c.getTime());
                    txtamcdate.setText(formattedDate);
                }
                if (position == 4) {
                    strtxtsupdate= txtsupdate.getText().toString();
                    Date date1 = null;
                    DateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");

                    try {
                        date1 = df2.parse(strtxtsupdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }

                    Calendar c = Calendar.getInstance();
                    c.setTime(date1);
                    c.add(Calendar.YEAR, 1);
                    SimpleDateFormat df = new SimpleDateFormat(
                            "dd/MM/yyyy");
                    String formattedDate = df.format(c.getTime());
                    txtamcdate.setText(formattedDate);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        ArrayAdapter selectadap = ArrayAdapter.createFromResource(this, R.array.Mode, android.R.layout.simple_spinner_item);
        selectadap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnmode.setAdapter(selectadap);
        if (servicemode != null) {

            // Matches the stored mode against the array's text with equals, so the extra must
            // equal an entry exactly, case included.
            int spinnerPosition = selectadap.getPosition(servicemode);
            spnmode.setSelection(spinnerPosition);
        }
        ArrayAdapter selectadap2 = ArrayAdapter.createFromResource(this, R.array.Modetype, android.R.layout.simple_spinner_item);
        selectadap2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnmodetype.setAdapter(selectadap2);
        if (servicemodetype != null) {

            int spinnerPosition2 = selectadap2.getPosition(servicemodetype);
            // A type not in the list leaves the first entry shown.
            shownModeType = Math.max(spinnerPosition2, 0);
            spnmodetype.setSelection(spinnerPosition2);
        }
        btnsave = (Button) findViewById(R.id.btnsave);
        btnsave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The items are Person objects from longspndata2. The placeholder's id is never
                // sent, because the check below stops first when it is selected.
                Person selected = (Person) etxregname.getSelectedItem();
                strserviceid = selected.id;
                strtxtrgdate = txtrgdate.getText().toString();
                strtxtsupdate = txtsupdate.getText().toString();
                strtxtamcdate = txtamcdate.getText().toString();
                strtxtlong = txtlong.getText().toString();
                strtxtlat = txtlat.getText().toString();
                strtxtrgamount = txtrgamount.getText().toString();
                strtxtcharge = txtcharge.getText().toString();
                strtxtlat = txtlat.getText().toString();
                strtxtlong = txtlong.getText().toString();
                strspnmode = spnmode.getSelectedItem().toString();
                strspnmodetype = spnmodetype.getSelectedItem().toString();
                stretxregname = etxregname.getSelectedItem().toString();

                // The service placeholder's name is also PLEASE SELECT, so this rejects an
                // unselected service as well as an unselected mode.
                if ((strspnmode.equals("PLEASE SELECT")) || (stretxregname.equals("PLEASE SELECT"))) {

                    Toast.makeText(Addupdatecustomerservice.this, "Please Select Dropdown Value", Toast.LENGTH_SHORT).show();
                } else {
                    String mode;
                    // Any mode other than AMC is sent as Call Based with an empty mode type, even
                    // if the mode-type spinner still holds a choice.
                    if (strspnmode.equals("AMC")) {
                        mode = "AMC";
                        strspnmodetype = spnmodetype.getSelectedItem().toString();
                    } else {
                        mode = "Call Based";
                        strspnmodetype = "";
                    }

                    // Only empty text is rejected; the amounts are sent as strings with no numeric
                    // check.
                    if ((strtxtrgamount.equals("")) || (strtxtcharge.equals(""))) {
                        Toast.makeText(Addupdatecustomerservice.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                    } else {
                        // Saveoperation reads these eleven arguments by index, so their order must
                        // match arg0[0] to arg0[10] there. The service id goes last and the status
                        // is always ACTIVE.
                        new Saveoperation().execute(strtxtrgdate, strtxtrgamount, strtxtcharge, mode, strspnmodetype, strtxtamcdate, strtxtsupdate, strtxtlong, strtxtlat, "ACTIVE", strserviceid);
                    }
                }
            }
        });
        btndelete = (Button) findViewById(R.id.btnDelete);
        btndelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The id extra must hold a decimal long; it is parsed on the UI thread before the
                // task starts.
                final long createdby = Long.parseLong(id);
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                // Deletes by the parsed id, the company id and the user id. The screen stays open
                // and only the reply string is shown.
                CallSoap call=new CallSoap();
                return call.DeleteCustomerService(createdby,ApplicationRuntimeStorage.COMPANYID,userid);
                    }

                    @Override
                    protected void onPostExecute(String methodreturn) {
                Toast.makeText(Addupdatecustomerservice.this, methodreturn, Toast.LENGTH_SHORT).show();
                    }
                }.execute();
            }
        });


        btncal1 = (ImageButton) findViewById(R.id.btncal1);
        btncal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the date the activity was created, not on the date already in the
                // field.
                DatePickerDialog datePickerDialog = new DatePickerDialog(Addupdatecustomerservice.this, new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // This d-M-yyyy text is replaced at once by the dd/MM/yyyy text below,
                        // which is the pattern the mode-type listener parses.
                        txtrgdate.setText(dayOfMonth + "-" + (monthOfYear + 1)
                                + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;

                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        // The deprecated Date constructor takes the year minus 1900 and a
                        // zero-based month, matching the picker's monthOfYear. Day 5 with month
                        // index 2 formats as 05/03 followed by the year.
                        String time = format.format(new Date(pyear-1900, pmonth, pday).getTime());
                        txtrgdate.setText(time);

                    }

                }, mYear, mMonth, mDay);

                datePickerDialog.show();

            }
        });
        btncal2 = (ImageButton) findViewById(R.id.btncal2);
        btncal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(Addupdatecustomerservice.this, new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // Setting the valid-up-to date here does not recompute the AMC date; that
                        // happens only when a different mode type is picked.
                        txtsupdate.setText(dayOfMonth + "-" + (monthOfYear + 1)
                                + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;

                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        String time = format.format(new Date(pyear-1900, pmonth, pday).getTime());
                        txtsupdate.setText(time);

                    }

                }, mYear, mMonth, mDay);

                datePickerDialog.show();

            }
        });
        btncal3 = (ImageButton) findViewById(R.id.btncal3);
        btncal3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(Addupdatecustomerservice.this, new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // Overrides the AMC date the mode-type listener derived; a later new
                        // mode-type pick replaces it again.
                        txtamcdate.setText(dayOfMonth + "-" + (monthOfYear + 1)
                                + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;

                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        String time = format.format(new Date(pyear-1900, pmonth, pday).getTime());
                        txtamcdate.setText(time);

                    }

                }, mYear, mMonth, mDay);

                datePickerDialog.show();

            }
        });

        // Opens AddServices; coming back resumes this activity, and onResume reloads the service
        // spinner from the server.
        btnadd = (ImageButton) findViewById(R.id.btnadd);
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Addupdatecustomerservice.this, AddServices.class);
                startActivity(i);

            }
        });

    }

    @Override
    protected void onResume() {

        // Ads load only when ORG_ADS is non-zero, and the interstitial is shown as soon as it
        // loads, on the first resume only.
        if (ApplicationRuntimeStorage.ORG_ADS != 0 && !interstitialRequested) {
            interstitialRequested = true;
            // Key initialises the ads SDK and Key1 is the interstitial's ad unit, both taken from
            // ApplicationRuntimeStorage.
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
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

                }

            });

        }
        // A USERID of "0" sends the user to Login without finishing this screen, and the service
        // list is not loaded on that resume.
        if ((ApplicationRuntimeStorage.USERID).equals("0")) {
            Intent i = new Intent(this, Login.class);
            startActivity(i);
        } else {
            // Runs on every resume, so the list and its selection are rebuilt each time the screen
            // returns to the front. An unsaved service pick is reset to the one named by the
            // servicename extra.
            new longspndata2().execute();
        }
        super.onResume();
    }


    // Loads the company's services into the service spinner
    private class longspndata2 extends AsyncTask<String, Void, String> {
        String user, pass;
        /**
         * Created with the task, so each load has its own dialog; it is shown in onPreExecute and
         * dismissed in onPostExecute.
         */
        ProgressDialog asyncDialog = new ProgressDialog(
                Addupdatecustomerservice.this);

        @Override
        protected String doInBackground(String... arg0) {
            CallSoap soap = new CallSoap();

            // The result is parsed below as a JSON array of objects, each with name and id
            // strings.
            String Servicename=  soap.GetCompanyService(ApplicationRuntimeStorage.COMPANYID);


            return Servicename;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                asyncDialog.dismiss();
                JSONArray ar;
                try {
                    // Cleared and refilled in place; the placeholder always goes first, so index 0
                    // is the fallback selection.
                    arrayPerson2.clear();
                    Person placeholder = new Person();
                    placeholder.name = "PLEASE SELECT";
                    placeholder.id = "PLEASE SELECT";

                    arrayPerson2.add(placeholder);
                    ar = new JSONArray(result);
                    for (int i = 0; i < ar.length(); i++) {
                        Person item = new Person();
                        JSONObject obj = ar.getJSONObject(i);
                        item.name = obj.getString("name");
                        item.id = obj.getString("id");
                        arrayPerson2.add(item);
                    }
                } catch (Exception e) {
                    // A parse error stops the loop but keeps the entries added so far, and the
                    // spinner is still set with the placeholder and those.
                    e.printStackTrace();
                }
                //creating spinner adapter
                ArrayAdapter<Person> adapter = new ArrayAdapter<Person>(Addupdatecustomerservice.this, R.layout.spinner_item, arrayPerson2);
                adapter.setDropDownViewResource(R.layout.spinner_item);
                //setting adapter to spinner
                etxregname.setAdapter(adapter);
                // Selects the service whose name matches the servicename extra, ignoring case, or
                // the placeholder at 0 when none does.
                etxregname.setSelection(getIndex(etxregname, servicename));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * toString returns the name, so the adapter shows names, and both getIndex and the save check
     * compare names, while id is what gets sent.
     */
    private class Person {
        public String name;
        public String id;

        @Override
        public String toString() {
            return name;
        }
    }
    /**
     * Returns the first position whose text equals myString ignoring case, or 0 when none does. A
     * null myString never matches, so it also gives 0.
     */
    private int getIndex(Spinner spinner, String myString) {

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                return i;
            }
        }

        return 0;
    }
    private void expand() {
        //set Visible
        llmodetype.setVisibility(View.VISIBLE);

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs give the panel's natural height with no parent limit. The animation
        // grows it from 0 to that many pixels and leaves the layout height at that fixed pixel
        // value.
        llmodetype.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator(0, llmodetype.getMeasuredHeight());
        mAnimator.start();
    }
    private void collapse() {
        // If the panel has never been laid out, getHeight is 0, so the animation runs from 0 to 0
        // and only hides it.
        int finalHeight = llmodetype.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                //Height=0, but it set visibility to GONE
                llmodetype.setVisibility(View.GONE);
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
     * Builds the animator without starting it; each frame writes the animated int into
     * llmodetype's layout height, so expand and collapse drive the same view.
     */
    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = llmodetype.getLayoutParams();
                layoutParams.height = value;
                llmodetype.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
    /**
     * Sends the form to UpdateCustomerService and toasts the returned string.
     */
    private class Saveoperation extends AsyncTask<String, Void, String> {
        String user, pass;
        ProgressDialog asyncDialog = new ProgressDialog(Addupdatecustomerservice.this);

        @Override
        protected String doInBackground(String... arg0) {
            CallSoap soap=new CallSoap();
            // The id extra and the selected service id lead, then userid, then the ten form values
            // in the order the save button passed them, with the company id last.
            String returnstring = soap.UpdateCustomerService(id,arg0[10],userid,arg0[0],arg0[1],arg0[2],arg0[3],arg0[4],arg0[5],arg0[6],arg0[7],arg0[8],arg0[9],ApplicationRuntimeStorage.COMPANYID);
            return returnstring;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any exception while dismissing or toasting is swallowed, so no message appears in
            // that case.
            try {

                asyncDialog.dismiss();
                Toast.makeText(Addupdatecustomerservice.this, result, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Saving...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
    /**
     * Pads a value of 9 or less with a leading zero: 7 gives 07 and 12 gives 12.
     */
    public String checkDigit(int value) {
        if (value <= 9) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

}
