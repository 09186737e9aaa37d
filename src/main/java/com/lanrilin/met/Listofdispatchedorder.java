/*
 * Lists dispatched orders between two dates, held as dd/MM/yyyy text in two TextViews, and opens a
 * detail screen for a tapped order. onCreate fills the fields with the first and last day of the
 * current month and starts Longmytask1. The search button starts it again with whatever the fields
 * show, and tapping either field opens a date picker that rewrites it. The task calls
 * CallSoap.GetDispatchedOrder in the background, parses its JSON array into Task rows in arrayTask
 * and installs a fresh ListViewAdapter over them. A tap sends the row's fields to
 * Listoforderauthleveldetails as intent extras; onResume may send the user to Login, and onDestroy
 * cancels the latest task.
 */
package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class Listofdispatchedorder extends AppCompatActivity {
    ListView listtask;
    TextView txttodate, txtfromdate;
    ImageButton btnsearch;
    AdView mAdView;
    /**
     * Last date picked in either dialog. Both pickers write these three fields and use them only
     * to build the text they set.
     */
    public int pyear;
    public int pmonth;
    public int pday;
    String fromdate;
    String todate;
    RadioGroup idgrpctype;
    Calendar c = Calendar.getInstance();
    /**
     * Fixed when the activity object is constructed, so every date dialog opens on that day
     * whatever text the field already holds.
     */
    public final int mYear = c.get(Calendar.YEAR); // current year
    public final int mMonth = c.get(Calendar.MONTH); // current month
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    /**
     * Rows from the latest load; the adapter shows them and item clicks index into them.
     */
    private ArrayList<Task> arrayTask = new ArrayList<Task>();
    ListViewAdapter listViewAdapter;
    String ctype="1";
    /**
     * Set in onCreate whenever ORG_ADS is non-zero. onResume's request therefore runs only if
     * ORG_ADS was 0 at creation and became non-zero by a later resume.
     */
    boolean interstitialRequested;
    /**
     * The most recent load started by showListdata, kept so onDestroy can cancel it; tasks started
     * before it are no longer referenced.
     */
    Longmytask1 listTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listofdispatchedorder);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();
        view = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
        TextView textView = (TextView) view.findViewById(R.id.titletxt);
        textView.setText("List of Order Dispatched");
        TextView uname=(TextView)view.findViewById(R.id.lbl_username);
        uname.setText(ApplicationRuntimeStorage.USERID);
        actionBar.setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // For any non-zero ORG_ADS an interstitial is requested once at creation and shown as soon
        // as it finishes loading.
        if (ApplicationRuntimeStorage.ORG_ADS != 0) {
            interstitialRequested = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);

            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        }
        mAdView=(AdView)findViewById(R.id.adView_grid);
        // The banner loads only when ORG_ADS is exactly 1, so a value such as 2 gets the
        // interstitial but hides the banner.
        if(ApplicationRuntimeStorage.ORG_ADS==1)
        {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }catch (Exception ex){ex.printStackTrace();}
        }
        else
        {
            mAdView.setVisibility(View.GONE);
        }
        txttodate = (TextView) findViewById(R.id.txttodate);
        txtfromdate = (TextView) findViewById(R.id.txtfromdate);
        Calendar calendar = Calendar.getInstance();
        // Both fields start as today's date, but the month bounds computed at the end of onCreate
        // overwrite them before the first load.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(calendar.getTime());
        txtfromdate.setText(formattedDate);
        txttodate.setText(formattedDate);
        listtask = (ListView) findViewById(R.id.listtask);
        listViewAdapter = new ListViewAdapter();
        listtask.setAdapter(listViewAdapter);
        listtask.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes arrayTask directly because this screen applies no filter.
                Task t = arrayTask.get(position);
                Intent intent = new Intent(Listofdispatchedorder.this, Listoforderauthleveldetails.class);
                intent.putExtra("OrderDateStr", t.OrderDateStr);
                intent.putExtra("orderId",t.orderId);
                intent.putExtra("cname",t.cname);
                intent.putExtra("DeliveryDateStr",t.DeliveryDateStr);
                intent.putExtra("Createdby",t.Createdby);
                intent.putExtra("Amount",t.Amount);
                // ctype is always sent as the literal "1", not taken from the row or the ctype
                // field.
                intent.putExtra("ctype", "1");
                intent.putExtra("custid", t.custid);
                intent.putExtra("photo", t.photo);
                intent.putExtra("paymentphoto",t.paymentphoto);
                intent.putExtra("address",t.address);
                intent.putExtra("Comment",t.Comment);
                intent.putExtra("Createdby",t.Createdby);
                intent.putExtra("createdon", t.createdon);
                intent.putExtra("OrderStatus", t.OrderStatus);
                intent.putExtra("level1comment", t.level1comment);
                intent.putExtra("level2comment", t.level2comment);
                intent.putExtra("level3comment", t.level3comment);
                startActivity(intent);
            }
        });
        btnsearch=(ImageButton)findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads with whatever text the two date fields hold when the button is clicked.
                showListdata();
            }
        });
        final TextView date = (TextView) findViewById(R.id.txttodate);
        txttodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on mYear, mMonth and mDay, not on the date already shown in the
                // field.
                new DatePickerDialog(Listofdispatchedorder.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // This d-M-yyyy text is immediately replaced below by the dd/MM/yyyy form,
                        // so only the latter is ever seen.
                        date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        pyear = year;
                        pmonth= monthOfYear;
                        pday=dayOfMonth;
                        // The deprecated Date constructor takes years since 1900 and a 0-based
                        // month, which matches monthOfYear. For example, picking day 5 of month
                        // index 2 gives Date(year - 1900, 2, 5), formatted as "05/03/" followed by
                        // the four-digit year.
                        Date d1 = new Date(pyear - 1900, pmonth, pday);
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                        String d=df.format(d1.getTime());
                        txttodate.setText(d);
                    }
                }, mYear, mMonth, mDay).show();
            }
        });
        final TextView date2 = (TextView) findViewById(R.id.txtfromdate);
        txtfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Listofdispatchedorder.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Same steps as the txttodate picker, but the result goes to txtfromdate.
                        date2.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        pyear = year;
                        pmonth= monthOfYear;
                        pday=dayOfMonth;
                        Date d1 = new Date(pyear - 1900, pmonth, pday);
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                        String d=df.format(d1.getTime());
                        txtfromdate.setText(d);

                    }
                }, mYear, mMonth, mDay).show();
            }
        });
        // Computes the last day of the current month: add one month, set the day to 1, then step
        // back one day. If today is the 31st and the next month is shorter, adding a month clamps
        // the day, but setting day 1 afterwards cancels that. Starting from the 31st of a 31-day
        // month gives the 1st of the next month, and stepping back lands on the 31st again.
        Date datetodate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(datetodate);
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.DATE, -1);
        Date lastDayOfMonth = cal.getTime();
        SimpleDateFormat y=new SimpleDateFormat("dd/MM/yyyy");
        String d=y.format(lastDayOfMonth.getTime());
        // The last day of the month goes into txtfromdate.
        txtfromdate.setText(d);
        Date datefromdate= new Date();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(datefromdate);
        // getActualMinimum returns 1, so this is the first day of the current month, written to
        // txttodate. After onCreate, txttodate therefore holds the first day and txtfromdate the
        // last day.
        cal2.set(Calendar.DAY_OF_MONTH, cal2.getActualMinimum(Calendar.DAY_OF_MONTH));
        Date firstDayOfMonth = cal2.getTime();
        y=new SimpleDateFormat("dd/MM/yyyy");
        d=y.format(firstDayOfMonth.getTime());
        String d1=d;
        txttodate.setText(d1);
        // The first load uses those month bounds.
        showListdata();
    }
    private void showListdata()
    {
        // txttodate's text is passed first and txtfromdate's second, becoming params[0] and
        // params[1] in Longmytask1. With the onCreate defaults, that sends the first day and then
        // the last day of the month.
        todate=txttodate.getText().toString();
        fromdate=txtfromdate.getText().toString();
        listTask = new Longmytask1();
        listTask.execute(todate,fromdate);
    }
    @Override
    protected void onResume() {
        if (ApplicationRuntimeStorage.ORG_ADS != 0 && !interstitialRequested) {
            interstitialRequested = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);

            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        }
        // A USERID of "0" opens Login. Unlike the search button, resuming never reloads the list.
        if(ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent in = new Intent(Listofdispatchedorder.this, Login.class);
            startActivity(in);
        }
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // cancel(true) may interrupt the background call, and a cancelled AsyncTask skips
        // onPostExecute. The dialog is therefore dismissed here, so it does not outlive the
        // activity.
        if (listTask != null) {
            listTask.cancel(true);
            listTask.asyncDialog.dismiss();
        }
        super.onDestroy();
    }
    /**
     * Reads arrayTask from the enclosing activity; onPostExecute sets a new instance on the list
     * after every load.
     */
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayTask.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayTask.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Every row shows the fixed status text "Dispatched" in this green, whatever
            // OrderStatus holds.
            int color= Color.parseColor("#2eba00");
            Task t = arrayTask.get(position);
            View v=getLayoutInflater().inflate(R.layout.listview_single_item_uiauthlevel, null);
            try {
                TextView txtname = (TextView) v.findViewById(R.id.single_textviewname);
                // Amount goes into the view with id single_textviewname, and cname into
                // single_textviewupdatedby.
                txtname.setText(t.Amount);
                TextView txtmobile = (TextView) v.findViewById(R.id.single_textviewstaus);
                txtmobile.setText("Dispatched");
                txtmobile.setTextColor(color);
                TextView txtmobile1 = (TextView) v.findViewById(R.id.single_textviewfromdate);
                txtmobile1.setText(t.OrderDateStr);
                TextView txtorderid = (TextView) v.findViewById(R.id.single_textvieworderid);
                txtorderid.setText(t.orderId);
                TextView txtmobile2 = (TextView) v.findViewById(R.id.single_textviewtodate);
                txtmobile2.setText(t.DeliveryDateStr);
                TextView txtmobile3 = (TextView) v.findViewById(R.id.single_textviewCreatedby);
                txtmobile3.setText(t.Createdby);
                TextView txtmobile4 = (TextView) v.findViewById(R.id.single_textviewupdatedby);
                txtmobile4.setText(t.cname);
            }catch (Exception ex){}
            return v;

        }
    }
    private class Longmytask1 extends AsyncTask<String, Void, String> {
        /**
         * Built with the task. onPreExecute shows it and onPostExecute dismisses it; onDestroy
         * also dismisses it when the task is cancelled.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Listofdispatchedorder.this);
        @Override
        protected String doInBackground(String... params) {
            CallSoap cp = new CallSoap();
            // Runs off the UI thread; the two date strings from showListdata are passed on
            // unchanged. The raw response string goes to onPostExecute.
            return cp.GetDispatchedOrder(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[0],params[1],ApplicationRuntimeStorage.groupid);
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing, so it closes whether or not the result parses.
            asyncDialog.dismiss();
            try{
                // The old rows are cleared first, and rows are then added one at a time. A failure
                // partway, such as a missing key, keeps the rows parsed before it, and a null or
                // non-JSON result leaves the list empty.
                arrayTask.clear();
                listViewAdapter.notifyDataSetChanged();
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Task t = new Task();
                    JSONObject jo = jsonArray.getJSONObject(i);
                    t.OrderDateStr = jo.getString("OrderDateStr");
                    t.DeliveryDateStr = jo.getString("DeliveryDateStr");
                    t.Createdby = jo.getString("createdby");
                    t.cname = jo.getString("cname");
                    t.Amount = jo.getString("Amount");
                    t.orderId = jo.getString("orderId");
                    t.custid = jo.getString("custid");
                    t.address = jo.getString("address");
                    t.photo = jo.getString("photo");
                    t.paymentphoto = jo.getString("paymentphoto");
                    t.Comment = jo.getString("comment");
                    t.createdon=jo.getString("createdon");
                    // The "createdby" key fills both Createdby and createdby.
                    t.createdby=jo.getString("createdby");
                    t.OrderStatus=jo.getString("OrderStatus");
                    t.level1comment=jo.getString("level1comment");
                    t.level2comment=jo.getString("level2comment");
                    t.level3comment=jo.getString("level3comment");
                    arrayTask.add(t);
                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // A new adapter is set after every load, success or failure, so the list redraws from
            // arrayTask's current contents.
            listViewAdapter = new ListViewAdapter();
            listtask.setAdapter(listViewAdapter);
            super.onPostExecute(result);
        }
        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

    }

    /**
     * Holder for one dispatched order row. Each field except createdby is passed to the detail
     * screen on click, and Comment comes from the "comment" key.
     */
    private class Task
    {
        public String OrderDateStr;
        public String createdon;
        public String DeliveryDateStr;
        public String Createdby;
        public String cname;
        public String Amount;
        public String orderId;
        public String custid;
        public String photo;
        public String address;
        public String paymentphoto;
        public String Comment;
        public String OrderStatus;
        public String level1comment;
        public String level2comment;
        public String level3comment;
        public String createdby;
    }
}
