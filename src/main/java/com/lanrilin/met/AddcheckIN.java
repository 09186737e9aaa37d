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
 * Records today's check-in of the signed-in user: the odometer reading and the place the home
 * screen last took (ApplicationRuntimeStorage GPS_*). The check list and the check-in/out report
 * show it.
 */
public class AddcheckIN extends AppCompatActivity {
    TextView txtdate, txtloc;
    EditText etxkm;
    Button btnsave;
    String strdate, strtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcheckin);
        Addmytask.setTitleBar(this, title());

        Date now = new Date();
        strdate = new SimpleDateFormat("dd/MM/yyyy").format(now);
        strtime = new SimpleDateFormat("HH:mm").format(now);
        txtdate = (TextView) findViewById(R.id.txtdate);
        txtdate.setText(strdate + " " + strtime);
        txtloc = (TextView) findViewById(R.id.txtloc);
        txtloc.setText(ApplicationRuntimeStorage.GPS_CityName);
        etxkm = (EditText) findViewById(R.id.etxkm);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tasklistdetail.hasText(etxkm)) {
                    final String km = etxkm.getText().toString();
                    new Addmytask.Save(AddcheckIN.this) {
                        @Override
                        protected String doInBackground(Void... params) {
                            return save(km);
                        }
                    }.execute();
                }
            }
        });
    }

    String title() {
        return "Check IN";
    }

    /** Sends the reading; runs off the UI thread. */
    String save(String km) {
        return new CallSoap().SaveCheckIn(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, strdate, strtime, km,
                "" + ApplicationRuntimeStorage.GPS_Latitude, "" + ApplicationRuntimeStorage.GPS_Longitude, ApplicationRuntimeStorage.GPS_CityName);
    }
}
