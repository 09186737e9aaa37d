/*
 * Shows one day's list of sales activities for a dealer or the signed-in user, and lets the user
 * move between days, open entries and jump to related screens. The day is held as dd/MM/yyyy text
 * in currdate. The previous/next arrows, the date picker and onResume all call callWebService,
 * which empties the parallel string lists and starts a LongOperation_salesActivity with that text.
 * The task fetches a JSON array through CallSoap off the main thread, and only the task stored
 * last in currentTask refills the lists, which ListViewAdapter reads by shared index. Banner and
 * interstitial ads depend on ApplicationRuntimeStorage.ORG_ADS, and returningFromAd stops a resume
 * that follows an opened interstitial from loading another.
 */
package com.lanrilin.met;

import Decoder.BASE64Decoder;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Listofsalesactivities extends AppCompatActivity {
    TextView txttotal=null;
    AdView mAdView;
    /**
     * Parallel lists: index n in each of the seven string lists describes the same record, because
     * onPostExecute adds one entry to each per JSON object and callWebService clears them all
     * together.
     */
    private ArrayList<String> listViewArrayids=new ArrayList<String>();
    private ArrayList<String> listViewArrayDetails=new ArrayList<String>();
    private ArrayList<String> listViewArraystatus=new ArrayList<String>();
    private ArrayList<String> listViewArrayarea=new ArrayList<String>();
    private ArrayList<String> listViewArraycity=new ArrayList<String>();
    private ArrayList<String> listViewArraytime=new ArrayList<String>();
    private ArrayList<String> listViewArrayphoto=new ArrayList<String>();
    private ArrayList<Integer> imagesArray=new ArrayList<Integer>();

    private ListView listView=null;
    ListViewAdapter listViewAdapter;
     TextView currdate=null;
    String udislayname=null;

    ImageView imgprev=null;
    ImageView imgnext=null;
    FloatingActionButton btnloc=null;
    FloatingActionButton btnConclusion=null;
    FloatingActionButton btnPerformance=null;
    SimpleDateFormat df=null;

    public int pday;
    public int pmonth;
    public int pyear;

    /**
     * The final fields below take today's year, zero-based month and day when the activity is
     * constructed and seed the date picker; the prev/next handlers later reuse this same Calendar
     * for day arithmetic.
     */
    Calendar calendar = Calendar.getInstance();
    public  final int mYear = calendar.get(Calendar.YEAR);
    public  final int mMonth = calendar.get(Calendar.MONTH);
    public  final int mDay = calendar.get(Calendar.DAY_OF_MONTH);
    String custCode="";
    String mobile="";
    /**
     * Set by an interstitial's onAdOpened, then checked and cleared in onResume, so the resume
     * that follows an opened ad does not load a new one.
     */
    private boolean returningFromAd=false;
    /**
     * The most recently started fetch; onPostExecute compares itself with this and drops results
     * from any older task, so quick date changes cannot mix two days in the lists.
     */
    private LongOperation_salesActivity currentTask=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listofsalesactivities);
        custCode="";
        try{
            Intent intent= getIntent();
            // A missing extras Bundle makes getString throw, which lands in the catch and leaves
            // custCode empty for the fallback below.
            final Bundle b1= intent.getExtras();
            udislayname=b1.getString("udislayname");
            custCode=b1.getString("dealercode");
            mobile=b1.getString("mobileno");
            custCode=b1.getString("dealercode");
        } catch (Exception e) {
            custCode="";
        }
        // With no dealer code supplied, the screen lists the signed-in user's own activities by
        // using the user id as custCode.
        if (custCode==null || "".equals(custCode)){
            custCode=ApplicationRuntimeStorage.USERID;
        }

        txttotal= (TextView) findViewById(R.id.txttotal);
        mAdView = (AdView) findViewById(R.id.adView_grid);
        // An ORG_ADS of 1 loads the banner and any other value hides it, while the interstitial
        // below is loaded for every nonzero value.
        if (ApplicationRuntimeStorage.ORG_ADS==1){
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            mAdView.setVisibility(View.GONE);
        }

        if (ApplicationRuntimeStorage.ORG_ADS!=0) {


            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shows the interstitial as soon as it loads, so it appears on every create
                    // and on each resume that does not follow an ad while ads are on.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                    returningFromAd=true;
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        }

        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(Listofsalesactivities.this);
        Configuration config = getBaseContext().getResources().getConfiguration();
        String lang = sharedpreferences.getString("LANG", "");
        // A saved LANG code is applied to the base context's configuration only when it differs
        // from the current language; an empty value keeps the device language.
        if (! "".equals(lang) && ! config.locale.getLanguage().equals(lang))
        {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        // The custom bar layout is set first, then a separately inflated copy gets the title and
        // user id and replaces it, so the texts are filled on the view actually shown.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        getSupportActionBar().getCustomView();

        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView txttitle=(TextView) view.findViewById(R.id.titletxt);
        txttitle.setText(getResources().getString(R.string.lbl_activity));


        TextView l1 = (TextView) view.findViewById(R.id.lbl_username);

        l1.setText(ApplicationRuntimeStorage.USERID );

        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Listofsalesactivities.this,AddDailySale.class);
                Listofsalesactivities.this.startActivity(intent);
            }
        });


        currdate= (TextView) findViewById(R.id.txtcurrdate);
        calendar = Calendar.getInstance();
        // df uses the same dd/MM/yyyy pattern that the arrows parse, so the label text doubles as
        // the query parameter sent to the service.
        df = new SimpleDateFormat("dd/MM/yyyy");
        String tdate = df.format(calendar.getTime());
        currdate.setText(tdate);

        btnloc= (FloatingActionButton) findViewById(R.id.btnloc);
        btnloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Listofsalesactivities.this,MapsActivity.class);
                // The map screen receives the shown date as text, together with the dealer code
                // and display name.
                String strdate=currdate.getText().toString();
                intent.putExtra("udislayname",udislayname);
                intent.putExtra("strdate",strdate);
                intent.putExtra("dealercode",custCode);
                Listofsalesactivities.this.startActivity(intent);

            }
        });
        btnConclusion= (FloatingActionButton) findViewById(R.id.btnConclusion);
        btnConclusion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                Intent intent=new Intent(Listofsalesactivities.this,AddConclusion.class);
                intent.putExtra("udislayname",udislayname);
                intent.putExtra("dealercode",custCode);
                // cdate is passed as the label's CharSequence, not converted to a String.
                intent.putExtra("cdate",currdate.getText());
               Listofsalesactivities.this.startActivity(intent);
            }
        });


