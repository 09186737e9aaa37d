/*
 * Lists orders for the signed-in user in one of three status tabs, filtered by a from/to date
 * range, and opens a details screen for a tapped row. onCreate wires the tab buttons, the search
 * button and the two date fields so that each path ends in showListdata. showListdata starts the
 * background loader matching the current ctype. Each loader calls a SOAP list method with company,
 * user, group and the two date strings, parses the JSON array reply into Task objects in the
 * shared arrayTask, and attaches a fresh ListViewAdapter to draw them. Interstitial and banner ads
 * depend on ApplicationRuntimeStorage.ORG_ADS, and onResume opens Login when USERID is "0".
 */
package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All screen state lives in fields shared by the listeners, the adapter and the three loaders. The
 * adapter reads arrayTask and ctype each time it draws a row, so both must be set before the list
 * is redrawn.
 */
public class Listoforderauthlevel extends AppCompatActivity {

    ListView listtask;
    TextView txtfromdate, txttodate;
    Button btnpending, btnreject, btncomplete;
    ImageButton btnsearch;
    String todate, fromdate;
    AdView mAdView;
    /**
     * Set once this instance has requested an interstitial, whether from onCreate or from
     * onResume. onResume checks it before requesting one.
     */
    boolean interstitialRequested = false;
    RadioGroup idgrpctype;
    /**
     * Hold the last date picked in either date dialog, with the month zero-based as DatePicker
     * reports it. The list query reads the text fields, not these values.
     */
    public int pyear;
    public int pmonth;
    public int pday;


