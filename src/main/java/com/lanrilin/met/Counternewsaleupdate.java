/*
 * Shows an edit form for an existing sale point, prefilled from intent extras, with four
 * searchable dropdowns whose contents come from SOAP calls that return JSON arrays. onCreate
 * starts loaders for counter types, talukas and regions. The taluka loader then starts the area
 * loader, and picking a taluka reloads the areas. Each loader clears its shared Person list,
 * rebuilds the dropdown adapter on the main thread and preselects the entry whose name matches an
 * extra. A camera or gallery photo is compressed to JPEG and kept as Base64 in encoded. Save reads
 * the selections, the text fields and the GPS values from ApplicationRuntimeStorage, sends them
 * through another AsyncTask and shows the reply as a toast.
 */
package com.lanrilin.met;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form state lives in fields: extras are copied into the String fields in onCreate, four Person
 * lists back the dropdowns, and encoded holds the photo that Save sends.
 */
public class Counternewsaleupdate extends AppCompatActivity {
    Button btn_save;
    ImageButton btnadd,btntaluka,btncounter,btnarea;
    SearchableSpinner spinner1,spinner2,spinner3,etxregname;
    EditText etxname,etxcontact,etxadd,etxmobile,etxemail;
    private Button btnSelect;

    private ImageView ivImage;
    private String userChoosenTask;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult: 0 for
     * the camera, 1 for the gallery.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Each list is the backing list of one adapter. arraytype feeds spinner1, arraytaluka feeds
     * spinner2, arraycity feeds spinner3 and arrayPerson2 feeds etxregname. Loaders clear and
     * refill them in onPostExecute, which runs on the main thread.
     */
    private ArrayList<Counternewsaleupdate.Person> arraytype = new ArrayList<Counternewsaleupdate.Person>();
    private ArrayList<Counternewsaleupdate.Person> arraytaluka = new ArrayList<Counternewsaleupdate.Person>();
    private ArrayList<Counternewsaleupdate.Person> arraycity = new ArrayList<Counternewsaleupdate.Person>();
    private ArrayList<Counternewsaleupdate.Person> arrayPerson2 = new ArrayList<Counternewsaleupdate.Person>();
       /**
        * Base64 JPEG text of the last picked photo. It keeps its initial value until a camera or
        * gallery result arrives, and Save sends whatever it holds at that moment.
        */
       String encoded = "";
    String City,proprietor,cname;
    String mobile,ctype,regioncode,regionname;
    /**
     * ctype, tal, City and regionname are also used after loading, as the display names to
     * preselect in the four dropdowns.
     */
    String email,cid,tal,gpslatitude,gpslongitude,gpslocation,photo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counternewsaleupdate);
        // The title and user label are looked up in the view returned by getCustomView, which is
        // the action bar's own inflated copy of custom_actionbar.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view =getSupportActionBar().getCustomView();

        LayoutInflater inflater = LayoutInflater.from(this);

        View v = inflater.inflate(R.layout.custom_actionbar, null);
        TextView yourTextView =  (TextView)view.findViewById(R.id.titletxt);
        yourTextView.setText("Update Sale Point");

        TextView username =  (TextView)view.findViewById(R.id.lbl_username);
        username.setText(ApplicationRuntimeStorage.USERID);

        // If the activity starts without extras, b is null and the exception is swallowed. The
        // fields then stay null, and setText(null) shows an empty box.
        try{
            Bundle b = getIntent().getExtras();
            cid= b.getString("cid");
            cname= b.getString("cname");
            proprietor= b.getString("proprietor");
            City= b.getString("City");
            gpslatitude= b.getString("gpslatitude");
            mobile= b.getString("mobile");
            gpslongitude= b.getString("gpslongitude");
            gpslocation= b.getString("gpslocation");
            tal= b.getString("tal");
            email= b.getString("email");
            photo= b.getString("photo");
            ctype= b.getString("ctype");
            regionname= b.getString("regionname");
            regioncode= b.getString("regioncode");



        }
        catch (Exception err){

        }

        // The add buttons open other screens. This screen loads its lists only in onCreate and on
        // taluka selection, so entries added there appear here only after it reloads.
        btnadd = (ImageButton) findViewById(R.id.btnadd);
        btnadd.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {

                Intent objIntent = new Intent(Counternewsaleupdate.this, Addregion.class);
                startActivity(objIntent);

            }
        });

        etxname=(EditText)findViewById(R.id.etxname);
        etxname.setText(cname);

        etxcontact=(EditText)findViewById(R.id.etxcontact);
        etxcontact.setText(proprietor);

        etxadd=(EditText)findViewById(R.id.etxadd);
        etxadd.setText(City);

        etxmobile=(EditText)findViewById(R.id.etxmobile);
        etxmobile.setText(mobile);

        etxemail=(EditText)findViewById(R.id.etxemail);
        etxemail.setText(email);

        // The four dropdowns are filled, in order, by the counter-list, taluka-list, city-list and
        // marketing-region-list loaders below.
        spinner1 = (SearchableSpinner) findViewById(R.id.spnCountercode1);
        spinner2 = (SearchableSpinner)  findViewById(R.id.spnCountercode2);
        spinner3 = (SearchableSpinner) findViewById(R.id.spnCountercode3);
        etxregname = (SearchableSpinner) findViewById(R.id.etxregname);


        // AsyncTask.execute uses the default serial executor, so these loads run one after another
        // in this order. Each loader shows and dismisses its own progress dialog.
        new Counternewsaleupdate.Longoperationtype().execute();
        new Counternewsaleupdate.Longoperationtaluka().execute();
        new Counternewsaleupdate.longspndata2().execute();

        // Choosing a taluka reloads the area list for that taluka's id. Android can also call this
        // listener after the taluka loader sets the adapter and the selection, so areas may load a
        // second time for the preselected taluka.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes arraytaluka directly because spinner2's adapter wraps that same
                // list.
                Counternewsaleupdate.Person plain = arraytaluka.get(position);
                new Counternewsaleupdate.Longoperationarea().execute(plain.id);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        btncounter = (ImageButton) findViewById(R.id.btncounter);
        btncounter.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {

                Intent objIntent = new Intent(Counternewsaleupdate.this, Addpostype.class);
                startActivity(objIntent);

            }
        });
        btntaluka = (ImageButton) findViewById(R.id.btntaluka);
        btntaluka.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {

                Intent objIntent = new Intent(Counternewsaleupdate.this, Addpostaluka.class);
                startActivity(objIntent);

            }
        });

        btnarea = (ImageButton) findViewById(R.id.btnarea);
        btnarea.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {

                Intent objIntent = new Intent(Counternewsaleupdate.this, Addposcity.class);
                startActivity(objIntent);

            }
        });


        // ivImage shows a preview of the picked photo; selectImage starts the camera or gallery
        // choice.
        ivImage = (ImageView) findViewById(R.id.ivImage);
        btnSelect = (Button) findViewById(R.id.btnSelectPhoto);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });


        ImageView imgView = (ImageView)findViewById(R.id.ivImage);


        btn_save=(Button) findViewById(R.id.btnsave);

        // Save reads the current selection of all four dropdowns. If a dropdown has no adapter yet
        // or an empty list, getSelectedItem returns null and Save stops with a message.
        btn_save.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {

                // These are the same views as spinner1 to spinner3, looked up again by id and read
                // as plain Spinners.
                Spinner s1 = (Spinner)findViewById(R.id.spnCountercode1);
                Spinner s2 = (Spinner)findViewById(R.id.spnCountercode2);
                Spinner s3 = (Spinner)findViewById(R.id.spnCountercode3);
                Counternewsaleupdate.Person selectedcounter = (Counternewsaleupdate.Person) s1.getSelectedItem();
                if (selectedcounter == null) {
                    Toast.makeText(Counternewsaleupdate.this, "Please select a value in every list", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the id of the counter type is sent. For the taluka and the area, both the
                // name and the id are sent.
                final String counter =selectedcounter.id;

                String counter2 =selectedcounter.name;

                Counternewsaleupdate.Person selectedtaluka = (Counternewsaleupdate.Person) s2.getSelectedItem();
                if (selectedtaluka == null) {
                    Toast.makeText(Counternewsaleupdate.this, "Please select a value in every list", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String talval =selectedtaluka.id;
                final String taluka2 =selectedtaluka.name;
                Counternewsaleupdate.Person selectedarea = (Counternewsaleupdate.Person) s3.getSelectedItem();
                if (selectedarea == null) {
                    Toast.makeText(Counternewsaleupdate.this, "Please select a value in every list", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String area =selectedarea.id;
                final String area2 =selectedarea.name;

                // The region dropdown supplies only its id to the update call.
                Counternewsaleupdate.Person selectedgps = (Counternewsaleupdate.Person) etxregname.getSelectedItem();
                if (selectedgps == null) {
                    Toast.makeText(Counternewsaleupdate.this, "Please select a value in every list", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String regid =selectedgps.id;
                String reginame =selectedgps.name;



                EditText txtprop1 = (EditText)findViewById(R.id.etxname);
                EditText txtprp = (EditText)findViewById(R.id.etxcontact);
                EditText txtadd = (EditText)findViewById(R.id.etxadd);
                EditText txtemail = (EditText)findViewById(R.id.etxemail);
                EditText txtmobile = (EditText)findViewById(R.id.etxmobile);



                // The coordinates come from shared runtime storage at the time of saving, not from
                // the gpslatitude and gpslongitude extras, and are sent as text.
                final String Gps_lati=String.valueOf(ApplicationRuntimeStorage.GPS_Latitude);

                final String Gps_longi=String.valueOf(ApplicationRuntimeStorage.GPS_Longitude);
                // Gives a zero-padded day/month/four-digit-year string in the device's default
                // time zone.
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                final String  formattedDate = df.format(Calendar.getInstance().getTime());

                // The same "0" string is passed for several arguments of the update call below.
                final String  cls="0";
                // Text is read here on the UI thread, before the background task starts, because
                // doInBackground must not touch views.
                final String nameText = txtprop1.getText().toString();
                final String contactText = txtprp.getText().toString();
                final String mobileText = txtmobile.getText().toString();
                final String emailText = txtemail.getText().toString();
                final String image = encoded;

                // Any exception from the call is stored in error and reported in onPostExecute on
                // the main thread. Otherwise the server's reply string is shown unchanged.
                new AsyncTask<Void, Void, String>() {
                    Exception error;

                    @Override
                    protected String doInBackground(Void... params) {
                        try {
                            // Arguments are positional and must follow UpdatePosCustomer's
                            // parameter order. The taluka goes as name then id (taluka2, talval),
                            // and the area the same way (area2, area).
                            return new CallSoap().UpdatePosCustomer(cid, ApplicationRuntimeStorage.COMPANYID,
                                    nameText,
                                    contactText,
                                    counter, taluka2, talval, area2, area,cls,
                                    mobileText,emailText,cls,
                                    ApplicationRuntimeStorage.USERID,formattedDate,cls,cls,cls,image,ApplicationRuntimeStorage.GPS_CityName,
                                    Gps_lati,Gps_longi,regid);
                        }
                        catch (Exception err){
                            error = err;
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        if (error != null) {
                            Toast.makeText(Counternewsaleupdate.this, "ERROR :" + error.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(Counternewsaleupdate.this, result , Toast.LENGTH_SHORT).show();
                    }
                }.execute();
            }
        });
    }



    /**
     * Called after a permission request. For code 123, if the first permission was granted, it
     * resumes the choice stored in userChoosenTask.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // userChoosenTask is set in selectImage before the permission check, so the
                    // action picked before the prompt is the one that runs after the grant.
                    if(userChoosenTask.equals("Take Photo"))

                        cameraIntent();
                    else if(userChoosenTask.equals("Choose from Library"))

                        galleryIntent();
                }
                break;
        }
    }
    private void selectImage() {
        final CharSequence[] items = { "Take Photo", "Choose from Library",
                "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(Counternewsaleupdate.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Permission is checked on every tap, including Cancel. When the check is false,
                // no intent starts here, and the choice is left for onRequestPermissionsResult.
                boolean result=Utility.checkPermission(Counternewsaleupdate.this);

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
     * Opens a chooser for any image content. The result comes back to onActivityResult under
     * SELECT_FILE.
     */
    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
    }

    /**
     * No EXTRA_OUTPUT is given, so the camera app returns only a small thumbnail Bitmap in the
     * "data" extra, which onCaptureImageResult reads.
     */
    private void cameraIntent()
    {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Results that are not RESULT_OK, such as a cancel, are ignored, leaving the preview and
     * encoded unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    private void onCaptureImageResult(Intent data) {
        Bitmap bm = (Bitmap) data.getExtras().get("data");


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The thumbnail is compressed once at quality 90. The same bytes are written to a file and
        // Base64-encoded below.
        bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);

        // The file is named from the current time in milliseconds plus ".jpg", in the external
        // storage root. Write failures are only printed, and the preview and encoding still go
        // ahead.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo = null;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(baos.toByteArray());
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
        ivImage.setImageBitmap(bm);


        // Base64.DEFAULT wraps lines every 76 characters, so the sent string contains line breaks.
        encoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null) {
            try {

                // getBitmap decodes the picked image at full size. An IOException leaves bm null,
                // and the early return below keeps the old preview and encoding.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bm == null) {
            return;
        }

        ivImage.setImageBitmap(bm);


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Gallery images are compressed at quality 50, lower than the 90 used for camera
        // thumbnails.
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);


        encoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

    }

    /**
     * Pairs a server id with a display name. ArrayAdapter shows toString, and the getIndex helpers
     * compare it, so both rely on name.
     */
    private class Person {
        public String id,name;

        // Also will display in dropdown

        public String toString() {
            return name;
        }
    }



    /**
     * Scans spinner1's items in order, comparing each item's toString to myval without regard to
     * case. It returns the first matching position, or 0 when nothing matches or myval is null.
     * Example: with items "Retail" and "Wholesale", "wholesale" gives 1 and "Depot" gives 0.
     */
    private int getIndex(Spinner Spinner, String myval) {

        for (int i = 0; i < spinner1.getCount(); i++) {
            if(  spinner1.getItemAtPosition(i).toString().equalsIgnoreCase( myval) ) {
                return i;
            }
        }


        return 0;
    }
    /**
     * Same scan as getIndex, over etxregname's items. Used to preselect regionname.
     */
    private int getIndexreg(Spinner Spinner, String myval) {

        for (int i = 0; i < etxregname.getCount(); i++) {
            if(  etxregname.getItemAtPosition(i).toString().equalsIgnoreCase( myval) ) {
                return i;
            }
        }


        return 0;
    }

    /**
     * Same scan as getIndex, over spinner2's items. Used to preselect tal.
     */
    private int getIndex2(Spinner Spinner, String myval) {

        for (int i = 0; i < spinner2.getCount(); i++) {
            if(  spinner2.getItemAtPosition(i).toString().equalsIgnoreCase( myval) ) {
                return i;
            }
        }


        return 0;
    }

    /**
     * Same scan as getIndex, over spinner3's items. Used to preselect City.
     */
    private int getIndex3(Spinner Spinner, String myval) {

        for (int i = 0; i < spinner3.getCount(); i++) {
            if(  spinner3.getItemAtPosition(i).toString().equalsIgnoreCase( myval) ) {
                return i;
            }
        }


        return 0;
    }

    /**
     * Loads the areas for the taluka id passed as params[0], sending the company and user ids with
     * it.
     */
    private class  Longoperationarea extends AsyncTask<String, String, String> {
        /**
         * Each task instance owns its dialog. It is shown in onPreExecute and dismissed first in
         * onPostExecute, so it closes even when parsing fails.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Counternewsaleupdate.this);
        String user,pass;
        @Override
        protected String doInBackground(String... params) {

            String response = new CallSoap().GetCityList(ApplicationRuntimeStorage.COMPANYID, params[0],ApplicationRuntimeStorage.USERID);
            return response;


        }
        @Override
        protected void onPostExecute(String result) {

            asyncDialog.dismiss();

            try {


                arraycity.clear();

                try {
                    arraycity.clear();


                    // Expects an array of objects with "id" and "name". A non-array reply or a
                    // missing key jumps to the catch block. The adapter is then not replaced, and
                    // any items parsed before the failure stay in arraycity.
                    JSONArray parent = new JSONArray(result);//get the parent JSONArray
                    for (int i = 0; i < parent.length(); i++) {
                        JSONObject country = parent.getJSONObject(i);
                        Counternewsaleupdate.Person person = new Counternewsaleupdate.Person();
                        person.id = country.getString("id");
                        person.name = country.getString("name");
                        arraycity.add(person);
                    }

                    ArrayAdapter<Counternewsaleupdate.Person> adapter1 = new ArrayAdapter<Counternewsaleupdate.Person>(Counternewsaleupdate.this, android.R.layout.simple_spinner_item, arraycity);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner3.setAdapter(adapter1);
                    // Preselects the area whose name equals the City extra, or the first area when
                    // none matches.
                    spinner3.setSelection(getIndex3(spinner3, City));


                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e1) {
                e1.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

    }

    /**
     * Loads the marketing regions for the company into etxregname.
     */
    private class longspndata2 extends
            AsyncTask<String, Void,String > {
        ProgressDialog asyncDialog = new ProgressDialog(Counternewsaleupdate.this);
        String user,pass;
        @Override
        protected String doInBackground(String... params) {

            String response = new CallSoap().GetMarketingRegionList(ApplicationRuntimeStorage.COMPANYID);
            return response;

        }


        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();

            try {

                arrayPerson2.clear();
                Counternewsaleupdate.Person plain = null;
                try{

                    JSONArray parent = new JSONArray(result);//get the parent JSONArray
                    for (int i = 0; i < parent.length(); i++) {
                        plain = new Counternewsaleupdate.Person();
                        JSONObject country = parent.getJSONObject(i);
                        // Region objects use the key "RegionName" for the display name, unlike the
                        // other lists, which use "name".
                        plain.name = country.getString("RegionName");
                        plain.id = country.getString("id");
                        arrayPerson2.add(plain);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This adapter is built even when parsing failed, so a bad reply leaves a partial
                // or empty region list rather than the earlier one.
                ArrayAdapter<Counternewsaleupdate.Person> arrayAdapter = new ArrayAdapter<Counternewsaleupdate.Person>(
                        Counternewsaleupdate.this, R.layout.spinner_item, arrayPerson2);
                arrayAdapter.setDropDownViewResource(R.layout.spinner_item);

                etxregname.setAdapter(arrayAdapter);
                // Preselects the region whose name equals the regionname extra, or the first
                // region otherwise.
                etxregname.setSelection(getIndexreg(etxregname, regionname));



            } catch (Exception e1) {
                e1.printStackTrace();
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
    private class Longoperationtaluka extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Counternewsaleupdate.this);
        String user,pass;
        @Override
        protected String doInBackground(String... params) {

            // Fetches the talukas for the current company and user.
            String response = new CallSoap().GetTalukaList(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID);
            return response;


        }
        @Override
        protected void onPostExecute(String result) {

            asyncDialog.dismiss();

            try {


                arraytaluka.clear();


                try {
                    arraytaluka.clear();

                    // Remembers the first taluka's id so its areas can be loaded at once. It stays
                    // null when the array is empty.
                    String taluk1id=null;
                    JSONArray parent = new JSONArray(result);//get the parent JSONArray
                    for (int i = 0; i < parent.length(); i++) {
                        JSONObject country = parent.getJSONObject(i);
                        Counternewsaleupdate.Person person = new Counternewsaleupdate.Person();
                        person.id = country.getString("id");
                        if(i==0)
                            taluk1id = person.id;
                        person.name = country.getString("name");
                        arraytaluka.add(person);
                    }


                    ArrayAdapter<Counternewsaleupdate.Person> adapter1 = new ArrayAdapter<Counternewsaleupdate.Person>(Counternewsaleupdate.this, android.R.layout.simple_spinner_item, arraytaluka);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner2.setAdapter(adapter1);
                    // Preselects the taluka named by the tal extra, or the first one.
                    spinner2.setSelection(getIndex2(spinner2, tal));


                    // Areas are requested for the first taluka, not the preselected one. A
                    // selection event from spinner2 can then start another load for the selected
                    // taluka.
                    new Counternewsaleupdate.Longoperationarea().execute(taluk1id);


                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e1) {
                e1.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

    }

    /**
     * Loads the counter types for the company into spinner1.
     */
    private class Longoperationtype extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Counternewsaleupdate.this);
        String user,pass;
        @Override
        protected String doInBackground(String... params) {

            String response = new CallSoap().GetCounterList(ApplicationRuntimeStorage.COMPANYID);
            return response;


        }
        @Override
        protected void onPostExecute(String result) {

            asyncDialog.dismiss();

            try {


                arraytype.clear();


                try {
                    arraytype.clear();
                    JSONArray parent = new JSONArray(result);//get the parent JSONArray
                    for (int i = 0; i < parent.length(); i++) {
                        JSONObject country = parent.getJSONObject(i);
                        Counternewsaleupdate.Person person = new Counternewsaleupdate.Person();
                        person.id = country.getString("id");
                        person.name = country.getString("name");
                        arraytype.add(person);
                    }

                    ArrayAdapter<Counternewsaleupdate.Person> adapter1 = new ArrayAdapter<Counternewsaleupdate.Person>(Counternewsaleupdate.this, android.R.layout.simple_spinner_item, arraytype);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner1.setAdapter(adapter1);
                    // Preselects the counter type named by the ctype extra, or the first one.
                    spinner1.setSelection(getIndex(spinner1, ctype));



                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e1) {
                e1.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

    }



}
