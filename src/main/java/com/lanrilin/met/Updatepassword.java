package com.lanrilin.met;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Changes the signed-in user's password: the old one, then the new one. Sign-in checks the new one
 * from then on, and the session keeps it.
 */
public class Updatepassword extends AppCompatActivity {
    EditText etxoldpass, etxnewpass;
    Button btnupdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepassword);
        Addmytask.setTitleBar(this, "Change Password");

        etxoldpass = (EditText) findViewById(R.id.etxoldpass);
        etxnewpass = (EditText) findViewById(R.id.etxnewpass);
        btnupdate = (Button) findViewById(R.id.btnupdate);
        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tasklistdetail.hasText(etxoldpass) & Tasklistdetail.hasText(etxnewpass)) {
                    final String newpass = etxnewpass.getText().toString();
                    new Addmytask.Save(Updatepassword.this) {
                        @Override
                        protected String doInBackground(Void... params) {
                            String result = new CallSoap().UpdatePassword(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,
                                    etxoldpass.getText().toString(), newpass);
                            if (result.contains("Successfully")) {
                                ApplicationRuntimeStorage.PASSWORD = newpass;
                            }
                            return result;
                        }
                    }.execute();
                }
            }
        });
    }
}
