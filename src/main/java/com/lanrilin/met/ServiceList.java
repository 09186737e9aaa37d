/*
 * Shows a company's service log entries for one day, sorted into pending, rejected and completed
 * buckets, with a row of summary totals. The date text in txtdate drives the screen: the arrows,
 * the date picker and onResume each read it and start two background requests through CallSoap,
 * Longteamtask for the entries and Longsummary for the header totals, both using the company id
 * from ApplicationRuntimeStorage. Longteamtask fills the three bucket lists, and RefreshList
 * copies the bucket chosen by btn_Flag into arrayTask, the only list ListViewAdapter reads. Row
 * clicks and each row's Update button pass the chosen entry's fields to ServiceListupdate as
 * extras, and the floating button opens ServiceListAdd.
 */
package com.lanrilin.met;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all screen state in fields shared by the click handlers, the two AsyncTask inner classes
 * and the adapter; everything runs on the UI thread except the two doInBackground calls.
 */
public class ServiceList extends AppCompatActivity {
    FloatingActionButton myfab;
    AdView mAdView;
    /**
     * data1 to data3 show the pending, rejected and completed counts and are written by both
     * Longteamtask and Longsummary; data4 to data6 show the charge, cheque and transfer totals and
     * are written only by Longsummary.
     */
    TextView data1, data2, data3,data4, data5,data6;
    Button btnpending, btninprogress, btncomplete;
    ImageButton btnsearch;
    LinearLayout sumlayout;
    ListView listtask;
    ListViewAdapter listViewAdapter;
    TextView txtdate, txtsumm;
    ImageView imgnext, imgprev;
    String todate;
    /**
     * Read only by the three initializers below; onCreate declares its own local Calendar named c,
     * which the arrow handlers use instead of this field.
     */
    Calendar c = Calendar.getInstance();
    /**
     * These three values are fixed when the activity object is built, so the date picker always
     * opens on that day rather than on the date currently shown in txtdate.
     */
    public final  int mYear = c.get(Calendar.YEAR); // current year
    public final  int mMonth = c.get(Calendar.MONTH); // current month
    public final  int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
    /**
     * Set by the date picker callback to the chosen year, zero-based month and day of month.
     */
    public   int pyear, pday, pmonth;
    String flag = "0";
    /**
     * Backing list of ListViewAdapter; its contents are replaced by RefreshList with one of the
     * three bucket lists below, so list positions index into it.
     */
    private ArrayList<Task> arrayTask = new ArrayList<Task>();
    /**
     * Bucket lists filled by Longteamtask from the status field, compared without regard to case;
     * an entry whose status is none of the three words lands in no bucket and is never displayed.
     */
    private ArrayList<Task> arrayTask_pending = new ArrayList<Task>();
    private ArrayList<Task> arrayTask_rejected = new ArrayList<Task>();
    private ArrayList<Task> arrayTask_completed = new ArrayList<Task>();
    final int pink = Color.parseColor("#CD1D5E");
    final int white = Color.parseColor("#ffffff");
    final int black = Color.parseColor("#000000");
    final int gray = Color.parseColor("#eeeeee");
    String ctype = "1";
    String tasktype = "PENDING";
    int btn_Flag = 0; // 0 - pending 1 - rejected 2 - completed

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        // The custom bar layout is set here, then a second copy is inflated below, given its title
        // and user id, and installed over the first at the setCustomView call further down.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.titletxt);
        mTitleTextView.setText(getResources().getString(R.string.lbl_Task));

