package com.lanrilin.met;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Edits one local activity (its _ID comes as "idsmain") with the values the list passes. The server
 * id (orderid) stays as it is, so the server copy changes on the list's forced upload.
 */
public class Offupdateactivity extends Offaddactivity {
    String idsmain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title(this, "Update Activity");
        Bundle b = getIntent().getExtras();
        idsmain = b.getString("idsmain");
        etxcity.setText(b.getString("city"));
        etxarea.setText(b.getString("area"));
        etxdetail.setText(b.getString("detail"));
        etxresult.setText(b.getString("status"));
        ((TextView) findViewById(R.id.txtdate)).setText(b.getString("strdate") + " " + b.getString("time"));
        showPhoto(b.getString("photo"));
    }

    @Override
    void save(String strdate, String strTime) {
        boolean isUpdated = myDb.updateData(idsmain, etxcity.getText().toString(), etxarea.getText().toString(),
                encoded, etxdetail.getText().toString(), etxresult.getText().toString());
        if (isUpdated) {
            Toast.makeText(this, "Data Updated", Toast.LENGTH_LONG).show();
            onBackPressed();
        } else {
            Toast.makeText(this, "Data not Updated", Toast.LENGTH_LONG).show();
        }
    }
}
