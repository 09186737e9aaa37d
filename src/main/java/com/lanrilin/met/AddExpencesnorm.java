package com.lanrilin.met;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Adds one category expense with its photo to the local store for today. AddExpencelistnorm lists
 * it and uploads it. The edit screen and the online add screen use the same form.
 */
public class AddExpencesnorm extends AppCompatActivity {
    static final int REQUEST_CAMERA = 0;
    EditText etxcategory, etxdetails, etxamount;
    ImageView imgphoto;
    TextView date;
    String encoded = "";
    DatabaseHelperexpnorm myDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expencesnorm);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        ((TextView) view.findViewById(R.id.titletxt)).setText(getResources().getString(R.string.lbl_Expences));
        ((TextView) view.findViewById(R.id.lbl_username)).setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        myDb = new DatabaseHelperexpnorm(this);
        etxcategory = (EditText) findViewById(R.id.etxcategory);
        etxdetails = (EditText) findViewById(R.id.etxdetails);
        etxamount = (EditText) findViewById(R.id.etxamount);
        imgphoto = (ImageView) findViewById(R.id.imgphoto);
        date = (TextView) findViewById(R.id.txtdate);
        date.setText(new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()));
        findViewById(R.id.btnphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });
        // Addcategory records a new expense type
        findViewById(R.id.btnaddcategory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddExpencesnorm.this, Addcategory.class));
            }
        });
        findViewById(R.id.btnsubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category and the amount are required; the amount is summed by the reports.
                if (AddExpences.hasText(etxcategory) && AddExpences.hasText(etxamount)) {
                    submit();
                }
            }
        });
    }

    protected void submit() {
        boolean ss = myDb.insertData(etxcategory.getText().toString(), "", etxdetails.getText().toString(), etxamount.getText().toString(), encoded,
                "" + ApplicationRuntimeStorage.GPS_Longitude, "" + ApplicationRuntimeStorage.GPS_Latitude, ApplicationRuntimeStorage.GPS_CityName,
                "" + ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, date.getText().toString(), "0");
        if (ss) {
            Toast.makeText(this, "Data Saved", Toast.LENGTH_LONG).show();
            onBackPressed();
        } else {
            Toast.makeText(this, "Data not Saved", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera's small bitmap in the "data" extra, stretched to 500x400 and kept as JPEG at
        // quality 50 in Base64.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA) {
            Bitmap thumbnail = Bitmap.createScaledBitmap((Bitmap) data.getExtras().get("data"), 500, 400, true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            imgphoto.setImageBitmap(thumbnail);
            encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        }
    }
}
