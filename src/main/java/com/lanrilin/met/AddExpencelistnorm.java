/*
 * Lists the locally stored expense rows for the date in the first date field, lets the user open a
 * row for editing or delete it, and sends unsent rows to a SOAP service. onCreate wires the views
 * and listeners and then calls Upload(false). Upload reads the rows for the date and the current
 * user, starts one Longoperationload task for each row whose expid is "0" (or for every row when
 * forced), and then reloads the list through callwebservice. Each task writes the server reply
 * back as the row's expid and reloads again. The uploadingIds set, shared by Upload and the tasks,
 * keeps a row from being sent by two tasks at once. onResume either opens Login or reloads the
 * list.
 */
package com.lanrilin.met;

import Decoder.BASE64Decoder;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AddExpencelistnorm extends AppCompatActivity {

    FloatingActionButton fab;
    ImageButton btnsearch;
    TextView txttotal, etxdate1,etxdate2;
    /**
     * Holds the date text last read from the first date field, just before a reload.
     */
    String strdate1, strdate2;

    DatabaseHelperexpnorm mydb;
    AdView mAdView;
    /**
     * Set on the first onResume that requests an interstitial, so later resumes of the same
     * instance don't request another.
     */
    boolean interstitialRequested = false;
    ListViewAdapter adapter;
    private ListView listView;
    /**
     * Backing list for the adapter. callwebservice clears and refills it, and the item click and
     * delete handlers index into it by list position, so it must match what the ListView shows.
     */
    private ArrayList<Expence> listViewArray = new ArrayList<>();

    /**
     * The date fields below are read from this Calendar once, when the activity instance is
     * created, and they seed both date pickers.
     */
    Calendar c = Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    /**
     * Written by either date picker's callback; both pickers share them, so the last pick wins.
     */
    public int pyear, pmonth, pday;

    /**
     * Created by Upload the first time the user or company ids need to be restored, then reused.
     */
    UserDataSource datasource = null;
    /**
     * Local _ID values of rows with an upload task in flight. Upload adds an id before starting a
     * task and Longoperationload removes it in onPostExecute, so a row already being sent is
     * skipped.
     */
    private final Set<String> uploadingIds = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expencelistnorm);

        mydb = new DatabaseHelperexpnorm(this);

        mAdView = (AdView) findViewById(R.id.adView_grid);
        // The banner loads only when ORG_ADS is exactly 1; any other value hides it.
        if (ApplicationRuntimeStorage.ORG_ADS==1){
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            mAdView.setVisibility(View.GONE);
        }

        // The action bar first gets the plain custom layout, and is then given a separately
        // inflated copy of it whose title and user label have been filled in.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();

        View viewActionBar = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView textviewTitle = (TextView) viewActionBar.findViewById(R.id.titletxt);
        textviewTitle.setText("Expences");

        TextView txtUserName = (TextView) viewActionBar.findViewById(R.id.lbl_username);
        txtUserName.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(viewActionBar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
        Configuration config = getBaseContext().getResources().getConfiguration();

        // An empty LANG preference keeps the device locale. A saved language is applied only when
        // it differs from the current one, by changing the process default locale and the base
        // context's configuration.
        String lang = SP.getString("LANG", "");
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang)) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        try {

            fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add screen is started and, without waiting for it, rows for the shown
                    // date that still have no server id are sent.
                    Intent intent = new Intent(AddExpencelistnorm.this, AddExpencesnorm.class);
                    startActivity(intent);
                    Upload(false);
                }
            });

            FloatingActionButton fabUpload = (FloatingActionButton) findViewById(R.id.btnupload);
            fabUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forces every row for the shown date to be sent again, including rows that
                    // already have a server id.
                    Upload(true);
                }
            });
        }
        catch (Exception ex){
        // Only failures while wiring the two buttons land here; the message is shown and the rest
        // of setup continues.
        Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }

        //////////////total/////
        txttotal = (TextView) findViewById(R.id.txttotal);
        etxdate1 = (TextView) findViewById(R.id.txtdate);
        ///////// current date//////////////////////

        Calendar c = Calendar.getInstance();
        // The first date field starts at today in dd/MM/yyyy, the same format the pickers write,
        // and this text is the key used to query the local table.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());
        etxdate1.setText(formattedDate);
        ////////////from date/////////////
        etxdate1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The picker opens on the date captured when the activity was created, not on the
                // date currently in the field.
                DatePickerDialog dialog = new DatePickerDialog(AddExpencelistnorm.this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        etxdate1.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                        // Date's deprecated constructor takes the year minus 1900 and a zero-based
                        // month, so the picker's values go in unchanged. The d-m-y text set just
                        // above is replaced at once by the dd/MM/yyyy form.
                        String formattedDate = df.format(new Date(year-1900, monthOfYear,dayOfMonth).getTime());
                        etxdate1.setText(formattedDate);
                    }
                }, mYear, mMonth, mDay );
                dialog.show();
            }
        });
        // The second date field is filled only by its own picker; the search and reload paths read
        // the first field alone.
        etxdate2 = (TextView) findViewById(R.id.txtdate2);
        etxdate2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                DatePickerDialog dialog = new DatePickerDialog(AddExpencelistnorm.this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        etxdate2.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                        String formattedDate = df.format(new Date(year-1900, monthOfYear,dayOfMonth).getTime());
                        etxdate2.setText(formattedDate);
                    }
                }, mYear, mMonth, mDay );
                dialog.show();
            }
        });


        btnsearch = (ImageButton)findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search reloads the list from the local table for the date now in the first
                // field.
                strdate1=etxdate1.getText().toString();
                callwebservice(strdate1);
            }
        });



        listView = (ListView) findViewById(R.id.listview);
        // The adapter reads listViewArray directly, so every change to that list must be followed
        // by notifyDataSetChanged.
        adapter = new ListViewAdapter(getBaseContext());

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position maps straight into listViewArray because the adapter uses list
                // positions as ids and adds no headers.
                Expence expence = listViewArray.get(position);

                Intent intent = new Intent(AddExpencelistnorm.this,AddExpencelistnormupdate.class);
                intent.putExtra("eid", expence.eid);
                intent.putExtra("category", expence.category);
                intent.putExtra("refby", expence.refby);
                intent.putExtra("details", expence.details);
                intent.putExtra("amount", expence.amount);
                intent.putExtra("photo", expence.photo);
                intent.putExtra("GPS_Longitude", expence.GPS_Longitude);
                intent.putExtra("GPS_Latitude", expence.GPS_Latitude);
                intent.putExtra("GPS_CityName", expence.GPS_CityName);
                intent.putExtra("companyid", expence.companyid);
                intent.putExtra("userid", expence.userid);
                intent.putExtra("currdate", expence.currdate);

                // expid is normalized before it is passed on: " 15" becomes "15", while null or
                // non-numeric text becomes "0". The normalized value is also written back into the
                // list element.
                long id11 = 0;
                try {
                    id11 = Integer.parseInt(expence.expid.trim());
                    expence.expid  = "" +  id11;
                }
                catch (Exception ex){
                    expence.expid = "0";
                    ex.printStackTrace();
                }

                intent.putExtra("expid", expence.expid);
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddExpencelistnorm.this);
                    builder.setMessage("Do you want to Delete?");
                    builder.setCancelable(false);

                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                                public void onClick(DialogInterface dialog,int id) {

                                    // The row leaves the list at once. If the delete fails, it
                                    // comes back when the list is reloaded from the local table at
                                    // the end.
                                    final Expence expence = listViewArray.get(position);
                                    listViewArray.remove(position);
                                    adapter.notifyDataSetChanged();

                                    int id2 = 0;
                                    if (expence.eid != null && expence.eid.trim().length() > 0){
                                        try {
                                            id2 = Integer.parseInt(expence.eid.trim());
                                        } catch (Exception e) {
                                        }
                                    }

                                    // num stays 0 for a missing or non-numeric expid, which marks
                                    // a row that exists only locally.
                                    long num=0;
                                    if (expence.expid != null && expence.expid.trim().length() > 0) {
                                        try {
                                            num = Long.parseLong(expence.expid.trim());
                                        } catch (Exception e) {
                                        }
                                    }

                                    final long fnum = num;
                                    new AsyncTask<Void, Void, String>() {
                                        @Override
                                        protected String doInBackground(Void... voids) {
                                            String result = "0";
                                            // Only rows with a positive server id go to the
                                            // server. For the rest the result stays "0", which the
                                            // post step treats as success, so it deletes the local
                                            // row. For example, expid "0" gives fnum 0, no SOAP
                                            // call and a result of "0".
                                            if (fnum > 0) {
                                                try {
                                                    result = new CallSoap().DeleteExpenses(expence.expid.trim(), expence.currdate, ApplicationRuntimeStorage.USERID, ApplicationRuntimeStorage.COMPANYID);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // A null result sends the post step to its failure
                                                    // message and leaves the local row in place.
                                                    result = null;
                                                }
                                            }
                                            return result;
                                        }

                                        @Override
                                        protected void onPostExecute(String result) {
                                            Integer ni = 0;
                                            // A reply counts only when it is non-empty and has no
                                            // "Exception" text. The local row is deleted only if
                                            // the upper-cased reply contains SUCCESS or is exactly
                                            // "0".
                                            if (result != null && result.trim().length() != 0 && !result.contains("Exception")) {
                                                String cc= result.toUpperCase();
                                                if(cc!=null && (cc.contains("SUCCESS") || cc.equalsIgnoreCase("0"))){
                                                    ni = mydb.deleteData(expence.eid);
                                                }
                                                // For a server row whose reply did not lead to a
                                                // local delete, the upper-cased reply itself is
                                                // shown to the user.
                                                if (fnum > 0) {
                                                    if (ni > 0) {
                                                        Toast.makeText(AddExpencelistnorm.this, "Data Deleted", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        Toast.makeText(AddExpencelistnorm.this, cc, Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    if (ni > 0) {
                                                        Toast.makeText(AddExpencelistnorm.this, "Data Deleted", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        Toast.makeText(AddExpencelistnorm.this, "Failed to Delete data.", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(AddExpencelistnorm.this, "Failed to Delete data.", Toast.LENGTH_LONG).show();
                                            }
                                            // Reloading from the local table shows the real state:
                                            // a deleted row stays gone and a row that failed to
                                            // delete reappears.
                                            callwebservice(expence.currdate);
                                        }
                                    }.execute();
                                }
                            });

                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });
        // Each time the activity is created, rows for the date in the first field that still lack
        // a server id are sent.
        Upload(false);
    }

    // Sends rows not yet stored on the server (or all rows when forced) for the selected date
    private void Upload(boolean bb){

        try
        {
            // Missing user or company ids (null, "0" or 0) are restored from the local user store
            // before the query, since both the query and the upload use them. Any failure here is
            // ignored and the old values stay.
            if (ApplicationRuntimeStorage.USERID == null || "0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID) || ApplicationRuntimeStorage.COMPANYID == 0)
            {
                if (datasource == null)
                {
                    datasource = new UserDataSource(this);
                }
                datasource.open();
                ApplicationRuntimeStorage.USERID = datasource.GetUserId();
                ApplicationRuntimeStorage.COMPANYID = datasource.GetComapnyid();
                datasource.close();
            }
        }
        catch (Exception e) {
        }



        /////////fetch data
        String strdate =((TextView) findViewById(R.id.txtdate)).getText().toString();

        // Rows are selected by the text of the first date field and the current user id. With no
        // rows, the method returns before any upload or reload.
        Cursor res = mydb.getAllDataexp(strdate,ApplicationRuntimeStorage.USERID);

        if(res.getCount()==0){
            res.close();
            return;
        }
        if(res.moveToFirst()){
            do {
                Expence expence = new Expence();

                expence.eid =res.getString(res.getColumnIndex("_ID"));
                expence.category =res.getString(res.getColumnIndex("category"));
                expence.refby =res.getString(res.getColumnIndex("refby"));
                expence.details =res.getString(res.getColumnIndex("details"));
                expence.amount =res.getString(res.getColumnIndex("amount"));
                String bbb ="";
                try {
                    // A failure reading the photo column leaves the photo as an empty string
                    // instead of stopping the loop.
                    bbb =res.getString(res.getColumnIndex("photo"));
                }
                catch (Exception xx){

                }
                expence.photo =  bbb;
                expence.GPS_Longitude =res.getString(res.getColumnIndex("GPS_Longitude"));
                expence.GPS_Latitude =res.getString(res.getColumnIndex("GPS_Latitude"));
                expence.GPS_CityName =res.getString(res.getColumnIndex("GPS_CityName"));
                expence.companyid =res.getString(res.getColumnIndex("companyid"));
                expence.userid =res.getString(res.getColumnIndex("userid"));
                expence.currdate =res.getString(res.getColumnIndex("currdate"));
                expence.expid =res.getString(res.getColumnIndex("expid"));
                long id = 0;

                // expid is normalized and id keeps its numeric value: "7" stays "7" with id 7,
                // while null or "abc" makes expid "0" and id stays 0.
                try {
                    id = Integer.parseInt(expence.expid.trim());
                    expence.expid = "" + id;
                }
                catch (Exception ee)
                {
                    expence.expid = "0";
                    ee.printStackTrace();
                }

                String abcd = "" + id;
                // A row with no owning user is always treated as unsent and given expid "0", even
                // if it already had a server id.
                if (expence.userid == null || "0".equalsIgnoreCase(expence.userid) || expence.userid.trim().length() == 0)
                {
                    abcd = "0";
                    expence.expid ="0";
                }



                // The list is filled here only briefly, because the reload at the end of the
                // method clears and refills it.
                listViewArray.add(expence);
                // A row is sent when its expid is "0" (never stored on the server, unparsable, or
                // with no owner) or when bb forces a full resend. Rows whose task is still running
                // are skipped. Each row gets its own AsyncTask and its own progress dialog.
                if (("0".equals(abcd) || bb) && uploadingIds.add(expence.eid)){
                    // The argument order is what Longoperationload expects: index 0 is expid, 1
                    // currdate, 4 photo, 5 the user id, 7 a constant "0", and 12 the local _ID
                    // used afterwards to write the server reply back.
                    new Longoperationload().execute(expence.expid,expence.currdate,expence.category, expence.details, expence.photo
                            ,ApplicationRuntimeStorage.USERID,expence.amount,"0",expence.GPS_Latitude,expence.GPS_Longitude,expence.GPS_CityName, expence.refby,expence.eid) ;
                }
            }while(res.moveToNext());
        }
        res.close();
        // The rows added above are shown again through the reload, which tells the adapter.
        callwebservice(strdate);

    }


    @Override
    protected void onResume() {

        // Unlike the banner, which needs ORG_ADS == 1, the interstitial loads on the first resume
        // only for any non-zero value and shows as soon as it loads.
        if(ApplicationRuntimeStorage.ORG_ADS!=0 && !interstitialRequested){
            interstitialRequested = true;
            // The ad SDK is initialized with one stored key, and the interstitial uses the other
            // stored key as its ad unit id.
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest1);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown from the load callback, so it appears as soon as loading
                    // ends; a failed load does nothing.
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

        // A user id of "0" opens Login. Otherwise the list is reloaded on every resume, which
        // picks up rows added or edited on the other expense screens.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent intent = new Intent(AddExpencelistnorm.this, Login.class);
            startActivity(intent);
        } else {
            strdate1=etxdate1.getText().toString();
            callwebservice(strdate1);
        }
        super.onResume();
    }

    /**
     * Shows a cancelable dialog with a title and message and no buttons.
     */
    public void showMessage(String title,String message){
        android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();

    }

    /**
     * Clears the list and refills it from the local table. Rows are picked by the text currently
     * in the first date field and the current user id.
     */
    private void callwebservice(String fromdate) {

        // The adapter is told about the clear at once, so with no matching rows the list shows
        // empty after the early return.
        listViewArray.clear();
        adapter.notifyDataSetChanged();

        String strdate =((TextView) findViewById(R.id.txtdate)).getText().toString();

        Cursor res = mydb.getAllDataexp(strdate,ApplicationRuntimeStorage.USERID);

        if(res.getCount()==0){
            res.close();
return;
        }
        if(res.moveToFirst()){

            do {
                Expence expence = new Expence();

                expence.eid =res.getString(res.getColumnIndex("_ID"));
                expence.category =res.getString(res.getColumnIndex("category"));
                expence.refby =res.getString(res.getColumnIndex("refby"));
                expence.details =res.getString(res.getColumnIndex("details"));
                expence.amount =res.getString(res.getColumnIndex("amount"));
                expence.photo =res.getString(res.getColumnIndex("photo"));
                expence.GPS_Longitude =res.getString(res.getColumnIndex("GPS_Longitude"));
                expence.GPS_Latitude =res.getString(res.getColumnIndex("GPS_Latitude"));
                expence.GPS_CityName =res.getString(res.getColumnIndex("GPS_CityName"));
                expence.companyid =res.getString(res.getColumnIndex("companyid"));
                expence.userid =res.getString(res.getColumnIndex("userid"));
                expence.currdate =res.getString(res.getColumnIndex("currdate"));
                // expid is stored as read, without the normalization Upload applies, so the
                // adapter's color check sees the raw column text.
                expence.expid =res.getString(res.getColumnIndex("expid"));




                listViewArray.add(expence);

            }while(res.moveToNext());
        }
        res.close();
        adapter.notifyDataSetChanged();

    }
    /**
     * Holds one local expense row. Every field is the column text as read, and expid is the server
     * id, or "0" for a row not yet stored there.
     */
    class Expence {
        public String eid;
        public String category;
        public String refby;
        public String details;
        public String amount;
        public String photo;
        public String GPS_Longitude;
        public String GPS_Latitude;
        public String GPS_CityName;
        public String companyid;
        public String userid;
        public String currdate;
        public String expid;
    }

    /**
     * The adapter keeps no state of its own: counts and items come from the activity's
     * listViewArray, and item ids are list positions.
     */
    private class ListViewAdapter extends BaseAdapter {
        public ListViewAdapter(Context context) {

        }

        @Override
        public int getCount() {
            return listViewArray.size();
        }

        @Override
        public Object getItem(int i) {
            return listViewArray.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row view is inflated on each call, and the passed-in view is not reused.
            view = getLayoutInflater().inflate(R.layout.listview_single_item_uiexp1, null);


            try {
                Expence expence = listViewArray.get(position);
                LinearLayout rowContainer = (LinearLayout) view.findViewById(R.id.llout);
                // Green rows have a server id; pink rows have expid "0" and still wait to be
                // uploaded. A null expid throws here, and the outer catch returns the row
                // unfilled.
                if (!expence.expid.equals("0")) {
                    rowContainer.setBackgroundColor(Color.parseColor("#CCFF99"));
                } else {
                    rowContainer.setBackgroundColor(Color.parseColor("#FFD9D9"));
                }

                TextView textViewName = (TextView) view.findViewById(R.id.single_textviewname);
                textViewName.setText(expence.category);
                TextView textViewid = (TextView) view.findViewById(R.id.single_textviewid);
                textViewid.setText(expence.expid);
                TextView textViewAmount = (TextView) view.findViewById(R.id.single_textviewamount);
                textViewAmount.setText("Amount = " + expence.amount);

                TextView textViewEmailId = (TextView) view.findViewById(R.id.single_textviewcity);
                textViewEmailId.setText("Details:" + expence.details);


                ImageView flag = (ImageView) view
                        .findViewById(R.id.single_imageview);

                try {
                    String b64 = expence.photo;

                    BASE64Decoder decoder = new BASE64Decoder();
                    // photo holds a Base64 image. If the bytes are not a decodable image,
                    // BitmapFactory returns null and the app logo is shown. An exception while
                    // decoding shows the error icon instead.
                    byte[] decodedBytes = decoder.decodeBuffer(b64);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

                    if (bitmap == null) {
                        flag.setImageResource(R.drawable.logo1);
                    }
                    else {
                        flag.setImageBitmap(bitmap);
                    }

                    flag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                } catch (Exception e) {
                    flag.setImageResource(R.drawable.ic_error_black_24dp);
                }
            } catch (Exception ex) {
            }

            return view;
        }

    }


    /**
     * Calls GetExpensesList off the main thread behind a progress dialog. params[1] is passed
     * before params[0], between the company id and the user id.
     */
    private class LongOperation_clist extends AsyncTask<String,  Void, String> {

        ProgressDialog asyncDialog = new ProgressDialog(AddExpencelistnorm.this);

        @Override
        protected String doInBackground(String... params) {

            String ageString="";
            Delercallsoap d= new Delercallsoap();
            ageString=d.GetExpensesList(ApplicationRuntimeStorage.COMPANYID,params[1],params[0],ApplicationRuntimeStorage.USERID);
            return  ageString;
        }
        @Override
        protected void onPostExecute(String result) {

            asyncDialog.dismiss();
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
     * Calls DeleteExpenses with params[0] and params[1] plus the stored user and company ids,
     * behind a progress dialog. This is the same call the long-press delete makes with expid and
     * currdate.
     */
    private class Longoperation extends AsyncTask<String,  Void, String> {

        ProgressDialog asyncDialog = new ProgressDialog(AddExpencelistnorm.this);
        @Override
        protected String doInBackground(String... params) {

            String ageString="";
            CallSoap d= new CallSoap();
            ageString=d.DeleteExpenses(params[0],params[1],ApplicationRuntimeStorage.USERID,ApplicationRuntimeStorage.COMPANYID);
            return  ageString;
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
            super.onPostExecute(result);
        }
    }
    /**
     * Uploads one row through SaveExpensesUsingSqlite behind its own progress dialog and writes
     * the reply back as the row's expid. vid holds the local _ID and vvid holds the expid the row
     * had when it was sent.
     */
    private class Longoperationload extends AsyncTask<String,  String, String> {

        ProgressDialog asyncDialog = new ProgressDialog(AddExpencelistnorm.this);

        String vid = "";
        String vvid ="0";

        @Override
        protected String doInBackground(String... params) {
            // Both values are captured in the background step so onPostExecute can use them;
            // params keep the order that Upload builds.
            vid = params[12];
            vvid = params[0];
            String ageString="";
            CallSoap d= new CallSoap();
            // The company id is inserted between the photo and the user id, so params[5] onward
            // come after it in the call.
            ageString=d.SaveExpensesUsingSqlite(params[0],params[1],params[2], params[3], params[4], ApplicationRuntimeStorage.COMPANYID
                    ,params[5],params[6],params[7],params[8],params[9],params[10],params[11]);
            return  ageString;
        }

        @Override
        protected void onPostExecute(String result) {

            // The id is released before anything else, so a null result or a failed update still
            // lets the next Upload retry the row.
            uploadingIds.remove(vid);
            asyncDialog.dismiss();
            try {
                // A reply containing "Exception" puts back the old expid, so an unsent row stays
                // "0" and is retried later. Any other reply is stored as the new expid. A null
                // result throws here and skips both the update and the reload.
                if (result.contains("Exception")) {
                    mydb.updateid(vid,  vvid);
                } else {
                    mydb.updateid(vid, result);
                }
                String strdate =((TextView) findViewById(R.id.txtdate)).getText().toString();
                // The reload after each task recolors the list as rows gain server ids.
                callwebservice(strdate);

            }
            catch (Exception e){
                try {
                    e.printStackTrace();
                }
                catch (Exception f){
                    f.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
    }}
