/*
 * Shows and saves a conclusion text for one user code on one date. onCreate reads the code,
 * display name and date from the intent, then fetches any saved conclusion through CallSoap into
 * txtdetails. The submit button sends the edited text back through CallSoap.SaveConclusion and
 * shows the service's reply as a toast. Both paths first reload USERID and COMPANYID from
 * UserDataSource when those globals are unset. Both send "0" when the code equals the logged-in
 * USERID and "1" otherwise.
 */
package com.lanrilin.met;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class AddConclusion extends AppCompatActivity {
    Button btnsubmit;
    String usercode,userdisplayname,cdate;
    TextView txt_usercode,txtdate,txtdetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_conclusion);

        //Action Bar customize
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM );
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.custom_actionbar);
        actionBar.getCustomView();
        LayoutInflater inflater = LayoutInflater.from(this);            View v =inflater.inflate(R.layout.custom_actionbar, null);
        TextView t=(TextView)v.findViewById(R.id.titletxt);
        t.setText("Add Conclusion");

        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        try {

            // Missing extras leave usercode, userdisplayname and cdate null. The stack trace is
            // printed and the screen is still built.
            Bundle extras = getIntent().getExtras();
            usercode = extras.getString("dealercode");
            userdisplayname = extras.getString("udislayname");
            cdate = extras.getString("cdate");
        } catch (Exception e) {
            e.printStackTrace();
        }


        txt_usercode=(TextView) findViewById(R.id.txt_usercode);
        txt_usercode.setText(userdisplayname);

        txtdate=(TextView) findViewById(R.id.txtdate);
        txtdate.setText(cdate);

        txtdetails=(TextView) findViewById(R.id.txtdetails);


        btnsubmit=(Button)findViewById(R.id.btnsubmit);

        btnsubmit=(Button) findViewById(R.id.btnsubmit);
        btnsubmit.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // The globals count as unset when USERID is null or "0" or when COMPANYID is
                    // 0, and they are then reloaded from the local store. Any failure there is
                    // ignored, so the save is still attempted.
                    if (ApplicationRuntimeStorage.USERID == null || "0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID) || ApplicationRuntimeStorage.COMPANYID == 0l) {
                        UserDataSource userda = new UserDataSource(AddConclusion.this);
                        userda.open();
                        ApplicationRuntimeStorage.USERID = userda.GetUserId();
                        ApplicationRuntimeStorage.COMPANYID = userda.GetComapnyid();
                        userda.close();
                    }


                } catch (Exception e) {

                }
                try {
                    final TextView txtdetails = (TextView) findViewById(R.id.txtdetails);
                    // A null or blank code falls back to the logged-in user. The save then targets
                    // the user's own conclusion, and cmdselected becomes "0".
                    if (usercode == null || "".equalsIgnoreCase(usercode.trim())) {
                        usercode = ApplicationRuntimeStorage.USERID;
                    }
                    // "0" for the logged-in user's own conclusion, "1" for another user's
                    String cmdselected = "";
                    if (ApplicationRuntimeStorage.USERID.equals(usercode)) {
                        cmdselected = "0";
                    } else {
                        cmdselected = "1";
                    }

                    // cdate is passed in both date positions, so the conclusion covers a single
                    // day. The text is taken from the field at the moment of the click, and
                    // whatever the service replies is shown as the toast.
                    String resultset2 = new CallSoap().SaveConclusion(ApplicationRuntimeStorage.COMPANYID,usercode, cmdselected, cdate, cdate, "" + txtdetails.getText());
                    Toast.makeText(AddConclusion.this, resultset2, Toast.LENGTH_LONG).show();


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AddConclusion.this, "Conclusion could not be saved", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Loads any existing conclusion when the screen opens. As on the save path, USERID and
        // COMPANYID are reloaded when unset, but a blank usercode is not replaced. If loading
        // fails, the details field stays empty.
        try{
            if (ApplicationRuntimeStorage.USERID == null || "0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID) || ApplicationRuntimeStorage.COMPANYID == 0l) {
                UserDataSource userda = new UserDataSource(AddConclusion.this);
                userda.open();
                ApplicationRuntimeStorage.USERID = userda.GetUserId();
                ApplicationRuntimeStorage.COMPANYID = userda.GetComapnyid();
                userda.close();
            }

            String cmdselected = "";
            if (ApplicationRuntimeStorage.USERID.equals(usercode)) {
                cmdselected = "0";
            } else {
                cmdselected = "1";
            }
            String resultset2 = new CallSoap().GetConclusion(ApplicationRuntimeStorage.COMPANYID, usercode, cdate, cdate, cmdselected);

            // A null reply, or one containing "Exception" or "anyType{}", is treated as no saved
            // conclusion and clears the field.
            if (resultset2 != null && !resultset2.contains("Exception") && !resultset2.contains("anyType{}")) {
                txtdetails.setText(resultset2);

            } else {

                txtdetails.setText("");
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
