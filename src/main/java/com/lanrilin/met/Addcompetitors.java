/*
 * Lets a signed-in user record a competitor observation made up of a date, a brand, a product and
 * a subject chosen from server-filled spinners, a follow-up flag, and free-text details. Three
 * AsyncTasks fetch the brand, product and subject lists for ApplicationRuntimeStorage.COMPANYID.
 * Each task parses a JSON array into a list headed by "Please Select" and binds it to one spinner.
 * onCreate starts these tasks and onResume starts them again, so the lists refresh after returning
 * from Addcompetitorsfield, which the three add buttons open. Submit checks the spinners and the
 * details field, then passes everything to CallSoap.SaveCompetitorTracking and shows the returned
 * text.
 */
package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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

public class Addcompetitors extends AppCompatActivity {

    ImageButton btnaddcompany, btnaddproduct, btnaddsubject;
    Button btnsubmit;
    EditText etxdetails;
    ImageView imgprev, imgnext;
    Spinner spncompany, spnproduct, spnsubject, spnfollow;
    AdView mAdView;
    /**
     * Set on the first resume that passes the ad check, so an interstitial is requested at most
     * once per activity instance.
     */
    boolean interstitialRequested = false;
    /**
     * Only read while the object is constructed, to fill mYear, mMonth and mDay; the date handlers
     * in onCreate use their own local Calendar instead.
     */
    Calendar c = Calendar.getInstance();
    /**
     * Last date chosen in the picker, with pmonth zero-based as the picker reports it; these three
     * fields are written only by onDateSet.
     */
    public int pyear;
    public int pmonth;
    public int pday;
    /**
     * Fixed when the activity object is built, these three values are the picker's starting date
     * each time it opens, whatever date the label currently shows.
     */
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    /**
     * Backing list for the company spinner; after every load its index 0 is the "Please Select"
     * placeholder. arrayPerson2 backs the product spinner and arrayPerson3 the subject spinner in
     * the same way.
     */
    private ArrayList<String> arrayPerson = new ArrayList<String>();
    private ArrayList<String> arrayPerson2 = new ArrayList<String>();
    private ArrayList<String> arrayPerson3 = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcompetitors);


        mAdView = (AdView) findViewById(R.id.adView_grid);
        // The banner loads only when ORG_ADS is exactly 1, and it is hidden for every other value;
        // an exception while building or loading the request is printed and otherwise ignored.
        if (ApplicationRuntimeStorage.ORG_ADS == 1) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            mAdView.setVisibility(View.GONE);
        }


        btnaddcompany = (ImageButton) findViewById(R.id.btnaddcompany);
        btnaddproduct = (ImageButton) findViewById(R.id.btnaddproduct);
        btnaddsubject = (ImageButton) findViewById(R.id.btnaddsubject);
        // First load of the three lists. onResume starts the same three tasks again, so on first
        // display each list is fetched twice and whichever task finishes last sets that spinner's
        // adapter.
        new longspndata1().execute();
        new longspndata2().execute();
        new longspndata3().execute();

        // All three add buttons open the same Addcompetitorsfield screen, where a brand, a product
        // or a subject can each be added.
        btnaddcompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Addcompetitors.this, Addcompetitorsfield.class);
                startActivity(i);



            }
        });

        btnaddproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Addcompetitors.this, Addcompetitorsfield.class);
                startActivity(i);



            }
        });


        btnaddsubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Addcompetitors.this, Addcompetitorsfield.class);
                startActivity(i);



            }
        });

        btnsubmit = (Button) findViewById(R.id.btnsave);
        etxdetails = (EditText) findViewById(R.id.etxdetails);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true); //show custom title
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();

        // replace the action bar view with a freshly inflated custom_actionbar layout
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_actionbar, null);
        TextView t = (TextView) view.findViewById(R.id.titletxt);
        t.setText("Add Competitors");

        TextView txtuname = (TextView) view.findViewById(R.id.lbl_username);
        txtuname.setText(ApplicationRuntimeStorage.USERID);

        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true); //show custom title

        spnsubject = (Spinner) findViewById(R.id.spnsubject);
        spncompany = (Spinner) findViewById(R.id.spncompany);
        spnproduct = (Spinner) findViewById(R.id.spnproduct);
        spnfollow = (Spinner) findViewById(R.id.spnfollow);

        final TextView date = (TextView) findViewById(R.id.txtdate);

        // This local Calendar shadows the field and is shared by the previous-day and next-day
        // handlers, which reset it from the label text before each change.
        final Calendar c = Calendar.getInstance();
        final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        // The label starts at today's date in dd/MM/yyyy, the same format the arrow handlers parse
        // back.
        date.setText(df.format(c.getTime()));


        imgprev = (ImageView) findViewById(R.id.imgprev);
        imgprev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Parses the shown date and steps back one day; Calendar carries over months and
                // years, so the first of a month becomes the last day of the previous month. Text
                // that does not parse as dd/MM/yyyy leaves the label unchanged.
                String pick_date = date.getText().toString();

                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Date parsed;
                try {
                    parsed = formatter.parse(pick_date);
                    c.setTime(parsed);
                    c.add(Calendar.DAY_OF_MONTH, -1);
                    pick_date = df.format(c.getTime());
                    date.setText(pick_date);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        });
        imgnext = (ImageView) findViewById(R.id.imgnext);
        imgnext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same as the previous-day handler but one day forward, so the last day of
                // December becomes the first of January in the next year.
                String pick_date = date.getText().toString();
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Date parsed;
                try {
                    parsed = formatter.parse(pick_date);
                    c.setTime(parsed);
                    c.add(Calendar.DAY_OF_MONTH, 1);
                    pick_date = df.format(c.getTime());
                    date.setText(pick_date);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        });

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog dpickerdialog = new DatePickerDialog(
                        Addcompetitors.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // This d-M-yyyy text is overwritten a few lines below, so the label ends
                        // up in dd/MM/yyyy and stays parseable by the arrow handlers.
                        date.setText((dayOfMonth) + "-" + (monthOfYear + 1)
                                + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;
                        // The Date constructor takes years since 1900 and a zero-based month,
                        // which matches the picker's values; for example, day 5 with monthOfYear 0
                        // is formatted as 05/01 followed by the year.
                        long time = new Date(pyear - 1900, pmonth, pday)
                                .getTime();
                        DateFormat newformat = new SimpleDateFormat(
                                "dd/MM/yyyy");
                        String eventdate = newformat.format(time);
                        date.setText(eventdate);
                    }
                }, mYear, mMonth, mDay);
                dpickerdialog.show();
            }
        });


        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is sent exactly as the label shows it, which is dd/MM/yyyy after any of
                // the date controls have run.
                String dt = date.getText().toString();
                String product = spnproduct.getSelectedItem().toString();
                String company = spncompany.getSelectedItem().toString();
                String subject = spnsubject.getSelectedItem().toString();
                String details = etxdetails.getText().toString();

                String followups = spnfollow.getSelectedItem().toString();
                // Follow-up is sent as "1" only when the follow-up spinner shows exactly "Yes",
                // and as "0" otherwise.
                String isfollowup = "0";
                if(followups.equals("Yes"))
                {
                    isfollowup="1";
                }

                // Any spinner still on its placeholder blocks saving. This includes a list that
                // failed to load and therefore holds only "Please Select".
                if (product.equals("Please Select") || company.equals("Please Select") || subject.equals("Please Select") ) {
                    Toast.makeText(Addcompetitors.this, "Select Item from Dropdown", Toast.LENGTH_SHORT).show();
                } else {

                    // Validate then requires non-blank details, marking the field with an error if
                    // they are missing.
                    if (Validate()) {

                        // The save call is made directly inside the click handler, so the handler
                        // waits for the server's reply. The returned text is shown both as a toast
                        // and in the dialog below.
                        String result = new CallSoap().SaveCompetitorTracking(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, dt, company, product, subject, details,isfollowup);
                        Toast.makeText(Addcompetitors.this, result, Toast.LENGTH_SHORT).show();

                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Addcompetitors.this);

                            builder.setMessage(result);
                            // The dialog cannot be dismissed by back or by an outside touch; its
                            // ok button closes it and then leaves this screen through
                            // onBackPressed.
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            onBackPressed();
                                        }
                                    });

                            builder.show();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        });

    }

    /**
     * Shorthand for the two-argument check, using the error message "Required".
     */
    public static boolean hasText(EditText editText) {

        return hasText(editText, "Required");
    }

    public static boolean hasText(EditText editText, String error_message) {

        // Trimming means whitespace-only input counts as empty. The error is cleared first, so a
        // field that has been fixed since the last check no longer shows it.
        String text = editText.getText().toString().trim();
        editText.setError(null);

        // length 0 means there is no text
        if (text.length() == 0) {
            editText.setError(error_message);
            return false;
        }

        return true;
    }

    /**
     * Only the details field is checked here; the spinner checks happen in the submit handler
     * before this method is called.
     */
    private boolean Validate() {

        if (!hasText(etxdetails)) return false;
        return true;
    }


    @Override
    protected void onResume() {

        // This test differs from the banner check. Any ORG_ADS value other than 0 loads an
        // interstitial, but only the value 1 shows the banner. An interstitial is created on the
        // first resume only and shown as soon as it loads.
        if (ApplicationRuntimeStorage.ORG_ADS != 0 && !interstitialRequested) {
            interstitialRequested = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd;
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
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

                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
        }


        // A USERID of "0" sends the user to Login instead of reloading. Otherwise all three lists
        // are fetched again, which picks up entries just added on Addcompetitorsfield.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent i = new Intent(this, Login.class);
            startActivity(i);
        } else {
            new longspndata1().execute();
            new longspndata2().execute();
            new longspndata3().execute();
        }


        super.onResume();
    }

    private class longspndata3 extends AsyncTask<String, Void, String> {
        /**
         * Each task owns its own progress dialog, shown in onPreExecute and dismissed in
         * onPostExecute. Because execute runs onPreExecute at once, starting all three tasks shows
         * three "Loading..." dialogs.
         */
        ProgressDialog Dialog = new ProgressDialog(Addcompetitors.this);

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; the returned string is parsed below as a JSON array of
            // objects, each carrying a BrandSubjectName field.
            String result = new CallSoap().GetBrandSubjectDetails(ApplicationRuntimeStorage.COMPANYID);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            Dialog.dismiss();
            try {
                // The list is cleared and the placeholder re-added before parsing, so repeated
                // loads do not duplicate entries and the placeholder stays at index 0. If parsing
                // fails partway, the names read so far stay in the list and a toast reports the
                // failure.
                arrayPerson3.clear();
                arrayPerson3.add("Please Select");
                JSONArray js = new JSONArray(result);
                for (int i = 0; i < js.length(); i++) {
                    JSONObject json = js.getJSONObject(i);
                    String mrname = json.getString("BrandSubjectName");

                    arrayPerson3.add(mrname);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(Addcompetitors.this, "Unable to load subject list", Toast.LENGTH_SHORT).show();
            }
            try {
                // The adapter is set even after a failed parse, so the spinner then offers only
                // what was read, which is at least the placeholder.
                ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(Addcompetitors.this, R.layout.spinner_item, arrayPerson3);
                adapter3.setDropDownViewResource(R.layout.spinner_item);
                spnsubject.setAdapter(adapter3);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // before start show loading dialog
            Dialog.setMessage("Loading...");
            Dialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }


    private class longspndata2 extends AsyncTask<String, Void, String> {
        ProgressDialog Dialog = new ProgressDialog(Addcompetitors.this);

        @Override
        protected String doInBackground(String... params) {
            // Same pattern as the subject task, but it reads BrandProductName values and fills the
            // product spinner.
            String result = new CallSoap().GetBrandProductDetails(ApplicationRuntimeStorage.COMPANYID);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {


            Dialog.dismiss();
            try {
                // Clear-then-placeholder keeps "Please Select" at index 0, which is the value the
                // submit handler rejects.
                arrayPerson2.clear();
                arrayPerson2.add("Please Select");
                JSONArray js = new JSONArray(result);
                for (int i = 0; i < js.length(); i++) {
                    JSONObject json = js.getJSONObject(i);
                    String mrname = json.getString("BrandProductName");

                    arrayPerson2.add(mrname);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(Addcompetitors.this, "Unable to load product list", Toast.LENGTH_SHORT).show();
            }
            try {
                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(Addcompetitors.this, R.layout.spinner_item, arrayPerson2);
                adapter2.setDropDownViewResource(R.layout.spinner_item);
                spnproduct.setAdapter(adapter2);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }


        @Override
        protected void onPreExecute() {
            // before start show loading dialog
            Dialog.setMessage("Loading...");
            Dialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }


    private class longspndata1 extends AsyncTask<String, Void, String> {
        ProgressDialog Dialog = new ProgressDialog(Addcompetitors.this);

        @Override
        protected String doInBackground(String... params) {
            // Same pattern again, reading BrandName values into the list that backs spncompany.
            String result = new CallSoap().GetBrandDetails(ApplicationRuntimeStorage.COMPANYID);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {


            Dialog.dismiss();
            try {
                arrayPerson.clear();
                // A failed or empty response leaves only this placeholder, so submit then cannot
                // pass the dropdown check.
                arrayPerson.add("Please Select");
                JSONArray js = new JSONArray(result);
                for (int i = 0; i < js.length(); i++) {
                    JSONObject json = js.getJSONObject(i);
                    String mrname = json.getString("BrandName");

                    arrayPerson.add(mrname);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(Addcompetitors.this, "Unable to load brand list", Toast.LENGTH_SHORT).show();
            }
            try {
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(Addcompetitors.this, R.layout.spinner_item, arrayPerson);
                adapter1.setDropDownViewResource(R.layout.spinner_item);
                spncompany.setAdapter(adapter1);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }


        @Override
        protected void onPreExecute() {
            // before start show loading dialog
            Dialog.setMessage("Loading...");
            Dialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

}
