package com.lanrilin.met;

import android.os.Bundle;
import android.widget.Toast;

/**
 * Edits one category expense of the local store, started by a row of AddExpencelistnorm with the
 * row's columns as extras. The columns not on the form go back unchanged.
 */
public class AddExpencelistnormupdate extends AddExpencesnorm {
    Bundle b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = getIntent().getExtras();
        etxcategory.setText(b.getString("category"));
        etxdetails.setText(b.getString("details"));
        etxamount.setText(b.getString("amount"));
        date.setText(b.getString("currdate"));
        encoded = b.getString("photo");
    }

    @Override
    protected void submit() {
        myDb.updateData(b.getString("eid"), etxcategory.getText().toString(), b.getString("refby"), etxdetails.getText().toString(),
                etxamount.getText().toString(), encoded, b.getString("GPS_Longitude"), b.getString("GPS_Latitude"), b.getString("GPS_CityName"),
                b.getString("companyid"), b.getString("userid"), b.getString("currdate"), b.getString("expid"));
        Toast.makeText(this, "Data Updated", Toast.LENGTH_LONG).show();
        onBackPressed();
    }
}