    /**
     * Captured once when the activity object is built. Both date dialogs therefore open on that
     * day, whatever date the fields currently show.
     */
    Calendar c = Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);

    ListViewAdapter listViewAdapter;
    /**
     * Backing list for the adapter and for the row-click handler. Each loader's onPostExecute
     * clears and refills it on the UI thread, so a row position indexes the same data the rows
     * were drawn from.
     */
    private
    ArrayList<Task> arrayTask = new ArrayList<Task>();
    /**
     * Tab colours: the selected status button gets white text on pink, and the other two get black
     * text on gray.
     */
    final int pink = Color.parseColor("#CD1D5E");
    final int white = Color.parseColor("#ffffff");
    final int black = Color.parseColor("#000000");
    final int gray = Color.parseColor("#eeeeee");
    String ctype = "1";  // 1 pending, 2 rejected, 3 completed
    /**
     * Label of the selected tab, set by the tab listeners alongside ctype. The adapter, the
     * loaders and the click handler branch on ctype instead.
     */
    String tasktype = "PENDING";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listoforderauthlevel);
        // The custom bar is inflated, given the title and the current USERID, and then installed
        // as the action bar view.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view =getSupportActionBar().getCustomView();
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView txttitle = (TextView) view.findViewById(R.id.titletxt);
        txttitle.setText("List of Order Status");
        TextView  lbl_username=(TextView) view.findViewById(R.id.lbl_username);
        lbl_username.setText(ApplicationRuntimeStorage. USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // for showing pop up ad

        if (ApplicationRuntimeStorage. ORG_ADS != 0){
            interstitialRequested = true;

            MobileAds.initialize(this,ApplicationRuntimeStorage. Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage. Key1);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // Only onAdLoaded acts. Failed loads, opens and closes are ignored, so a failed load
            // simply shows no ad.
            mInterstitialAd.setAdListener(new AdListener() {

                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                public void onAdFailedToLoad(int errorCode) {
                }

                public void onAdOpened() {
                }

                public void onAdLeftApplication() {
                }

                public void onAdClosed() {
                }
            });

        }

        mAdView = (AdView)findViewById(R.id.adView_grid);
        // The banner loads only when ORG_ADS is exactly 1, and any other value hides it. With
        // ORG_ADS 2 the user gets the interstitial but no banner; with 0 they get neither.
        if (ApplicationRuntimeStorage. ORG_ADS == 1){
            try {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                mAdView.loadAd(adRequest);
            }
            catch (Exception ex){ex.printStackTrace();}
        }
        else {mAdView.setVisibility(View.GONE);
        }

        btncomplete = (Button)findViewById(R.id.btncomplete);
        btnpending = (Button)findViewById(R.id.btnpending);
        btnreject = (Button)findViewById(R.id.btnreject);

        // Each tab listener restyles all three buttons, sets ctype to its code and reloads the
        // list. Switching tabs therefore queries the server with whatever dates the fields
        // currently show.
        btnpending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tasktype = "PENDING";
                btnpending.setTextColor(white);
                btncomplete.setTextColor(black);
                btnreject.setTextColor(black);
                btnpending.setBackgroundColor(pink);
                btncomplete.setBackgroundColor(gray);
                btnreject.setBackgroundColor(gray);
                ctype ="1";
                showListdata();
            }
        });
        btnreject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tasktype = "REJECTED";
                btnreject.setTextColor(white);
                btncomplete.setTextColor(black);
                btnpending.setTextColor(black);
                btnreject.setBackgroundColor(pink);
                btncomplete.setBackgroundColor(gray);
                btnpending.setBackgroundColor(gray);
                ctype ="2";
                showListdata();

            }
        });

        btncomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tasktype = "COMPLETED";
                btncomplete.setTextColor(white);
                btnreject.setTextColor(black);
                btnpending.setTextColor(black);

                btncomplete.setBackgroundColor(pink);
                btnreject.setBackgroundColor(gray);
                btnpending.setBackgroundColor(gray);
                ctype ="3";

                showListdata();

            }
        });

        txttodate=(TextView)findViewById(R.id.txttodate);
        txtfromdate =(TextView)findViewById(R.id.txtfromdate);
        Calendar c = Calendar.getInstance();
        // Both fields start as today's date in dd/MM/yyyy. The month-boundary code below
        // overwrites both before the first load.
        SimpleDateFormat dformat = new SimpleDateFormat("dd/MM/yyyy");
        String Date= dformat.format(c.getTime());
        txtfromdate.setText(Date);
        txttodate.setText(Date);


        listtask= (ListView)findViewById(R.id.listtask);
        listViewAdapter= new ListViewAdapter();
        listtask.setAdapter(listViewAdapter);
        // Sends a tapped row to the details screen with every Task field as an extra. The three
        // branches pass the same extras and differ only in the ctype value.
        listtask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
                // pos can index arrayTask directly because the adapter maps position n to
                // arrayTask.get(n).
                Task task  =  arrayTask.get(pos);
                if(ctype.equals("1")) {
                    Intent intent = new Intent(Listoforderauthlevel.this, Listoforderauthleveldetails.class);
                    intent.putExtra("OrderDateStr", task.OrderDateStr);
                    intent.putExtra("orderId", task.orderId);
                    intent.putExtra("cname", task.cname);
                    intent.putExtra("DeliveryDateStr", task.DeliveryDateStr);
                    intent.putExtra("Createdby", task.Createdby);
                    intent.putExtra("Amount", task.Amount);
                    intent.putExtra("ctype", "1");
                    intent.putExtra("custid", task.custid);
                    intent.putExtra("photo", task.photo);
                    intent.putExtra("paymentphoto", task.paymentphoto);
                    intent.putExtra("address", task.address);
                    intent.putExtra("Comment", task.Comment);
                    intent.putExtra("Createdby", task.Createdby);
                    intent.putExtra("createdon", task.createdon);
                    intent.putExtra("OrderStatus", task.OrderStatus);
                    intent.putExtra("level1comment", task.level1comment);
                    intent.putExtra("level2comment", task.level2comment);
                    intent.putExtra("level3comment", task.level3comment);

                    startActivity(intent);

                }
                if(ctype.equals("2")) {

                    Intent intent = new Intent(Listoforderauthlevel.this, Listoforderauthleveldetails.class);
                    intent.putExtra("OrderDateStr", task.OrderDateStr);
                    intent.putExtra("orderId", task.orderId);
                    intent.putExtra("cname", task.cname);
                    intent.putExtra("DeliveryDateStr", task.DeliveryDateStr);
                    intent.putExtra("Createdby", task.Createdby);
                    intent.putExtra("Amount", task.Amount);
                    intent.putExtra("custid", task.custid);
                    intent.putExtra("ctype", "2");
                    intent.putExtra("photo", task.photo);
                    intent.putExtra("paymentphoto", task.paymentphoto);
                    intent.putExtra("address", task.address);
                    intent.putExtra("Comment", task.Comment);
                    intent.putExtra("Createdby", task.Createdby);
                    intent.putExtra("createdon", task.createdon);
                    intent.putExtra("OrderStatus", task.OrderStatus);
                    intent.putExtra("level1comment", task.level1comment);
                    intent.putExtra("level2comment", task.level2comment);
                    intent.putExtra("level3comment", task.level3comment);
                    startActivity(intent);
                }
                if(ctype.equals("3")) {

                    Intent intent = new Intent(Listoforderauthlevel.this, Listoforderauthleveldetails.class);
                    intent.putExtra("OrderDateStr", task.OrderDateStr);
                    intent.putExtra("orderId", task.orderId);
                    intent.putExtra("cname", task.cname);
                    intent.putExtra("DeliveryDateStr", task.DeliveryDateStr);
                    intent.putExtra("Createdby", task.Createdby);
                    intent.putExtra("Amount", task.Amount);
                    intent.putExtra("custid", task.custid);
                    intent.putExtra("ctype", "3");
                    intent.putExtra("photo", task.photo);
                    intent.putExtra("paymentphoto", task.paymentphoto);
                    intent.putExtra("address", task.address);
                    intent.putExtra("Comment", task.Comment);
                    intent.putExtra("Createdby", task.Createdby);
                    intent.putExtra("createdon", task.createdon);
                    intent.putExtra("OrderStatus", task.OrderStatus);
                    intent.putExtra("level1comment", task.level1comment);
                    intent.putExtra("level2comment", task.level2comment);
                    intent.putExtra("level3comment", task.level3comment);
                    startActivity(intent);
                }
            }
        });


        btnsearch = (ImageButton)findViewById(R.id.btnsearch);
        // Re-runs the query for the current tab using whatever dates the two fields now hold.
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListdata();
            }
        });



        final TextView date = (TextView)findViewById(R.id.txttodate);
        // Opens a picker whose result replaces the to-date text.
        txttodate.setOnClickListener(new  View.OnClickListener(){
            public  void  onClick(View view){
                DatePickerDialog datepickerdialog = new  DatePickerDialog(Listoforderauthlevel.this, new  DatePickerDialog.OnDateSetListener() {
                    @Override
                    public  void  onDateSet(DatePicker view,  int  year,  int  monthOfYear,  int  dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1 in this dash-separated
                        // text. The dd/MM/yyyy form set below replaces it at once, and that form
                        // is what showListdata sends.
                        date.setText(dayOfMonth + "-" + (monthOfYear +  1) + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday =  dayOfMonth;
                        SimpleDateFormat dformat = new SimpleDateFormat("dd/MM/yyyy");
                        // Date's year argument counts from 1900, so year Y is passed as Y - 1900.
                        // Month index 2 and day 5 format as 05/03 followed by the year.
                        long   milly = new Date (year  - 1900, monthOfYear, dayOfMonth).getTime();
                        String d =  dformat.format(milly);
                        txttodate.setText(d);
                    }
                }, mYear, mMonth, mDay);

                datepickerdialog.show();
            }
        });

        final TextView date2 = (TextView)findViewById(R.id.txtfromdate);
        // Same as the to-date picker, but the result goes into txtfromdate.
        txtfromdate.setOnClickListener(new  View.OnClickListener(){
            public  void  onClick(View view){
                DatePickerDialog datepickerdialog = new  DatePickerDialog(Listoforderauthlevel.this, new  DatePickerDialog.OnDateSetListener() {
                    @Override
                    public  void  onDateSet(DatePicker view,  int  year,  int  monthOfYear,  int  dayOfMonth) {
                        date2.setText(dayOfMonth + "-" + (monthOfYear +  1) + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday =  dayOfMonth;
                        SimpleDateFormat dformat = new SimpleDateFormat("dd/MM/yyyy");
                        // Year minus 1900 for the same reason as in the to-date picker.
                        long   milly = new Date (year  - 1900, monthOfYear, dayOfMonth).getTime();
                        String d =  dformat.format(milly);
                        txtfromdate.setText(d);
                    }
                }, mYear, mMonth, mDay);

                datepickerdialog.show();
            }
        });

/*****current month first date   and last date*********/

        Date date1 = new Date();
        // Steps forward one month, snaps to day 1, then steps back one day, which lands on the
        // last day of the current month. From the 14th of a 31-day month this goes to the 14th of
        // the next month, then the 1st, then the 31st. Calendar.add carries into the next year, so
        // December goes to January 1 and back to December 31.
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date1);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DATE, -1);

        //From Date
        Date lastDayOfMonth = calendar.getTime();
        final SimpleDateFormat sdf2 =new SimpleDateFormat("dd/MM/yyyy");

        String formattedLastDate = sdf2.format(lastDayOfMonth);
        txtfromdate.setText(formattedLastDate);

        //To Date
        Date datet = new Date();
        Calendar calendar2 = Calendar.getInstance();

        calendar2.setTime(datet);
        // For the Gregorian calendar the actual minimum DAY_OF_MONTH is 1, so this gives the first
        // day of the current month at the current time of day.
        calendar2.set(Calendar.DATE, calendar2.getActualMinimum(Calendar.DAY_OF_MONTH));

        Date tolastDate = calendar2.getTime();
        SimpleDateFormat todateformat =new SimpleDateFormat("dd/MM/yyyy");

        String formattedtoDate = todateformat.format(tolastDate);
        txttodate.setText(formattedtoDate);
   /*****current month first date   and last date*********/

        showListdata();

    }


    /**
     * Reads arrayTask and ctype live. Each row's status label comes from the selected tab, not
     * from the Task's own OrderStatus.
     */
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayTask.size();
        }

        @Override
        public Object getItem(int position) {
            return  arrayTask.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position,  View convertView, ViewGroup parent) {
            // Status colours: red for rejected, green for completed, orange for pending.
            int c1 = Color.parseColor("#e42929");
            int c2 = Color.parseColor("#2eba00");
            int c3 = Color.parseColor("#ef6715");
            Task task  =  arrayTask.get(position);
            View vi = convertView;
            vi = getLayoutInflater().inflate(R.layout.listview_single_item_uiauthlevel, null);
            // Any exception while filling the row is swallowed, and the partly filled view is
            // still returned, so one failing row does not stop the list from drawing.
            try {
                TextView single_textviewname = (TextView) vi.findViewById(R.id.single_textviewname);
                single_textviewname.setText(task.Amount);
                TextView single_textviewstaus = (TextView) vi.findViewById(R.id.single_textviewstaus);
                // Text and colour follow ctype: 3 gives green COMPLETED, 2 gives red REJECTED, 1
                // gives orange PENDING. Any other ctype leaves the layout's default text.
                if (ctype.equals("3")) {
                    single_textviewstaus.setTextColor(c2);
                    single_textviewstaus.setText("COMPLETED");
                }
                if (ctype.equals("2")) {
                    single_textviewstaus.setTextColor(c1);
                    single_textviewstaus.setText("REJECTED");
                }
                if (ctype.equals("1")) {
                    single_textviewstaus.setTextColor(c3);
                    single_textviewstaus.setText("PENDING");
                }

                TextView single_textviewfromdate = (TextView) vi.findViewById(R.id.single_textviewfromdate);
                single_textviewfromdate.setText(task.OrderDateStr);

                TextView single_textvieworderid = (TextView) vi.findViewById(R.id.single_textvieworderid);
                single_textvieworderid.setText(task.orderId);


                TextView single_textviewtodate = (TextView) vi.findViewById(R.id.single_textviewtodate);
                single_textviewtodate.setText(task.DeliveryDateStr);

                TextView single_textviewCreatedby = (TextView) vi.findViewById(R.id.single_textviewCreatedby);
                single_textviewCreatedby.setText(task.Createdby);

                // This slot displays cname, the customer name field from the reply.
                TextView single_textviewupdatedby = (TextView) vi.findViewById(R.id.single_textviewupdatedby);
                single_textviewupdatedby.setText(task.cname);

            }


            catch (Exception ex)
            {
            }
            return vi;
        }
    }
    /**
     * Plain holder for one JSON row, filled in onPostExecute. Every field keeps the raw string
     * from the reply, Amount included, so no numeric parsing happens here. Createdby and createdby
     * are both read from the createdby key, and the row view and the details intent use Createdby.
     */
    private class Task {
        public String Amount;
        public String Comment;
        public String Createdby;
        public String DeliveryDateStr;
        public String OrderDateStr;
        public String OrderStatus;
        public String address;
        public String cname;
        public String createdby;
        public String createdon;
        public String custid;
        public String level1comment;
        public String level2comment;
        public String level3comment;
        public String orderId;
        public String paymentphoto;
        public String photo;
    }
    /**
     * Reads both fields at call time and starts the loader for the current ctype; a ctype outside
     * 1 to 3 starts nothing. The to-date goes first, so in each loader params[0] is the to-date
     * and params[1] the from-date. A new AsyncTask is built every time because an AsyncTask
     * instance can execute only once.
     */
    private void showListdata() {
        todate = txttodate.getText().toString();
        fromdate = txtfromdate.getText().toString();
        if(ctype.equals("1")) {
            new Longmytask1().execute(todate, fromdate);
        }
        if(ctype.equals("2")) {
            new Longmytask2().execute(todate, fromdate);
        }
        if(ctype.equals("3")) {
            new Longmytask3().execute(todate, fromdate);
        }
    }

    /**
     * All three loaders share one shape: show a modal progress dialog, call one SOAP list method
     * off the UI thread, then rebuild arrayTask on the UI thread. This one requests the pending
     * list.
     */
    private class Longmytask1 extends AsyncTask<String, Void, String> {
        /**
         * One dialog per load, created with the task and bound to this activity.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Listoforderauthlevel.this);

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread. The arguments are company, user, group, then the two
            // date strings in the order showListdata passed them.
            String s1 = new CallSoap().GetAutherisationPendingOrderList(ApplicationRuntimeStorage. COMPANYID, ApplicationRuntimeStorage. USERID,ApplicationRuntimeStorage. groupid, params[0],params[1]);
            return s1;
        }
        @Override
        protected void onPostExecute(String s) {
            // Dismissed before parsing, so the dialog closes even when parsing throws.
            asyncDialog.dismiss();
            try{
                // Clearing and notifying before parsing empties the list at once. If the reply is
                // null, s.toString throws, the catch logs it, and the screen stays empty instead
                // of showing the previous tab's rows.
                arrayTask.clear();
                listViewAdapter.notifyDataSetChanged();
                JSONArray array=new JSONArray(s.toString());
                // getString throws on any missing key, which ends the loop. Rows added before that
                // stay, so a reply whose third row lacks a key shows two rows.
                for(int i=0;i<array.length();i++){
                    Task task = new Task();
                    JSONObject row= array.getJSONObject(i);
                    task.OrderDateStr = row.getString("OrderDateStr");
                    task.DeliveryDateStr = row.getString("DeliveryDateStr");
                    task.Createdby = row.getString("createdby");
                    task.cname = row.getString("cname");
                    task.Amount = row.getString("Amount");
                    task.orderId= row.getString("orderId");
                    task.custid= row.getString("custid");
                    task.address= row.getString("address");
                    task.photo= row.getString("photo");
                    task.paymentphoto= row.getString("paymentphoto");
                    // The reply uses the lowercase key comment, while the Task field is Comment.
                    task.Comment = row.getString("comment");
                    task.createdon = row.getString("createdon");
                    task.createdby = row.getString("createdby");
                    task.OrderStatus= row.getString("OrderStatus");
                    task.level1comment = row.getString("level1comment");
                    task.level2comment = row.getString("level2comment");
                    task.level3comment = row.getString("level3comment");
                    arrayTask.add(task);
                }

            }
            catch(Exception ef)
            {
                ef.printStackTrace();
            }
            // Attaching a new adapter, rather than only notifying, makes the ListView redraw every
            // row from the refilled arrayTask with the current ctype.
            listViewAdapter = new ListViewAdapter();
            listtask.setAdapter(listViewAdapter);

            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
    /**
     * Same flow as the pending loader, but requests the rejected list. It also notifies the old
     * adapter before replacing it.
     */
    private class Longmytask2 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Listoforderauthlevel.this);
        @Override
        protected String doInBackground(String... params) {
            // Same argument order as the pending call: company, user, group, to-date, from-date.
            String s1 = new CallSoap().GetAutherisationRejectedOrderList(ApplicationRuntimeStorage. COMPANYID, ApplicationRuntimeStorage. USERID,ApplicationRuntimeStorage. groupid, params[0],params[1]);
            return s1;
        }
        @Override
        protected void onPostExecute(String s) {
            asyncDialog.dismiss();
            try{
                // Emptied first, so a failed or null reply leaves no stale rows from another tab.
                arrayTask.clear();
                listViewAdapter.notifyDataSetChanged();
                JSONArray array=new JSONArray(s.toString());
                for(int i=0;i<array.length();i++){
                    Task task = new Task();
                    JSONObject row= array.getJSONObject(i);
                    task.OrderDateStr = row.getString("OrderDateStr");
                    task.DeliveryDateStr = row.getString("DeliveryDateStr");
                    task.Createdby = row.getString("createdby");
                    task.cname = row.getString("cname");
                    task.Amount = row.getString("Amount");
                    task.orderId= row.getString("orderId");
                    task.custid= row.getString("custid");
                    task.address= row.getString("address");
                    task.photo= row.getString("photo");
                    task.paymentphoto= row.getString("paymentphoto");
                    task.Comment = row.getString("comment");
                    task.createdon = row.getString("createdon");
                    task.createdby = row.getString("createdby");
                    task.OrderStatus= row.getString("OrderStatus");
                    task.level1comment = row.getString("level1comment");
                    task.level2comment = row.getString("level2comment");
                    task.level3comment = row.getString("level3comment");
                    arrayTask.add(task);
                }

            }
            catch(Exception ef)
            {
                ef.printStackTrace();
            }
            listViewAdapter.notifyDataSetChanged();
            listViewAdapter = new ListViewAdapter();
            listtask.setAdapter(listViewAdapter);

            super.onPostExecute(s);
        }
        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
    /**
     * Same flow again, this time requesting the completed list.
     */
    private class Longmytask3 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Listoforderauthlevel.this);
        @Override
        protected String doInBackground(String... params) {
            // Same argument order as the other two list calls.
            String s1 = new CallSoap().GetAutherisationCompletedOrderList(ApplicationRuntimeStorage. COMPANYID, ApplicationRuntimeStorage. USERID,ApplicationRuntimeStorage. groupid, params[0],params[1]);
            return s1;
        }
        @Override
        protected void onPostExecute(String s) {
            asyncDialog.dismiss();
            try{
                // Emptied first, so a failed or null reply leaves no stale rows from another tab.
                arrayTask.clear();
                listViewAdapter.notifyDataSetChanged();
                JSONArray array=new JSONArray(s.toString());
                for(int i=0;i<array.length();i++){
                    Task task = new Task();
                    JSONObject row= array.getJSONObject(i);
                    task.OrderDateStr = row.getString("OrderDateStr");
                    task.DeliveryDateStr = row.getString("DeliveryDateStr");
                    task.Createdby = row.getString("createdby");
                    task.cname = row.getString("cname");
                    task.Amount = row.getString("Amount");
                    task.orderId= row.getString("orderId");
                    task.custid= row.getString("custid");
                    task.address= row.getString("address");
                    task.photo= row.getString("photo");
                    task.paymentphoto= row.getString("paymentphoto");
                    task.Comment = row.getString("comment");
                    task.createdon = row.getString("createdon");
                    task.createdby = row.getString("createdby");
                    task.OrderStatus= row.getString("OrderStatus");

                    task.level1comment = row.getString("level1comment");
                    task.level2comment = row.getString("level2comment");
                    task.level3comment = row.getString("level3comment");
                    arrayTask.add(task);
                }

            }
            catch(Exception ef)
            {
                ef.printStackTrace();
            }
            listViewAdapter.notifyDataSetChanged();
            listViewAdapter = new ListViewAdapter();
            listtask.setAdapter(listViewAdapter);

            super.onPostExecute(s);
        }
        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Runs after onCreate and each time the user returns to this screen. It requests an
     * interstitial only if this instance has not requested one yet, then checks the session.
     */
    @Override
    protected void onResume() {
        // for showing pop up ad on startup
        if (ApplicationRuntimeStorage. ORG_ADS != 0 && !interstitialRequested){
            interstitialRequested = true;
            // onResume also runs right after onCreate, which has already requested an
            // interstitial, so returning from the ad itself does not request another one.
            MobileAds.initialize(this,ApplicationRuntimeStorage. Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage. Key1);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {

                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                public void onAdFailedToLoad(int errorCode) {
                }

                public void onAdOpened() {
                }

                public void onAdLeftApplication() {
                }

                public void onAdClosed() {
                }
            });
        }

        // The check runs on every resume, and a USERID of "0" starts Login. finish is not called
        // here, so this activity stays on the back stack underneath.
        if (ApplicationRuntimeStorage. USERID .equals("0")) {
            Intent intent = new Intent(Listoforderauthlevel.this, Login.class);
            startActivity(intent);

        }

        super.onResume();
    }
}
