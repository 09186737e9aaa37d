/*
 * Shows a check-in and check-out report for the current user over a chosen date range. onCreate
 * sets up a custom action bar, binds the adapter to arrayPerson, and fills the two date fields
 * with the first and last day of the current month. It then starts a LongOperation_Marketing task
 * with those dates; the search image reruns the task with whatever the fields hold at that moment.
 * The task fetches the report through CallSoap on a background thread, writes it into the shared
 * ApplicationRuntimeStorage.MARKETING_TEAM_LIST, and calls listViewUpdate to rebuild arrayPerson
 * for the adapter. Each date field opens its own date picker and writes the pick back as
 * dd/MM/yyyy.
 */
package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Listofcheckreport extends AppCompatActivity {

    private ListView listView;
    long ctype = 5;
    public int i;
    /**
     * etxdate1 holds the start of the range and etxdate2 the end; they are passed to the task in
     * that order.
     */
    TextView etxdate2,etxdate1;
    /**
     * Snapshots of the two date fields, taken just before each task starts and passed to it as its
     * arguments.
     */
    String strdate1,strdate2;
    ListViewAdapter listViewAdapter;
    ImageView imgsearch;
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listofcheckreport);
        imgsearch=(ImageView) findViewById(R.id.imgsearch);
        // The custom view set from the layout resource is later replaced by v1, the separately
        // inflated copy whose title and user name are filled in. The display options must allow
        // custom views for either of them to show.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();
        LayoutInflater inflators= LayoutInflater.from(this);
        View v1=inflators.inflate(R.layout.custom_actionbar,null);
        TextView titletxt=(TextView) v1.findViewById(R.id.titletxt);
        titletxt.setText("Check IN/OUT Report");
        TextView usrname=(TextView) v1.findViewById(R.id.lbl_username);
        usrname.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(v1);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        listView= (ListView)findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapter(this, arrayPerson);
        listView.setAdapter(listViewAdapter);
       
        etxdate2=(TextView) findViewById(R.id.txtfromdate);
        etxdate1=(TextView) findViewById(R.id.txttodate);
        // Each click opens a picker set to the date the activity was built, not to the date
        // currently in the field.
        etxdate1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                final  DatePickerDialog.OnDateSetListener listener;
                listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        etxdate1.setText(dayOfMonth+"-"+(monthOfYear + 1)+"-"+year);
                        // pyear, pmonth and pday are shared by both pickers and hold whichever
                        // date was picked last.
                        pyear = year;  pmonth = monthOfYear; pday = dayOfMonth;
                        SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
                        // The Date constructor takes years since 1900 and a zero-based month, so
                        // picking day 9 of monthOfYear 0 in year 2000 gives new Date(100, 0, 9),
                        // shown as 09/01/2000; this replaces the unpadded text set just above.
                        String dateObj1 =curFormater.format(new Date(pyear-1900, pmonth , pday).getTime());
                        etxdate1.setText(dateObj1);
                    }
                };
                // Create the instance of the dialog with your callback
                DatePickerDialog datedialog = new DatePickerDialog(Listofcheckreport.this, listener, mYear, mMonth, mDay);
                datedialog.show();
            }
        });

        etxdate2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                final  DatePickerDialog.OnDateSetListener listener;
                listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        etxdate2.setText(dayOfMonth+"-"+(monthOfYear + 1)+"-"+year);
                        pyear = year;  pmonth = monthOfYear; pday = dayOfMonth;
                        SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
                        String dateObj1 =curFormater.format(new Date(pyear-1900, pmonth , pday).getTime());
                        etxdate2.setText(dateObj1);
                    }
                };
                // Create the instance of the dialog with your callback
                DatePickerDialog datedialog = new DatePickerDialog(Listofcheckreport.this, listener, mYear, mMonth, mDay);
                datedialog.show();
            }
        });
        // Computes the last day of the current month: move one month forward, go to day 1, then
        // step back one day. On day 31 of month 0, adding a month clamps to the last day of month
        // 1, day 1 moves to its start, and stepping back lands on day 31 of month 0. Different
        // month lengths therefore do not affect the result.
        Date now = new Date();
        Calendar cal=Calendar.getInstance();
        cal.setTime(now);
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DATE, 1); // this will take your calendar to 1st day of next month.
        cal.add(Calendar.DATE, -1);
        Date lastDayOfMonth = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String strDate=dateFormat.format(lastDayOfMonth);
        etxdate2.setText(strDate);
        Date now1 = new Date();
        Calendar cal1=Calendar.getInstance();
        cal1.setTime(now1);
        // getActualMinimum for DAY_OF_MONTH is day 1, so this gives the first day of the current
        // month.
        cal1.set(Calendar.DAY_OF_MONTH,cal1.getActualMinimum(Calendar.DAY_OF_MONTH));
        Date firstDayOfMonth = cal1.getTime();
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
        String strDate1=dateFormat1.format(firstDayOfMonth);
        etxdate1.setText(strDate1);
        strdate1=etxdate1.getText().toString();
        strdate2=etxdate2.getText().toString();
        // Loads the default range at once; a task is built here and again on each search click
        // because an AsyncTask instance can be executed only once.
        Listofcheckreport.LongOperation_Marketing task = new  Listofcheckreport.LongOperation_Marketing();
        task.execute(strdate1, strdate2);


        imgsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read at click time, so dates picked since the last load are used.
                strdate1=etxdate1.getText().toString();
                strdate2=etxdate2.getText().toString();
                Listofcheckreport.LongOperation_Marketing task = new  Listofcheckreport.LongOperation_Marketing();
                task.execute(strdate1, strdate2);

            }
        });
    }


    /**
     * Rebuilds arrayPerson from the JSON array in ApplicationRuntimeStorage.MARKETING_TEAM_LIST.
     * Clearing and notifying first means a reply that is not a JSON array ends as an empty list. A
     * row missing date, inkm, outkm or distance makes getString throw, so only the rows before it
     * are kept.
     */
    private void listViewUpdate(){
        String user="";
        user=ApplicationRuntimeStorage.MARKETING_TEAM_LIST;

        arrayPerson.clear();
        listViewAdapter.notifyDataSetChanged();
        try{
            arrayPerson.clear();
            JSONArray jsonArray = new JSONArray(user);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject e = jsonArray.getJSONObject(i);
                Person person = new Person();
                person.date = e.getString("date");
                person.inkm = e.getString("inkm");
                person.outkm = e.getString("outkm");
                person.distance = e.getString("distance");
                arrayPerson.add(person);
            }}catch(Exception ex){ex.printStackTrace();}

        listViewAdapter.notifyDataSetChanged();

    }
    private class Person {
        public String date;
        public String inkm;
        public String outkm;
        public String distance;
    }
    /**
     * Adapter over arrayPerson; getCount reads the outer list, getView reads the list given to the
     * constructor, and both are the same object, so their sizes match.
     */
    private class ListViewAdapter extends BaseAdapter {

        // Declare Variables
        private Context mContext;
        private ArrayList<Person> arrayPerson_search;


        public ListViewAdapter(FragmentActivity context,
                               ArrayList<Person> arrayPerson_searchr) {
            mContext = context;
            this.arrayPerson_search = arrayPerson_searchr;
        }
        @Override
        public int getCount() {
            return arrayPerson.size();
        }
        @Override
        public Object getItem(int position) {
            return arrayPerson.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row on each call and fills four text fields with the date, the in and out
         * readings and the distance. A failure is swallowed, and the row is returned only partly
         * filled.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ctype = 5;
            final Person person = arrayPerson_search.get(position);
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = new View(mContext);
            itemView = mInflater.inflate(R.layout.listview_single_item_check, null);
            try{
                TextView etxtime = (TextView) itemView.findViewById(R.id.etxtime);
                etxtime.setText(person.date);
                TextView etxloc = (TextView) itemView.findViewById(R.id.etxloc);
                etxloc.setText(person.inkm);
                TextView etxkm= (TextView) itemView.findViewById(R.id.etxkm);
                etxkm.setText(person.outkm);
                TextView etxstatus= (TextView) itemView.findViewById(R.id.etxstatus);
                etxstatus.setText(person.distance);


            }catch (Exception ex){

            }

            return itemView;
        }
    }
    private class LongOperation_Marketing extends AsyncTask<String, String, String> {
        String user;
        String pass;
        /**
         * Bound to this activity when the task object is built, so each task has its own dialog.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Listofcheckreport.this);
        @Override
        protected String doInBackground(String... urls) {
            String booking_dtls="";
            try{
                CallSoap callSoap= new CallSoap();
                // urls[0] is the range start and urls[1] the end, in the dd/MM/yyyy form the
                // fields hold; the company and user come from ApplicationRuntimeStorage. If the
                // call throws, the result stays "".
                booking_dtls=callSoap.GetEmployeeCheckInOutReport(ApplicationRuntimeStorage.COMPANYID,urls[0] ,urls[1], ApplicationRuntimeStorage.USERID);
            }catch (Exception e){
                e.printStackTrace();
            }
            return booking_dtls;

        }
        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation
            asyncDialog.dismiss();
            // CallSoap returns a failed call as the exception text, and a throw here leaves "".
            if(result.length()==0 || result.contains("Exception")){
                Toast.makeText(Listofcheckreport.this,"Unable to load report",Toast.LENGTH_SHORT).show();
            }
            try{

                // Writes the report into the same shared field the check-in list fragment uses for
                // its own reply, so whichever screen loaded last leaves its data there. The text
                // is stored and parsed even after the failure toast, which empties the list.
                ApplicationRuntimeStorage.MARKETING_TEAM_LIST = result;
                listViewUpdate();
            }catch (Exception ex){
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }
        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading Data...");
            // show dialog
            asyncDialog.show();

            super.onPreExecute();
        }
    }

    /**
     * Field initializers run in textual order, so c must stay above mYear, mMonth and mDay. Those
     * three fix the pickers' starting date to when the activity object was created, with mMonth
     * zero-based.
     */
    public Calendar c =  Calendar.getInstance();

    public final int mYear = c.get(Calendar.YEAR); // current year
    public final int mMonth =c.get( Calendar.MONTH); // current month
    public final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

    FloatingActionButton fab;
    public int pyear;
    public int pmonth;
    ImageButton btndate;
    public int pday;
    ImageView imgnext,imgprev;
    SimpleDateFormat df;
    String fromdate,datestr;
    RadioGroup idgrpctype;
    TextView date,txtdate;
    EditText inputSearch;
    LinearLayout llsummary;
}
