/*
 * Shows, for a chosen date range, one list row per object in a JSON reply, with visit, follow-up,
 * positive, negative and ideal counts and the column totals. Loading starts in showListdata, which
 * runs on each resume and on the search button: it reads the two date fields and starts
 * LongOperation_Marketing. That task's worker thread makes the CallSoap request, and its
 * onPostExecute stores the reply in ApplicationRuntimeStorage.VISIT_REPORT_LIST1 before calling
 * listViewUpdate. listViewUpdate parses that array into arrayPerson and sums the totals, and the
 * adapter shows arrayPerson_search, the subset that matches the search box. Tapping a count in a
 * row opens Visitreport2 with that row's user, the requested dates and a flag naming the tapped
 * column.
 */
package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Visitreport1 extends AppCompatActivity {
    RadioGroup idgrpctype;
    private ListView listView;
    ListViewAdapter listViewAdapter;
    /**
     * Holds all rows parsed from the last reply. Only listViewUpdate fills it, and it is the
     * source that filter copies from.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    /**
     * Holds the rows actually on screen. The adapter reads only this list, so rows added to
     * arrayPerson stay invisible until filter runs.
     */
    private ArrayList<Person> arrayPerson_search = new ArrayList<Person>();
    ImageButton datebtn, btnsearch;
    TextView date, txttodate, txtfromdate;
    EditText inputSearch;
    ImageView imgprev, imgnext;
    SimpleDateFormat df;
    String datestr;
    TextView txtvisit, txtfollowup, txtpos, txtneg, txtideol, txtdate, txtcount;
    AdView mAdView;
    long ctype = 1;
    String flag = "1";
    public int pyear;
    public int pmonth;
    public int pday;
    /**
     * Read once, when the activity object is built. mYear, mMonth and mDay below are the date each
     * picker opens on, not the date already in the field, and mMonth is zero-based as Calendar
     * uses.
     */
    public Calendar c = Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR); // current year
    public final int mMonth = c.get(Calendar.MONTH); // current month
    public final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
    public int i;
    /**
     * Replaced by the "dashdate" extra when one is given. It is written into the date fields only
     * when dashtype is not "0".
     */
    String dashdate="hello";
    /**
     * Stays "0" when the activity is started without extras, which selects the current-month range
     * in onCreate.
     */
    String dashtype="0";
    @Override
    protected void onResume() {
        // A stored user id of "0" sends the user to Login instead of loading, so no request is
        // made with that id. onResume also runs on returning from Visitreport2 or Login, so the
        // report is fetched again each time with whatever dates the fields then hold.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {

            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
        } else {
            this.showListdata();
        }

        super.onResume();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_report1);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();

        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_actionbar, null);

        ((TextView)v.findViewById(R.id.titletxt)).setText("Visit Reports");
        ((TextView)v.findViewById(R.id.lbl_username)).setText(ApplicationRuntimeStorage.USERID);
        //assign the view to the actionbar

        this.getSupportActionBar().setCustomView(v);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        try {
            // Without extras, getExtras returns null and getString throws. The empty catch then
            // keeps the default dashdate and dashtype.
            Bundle bundle = getIntent().getExtras();
            dashdate = bundle.getString("dashdate");
            dashtype= bundle.getString("dashtype");
        } catch (Exception ex) {
        }
        txtvisit = (TextView) findViewById(R.id.txtvisit);
        txtfollowup = (TextView) findViewById(R.id.txtfollowup);
        txtpos = (TextView) findViewById(R.id.txtpos);
        txtneg = (TextView) findViewById(R.id.txtneg);
        txtideol = (TextView) findViewById(R.id.txtideol);
        txtcount = (TextView) findViewById(R.id.txtcount);
        txttodate = (TextView) findViewById(R.id.txttodate);
        txtfromdate = (TextView) findViewById(R.id.txtfromdate);
        // Gives today's date in dd/MM/yyyy, the same format the pickers write and the request
        // sends.
        Calendar cal2 = Calendar.getInstance();
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
        String currdate = dateFormat2.format(cal2.getTime());
        // The same dashtype test is repeated further down, after the month bounds are worked out.
        // That second fill is what stays in the fields.
        if(dashtype.equals("0")) {
            txtfromdate.setText(currdate);
            txttodate.setText(currdate);
        }
        else {
            txtfromdate.setText(dashdate);
            txttodate.setText(dashdate);
        }
        // Looks up the same view as txttodate, so both names write to one field.
        final TextView date = (TextView) findViewById(R.id.txttodate);
        txttodate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker opens on the date the activity was created, whatever the field shows.
                // Its listener only changes the field, and nothing is fetched until the search
                // button or the next resume.
                DatePickerDialog dialog = new DatePickerDialog(Visitreport1.this,
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // This d-m-yyyy text is replaced a few lines later by the
                                // dd/MM/yyyy form, which is the one the request receives.
                                date.setText(dayOfMonth + "-" + (monthOfYear + 1)
                                        + "-" + year);
                                pyear = year;
                                pmonth = monthOfYear;
                                pday = dayOfMonth;
                                // Date takes years since 1900 and a zero-based month, the same as
                                // the picker's monthOfYear. So picking the 5th of month index 2 is
                                // formatted as 05/03 followed by the year.
                                Date chosendate = new Date(pyear - 1900, pmonth, pday);
                                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                                        "dd/MM/yyyy");
                                String formattedDate = sdf.format(chosendate.getTime());
                                txttodate.setText(formattedDate);
                            }
                        }, mYear, mMonth, mDay);
                dialog.show();
            }
        });
        final TextView date2 = (TextView) findViewById(R.id.txtfromdate);
        txtfromdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Follows the same steps as the to-date picker but writes into txtfromdate. Both
                // pickers share pyear, pmonth and pday, so those hold whichever date was picked
                // last.
                DatePickerDialog dialog = new DatePickerDialog(Visitreport1.this,
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                date2.setText(dayOfMonth + "-" + (monthOfYear + 1)
                                        + "-" + year);
                                pyear = year;
                                pmonth = monthOfYear;
                                pday = dayOfMonth;
                                Date chosendate = new Date(pyear - 1900, pmonth, pday);
                                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                                        "dd/MM/yyyy");
                                String formattedDate = sdf.format(chosendate.getTime());
                                txtfromdate.setText(formattedDate);
                            }
                        }, mYear, mMonth, mDay);
                dialog.show();
            }
        });
        // The search button refetches with the dates now shown, while the text filter needs no
        // fetch.
        btnsearch = (ImageButton) findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showListdata();
            }
        });
        // Last day of the current month
        Date yr = new Date();
        // Moving a month on, setting the day to 1 and stepping back one day lands on the last day
        // of the current month, whether it has 28, 29, 30 or 31 days.
        Calendar cal = Calendar.getInstance();
        cal.setTime(yr);
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.DATE, -1);
        Date endDate = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String enddate = dateFormat.format(endDate);
        // First day of the current month
        Date date_1 = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date_1);
        // getActualMinimum of DATE is 1 for every month, so this gives the first day of the
        // current month.
        int startDay = calendar.getActualMinimum(Calendar.DATE);
        calendar.set(Calendar.DATE, startDay);
        Date Startdate = calendar.getTime();
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
        String startdate = dateFormat1.format(Startdate);
        // When opened without a dashboard date, the two fields get the current month's bounds.
        // Otherwise both get dashdate, giving a one-day range. These values are what the first
        // fetch in onResume sends.
        if(dashtype.equals("0")) {
            txtfromdate.setText(enddate);
            txttodate.setText(startdate);
        }
        else {
            txtfromdate.setText(dashdate);
            txttodate.setText(dashdate);
        }
        idgrpctype = (RadioGroup) findViewById(R.id.grpctype);
        listView = (ListView) this.findViewById(R.id.listview);
        // The adapter reads arrayPerson_search, which is empty until the first reply is parsed.
        listViewAdapter = new ListViewAdapter();
        // Bind the adapter to the ListView
        listView.setAdapter(listViewAdapter);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
