/*
 * Screen where an employee requests leave for one day. The date label starts at today's date in
 * dd/MM/yyyy, and a tap opens a date picker limited to today onwards that writes the chosen date
 * back into the label. Save runs a background task that reads the label and the details box and
 * sends them, with the company and user ids, through CallSoap. The reply appears in a modal
 * dialog, and only the exact success text closes the screen.
 */
package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Addleave extends AppCompatActivity {
    Button btnsave;
    EditText etxsubject,etxdetails,etxapprove;
    TextView etxdate1;

    /**
     * Last picked year, zero-based month and day, set only by the picker callback.
     */
    public int pyear,pmonth,pday;

    ImageView imgprev, imgnext;


    /**
     * This Calendar is captured when the activity object is constructed. The three constants below
     * fix the picker's initial date to that moment rather than to the time of the tap.
     */
    Calendar c = Calendar.getInstance();

    public final int mYear = c.get(Calendar.YEAR);


    public final int mMonth = c.get(Calendar.MONTH);

    public final int mDay = c.get(Calendar.DAY_OF_MONTH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addleave);

        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        getSupportActionBar().getCustomView();
        View actionBarView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView textviewTitle = (TextView) actionBarView.findViewById(R.id.titletxt);
        textviewTitle.setText("Add Leave");
        TextView txtusername = (TextView) actionBarView.findViewById(R.id.lbl_username);
        txtusername.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        btnsave = (Button) findViewById(R.id.btnsave);
        etxsubject = (EditText) findViewById(R.id.etxsubject);
        etxdetails = (EditText) findViewById(R.id.etxdetails);
        etxapprove = (EditText) findViewById(R.id.etxapprove);
        etxdate1 = (TextView) findViewById(R.id.txtdate);

        Calendar cal = Calendar.getInstance();
        // Initial label value. A pick uses the same dd/MM/yyyy pattern, so the saved text has one
        // format either way.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String sdate = (sdf.format(cal.getTime()));
        etxdate1.setText(sdate);
        etxdate1.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View v) {

                DatePickerDialog dialog = new DatePickerDialog(Addleave.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, hence the +1. The formatted value below
                        // immediately replaces this d-m-y text.
                        etxdate1.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;

                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        // The deprecated Date constructor takes the year minus 1900 and a
                        // zero-based month. Picking day 7 at month index 2 yields 07/03 followed
                        // by the year.
                        String sdate = sdf.format(new Date(pyear - 1900, pmonth, pday).getTime());
                        etxdate1.setText(sdate);

                    }
                }, mYear, mMonth, mDay);
                // Past dates cannot be picked
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
        });




        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No params are passed, because the task reads the current view text itself.
                new LongoperationSave().execute();

            }
        });

    }

    private class LongoperationSave extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Addleave.this);
        String user, pass;

        @Override
        protected String doInBackground(String... params) {
            CallSoap newspaperlist = new CallSoap();
            // Runs on a worker thread but takes the date label and details text straight from the
            // views, so the values sent are those present when the task runs.
            String get = newspaperlist.SaveEmployeeLeave(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,
                    etxdate1.getText().toString(),etxdetails.getText().toString());
            return get;
        }

        /**
         * The dialog can be closed only through OK. OK closes it and navigates back only if the
         * reply matches the success text character for character. Any other reply leaves the
         * filled form in place for another try.
         */
        protected void onPostExecute(final String result) {
            asyncDialog.dismiss();
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Addleave.this);
                final String str = result;
                builder.setMessage(str);
                builder.setCancelable(false);
                builder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                dialog.cancel();
                                if (result
                                        .equals("Leave Inserted successfully!!!")) {
                                    onBackPressed();
                                }
                            }
                        });
                builder.show();
            } catch (Exception e) {
            }

        }

        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

}
