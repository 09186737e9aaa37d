/*
 * Shows a per-user summary of activity, GPS and non-GPS counts for a date range, fetched through a
 * SOAP call as a JSON array. showListdata reads the two date fields and starts
 * LongOperation_Marketing, whose result goes to listViewUpdate. That method fills arrayPerson,
 * sums the three counts into the header fields and reapplies the search text through
 * ListViewAdapter.filter, which copies matching rows into arrayPerson_search. The adapter and the
 * item-click handler both read arrayPerson_search, so list positions refer to the filtered rows.
 * Tapping a row opens Daytrackreport for that user.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DayConclusionSuumary extends AppCompatActivity {


    private ListView listView;
    EditText inputSearch;
    ListViewAdapter listViewAdapter;
    String todate, fromdate,datestr,formatteddate;
    TextView date,txtcount,txtgps,txtnogps,txtactivity,txtfromdate,txttodate;
    ImageButton btnsearch;
    SimpleDateFormat df;
    public int i,pyear,pmonth,pday;
    /**
     * arrayPerson holds every row of the last fetch; arrayPerson_search is the subset the adapter
     * shows and is rebuilt from arrayPerson on each filter call.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    private ArrayList<Person> arrayPerson_search = new ArrayList<Person>();
    /**
     * Report type; only the values 1 and 5 let listViewUpdate show data.
     */
    long ctype=1;
    /**
     * mYear, mMonth and mDay are captured once when the activity is constructed and seed both
     * pickers, so a picker opens on today rather than on the date already shown; mMonth is
     * zero-based, as DatePickerDialog expects.
     */
    public Calendar c = Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR); // current year
    public final int mMonth = c.get(Calendar.MONTH); // current month
    public final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_conclusion_suumary);

        // A missing extras bundle, a missing key or non-numeric text all fall back to 1; for
        // example "5" gives 5 and "abc" gives 1.
        try {
            String ctype_ = getIntent().getExtras().getString("ctype_");
            ctype = Long.parseLong(ctype_);
        }
        catch (Exception e){
            ctype=1;
        }

        txtcount  = (TextView) findViewById(R.id.txtcount);
        txtgps  = (TextView) findViewById(R.id.txtgps);
        txtnogps  = (TextView) findViewById(R.id.txtnogps);
        txtactivity  = (TextView) findViewById(R.id.txtactivity);
        txtfromdate  = (TextView) findViewById(R.id.txtfromdate);
        txttodate  = (TextView) findViewById(R.id.txttodate);
        btnsearch  = (ImageButton) findViewById(R.id.btnsearch) ;


        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListdata();
            }
        });

        // Computes the last day of the current month by moving one month ahead, setting day 1,
        // then stepping back one day, so in a 30-day month it yields day 30; the result goes into
        // txtfromdate.
        java.util.Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        //move to the next month
        cal.add(Calendar.MONTH, 1);
        //set the day of the month to 1
        cal.set(Calendar.DAY_OF_MONTH, 1);
        //subtract 1 from the day
        cal.add(Calendar.DAY_OF_MONTH, -1);
        Date lastDay = cal.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String lastDayStr = dateFormat.format(lastDay);

        txtfromdate.setText(lastDayStr);

      //todate
        Date date1 = new Date();
        // txttodate starts on the first day of the current month, since getActualMinimum of
        // DAY_OF_MONTH is 1 for the Gregorian calendar.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        //set the day of the month to 1
        cal1.set(Calendar.DAY_OF_MONTH, cal1.getActualMinimum(Calendar.DAY_OF_MONTH));
        Date firstDay = cal1.getTime();

        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
        String firstDayStr = dateFormat1.format(firstDay);

        txttodate.setText(firstDayStr);


        final TextView todateView  = (TextView) findViewById(R.id.txttodate);
        txttodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker callback first writes d-M-yyyy and then replaces it with dd/MM/yyyy,
                // so the field ends up in the same format as its initial value. Picking a to-date
                // does not reload the list; the search button or a new from-date does.
                DatePickerDialog dialog = new DatePickerDialog(DayConclusionSuumary.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                todateView.setText(dayOfMonth + "-" + (monthOfYear + 1)
                                        + "-" + year);
                                pyear = year;
                                pmonth = monthOfYear;
                                pday = dayOfMonth;
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                // The deprecated Date constructor takes the year minus 1900 and a
                                // zero-based month, which matches the picker's monthOfYear.
                                String date_ = dateFormat.format(new Date( (year - 1900), monthOfYear, dayOfMonth).getTime());
                                txttodate.setText(date_);

                            }
                        }, mYear, mMonth, mDay);
                dialog.show();

            }
        });

        final TextView fromdateView  = (TextView) findViewById(R.id.txtfromdate);
        txtfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(DayConclusionSuumary.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                fromdateView.setText(dayOfMonth + "-" + (monthOfYear + 1)
                                        + "-" + year);
                                pyear = year;

                                pmonth = monthOfYear;
                                pday = dayOfMonth;
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                String date_ = dateFormat.format(new Date( (year - 1900), monthOfYear, dayOfMonth).getTime());
                                             txtfromdate.setText(date_);
                                // Unlike the to-date picker, choosing a from-date reloads the list
                                // immediately.
                                showListdata();
                            }
                        }, mYear, mMonth, mDay);
                dialog.show();

            }
        });


        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();

        // The freshly inflated layout replaces the custom view set just above, so the title and
        // user name are written into the view that is finally installed.
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView titletxt = (TextView) view.findViewById(R.id.titletxt);
        titletxt.setText("Day Conclusion Summary");
        TextView user = (TextView) view.findViewById(R.id.lbl_username);
        user.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Indexes the filtered list, because that is what the adapter displays.
                Person item = arrayPerson_search.get(position);
                todate=txttodate.getText().toString();
                fromdate=txtfromdate.getText().toString();

                Intent nextScreen = new Intent(DayConclusionSuumary.this, Daytrackreport.class);

                // Only the user id and name identify the row to Daytrackreport; the remaining
                // extras are fixed values.
                nextScreen.putExtra("dealercode",item.userid);
                nextScreen.putExtra("udislayname",item.username);
                nextScreen.putExtra("mobileno","0");
                nextScreen.putExtra("Activitydate","");
                nextScreen.putExtra("Atype","");
                startActivity(nextScreen);
            }
        });

        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);

        inputSearch = (EditText) findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                listViewAdapter.filter(text);


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });


        // onResume runs after onCreate, so a first launch starts this fetch and then a second one.
        showListdata();

    }
    @Override
    protected void onResume() {
        super.onResume();


        try {
            // Reloads the user and company ids from local storage when either is unset, and any
            // exception leaves them as they were. If USERID is still "0" afterwards, the login
            // screen opens instead of a fetch.
            if(ApplicationRuntimeStorage.USERID==null || "0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID) ||ApplicationRuntimeStorage.COMPANYID==0 ) {
                UserDataSource userDataSource=new UserDataSource(DayConclusionSuumary.this);
                userDataSource.open();
                ApplicationRuntimeStorage.USERID = userDataSource.GetUserId();
                ApplicationRuntimeStorage.COMPANYID = userDataSource.GetComapnyid();
                userDataSource.close();
            }
        } catch (Exception e) {}
        if(ApplicationRuntimeStorage.USERID.equals("0")){
            Intent nextScreen = new Intent(DayConclusionSuumary.this, Login.class);
            startActivity(nextScreen);
        }
        else{
            showListdata();
        }

    }



    /**
     * Each call starts a new background task; overlapping calls each show their own dialog, and
     * each replaces the list when it finishes.
     */
    private void showListdata() {
        todate=txttodate.getText().toString();
        fromdate=txtfromdate.getText().toString();
        // Arguments are the user id, to-date and from-date. doInBackground reads only the dates,
        // from positions 1 and 2, and takes both ids straight from ApplicationRuntimeStorage.
        new LongOperation_Marketing().execute(ApplicationRuntimeStorage.USERID,todate,fromdate);

    }



    private class LongOperation_Marketing extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(DayConclusionSuumary.this);
        String pass,user;
        @Override
        protected String doInBackground(String... params) {

            CallSoap callSoap = new CallSoap();

            String result = callSoap.GetTimeslotTimeTrackReport(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,params[1],params[2]);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // onPostExecute runs on the UI thread, so listViewUpdate can touch the views. A
            // parsing failure is logged, and the record count is still refreshed.
            asyncDialog.dismiss();
            try {
                listViewUpdate(result);



            } catch (Exception e) {
                e.printStackTrace();
            }
            // Counts the full fetched result, not the rows left after the search filter.
            txtcount.setText("Total No of Records = "+ arrayPerson.size());
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");

            // show dialog
            asyncDialog.show();
            super.onPreExecute();
        }

    }


    /**
     * One report row; activitycount, gpscount and nongpscount hold the raw strings read from the
     * keys phr, shr and nhr.
     */
    private class Person {
        public String username;
        public String activitycount;
        public String nongpscount;
        public String gpscount;
        public String userid;
    }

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
            Person oPerson = arrayPerson_search.get(position);
            View view = null;
            // A new row view is inflated on every call and convertView is ignored. The four text
            // views show the name, activity, GPS and non-GPS counts, in that order.
            view = getLayoutInflater().inflate(R.layout.listview_single_item_uiactivity1, null);
            // set value into textview

            try {
                TextView textviewname = (TextView) view.findViewById(R.id.single_textviewname);
                textviewname.setText(oPerson.username);

                TextView textviewage = (TextView) view.findViewById(R.id.single_textviewcity);
                textviewage.setText(oPerson.activitycount);

                TextView textviewcity = (TextView) view.findViewById(R.id.single_textviewmobile);
                textviewcity.setText(oPerson.gpscount);

                TextView textviewa = (TextView) view.findViewById(R.id.single_textviewadd);
                textviewa.setText(oPerson.nongpscount);
            } catch (Exception ex) {

            }

            return view;
        }

        /**
         * Matching is a case-insensitive substring test on the name and three counts joined
         * without separators, so a match can span fields. Example: name Ann with phr 1, nhr 2 and
         * shr 5 gives ann125, which the query 12 matches. An empty query restores all rows.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());

            arrayPerson_search.clear();
            if (charText.length() == 0) {
                arrayPerson_search.addAll(arrayPerson);
            }
            else
            {
                for (Person wp : arrayPerson)
                {
                    if ((wp.username+wp.activitycount+wp.nongpscount+wp.gpscount ).toLowerCase(Locale.getDefault()).contains(charText))
                    {
                        arrayPerson_search.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

    }


    /**
     * Turns a count string into a number for the totals; for example "7" gives 7, and "" or "1.5"
     * gives 0.
     */
    private long parseCount(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void listViewUpdate(String result) {
        // only these report types show data
        if(ctype!=1 && ctype!=5) {
            // An empty string makes new JSONArray throw, so the list stays empty and the three
            // total fields keep their previous text.
            result="";
        }
        arrayPerson.clear();
        arrayPerson_search.clear();
        // Clearing and notifying before parsing keeps rows from the previous fetch off screen if
        // the parse fails.
        listViewAdapter.notifyDataSetChanged();

        try{

            arrayPerson.clear();

            JSONArray jArray = new JSONArray(result);
            // a1, a2 and a3 sum the phr, shr and nhr counts, which feed the activity, GPS and
            // non-GPS totals.
            long a1=0,a2=0,a3=0;
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                Person oPerson = new Person();

                // getString throws when a key is missing, which ends the loop. Rows parsed before
                // that stay in arrayPerson and are counted in the record total, but they are not
                // shown, because the filter call below is skipped.
                oPerson.userid = jsonObject.getString("userid");
                oPerson.username = jsonObject.getString("username");
                oPerson.activitycount = jsonObject.getString("phr");
                // A non-integer count adds nothing to the totals; the row is still listed.
                a1=a1+parseCount(oPerson.activitycount);
                oPerson.gpscount = jsonObject.getString("shr");
                a2=a2+parseCount(oPerson.gpscount);
                oPerson.nongpscount = jsonObject.getString("nhr");
                a3=a3+parseCount(oPerson.nongpscount);
                arrayPerson.add(oPerson);
            }

            txtactivity.setText(""+a1);
            txtgps.setText(""+a2);
            txtnogps.setText(""+a3);

            // Rebuilds arrayPerson_search from the search text already typed, so a reload keeps
            // the current filter.
            listViewAdapter.filter(inputSearch.getText().toString());

        }catch(Exception ex){
            ex.printStackTrace();

        }
        listViewAdapter.notifyDataSetChanged();

    }
}