        TextView lbl_username = (TextView) mCustomView.findViewById(R.id.lbl_username);
        // USERID is shown as is; onResume treats the value "0" as not logged in.
        lbl_username.setText(ApplicationRuntimeStorage.USERID);


        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        myfab = (FloatingActionButton) findViewById(R.id.myfab);
        data1 = (TextView) findViewById(R.id.data1);
        data2 = (TextView) findViewById(R.id.data2);
        data3 = (TextView) findViewById(R.id.data3);
        data4 = (TextView) findViewById(R.id.data4);
        data5 = (TextView) findViewById(R.id.data5);
        data6 = (TextView) findViewById(R.id.data6);
        txtsumm = (TextView) findViewById(R.id.txtsumm);
        sumlayout = (LinearLayout) findViewById(R.id.sumlayout);
        myfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceList.this, ServiceListAdd.class);
                startActivity(intent);
            }
        });


        imgnext = (ImageView) findViewById(R.id.imgnext);
        imgprev = (ImageView) findViewById(R.id.imgprev);
        txtdate = ((TextView) findViewById(R.id.txtdate));
        // This local Calendar and the df formatter are captured by the arrow listeners, which move
        // the day by mutating this Calendar in place.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        // Starts the screen on today's date in dd/MM/yyyy form; every later step reparses this
        // exact format from txtdate, so any other text there makes the arrows fail to parse.
        String formattedDate = df.format(c.getTime());
        txtdate.setText(formattedDate);

        final LinearLayout p_pending = (LinearLayout) findViewById(R.id.llact);
        final LinearLayout p_rejected = (LinearLayout) findViewById(R.id.llvisit);
        final LinearLayout llcompleted = (LinearLayout) findViewById(R.id.llcompleted);

        // Each of the three tab layouts highlights itself in green, greys the other two, stores
        // its bucket index in btn_Flag and calls RefreshList, which reuses the lists already
        // downloaded instead of making a new request.
        p_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p_pending.setBackgroundColor(Color.GREEN);
                p_rejected.setBackgroundColor(Color.GRAY);
                llcompleted.setBackgroundColor(Color.GRAY);
                btn_Flag = 0;
                RefreshList();
            }
        });
        p_rejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p_pending.setBackgroundColor(Color.GRAY);
                p_rejected.setBackgroundColor(Color.GREEN);
                llcompleted.setBackgroundColor(Color.GRAY);
                btn_Flag = 1;
                RefreshList();
            }
        });

        llcompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p_pending.setBackgroundColor(Color.GRAY);
                p_rejected.setBackgroundColor(Color.GRAY);
                llcompleted.setBackgroundColor(Color.GREEN);
                btn_Flag = 2;
                RefreshList();
            }
        });
        imgprev = (ImageView) findViewById(R.id.imgprev);
        imgprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Round-trips through the displayed text: parse dd/MM/yyyy, step the Calendar back
                // one day, format, then reload both the list and the summary for the new day.
                String date_ = txtdate.getText().toString();

                try {
                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse(date_);
                    c.setTime(date);
                    // Calendar.add handles month and year rollover, so 01/03/Y steps back to the
                    // last day of February in year Y.
                    c.add(Calendar.DATE, (-1));
                    String formattedDate = df.format(c.getTime());
                    txtdate.setText(formattedDate);
                    // Both arguments are the same day, so each request asks for a range of one
                    // day.
                    showListdata(txtdate.getText().toString(), txtdate.getText().toString());
                    showsummarydata(txtdate.getText().toString(), txtdate.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        });


        imgnext = (ImageView) findViewById(R.id.imgnext);
        imgnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date_ = txtdate.getText().toString();

                try {
                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse(date_);
                    c.setTime(date);
                    // Same flow as the previous arrow with a step of one day forward; for example
                    // 31/12/Y becomes 01/01/Y+1 through Calendar's year rollover.
                    c.add(Calendar.DATE, (+1));
                    String formattedDate = df.format(c.getTime());
                    txtdate.setText(formattedDate);
                    showListdata(txtdate.getText().toString(), txtdate.getText().toString());
                    showsummarydata(txtdate.getText().toString(), txtdate.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        txtdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dp = new DatePickerDialog(ServiceList.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
                        // This d-M-yyyy text is replaced a few lines below by the dd/MM/yyyy form
                        // that the arrows and requests expect.
                        txtdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year1);
                        pyear = year1;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                        // The Date constructor takes the year minus 1900 and a zero-based month,
                        // matching the picker's monthOfYear; for example day 5, monthOfYear 2 and
                        // year Y give a Date formatted as 05/03/Y.
                        Date date = new Date(pyear - 1900, pmonth, pday);
                        String formattedDate = df.format(date.getTime());
                        txtdate.setText(formattedDate);
                        // Picking a date reloads both list and summary, like the arrows.
                        showListdata(txtdate.getText().toString(), txtdate.getText().toString());
                        showsummarydata(txtdate.getText().toString(), txtdate.getText().toString());


                    }
                }, mYear, mMonth, mDay);
                dp.show();
            }
        });


        listtask = (ListView) findViewById(R.id.listtask);
        // The adapter keeps no data of its own; it reads arrayTask directly, so every change to
        // that list must be followed by notifyDataSetChanged.
        listViewAdapter = new ListViewAdapter();
        listtask.setAdapter(listViewAdapter);


        listtask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes arrayTask, which at this point holds only the bucket currently
                // selected by btn_Flag.
                Task n = arrayTask.get(position);
                Intent intent = new Intent(ServiceList.this, ServiceListupdate.class);
                intent.putExtra("id", n.id);
                intent.putExtra("serviceid", n.serviceid);
                intent.putExtra("servicename", n.servicename);
                intent.putExtra("workdetails", n.workdetails);
                intent.putExtra("timespent", n.timespent);
                intent.putExtra("servicemode", n.servicemode);
                intent.putExtra("charges", n.charges);
                intent.putExtra("paymentmode", n.paymentmode);
                intent.putExtra("paymentstatus", n.paymentstatus);
                intent.putExtra("ddchequeno", n.ddchequeno);
                intent.putExtra("ddchequedate", n.ddchequedate);
                intent.putExtra("status", n.status);
                intent.putExtra("nextvisit", n.nextvisit);
                intent.putExtra("comment", n.comment);
                intent.putExtra("companyid", n.companyid);
                intent.putExtra("createdby", n.createdby);
                intent.putExtra("createdon", n.createdon);
                intent.putExtra("cname", n.cname);
                // The entry's userid field is sent under the key "cid", while the other extras use
                // the field names as keys.
                intent.putExtra("cid", n.userid);
                intent.putExtra("updatedby", n.updatedby);
                intent.putExtra("updatedon", n.updatedon);
                intent.putExtra("customerOrderMaster", n.customerOrderMaster);
                intent.putExtra("mobile", n.mobile);
                startActivity(intent);

            }
        });

        // Delete on long click
        listtask.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    // Looked up before the dialog so an out-of-range position throws into the
                    // catch below and no dialog is shown.
                    Task n = arrayTask.get(position);

                    AlertDialog.Builder builder = new AlertDialog.Builder(ServiceList.this);
                    builder.setMessage("Do you want to Delete?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Removes the row from arrayTask only; the bucket lists are
                                    // untouched, so the next RefreshList or reload brings the row
                                    // back, and nothing here sends the deletion to the server.
                                    arrayTask.remove(position);
                                    listViewAdapter.notifyDataSetChanged();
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
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });
        // Initial highlight matches the default btn_Flag of 0, the pending bucket.
        p_pending.setBackgroundColor(Color.GREEN);
        p_rejected.setBackgroundColor(Color.GRAY);
        llcompleted.setBackgroundColor(Color.GRAY);

        // onResume always runs after onCreate, so at startup the list request is made here and
        // again in onResume, where the summary is also requested.
        showListdata(txtdate.getText().toString(), txtdate.getText().toString());
    }

    //------Pending list Starts

    private void showListdata(String dt1, String dt2) {

        // A new AsyncTask instance is created per call because an AsyncTask can be executed only
        // once.
        Longteamtask task2 = new Longteamtask();

        // Passes the start and end dates as arg0[0] and arg0[1] of doInBackground; callers pass
        // the same dd/MM/yyyy day for both.
        task2.execute(new String[]{dt1, dt2});
    }

    //---Summary Starts Here--->
    private void expand() {
        //set Visible
        sumlayout.setVisibility(View.VISIBLE);

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        sumlayout.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator(0, sumlayout.getMeasuredHeight());
        mAnimator.start();
    }

    private void collapse() {
        int finalHeight = sumlayout.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                //Height=0, but it set visibility to GONE
                sumlayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimator.start();
    }

    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = sumlayout.getLayoutParams();
                layoutParams.height = value;
                sumlayout.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    @Override
    protected void onResume() {
        // A USERID of "0" sends the user to Login and skips loading; otherwise both requests are
        // started for whatever date txtdate shows, so returning from the add or update screens
        // reloads the current day.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent i = new Intent(ServiceList.this, Login.class);
            startActivity(i);
        } else {

            showListdata(txtdate.getText().toString(), txtdate.getText().toString());
            showsummarydata(txtdate.getText().toString(), txtdate.getText().toString());
        }

        super.onResume();
    }

    private void showsummarydata(String dt1, String dt2) {
        Longsummary task5 = new Longsummary();
        // Runs independently of Longteamtask; both write data1 to data3, so whichever finishes
        // last decides the counts shown.
        task5.execute(new String[]{dt1, dt2});
    }

    private class Longsummary extends AsyncTask<String, Void, String> {
        /**
         * Built when the task object is created, which happens on the UI thread in
         * showsummarydata, and shown in onPreExecute.
         */
        ProgressDialog asyncDialog = new ProgressDialog(ServiceList.this);

        @Override
        protected String doInBackground(String... arg0) {
            // Runs off the UI thread and returns the raw response text, which onPostExecute parses
            // as a JSON array.
            return new CallSoap().GetServiceLoggerHeaderList(ApplicationRuntimeStorage.COMPANYID, arg0[0], arg0[1]);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                // If result is not a JSON array, or an object lacks one of the six keys, the catch
                // below leaves the remaining summary fields showing their previous values.
                JSONArray jarray = new JSONArray(result);
                // Each object overwrites all six fields, so with several objects the last one's
                // totals are what stays on screen; an empty array changes nothing.
                for (int i = 0; i < jarray.length(); i++) {
                    Task contact = new Task();
                    JSONObject jobject = jarray.getJSONObject(i);

                    String a1data = jobject.getString("totalPending");
                    data1.setText(a1data);

                    String a2data = jobject.getString("totalRejected");
                    data2.setText(a2data);

                    String a3data = jobject.getString("totalCompleted");
                    data3.setText(a3data);

                    String a4data = jobject.getString("totalCharges");
                    data4.setText(a4data);

                    String a5data = jobject.getString("totalDDorCheque");
                    data5.setText(a5data);

                    String a6data = jobject.getString("totalTransfer");
                    data6.setText(a6data);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            listViewAdapter.notifyDataSetChanged();
            asyncDialog.dismiss();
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
     * Downloads the entries for the date range and sorts them into the three buckets; its
     * onPostExecute is the only place the bucket lists are filled.
     */
    private class Longteamtask extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(ServiceList.this);

        @Override
        protected String doInBackground(String... arg0) {
            // Same CallSoap pattern as Longsummary but for the entry list; the two calls are
            // separate requests and may complete in either order.
            return new CallSoap().GetServiceLoggerList(ApplicationRuntimeStorage.COMPANYID, arg0[0], arg0[1]);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            String status = "";
            try {
                // All lists are emptied and the adapter told before parsing, so a failed or
                // malformed response leaves the list empty rather than showing the previous day's
                // entries.
                arrayTask.clear();
                arrayTask_pending.clear();
                arrayTask_completed.clear();
                arrayTask_rejected.clear();
                listViewAdapter.notifyDataSetChanged();
                JSONArray jarray = new JSONArray(result);
                // Counts are kept separately from the bucket sizes and written only after the
                // whole loop succeeds; if an object is missing a key, getString throws, the loop
                // stops, earlier entries stay in their buckets, and data1 to data3 keep their old
                // values.
                int total_pending=0;
                int total_rejected=0;
                int total_completed=0;
                for (int i = 0; i < jarray.length(); i++) {
                    Task contact = new Task();
                    JSONObject jobject = jarray.getJSONObject(i);

                    contact.id = jobject.getString("id");
                    contact.serviceid = jobject.getString("serviceid");
                    contact.servicename = jobject.getString("servicename");
                    contact.workdetails = jobject.getString("workdetails");
                    contact.timespent = jobject.getString("timespent");
                    contact.servicemode = jobject.getString("servicemode");
                    contact.charges = jobject.getString("charges");
                    contact.paymentmode = jobject.getString("paymentmode");
                    contact.paymentstatus = jobject.getString("paymentstatus");
                    contact.ddchequeno = jobject.getString("ddchequeno");
                    contact.ddchequedate = jobject.getString("ddchequedate");

                    // status is compared ignoring case both here and when choosing the bucket
                    // below, so for example "PENDING" and "pending" both count as pending.
                    status = jobject.getString("status");
                    contact.status = status;
                    if ("Pending".equalsIgnoreCase(status)){
                        total_pending=total_pending+1;
                    }
                    else if ("Completed".equalsIgnoreCase(status)){
                        total_completed=total_completed+1;
                    }
                    else if ("Rejected".equalsIgnoreCase(status)){
                        total_rejected=total_rejected+1;
                    }


                    contact.nextvisit = jobject.getString("nextvisit");
                    contact.comment = jobject.getString("comment");
                    contact.companyid = jobject.getString("companyid");
                    contact.createdby = jobject.getString("createdby");
                    contact.createdon = jobject.getString("createdon");
                    contact.cname = jobject.getString("cname");
                    contact.userid = jobject.getString("userid");
                    contact.mobile = jobject.getString("mobile");
                    contact.customerOrderMaster = jobject.getString("customerOrderMaster");
                    contact.updatedby = jobject.getString("updatedby");
                    contact.updatedon = jobject.getString("updatedon");

                    // Uses the same three-way test as the counting above, so each count always
                    // equals the size of its bucket after a complete parse.
                    if ("Pending".equalsIgnoreCase(status)){
                        arrayTask_pending.add(contact);
                    }
                    else if ("Completed".equalsIgnoreCase(status)){
                        arrayTask_completed.add(contact);
                    }
                    else if ("Rejected".equalsIgnoreCase(status)){
                        arrayTask_rejected.add(contact);
                    }
                }
                //count all pending, rejected and complete

                data1.setText("" + total_pending);
                data2.setText("" + total_rejected);
                data3.setText("" + total_completed);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even after a parse failure so arrayTask is rebuilt from whatever the buckets
            // hold, using the tab currently selected by btn_Flag.
            RefreshList(); //pending,completed
            asyncDialog.dismiss();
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
     * Renders arrayTask rows; getItemId returns the position, so ids are not stable across
     * reloads.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every call, so row backgrounds start from the layout's
            // default each time and only the two status cases below change them.
            Task n = arrayTask.get(position);
            final LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.listview_single_item_uiservicelogg, null);
            try {


                final LinearLayout llayout = (LinearLayout) view.findViewById  (R.id.llayout);
                TextView textviewfromdate = (TextView) view.findViewById(R.id.single_textviewname);
                // The name line shows cname followed by the mobile number in parentheses, for
                // example "A ( 9000 ) ".
                textviewfromdate.setText(n.cname + " ( " + n.mobile + " ) ");
                textviewfromdate.setTextColor(Color.WHITE);

                TextView textviewWorkDetail = (TextView) view.findViewById(R.id.single_textview_issue);
                textviewWorkDetail.setText(n.workdetails);
                textviewWorkDetail.setTextColor(Color.BLACK);

                TextView textviewcommentBy = (TextView) view.findViewById(R.id.single_textviewfromdate1);
                textviewcommentBy.setText(n.comment);
                textviewcommentBy.setTextColor(Color.BLACK);

                TextView textviewcommentOn = (TextView) view.findViewById(R.id.single_textviewCreatedby1);
                textviewcommentOn.setText(n.servicemode);
                textviewcommentOn.setTextColor(Color.BLACK);

                TextView textviewStatus = (TextView) view.findViewById(R.id.single_textviewupdatedby1);
                textviewStatus.setText(n.charges);
                textviewStatus.setTextColor(Color.BLACK);

                TextView textviewStatus1 = (TextView) view.findViewById(R.id.single_textviewpaystatus);
                textviewStatus1.setText(n.paymentstatus);
                textviewStatus1.setTextColor(Color.BLACK);

                TextView textviewStatus2 = (TextView) view.findViewById(R.id.single_textviewupdatedby);
                textviewStatus2.setText(n.status);
                textviewStatus2.setTextColor(Color.BLACK);

                    // These checks are case-sensitive, unlike the bucket sorting, so a status such
                    // as "completed" in lower case is listed as completed but keeps the default
                    // background.
                    if (n.status.equals("Pending")){
                        llayout.setBackgroundColor(Color.TRANSPARENT);
                    }
                    if (n.status.equals("Completed")){
                        llayout.setBackgroundColor(Color.parseColor("#A5D6A7"));
                    }


                TextView textviewupdatedby = (TextView) view.findViewById(R.id.single_textviewCreatedby);
                // timespent is shown with a "min" suffix appended directly, for example "30min".
                textviewupdatedby.setText(n.timespent + "min");
                textviewupdatedby.setTextColor(Color.BLACK);

                TextView textviewupdatedon = (TextView) view.findViewById(R.id.single_textviewcreatedon2);
                textviewupdatedon.setText(n.createdon);
                textviewupdatedon.setTextColor(Color.BLACK);

                TextView textviewCreatedby = (TextView) view.findViewById(R.id.single_textviewCreatedby2);
                textviewCreatedby.setText(n.createdby);
                textviewCreatedby.setTextColor(Color.BLACK);

                TextView textviewupdatedby1 = (TextView) view.findViewById(R.id.single_textviewupdatedby2);
                textviewupdatedby1.setText(n.updatedby);
                textviewupdatedby1.setTextColor(Color.BLACK);

                Button btn = (Button) view.findViewById(R.id.btn_clicktocall);
                // The number is stored in the button text so the click handler can recover it
                // without holding a reference to the row's Task.
                btn.setText("Call " + n.mobile);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {


                            // Strips the "Call " prefix from the button text and prefixes "tel:",
                            // turning "Call 9000" into "tel:9000".
                            String phoneNo = "tel:"
                                    + ((Button) v).getText().toString()
                                    .replace("Call ", "").trim().trim();
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse(phoneNo));

                            // ACTION_CALL needs the CALL_PHONE permission; without it
                            // startActivity throws a SecurityException, which the catch below
                            // prints and ignores.
                            startActivity(callIntent);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });


                Button btn1 = (Button) view.findViewById(R.id.btn_clicktoUpdate);
                // Encodes the row position in the button text; for row 3 the text is "Update 3"
                // and the click handler parses 3 back to find the entry.
                btn1.setText("Update " + position);

                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The index is read when the button is clicked, so it refers to
                            // whatever arrayTask holds then; if the list changed since the row was
                            // drawn, get may return a different entry or throw into the catch.
                            int index = Integer.parseInt(((Button) v).getText().toString()
                                    .replace("Update ", "").trim());
                            Task n = arrayTask.get(index);
                            Intent intent = new Intent(ServiceList.this, ServiceListupdate.class);
                            intent.putExtra("id", n.id);
                            intent.putExtra("serviceid", n.serviceid);
                            intent.putExtra("servicename", n.servicename);
                            intent.putExtra("workdetails", n.workdetails);
                            intent.putExtra("timespent", n.timespent);
                            intent.putExtra("servicemode", n.servicemode);
                            intent.putExtra("charges", n.charges);
                            intent.putExtra("paymentmode", n.paymentmode);
                            intent.putExtra("paymentstatus", n.paymentstatus);
                            intent.putExtra("ddchequeno", n.ddchequeno);
                            intent.putExtra("ddchequedate", n.ddchequedate);
                            intent.putExtra("status", n.status);
                            intent.putExtra("nextvisit", n.nextvisit);
                            intent.putExtra("comment", n.comment);
                            intent.putExtra("companyid", n.companyid);
                            intent.putExtra("createdby", n.createdby);
                            intent.putExtra("createdon", n.createdon);
                            intent.putExtra("cname", n.cname);
                            // As in the item click handler, userid travels under the key "cid".
                            intent.putExtra("cid", n.userid);
                            intent.putExtra("updatedby", n.updatedby);
                            intent.putExtra("updatedon", n.updatedon);
                            intent.putExtra("customerOrderMaster", n.customerOrderMaster);
                            intent.putExtra("mobile", n.mobile);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });

                TextView updatedon = (TextView) view.findViewById(R.id.single_textviewupdatedon2);
                updatedon.setTextColor(Color.BLACK);
                // When updatedon equals this exact literal, a dash is shown in place of the date
                // text.
                if (n.updatedon.equals("01/01/1900")) {
                    updatedon.setText("-");
                } else {
                    updatedon.setText(n.updatedon);
                }

            } catch (Exception ex) {
            }


            return view;
        }

    }

    /**
     * Replaces the contents of arrayTask rather than the list object, because the adapter reads
     * arrayTask through the field; a btn_Flag outside 0 to 2 leaves arrayTask as it was but still
     * notifies the adapter.
     */
    private void RefreshList() {


        try {
            if (btn_Flag == 0) {
                arrayTask.clear();
                arrayTask.addAll(arrayTask_pending);
            } else if (btn_Flag == 1) {
                arrayTask.clear();
                arrayTask.addAll(arrayTask_rejected);
            } else if (btn_Flag == 2) {
                arrayTask.clear();
                arrayTask.addAll(arrayTask_completed);
            }
            listViewAdapter.notifyDataSetChanged();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Plain holder for one service log entry; every field is copied as a string from the JSON
     * object of the same name in Longteamtask and passed unchanged to ServiceListupdate.
     */
    private class Task {
        public String id;
        public String serviceid;
        public String servicename;
        public String workdetails;
        public String timespent;
        public String servicemode;
        public String charges;
        public String paymentmode;
        public String paymentstatus;
        public String ddchequeno;
        public String ddchequedate;
        public String status;
        public String nextvisit;
        public String comment;
        public String companyid;
        public String createdby;
        public String createdon;
        public String cname;
        public String userid;
        public String updatedby;
        public String updatedon;
        public String customerOrderMaster;
        public String mobile;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 1 is matched, and the length check covers the empty grantResults array
        // Android delivers when a permission request is interrupted.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                break;
        }
    }



}
