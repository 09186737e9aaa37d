/*
 * Shows an expense report over a date range, either one row per date (ctype 1) or one row per
 * employee (ctype 5), with summed amount and employee-count totals. onCreate fills the from and to
 * date labels from the intent or from the current month, then wires the pickers, the type radio
 * group, the search box and row clicks. onResume, the from-date picker, the search button and the
 * radio group all call showListdata, which reads both labels and starts LongOperation_Marketing.
 * That task calls the CallSoap method matching ctype and hands the JSON reply to listViewUpdate
 * through the static ApplicationRuntimeStorage.MARKETING_TEAM_LIST. listViewUpdate rebuilds
 * arrayPerson, then the adapter's filter copies matching rows into arrayPerson_search, the list
 * both the adapter and the row-click handler index.
 */
package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Expencereports1 extends AppCompatActivity {
    EditText inputSearch;
    private ListView listView;
    ListViewAdapter listViewAdapter;
    /**
     * Every row parsed from the last reply, in reply order; listViewUpdate rebuilds it and filter
     * only reads it.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    /**
     * The rows currently shown; getCount, getView and the row-click handler all index this list,
     * so its positions match the ListView's positions.
     */
    private ArrayList<Person> arrayPerson_search = new ArrayList<Person>();
    RadioGroup idgrpctype;
    /**
     * Report type: 1 requests and shows the date-wise list, 5 the employee-wise list; the radio
     * listener sets it, and doInBackground, getView and the row-click handler branch on it.
     */
    long ctype=1;
    ImageButton btndate,btnsearch;
    public int pyear;
    public int pmonth;
    public int pday;
    TextView date;
    /**
     * Captured once when the activity is built, so each date picker opens on that day rather than
     * on the date already shown in its label.
     */
    public  Calendar c = Calendar.getInstance();
    public  final int  mYear = c.get(Calendar.YEAR);
    public  final int  mMonth = c.get(Calendar.MONTH);
    public  final int  mDay = c.get(Calendar.DAY_OF_MONTH);
    public int i;
    TextView txtxmldate,txtamount,txtempcount,txttodate,txtfromdate,txtdate;
    String datestr,todate,fromdate;
    SimpleDateFormat df;
    AdView mAdView;
    /**
     * Keeps the interstitial to one request per activity instance, even though onResume runs again
     * on every return to this screen.
     */
    boolean interstitialRequested = false;
    /**
     * Defaults kept when the intent has no extras; dashtype "0" selects the current-month range,
     * any other value puts dashdate into both labels.
     */
    String dashdate = "hello";
    String dashtype = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expencereports1);
        mAdView = (AdView) findViewById(R.id.adView_grid);
        // With no extras getExtras returns null, the call below throws, and the empty catch leaves
        // both defaults in place.
        try {
            Bundle b = this.getIntent().getExtras();
            dashdate = b.getString("dashdate");
            dashtype = b.getString("dashtype");
        }catch (Exception a){}
        txtamount=(TextView)findViewById(R.id.txtamount);
        txtxmldate=(TextView)findViewById(R.id.txtxmldate);
        txtempcount=(TextView)findViewById(R.id.txtempcount);
        txttodate=(TextView)findViewById(R.id.txttodate);
        txttodate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker opens on the captured current date; its month argument is zero-based,
                // hence the +1 in the interim label text.
                new DatePickerDialog(Expencereports1.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        txttodate.setText((day) + "-" + ((month + 1)) + "-" + (year));
                        pyear = year;
                        pmonth = month;
                        pday = day;
                        // The d-M-yyyy text set above is replaced at once by a dd/MM/yyyy form
                        // built through the deprecated Date(year-1900, month, day) constructor,
                        // and that label text is what showListdata later sends; for day 5 and
                        // month index 2 the label starts 05/03/.
                        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = new Date((pyear - 1900), (pmonth), (pday));
                        String formattedDate = simpledateformat.format(date.getTime());
                        String c_date = formattedDate;
                        // This picker does not reload; the new date in this label is only sent on
                        // the next call to showListdata.
                        txttodate.setText(c_date);

                    }
                }, mYear, mMonth, mDay).show();
            }
        });
        txtfromdate=(TextView)findViewById(R.id.txtfromdate);
        txtfromdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DatePickerDialog(Expencereports1.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        txtfromdate.setText((day) + "-" + ((month + 1)) + "-" + (year));
                        pyear = year;
                        pmonth = month;
                        pday = day;
                        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = new Date((pyear - 1900), (pmonth), (pday));
                        String formattedDate = simpledateformat.format(date.getTime());
                        String c_date = formattedDate;
                        txtfromdate.setText(c_date);
                        // Unlike the other label's picker, choosing a date here reloads the report
                        // at once with both labels' current text.
                        showListdata(ctype);
                    }
                }, mYear, mMonth, mDay).show();
            }
        });

        // Reloads with whatever the two labels hold, for example after only the to-date label was
        // changed.
        btnsearch=(ImageButton)findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showListdata(ctype);
            }
        });

        // Last day of the current month: move one month ahead, set day 1, then step back one day,
        // so in a 30-day month the result is day 30; it is formatted dd/MM/yyyy like the picker
        // output.
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.DATE, -1);
        Date lastDayOfMonth = cal.getTime();
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = lastDayOfMonth;
        String formattedDate = simpledateformat.format(date);
        String f_date = formattedDate;

        // First day of the current month, taken from the calendar's actual minimum day of month.
        Date today1 = new Date();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(today1);
        cal1.set(Calendar.DAY_OF_MONTH, cal1.getActualMinimum(Calendar.DAY_OF_MONTH));
        Date firstDayOfMonth = cal1.getTime();
        SimpleDateFormat simpledateformat1 = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = firstDayOfMonth;
        String formattedDate1 = simpledateformat1.format(date1);
        String l_date = formattedDate1;

        // With dashtype "0" txtfromdate gets the month's last day and txttodate its first;
        // otherwise both labels get the single date passed in dashdate.
        if(dashtype.equals("0"))
        {
            txtfromdate.setText(f_date);
            txttodate.setText(l_date);
        }
        else {
            txtfromdate.setText(dashdate);
            txttodate.setText(dashdate);

        }
        // The custom action-bar view is set from the layout id, then replaced by a separately
        // inflated copy whose title and user label are filled in.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        getSupportActionBar().getCustomView();

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        TextView titelTxtView = (TextView) mCustomView.findViewById(R.id.titletxt);
        titelTxtView.setText("Expence Reports");
        TextView title_username = (TextView) mCustomView.findViewById(R.id.lbl_username);
        title_username.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);


        idgrpctype = (RadioGroup)findViewById(R.id.grpctype);
        idgrpctype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The checked button's position in the group, not its id, decides the type:
                // position 0 is date-wise, any other position employee-wise.
                View radioButton = idgrpctype.findViewById(checkedId);
                int index = idgrpctype.indexOfChild(radioButton);

                switch (index) {
                    case 0:
                        ctype = 1;
                        txtxmldate.setText("Date");
                        break;
                    default:
                        ctype = 5;
                        txtxmldate.setText(" UserName");
                        break;
                }
                // Changing type always refetches, because the two types come from different
                // service calls.
                showListdata(ctype);
            }
        });

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Date-wise rows open the per-date screen with that row's date; employee-wise rows
                // open the per-user screen with the range last sent by showListdata, not the
                // labels' current text.
                if(ctype==1){
                Person p = arrayPerson_search.get(arg2);
                Intent intent = new Intent(Expencereports1.this,Expencereports2.class);
                intent.putExtra("todate",p.expdatestr);
                startActivity(intent);
                }
                else if (ctype==5){
                    Person p = arrayPerson_search.get(arg2);
                    Intent intent = new Intent(Expencereports1.this,Expencereports22.class);
                    intent.putExtra("todate",todate);
                    intent.putExtra("userid",p.userid);
                    intent.putExtra("fromdate",fromdate);
                    intent.putExtra("username",p.username);
                    startActivity(intent);
                }
            }
        });
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // The text is lowercased here and again inside filter; every keystroke rebuilds
                // arrayPerson_search from arrayPerson.
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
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

    @Override
    protected void onResume() {

        // An interstitial is requested on the first resume only while ORG_ADS is nonzero, and it
        // is shown as soon as it loads.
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
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        }
        // A USERID of "0" sends the user to Login instead of loading; otherwise the report is
        // fetched on every resume, so returning from a detail screen refreshes it.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent intent3 = new Intent(this,Login.class);
            startActivity(intent3);
        }
        else
        {
            showListdata(ctype);
        }

        super.onResume();
    }



    /**
     * Stores the label texts in todate and fromdate, which the employee-wise row click reuses
     * later, then runs the task with USERID, todate and fromdate; doInBackground reads params[1]
     * and params[2] and branches on the ctype field at run time.
     */
    private void showListdata(long pctype) {
        todate= txttodate.getText().toString();
        fromdate= txtfromdate.getText().toString();
        new LongOperation_Marketing().execute(ApplicationRuntimeStorage.USERID,todate,fromdate);
    }

     private class LongOperation_Marketing extends AsyncTask<String, String, String> {
        String user, pass;
         /**
          * A new task, and so a new dialog, is created for every fetch; onPreExecute shows the
          * dialog and onPostExecute dismisses it.
          */
         ProgressDialog asyncDialog = new ProgressDialog(Expencereports1.this);

        @Override
            protected String doInBackground(String... params) {
            // Stays null if ctype is neither 1 nor 5; a null reply then fails to parse in
            // listViewUpdate, which leaves the list empty and blanks the totals.
            String result = null;
            if (ctype == 1) {
                result = new CallSoap().GetExpenseReportDateList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[1], params[2],ApplicationRuntimeStorage.groupid);
            } else if (ctype == 5) {
                result = new CallSoap().GetExpenseReportEmployeewiseList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[1], params[2],ApplicationRuntimeStorage.groupid);
            }
                return result;
            }

        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            String res = result;
            try {
                // The reply passes through this static field, which Expencereports2 also writes,
                // and listViewUpdate reads it back straight away on the main thread.
                ApplicationRuntimeStorage.MARKETING_TEAM_LIST = res;
                listViewUpdate();
            } catch (Exception e) {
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
     }


        private void listViewUpdate() {
            String res = "";
            res = ApplicationRuntimeStorage.MARKETING_TEAM_LIST;

            // Both lists are emptied and the view notified before parsing, so a failed parse shows
            // an empty list rather than stale rows.
            arrayPerson.clear();
            arrayPerson_search.clear();
            listViewAdapter.notifyDataSetChanged();
            try {
                JSONArray ja = null;
                JSONObject jsonobject = null;
                Person person = null;
                // Running totals over every row: amounts "100.5" and "200" give 300.5, employee
                // counts "2" and "3" give 5; the amount is a double, so a whole sum shows as
                // 300.0.
                double temp_amt = 0;
                long temp_empcount = 0;
                arrayPerson.clear();
                ja = new JSONArray(res);

                for (int i = 0; i < ja.length(); i++) {
                    jsonobject = ja.getJSONObject(i);
                    person = new Person();

                    // getString throws when a key is missing, which ends parsing through the same
                    // catch as a non-numeric value.
                    person.expdatestr = jsonobject.getString("expdatestr");
                    person.totalemployee = jsonobject.getString("totalemployee");
                    person.totalamount= jsonobject.getString("totalamount");
                    person.username= jsonobject.getString("username");
                    person.userid= jsonobject.getString("userid");
                    // A value that is not numeric stops the loop. The rows added so far stay in
                    // arrayPerson, arrayPerson_search stays empty, and the total labels are
                    // cleared.
                    temp_amt += Double.parseDouble(person.totalamount);
                    temp_empcount +=Long.parseLong(person.totalemployee);
                    arrayPerson.add(person);
                }
                txtamount.setText(""+temp_amt);
                txtempcount.setText(""+temp_empcount);
                // The visible list is filtered again by the text still in the search box.
                listViewAdapter.filter(inputSearch.getText().toString());

            } catch (Exception e) {
                e.printStackTrace();
                txtamount.setText("");
                txtempcount.setText("");
            }
            // Notifies again so the view matches the lists even when parsing failed before filter
            // ran.
            listViewAdapter.notifyDataSetChanged();
        }


        /**
         * Serves arrayPerson_search to the ListView; which columns are shown depends on ctype at
         * the moment each row is drawn.
         */
        private class ListViewAdapter extends BaseAdapter {
            // Over-riden Method declarations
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
            public View getView(int position, View view, ViewGroup parent) {
                Person person = arrayPerson_search.get(position);
                // A new row view is inflated on every call and the recycled view passed in is not
                // reused; for ctype 1 the first column is the date, for ctype 5 the user name,
                // then employee count and amount.
                view = getLayoutInflater().inflate(R.layout.listview_single_item_uireportlist, null);
                if(ctype==1) {
                    try {
                        TextView single_textviewname = (TextView) view.findViewById(R.id.single_textviewname);
                        single_textviewname.setText(person.expdatestr);
                        TextView single_textviewcity = (TextView) view.findViewById(R.id.single_textviewcity);
                        single_textviewcity.setText(person.totalemployee);
                        TextView single_textviewmobile = (TextView) view.findViewById(R.id.single_textviewmobile);
                        single_textviewmobile.setText(person.totalamount);
                    }catch (Exception res){}
                }else if(ctype==5){
                    TextView single_textviewname = (TextView) view.findViewById(R.id.single_textviewname);
                    single_textviewname.setText(person.username);
                    TextView single_textviewcity = (TextView) view.findViewById(R.id.single_textviewcity);
                    single_textviewcity.setText(person.totalemployee);
                    TextView single_textviewmobile = (TextView) view.findViewById(R.id.single_textviewmobile);
                    single_textviewmobile.setText(person.totalamount);

                }
                return view;
            }

            // Filter method
            public void filter(String charText) {
                // Matches a lowercase substring against amount, date, user name, employee count
                // and user id joined by single spaces, so a query can span neighbouring fields:
                // "250 0" matches a row whose amount is 250 and whose date string begins with 0.
                // An empty query copies all rows.
                charText = charText.toLowerCase(Locale.getDefault());
                arrayPerson_search.clear();
                if (charText.length() == 0) {
                    arrayPerson_search.addAll(arrayPerson);
                } else {
                    for (Person i : arrayPerson) {
                        if ((i.totalamount + " " + i.expdatestr+ " " + i.username+ " " + i.totalemployee+ " " + i.userid).toLowerCase(Locale.getDefault()).contains(charText)) {
                            arrayPerson_search.add(i);
                        }
                    }
                }
                notifyDataSetChanged();
            }

        }


        /**
         * Holds one JSON row as the strings the service sent; both report types fill all five
         * fields.
         */
        private class Person {

            public String expdatestr,totalamount,totalemployee,username,userid;
        }


    }
