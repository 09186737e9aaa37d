package com.lanrilin.met;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Edits the profile Myprofile shows (name, address, mobile, email) and saves it; the photo goes
 * back unchanged. Myprofile reloads the saved profile when this screen closes.
 */
public class Myprofileupdate extends AppCompatActivity {
    EditText etxname, etxaddress, etxmobile, etxemail;
    Button btnupdate;
    String photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofileupdate);
        Addmytask.setTitleBar(this, "Update Profile");

        etxname = (EditText) findViewById(R.id.etxname);
        etxaddress = (EditText) findViewById(R.id.etxaddress);
        etxmobile = (EditText) findViewById(R.id.etxmobile);
        etxemail = (EditText) findViewById(R.id.etxemail);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            etxname.setText(extras.getString("strname"));
            etxaddress.setText(extras.getString("straddress"));
            etxmobile.setText(extras.getString("strmobile"));
            etxemail.setText(extras.getString("stremail"));
            photo = extras.getString("photo");
        }
        btnupdate = (Button) findViewById(R.id.btnupdate);
        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tasklistdetail.hasText(etxname)) {
                    new Addmytask.Save(Myprofileupdate.this) {
                        @Override
                        protected String doInBackground(Void... params) {
                            return new CallSoap().UpdateMyProfile(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,
                                    etxname.getText().toString(), etxaddress.getText().toString(), etxmobile.getText().toString(),
                                    etxemail.getText().toString(), photo == null ? "" : photo);
                        }
                    }.execute();
                }
            }
        });
    }
}