// If the performance button cannot be set up, the exception message is shown as a toast and the
// rest of onCreate still runs.
try {
    btnPerformance = (FloatingActionButton) findViewById(R.id.btnPerformance);
    btnPerformance.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            Intent intent = new Intent(Listofsalesactivities.this, SimpleDealerReportChartActivity.class);


            intent.putExtra("udislayname",udislayname);
            intent.putExtra("dealercode", custCode);
            intent.putExtra("mobileno", mobile);
            intent.putExtra("ctype","5");
            Listofsalesactivities.this.startActivity(intent);


        }
    });
}catch (Exception e) {
    Toast.makeText(Listofsalesactivities.this, e.getMessage(), Toast.LENGTH_SHORT).show();
}

        imgprev= (ImageView) findViewById(R.id.imgprev);
        imgprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String dateInString = currdate.getText().toString(); // Start date
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date d = sdf.parse(dateInString);
                    calendar.setTime(d);
                    // Calendar.add rolls over month and year boundaries, so 01/03 becomes 28/02 or
                    // 29/02 depending on the year.
                    calendar.add(Calendar.DATE, -1);  // Subtract 1 day
                    String getPreviousDateString = df.format(calendar.getTime());
                    Log.v("PREVIOUS DATE : ", getPreviousDateString);
                    currdate.setText(getPreviousDateString);
                }catch (ParseException e){
                    e.printStackTrace();
                }

                callWebService();




            }
        });
        imgnext= (ImageView) findViewById(R.id.imgnext);
        imgnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dateInString = currdate.getText().toString(); // Start date
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date d = sdf.parse(dateInString);
                    calendar.setTime(d);
                    calendar.add(Calendar.DATE, 1);  // Add 1 day
                    String getNextDateString = df.format(calendar.getTime());
                    Log.v("NEXT DATE : ", getNextDateString);
                    currdate.setText(getNextDateString);
                }catch (ParseException e){
                    e.printStackTrace();
                }
                // Like the previous arrow, this reloads even after a parse failure, so the list
                // always reflects whatever the label holds.
                callWebService();


            }
        });

        listViewAdapter=new ListViewAdapter();

        //get the listview


        listView=(ListView)findViewById(R.id.listview);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes the parallel lists directly, which works because each adapter
                // row maps one to one onto a list index.
                String orderId=listViewArrayids.get(i);
                String detail=listViewArrayDetails.get(i);
                Intent intent=new Intent(Listofsalesactivities.this,AddDailySale.class);
                intent.putExtra("orderid",orderId);
                intent.putExtra("senderid","");
                // senderid defaults to empty and is replaced, along with isUpdate, whenever
                // custCode is non-empty; after the onCreate fallback that is the case unless the
                // user id itself is empty.
                if (custCode.length()>0) {
                    intent.putExtra("isUpdate", "NO");
                    intent.putExtra("senderid", custCode);
                }
                Listofsalesactivities.this.startActivity(intent);

            }
        });

        TextView txt=(TextView)findViewById(R.id.txtcurrdate);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on the day the activity was constructed (mYear, mMonth,
                // mDay), not on the date currently shown.
                new DatePickerDialog(Listofsalesactivities.this,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int pyear, int pmonth, int pday) {

                        // The picker's month is zero-based, hence the +1; this unpadded text is
                        // replaced a few lines later by the padded dd/MM/yyyy form.
                        String date = "" + pday + "/" + (pmonth + 1) + "/"+ pyear;


                        currdate.setText(date);
                        Listofsalesactivities.this.pyear=pyear;
                        Listofsalesactivities.this.pmonth=pmonth;
                        Listofsalesactivities.this.pday=pday;


                        df = new SimpleDateFormat("dd/MM/yyyy");
                        // This Date constructor takes years since 1900 and a zero-based month, so
                        // day 5 with month index 2 formats as 05/03/ followed by the chosen year.
                        Date d = new Date(pyear-1900,pmonth,pday);
                        String fdate = df.format(d.getTime());
                        currdate.setText(fdate);
                        callWebService();

                    }
                },mYear,mMonth,mDay).show();


            }
        });


    }

    /**
     * Runs one fetch for the date text in params[0], and each instance owns the progress dialog it
     * shows.
     */
    private class LongOperation_salesActivity extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Listofsalesactivities.this);
        @Override
        protected String doInBackground(String... params) {
            String result1="";

            CallSoap cs=new CallSoap();


            // An empty custCode queries by the signed-in user id, otherwise by custCode; both
            // calls pass the company id.
            if(custCode.length()==0) {

                result1 = cs.GetDailySaleList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0]);

            }else{
                result1 = cs.GetDailySaleList(ApplicationRuntimeStorage.COMPANYID,custCode, params[0]);
            }




            return result1;
        }

        @Override
        protected void onPostExecute(String result) {
            //call back method on finished background task

            try {


                // The dialog is dismissed before the stale check, so every task closes its own
                // dialog even when its result is discarded.
                asyncDialog.dismiss();


            } catch (Exception e) {

                e.printStackTrace();
            }



            // For example, two quick arrow taps start task A then task B; if A finishes after B
            // started, A returns here and only B's rows are shown.
            if (this != currentTask) {
                return;
            }
            JSONArray jsonarray1 = null;
            try {
                // The result must be a JSON array of objects with all seven keys; a non-JSON
                // result or a missing key throws and is printed, skipping the count label and
                // adapter refresh for this pass while keeping any records already added.
                jsonarray1 = new JSONArray(result);

                for (int a1 = 0; a1 < jsonarray1.length(); a1++) {
                    JSONObject record = jsonarray1.getJSONObject(a1);
                    String status = record.getString("orderStatus");
                    // callWebService cleared the lists first, so add(a1, ...) appends at the end
                    // and keeps all seven lists aligned record by record.
                    listViewArraystatus.add(a1,status);
                    String area=record.getString("Area");
                    listViewArrayarea.add(a1,area);
                    String city=record.getString("City");
                    listViewArraycity.add(a1,city);
                   String time=record.getString("ordertime");
                    listViewArraytime.add(a1,time);

                    String photo=record.getString("photo");
                    listViewArrayphoto.add(a1,photo);

                    String ordid = record.getString("orderId");
                    listViewArrayids.add(a1,ordid);
                    String detail=record.getString("Comment");
                    listViewArrayDetails.add(a1,detail);

                }//end of for
                // The count is taken from the time list, which equals the row count while the
                // lists stay aligned.
                txttotal.setText("Total Activity Count=" +listViewArraytime.size() );
                //update UI
                listViewAdapter.notifyDataSetChanged();
            }catch (Exception e)
            {
                e.printStackTrace();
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
        protected void onProgressUpdate(Void... values1) {
        }

        protected void onStop(Void... values1) {
        }
    }
    @Override
    protected void onResume() {
        // Skips loading another interstitial when this resume follows an opened ad, then the flag
        // is cleared below so the next resume loads one again.
        if (ApplicationRuntimeStorage.ORG_ADS!=0 && !returningFromAd) {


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
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                    returningFromAd=true;
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        }

        returningFromAd=false;
        // A user id of "0" sends the user to the Login screen instead of loading the list.
        if (ApplicationRuntimeStorage.USERID.equals("0")){
            startActivity(new Intent (this,Login.class));
        }else{
            // Every resume, including the first one right after onCreate, reloads the list for the
            // date shown.
            callWebService();
        }
    super.onResume();
}

    /**
     * Clears every list and refreshes the adapter before starting the task, so the old day's rows
     * disappear at once and the new result never adds to stale data. It must run on the main
     * thread, since it touches the adapter and calls AsyncTask.execute.
     */
    private void callWebService() {
        listViewArrayids.clear();
        listViewArrayDetails.clear();
        listViewArraystatus.clear();
        listViewArrayarea.clear();
        listViewArraycity.clear();
        listViewArraytime.clear();
        listViewArrayphoto.clear();
        listViewAdapter.notifyDataSetChanged();
        currentTask = new Listofsalesactivities.LongOperation_salesActivity();
        currentTask.execute(currdate.getText().toString());
    }

    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count comes from the city list alone, so all lists must stay the same length
            // or getView would read past the end of a shorter one.
            return listViewArraycity.size();
        }

        @Override
        public Object getItem(int i) {
            return listViewArraycity.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view argument is ignored.
            View view1 = getLayoutInflater().inflate(R.layout.listview_single_item_uiact, null);
            try{

                TextView t0=(TextView) view1.findViewById(R.id.single_textviewname);
                t0.setText(listViewArrayarea.get(i));

                TextView t1=(TextView) view1.findViewById(R.id.single_textviewcity);
                t1.setText(listViewArraycity.get(i));
                TextView t2=(TextView) view1.findViewById(R.id.single_textviewmobile);
                t2.setText(listViewArraytime.get(i));

               TextView t3=(TextView) view1.findViewById(R.id.single_textviewcomment);

                t3.setText(listViewArrayDetails.get(i));

           ImageView imageView=(ImageView) view1.findViewById(R.id.single_imageview);
               try {
                   BASE64Decoder decoder = new BASE64Decoder();
                   // photo holds Base64 text. When the bytes do not form an image, BitmapFactory
                   // returns null and the logo is shown, and a decoding exception also falls back
                   // to the logo.
                   byte[] decodedByte = decoder.decodeBuffer(listViewArrayphoto.get(i));
                   Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                   if (bitmap==null){
                       imageView.setImageResource(R.drawable.logo1);
                   }else {
                       imageView.setImageBitmap(bitmap);
                   }

                   // The click listener on the image is empty, so tapping the image does nothing.
                   imageView.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {

                       }
                   });
               }catch (Exception e){
                    imageView.setImageResource(R.drawable.logo1);
               }

            }
            catch (Exception e)
            {

            }
            // A row whose lookups fail is still returned, showing only the fields set before the
            // failure, because the outer catch ignores the exception.
            return view1;
        }
    }
}
