package com.lanrilin.met;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows one complaint as the complaint list passes it in the extras.
 */
public class Mdcomplaint1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdcomplaint1);
        Addmytask.setTitleBar(this, "Complaint");

        Bundle extras = getIntent().getExtras();
        String[] keys = {"id", "title", "username", "status", "comment", "cuserid", "detail", "cdate"};
        int[] views = {R.id.txtid, R.id.txttitle, R.id.txtusername, R.id.txtstatus, R.id.txtcomment, R.id.txtuserid, R.id.txtdetail, R.id.txtdate};
        for (int i = 0; i < keys.length; i++) {
            ((TextView) findViewById(views[i])).setText(extras == null ? "" : extras.getString(keys[i]));
        }
    }
}
