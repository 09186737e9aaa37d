/*
 * Shows a date-driven report for the signed-in user as an expandable list. The date text view
 * holds the current date as "dd/MM/yyyy", and the date picker and the previous and next arrows all
 * rewrite it and then call showListdata. showListdata cancels any running fetch and starts a new
 * background task. That task sends the company id, user id, date string and group id to the remote
 * call. Its JSON array result is parsed into Person objects in arrayPerson, which prepareListData
 * places under three fixed group headers. onResume triggers the first fetch for today's date, and
 * onPause cancels any fetch in flight.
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
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reportcard extends AppCompatActivity {
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    Calendar c = Calendar.getInstance();
    /**
     * These three are captured once, when the activity object is built, and passed to every date
     * picker, so the picker always opens on the creation day rather than on the date currently
     * shown.
     */
    public final int mYear =c.get(Calendar.YEAR);
    public final int mMonth =c.get(Calendar.MONTH);
    public final int mDay =c.get(Calendar.DAY_OF_MONTH);
    public int pyear, pmonth, pday;
    String orderid="", custCode="", mobile="", udislayname="";
    ImageView imgprev, imgnext;
    SimpleDateFormat df;
    ListView listview;
    String stringdate;
    TextView txtuser;
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    List<String> listDataHeader;
    HashMap<String, List<Person>> listDataChild;
    private LongOperation_Dealerscomplaint reportTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportcard);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();
        LayoutInflater mInflater = LayoutInflater.from(this);
        // A fresh copy of the action bar layout is inflated so its title and user label can be
        // filled in; it replaces the view set a few lines above.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.titletxt);
        mTitleTextView.setText("Report Card");
        TextView ux = (TextView) mCustomView.findViewById(R.id.lbl_username);
        ux.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The text of this view is the only record of the selected date; the arrow handlers parse
        // it back, so it must stay in "dd/MM/yyyy" form.
        final TextView date = (TextView) findViewById(R.id.txtdate);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dpd = new DatePickerDialog(Reportcard.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                pyear =year;
                                pmonth=monthOfYear;
                                pday=dayOfMonth;
                                // The deprecated Date constructor takes the year minus 1900 and a
                                // zero-based month, which matches the picker's zero-based
                                // monthOfYear; monthOfYear 2 is March and formats as "03".
                                @SuppressWarnings("deprecation") long date_ship_millis = (new Date(year - 1900, monthOfYear, dayOfMonth)).getTime();
                                String s = new SimpleDateFormat("dd/MM/yyyy").format(date_ship_millis);
                                date.setText(s);
                                // stringdate must follow the visible text, because showListdata
                                // sends it as the request date.
                                stringdate=date.getText().toString();
                                showListdata(stringdate);
                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });
        // The prev and next handlers share this calendar and reset it from the shown text on each
        // click, so no earlier value carries over.
        c = Calendar.getInstance();
        df = new SimpleDateFormat("dd/MM/yyyy");
        date.setText(df.format(c.getTime()));
        // Today's date is stored before onResume runs, and onResume uses it for the first fetch.
        stringdate=date.getText().toString();
        imgprev=(ImageView)findViewById(R.id.imgprev);
        imgprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dtStart = date.getText().toString();
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Date date1 = format.parse(dtStart);
                    // Arrows step relative to the date on screen, not to today.
                    c.setTime(date1);
                    // Calendar.add rolls across month and year ends, so stepping back from day 01
                    // gives the last day of the previous month.
                    c.add(Calendar.DATE, -1);
                    String output = df.format(c.getTime());
                    Log.v("PREVIOUS DATE : ", output);
                    date.setText(output);
                    stringdate=date.getText().toString();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                showListdata(stringdate);
            }
        }) ;
        imgnext=(ImageView)findViewById(R.id.imgnext);
        imgnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dtStart = date.getText().toString();
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Date date1 = format.parse(dtStart);
                    c.setTime(date1);
                    c.add(Calendar.DATE, 1);
                    String output = df.format(c.getTime());
                    Log.v("NEXT DATE : ", output);
                    date.setText(output);
                    stringdate=date.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showListdata(stringdate);

            }
        });

        expListView = (ExpandableListView) findViewById(R.id.listview);
    }
    /**
     * Rebuilds the three-group list from arrayPerson once a fetch has filled it.
     */
    private void prepareListData() {
        // The three headers are rebuilt on every call, so the group count is always three.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<Person>>();
        listDataHeader.add("User Activity");
        listDataHeader.add("Header2");
        listDataHeader.add("Header3");
        if(arrayPerson.size() != 0) {
            listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
            // All three groups map to the same arrayPerson list object, so each group shows the
            // same entries, and clearing arrayPerson empties all of them.
            listDataChild.put(listDataHeader.get(0), arrayPerson);
            listDataChild.put(listDataHeader.get(1),arrayPerson);
            listDataChild.put(listDataHeader.get(2), arrayPerson);
            expListView.setAdapter(listAdapter);
        }else
        {
            // When the list is empty the adapter is removed, so nothing from the previous date
            // stays visible.
            expListView.setAdapter((android.widget.ExpandableListAdapter) null);
            Toast.makeText(this, "No Reports", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onPause() {
        // The reference is cleared after cancelling so a later showListdata does not cancel and
        // dismiss this finished task again.
        if (reportTask != null) {
            reportTask.cancel(true);
            reportTask.asyncDialog.dismiss();
            reportTask = null;
        }
        super.onPause();
    }
    @Override
    protected void onResume() {

        // When the stored user id is "0" the login screen is started and no report is fetched.
        if(ApplicationRuntimeStorage.USERID.equals("0")){
            Intent ActMain=new Intent(this,Login.class);
            startActivity(ActMain);
        }else {

            showListdata(stringdate);

        }
        super.onResume();
    }
    private void showListdata(String fromdate) {
        // Cancelling the previous task keeps its result from arriving after the newer one, because
        // a cancelled AsyncTask skips onPostExecute.
        if (reportTask != null) {
            reportTask.cancel(true);
            reportTask.asyncDialog.dismiss();
        }
        // A new task is created each time because an AsyncTask instance can be executed only once.
        LongOperation_Dealerscomplaint shetask = new LongOperation_Dealerscomplaint();
        reportTask = shetask;
        shetask.execute(fromdate);

    }

    private class LongOperation_Dealerscomplaint extends AsyncTask<String, Void, String> {

        /**
         * Each task owns its own progress dialog, which is shown in onPreExecute and dismissed on
         * completion, on a parse failure or by whoever cancels the task.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Reportcard.this);
        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; params[0] is the date string in "dd/MM/yyyy" form, and the
            // returned string is expected to be a JSON array.
            return new CallSoap().GetReportCard(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[0],ApplicationRuntimeStorage.groupid);
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // Entries from the previous date are removed before the new ones are added.
                arrayPerson.clear();
                // A result that is not a JSON array throws here and goes to the catch block, which
                // shows the failure message.
                JSONArray jsonArray = new JSONArray(result);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    Person person = new Person();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws when a key is absent. Parsing then stops at that element,
                    // and the whole list is dropped.
                    person.userid = jsonObject.getString("userid");
                    person.username=jsonObject.getString("username");
                    person.locationdate=jsonObject.getString("locationdate");
                    person.locationname=jsonObject.getString("locationname");
                    person.timespan=jsonObject.getString("timespan");
                    arrayPerson.add(person);

                }
            } catch (Exception e)
            {
                e.printStackTrace();
                // Entries already added before the failure are dropped, so a partial list is never
                // shown.
                arrayPerson.clear();
                expListView.setAdapter((android.widget.ExpandableListAdapter) null);
                this.asyncDialog.dismiss();
                Toast.makeText(Reportcard.this, "Report could not be loaded", Toast.LENGTH_SHORT).show();
                return;
            }

            this.asyncDialog.dismiss();
            // Runs on the main thread after the dialog is dismissed; an empty array leads to the
            // "No Reports" branch.
            prepareListData();
            super.onPostExecute(result);

        }

        @Override
        protected void onPreExecute() {
            this.asyncDialog.setMessage("Loading...");
            this.asyncDialog.show();
            super.onPreExecute();

        }
    }

    /**
     * Plain holder for the five string fields read from each JSON object of the report.
     */
    class Person {
        public String userid;
        public String locationdate;
        public String locationname;
        public String username;
        public String timespan;
    }
}
