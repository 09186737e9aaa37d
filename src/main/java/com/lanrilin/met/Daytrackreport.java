/*
 * Shows one dealer code's day-track report for a single date, in dd/MM/yyyy form, held in
 * txtfromdate. onCreate reads the intent extras, builds a custom action bar, wires navigation
 * buttons to other screens and sets up date controls: a picker, previous/next arrows and a search
 * button. Every date change or search calls showlistdata, which starts two AsyncTasks with the
 * dealer code and the shown date. One task fills arrayPerson and arrayPerson_search for
 * ListViewAdapter, and the other writes start time, end time and route track into three labels.
 * The shared Calendar c and the format df serve the arrow handlers.
 */
package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Daytrackreport extends AppCompatActivity {
    /**
     * Only Atype starts as "0"; the other strings stay null until onCreate assigns them from the
     * extras.
     */
    String mobileno,dealercode ,udislayname,Activitydate,Atype = "0";
    private ListView listView;
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    private ArrayList<Person> arrayPerson_search = new ArrayList<Person>();
    ListViewAdapter listViewAdapter;
    Button btnexp, btncoll, btnvisit,btntrexp;
    ImageButton btnsearch;
    ImageView imgprev, imgnext;
    TextView txtfromdate,data1_start,data1_End,data1_track;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daytrackreport);


        try {
            // If the intent has no extras bundle, extras is null and the first getString throws,
            // so the catch sets every value to "". A bundle that lacks a key gives null instead.
            Bundle extras = getIntent().getExtras();
            dealercode = extras.getString("dealercode");
            mobileno= extras.getString("mobileno");
            udislayname = extras.getString("udislayname");
            Activitydate = extras.getString("Activitydate");
             Atype = extras.getString("Atype");
        }catch(Exception e)
        {dealercode = ""; mobileno= "";
            udislayname="" ;
            Atype="";
            Activitydate="";
        }

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setDisplayShowCustomEnabled(true);
        ab.setCustomView(R.layout.custom_actionbar);

        ab.getCustomView();
        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);


        TextView titleTxtView = (TextView) view.findViewById(R.id.titletxt);
        try {
            // The person-name label lives in the activity layout, not the action bar view. A
            // failure here is only logged, so the rest of onCreate still runs.
            TextView lbl_Personname = (TextView) findViewById(R.id.txt_Personname);
            lbl_Personname.setText(udislayname);
        }
        catch(Exception ex)
        {ex.printStackTrace();}
        titleTxtView.setText("Day Track Reports");
        data1_start = (TextView)findViewById(R.id.data1_start);
        data1_End= (TextView)findViewById(R.id.data1_End);
        data1_track = (TextView)findViewById(R.id.data1_track);

// The constant-first equals also copes with a null Atype. Only "1" shows the passed dealer code;
// any other value shows the global USERID.
if("1".equals(Atype)) {
    TextView lbl_username = (TextView) view.findViewById(R.id.lbl_username);
    lbl_username.setText(dealercode);
}
else

