/*
 * Screen that shows a leave request passed in through intent extras and lets it be approved or
 * rejected. onCreate copies the id, date, narration, status and user id from the extras, shows the
 * date and narration, and binds the two buttons. Each button runs the same background task with a
 * different status word. That task calls CallSoap.AthoriseEmployeeLeave and shows its reply in a
 * dialog.
 */
package com.lanrilin.met;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Addleaveupdate extends AppCompatActivity {
    EditText etxsubject, etxdetails, etxapprove;
    TextView txtdate;
    String strid, strleavedate, strnarration, strstatus, struserid;
    Button btnAccept, btnreject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addleaveupdate);

        try{
            // Without extras, getExtras returns null and the resulting exception is caught,
            // leaving all five strings null. The screen still opens, and setText with null shows
            // empty fields.
            Bundle extras = getIntent().getExtras();
            strid = extras.getString("id");
            strleavedate = extras.getString("leavedate");
            strnarration = extras.getString("narration");
            strstatus = extras.getString("status");
            struserid=extras.getString("userid");
           }catch (Exception e){
            e.printStackTrace();
        }

        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        getSupportActionBar().getCustomView();
        View actionBarView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView textviewTitle = (TextView) actionBarView.findViewById(R.id.titletxt);
        textviewTitle.setText("Update Leave");
        TextView txtusername = (TextView) actionBarView.findViewById(R.id.lbl_username);
        txtusername.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        txtdate = (TextView) findViewById(R.id.txtdate);
        txtdate.setText(strleavedate);
        btnAccept = (Button) findViewById(R.id.btnAccept);
        btnreject = (Button) findViewById(R.id.btnreject);
        etxsubject = (EditText) findViewById(R.id.etxsubject);
        etxdetails = (EditText) findViewById(R.id.etxdetails);
        etxdetails.setText(strnarration);
        etxapprove = (EditText) findViewById(R.id.etxapprove);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are the leave id, the company id as text, the leave owner's user
                // id, the leave date and the decision. The two buttons differ only in the last
                // one.
                new Longoperation().execute(strid, "" + ApplicationRuntimeStorage.COMPANYID, struserid, strleavedate, "Approved");
            }
        });
        btnreject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Longoperation().execute(strid, "" + ApplicationRuntimeStorage.COMPANYID, struserid, strleavedate, "Rejected");
            }
        });


    }


    private class Longoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Addleaveupdate.this);

        @Override
        protected String doInBackground(String... params) {
            CallSoap newspaperlist = new CallSoap();
            // The company id and the deciding user's USERID come directly from
            // ApplicationRuntimeStorage. The request's owner, date and decision come from params 2
            // to 4.
            String get = newspaperlist.AthoriseEmployeeLeave(params[0], ApplicationRuntimeStorage.COMPANYID, params[2], params[3], params[4],ApplicationRuntimeStorage.USERID);
            return get;
        }

        /**
         * Uses the framework AlertDialog rather than the support one, and "" + str shows the text
         * null when the reply is null. OK only dismisses the dialog, so the activity and both
         * buttons stay available.
         */
        protected void onPostExecute(final String result) {
            try {
                asyncDialog.dismiss();
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        Addleaveupdate.this);
                final String str = result;
                builder.setMessage("" + str);
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
                builder.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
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


}
