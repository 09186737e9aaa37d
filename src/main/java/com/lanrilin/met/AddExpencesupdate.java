/*
 * Shows a form for editing one travel expense whose values arrive as intent extras, keeps a
 * running total of five cost fields, and saves the edit either to the local database or to a
 * server. onCreate copies the extras into fields, reduces the two ids to the decimal text of a
 * long or "0", fills the views, and only then attaches the total watchers and the two button
 * handlers. The local button calls updateData on DatabaseHelperexp, keyed by expid1. The server
 * button checks connectivity and starts Longoperation, which sends the form through CallSoap on a
 * background thread and then writes the reply's id against expid1 with updateid. Each path closes
 * the screen with onBackPressed only when its database call returns true.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class AddExpencesupdate  extends AppCompatActivity {
    EditText etxfrom, txtcomment, etxftime, etxto, etxttime, etxbus, etxdist, etxrail, etxtaxi, txtDAcost, txtothercost;
    TextView txttotcost, date;
    Button btnsubmit, btnsubmitserv;
    /**
     * Local database helper shared by both submit paths: updateData for the local save and
     * updateid after the server reply.
     */
    DatabaseHelperexp myDb;
    /**
     * Copies of the launching intent's extras. Most only seed the form, but the GPS values, expid1
     * and expid2 are read again at submit time, so they must outlive onCreate.
     */
    String From11, Ftime1, To11, Ttime1, dist1, Bus1, Rail1, Taxi1, userid1, DAcost1, othercost1, comment1, GPS_Longitude1, GPS_Latitude1, GPS_CityName1, companyid1, currdate1, txttotcost1, expid1, expid2;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expencesupdate);
        myDb = new DatabaseHelperexp(this);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();

        // The custom view set just above is replaced by this separately inflated copy, which gets
        // the title and the current user id before being installed.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);

        TextView titleTextView = (TextView) view.findViewById(R.id.titletxt);
        titleTextView.setText("Update Expence");
        TextView username = (TextView) view.findViewById(R.id.lbl_username);
        username.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        try {

            // If the intent has no extras, b is null and the first getString throws, so the outer
            // catch leaves every copied field null.
            Bundle b = getIntent().getExtras();
            From11 = b.getString("From1");
            Ftime1 = b.getString("Ftime");
            To11 = b.getString("To1");
            Ttime1 = b.getString("Ttime");
            dist1 = b.getString("dist");
            Bus1 = b.getString("Bus");
            Rail1 = b.getString("Rail");
            Taxi1 = b.getString("Taxi");
            userid1 = b.getString("userid");
            DAcost1 = b.getString("DAcost");
            othercost1 = b.getString("othercost");
            comment1 = b.getString("comment");
            GPS_Longitude1 = b.getString("GPS_Longitude");
            GPS_Latitude1 = b.getString("GPS_Latitude");
            GPS_CityName1 = b.getString("GPS_CityName");
            companyid1 = b.getString("companyid");
            currdate1 = b.getString("currdate");
            txttotcost1 = b.getString("txttotcost");
            expid1 = b.getString("expid");
            expid2 = b.getString("expid1");


            // Normalises the id so later comparisons and database calls see plain digits: " 42 "
            // becomes "42", while null (trim throws) or text such as "abc" becomes "0".
            try {
                long i = Long.parseLong(expid1.trim());
                expid1 = "" + i;
            } catch (Exception e) {
                e.printStackTrace();
                expid1 = "0";
            }


            // Same normalisation for expid2. The server path later compares it with "0" and sends
            // it to the server, and the reply handler uses it as the fallback id.
            try {
                long j = Long.parseLong(expid2.trim());
                expid2 = "" + j;
            } catch (Exception e) {
                e.printStackTrace();
                expid2 = "0";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Views are filled before any TextWatcher is attached, so these setText calls do not
        // recompute anything. The passed txttotcost1 stays on screen until the first edit of a
        // cost field.
        date = (TextView) findViewById(R.id.txtdate);
        date.setText(currdate1);
        txttotcost = (TextView) findViewById(R.id.txttotcost);
        txttotcost.setText(txttotcost1);
        etxfrom = (EditText) findViewById(R.id.etxfrom);
        etxfrom.setText(From11);
        etxftime = (EditText) findViewById(R.id.etxftime);
        etxftime.setText(Ftime1);
        etxto = (EditText) findViewById(R.id.etxto);
        etxto.setText(To11);
        etxttime = (EditText) findViewById(R.id.etxttime);
        etxttime.setText(Ttime1);
        etxdist = (EditText) findViewById(R.id.etxdist);
        etxdist.setText(dist1);
        etxbus = (EditText) findViewById(R.id.etxbus);
        etxbus.setText(Bus1);
        etxrail = (EditText) findViewById(R.id.etxrail);
        etxrail.setText(Rail1);
        etxtaxi = (EditText) findViewById(R.id.etxtaxi);
        etxtaxi.setText(Taxi1);
        txtDAcost = (EditText) findViewById(R.id.txtDAcost);
        txtDAcost.setText(DAcost1);
        txtothercost = (EditText) findViewById(R.id.txtothercost);
        txtothercost.setText(othercost1);
        txtcomment = (EditText) findViewById(R.id.txtcomment);
        txtcomment.setText(comment1);


        // Each of the five watchers, on other cost, bus, rail, taxi and DA, runs the same sum over
        // all five current values. Editing any one of them refreshes the total. Distance and the
        // time fields are neither watched nor summed.
        txtothercost.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                // onTextChanged runs after the edit has been applied, so getText below already
                // returns the new text of the field being typed in.
                double bus = 0.0, rail = 0.0, taxi = 0.0, DA = 0.0, otcost = 0.0, totcost = 0.0;

                // Each field is parsed on its own. An empty or non-numeric field, or a lone ".",
                // counts as 0.0 instead of stopping the sum.
                try {
                    bus = Double.parseDouble(etxbus.getText().toString());
                } catch (Exception ex) {
                    bus = 0.0;
                    ex.printStackTrace();
                }

                try {
                    rail = Double.parseDouble(etxrail.getText().toString());
                } catch (Exception ex) {
                    rail = 0.0;
                    ex.printStackTrace();
                }

                try {
                    taxi = Double.parseDouble(etxtaxi.getText().toString());
                } catch (Exception ex) {
                    taxi = 0.0;
                    ex.printStackTrace();
                }

                try {
                    DA = Double.parseDouble(txtDAcost.getText().toString());
                } catch (Exception ex) {
                    DA = 0.0;
                    ex.printStackTrace();
                }

                try {
                    otcost = Double.parseDouble(txtothercost.getText().toString());
                } catch (Exception ex) {
                    otcost = 0.0;
                    ex.printStackTrace();
                }


                // Example: bus "12", rail "", taxi "3.5", DA "100", other "abc" gives 12 + 0 + 3.5
                // + 100 + 0 = 115.5, shown as "115.5". Whole sums still show a decimal, so 100
                // appears as "100.0".
                totcost = bus + rail + taxi + DA + otcost;
                // txttotcost is a TextView with no watcher, so writing the total here does not
                // re-enter any of these listeners.
                txttotcost.setText("" + totcost);

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // Recomputes the same total when the bus fare changes.
        etxbus.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                double bus = 0.0, rail = 0.0, taxi = 0.0, DA = 0.0, otcost = 0.0, totcost = 0.0;

                try {
                    bus = Double.parseDouble(etxbus.getText().toString());
                } catch (Exception ex) {
                    bus = 0.0;
                    ex.printStackTrace();
                }

                try {
                    rail = Double.parseDouble(etxrail.getText().toString());
                } catch (Exception ex) {
                    rail = 0.0;
                    ex.printStackTrace();
                }

                try {
                    taxi = Double.parseDouble(etxtaxi.getText().toString());
                } catch (Exception ex) {
                    taxi = 0.0;
                    ex.printStackTrace();
                }

                try {
                    DA = Double.parseDouble(txtDAcost.getText().toString());
                } catch (Exception ex) {
                    DA = 0.0;
                    ex.printStackTrace();
                }

                try {
                    otcost = Double.parseDouble(txtothercost.getText().toString());
                } catch (Exception ex) {
                    otcost = 0.0;
                    ex.printStackTrace();
                }


                totcost = bus + rail + taxi + DA + otcost;
                txttotcost.setText("" + totcost);

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });


        // Recomputes the same total when the rail fare changes.
        etxrail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                double bus = 0.0, rail = 0.0, taxi = 0.0, DA = 0.0, otcost = 0.0, totcost = 0.0;

                try {
                    bus = Double.parseDouble(etxbus.getText().toString());
                } catch (Exception ex) {
                    bus = 0.0;
                    ex.printStackTrace();
                }

                try {
                    rail = Double.parseDouble(etxrail.getText().toString());
                } catch (Exception ex) {
                    rail = 0.0;
                    ex.printStackTrace();
                }

                try {
                    taxi = Double.parseDouble(etxtaxi.getText().toString());
                } catch (Exception ex) {
                    taxi = 0.0;
                    ex.printStackTrace();
                }

                try {
                    DA = Double.parseDouble(txtDAcost.getText().toString());
                } catch (Exception ex) {
                    DA = 0.0;
                    ex.printStackTrace();
                }

                try {
                    otcost = Double.parseDouble(txtothercost.getText().toString());
                } catch (Exception ex) {
                    otcost = 0.0;
                    ex.printStackTrace();
                }


                totcost = bus + rail + taxi + DA + otcost;
                txttotcost.setText("" + totcost);

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });


        // Recomputes the same total when the taxi fare changes.
        etxtaxi.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                double bus = 0.0, rail = 0.0, taxi = 0.0, DA = 0.0, otcost = 0.0, totcost = 0.0;

                try {
                    bus = Double.parseDouble(etxbus.getText().toString());
                } catch (Exception ex) {
                    bus = 0.0;
                    ex.printStackTrace();
                }

                try {
                    rail = Double.parseDouble(etxrail.getText().toString());
                } catch (Exception ex) {
                    rail = 0.0;
                    ex.printStackTrace();
                }

                try {
                    taxi = Double.parseDouble(etxtaxi.getText().toString());
                } catch (Exception ex) {
                    taxi = 0.0;
                    ex.printStackTrace();
                }

                try {
                    DA = Double.parseDouble(txtDAcost.getText().toString());
                } catch (Exception ex) {
                    DA = 0.0;
                    ex.printStackTrace();
                }

                try {
                    otcost = Double.parseDouble(txtothercost.getText().toString());
                } catch (Exception ex) {
                    otcost = 0.0;
                    ex.printStackTrace();
                }

                totcost = bus + rail + taxi + DA + otcost;
                txttotcost.setText("" + totcost);

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // Recomputes the same total when the DA amount changes. This is the last of the five
        // watched fields.
        txtDAcost.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                double bus = 0.0, rail = 0.0, taxi = 0.0, DA = 0.0, otcost = 0.0, totcost = 0.0;

                try {
                    bus = Double.parseDouble(etxbus.getText().toString());
                } catch (Exception ex) {
                    bus = 0.0;
                    ex.printStackTrace();
                }

                try {
                    rail = Double.parseDouble(etxrail.getText().toString());
                } catch (Exception ex) {
                    rail = 0.0;
                    ex.printStackTrace();
                }

                try {
                    taxi = Double.parseDouble(etxtaxi.getText().toString());
                } catch (Exception ex) {
                    taxi = 0.0;
                    ex.printStackTrace();
                }

                try {
                    DA = Double.parseDouble(txtDAcost.getText().toString());
                } catch (Exception ex) {
                    DA = 0.0;
                    ex.printStackTrace();
                }

                try {
                    otcost = Double.parseDouble(txtothercost.getText().toString());
                } catch (Exception ex) {
                    otcost = 0.0;
                    ex.printStackTrace();
                }


                totcost = bus + rail + taxi + DA + otcost;
                txttotcost.setText("" + totcost);

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        // Server submit: fills in missing user or company ids, requires a network, then sends the
        // current form contents in the background.
        btnsubmitserv = (Button) findViewById(R.id.btnsubmitserv);
        btnsubmitserv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The static user id and company id may be unset, for example "0", null or 0.
                    // They are then reloaded from the stored user record before the background
                    // task reads them. Any failure here is swallowed and the request goes ahead
                    // with whatever values remain.
                    if (ApplicationRuntimeStorage.USERID == null || "0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID) || ApplicationRuntimeStorage.COMPANYID == 0) {
                        UserDataSource user = new UserDataSource(AddExpencesupdate.this);
                        user.open();
                        ApplicationRuntimeStorage.USERID = user.GetUserId();
                        ApplicationRuntimeStorage.COMPANYID = user.GetComapnyid();
                        user.close();
                    }
                } catch (Exception ex) {
                }
                // With no network nothing is sent and nothing is saved. The user must press submit
                // again after reconnecting.
                if (isNetworkAvailable() == false) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddExpencesupdate.this);
                    // The Retry button's handler is empty, so pressing it only dismisses the
                    // dialog and retries nothing.
                    builder.setMessage("Sorry Internet Connection Required").setCancelable(true).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {


                    // The values are read from the views at click time, so the request reflects
                    // any edits and the live total rather than the original extras.
                    String from = etxfrom.getText().toString();
                    String ftime = etxftime.getText().toString();
                    String to = etxto.getText().toString();
                    String ttime = etxttime.getText().toString();
                    String dist = etxdist.getText().toString();
                    String bus = etxbus.getText().toString();
                    String rail = etxrail.getText().toString();
                    String taxi = etxtaxi.getText().toString();
                    String DAcost = txtDAcost.getText().toString();
                    String othercost = txtothercost.getText().toString();
                    String comment = txtcomment.getText().toString();
                    String totcost = txttotcost.getText().toString();
                    String currdate = date.getText().toString();

                    // Argument order must match doInBackground's indexes: the date goes at 0 and
                    // again at 3, and the id at 17. The id is expid2 as normalised in onCreate, so
                    // "0" is sent when it was missing or not a number.
                    if(expid2.equals("0")) {

                        new Longoperation().execute(currdate, ftime, from, currdate, ttime, to, dist, bus, rail, taxi, DAcost, othercost, totcost, comment, GPS_Latitude1, GPS_Longitude1, GPS_CityName1, "0");
                    }
                    else{
                        new Longoperation().execute(currdate, ftime, from, currdate, ttime, to, dist, bus, rail, taxi, DAcost, othercost, totcost, comment, GPS_Latitude1, GPS_Longitude1, GPS_CityName1,  expid2);
                    }
                }
            }
        });

        // Local save: writes the edited values to the local database row keyed by expid1 without
        // contacting the server.
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String from = etxfrom.getText().toString();
                String ftime = etxftime.getText().toString();
                String to = etxto.getText().toString();
                String ttime = etxttime.getText().toString();
                String dist = etxdist.getText().toString();
                String bus = etxbus.getText().toString();
                String rail = etxrail.getText().toString();
                String taxi = etxtaxi.getText().toString();
                String DAcost = txtDAcost.getText().toString();
                String othercost = txtothercost.getText().toString();
                String comment = txtcomment.getText().toString();
                String totcost = txttotcost.getText().toString();
                String currdate=date.getText().toString();
                // The update runs when at least one of the text fields is non-empty. When they are
                // all empty the click does nothing and shows no message.
                if (!from.equals("") || !ftime.equals("") || !from.equals("") || !to.equals("") || !ttime.equals("") || !dist.equals("") || !bus.equals("") || !rail.equals("") || !taxi.equals("") || !DAcost.equals("") || !othercost.equals("") || !comment.equals("")) {
                    Boolean isUpdate = false;

                    try {
                        // updateData returns a Boolean. If it throws, isUpdate stays false and the
                        // failure message is shown.
                        isUpdate = myDb.updateData(expid1, from, ftime, to, ttime, dist, bus, rail, taxi, DAcost, othercost, comment,currdate,totcost);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // On success the screen is closed with onBackPressed, returning to the
                    // previous activity. On failure the form stays open so the user can retry.
                    if (isUpdate == true) {
                        Toast.makeText(AddExpencesupdate.this, "Data Updated", Toast.LENGTH_LONG).show();
                        onBackPressed();
                    } else {
                        Toast.makeText(AddExpencesupdate.this, "Data not Updated", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }

    /**
     * Treats any non-null active network as available. It returns false only when the system
     * reports no active network at all.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Background server save. It runs with the 18 string arguments built in the server submit
     * handler and ends with a local id update on the UI thread.
     */
    private class Longoperation extends AsyncTask<String, Void, String> {

        /**
         * The dialog is built when the task object is constructed, which happens inside the click
         * handler on the UI thread.
         */
        ProgressDialog asyncDialog = new ProgressDialog(AddExpencesupdate.this);

        @Override
        protected String doInBackground(String... params) {
            // The id is forwarded first, then the company and user ids, which are read from static
            // storage when this runs, after the click handler's refill. The form values follow in
            // the order 0 to 16. The call blocks this worker thread, not the UI.
            String s = new CallSoap().SaveTravelExpenseSqlite(params[17], ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7],
                    params[8], params[9], params[10], params[11], params[12], params[13], params[14], params[15], params[16]);
            return s;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog covers the form while the request runs and is dismissed only in
            // onPostExecute.
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // Concatenation turns a null result into the text "null", so response is never null
            // and the contains check below can run.
            String response = ""+result;
            Toast.makeText(AddExpencesupdate.this,response,Toast.LENGTH_SHORT).show();
            asyncDialog.dismiss();
            Boolean isUpdate = false;

            // The server id falls back to "0" when the response is not a number
            try{
                // Example: a reply of " 57\n" becomes "57". A null result makes trim throw and
                // falls into the catch like any non-numeric reply.
                result=""+Long.parseLong(result.trim());
            } catch (Exception ex) {
                ex.printStackTrace();
                result="0";
            }
            // Hands the parsed id, or "0" when parsing failed, to updateid for the local row
            // expid1; a reply with "Exception" keeps the old server id. Any exception leaves
            // isUpdate false.
            try {
                if(response.contains("Exception"))
                    isUpdate = myDb.updateid(expid1, expid2);
                else
                    isUpdate = myDb.updateid(expid1, result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Success here depends on the local updateid call, not on what the server said. A
            // reply without "Exception" that is not a number still writes "0" and can report Data
            // Updated.
            if (isUpdate == true) {
                Toast.makeText(AddExpencesupdate.this, "Data Updated", Toast.LENGTH_LONG).show();
                onBackPressed();
            } else {
                Toast.makeText(AddExpencesupdate.this, "Data not Updated", Toast.LENGTH_LONG).show();
            }

            super.onPostExecute(result);
        }
    }

}
