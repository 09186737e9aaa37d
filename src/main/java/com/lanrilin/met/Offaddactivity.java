package com.lanrilin.met;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Adds one activity to the local activity store (DatabaseHelper1) for today and the logged-in
 * user, with orderid "0" so that Offlistactivity uploads it.
 */
public class Offaddactivity extends AppCompatActivity {
    static final int REQUEST_CAMERA = 0;
    EditText etxcity, etxarea, etxdetail, etxresult;
    ImageView imgphoto;
    String encoded = "";
    DatabaseHelper1 myDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offaddactivity);
        title(this, "Add Activity");
        myDb = new DatabaseHelper1(this);

        etxcity = (EditText) findViewById(R.id.etxcity);
        etxarea = (EditText) findViewById(R.id.etxarea);
        etxdetail = (EditText) findViewById(R.id.etxdetail);
        etxresult = (EditText) findViewById(R.id.etxresult);
        // the date the list reads the row under
        final String strdate = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        ((TextView) findViewById(R.id.txtdate)).setText(strdate);

        imgphoto = (ImageView) findViewById(R.id.imgphoto);
        imgphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });

        Button btnsave = (Button) findViewById(R.id.btnsave);
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Validate(etxcity, etxarea, etxdetail, etxresult)) {
                    save(strdate, new SimpleDateFormat("HH:mm a").format(Calendar.getInstance().getTime()));
                }
            }
        });
    }

    void save(String strdate, String strTime) {
        boolean isInserted = myDb.insertData(etxcity.getText().toString(), etxarea.getText().toString(),
                etxdetail.getText().toString(), etxresult.getText().toString(), encoded, "0", strdate, strTime,
                ApplicationRuntimeStorage.GPS_Longitude + "", ApplicationRuntimeStorage.GPS_Latitude + "",
                ApplicationRuntimeStorage.GPS_CityName, ApplicationRuntimeStorage.USERID, ApplicationRuntimeStorage.COMPANYID + "");
        if (isInserted) {
            Toast.makeText(this, "Data Saved", Toast.LENGTH_LONG).show();
            onBackPressed();
        } else {
            Toast.makeText(this, "Data not Saved", Toast.LENGTH_LONG).show();
        }
    }

    /** Shows a Base64 photo; the placeholder stays when it is none. */
    void showPhoto(String photo) {
        encoded = photo == null ? "" : photo;
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            imgphoto.setImageBitmap(bitmap);
        }
    }

    /** Sets the custom action bar with the screen's title and the logged-in user. */
    static void title(AppCompatActivity screen, String title) {
        ActionBar actionBar = screen.getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = LayoutInflater.from(screen).inflate(R.layout.custom_actionbar, null);
        ((TextView) v.findViewById(R.id.titletxt)).setText(title);
        ((TextView) v.findViewById(R.id.lbl_username)).setText(ApplicationRuntimeStorage.USERID);
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /** Every field must be filled; the first empty one is marked and nothing is saved. */
    static boolean Validate(EditText... fields) {
        for (EditText field : fields) {
            if (field.getText().toString().trim().length() == 0) {
                field.setError("Please enter " + field.getHint());
                field.requestFocus();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            imgphoto.setImageBitmap(thumbnail);
        }
    }
}