{
    TextView lbl_username = (TextView) view.findViewById(R.id.lbl_username);
    lbl_username.setText(ApplicationRuntimeStorage.USERID);

}

        ab.setCustomView(view);

        ab.setDisplayShowCustomEnabled(true);
        ImageButton btnshowact  = (ImageButton) findViewById(R.id.btnshowact);

        // Each launcher below copies the current field values into the extras at click time, not
        // at setup time.
        btnshowact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent myIntent = new Intent(Daytrackreport.this, Listofsalesactivities.class);
                myIntent.putExtra("udislayname", udislayname);
                myIntent.putExtra("mobileno", mobileno);
                myIntent.putExtra("dealercode", dealercode);
                startActivity(myIntent);
            }
        });


        ImageButton btnreport = (ImageButton) findViewById(R.id.btnreport);

        btnreport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                Intent myIntent = new Intent(Daytrackreport.this, SimpleDealerReportChartActivity.class);
                myIntent.putExtra("udislayname", udislayname);
                myIntent.putExtra("dealercode", dealercode);
                myIntent.putExtra("mobileno", mobileno);
                // The fixed ctype "5" is passed unchanged to the chart screen.
                myIntent.putExtra("ctype", "5");

                startActivity(myIntent);
            }
        });
        ImageButton btn_dayConclusion = (ImageButton) findViewById(R.id.btn_dayConclusion);

        btn_dayConclusion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                Intent myIntent = new Intent(Daytrackreport.this, AddConclusion.class);
                myIntent.putExtra("udislayname", udislayname);
                myIntent.putExtra("dealercode", dealercode);
                // Passes the date label's CharSequence directly, so the conclusion screen receives
                // whichever date is displayed when clicked.
                myIntent.putExtra("cdate", txtfromdate.getText());
                startActivity(myIntent);
            }
        });

        // This listener and the collection and visit listeners below open ListOfDealers with
        // identical extras, the dealer code under "mocode" and ctype_ "1".
        ImageButton btn_deleteList = (ImageButton) findViewById(R.id.btn_deleteList);

        btn_deleteList.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {

                Intent myIntent = new Intent(Daytrackreport.this, ListOfDealers.class);
                myIntent.putExtra("udislayname", udislayname);
                myIntent.putExtra("mocode", dealercode);
                myIntent.putExtra("ctype_", "1");
                startActivity(myIntent);
            }
        });

        // This local ImageButton hides the Button field of the same name within onCreate.
        ImageButton btnexp = (ImageButton) findViewById(R.id.btnexp);

        btnexp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent myIntent = new Intent(Daytrackreport.this, AddExpenceliston.class);
                myIntent.putExtra("udislayname", udislayname);
                myIntent.putExtra("mocode", dealercode);
                myIntent.putExtra("ctype_", "1");
                startActivity(myIntent);
            }
        });

        ImageButton btncoll = (ImageButton) findViewById(R.id.btncoll);

        btncoll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent myIntent = new Intent(Daytrackreport.this, ListOfDealers.class);
                 myIntent.putExtra("udislayname", udislayname);
                myIntent.putExtra("mocode", dealercode);
                myIntent.putExtra("ctype_", "1");
                startActivity(myIntent);
            }
        });

        ImageButton btnvisit = (ImageButton) findViewById(R.id.btnvisit);

        btnvisit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent myIntent = new Intent(Daytrackreport.this, ListOfDealers.class);
                myIntent.putExtra("udislayname", udislayname);

                myIntent.putExtra("mocode", dealercode);
                myIntent.putExtra("ctype_", "1");
                startActivity(myIntent);
            }
        });
        // formattedDate is today's date in dd/MM/yyyy. It becomes the shown date unless Atype is
        // "1".
        Date d = Calendar.getInstance().getTime();
        df = new SimpleDateFormat("dd/MM/yyyy");
        formattedDate = df.format(d);

        ImageButton btnlocation = (ImageButton) findViewById(R.id.btnlocation);

        btnlocation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The map screen receives the shown date as a String plus the dealer code.
                Intent myIntent = new Intent(Daytrackreport.this, MapsActivity.class);
                myIntent.putExtra("strdate", txtfromdate.getText().toString());
                myIntent.putExtra("dealercode", dealercode);
                startActivity(myIntent);
            }
        });
        // show the activity date when given, otherwise the current date
        txtfromdate = (TextView) findViewById(R.id.txtfromdate);
// With Atype "1" the passed Activitydate is shown as is. The arrow handlers can only step from it
// if it is also in dd/MM/yyyy form.
if("1".equals(Atype)) {
    txtfromdate.setText(Activitydate);

}

else
    {txtfromdate.setText(formattedDate);

}
        // c is reset to now and df is recreated. The arrow handlers reuse both and overwrite c's
        // time on every click.
        c = Calendar.getInstance();
        df = new SimpleDateFormat("dd/MM/yyyy");
        btnsearch = (ImageButton) findViewById(R.id.btnsearch);

        // date picker dialog

        final TextView date2 = (TextView) findViewById(R.id.txtfromdate);

        txtfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at mYear/mMonth/mDay, captured when the activity object
                // was built, not at the currently shown date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(Daytrackreport.this,
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                date2.setText((dayOfMonth) + "-" + (monthOfYear + 1) + "-" + year);

                                pyear = year;
                                pmonth = monthOfYear;
                                pday = dayOfMonth;
                                SimpleDateFormat sdf = new
                                        SimpleDateFormat("dd/MM/yyyy");
                                // The deprecated Date constructor takes years since 1900 and a
                                // zero-based month, so picker values map directly. For example,
                                // monthOfYear 0 with dayOfMonth 5 formats as 05/01/ followed by
                                // the year.
                                Date result = new Date(pyear - 1900, pmonth, pday);
                                txtfromdate.setText(sdf.format(result));
                                showlistdata();
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        imgprev = (ImageView) findViewById(R.id.imgprev);
        imgprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strsdate = txtfromdate.getText().toString();
                try {
                    // Stepping through Calendar.add handles month and year rollover. For example,
                    // a shown day of 01/03 steps back to the last day of February.
                    Date convertedDate = new SimpleDateFormat("dd/MM/yyyy").parse(strsdate);

                    c.setTime(convertedDate);
                    c.add(Calendar.DATE, -1);
                    String output = df.format(c.getTime());
                    Log.v("PREVIOUS DATE : ", output);
                    txtfromdate.setText(output);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                showlistdata();
            }
        });
        imgnext = (ImageView) findViewById(R.id.imgnext);
        imgnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strsdate = txtfromdate.getText().toString();
                try {
                    // Same as the previous arrow but one day forward. Any exception, not just
                    // ParseException, is caught.
                    Date convertedDate = new SimpleDateFormat("dd/MM/yyyy").parse(strsdate);
                    c.setTime(convertedDate);
                    c.add(Calendar.DATE, 1);
                    String output = df.format(c.getTime());
                    Log.v("NEXT DATE : ", output);
                    txtfromdate.setText(output);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showlistdata();
            }
        });

        // The adapter must exist before the first showlistdata call, because the list task's
        // onPostExecute calls notifyDataSetChanged on it.
        listView = (ListView) findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);
         showlistdata();
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

