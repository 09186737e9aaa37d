package com.lanrilin.met;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Adds one expense of today straight to the server; AddExpenceliston lists it again on return.
 */
public class AddExpenceson extends AddExpencesnorm {

    @Override
    protected void submit() {
        new Longoperation().execute(date.getText().toString(), etxcategory.getText().toString(), etxdetails.getText().toString(),
                encoded, etxamount.getText().toString());
    }

    private class Longoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(AddExpenceson.this);

        @Override
        protected String doInBackground(String... params) {
            return new Delercallsoap().SaveExpenses(params[0], params[1], params[2], params[3], ApplicationRuntimeStorage.COMPANYID,
                    ApplicationRuntimeStorage.USERID, params[4], "0", "" + ApplicationRuntimeStorage.GPS_Latitude,
                    "" + ApplicationRuntimeStorage.GPS_Longitude, ApplicationRuntimeStorage.GPS_CityName, "");
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            // The reply is the new expense's id; a failed call answers the exception's text.
            if (result.contains("Exception")) {
                Toast.makeText(AddExpenceson.this, "Data not Saved", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(AddExpenceson.this, "Data Saved", Toast.LENGTH_LONG).show();
                onBackPressed();
            }
            super.onPostExecute(result);
        }
    }
}
