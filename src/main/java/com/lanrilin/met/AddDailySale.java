package com.lanrilin.met;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * Adds an activity of today straight to the server (SaveUSerActivity, orderid "0"). Opened with an
 * orderid it shows that activity of senderid; with isUpdate "NO" it only shows it.
 */
public class AddDailySale extends Offaddactivity {
    String orderid = "0", senderid, isUpdate = "YES";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title(this, "Daily Activity");
        senderid = ApplicationRuntimeStorage.USERID;
        Bundle b = getIntent().getExtras();
        if (b != null && b.getString("orderid") != null) {
            orderid = b.getString("orderid");
            senderid = b.getString("senderid");
            isUpdate = b.getString("isUpdate");
            new LongOperationLoad().execute(orderid);
        }
        findViewById(R.id.btnsave).setVisibility("NO".equals(isUpdate) ? View.GONE : View.VISIBLE);
    }

    @Override
    void save(String strdate, String strTime) {
        new LongOperationSave().execute(strdate, strTime);
    }

    private class LongOperationSave extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(AddDailySale.this);

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Saving...");
            asyncDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return new CallSoap().SaveUSerActivity(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0], orderid,
                    ApplicationRuntimeStorage.USERID, params[0], ApplicationRuntimeStorage.GPS_Longitude + "", ApplicationRuntimeStorage.GPS_Latitude + "",
                    ApplicationRuntimeStorage.GPS_CityName, etxarea.getText().toString(), etxcity.getText().toString(), etxdetail.getText().toString(),
                    params[1], etxresult.getText().toString(), encoded, "" + ApplicationRuntimeStorage.COMPANYID);
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            if (result.contains("Exception")) {
                Toast.makeText(AddDailySale.this, result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(AddDailySale.this, "Data Saved", Toast.LENGTH_LONG).show();
                onBackPressed();
            }
        }
    }

    private class LongOperationLoad extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return new CallSoap().GetDailySaleDetails(ApplicationRuntimeStorage.COMPANYID, senderid, params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject record = new JSONArray(result).getJSONObject(0);
                etxcity.setText(record.getString("City"));
                etxarea.setText(record.getString("Area"));
                etxdetail.setText(record.getString("Comment"));
                etxresult.setText(record.getString("orderStatus"));
                ((TextView) findViewById(R.id.txtdate)).setText(record.getString("orderDate") + " " + record.getString("ordertime"));
                showPhoto(record.getString("photo"));
            } catch (Exception e) {
                Toast.makeText(AddDailySale.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
