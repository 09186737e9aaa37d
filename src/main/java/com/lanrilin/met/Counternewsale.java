package com.lanrilin.met;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds a sale point: the empty form of Counternewsaleupdate, saved through CallSoap().SavePosCustomer
 * with the device's GPS from ApplicationRuntimeStorage. The type, taluka and region lists load on every
 * resume, so entries added through the + buttons show on return; a taluka pick loads its areas.
 */
public class Counternewsale extends AppCompatActivity {
    SearchableSpinner spinner1, spinner2, spinner3, etxregname;
    EditText etxname, etxcontact, etxadd, etxmobile, etxemail;
    ImageView ivImage;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Base64 JPEG of the chosen photo; "" until one is picked.
     */
    String encoded = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counternewsaleupdate);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        ((TextView) v.findViewById(R.id.titletxt)).setText("Add Sale Point");
        ((TextView) v.findViewById(R.id.lbl_username)).setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        etxname = (EditText) findViewById(R.id.etxname);
        etxcontact = (EditText) findViewById(R.id.etxcontact);
        etxadd = (EditText) findViewById(R.id.etxadd);
        etxmobile = (EditText) findViewById(R.id.etxmobile);
        etxemail = (EditText) findViewById(R.id.etxemail);
        spinner1 = (SearchableSpinner) findViewById(R.id.spnCountercode1);
        spinner2 = (SearchableSpinner) findViewById(R.id.spnCountercode2);
        spinner3 = (SearchableSpinner) findViewById(R.id.spnCountercode3);
        etxregname = (SearchableSpinner) findViewById(R.id.etxregname);
        ivImage = (ImageView) findViewById(R.id.ivImage);

        opens(R.id.btncounter, Addpostype.class);
        opens(R.id.btntaluka, Addpostaluka.class);
        opens(R.id.btnarea, Addposcity.class);
        opens(R.id.btnadd, Addregion.class);

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                new Longoperationlist(spinner3).execute(((Person) spinner2.getSelectedItem()).id);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.btnSelectPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        findViewById(R.id.btnsave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Person counter = (Person) spinner1.getSelectedItem();
                final Person taluka = (Person) spinner2.getSelectedItem();
                final Person area = (Person) spinner3.getSelectedItem();
                final Person region = (Person) etxregname.getSelectedItem();
                if (etxname.getText().toString().trim().length() == 0 || counter == null || taluka == null || area == null || region == null) {
                    Toast.makeText(Counternewsale.this, "Please Enter Valid/Missing Data", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String date = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
                final String cls = "0";
                final String nameText = etxname.getText().toString();
                final String contactText = etxcontact.getText().toString();
                final String addressText = etxadd.getText().toString();
                final String mobileText = etxmobile.getText().toString();
                final String emailText = etxemail.getText().toString();
                final String image = encoded;
                // The call runs off the main thread, which Android requires of network use.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        return new CallSoap().SavePosCustomer(ApplicationRuntimeStorage.COMPANYID, nameText, contactText,
                                counter.id, taluka.name, taluka.id, area.name, area.id, addressText, mobileText, emailText, cls,
                                ApplicationRuntimeStorage.USERID, date, cls, cls, cls, image, ApplicationRuntimeStorage.GPS_CityName,
                                String.valueOf(ApplicationRuntimeStorage.GPS_Latitude), String.valueOf(ApplicationRuntimeStorage.GPS_Longitude), region.id);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        Toast.makeText(Counternewsale.this, result, Toast.LENGTH_SHORT).show();
                    }
                }.execute();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Longoperationlist(spinner1).execute();
        new Longoperationlist(spinner2).execute();
        new Longoperationlist(etxregname).execute();
    }

    private void opens(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Counternewsale.this, screen));
            }
        });
    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Counternewsale.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Cancel") || !Utility.checkPermission(Counternewsale.this)) {
                    dialog.dismiss();
                } else if (items[item].equals("Take Photo")) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                }
            }
        });
        builder.show();
    }

    /**
     * The camera hands back a thumbnail in "data", the gallery a content address; either becomes the
     * Base64 JPEG that Save sends.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bm = null;
        try {
            bm = requestCode == REQUEST_CAMERA ? (Bitmap) data.getExtras().get("data")
                    : MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bm != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            ivImage.setImageBitmap(bm);
            encoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        }
    }

    /**
     * Id and name of a dropdown entry; the dropdown shows the name.
     */
    private class Person {
        public String id, name;

        public String toString() {
            return name;
        }
    }

    /**
     * Loads one dropdown: counter types, talukas, regions, or the areas of the taluka id in params[0].
     */
    private class Longoperationlist extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Counternewsale.this);
        SearchableSpinner spinner;

        Longoperationlist(SearchableSpinner spinner) {
            this.spinner = spinner;
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            CallSoap soap = new CallSoap();
            if (spinner == spinner1) {
                return soap.GetCounterList(ApplicationRuntimeStorage.COMPANYID);
            } else if (spinner == spinner2) {
                return soap.GetTalukaList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID);
            } else if (spinner == spinner3) {
                return soap.GetCityList(ApplicationRuntimeStorage.COMPANYID, params[0], ApplicationRuntimeStorage.USERID);
            }
            return soap.GetMarketingRegionList(ApplicationRuntimeStorage.COMPANYID);
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            ArrayList<Person> list = new ArrayList<Person>();
            try {
                JSONArray parent = new JSONArray(result);
                for (int i = 0; i < parent.length(); i++) {
                    JSONObject row = parent.getJSONObject(i);
                    Person person = new Person();
                    person.id = row.getString("id");
                    // Regions use the key "RegionName" instead of "name".
                    person.name = row.has("RegionName") ? row.getString("RegionName") : row.getString("name");
                    list.add(person);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayAdapter<Person> adapter = new ArrayAdapter<Person>(Counternewsale.this, R.layout.spinner_item, list);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            spinner.setAdapter(adapter);
        }
    }
}
