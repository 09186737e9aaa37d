package com.lanrilin.met;

import android.os.Bundle;
import android.widget.ArrayAdapter;

/**
 * Edits one stored collection, handed in by the list screens as extras. Every column is written
 * back, keeping the row's server collid and the place where it was taken.
 */
public class Addcollectionsupdate extends Addcollections {
	String cid, collid, lon, lat, city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titletxt.setText("Update Collection");
		Bundle b = getIntent().getExtras();
		cid = b.getString("cid");
		collid = b.getString("collid");
		lon = b.getString("GPS_Longitude");
		lat = b.getString("GPS_Latitude");
		city = b.getString("GPS_CityName");
		encoded = b.getString("photo");
		etxdate1.setText(b.getString("cdatestr"));
		etxname.setText(b.getString("vname"));
		etxrefby.setText(b.getString("refby"));
		etxamount.setText(b.getString("amount"));
		etxchno.setText(b.getString("ddchequeno"));
		txtchdate.setText(b.getString("ddchequedatestr"));
		etxcomment.setText(b.getString("comment"));
		spnctype.setSelection(((ArrayAdapter) spnctype.getAdapter()).getPosition(b.getString("ctype")));
	}

	@Override
	boolean store(String ctype, String chdate, String chno) {
		return mydb.updateData(cid, etxdate1.getText().toString(), etxname.getText().toString(), etxrefby.getText().toString(),
				etxamount.getText().toString().trim(), ctype, chdate, chno, encoded, etxcomment.getText().toString(),
				lon, lat, city, "" + ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, collid);
	}
}
