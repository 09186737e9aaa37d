package com.lanrilin.met;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adds a complaint of the signed-in user: title, details and the date (today by default). The
 * complaint list reloads when this screen closes.
 */
public class MdaddComplaint extends AppCompatActivity {
    EditText etxtitle, etxdetails;
    TextView txtdate;
    Button btnsave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdaddcomplaint);
        Addmytask.setTitleBar(this, "Add Complaint");

        etxtitle = (EditText) findViewById(R.id.etxtitle);
        etxdetails = (EditText) findViewById(R.id.etxdetails);
        txtdate = (TextView) findViewById(R.id.txtdate);
        txtdate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        Addmytask.pickDate(this, txtdate);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tasklistdetail.hasText(etxtitle)) {
                    new Addmytask.Save(MdaddComplaint.this) {
                        @Override
                        protected String doInBackground(Void... params) {
                            // cid "0": a new complaint; no photo is taken here
                            return new Delercallsoap().SaveComplaint(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, "0",
                                    etxtitle.getText().toString(), etxdetails.getText().toString(), "", txtdate.getText().toString());
                        }
                    }.execute();
                }
            }
        });
    }
}
