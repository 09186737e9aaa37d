/*
 * Screen for creating a business group or editing an existing one. The mode depends on whether the
 * launching intent supplied a group name and a creation date. onCreate restores the group fields
 * from saved state or intent extras, fills the name box and date label, and wires the submit
 * button. Submit starts one of two background tasks that call CallSoap on a worker thread and show
 * the returned string: a toast after an update, a modal dialog after an add. onSaveInstanceState
 * writes the same three keys that onCreate reads back, so the mode survives recreation.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Addgroup extends AppCompatActivity {
    Button btnsubmit;
    EditText txtdetails;
    String strgroupname;
    TextView txtdate;
    /**
     * Every branch of onCreate overwrites these three initial values. When both groupname and
     * CreatedDate end up null the screen is in add mode; otherwise it is in edit mode.
     */
    String groupname = "";
    String id = "";
    String CreatedDate = "";
    AdView mAdView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addgroup);

        // The custom action bar is first set from the layout id. Below, a separately inflated copy
        // carrying the title and the signed-in USERID replaces it.
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        getSupportActionBar().getCustomView();
        View actionBarView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView textviewTitle = (TextView) actionBarView.findViewById(R.id.titletxt);
        textviewTitle.setText("Add Group");
        TextView txtusername = (TextView) actionBarView.findViewById(R.id.lbl_username);
        txtusername.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // A fresh launch reads the intent extras, while a recreation reads the values
        // onSaveInstanceState stored under the same keys.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {

                // No extras at all means add mode. getString also yields null for an absent key,
                // so extras lacking both name and date lead to add mode too.
                groupname = null;
                CreatedDate = null;
                id = null;

            } else {

                groupname = extras.getString("groupname");
                CreatedDate = extras.getString("CreatedDate");
                id = extras.getString("id");
            }
        } else {

            // The values were stored with putString, and a String is Serializable, so
            // getSerializable returns it and the cast holds.
            groupname = (String) savedInstanceState.getSerializable("groupname");
            CreatedDate = (String) savedInstanceState.getSerializable("CreatedDate");
            id = (String) savedInstanceState.getSerializable("id");
        }
        mAdView = (AdView) findViewById(R.id.adView_grid);
        // Ads load only when ORG_ADS is exactly 1, and any other value hides the banner. A failure
        // while requesting the ad is only logged.
        if (ApplicationRuntimeStorage.ORG_ADS == 1) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            mAdView.setVisibility(View.GONE);
        }

        btnsubmit=(Button)findViewById(R.id.btnsubmit);
        txtdetails=(EditText)findViewById(R.id.txtdetails);
        txtdate=(TextView)findViewById(R.id.txtdate);
        // Today's date is formatted dd/MM/yyyy with the device locale, so the 5th of March renders
        // as 05/03 followed by the four-digit year. It is displayed only in add mode.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy",
                Locale.getDefault());
        Date date = new Date();
        String dateString = formatter.format(date);
        // No group passed in: new group, otherwise edit the existing one
        if (CreatedDate == null && groupname == null) {
            txtdate.setText(dateString);
            txtdetails.setText("");
        } else {
            // Edit mode shows the stored creation date and current name exactly as the caller
            // passed them.
            txtdate.setText(CreatedDate);
            txtdetails.setText(groupname);
        }

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read at click time, so whatever the box holds when tapped is what
                // gets sent.
                strgroupname=txtdetails.getText().toString();
                // This is the same mode test as above: add sends the name and the displayed date,
                // and edit sends the group id and the new name. A new task is built on each click
                // because an AsyncTask instance can execute only once.
                if (CreatedDate == null && groupname == null) {
                    new Longoperation().execute(strgroupname,(txtdate.getText().toString()));
                }else{
                    new Longoperationupdate().execute(id,strgroupname);

                }



            }
        });
    }
    /**
     * Saves the three mode-deciding values under the keys onCreate reads back. The text being
     * typed in the name box is not among them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("groupname", groupname);
        outState.putString("CreatedDate", CreatedDate);
        outState.putString("id", id);
    }

    /**
     * Sends an edited group, with params holding the group id and then the new name.
     */
    private class Longoperationupdate extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Addgroup.this);

        @Override
        protected String doInBackground(String... params) {
            CallSoap newspaperlist = new CallSoap();
            // The location argument is longitude, latitude and city name joined with no separator
            // between them. "1" is passed through as a constant argument.
            String get = newspaperlist.UpdateBusinessGroup(ApplicationRuntimeStorage.COMPANYID,params[0],
                    params[1],"1",ApplicationRuntimeStorage.GPS_Longitude+""+ApplicationRuntimeStorage.GPS_Latitude+""+ApplicationRuntimeStorage.GPS_CityName);
            return get;
        }

        /**
         * Runs on the UI thread. It closes the progress dialog and shows the reply as a short
         * toast, and the screen stays open.
         */
        protected void onPostExecute(String result) {

            asyncDialog.dismiss();
            try{
                Toast.makeText(Addgroup.this,result,Toast.LENGTH_SHORT).show();

            }catch(Exception e){
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Loading...Please Wait");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Creates a new group, with params holding the name and then the creation date text.
     */
    private class Longoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Addgroup.this);

        @Override
        protected String doInBackground(String... params) {
            CallSoap newspaperlist = new CallSoap();
            // The argument order differs from the update call: company id, name, the constant "1",
            // then the date and the same joined location string.
            String get = newspaperlist.AddBusinessGroup(ApplicationRuntimeStorage.COMPANYID,params[0],
                    "1",params[1],ApplicationRuntimeStorage.GPS_Longitude+""+ApplicationRuntimeStorage.GPS_Latitude+""+ApplicationRuntimeStorage.GPS_CityName);
            return get;
        }

        protected void onPostExecute(String result) {

            asyncDialog.dismiss();
            try {
                // The reply is shown in a dialog that back or an outside touch cannot dismiss. Its
                // OK button only closes it, and the activity stays open. Exceptions while building
                // it are ignored.
                final AlertDialog.Builder builder = new AlertDialog.Builder(Addgroup.this);
                final String str = result;
                builder.setMessage(str);
                builder.setCancelable(false);
                builder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                dialog.cancel();

                            }
                        });
                builder.show();
            } catch (Exception e) {
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Loading...Please Wait");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
