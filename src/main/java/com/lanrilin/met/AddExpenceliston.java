/*
 * Shows the signed-in user's expenses, or a tracked user's, for a date range, with a running
 * total, and lets the user delete entries. onCreate wires up the ad banner, action bar, language,
 * two dd/MM/yyyy date fields and the search, add and long-press delete handlers. onResume then
 * fetches the list through LongOperation_clist, which fills listViewArray and installs a fresh
 * ListViewAdapter. Deleting removes the row from listViewArray at once, then Longoperation sends
 * the delete request in the background. listViewArray is the shared state: the loader, the adapter
 * and the delete dialog all read or change it on the UI thread.
 */
package com.lanrilin.met;

import Decoder.BASE64Decoder;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddExpenceliston extends AppCompatActivity {
    private ListView listView;
    /**
     * Backing list for the ListView; it is refilled by every load and shrunk by every delete, and
     * the adapter reads it directly rather than keeping its own copy.
     */
    private ArrayList<Expence> listViewArray = new ArrayList<Expence>();

    /**
     * Replaced with a new instance after each load; the delete dialog calls notifyDataSetChanged
     * on whatever instance is current.
     */
    ListViewAdapter adapter;
    FloatingActionButton fab;
    TextView txttotal;
    TextView etxdate1;
    TextView etxdate2;
    ImageButton btnsearch;
    String strdate1;
    String strdate2;
    /**
     * Captured once when the activity object is built, so mYear, mMonth and mDay below hold the
     * day the screen was created, with the month zero-based as Calendar gives it.
     */
    Calendar c = Calendar.getInstance();

    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    /**
     * Last date chosen in either picker; both pickers overwrite the same three fields.
     */
    public int pyear ;
    public int pmonth;
    public int pday ;
    AdView mAdView ;
    /**
     * Keeps onResume from requesting more than one interstitial per activity instance, since
     * onResume runs again after every return to this screen.
     */
    boolean interstitialRequested = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expenceliston);
        mAdView = findViewById(R.id.adView_grid);
        // The banner is loaded only when ORG_ADS is exactly 1; any other value hides it, while
        // onResume's interstitial check is the looser "not 0".
        if (ApplicationRuntimeStorage.ORG_ADS == 1) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else
        {
            mAdView.setVisibility(View.GONE);
        }
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        // The view fetched here is replaced by a freshly inflated copy of the same layout, which
        // is then filled in and set as the custom view.
        View view = getSupportActionBar().getCustomView();
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.custom_actionbar, null);
        TextView title = view.findViewById(R.id.titletxt);
        title.setText("Expences");
        TextView lbl_username;
        lbl_username =  view.findViewById(R.id.lbl_username);
        lbl_username.setText(ApplicationRuntimeStorage.USERID);

        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        //***************Language Selection start**********************
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);  //mPrefs is SharedPreference//
        Configuration config = getBaseContext().getResources().getConfiguration();
        String lang = mPrefs.getString("LANG", "");
        // The saved language is applied only when one is stored and it differs from the current
        // locale, so a missing preference keeps the device language.
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang))
        {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        //***************Language Selection end**********************
        try{
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list reloads when this screen resumes after the add screen closes, because
                // onResume starts a new load each time.
                Intent intent = new Intent(AddExpenceliston.this,AddExpenceson.class);
                startActivity(intent);
            }
        });
        }catch(Exception ex)
        {
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
        txttotal = (TextView) findViewById(R.id.txttotal);
        etxdate1 = (TextView) findViewById(R.id.txtdate);
        etxdate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at the creation day held in mYear, mMonth and mDay, not
                // at the date already shown in the field.
                new DatePickerDialog(AddExpenceliston.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        // This day-month-year text is overwritten a few lines below by the
                        // dd/MM/yyyy form, so only the later text stays in the field.
                        etxdate1.setText(day + "-" + (month + 1) + "-" + year);
                        // Set the Selected Values in the Integer Values
                        pyear = year;
                        pmonth = month;
                        pday = day;
                        // Date counts years from 1900, hence the subtraction; month stays
                        // zero-based as the picker passes it, so picking the fifth day of the
                        // third month formats as "05/03/" plus the year.
                        Date date_after_str = new Date(pyear - 1900, pmonth,
                                pday);

                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "dd/MM/yyyy");

                        String inactive_date = sdf.format(date_after_str
                                .getTime());
                        // Keeping dd/MM/yyyy here matches the default text set below, so the
                        // search always sends both dates in one format.
                        etxdate1.setText(inactive_date);

                    }
                }, mYear, mMonth, mDay).show();
            }
        });
        etxdate2 = (TextView) findViewById(R.id.txtdate2);
         etxdate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AddExpenceliston.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        // Same as the start-date picker: this text is replaced by the dd/MM/yyyy
                        // form before the callback returns.
                        etxdate2.setText(day + "-" + (month + 1) + "-" + year);
                        // Set the Selected Values in the Integer Values
                        pyear = year;
                        pmonth = month;
                        pday = day;
                        Date date_after_str = new Date(pyear - 1900, pmonth,
                                pday);

                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "dd/MM/yyyy");

                        String inactive_date = sdf.format(date_after_str
                                .getTime());
                        etxdate2.setText(inactive_date);

                    }
                }, mYear, mMonth, mDay).show();
            }
        });
        // end date: last day of the current month
        final Date dt = new Date();
        final Calendar c2 = Calendar.getInstance();
        c2.setTime(dt);
        // Moving forward one month, setting day 1 and stepping back one day gives the last day of
        // the current month. For example, from any day of a 30-day month this reaches day 1 of the
        // next month, then day 30.
        c2.add(Calendar.MONTH, 1);
        c2.set(Calendar.DATE, 1);
        c2.add(Calendar.DATE, -1);
        Date lastDayOfMonth = c2.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "dd/MM/yyyy");

        String inactive_date = sdf.format(lastDayOfMonth);
        etxdate2.setText(inactive_date);

        ///for start date
        final Date dt1 = new Date();
        final Calendar c3 = Calendar.getInstance();
        c3.setTime(dt1);
        // The actual minimum of DATE is day 1, so the start field defaults to the first of the
        // current month and the default range covers the whole month.
        c3.set(Calendar.DATE, c3.getActualMinimum(Calendar.DATE));
        Date lastDayOfMont = c3.getTime();
        SimpleDateFormat sdf1 = new SimpleDateFormat(
                "dd/MM/yyyy");
        String inactive_date1 = sdf1.format(lastDayOfMont);
        etxdate1.setText(inactive_date1);
        btnsearch = (ImageButton) findViewById(R.id.btnsearch);

        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever text the fields hold at click time; doInBackground passes it to
                // the service without parsing it.
                strdate1 = etxdate1.getText().toString();
                strdate2 = etxdate2.getText().toString();
                LongOperation_clist task = new LongOperation_clist();
                task.execute(strdate1, strdate2);

            }

        });

        listView = (ListView) findViewById(R.id.listview);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int position, long arg3) {
                try {

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            AddExpenceliston.this);
                    builder.setMessage("Do you want to Delete?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    // The row is read before removal because the request below
                                    // needs its id and date after the row is gone from the list.
                                    Expence itemselect = (Expence) listViewArray.get(position);
                                    // The row leaves the screen at once, before the server
                                    // answers; Longoperation ignores the reply, so a failed delete
                                    // still leaves the row hidden until the next reload.
                                    listViewArray.remove(position);

                                    adapter.notifyDataSetChanged();

                                    Longoperation task = new Longoperation();
                                    task.execute(itemselect.expid,itemselect.expdate);
                                }
                            });
                    // Handle the no button
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.cancel();
                                }
                            });
                    // Launch the Alert
                    builder.show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Returning true consumes the long press, so a normal click is not also delivered
                // for the same gesture.
                return true;
            }
        });

    }
    @Override
    protected void onResume() {
        if (ApplicationRuntimeStorage.ORG_ADS != 0 && !interstitialRequested) {
        interstitialRequested = true;
        // Both values are passed through as held in ApplicationRuntimeStorage; Key initializes the
        // ads SDK and Key1 is the interstitial unit id.
        MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
        mInterstitialAd.setAdListener(new AdListener(){
           @Override
                public void onAdLoaded() {
                                           // The interstitial is shown as soon as it loads, on the
                                           // first resume only.
                                           if (mInterstitialAd.isLoaded()) {mInterstitialAd.show();}
           }
           @Override
                public void onAdFailedToLoad(int errorCode) {}
           @Override
                public void onAdOpened() { }
            @Override
                public void onAdLeftApplication() {}
            @Override
                public void onAdClosed() { }});}
        // A USERID of "0" sends the user to Login instead of loading; otherwise a load starts on
        // every resume, including the first one right after onCreate.
        if(ApplicationRuntimeStorage.USERID.equals("0"))
        {
            Intent intent = new Intent(AddExpenceliston.this, Login.class);
            startActivity(intent);
        }else {
            strdate1 = etxdate1.getText().toString();
            strdate2 = etxdate2.getText().toString();
            LongOperation_clist task = new LongOperation_clist();
            task.execute(strdate1, strdate2);
        }
                super.onResume();
    }
    /**
     * Runs the list request off the UI thread and rebuilds listViewArray and the adapter on the UI
     * thread when it finishes.
     */
    private class LongOperation_clist extends AsyncTask<String, Void, String> {
        // loads the expense list for the selected date range
        ProgressDialog asyncDialog = new ProgressDialog(AddExpenceliston.this);

        @Override
        protected String doInBackground(String... params) {

            Delercallsoap obj = new Delercallsoap();
            // The service call takes the end date (params[1]) before the start date (params[0]).
            // Both are the dd/MM/yyyy text read from the two date fields. A day track hands on
            // the tracked user as "mocode"; otherwise the list is the signed-in user's.
            String mocode = getIntent().getStringExtra("mocode");
            // An empty or absent "mocode" extra both fall back to USERID, so only a non-empty
            // value changes whose expenses are fetched.
            String result = obj.GetExpensesList(ApplicationRuntimeStorage.COMPANYID,params[1] ,params[0] ,mocode == null || mocode.isEmpty() ? ApplicationRuntimeStorage.USERID : mocode);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();

            // Summed while parsing, so the total covers exactly the rows that were added. For
            // example, amounts "120" and "80.5" give "Total Expences Amount= 200.5".
            double totalamount =0;
            try {
                // The list is cleared before parsing. If the result is not a JSON array or a row
                // fails to parse, the list is left empty, the total text is cleared and a message
                // is shown.
                listViewArray.clear();
                JSONArray jsonarray = new JSONArray(result);

                for (int i = 0; i < jsonarray.length(); i++) {

                    Expence model = new Expence();

                    JSONObject jsono = jsonarray.getJSONObject(i);

                    // Each key must be present in every object, or getString throws and the catch
                    // below clears the list.
                    model.exptitle = jsono.getString("title");
                    model.expamount = jsono.getString("Amount");
                    // A non-numeric Amount throws here and drops into the catch below, which
                    // empties the whole list, not just that row.
                    totalamount = totalamount + Double.parseDouble(model.expamount);
                    model.expphoto = jsono.getString("photo");
                    model.expDetail = jsono.getString("details");
                    model.expid = jsono.getString("id");
                    model.expdate = jsono.getString("expdate");
                    listViewArray.add(model);

                }
                txttotal.setText("Total Expences Amount= " + totalamount);

            } catch (Exception ex) {
                ex.printStackTrace();
                listViewArray.clear();
                txttotal.setText("");
                Toast.makeText(AddExpenceliston.this, "Could not load expenses", Toast.LENGTH_SHORT).show();
            }

            // A new adapter is set even on failure, so the ListView always reflects listViewArray
            // as it stands, empty or full.
            adapter = new ListViewAdapter(getBaseContext());
            listView.setAdapter(adapter);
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
     * Reads listViewArray directly and uses the row position as the item id.
     */
    private class ListViewAdapter extends BaseAdapter {
        /**
         * The context argument is unused; inflation uses the activity's own inflater.
         */
        public ListViewAdapter(Context base)
        {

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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call, so the view passed in is never filled in.
            view = getLayoutInflater().inflate(R.layout.listview_single_item_uiexp, null);
            try {
                Expence rowitem = (Expence) listViewArray.get(i);
                TextView itemname = (TextView) (view.findViewById(R.id.single_textviewname));
                itemname.setText(rowitem.exptitle);
                TextView price = (TextView) (view.findViewById(R.id.single_textviewamount));
                price.setText("Amount = " + rowitem.expamount);

                TextView txtstatus = (TextView) (view.findViewById(R.id.single_textviewcity));
                txtstatus.setText("Details:" + rowitem.expDetail);
                final ImageView pic = (ImageView) view.findViewById(R.id.single_imageview);
                try {

                    // The photo field is Base64 text; it is decoded to bytes and then to a bitmap.
                    byte[] photo = new BASE64Decoder().decodeBuffer(rowitem.expphoto);

                    Bitmap showimage = BitmapFactory.decodeByteArray(photo, 0, photo.length);

                    // BitmapFactory returns null for bytes it cannot read as an image, such as an
                    // empty field, so those rows show logo1. Exceptions from decoding fall to the
                    // error icon instead.
                    if (showimage == null) {
                        pic.setImageResource(R.drawable.logo1);
                    } else {
                        pic.setImageBitmap(showimage);
                    }
                    // The listener does nothing when tapped; it only makes the image clickable.
                    pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                } catch (Exception e) {
                    pic.setImageResource(R.drawable.ic_error_black_24dp);
                }
            }catch(Exception ex)
            {

            }

            return view;


        }
    }
    /**
     * Sends the delete for one expense by id and date, tagged with the current user and company;
     * the screen is already updated before this runs.
     */
    private class Longoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(AddExpenceliston.this);
        @Override
        protected String doInBackground(String... arg) {

            CallSoap ck = new CallSoap();
            // The argument order is id, then expense date, then the user and company from
            // ApplicationRuntimeStorage.
            String res = ck.DeleteExpenses(arg[0],arg[1],ApplicationRuntimeStorage.USERID,ApplicationRuntimeStorage.COMPANYID);
            return res;
        }

        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

                // The service reply is not checked; the dialog is dismissed whatever the outcome.
                asyncDialog.dismiss();
            super.onPostExecute(result);
        }
    }
    /**
     * One expense row exactly as received from the list service. Amount stays text and is parsed
     * only to build the total.
     */
    class  Expence{
        public String exptitle ;
        public String expamount ;
        public String expphoto ;
        public String expDetail ;
        /**
         * Together with expdate, this is what the delete request sends to identify the entry.
         */
        public String expid ;
        public String expdate ;
    }
}
