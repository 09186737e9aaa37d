/*
 * Lists the user's leave records between two dates and lets an approver open or delete pending
 * ones. A flag string picks the mode: "0" loads the user's own leave through Longoperation, and
 * "1" loads the approver list through Longoperation2 with a fixed Pending,Approved,Rejected
 * filter. The two mode buttons, the search button and onResume all branch on that flag. Each load
 * task fills the shared arrayPerson list on the UI thread and notifies ListViewAdapter, which
 * reads that list directly. Taps and long presses act only in mode "1", and a confirmed delete
 * runs Longoperationdelete, which reloads the approver list when it finishes.
 */
package com.lanrilin.met;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Listofleave extends AppCompatActivity {

    TextView txtnoticeno,txttodate,txtfromdate;
    Button btnapprove,btnself;
    AdView mAdView;
    /**
     * Captured once when the activity object is built; every date picker opens on this day, not on
     * the date already shown in its field.
     */
    Calendar c = Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    public int pmonth, pyear, pday;
    String fromdate,todate;
    ImageButton btnsearch;
    DatabaseHelpervisit mydb;
    /**
     * Mode flag: "0" for the user's own leave, "1" for the approver view; it starts at "0", so the
     * first load in onResume is the user's own list.
     */
    String strdate,flag="0";
    /**
     * Button colours: the selected mode's button gets white text on the pink fill, the other gets
     * black text on gray.
     */
    final int pink = Color.parseColor("#CD1D5E");
    final int white = Color.parseColor("#ffffff");
    final int black = Color.parseColor("#000000");
    final int gray = Color.parseColor("#eeeeee");
    FloatingActionButton fabadd;

    ListView listView;
    ListViewAdapter listViewAdapter;

    /**
     * Shared by the three tasks and the adapter; the adapter keeps no copy of its own, so row
     * positions in the click listeners index this list.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listofleave);
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();
        LayoutInflater mInflater = LayoutInflater.from(this);
        // A second copy of the custom bar layout is inflated so its title and user label can be
        // filled; it then replaces the copy set just above.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.titletxt);
        mTitleTextView.setText("List Of Leave");
        TextView stat=(TextView) mCustomView.findViewById(R.id.lbl_username);
        stat.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        btnapprove=(Button)findViewById(R.id.btnapprove) ;
        btnself=(Button)findViewById(R.id.btnself);
        btnapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag and colours change here; the reload uses the dates already shown,
                // and later searches and resumes follow the new flag.
                flag="1";
                btnapprove.setTextColor(white);
                btnself.setTextColor(black);
                btnapprove.setBackgroundColor(pink);
                btnself.setBackgroundColor(gray);
                showListdata(txttodate.getText().toString(),txtfromdate.getText().toString(),"Pending,Approved,Rejected");
            }
        });
        btnself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag="0";
                btnself.setTextColor(white);
                btnapprove.setTextColor(black);
                btnself.setBackgroundColor(pink);
                btnapprove.setBackgroundColor(gray);
                callwebservice(txttodate.getText().toString(),txtfromdate.getText().toString());
            }
        });
        txttodate=(TextView)findViewById(R.id.txttodate);
        txtfromdate=(TextView)findViewById(R.id.txtfromdate);
        // Same view as txttodate, found again by the same id.
        final TextView date = (TextView) findViewById(R.id.txttodate);
        txttodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog datePickerDialog=(new DatePickerDialog(Listofleave.this, new DatePickerDialog.OnDateSetListener() {


                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                                // This d-M-yyyy text is replaced a few lines below by the
                                // dd/MM/yyyy form that is sent to the service.
                                date.setText(
                                               dayOfMonth + "-"
                                               + (month + 1) + "-" + year);
                                pyear=year;
                                pmonth=month;
                                pday=dayOfMonth;


                                // The deprecated Date constructor takes years since 1900 and a
                                // zero-based month, the same form the picker reports, so month
                                // index 2 and day 5 format as 05/03 followed by the year.
                                Date date = new Date(year-1900, month, dayOfMonth);
                                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                                String f2 = format.format(date.getTime());
                                txttodate.setText(f2);
                            }
                        }, mYear, mMonth, mDay));
                        datePickerDialog.show();

            }
        });
        final TextView date2 = (TextView) findViewById(R.id.txtfromdate);
        txtfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog=(new DatePickerDialog(Listofleave.this, new DatePickerDialog.OnDateSetListener() {


                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                date2.setText(
                                               dayOfMonth + "-"
                                               + (monthOfYear + 1) + "-" + year);
                                pyear=year;
                                pmonth=monthOfYear;
                                pday=dayOfMonth;


                                // Same conversion as the other picker; only this view's text is
                                // changed.
                                Date date = new Date(year-1900, monthOfYear, dayOfMonth);
                                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                                String f2 = format.format(date.getTime());
                                txtfromdate.setText(f2);


                            }
                        }, mYear, mMonth, mDay));
                        datePickerDialog.show();



            }
        });

        // last day of the current month
        Date d=new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Adding a month, then setting day 1 and stepping back a day, lands on this month's last
        // day: on the 31st of a month followed by a 30-day month, the add clamps to the 30th, day
        // 1 of that month minus one day gives back the 31st.
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.DATE, -1);
        d= c.getTime();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        String f1 = format.format(d);
        // The range end goes into txtfromdate and, below, the range start goes into txttodate;
        // every request sends txttodate first and txtfromdate second.
        txtfromdate.setText(f1);
        // first day of the current month
        Date d1=new Date();
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        // Moves to the smallest valid day of the current month, which becomes the default range
        // start.
        c1.set(Calendar.DATE,c1.getActualMinimum(Calendar.DAY_OF_MONTH));
        d1= c1.getTime();
        SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
        String fromdate = format1.format(d1);
        txttodate.setText(fromdate);


        listView=(ListView)findViewById(R.id.listview);
        fabadd=(FloatingActionButton)findViewById(R.id.fabadd);
        fabadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding leave opens another activity; when it closes, onResume reloads the list
                // in the current mode.
                Intent i = new Intent(Listofleave.this,Addleave.class);
                startActivity(i);
            }
        });
        txtnoticeno=(TextView)findViewById(R.id.txtnoticeno);

        btnsearch = (ImageButton) findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag.equals("0")) {
                    callwebservice(txttodate.getText().toString(),txtfromdate.getText().toString());
                } else {
                    showListdata(txttodate.getText().toString(),txtfromdate.getText().toString(),"Pending,Approved,Rejected");
                }
            }
        });
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes arrayPerson directly, since the adapter's rows come from that
                // same list in the same order.
                Person p = arrayPerson.get(position);
                // Only the approver view acts on a tap, and only pending records open the update
                // screen, with the five fields sent as string extras.
                if (flag.equals("1")) {
                    if (p.status.equals("Pending")) {
                        Intent i = new Intent(Listofleave.this, Addleaveupdate.class);
                        i.putExtra("id", p.id);
                        i.putExtra("leavedate", p.leavedate);
                        i.putExtra("narration", p.narration);
                        i.putExtra("status", p.status);
                        i.putExtra("userid", p.userid);

                        startActivity(i);
                    } else {
                        Toast.makeText(Listofleave.this, "Status Updated Already", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // In the user's own view a long press does nothing but is still consumed by
                // returning true.
                if (flag.equals("1")){
                try {
                    final Person p = arrayPerson.get(position);
                    AlertDialog.Builder builder = new AlertDialog.Builder(Listofleave.this);
                    builder.setMessage("Do you want to Delete?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // The status is checked when Yes is pressed, on the record
                                    // captured at the long press; leavedate goes first and id
                                    // second, matching strings[0] and strings[1] in
                                    // Longoperationdelete.
                                    if(p.status.equals("Pending")) {
                                        Longoperationdelete ll = new Longoperationdelete();
                                        ll.execute(p.leavedate, p.id);
                                    }else{
                                        Toast.makeText(Listofleave.this, "Sorry,can't Delete", Toast.LENGTH_LONG).show();
                                    }

                                }
                            });
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
                // Returning true consumes the long press so it is not also handled as a tap.
                return true;
            }
        });


    }
    /**
     * Approver-mode load: the three strings reach GetAdminEmployeeLeaveList in order, after the
     * company and user ids.
     */
    private void showListdata(String fromdate,String todate,String status){
        Longoperation2 ll= new Longoperation2();
        ll.execute(fromdate, todate,status);
    }
    /**
     * Own-leave load: the two dates reach GetEmployeeLeaveList in order, after the company and
     * user ids.
     */
    private void callwebservice(String fromdate,String todate) {

            Longoperation ll = new Longoperation();
            ll.execute(fromdate, todate);

    }
    private class Longoperation extends AsyncTask<String, Void, String> {
        /**
         * Each task instance owns its own dialog, shown in onPreExecute and dismissed in
         * onPostExecute.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Listofleave.this);

        @Override
        protected String doInBackground(String... strings) {
            return new CallSoap().GetEmployeeLeaveList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,strings[0],strings[1]);

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation
            try {
                // Dismissal is guarded so that a failure there does not stop the list from being
                // updated below.
                asyncDialog.dismiss();
            }catch(Exception e) {
                e.printStackTrace();
            }
            try {
                listViewAdapter.notifyDataSetChanged();
                // Rows are cleared before parsing. On a parse failure the rows are cleared, the
                // count label is reset and a message is shown.
                arrayPerson.clear();
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Person p = new Person();
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Every field is read with getString, which throws when a key is missing, so
                    // one incomplete record sends the whole load into the catch below.
                    p.id = object.getString("id");
                    p.leavedate = object.getString("leavedate");
                    p.status = object.getString("status");
                    p.narration = object.getString("narration");
                    p.userid = object.getString("userid");
                    arrayPerson.add(p);

                }
                // The label counts parsed records; three records give "Total Visits= 3".
                txtnoticeno.setText("Total Visits= " + arrayPerson.size());
            } catch (Exception e) {

                e.printStackTrace();
                arrayPerson.clear();
                txtnoticeno.setText("Total Visits= " + arrayPerson.size());
                Toast.makeText(Listofleave.this, "Unable to load leave list", Toast.LENGTH_LONG).show();
            }
            // The adapter is notified again after the catch so that both a filled list and an
            // emptied list are redrawn.
            listViewAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }


        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Loading...");

            asyncDialog.show();

            super.onPreExecute();
        }
    }
    private class Longoperation2 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Listofleave.this);

        @Override
        protected String doInBackground(String... strings) {
            // strings[2] carries the comma-separated status filter passed in by showListdata.
            return new CallSoap().GetAdminEmployeeLeaveList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,strings[0],strings[1],strings[2]);

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                asyncDialog.dismiss();
            }catch(Exception e) {
                e.printStackTrace();
            }
            try {
                listViewAdapter.notifyDataSetChanged();
                // Same parsing as the own-leave task; the approver result uses the same five keys
                // per record.
                arrayPerson.clear();
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Person p = new Person();
                    JSONObject object = jsonArray.getJSONObject(i);
                    p.id = object.getString("id");
                    p.leavedate = object.getString("leavedate");
                    p.status = object.getString("status");
                    p.narration = object.getString("narration");
                    p.userid = object.getString("userid");
                    arrayPerson.add(p);

                }
                txtnoticeno.setText("Total Visits= " + arrayPerson.size());
            } catch (Exception e) {

                e.printStackTrace();
                arrayPerson.clear();
                txtnoticeno.setText("Total Visits= " + arrayPerson.size());
                Toast.makeText(Listofleave.this, "Unable to load leave list", Toast.LENGTH_LONG).show();
            }
            listViewAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }


        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Loading...");

            asyncDialog.show();

            super.onPreExecute();
        }
    }
    private class Longoperationdelete extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Listofleave.this);

        @Override
        protected String doInBackground(String... strings) {
            // Company id comes before user id here, followed by the leave date and record id taken
            // from the long-pressed row.
            return new CallSoap().DeleteEmployeeLeave( ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,strings[0],strings[1]);

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation
            try {
                asyncDialog.dismiss();
            }catch(Exception e) {
                e.printStackTrace();
            }
            // The delete result is not read here; the approver's list is reloaded to show it.
            showListdata(txttodate.getText().toString(),txtfromdate.getText().toString(),"Pending,Approved,Rejected");
            super.onPostExecute(result);
        }


        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Loading...");

            asyncDialog.show();

            super.onPreExecute();
        }

        protected void onStop(Void... values) {
        }
    }
    /**
     * One leave record, with all fields as received; the listeners and adapter compare status with
     * the exact strings Pending and Approved.
     */
    private class Person {
        public String id;
        public String leavedate;
        public String status;
        public String narration;
        public String userid;

    }
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayPerson.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayPerson.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and ignores the recycled view, so nothing from an
            // earlier row carries over.
            Person p = arrayPerson.get(i);
            LayoutInflater inflater = getLayoutInflater();

            View similarView = inflater.inflate(R.layout.listview_single_item_uileavelist, null);

            try {
                final LinearLayout ll = (LinearLayout) similarView.findViewById(R.id.llayout);
                final LinearLayout ll1 = (LinearLayout) similarView.findViewById(R.id.llayoutc);

                // Pending, Approved and every other status, Rejected included, each get their own
                // background colour.
                if (p.status.equals("Pending")) {
                    ll.setBackgroundColor(Color.parseColor("#FFEB3B"));
                } else if(p.status.equals("Approved")) {
                    ll.setBackgroundColor(Color.parseColor("#00FF00"));
                }else{
                    ll.setBackgroundColor(Color.parseColor("#FF0000"));
                }
                TextView txtView1 = (TextView) similarView.findViewById(R.id.single_textviewdate);
                txtView1.setText(p.leavedate);
                TextView txtView2 = (TextView) similarView.findViewById(R.id.single_textviewstatus);
                txtView2.setText(p.status);
                TextView txtView3 = (TextView) similarView.findViewById(R.id.single_textviewnarration);
                txtView3.setText(p.narration);
                TextView txtView4= (TextView) similarView.findViewById(R.id.single_textviewcreateby);
                txtView4.setText(p.userid);
            } catch (Exception e) {
            }



            return similarView;
        }

    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so this is the first load; it also reloads
        // after returning from the add or update screens.
        if (flag.equals("0")) {
            callwebservice(txttodate.getText().toString(),txtfromdate.getText().toString());
        } else {
            showListdata(txttodate.getText().toString(),txtfromdate.getText().toString(),"Pending,Approved,Rejected");
        }
        super.onResume();
    }
}