showlistdata();
            }
        });
    }

    /**
     * Each call starts two new, independent tasks. Their results may arrive in either order, and
     * each writes only its own views.
     */
    private void showlistdata() {
        fromdate =  txtfromdate.getText().toString();

        new LongOperation_Marketing().execute(dealercode ,fromdate);
        new longoperation_GetEmployeeStratEndTime().execute(dealercode ,fromdate);
    }

    
    public int i;
    /**
     * c is created when the activity object is constructed, so the three final fields below hold
     * the date at that moment.
     */
    public Calendar c = Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);

    public int pyear;
    public int pmonth;
    public int pday;
    String datestr, formatteddate, formattedDate,fromdate, todate;
    SimpleDateFormat df;

    /**
     * Fetches the timeslot rows for (dealer code, date) on a background thread and rebuilds both
     * lists on the UI thread, showing a progress dialog meanwhile.
     */
    private class LongOperation_Marketing extends AsyncTask<String, String, String> {
        protected ProgressDialog asyncDialog = new ProgressDialog(Daytrackreport.this);

        String user, pass;

        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            CallSoap cs = new CallSoap();

            // The fourth argument is a fixed comma-separated list of the numbers 1 through 24,
            // sent with every request.
            String res = cs.GetTimeslotDayTrackReport(ApplicationRuntimeStorage.COMPANYID, params[0], params[1],"1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24");
            return res;
        }

        @Override
        protected void onPostExecute(String results) {
            asyncDialog.dismiss();
            try {
                // Both lists are cleared and the adapter is notified first, so the previous date's
                // rows disappear even when the new response cannot be parsed.
                arrayPerson.clear();
                arrayPerson_search.clear();
                listViewAdapter.notifyDataSetChanged();

                try {
                    Person p;

                    arrayPerson.clear();

                    JSONArray jsonA;
                    // A response that is not a JSON array, or a row missing any of the six keys,
                    // throws into the inner catch.
                    jsonA = new JSONArray(results);
                    JSONObject jsonObject;
                    for (int i = 0; i < jsonA.length(); i++) {
                        jsonObject = jsonA.getJSONObject(i);
                        p = new Person();

                        p.tname = (jsonObject.getString("tname"));
                        p.time = (jsonObject.getString("time"));
                        p.City = (jsonObject.getString("City"));
                        p.Comment = (jsonObject.getString("Comment"));
                        p.gpslocation = (jsonObject.getString("gpslocation"));
                        p.result = (jsonObject.getString("result"));
                      arrayPerson.add(p);
                    }
                    // The displayed list is copied only after the loop finishes. A parse failure
                    // part-way through therefore leaves the screen empty rather than half-filled.
                    arrayPerson_search.addAll(arrayPerson);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                listViewAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(results);
        }
    }

    /**
     * Draws rows from arrayPerson_search, not arrayPerson. Position doubles as the item id.
     */
    private class ListViewAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return arrayPerson_search.size();

        }

        @Override
        public Object getItem(int position) {
            return arrayPerson_search.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Person p = arrayPerson_search.get(position);

            // A fresh row is inflated on every call instead of reusing convertView. Views hidden
            // for one row therefore never carry over to another.
            convertView = getLayoutInflater().inflate(R.layout.listview_single_item_uidaytrack, null);
// Any exception while filling the row is swallowed, and the row is returned as far as it got.
try {
    TextView txtentity = (TextView) convertView.findViewById(R.id.tname);
    txtentity.setText(p.tname);

    TextView txt_time = (TextView) convertView.findViewById(R.id.time);
    txt_time.setText(p.time);

    // Details show when either the trimmed Comment or the trimmed result is longer than one
    // character. For example, a Comment of " x " trims to length 1, so the details stay hidden
    // unless the result qualifies.
    if((p.Comment != null && p.Comment.trim().length()  > 1) || (p.result !=null && p.result.trim().length()>1)) {
        TextView txt_activity = (TextView) convertView.findViewById(R.id.txtactivity);
        txt_activity.setText(p.Comment);


        TextView txt_result = (TextView) convertView.findViewById(R.id.txtresult);
        txt_result.setText(p.result);
        TextView txt_gpslocation = (TextView) convertView.findViewById(R.id.txtgps);
        txt_gpslocation.setText(p.gpslocation);
    }
else
    {
        // For rows without details, both the caption labels and the value fields for work, result
        // and GPS are hidden, leaving only name and time.
        TextView txt_workc = (TextView) convertView.findViewById(R.id.txt_work);
        txt_workc.setVisibility(View.GONE);


        TextView txt_activity_c = (TextView) convertView.findViewById(R.id.txtactivity);

        txt_activity_c.setVisibility(View.GONE);

        TextView txt_result_c1 = (TextView) convertView.findViewById(R.id.txt_result);
        txt_result_c1.setVisibility(View.GONE);
        TextView txt_result_c = (TextView) convertView.findViewById(R.id.txtresult);
        txt_result_c.setVisibility(View.GONE);
        TextView txt_gpslocation_c1 = (TextView) convertView.findViewById(R.id.txt_gps);
        txt_gpslocation_c1.setVisibility(View.GONE);

        TextView txt_gpslocation_c = (TextView) convertView.findViewById(R.id.txtgps);
        txt_gpslocation_c.setVisibility(View.GONE);

    }
}
catch (Exception e)
{}

            return convertView;
        }

    }

    /**
     * Holder for one parsed report row. Every field is filled from the JSON key of the same name.
     */
    private class Person {

        public String tname,time,City,gpslocation,Comment,result ;

    }
    /**
     * Fetches the employee's start time, end time and route track for (dealer code, date), then
     * writes them into data1_start, data1_End and data1_track.
     */
    private class longoperation_GetEmployeeStratEndTime extends AsyncTask<String, Void, String> {
        protected ProgressDialog asyncDialog = new ProgressDialog(Daytrackreport.this);

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("loading Employee Start End Time");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            asyncDialog.dismiss();
            String response = "";
            try {
                CallSoap cs = new CallSoap();
                // If the call throws, response stays "", which sends onPostExecute into the
                // default-values branch.
                response = cs.GetEmployeeStartEndTime(ApplicationRuntimeStorage.COMPANYID,params[0], params[1]);



            } catch (Exception e) {
                e.printStackTrace();

            }
            return response;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String results) {
            JSONArray jsonA;
            try {

                // A null, blank or "Exception"-containing response sets the defaults "0", "0" and
                // "-".
                if (results != null && results.trim().length() != 0 && !results.contains("Exception")) {



                    jsonA = new JSONArray(results);
                    // An empty array changes nothing, so the labels keep whatever the previous
                    // date showed.
                    if (jsonA.length() > 0) {


                        JSONObject json_data1;
                        // Only the first object is read. A missing key throws here, and the outer
                        // catch logs it, leaving all three labels unchanged.
                        json_data1 = jsonA.getJSONObject(0);
                        String  starttime = json_data1.getString("starttime");
                        String  endtime = json_data1.getString("endtime");
                        String  routetrack = json_data1.getString("routetrack");
                        try {
                            // Each label is set in its own try so that a failure on one falls back
                            // to its default without affecting the others.
                            data1_start.setText(starttime);

                        } catch (Exception ex) {
                            data1_start.setText("0");
                        }
                        try {
                            data1_End.setText(endtime);

                        } catch (Exception ex) {
                            data1_End.setText("0");
                        }
                        try {
                            data1_track.setText(routetrack);
                        } catch (Exception ex) {
                            data1_track.setText("-");
                        }

                    }


                }
                else
                {  data1_start.setText("0");
                    data1_End.setText("0");
                    data1_track.setText("-");
                }
            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }


    }
}
