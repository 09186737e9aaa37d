/*
 * Android screen that records a service contract for one customer and sends it to a SOAP backend
 * through CallSoap. onCreate reads the customer name, mobile and code from the launching Intent,
 * fills three date fields with today in dd/MM/yyyy, wires the mode spinners and date pickers, and
 * starts longspndata2 to fill the service dropdown from the server. The save button copies every
 * field into the string fields, checks the dropdowns and amounts, and hands the values to
 * Saveoperation, whose reply is shown in a dialog before the screen is left. onResume shows an
 * interstitial ad at most once per activity instance, sends users whose id is "0" to Login, and
 * otherwise reloads the service list. The AMC-type spinner derives the AMC date from the support
 * date text, so every date text field must keep the dd/MM/yyyy form.
 */
package com.lanrilin.met;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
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

public class Addcustomerservice extends AppCompatActivity {
    /**
     * Backing list for the service dropdown; after each load index 0 holds the "PLEASE SELECT"
     * placeholder, followed by one entry per server item.
     */
    private ArrayList<Person> arrayPerson2 = new ArrayList<Person>();
    Button btnsave;
    EditText txtcharge, txtrgamount;
    TextView txtuser, txtrgdate, txtamcdate, txtsupdate, txtlong, txtlat;
    Spinner spnmode, spnmodetype, etxregname;
    /**
     * Captured once when the activity object is created, so mYear, mMonth and mDay give the
     * initial date of all three pickers and do not advance while the screen stays open; mMonth is
     * 0-based as Calendar returns it, which is what DatePickerDialog expects.
     */
    Calendar c = Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    /**
     * Last date chosen in any of the three pickers, shared by all of them; the month is 0-based.
     */
    public int pyear, pmonth, pday;
    LinearLayout llmodetype;
    ImageButton btncal1, btncal2, btncal3, btnadd;
    /**
     * Set on the first qualifying onResume so that returning to this screen does not request
     * another interstitial.
     */
    private boolean adRequested;
    /**
     * The str* strings are refilled from the views on each save click, while mobile, udislayname
     * and custCode come from the Intent; strtxtsupdate is also rewritten when the AMC-type spinner
     * reads the support date.
     */
    String mobile, udislayname, strtxtrgdate, strtxtsupdate, strtxtamcdate, strtxtlong, strtxtlat, strtxtrgamount, strtxtcharge, strspnmode, strspnmodetype, stretxregname, custCode, strserviceid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcustomerservice);
        // The action bar switches to a custom layout; a fresh copy is inflated below so its title
        // and user label can be set before it replaces the first one.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();
        LayoutInflater li = LayoutInflater.from(this);
        view = li.inflate(R.layout.custom_actionbar, null);
        TextView title = (TextView) view.findViewById(R.id.titletxt);
        title.setText("Add Services");
        TextView username = (TextView) view.findViewById(R.id.lbl_username);
        username.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        try {
            // getExtras returns null when the Intent carries no extras, and the resulting
            // exception selects the defaults below; a single missing key instead leaves its field
            // null without any exception.
            Bundle extras = getIntent().getExtras();
            udislayname = extras.getString("udislayname");
            mobile = extras.getString("mobile");
            custCode = extras.getString("custCode");
        } catch (Exception e) {
            udislayname = "0";
            mobile = "";
            custCode = "";
        }
        // GPS coordinates
        txtlong = (TextView) findViewById(R.id.txtlong);
        // Coordinates are read once here from ApplicationRuntimeStorage, and the save sends this
        // text, so a later location change is not picked up until the screen is created again.
        txtlong.setText("" + ApplicationRuntimeStorage.GPS_Longitude);

        txtlat = (TextView) findViewById(R.id.txtlat);
        txtlat.setText("" + ApplicationRuntimeStorage.GPS_Latitude);

        llmodetype = (LinearLayout) findViewById(R.id.llmodetype);
        txtrgdate = (TextView) findViewById(R.id.txtrgdate);
        txtamcdate = (TextView) findViewById(R.id.txtamcdate);
        txtsupdate = (TextView) findViewById(R.id.txtsupdate);
        txtcharge = (EditText) findViewById(R.id.txtcharge);
        txtrgamount = (EditText) findViewById(R.id.txtrgamount);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // All three date fields start as today; the support date set here is what the AMC-type
        // spinner adds months to.
        final String insertDate = sdf.format(cal.getTime());
        txtrgdate.setText(insertDate);
        txtamcdate.setText(insertDate);
        txtsupdate.setText(insertDate);
        txtuser = (TextView) findViewById(R.id.txtuser);
        txtuser.setText("Customer Name: " + udislayname);
        etxregname = (Spinner) findViewById(R.id.etxregname);
        spnmode = (Spinner) findViewById(R.id.spnmode);
        // Mode spinner: positions 0 and 1 slide the AMC-type row shut, position 2 slides it open.
        spnmode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                item.toString();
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
        spnmodetype = (Spinner) findViewById(R.id.spnmodetype);
        // AMC-type spinner: position 0 sets the AMC date to today, and positions 1 to 4 add one,
        // three or six months or one year to the support date. For example, a support date of
        // 15/04/yyyy with position 2 gives 15/07/yyyy; Calendar.add clamps the day, so 31/01 plus
        // one month gives the last day of February.
        spnmodetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                item.toString();
                if (position == 0) {
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    final String insertDate = sdf.format(cal.getTime());
                    txtamcdate.setText(insertDate);

                }
                if (position == 1) {

                    // The support date is read from the view each time, so a date picked with
                    // btncal2 before choosing the type is used; choosing a new support date
                    // afterwards does not refresh the AMC date. Each branch below repeats the same
                    // parse, add and format steps with a different field and amount.
                    strtxtsupdate = txtsupdate.getText().toString();
                    DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    Date convertedDate = null;
                    try {
                        convertedDate = format.parse(strtxtsupdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(convertedDate);
                    cal.add(Calendar.MONTH, 1);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    final String mydate = sdf.format(cal.getTime());
                    txtamcdate.setText(mydate);
                }
                if (position == 2) {
                    strtxtsupdate = txtsupdate.getText().toString();
                    DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    Date convertedDate = null;
                    try {
                        convertedDate = format.parse(strtxtsupdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(convertedDate);
                    cal.add(Calendar.MONTH, 3);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    final String mydate = sdf.format(cal.getTime());
                    txtamcdate.setText(mydate);
                }
                if (position == 3) {
                    strtxtsupdate = txtsupdate.getText().toString();
                    DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    Date convertedDate = null;
                    try {
                        convertedDate = format.parse(strtxtsupdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(convertedDate);
                    cal.add(Calendar.MONTH, 6);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    final String mydate = sdf.format(cal.getTime());
                    txtamcdate.setText(mydate);
                }
                if (position == 4) {
                    strtxtsupdate = txtsupdate.getText().toString();
                    DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    Date convertedDate = null;
                    try {
                        convertedDate = format.parse(strtxtsupdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(convertedDate);
                    cal.add(Calendar.YEAR, 1);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    final String mydate = sdf.format(cal.getTime());
                    txtamcdate.setText(mydate);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Fills the service dropdown; onResume, which Android runs right after onCreate on first
        // start, issues the same request again.
        new longspndata2().execute();
        btnsave = (Button) findViewById(R.id.btnsave);
        btnsave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selected item is a Person from arrayPerson2; the placeholder's name and id
                // are both "PLEASE SELECT", so stretxregname below identifies it.
                final Person selectedvalue = (Person) etxregname.getSelectedItem();
                strserviceid = selectedvalue.id;
                strtxtrgdate = txtrgdate.getText().toString();
                strtxtsupdate = txtsupdate.getText().toString();
                strtxtamcdate = txtamcdate.getText().toString();
                strtxtlong = txtlong.getText().toString();
                strtxtlat = txtlat.getText().toString();
                strtxtrgamount = txtrgamount.getText().toString();
                strtxtcharge = txtcharge.getText().toString();
                strtxtlat = txtlat.getText().toString();
                strtxtlong = txtlong.getText().toString();
                // The mode and AMC-type spinners hold plain strings, which are compared as text
                // below.
                strspnmode = spnmode.getSelectedItem().toString();
                strspnmodetype = spnmodetype.getSelectedItem().toString();
                stretxregname = etxregname.getSelectedItem().toString();
                // Both the mode spinner and the service dropdown must be off their placeholder;
                // the AMC-type spinner is not checked, and its text is sent even while its row is
                // hidden.
                if (strspnmode.equals("PLEASE SELECT") || stretxregname.equals("PLEASE SELECT")) {
                    Toast.makeText(Addcustomerservice.this, "Please Select Dropdown Value", Toast.LENGTH_SHORT).show();
                } else {
                    String spnmodeval;
                    // Any mode other than "AMC" is sent as "Call Based".
                    if (strspnmode.equals("AMC")) {
                        spnmodeval = "AMC";
                    } else {
                        spnmodeval = "Call Based";
                    }
                    // Only emptiness is checked; the amounts go to the server exactly as typed.
                    if (strtxtrgamount.equals("") || strtxtcharge.equals("")) {
                        Toast.makeText(Addcustomerservice.this, "Enter Amount", Toast.LENGTH_SHORT).show();
                    } else {
                        // Argument order matters: Saveoperation maps indexes 0 to 10 onto
                        // SavecustomerService, and the service id passed last here goes first in
                        // that call.
                        new Saveoperation().execute(strtxtrgdate, strtxtrgamount, strtxtcharge, spnmodeval, strspnmodetype, strtxtamcdate, strtxtsupdate, strtxtlong, strtxtlat, "ACTIVE", strserviceid);
                    }
                }
            }
        });
        btncal1 = (ImageButton) findViewById(R.id.btncal1);
        btncal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the creation-time date in mYear, mMonth and mDay, not on the
                // date already shown in the field.
                DatePickerDialog dialog = new DatePickerDialog(Addcustomerservice.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        // This dash form is replaced straight away by the dd/MM/yyyy text set
                        // below.
                        txtrgdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
                        // The Date(int, int, int) constructor takes years since 1900 and a 0-based
                        // month, the same month base DatePicker passes in; day 5 of month index 2
                        // formats as 05/03 followed by the year.
                        String convertedDate = dateFormatter.format(new Date(year - 1900, monthOfYear, dayOfMonth).getTime());
                        txtrgdate.setText(convertedDate);
                    }
                }, mYear, mMonth, mDay);
                dialog.show();
            }
        });
        btncal2 = (ImageButton) findViewById(R.id.btncal2);
        btncal2.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(Addcustomerservice.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        // Same flow as btncal1 but for the support date; keeping dd/MM/yyyy here
                        // is what lets the AMC-type spinner parse this field.
                        txtsupdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
                        String convertedDate = dateFormatter.format(new Date(year - 1900, monthOfYear, dayOfMonth).getTime());
                        txtsupdate.setText(convertedDate);

                    }
                }, mYear, mMonth, mDay);
                dialog.show();
            }
        });
        btncal3 = (ImageButton) findViewById(R.id.btncal3);
        btncal3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(Addcustomerservice.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        // Sets the AMC date by hand, replacing whatever the AMC-type spinner
                        // computed until that spinner's selection changes again.
                        txtamcdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
                        String convertedDate = dateFormatter.format(new Date(year - 1900, monthOfYear, dayOfMonth).getTime());
                        txtamcdate.setText(convertedDate);
                    }
                }, mYear, mMonth, mDay);
                dialog.show();
            }
        });
        // Opens AddServices; when this screen resumes, onResume reloads the dropdown from the
        // server.
        btnadd = (ImageButton) findViewById(R.id.btnadd);
        btnadd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Addcustomerservice.this, AddServices.class);
                startActivity(i);
            }
        });

    }

    /**
     * Sends one service record on a background thread while a progress dialog is shown, then
     * displays the server's reply string as it is.
     */
    private class Saveoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Addcustomerservice.this);
        String user, pass;

        @Override
        protected String doInBackground(String... params) {
            CallSoap cs = new CallSoap();
            // Index map: 10 service id, 0 registration date, 1 registration amount, 2 charge, 3
            // mode, 4 AMC type, 5 AMC date, 6 support date, 7 longitude, 8 latitude, 9 status
            // "ACTIVE"; the customer code and company id come from fields instead.
            String conformweb = cs.SavecustomerService(params[10], custCode, params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8], params[9], ApplicationRuntimeStorage.COMPANYID);
            return conformweb;

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * The progress dialog is created with the activity as its context when the task object is
         * constructed, shown here before the work starts and dismissed in onPostExecute.
         */
        protected void onPreExecute() {
            asyncDialog.setMessage("Saving...");
            asyncDialog.show();
            super.onPreExecute();
        }

        /**
         * Runs on the UI thread with the reply text; any exception while building the dialog is
         * caught and dropped.
         */
        @Override
        protected void onPostExecute(final String img) {
            try {
                asyncDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(Addcustomerservice.this);
                builder.setMessage(img);
                // The dialog cannot be cancelled, so the only way out is "ok", which closes it and
                // runs onBackPressed to leave this screen.
                builder.setCancelable(false);
                builder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                onBackPressed();
                            }
                        });
                builder.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the service list for the company in ApplicationRuntimeStorage.COMPANYID and binds it
     * to etxregname.
     */
    private class longspndata2 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Addcustomerservice.this);
        String user, pass;

        @Override
        protected String doInBackground(String... params) {
            CallSoap cs = new CallSoap();
            // The reply is expected to be a JSON array of objects with string fields "name" and
            // "id".
            String conformweb = cs.GetCompanyService(ApplicationRuntimeStorage.COMPANYID);
            return conformweb;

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

        @Override
        protected void onPostExecute(final String img) {
            asyncDialog.dismiss();
            try {
                asyncDialog.dismiss();
                try {
                    // The placeholder goes first so that index 0 matches the "PLEASE SELECT" check
                    // in the save handler.
                    arrayPerson2.clear();

                    Person p3 = new Person();
                    p3.name = "PLEASE SELECT";
                    p3.id = "PLEASE SELECT";
                    arrayPerson2.add(p3);

                    // If the reply is not a JSON array or an entry lacks a key, the exception ends
                    // the loop, and the adapter below is still set with the placeholder and any
                    // entries added before the failure.
                    JSONArray jsonarray = new JSONArray(img);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        Person p2 = new Person();
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        p2.name = jsonobject.getString("name");
                        p2.id = jsonobject.getString("id");
                        arrayPerson2.add(p2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // ArrayAdapter shows each Person through its toString, that is, its name.
                ArrayAdapter<Person> adapter4 = new ArrayAdapter<Person>(Addcustomerservice.this, R.layout.spinner_item, arrayPerson2);
                adapter4.setDropDownViewResource(R.layout.spinner_item);
                etxregname.setAdapter(adapter4);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onResume() {
        // Ads are requested only when ORG_ADS is non-zero. The interstitial is requested once per
        // screen and shown as soon as it loads.
        if (ApplicationRuntimeStorage.ORG_ADS != 0 && !adRequested) {
            // The flag is set before the request so that another onResume cannot start a second
            // interstitial.
            adRequested = true;
            MobileAds.initialize(this,
                    ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown from the load callback itself, so it appears over this
                    // screen as soon as it arrives.
                    if (mInterstitialAd.isLoaded()) {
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
        // A USERID of "0" opens Login without finishing this activity; any other id refreshes the
        // service list.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent i = new Intent(Addcustomerservice.this, Login.class);
            startActivity(i);
        } else {
            new longspndata2().execute();
        }
        super.onResume();
    }

    /**
     * Measuring with UNSPECIFIED specs gives the row's natural height even while it is collapsed,
     * and that height is the animation's end value; the final height stays in the layout params as
     * a fixed pixel value.
     */
    private void expand() {
        llmodetype.setVisibility(View.VISIBLE);
        // The row is made VISIBLE before measuring so it takes part in layout while its height
        // grows from 0.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        llmodetype.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator(0, llmodetype.getMeasuredHeight());
        mAnimator.start();
    }

    private void collapse() {
        // Starts from the row's current laid-out height; if the row is already hidden this is 0,
        // the animation runs from 0 to 0 and the row stays GONE.
        int finalHeight = llmodetype.getHeight();
        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);
        mAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE is applied only once the height reaches 0, so the row gives up its space in
                // the layout.
                llmodetype.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });

        mAnimator.start();
    }

    /**
     * Builds but does not start an int animator from start to end pixels; each frame writes the
     * value into llmodetype's layout height and reapplies the params, which asks for a new layout,
     * and the default ValueAnimator duration applies.
     */
    private ValueAnimator slideAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = llmodetype.getLayoutParams();
                layoutParams.height = value;
                llmodetype.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    // dropdown data
    private class Person {
        /**
         * Dropdown entry: name is what the user sees, and id is what the save sends as the service
         * id.
         */
        public String name;
        public String id;

        /**
         * ArrayAdapter displays this value, and the save handler compares it against "PLEASE
         * SELECT".
         */
        public String toString() {
            return name;
        }
    }
}