// When user changed the Text
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                // Each keystroke refilters the rows already loaded, with no new request.
                listViewAdapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });


    }

    /**
     * The field texts are copied into todate and fromdate before the task starts. The row click
     * handlers pass these copies on, so Visitreport2 gets the range of the last request even if a
     * field has changed since. Each call starts a new task with its own progress dialog.
     */
    private void showListdata() {

        todate = txttodate.getText().toString();
        fromdate = txtfromdate.getText().toString();
        // The task reads data[1] as the to date and data[2] as the from date, so the argument
        // order here must match.
        new Visitreport1.LongOperation_Marketing().execute(
                ApplicationRuntimeStorage.USERID,todate,fromdate);

    }
    /**
     * Set only by showListdata, and null until the first fetch starts.
     */
    String todate,fromdate;
    private void listViewUpdate() {
        // Reads the reply from shared storage rather than from a parameter, so the caller must
        // store it there first.
        String result = ApplicationRuntimeStorage.VISIT_REPORT_LIST1;
        // Both lists are emptied and the view is told at once, so old rows disappear even when
        // parsing then fails.
        arrayPerson.clear();
        arrayPerson_search.clear();

        // Refresh the list
        listViewAdapter.notifyDataSetChanged();
        // Any JSON error or non-numeric count jumps to the catch. The catch drops any rows parsed
        // before the failure, blanks the totals and tells the user the report could not be loaded.
        try {
            arrayPerson.clear();
            JSONArray jarray = new JSONArray(result);
            long visitcount,positivecount,negativecount,idealcount,followupcount;
            // Totals restart at zero on each call, so an empty array "[]" shows 0 in every total
            // and an empty list.
            visitcount=0;positivecount=0;negativecount=0;idealcount=0;followupcount=0;
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                Person item = new Person();
                item.companyid = object.getString("companyid");
                item.userid = object.getString("userid");
                item.username = object.getString("username");
                item.visitcount = object.getString("visitcount");
                // Counts arrive as strings. Each is parsed and added to a long total while the
                // string is kept for display, so rows with visitcount "3" and "4" show those texts
                // and a total of 7. A value that is not a whole number throws
                // NumberFormatException and lands in the catch.
                visitcount=visitcount+Long.parseLong(item.visitcount);
                item.positivecount = object.getString("positivecount");
                positivecount=positivecount+Long.parseLong(item.positivecount);
                item.negativecount = object.getString("negativecount");
                negativecount=negativecount+Long.parseLong(item.negativecount);
                item.idealcount = object.getString("idealcount");
                idealcount=idealcount+Long.parseLong(item.idealcount);
                item.followupcount = object.getString("followupcount");
                followupcount=followupcount+Long.parseLong(item.followupcount);
                arrayPerson.add(item);
            }
            // The ""+ turns each long total into its decimal text.
            txtneg.setText(""+negativecount);
            txtpos.setText(""+positivecount);
            txtvisit.setText(""+visitcount);
            txtfollowup.setText(""+followupcount);
            txtideol.setText(""+idealcount);
            // The text already in the search box is applied again, so the list matches the search.
            listViewAdapter.filter(inputSearch.getText().toString());

        } catch (Exception ex) {
            ex.printStackTrace();
            arrayPerson.clear();
            txtneg.setText("");
            txtpos.setText("");
            txtvisit.setText("");
            txtfollowup.setText("");
            txtideol.setText("");
            Toast.makeText(this, "Could not load the report", Toast.LENGTH_SHORT).show();
        }

        // Refresh the list
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * Holds one parsed row. Counts stay as the server's strings because they are shown and
     * searched as text; only the totals in listViewUpdate parse them.
     */
    private class Person {

        public String companyid;
        public String userid;
        public String username;
        public String visitcount;
        public String positivecount;
        public String negativecount;
        public String idealcount;
        public String followupcount;
    }
    /**
     * Serves arrayPerson_search, the filtered view of arrayPerson. Any change to that list must be
     * followed by notifyDataSetChanged, as filter and listViewUpdate do.
     */
    private class ListViewAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return arrayPerson_search.size();
        }
        @Override
        public Object getItem(int i) {
            return arrayPerson_search.get(i);
        }
        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids change whenever the filter changes.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            final Person p = arrayPerson_search.get(i);
            View v = getLayoutInflater().inflate(R.layout.listview_single_item_uivisit, null);
            try {
                TextView txtusername = (TextView) v.findViewById(R.id.single_textviewname);
                // The name column shows userid; username is only forwarded to Visitreport2.
                txtusername.setText(p.userid);
                TextView txtvisitcount = (TextView) v.findViewById(R.id.single_textviewvisitcount);
                txtvisitcount.setText(p.visitcount);
                // Each count cell opens Visitreport2 with the row's userid as "code", its
                // username, the dates of the last request and a flag for the column: 1 visits, 2
                // follow-ups, 3 positive, 4 negative, 5 ideal. p is final, so each listener keeps
                // the row it was built for.
                txtvisitcount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Visitreport1.this, Visitreport2.class);
                        intent.putExtra("code", p.userid);
                        intent.putExtra("username", p.username);
                        intent.putExtra("todate", todate);
                        intent.putExtra("fromdate", fromdate);
                        intent.putExtra("flag", "1");

                        startActivity(intent);
                    }
                });
                TextView txtfollowupcount = (TextView) v.findViewById(R.id.single_textviewfollowupcount);
                txtfollowupcount.setText(p.followupcount);
                txtfollowupcount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Visitreport1.this, Visitreport2.class);
                        intent.putExtra("code", p.userid);
                        intent.putExtra("todate", todate);
                        intent.putExtra("username", p.username);
                        intent.putExtra("fromdate", fromdate);
                        intent.putExtra("flag", "2");

                        startActivity(intent);
                    }
                });

                TextView txtpositivecount = (TextView) v.findViewById(R.id.single_textviewpositive);
                txtpositivecount.setText(p.positivecount);
                txtpositivecount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Visitreport1.this, Visitreport2.class);
                        intent.putExtra("code", p.userid);
                        intent.putExtra("todate", todate);
                        intent.putExtra("username", p.username);
                        intent.putExtra("fromdate", fromdate);
                        intent.putExtra("flag", "3");

                        startActivity(intent);
                    }
                });
                TextView txtnegativecount = (TextView) v.findViewById(R.id.single_textviewnegative);
                txtnegativecount.setText(p.negativecount);
                txtnegativecount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Visitreport1.this, Visitreport2.class);
                        intent.putExtra("code", p.userid);
                        intent.putExtra("todate", todate);
                        intent.putExtra("username", p.username);
                        intent.putExtra("flag", "4");
                        intent.putExtra("fromdate", fromdate);
                        startActivity(intent);
                    }
                });
                TextView txtidealcount = (TextView) v.findViewById(R.id.single_textviewidel);
                txtidealcount.setText(p.idealcount);
                txtidealcount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Visitreport1.this, Visitreport2.class);
                        intent.putExtra("code", p.userid);
                        intent.putExtra("todate", todate);
                        intent.putExtra("fromdate", fromdate);
                        intent.putExtra("username", p.username);
                        intent.putExtra("flag", "5");
                        startActivity(intent);
                    }
                });
            } catch(Exception ex)
            {

            }
            return v;

        }
        /**
         * Rebuilds arrayPerson_search from arrayPerson, so it can be called any time the full list
         * changes, as listViewUpdate does after parsing.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            arrayPerson_search.clear();
            // Empty text shows every row.
            if (charText.length() == 0) {
                arrayPerson_search.addAll(arrayPerson);
            } else {
                for (Person wp : arrayPerson) {
                    // Matches against userid and all five counts joined with no separator, so a
                    // match can span two fields. For example, userid "ab" with follow-up "1"
                    // starts "ab1", so searching "b1" finds that row. username is not searched.
                    if ((wp.userid+wp.followupcount+wp.idealcount+wp.negativecount+ wp.positivecount+wp.visitcount).toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        arrayPerson_search.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Follows the same flow as LongOperation_Marketing but calls GetEmployeeReportList with 1L and
     * keeps the reply in ApplicationRuntimeStorage.DEALERS_LIST.
     */
    private class LongOperation_Dealers extends AsyncTask<String, Void, String> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread, so it
         * covers the whole request.
         */
        ProgressDialog asyncDialog = new ProgressDialog(
                Visitreport1.this);
        String user,pass;
        @Override
        protected String doInBackground(String... data) {

            // Runs on a worker thread. data[1] and data[2] are the date strings, while company,
            // user and group come from ApplicationRuntimeStorage.
            return new CallSoap().GetEmployeeReportList(ApplicationRuntimeStorage.COMPANYID,
                    ApplicationRuntimeStorage.USERID, data[1],data[2], 1L,ApplicationRuntimeStorage.groupid);
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {

                ApplicationRuntimeStorage.DEALERS_LIST = result;
                listViewUpdate();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onPostExecute(result);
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
    /**
     * Runs the visit report request off the UI thread; showListdata starts one per load.
     */
    private class LongOperation_Marketing extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Visitreport1.this);
        String user,pass;
        @Override
        protected String doInBackground(String... data) {

            // The network call runs here on the worker thread. The ids and group come from shared
            // storage, not from the arguments.
            return new CallSoap().GetVisitorsReportList(ApplicationRuntimeStorage.COMPANYID,
                    ApplicationRuntimeStorage.USERID, data[1],data[2],ApplicationRuntimeStorage.groupid);
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismiss comes first so the dialog closes even if storing or parsing the reply
            // throws.
            asyncDialog.dismiss();
            try {
                // Must be stored before listViewUpdate, which reads the reply from this field.
                ApplicationRuntimeStorage.VISIT_REPORT_LIST1 = result;
                listViewUpdate();
                // Counts arrayPerson, meaning all parsed rows rather than the filtered rows on
                // screen. After a parse failure that list was cleared, so it reads 0.
                txtcount.setText("Total No of Records = "+arrayPerson.size());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
    }
}
