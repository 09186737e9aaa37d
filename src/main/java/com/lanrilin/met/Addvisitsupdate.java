/*
 * Edits one saved visit. onCreate reads the visit's fields from the launching intent, fills the
 * form, and starts two background SOAP calls that fill the route and visit-type pickers and then
 * select the stored values. The user can change the date with a picker or by one-day steps, set
 * the rating and follow-up, and replace the photo from the camera or gallery; the new photo is
 * compressed and held as Base64 in encoded. The local save button passes the form to
 * mydb.updateData with the row id vid. The server button posts the form through Longoperationserv
 * and then passes the server's reply to mydb.updateid. Both paths run Validate first and call
 * onBackPressed on success.
 */
package com.lanrilin.met;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Addvisitsupdate extends AppCompatActivity {
    TextView etxdate1;
    TextView txtdatetype;
    EditText etxadd;
    EditText etxmobile, etxcomment;
    /**
     * Values read from the form at save time. strrating is kept current by the rating bar
     * listener, and strintfollow holds the follow-up choice as "1" or "0".
     */
    String strdate, strname, stradd, strmobile, strcomment, strrating, strfollow, strintfollow, company;
    Button btnsave, btnsaveserv;
    ImageView imgnext, imgprev;
    /**
     * Shared calendar. The previous-day and next-day arrows reset it to the shown date before
     * stepping, so whatever value it held earlier never matters there.
     */
    Calendar c = Calendar.getInstance();
    public int pyear, pmonth, pday;
    /**
     * These are read once, when the activity object is built, so the date picker always opens on
     * that day rather than on the date shown in the field.
     */
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    ImageButton btndatetype, btnadd;
    Spinner spnfollow;
    /**
     * Pattern the arrows use to parse and write the date: two-digit day, two-digit month and
     * four-digit year, separated by slashes.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    EditText nametxt;
    RatingBar ratingBar;
    DatabaseHelpervisit mydb;
    SearchableSpinner etxname, spntype;
    /**
     * Route names for etxname. The placeholder "Please Select" is put first, so index 0 is also
     * what getIndex falls back to when nothing matches.
     */
    private ArrayList<String> arrayPerson = new ArrayList<String>();
    /**
     * Visit types for spntype. Each entry's id is what gets saved, and its name is what the
     * spinner shows.
     */
    private ArrayList<Type> arrayVisitors = new ArrayList<Type>();
    /**
     * The existing visit, as passed in the intent extras. vid is handed to the local database
     * calls, and visitid is sent to the server and also used as the fallback id after a failed
     * reply.
     */
    String vname, vid, visitid, mobile, comment, rating, needFollowup, vaddress, vdatestr, refby, visitcategory, photo;
    String user;
    String GPS_Longitude, GPS_Latitude, GPS_CityName;
    private Button btnSelect;
    ImageView ivImage;
    private String userChoosenTask;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Base64 photo sent with each save. onCreate replaces this empty start value with the intent's
     * photo, and a camera or gallery pick replaces that in turn.
     */
    String encoded = "";
    AdView mAdView;


    @Override
    protected void onResume() {
        // Starts Login when no user is set. This screen is not finished, so it stays below Login
        // and runs the check again on its next resume.
        if(ApplicationRuntimeStorage.USERID.equals("0")){
            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
        }
        super.onResume();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addvisitsupdate);
        mAdView = (AdView) findViewById(R.id.adView_grid);
        // Ads load only when ORG_ADS is 1; any other value hides the banner. A failure while
        // loading is only printed.
        if (ApplicationRuntimeStorage.ORG_ADS==1) {
            try {

                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            mAdView.setVisibility(View.GONE);
        }
        mydb = new DatabaseHelpervisit(this);
        // If the intent carries no extras, getExtras returns null and the exception is swallowed,
        // leaving every field below null. The text fields then start empty, the rating falls back
        // to 1.0, and both pickers select their first entries.
        try {
            Bundle extras = getIntent().getExtras();
            vname = extras.getString("vname");
            visitid = extras.getString("visitid");
            mobile = extras.getString("mobile");
            comment = extras.getString("comment");
            rating = extras.getString("rating");
            needFollowup = extras.getString("needFollowup");
            vid = extras.getString("vid");
            vaddress = extras.getString("vaddress");
            vdatestr = extras.getString("vdatestr");
            refby = extras.getString("refby");
            visitcategory = extras.getString("visitcategory");
            photo = extras.getString("photo");
            GPS_Longitude = extras.getString("GPS_Longitude");
            GPS_Latitude = extras.getString("GPS_Latitude");
            GPS_CityName = extras.getString("GPS_CityName");
            user = extras.getString("user");
            company = extras.getString("company");
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        View view = getSupportActionBar().getCustomView();

        // A fresh copy of the custom bar layout is inflated and given the title and the user id.
        // It is then installed below, in place of the one set above.
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);

        TextView mTitleTextView = (TextView) view.findViewById(R.id.titletxt);
        mTitleTextView.setText("Update Visit");
        TextView txtuser = (TextView) view.findViewById(R.id.lbl_username);

        txtuser.setText(ApplicationRuntimeStorage.USERID);

        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        etxdate1 = (TextView) findViewById(R.id.txtdate);
        etxdate1.setText(vdatestr);

        ivImage = ((ImageView) findViewById(R.id.ivImage));

        // Shows the stored photo by decoding the Base64 text to bytes and the bytes to a bitmap.
        // Any exception, such as one from a null photo, is swallowed, and the view is left
        // unchanged.
        try {

            byte[] imageAsBytes1 = android.util.Base64.decode(photo, android.util.Base64.DEFAULT) ;
            Bitmap bmp1 = BitmapFactory.decodeByteArray(imageAsBytes1, 0, imageAsBytes1.length) ;
            ivImage.setImageBitmap(bmp1);
        } catch (Exception e) {
            String exp = e.getMessage();
        }

        btnSelect = ((Button) findViewById(R.id.btnSelectPhoto));

        // The existing photo is the default upload, so saving without picking a new image sends
        // the old one again.
        encoded = photo;
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        // Both lookups run in the background, and each selects the stored value only once its list
        // arrives. Until then the two pickers have no items to read.
        new longspndata().execute();
        spnfollow = ((Spinner) findViewById(R.id.spnfollow));
        // A stored follow-up of "0" selects the second entry; any other value, null included,
        // selects the first.
        spnfollow.setSelection("0".equals(needFollowup) ? 1 : 0);
        etxname = ((SearchableSpinner) findViewById(R.id.etxname));
        spntype = ((SearchableSpinner) findViewById(R.id.spntype));
        new Longoperationvisitorstype().execute();
        nametxt = ((EditText) findViewById(R.id.nametxt));
        nametxt.setText(vname);
        etxadd = (EditText) findViewById(R.id.etxadd);
        etxadd.setText(vaddress);
        etxmobile = (EditText) findViewById(R.id.etxmobile);
        etxmobile.setText(mobile);
        btnsaveserv = (Button) findViewById(R.id.btnsaveserv);
        btnsaveserv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Refills the user and company ids from the local user store when either one
                    // is missing. Any error is ignored, and the save goes on with whatever ids are
                    // already set.
                    if (ApplicationRuntimeStorage.USERID == null || "0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID) || ApplicationRuntimeStorage.COMPANYID==0) {
                        UserDataSource userObj = new UserDataSource(Addvisitsupdate.this);
                        userObj.open();
                        ApplicationRuntimeStorage.USERID = userObj.GetUserId();
                        ApplicationRuntimeStorage.COMPANYID = userObj.GetComapnyid();
                        userObj.close();
                    }
                } catch (Exception e) {

                }
                // Without a connection only a message is shown. Its Retry button just closes the
                // dialog, so the user has to press save again.
                if (!isNetworkAvailable()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Addvisitsupdate.this);
                    builder.setMessage("Sorry Internet Connection Required")
                            .setCancelable(true)
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    strdate = etxdate1.getText().toString();
                    String strvname;
                    strvname = nametxt.getText().toString();
                    strname = etxname.getSelectedItem().toString();
                    stradd = etxadd.getText().toString();
                    strmobile = etxmobile.getText().toString();
                    // etxcomment is assigned later in onCreate, but this listener runs only on a
                    // click, after onCreate has finished.
                    strcomment = etxcomment.getText().toString();
                    strfollow = spnfollow.getSelectedItem().toString();
                    // The follow-up spinner's text is mapped to a flag: exactly "Yes" gives "1",
                    // and any other text gives "0".
                    if (strfollow.equals("Yes")) {
                        strintfollow = "1";
                    } else {
                        strintfollow = "0";

                    }

                    if (!Validate()) {
                    } else {
                        try {
                            // The category sent is the selected Type's id, not its display name.
                            // An error here, such as having no types loaded, is printed and
                            // nothing is sent.
                            Type tp = (Type) spntype.getSelectedItem();
                            String vcat = tp.id;
                            // The order of these arguments fixes the arg0 indexes that
                            // Longoperationserv reads. strdate is not passed; the task reads it
                            // from the field instead.
                            new Longoperationserv().execute(strvname, vcat, strname, stradd, strmobile, strcomment, strintfollow, strrating);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            }
        });
        etxcomment = (EditText) findViewById(R.id.etxcomment);
        etxcomment.setText(comment);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        // The rating defaults to 1.0 when the extra is missing or is not a number. For example,
        // "3.5" parses to 3.5 and strrating becomes "3.5", so a bar the user never touches still
        // saves a value.
        float f = 1.0F;
        try {
            f = Float.parseFloat(rating);
        } catch (Exception e) {

        }
        strrating = String.valueOf(f);
        ratingBar.setRating(f);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            public void onRatingChanged(RatingBar ratingBar,
                                        float rating, boolean fromUser) {
                // strrating tracks every change, so the save handlers never read the bar directly.
                strrating = String.valueOf(rating);
            }
        });
        etxdate1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                // The picker starts on the creation-day fields, not on the shown date. monthOfYear
                // is zero-based: day 5 with monthOfYear 2 first sets the text to 5-3-year, and the
                // Date built below then formats it as 05/03/year, the form the arrows can parse.
                new DatePickerDialog(Addvisitsupdate.this, (DatePickerDialog.OnDateSetListener) new android.app.DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        etxdate1.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-"
                                + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                        // The deprecated Date constructor takes years since 1900 and a zero-based
                        // month, hence the subtraction and the month passed unchanged.
                        Date date = new Date(pyear - 1900, pmonth, pday);
                        long dt = date.getTime();
                        String stringdate = df.format(dt);
                        etxdate1.setText(stringdate);

                    }

                }, mYear, mMonth, mDay).show();
            }
        });
        imgprev = (ImageView) findViewById(R.id.imgprev);
        imgprev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String stringdate = etxdate1.getText().toString();
                Date dt = null;
                try {
                    // Parses the shown date, steps the shared calendar back one day and writes the
                    // result back. The calendar rolls over months and years, so 01/03 becomes the
                    // last day of February. Text that does not parse with this pattern throws
                    // ParseException, and the field stays as it was.
                    dt = new SimpleDateFormat("dd/MM/yyyy").parse(stringdate);
                    c.setTime(dt);
                    c.add(Calendar.DATE, -1);
                    dt = c.getTime();
                    stringdate = df.format(c.getTime());
                    etxdate1.setText(stringdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });

        imgnext = (ImageView) findViewById(R.id.imgnext);
        imgnext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String stringdate = etxdate1.getText().toString();
                Date dt = null;
                try {
                    // Works like the previous-day arrow but moves one day forward; 31/12 rolls
                    // over to 01/01 of the next year.
                    dt = new SimpleDateFormat("dd/MM/yyyy").parse(stringdate);
                    c.setTime(dt);
                    c.add(Calendar.DATE, +1);
                    dt = c.getTime();
                    stringdate = df.format(c.getTime());
                    etxdate1.setText(stringdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        btnsave = (Button) findViewById(R.id.btnsave);
        btnsave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Local save. It reads the form the same way as the server button, but without
                // refilling the user ids and without a network check.
                strdate = etxdate1.getText().toString();
                String strvname;
                strvname = nametxt.getText().toString();
                strname = etxname.getSelectedItem().toString();
                stradd = etxadd.getText().toString();
                strmobile = etxmobile.getText().toString();
                strcomment = etxcomment.getText().toString();
                strfollow = spnfollow.getSelectedItem().toString();
                if (strfollow.equals("Yes")) {
                    strintfollow = "1";
                } else {
                    strintfollow = "0";

                }
                if (!Validate()) {
                } else {
                    // The category stored is the selected type's id.
                    Type tp = (Type) spntype.getSelectedItem();
                    String vcat = tp.id;
                    Boolean isInserted = false;
                    try {
                        // Here the GPS values and ids come from ApplicationRuntimeStorage, while
                        // the server save sends the GPS values from the intent. Numbers are turned
                        // into text by string concatenation.
                        isInserted = mydb.updateData(vid, strdate, strvname, vcat, strname, stradd, strmobile, strcomment, strintfollow, strrating, encoded, ApplicationRuntimeStorage.GPS_Longitude + "", ApplicationRuntimeStorage.GPS_Latitude + "", ApplicationRuntimeStorage.GPS_CityName, ApplicationRuntimeStorage.COMPANYID + "", ApplicationRuntimeStorage.USERID, visitid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // isInserted stays false when updateData throws, so a failure shows "Data not
                    // Updated". Success shows the toast and leaves the screen through
                    // onBackPressed.
                    if (isInserted == true) {
                        Toast.makeText(Addvisitsupdate.this, "Data Updated", Toast.LENGTH_LONG).show();
                        onBackPressed();
                    } else {
                        Toast.makeText(Addvisitsupdate.this, "Data not Updated", Toast.LENGTH_LONG).show();

                    }


                }
            }
        });


    }

    /**
     * Checks the required text fields in order and stops at the first blank one, so only that
     * field gets the "Required" marker. The pickers, the date and the rating are not checked.
     */
    private boolean Validate() {
        boolean validate = true;
        if (!hasText(nametxt))
            return false;
        if (!hasText(etxadd))
            return false;
        if (!hasText(etxmobile))
            return false;

        if (!hasText(etxcomment))
            return false;


        return validate;

    }

    /**
     * Returns the position of the first item whose text equals ab, ignoring case. It returns 0
     * when none matches or ab is null, and in the route list position 0 is the "Please Select"
     * placeholder.
     */
    private int getIndex(Spinner spinner, String ab) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(ab)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Same search, but it compares each Type's id instead of the item's text. Reading items as
     * Type holds because spntype's adapter is built from arrayVisitors.
     */
    private int getIndex1(Spinner spinner, String ab) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((Type) spinner.getItemAtPosition(i)).id.equalsIgnoreCase(ab)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Loads the route names shown in etxname under a progress dialog, then selects the stored
     * refby.
     */
    private class longspndata extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Addvisitsupdate.this);
        String user, pass;


        @Override
        protected String doInBackground(String... arg0) {
            String ab;
            CallSoap objsoap = new CallSoap();
            // Returns a JSON array whose objects carry a "name" field, one per route: RefBy is the
            // route, as Addvisits saves it.
            ab = objsoap.GetTalukaList(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID);
            return ab;
        }


        @Override
        protected void onPostExecute(String ab) {
            asyncDialog.dismiss();
            JSONArray items = null;
            try {
                // If the reply does not parse, the exception is thrown before the placeholder is
                // added, so the list stays empty until the check below. If parsing fails partway,
                // the names read so far are kept.
                items = new JSONArray(ab);
                arrayPerson.add("Please Select");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String CustomerName = item.getString("name");
                    arrayPerson.add(CustomerName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The adapter wraps arrayPerson itself, so the placeholder added after the adapter
                // is built still shows.
                ArrayAdapter adapter = new ArrayAdapter(Addvisitsupdate.this, R.layout.spinner_item, arrayPerson);
                adapter.setDropDownViewResource(R.layout.spinner_item);
                if (arrayPerson.size() <= 0) {
                    arrayPerson.add("Please Select");
                }
                etxname.setAdapter(adapter);
                etxname.setSelection(getIndex(etxname, refby));
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }


    }

    /**
     * Loads the visit types for spntype. It clears earlier entries first, so running it again does
     * not duplicate them.
     */
    private class Longoperationvisitorstype extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Addvisitsupdate.this);
        String user, pass;

        @Override
        protected String doInBackground(String... params) {
            String ab;
            CallSoap objsoap = new CallSoap();
            ab = objsoap.GetVisitorsTypeList(ApplicationRuntimeStorage.COMPANYID);
            return ab;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {


        }

        @Override
        protected void onPostExecute(String ab) {
            asyncDialog.dismiss();
            JSONArray items = null;
            try {
                arrayVisitors.clear();
                items = new JSONArray(ab);
                for (int i = 0; i < items.length(); i++) {
                    Type mtypec = new Type();
                    JSONObject item = items.getJSONObject(i);
                    mtypec.id = item.getString("id");
                    mtypec.visittypename = item.getString("visittypename");
                    arrayVisitors.add(mtypec);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ArrayAdapter adapter = new ArrayAdapter(Addvisitsupdate.this, R.layout.spinner_item, arrayVisitors);
                adapter.setDropDownViewResource(R.layout.spinner_item);
                // An empty list gets a placeholder type with id "0", so a save made without real
                // types sends category "0".
                if (arrayVisitors.size() <= 0) {
                    Type mtypec = new Type();

                    mtypec.id = "0";
                    mtypec.visittypename = "Please Select";
                    arrayVisitors.add(mtypec);
                }
                spntype.setAdapter(adapter);

                // visitcategory holds the type id, so it is matched against the types' ids.
                spntype.setSelection(getIndex1(spntype, visitcategory));
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }


    }

    /**
     * Marks the field with "Required" when it is empty; the two-argument form does the work.
     */
    public static boolean hasText(EditText editText) {
        final String DEFAULT_ERROR = "Required";
        return hasText(editText, DEFAULT_ERROR);
    }

    public static boolean hasText(EditText editText, String error) {

        boolean hasText;
        // Trims first, so text made only of spaces counts as empty. For "  " the trimmed length is
        // 0, so the error is set and false is returned. Any earlier error is cleared before the
        // check.
        String text = editText.getText().toString().trim();
        editText.setError(null);

        // length 0 means there is no text
        if (text.length() == 0) {
            editText.setError(error);
            hasText = false;
        } else {
            hasText = true;
        }

        return hasText;
    }

    /**
     * Posts the visit to the server off the main thread. arg0 is the argument list that the server
     * button passes to execute.
     */
    private class Longoperationserv extends AsyncTask<String, String, String> {

        ProgressDialog asyncDialog = new ProgressDialog(
                Addvisitsupdate.this);

        @Override
        protected String doInBackground(String... arg0) {
            String ab;
            CallSoap objsoap = new CallSoap();
            if(visitid.equals("0")) {
                // Argument order differs from the execute() order: arg0 holds name, category,
                // person, address, mobile, comment, follow-up flag, rating (indexes 0 to 7). Here
                // they go out as name, address, mobile, comment, rating, follow-up, person, with
                // the category id near the end. The photo sent is encoded: the intent's photo or
                // the one picked here.
                ab = objsoap.SaveVisitUsingSqlite(ApplicationRuntimeStorage.COMPANYID, "0", ApplicationRuntimeStorage.USERID, strdate, arg0[0], arg0[3], arg0[4], arg0[5], arg0[7], arg0[6], arg0[2], GPS_Latitude, GPS_Longitude, GPS_CityName, "0", arg0[1], encoded);
            }else{
                ab = objsoap.SaveVisitUsingSqlite(ApplicationRuntimeStorage.COMPANYID,visitid, ApplicationRuntimeStorage.USERID, strdate, arg0[0], arg0[3], arg0[4], arg0[5], arg0[7], arg0[6], arg0[2], GPS_Latitude, GPS_Longitude, GPS_CityName, "0", arg0[1], encoded);
            }
            return ab;
        }

        @Override
        protected void onPostExecute(String ab) {
            try {
                asyncDialog.dismiss();
                boolean isInserted = false;
                try{
                    // A reply containing "Exception" counts as a failure: visitid is passed to
                    // updateid, its result is ignored, and "Data not Updated" is shown. Any other
                    // reply is passed to updateid as the new id, and updateid's result decides the
                    // toast. A null reply throws here and also ends as not updated.
                    if(ab.contains("Exception")){
                        mydb.updateid(vid,visitid);
                    }else{
                        isInserted=mydb.updateid(vid,ab);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (isInserted == true) {
                    Toast.makeText(Addvisitsupdate.this, "Data Updated", Toast.LENGTH_LONG).show();
                    onBackPressed();
                } else {
                    Toast.makeText(Addvisitsupdate.this, "Data not Updated", Toast.LENGTH_LONG).show();

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            super.onPostExecute(ab);

        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
    }
    /**
     * Only checks that an active network is connected, not that it can reach the server.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which is why null is
        // checked before isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Pairs a visit type's id with its name. Adapters show the name through toString, and the save
     * code casts the selected item back to read its id.
     */
    private class Type {

        public String id;
        public String visittypename;

        /**
         * The spinner displays this text.
         */
        public String toString() {
            return visittypename;
        }

    }
    /**
     * Offers camera, gallery or cancel. A choice is started only when Utility.checkPermission
     * returns true; otherwise nothing is launched from here.
     */
    private void selectImage() {
        final CharSequence[] items = { "Take Photo", "Choose from Library", "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result= Utility.checkPermission(Addvisitsupdate.this);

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

    /**
     * Opens a chooser for any image type. The result arrives in onActivityResult with the
     * SELECT_FILE code.
     */
    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
    }

    /**
     * The camera is given no output file, so it returns only a small thumbnail bitmap in the
     * result's "data" extra.
     */
    private void cameraIntent()
    {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the current photo and encoded stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    private void onCaptureImageResult(Intent data) {
        // The thumbnail is compressed as JPEG at quality 15 and written to a new file in external
        // storage named after the current milliseconds. It is then shown and Base64-encoded into
        // encoded. A failed file write is only printed; the image is still shown and kept for
        // upload.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 15 , bytes);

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


        encoded=Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        // A null intent or a failed load returns early and keeps the previous photo. Otherwise the
        // full bitmap is shown, and its quality-15 JPEG replaces encoded.
        Bitmap bm=null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bm == null) {
            return;
        }
        ivImage.setImageBitmap(bm);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 15, stream);
        encoded=  Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

}
