package com.lanrilin.met;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Form for a new collection: party, ref by (route), amount, mode, cheque date and number for the
 * non-cash modes, photo and comment. The row is kept in DatabaseHelpercoll with collid "0" and is
 * sent to the server by the list screens' upload.
 */
public class Addcollections extends AppCompatActivity {
	TextView etxdate1, txtchdate, titletxt;
	EditText etxname, etxrefby, etxamount, etxchno, etxcomment;
	Spinner spnctype;
	LinearLayout llcheque;
	ImageView ivImage;
	String encoded = "";
	private int SELECT_FILE = 1;
	Calendar c = Calendar.getInstance();
	public final int mYear = c.get(Calendar.YEAR);
	public final int mMonth = c.get(Calendar.MONTH);
	public final int mDay = c.get(Calendar.DAY_OF_MONTH);
	DatabaseHelpercoll mydb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcollections);
		mydb = new DatabaseHelpercoll(this);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
		titletxt = (TextView) view.findViewById(R.id.titletxt);
		titletxt.setText("Add Collection");
		TextView lbl_username = (TextView) view.findViewById(R.id.lbl_username);
		lbl_username.setText(ApplicationRuntimeStorage.USERID);
		getSupportActionBar().setCustomView(view);

		etxdate1 = (TextView) findViewById(R.id.txtdate);
		etxname = (EditText) findViewById(R.id.etxname);
		etxrefby = (EditText) findViewById(R.id.etxrefby);
		etxamount = (EditText) findViewById(R.id.etxamount);
		etxchno = (EditText) findViewById(R.id.etxchno);
		etxcomment = (EditText) findViewById(R.id.etxcomment);
		txtchdate = (TextView) findViewById(R.id.txtchdate);
		llcheque = (LinearLayout) findViewById(R.id.llcheque);
		ivImage = (ImageView) findViewById(R.id.ivImage);
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		etxdate1.setText(df.format(c.getTime()));
		pickDate(etxdate1);
		pickDate(txtchdate);

		spnctype = (Spinner) findViewById(R.id.spnctype);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.cash_type, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnctype.setAdapter(adapter);
		// Position 0 is Cash, which has no cheque date or number.
		spnctype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				llcheque.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		findViewById(R.id.btnSelectPhoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_FILE);
			}
		});
		findViewById(R.id.btnsave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	// The picker opens on today and writes dd/MM/yyyy, the form the lists query by.
	private void pickDate(final TextView field) {
		field.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(Addcollections.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						field.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date(year - 1900, monthOfYear, dayOfMonth)));
					}
				}, mYear, mMonth, mDay).show();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == SELECT_FILE && data != null) {
			try {
				Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
				bm = Bitmap.createScaledBitmap(bm, 500, 400, true);
				ivImage.setImageBitmap(bm);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 50, stream);
				encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Photo could not be loaded", Toast.LENGTH_LONG).show();
			}
		}
	}

	// An empty amount is refused; the cheque fields are kept only for the non-cash modes.
	private void save() {
		if (etxamount.getText().toString().trim().length() == 0) {
			etxamount.setError("Required");
			return;
		}
		boolean cash = spnctype.getSelectedItemPosition() == 0;
		String chdate = cash ? "" : txtchdate.getText().toString();
		String chno = cash ? "" : etxchno.getText().toString();
		if (store(spnctype.getSelectedItem().toString(), chdate, chno)) {
			Toast.makeText(this, "Data Saved", Toast.LENGTH_LONG).show();
			finish();
		} else {
			Toast.makeText(this, "Data not Saved", Toast.LENGTH_LONG).show();
		}
	}

	boolean store(String ctype, String chdate, String chno) {
		return mydb.insertData(etxdate1.getText().toString(), etxname.getText().toString(), etxrefby.getText().toString(),
				etxamount.getText().toString().trim(), ctype, chdate, chno, encoded, etxcomment.getText().toString(),
				"" + ApplicationRuntimeStorage.GPS_Longitude, "" + ApplicationRuntimeStorage.GPS_Latitude,
				ApplicationRuntimeStorage.GPS_CityName, "" + ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, "0");
	}
}
