/*
 * Lets the user add a new brand, product or subject name to the server lists under
 * ApplicationRuntimeStorage.COMPANYID. Each of the three buttons reads its own text field and
 * rejects empty input with a toast. Otherwise it starts a matching AsyncTask that calls one
 * CallSoap save method off the main thread and shows the returned text in a dialog. The screen
 * stays open after each save, and the spinner lists on Addcompetitors are fetched again when that
 * screen resumes.
 */
package com.lanrilin.met;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Addcompetitorsfield extends AppCompatActivity {

    Button btnaddcompany,btnaddproduct,btnaddsubject;
    EditText etxcompany,etxproduct,etxsubject;
    @Override
    protected void onResume() {
        // Only an empty USERID leads to Login here. The check runs on every resume, including the
        // first one after onCreate.
        if (ApplicationRuntimeStorage.USERID.equals("")) {
            Intent i = new Intent(this, Login.class);
            startActivity(i);
        }
        super.onResume();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcompetitorsfield);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true); //show custom title
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();

        // replace the action bar view with a freshly inflated custom_actionbar layout
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_actionbar, null);
        TextView t = (TextView) view.findViewById(R.id.titletxt);
        t.setText("Add Competitors Feild");

        TextView txtuname = (TextView) view.findViewById(R.id.lbl_username);
        txtuname.setText(ApplicationRuntimeStorage.USERID);

        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true); //show custom title


        etxcompany=(EditText)findViewById(R.id.etxcompany);
        etxproduct=(EditText)findViewById(R.id.etxproduct);
        etxsubject=(EditText)findViewById(R.id.etxsubject);
        btnaddcompany=(Button)findViewById(R.id.btnaddcompany);
        btnaddproduct=(Button)findViewById(R.id.btnaddproduct);
        btnaddsubject=(Button)findViewById(R.id.btnaddsubject);

        btnaddcompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is an exact comparison with "", so a name made only of spaces passes and is
                // sent unchanged.
                String compname=etxcompany.getText().toString();
                if(compname.equals("")){
                    Toast.makeText(Addcompetitorsfield.this, "Please enter Brand", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The typed name reaches doInBackground as params[0].
                    new Spnlongoperation().execute(compname);
                }

            }
        });

        // Same empty-text check for the product field, which starts the product save task.
        btnaddproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String prodname=etxproduct.getText().toString();
                if(prodname.equals("")){
                    Toast.makeText(Addcompetitorsfield.this, "Please enter Product", Toast.LENGTH_SHORT).show();

                }
                else
                {
                    new Spnlongoperation1().execute(prodname);
                }
            }
        });

        // Same empty-text check for the subject field, which starts the subject save task.
        btnaddsubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subject=etxsubject.getText().toString();
                if(subject.equals("")){
                    Toast.makeText(Addcompetitorsfield.this, "Please enter Subject", Toast.LENGTH_SHORT).show();

                }
                else
                {
                    new Spnlongoperation2().execute(subject);
                }
            }
        });


    }


    /**
     * Saves a brand name; the three task classes differ only in which CallSoap save method they
     * call.
     */
    private class Spnlongoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Addcompetitorsfield.this);
        @Override
        protected String doInBackground(String... params) {
            // Called with the company id and the typed name; the returned string is shown to the
            // user exactly as received.
            String result= new CallSoap().SaveBrandDetails(ApplicationRuntimeStorage.COMPANYID,params[0]);

            return result;

        }
        @Override
        protected void onPostExecute(String result) {

            // The progress dialog is dismissed before the alert is built, so it closes even if
            // showing the alert throws, since that exception is caught and ignored.
            asyncDialog.dismiss();
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(Addcompetitorsfield.this);

                builder.setMessage(result);
                // Not cancellable, so ok is the only way out. It just closes the dialog, leaving
                // the screen and the typed text in place for further entries.
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder.show();
            }
            catch(Exception ex)
            {
            }
            super.onPostExecute(result);

        }

        @Override
        protected void onPreExecute() {
            // before start show loading dialog
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    private class Spnlongoperation1 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Addcompetitorsfield.this);
        @Override
        protected String doInBackground(String... params) {
            // Saves a product name through the same save-and-report steps as the brand task.
            String result= new CallSoap().SaveProductDetails(ApplicationRuntimeStorage.COMPANYID,params[0]);

            return result;

        }
        @Override
        protected void onPostExecute(String result) {

            // Same ordering as the brand task: close the progress dialog first, then report the
            // server's reply.
            asyncDialog.dismiss();
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(Addcompetitorsfield.this);

                builder.setMessage(result);
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder.show();
            }
            catch(Exception ex)
            {
            }
            super.onPostExecute(result);

        }

        @Override
        protected void onPreExecute() {
            // before start show loading dialog
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
    private class Spnlongoperation2 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Addcompetitorsfield.this);
        @Override
        protected String doInBackground(String... params) {
            // Saves a subject name through the same save-and-report steps as the brand task.
            String result= new CallSoap().SaveSubjectDetails(ApplicationRuntimeStorage.COMPANYID,params[0]);

            return result;

        }
        @Override
        protected void onPostExecute(String result) {

            // Same ordering: close the progress dialog first, then show the reply in a
            // non-cancellable dialog whose ok only closes it.
            asyncDialog.dismiss();
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(Addcompetitorsfield.this);

                builder.setMessage(result);
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder.show();
            }
            catch(Exception ex)
            {
            }
            super.onPostExecute(result);

        }

        @Override
        protected void onPreExecute() {
            // before start show loading dialog
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
}
