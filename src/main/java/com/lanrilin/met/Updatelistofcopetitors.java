/*
 * Edits one competitor-tracking record. The launching Intent supplies the record's id, brand,
 * product, subject, positive flag, comment and date, and these prefill the form. Three background
 * tasks fetch the brand, product and subject lists for ApplicationRuntimeStorage.COMPANYID, fill
 * the three spinners, then select the entries that match the prefilled names. On submit the
 * details text must not be blank; the chosen values go to CallSoap.UpdateCompetitorTracking, and
 * the returned text appears in a dialog that leads to Listofcompetitors. Banner and interstitial
 * ads depend on ApplicationRuntimeStorage.ORG_ADS, and the adWasOpened flag links the interstitial
 * listener to onResume.
 */
package com.lanrilin.met;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Updatelistofcopetitors extends AppCompatActivity {
    Spinner spncompany,spnproduct,spnsubject,spnfollow;

    Button btnsubmit;
    ImageButton btnaddcompany,btnaddproduct,btnaddsubject;
    /**
     * Read once when the activity object is built, so the date picker always opens on the day the
     * screen was created, not on the record's date or the last picked date.
     */
    Calendar c = Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    /**
     * Last date picked in the dialog, with pmonth zero-based as Calendar and DatePicker give it;
     * these are only used to build the shown text.
     */
    public int pyear;
    public int pmonth;
    public int pday;
    /**
     * Backing lists for the company, product and subject spinners. After each load, every list
     * starts with "Please Select" at index 0, which getIndex falls back to.
     */
    private ArrayList<String> arrayPerson = new ArrayList<String>();
    private ArrayList<String> arrayPerson2 = new ArrayList<String>();
    private ArrayList<String> arrayPerson3 = new ArrayList<String>();
    String strdate;
    EditText etxdetails;
    /**
     * statusfollow is "Yes" or "No", derived from the ispositive extra, and selects the matching
     * entry in spnfollow.
     */
    String statusfollow,ispositive,comment1;
    String id1,BrandName,BrandProductName,BrandSubjectName;
    AdView mAdView;
    /**
     * Set when an interstitial opens. onResume skips loading a new interstitial while it is true
     * and then resets it, so coming back from an opened ad does not start another one straight
     * away.
     */
    boolean adWasOpened;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatelistofcopetitors);
        // If the Intent has no extras, getExtras returns null and the exception is swallowed,
        // leaving every prefill field null. The form then opens with an empty comment and date,
        // and the spinners fall back to "Please Select".
        try {
            Bundle extras = getIntent().getExtras();
            BrandName = extras.getString("BrandName");
            BrandProductName = extras.getString("BrandProductName");
            BrandSubjectName = extras.getString("BrandSubjectName");
            id1 = extras.getString("id");
            ispositive = extras.getString("ispositive");
            comment1 = extras.getString("comment");
            strdate = extras.getString("strdate");
        } catch (Exception e) {
        }
        // An ORG_ADS of exactly 1 loads the banner and any other value hides it. The interstitial
        // below runs for every non-zero value, so a value such as 2 gives an interstitial without
        // a banner.
        mAdView = (AdView) findViewById(R.id.adView_grid);
        if (ApplicationRuntimeStorage.ORG_ADS == 1) {

            try {

                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                mAdView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            mAdView.setVisibility(View.GONE);
        }
        // Only the exact string "1" counts as positive; null or any other value maps to "No".
        if ("1".equals(ispositive)) {
            statusfollow = "Yes";

        } else {
            statusfollow = "No";
        }
        if (ApplicationRuntimeStorage.ORG_ADS != 0) {

            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);

            // The listener shows the ad as soon as it finishes loading, checking isLoaded once
            // more before calling show.
            final InterstitialAd mInterstitialAd=new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest=new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    if(mInterstitialAd.isLoaded())
                    {
                        mInterstitialAd.show();

                    }
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
                @Override
                public void onAdOpened() {
                    adWasOpened = true;
                }
                @Override
                public void onAdLeftApplication() {
                }
                @Override
                public void onAdClosed() {
                }
            });
        }
        // onResume, which always follows onCreate, starts these same three loads again, so each
        // list is requested twice when the screen first opens.
        new longspndata1().execute();
        new longspndata2().execute();
        new longspndata3().execute();
        btnaddcompany = (ImageButton)findViewById(R.id.btnaddcompany);

        // All three add buttons open the same Addcompetitorsfield screen. When the user comes
        // back, onResume reloads the lists, so a newly added entry can appear.
        btnaddcompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Updatelistofcopetitors.this,Addcompetitorsfield.class);
                startActivity(intent);
            }
        });
        btnaddproduct = (ImageButton)findViewById(R.id.btnaddproduct);
        btnaddproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Updatelistofcopetitors.this,Addcompetitorsfield.class);
                startActivity(intent);
            }
        });
        btnaddsubject = (ImageButton)findViewById(R.id.btnaddsubject);
        btnaddsubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Updatelistofcopetitors.this,Addcompetitorsfield.class);
                startActivity(intent);
            }
        });
        btnsubmit = (Button) findViewById(R.id.btnsave);
        etxdetails = (EditText) findViewById(R.id.etxdetails);
        etxdetails.setText(comment1);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();
        // This freshly inflated view replaces the one set just above; it is the new view that
        // receives the title and user id before being installed as the custom action bar view.
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView title = (TextView) view.findViewById(R.id.titletxt);
        title.setText("Update Competitors");
        TextView username = (TextView) view.findViewById(R.id.lbl_username);
        username.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        spnsubject = (Spinner) findViewById(R.id.spnsubject);
        spncompany = (Spinner) findViewById(R.id.spncompany);
        spnproduct = (Spinner) findViewById(R.id.spnproduct);
        spnfollow = (Spinner) findViewById(R.id.spnfollow);
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this,
                R.array.yesno_type, android.R.layout.simple_spinner_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnfollow.setAdapter(adapter3);
        // getPosition looks up the text in the yesno_type adapter, so statusfollow must match one
        // of its entries exactly to be preselected.
        if (statusfollow != null) {
            int spinnerPosition = adapter3.getPosition(statusfollow);
            spnfollow.setSelection(spinnerPosition);
        }
        final TextView date = (TextView) findViewById(R.id.txtdate);
        date.setText(strdate);
        date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on mYear, mMonth and mDay rather than on the date already shown
                // in the field.
                new DatePickerDialog(Updatelistofcopetitors.this, new DatePickerDialog.OnDateSetListener() {

                    // called when the user picks a date
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        String year1 = String.valueOf(selectedYear);
                        String month1 = String.valueOf(selectedMonth + 1);
                        String day1 = String.valueOf(selectedDay);
                        // This text is overwritten at once below. Picking day 5 of the third month
                        // gives selectedMonth 2, so the field briefly holds 5-3-year and then
                        // shows 05/03/year.
                        date.setText(day1 + "-" + month1 + "-" + year1);
                        pyear = selectedYear;
                        pmonth = selectedMonth;
                        pday = selectedDay;
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
                        // The Date constructor used here counts years from 1900 and months from
                        // zero, which is why 1900 is subtracted and pmonth is passed unchanged.
                        long dateInMillis = new Date(pyear - 1900, pmonth, pday).getTime();

                        date.setText(dateFormatter.format(dateInMillis));

                    }
                }, mYear, mMonth, mDay).show();

            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is sent as displayed: either the strdate extra as received, or
                // dd/MM/yyyy text from the picker.
                String date11 = date.getText().toString();
                String spnproduct1 = spnproduct.getSelectedItem().toString();
                String spncompany1 = spncompany.getSelectedItem().toString();
                String spnsubject1 = spnsubject.getSelectedItem().toString();
                String comments = etxdetails.getText().toString();
                String spnstatus = spnfollow.getSelectedItem().toString();
                String ispostive;
                // Maps the follow spinner back to the flag form sent to the service: "Yes" gives
                // "1" and anything else gives "0", mirroring the mapping made in onCreate.
                if (spnstatus.equals("Yes")) {
                    ispostive = "1";

                } else {
                    ispostive = "0";
                }
                // Only the details field is checked, so a spinner still on "Please Select" is sent
                // as that text.
                boolean checking = Validate();
                if (checking == false) {

                } else {

                    // The call runs inside the click handler, and whatever string it returns
                    // becomes the dialog message.
                    String res5 = new CallSoap().UpdateCompetitorTracking(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID , date11, id1, spncompany1, spnproduct1, spnsubject1, ispostive, comments);
                    try {
                        AlertDialog.Builder a_builder = new AlertDialog.Builder(Updatelistofcopetitors.this);
                        a_builder.setMessage(res5);
                        // The dialog cannot be dismissed by pressing back, so the only way out is
                        // "ok", which opens Listofcompetitors.
                        a_builder.setCancelable(false);
                        a_builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                Intent intent = new Intent(Updatelistofcopetitors.this, Listofcompetitors.class);
                                startActivity(intent);
                            }
                        });

                        AlertDialog alert = a_builder.create();
                        alert.show();
                    } catch (Exception e) {
                    }
                }

            }
        });
    }

    /**
     * Uses "Required" as the error text shown on the field.
     */
    public static boolean hasText(EditText editText) {
        String errorMessage = "Required";
        return hasText(editText, errorMessage);
    }

    // Return true if the EditText is not empty
    public static boolean hasText(EditText editText, String error) {
        // Trimming means input made only of whitespace counts as empty.
        String text = editText.getText().toString().trim();
        // Clears any earlier error first, so a field that now has text loses its old message.
        editText.setError(null);

        // Length == 0 means there is no text
        if (text.length() == 0) {
            editText.setError(error);
            return false;
        }

        return true;
    }

    /**
     * Returns false, and marks etxdetails with "Required", when the details text is blank.
     */
    private boolean Validate() {

        if (!hasText(etxdetails)) return false;
        return true;
    }

    /**
     * Case-insensitive linear search over the spinner's items that returns the first match. It
     * returns 0 when nothing matches or myString is null, which selects the "Please Select"
     * placeholder after a load.
     */
    private int getIndex(Spinner spinner, String myString) {

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                return i;
            }
        }
        return 0;
    }

    protected void onResume() {
        // Same interstitial setup as in onCreate, skipped only when the previous ad opened.
        // Because onResume also follows onCreate, both may request an interstitial when the screen
        // first opens.
        if (ApplicationRuntimeStorage.ORG_ADS != 0 && !adWasOpened) {

            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);

            final InterstitialAd mInterstitialAd=new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest=new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if(mInterstitialAd.isLoaded())
                    {
                        mInterstitialAd.show();
                    }
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
                @Override
                public void onAdOpened() {
                    adWasOpened = true;
                }
                @Override
                public void onAdLeftApplication() {
                }
                @Override
                public void onAdClosed() {
                }
        });
        }

        // Reset here, so only the resume directly after an opened ad skips the interstitial.
        adWasOpened = false;

        // A USERID of "0" sends the user to Login instead of reloading the lists.
        if(ApplicationRuntimeStorage.USERID.equals("0"))
        {

            Intent intent=new Intent(Updatelistofcopetitors.this,Login.class);
            startActivity(intent);

        }else
        {
            new longspndata1().execute();
            new longspndata2().execute();
            new longspndata3().execute();
        }


        super.onResume();
    }

    /**
     * Loads brand names into spncompany. onPreExecute and onPostExecute run on the UI thread
     * around the CallSoap request made in doInBackground, with a Loading dialog shown in between.
     */
    private class longspndata1 extends AsyncTask<String, Void, String> {
        /**
         * Each task instance owns its own dialog, so each of the three loads shows its own Loading
         * dialog and dismisses it when its own result arrives.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Updatelistofcopetitors.this);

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
            String q = new CallSoap().GetBrandDetails(ApplicationRuntimeStorage.COMPANYID);
            return q;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                // Clearing before adding the placeholder stops the repeated loads from onCreate
                // and onResume from stacking duplicate entries.
                arrayPerson.clear();
                arrayPerson.add("Please Select");
                // The result is expected to be a JSON array of objects, each carrying BrandName.
                // If parsing fails part way, the entries added so far stay after the placeholder.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject rated = jsonArray.getJSONObject(i);
                    String str = rated.getString("BrandName");
                    arrayPerson.add(str);
                }
            } catch (Exception e) {

                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            try {

                // The adapter is built even after a parse failure, so the spinner then offers only
                // the placeholder plus any entries read before the error.
                ArrayAdapter<String> categoryadapre2 = new ArrayAdapter<String>(Updatelistofcopetitors.this,
                        R.layout.spinner_item, arrayPerson);
                categoryadapre2.setDropDownViewResource(R.layout.spinner_item);
                spncompany.setAdapter(categoryadapre2);
                // Selects the brand passed in the extras, matched case-insensitively.
                spncompany.setSelection(getIndex(spncompany,BrandName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same flow as longspndata1, but it reads BrandProductName from GetBrandProductDetails into
     * arrayPerson2 for spnproduct.
     */
    private class longspndata2 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Updatelistofcopetitors.this);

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
            String q = new CallSoap().GetBrandProductDetails(ApplicationRuntimeStorage.COMPANYID);
            return q;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                arrayPerson2.clear();
                arrayPerson2.add("Please Select");
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject rated = jsonArray.getJSONObject(i);
                    String str1 = rated.getString("BrandProductName");
                    arrayPerson2.add(str1);
                }
            } catch (Exception e) {

                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            try {

                ArrayAdapter<String> categoryadapre1 = new ArrayAdapter<String>(Updatelistofcopetitors.this,
                        R.layout.spinner_item, arrayPerson2);
                categoryadapre1.setDropDownViewResource(R.layout.spinner_item);
                spnproduct.setAdapter(categoryadapre1);
                // Selects the product passed in the extras, or the placeholder at index 0 when it
                // is absent.
                spnproduct.setSelection(getIndex(spnproduct,BrandProductName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
    /**
     * Same flow again, reading BrandSubjectName from GetBrandSubjectDetails into arrayPerson3 for
     * spnsubject.
     */
    private class longspndata3 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Updatelistofcopetitors.this);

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
            String q = new CallSoap().GetBrandSubjectDetails(ApplicationRuntimeStorage.COMPANYID);
            return q;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                arrayPerson3.clear();
                arrayPerson3.add("Please Select");
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject rated = jsonArray.getJSONObject(i);
                    String str2 = rated.getString("BrandSubjectName");
                    arrayPerson3.add(str2);
                }
            } catch (Exception e) {

                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            try {

                ArrayAdapter<String> categoryadapre3 = new ArrayAdapter<String>(Updatelistofcopetitors.this,
                        R.layout.spinner_item, arrayPerson3);
                categoryadapre3.setDropDownViewResource(R.layout.spinner_item);
                spnsubject.setAdapter(categoryadapre3);
                // Falls back to the placeholder at index 0 when BrandSubjectName is null or not in
                // the loaded list.
                spnsubject.setSelection(getIndex(spnsubject,BrandSubjectName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
