package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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

/**
 * Sign-up of a new company with its admin user, opened from Login's "register" link. On success the new
 * user id and password sign in from Login.
 */
public class Adminregistration extends AppCompatActivity {

    EditText etxcompany, etxuserid, etxpassword, etxemail, etxmobile;
    Button btnsubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adminregistration);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView textView = (TextView) view.findViewById(R.id.titletxt);
        textView.setText("Register");
        getSupportActionBar().setCustomView(view);

        etxcompany = (EditText) findViewById(R.id.etxcompany);
        etxuserid = (EditText) findViewById(R.id.etxuserid);
        etxpassword = (EditText) findViewById(R.id.etxpassword);
        etxemail = (EditText) findViewById(R.id.etxemail);
        etxmobile = (EditText) findViewById(R.id.etxmobile);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login upper-cases the user name it sends, so the id is kept as it will be typed there.
                etxuserid.setText(etxuserid.getText().toString().trim().toUpperCase());
                for (EditText field : new EditText[]{etxcompany, etxuserid, etxpassword, etxemail, etxmobile}) {
                    if (field.getText().toString().trim().equals("")) {
                        field.setError("Required");
                        return;
                    }
                }
                new Longoperation().execute(etxcompany.getText().toString().trim(), etxuserid.getText().toString(),
                        etxpassword.getText().toString(), etxemail.getText().toString().trim(), etxmobile.getText().toString().trim());
            }
        });
    }

    private class Longoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Adminregistration.this);

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return new CallSoap().SaveAdminRegistration(params[0], params[1], params[2], params[3], params[4]);
        }

        @Override
        protected void onPostExecute(final String result) {
            asyncDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(Adminregistration.this);
            builder.setMessage(result);
            builder.setCancelable(false);
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    if (result.startsWith("SUCCESS")) {
                        finish();
                    }
                }
            });
            builder.show();
            super.onPostExecute(result);
        }
    }
}
