/*
 * Shows a list of tasks fetched from a SOAP service, filtered by a status tab, a team-or-own
 * choice and a date range, and lets the user open or delete a task. onCreate wires the four status
 * buttons, the radio group, the search button and the two date fields. Each change updates the
 * shared fields tasktype and ctype or the two date labels, then calls showListdata. showListdata
 * picks Longteamtask or Longmytask from ctype; each runs its call in the background, then on the
 * UI thread refills the shared arrayTask from a JSON array and notifies ListViewAdapter, which
 * renders rows straight from that list. A long press asks for confirmation and runs
 * Longoperationdelete, which removes the matching row on a success reply.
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
import android.support.annotation.IdRes;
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
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tasklist extends AppCompatActivity {
    /**
     * The calendar is read once, when the activity object is built, so mYear, mMonth and mDay stay
     * fixed at that day and every date picker opens on it; mMonth is zero-based, as Calendar.MONTH
     * is.
     */
    Calendar c = Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    /**
     * Last date picked in either dialog, with the month zero-based; both dialogs write the same
     * three fields.
     */
    public int pday;
    public int pmonth;
    public int pyear;

    FloatingActionButton myfab;
    ListViewAdapter listViewAdapter;
    TextView txtfromdate, txttodate;
    ListView listtask;
    ImageButton btnsearch;
    String fromdate, todate;
    /**
     * Backing list for the ListView. Both list loaders replace its contents and the delete task
     * removes from it, all in onPostExecute on the UI thread, and the adapter reads it directly.
     */
    private ArrayList<Task> arrayTask = new ArrayList<>();
    /**
     * One row from the service. Todate is filled from startdatestr and Fromdate from enddatestr,
     * and the row view and the detail screen use them in that crossed order.
     */
    private class Task {
        public String Title;
        public String Detail;
        public String Createdby;
        public String Assignedby;
        public String Fromdate;
        public String Todate;
        public String Status;
        public String tcode;
        public String tid;
        public String assignedto;
    }
    Button btnpending, btnreject, btncomplete, btninprogress;
    /**
     * Tab colours: the selected status button gets pink with white text, and the other three get
     * gray with black text.
     */
    final  int pink=Color.parseColor("#CD1D5E");
    final  int white=Color.parseColor("#ffffff");
    final  int black=Color.parseColor("#000000");
    final  int gray=Color.parseColor("#eeeeee");

    RadioGroup idgrpctype;
    /**
     * ctype is "1" for the team list and "2" for the user's own list, and tasktype is the status
     * sent to the service. Both are read when a load runs, so they must be set before showListdata
     * is called.
     */
    String ctype="1";
    String tasktype="PENDING";
    AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasklist);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        ActionBar bar = getSupportActionBar();
        View v = bar.getCustomView();

        LayoutInflater mInflater = LayoutInflater.from(this);
        // A fresh copy of the custom bar layout is inflated and filled with the title and the
        // current user id, then replaces the copy installed just above, so only this copy shows
        // that text.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        ((TextView)mCustomView.findViewById(R.id.titletxt)).setText(getResources().getString(R.string.lbl_Task));
        ((TextView)mCustomView.findViewById(R.id.lbl_username)).setText((ApplicationRuntimeStorage.USERID));
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);



        // The floating button opens Addmytask to create a task.
        myfab = findViewById(R.id.myfab);
        myfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(Tasklist.this, Addmytask.class);
                Tasklist.this.startActivity(intent1);
            }
        });

        btncomplete = findViewById(R.id.btncomplete);
        btninprogress = findViewById(R.id.btninprogress);
        btnpending = findViewById(R.id.btnpending);
        btnreject = findViewById(R.id.btnreject);

        // Each status button sets tasktype to its status, paints itself as selected and the other
        // three as unselected, and reloads the list. The four handlers differ only in which button
        // and which status they use.
        btnpending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tasktype="PENDING";
                btnpending.setTextColor(white);
                btncomplete.setTextColor(black);
                btninprogress.setTextColor(black);
                btnreject.setTextColor(black);


                btnpending.setBackgroundColor(pink);
                btncomplete.setBackgroundColor(gray);
                btninprogress.setBackgroundColor(gray);
                btnreject.setBackgroundColor(gray);
                showListdata();
            }
        });

        btnreject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tasktype="REJECTED";
                btnreject.setTextColor(white);
                btninprogress.setTextColor(black);
                btncomplete.setTextColor(black);
                btnpending.setTextColor(black);


               btnreject.setBackgroundColor(pink);
                btninprogress.setBackgroundColor(gray);
                btncomplete.setBackgroundColor(gray);
                btnpending.setBackgroundColor(gray);
                showListdata();
            }
        });
        btninprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tasktype="INPROGRESS";
                btninprogress.setTextColor(white);
                btnreject.setTextColor(black);
                btncomplete.setTextColor(black);
                btnpending.setTextColor(black);


                btninprogress.setBackgroundColor(pink);
                btnreject.setBackgroundColor(gray);
                btncomplete.setBackgroundColor(gray);
                btnpending.setBackgroundColor(gray);
                showListdata();
            }
        });
        btncomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tasktype="COMPLETED";
                btncomplete.setTextColor(white);
                btnreject.setTextColor(black);
                btninprogress.setTextColor(black);
                btnpending.setTextColor(black);


                btncomplete.setBackgroundColor(pink);
                btnreject.setBackgroundColor(gray);
                btninprogress.setBackgroundColor(gray);
                btnpending.setBackgroundColor(gray);
                showListdata();
            }
        });

        txttodate = (TextView) findViewById(R.id.txttodate);
        txtfromdate = (TextView) findViewById(R.id.txtfromdate);

        Calendar now = Calendar.getInstance();

        // Both fields start at today in dd/MM/yyyy, but the month-range block at the end of
        // onCreate overwrites them before the first load.
        String formattedDate = new SimpleDateFormat("dd/MM/yyyy").format(now.getTime());
        txtfromdate.setText(formattedDate);
        txttodate.setText(formattedDate);
        listtask = (ListView) findViewById(R.id.listtask);
        listViewAdapter = new ListViewAdapter();
        listtask.setAdapter(listViewAdapter);
        // A tap sends the tapped row's fields to Tasklistdetail. The position indexes arrayTask
        // directly, which holds because the adapter shows that list in order. The "Assignedby"
        // extra carries the assignedto value, and ctype tells the detail screen which list the
        // task came from.
        listtask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Task p = arrayTask.get(position);
                Intent intent = new Intent(Tasklist.this, Tasklistdetail.class);
                intent.putExtra("Title", p.Title);
                intent.putExtra("Detail", p.Detail);
                intent.putExtra("Assignedby", p.assignedto);
                intent.putExtra("Createdby", p.Createdby);
                intent.putExtra("Fromdate", p.Fromdate);
                intent.putExtra("Todate", p.Todate);
                intent.putExtra("Status", p.Status);
                intent.putExtra("Code", p.tcode);
                intent.putExtra("Tid", p.tid);
                intent.putExtra("ctype", ctype);
                startActivity(intent);
            }
        });

        // Search reloads with the current dates, status and list type without changing any of
        // them.
        btnsearch = (ImageButton) findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListdata();
            }
        });

        // A long press asks for confirmation, then deletes the task by its id. Returning true
        // consumes the press, so the tap handler does not also open the detail screen. The dialog
        // is not cancelable, so back or an outside touch does not close it; the user must choose
        // Yes or No.
        listtask.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {


                try {
                    final Task p = arrayTask.get(position);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Tasklist.this);
                    alertDialogBuilder.setMessage("Do you want to Delete?");

                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Longoperationdelete longOpForget = new Longoperationdelete();
                            // The id and the position both travel as strings because the task
                            // takes String arguments.
                            longOpForget.execute(new String[]{p.tid, position + ""});
                        }
                    });

                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        // The checked button's index among the group's children picks the list: index 0 gives the
        // team list ("1") and any other index the user's own list ("2"). For example, checking the
        // second child gives idx 1, ctype "2" and a call to Longmytask.
        idgrpctype = (RadioGroup) findViewById(R.id.grpctype);
        idgrpctype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                View radioButton = idgrpctype.findViewById(i);
                int idx = idgrpctype.indexOfChild(radioButton);

                if (idx == 0)
                    ctype = "1";
                else
                    ctype = "2";
                showListdata();
            }
        });
        // date is found by the same id as txttodate, so both names refer to one view.
        final TextView date = (TextView) findViewById(R.id.txttodate);
        txttodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(Tasklist.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // This d-M-yyyy text is replaced a few lines later by the dd/MM/yyyy form
                        // on the same view, so only that form is read by showListdata. Picking a
                        // date only updates the label; the list reloads on search or another
                        // filter change.
                        date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        pyear=year;
                        pmonth=monthOfYear;
                        pday=dayOfMonth;
                        // The deprecated Date constructor counts years from 1900 and months from
                        // zero, giving local midnight of the picked day. For example, dayOfMonth 5
                        // and monthOfYear 2 in year Y become new Date(Y-1900, 2, 5), which formats
                        // as 05/03/Y.
                        String formattedDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date(new Date(year-1900,monthOfYear,dayOfMonth).getTime()));

                        txttodate.setText(formattedDate);


                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();


            }
        });

        // Works like the to-date handler but sets the from-date field, and it writes the same
        // pyear, pmonth and pday fields.
        final TextView date2 = (TextView) findViewById(R.id.txtfromdate);
        txtfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(Tasklist.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        date2.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        pyear=year;
                        pmonth=monthOfYear;
                        pday=dayOfMonth;
                        String formattedDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date(new Date(year-1900,monthOfYear,dayOfMonth).getTime()));

                        txtfromdate.setText(formattedDate);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        //----------------------------------------- Get last and first date of current month ---------------------
        Date d = new Date();

        // Last day of the current month: move one month ahead, go to day 1, then step back one
        // day. From the 14th of a 30-day month this reaches the 14th of the next month, then that
        // month's 1st, then the 30th. Starting on a 31st also works, since adding a month clamps
        // the day to the next month's length before day 1 is set.
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(d);
        aCalendar.add(Calendar.MONTH, 1);
        aCalendar.set(Calendar.DAY_OF_MONTH, 1);
        aCalendar.add(Calendar.DATE, -1);
        Date lastDateOfMonth = aCalendar.getTime();
        // This local fromdate shadows the field of the same name; the field itself is set later,
        // from the label, in showListdata.
        String fromdate = new SimpleDateFormat("dd/MM/yyyy").format(lastDateOfMonth);
        txtfromdate.setText(fromdate);

        Date currentTime = new Date();

        // First day of the current month, since getActualMinimum(DATE) is 1 for the Gregorian
        // calendar. As a result, the from field holds the month's last day and the to field its
        // first.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));

        Date firstDate = calendar.getTime();

        String todate = new SimpleDateFormat("dd/MM/yyyy").format(firstDate);
        txttodate.setText(todate);
        //----------------------------------------- Set date range in from date and to date ---------------------

        showListdata();
    }

    /**
     * Reads both labels into the fields and starts one background load. The arguments go as todate
     * then fromdate, which the tasks pass on as date[0] and date[1]. Each call makes a new task
     * because an AsyncTask runs only once. Overlapping calls are not cancelled, so the last reply
     * to arrive fills the list.
     */
    private void showListdata() {
        todate = txttodate.getText().toString();
        fromdate = txtfromdate.getText().toString();
        if (ctype.equals("1")) {
            Longteamtask longOpForget = new Longteamtask();
            longOpForget.execute(todate, fromdate);
        } else {
            Longmytask longOpForget = new Longmytask();
            longOpForget.execute(todate, fromdate);
        }
    }

    @Override
    protected void onResume() {
        // A USERID of "0" sends the user to Login, and this activity stays on the stack beneath
        // it.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent intten = new Intent(Tasklist.this, Login.class);
            startActivity(intten);
        }
        super.onResume();
    }

    /**
     * Loads the user's own tasks for the given dates and the current tasktype. The dialog is
     * created with the task and shown in onPreExecute, before the call starts.
     */
    private class Longmytask extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Tasklist.this);

        @Override
        protected String doInBackground(String... date) {
            CallSoap cs = new CallSoap();
            // tasktype and the COMPANYID and USERID statics are read on the background thread at
            // run time, not when the task was created.
            String result = cs.GetMyTaskList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, date[0], date[1],tasktype);
            return result;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                // The list is cleared and the view notified before parsing, so a reply that is not
                // a JSON array leaves an empty list. getString throws on a missing key, which
                // stops the loop, and rows parsed before it stay in the list.
                arrayTask.clear();
                listViewAdapter.notifyDataSetChanged();
                JSONArray mainObject = new JSONArray(result);
                for (int i = 0; i < mainObject.length(); i++) {
                    Task p = new Task();

                    JSONObject objChild = mainObject.getJSONObject(i);
                    p.Title = objChild.getString("tname");
                    p.Detail = objChild.getString("tdesc");
                    p.Todate = objChild.getString("startdatestr");
                    p.Fromdate = objChild.getString("enddatestr");
                    p.Createdby = objChild.getString("createdby");
                    p.Assignedby = objChild.getString("assignedby");
                    p.tid = objChild.getString("id");
                    p.Status = objChild.getString("status");
                    p.assignedto = objChild.getString("assignedto");
                    p.tcode = objChild.getString("tcode");
                    arrayTask.add(p);
                }
            } catch (Exception e) {
                e.printStackTrace();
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

    /**
     * Deletes one task on the server by id and removes its row only when the reply contains
     * SUCCESS.
     */
    private class Longoperationdelete extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Tasklist.this);
        int i = -1;
        String tid;

        @Override
        protected String doInBackground(String... date) {
            CallSoap cs = new CallSoap();
            tid = date[0];
            try {
                // The position arrives as text; if it does not parse, i stays -1. Removal below
                // matches on tid, not on the position.
                i = Integer.parseInt(date[1]);
            } catch (Exception e) {
            }
            String result = cs.DeleteTask(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, date[0]);
            return result;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                // The reply is upper-cased, shown as a toast whatever it says, and only then
                // tested, so a reply of "success" also counts. Any exception here, including one
                // from a null reply, is swallowed and the list is left unchanged.
                result = result.toUpperCase();
                Toast.makeText(Tasklist.this, result, Toast.LENGTH_LONG).show();
                if (result.contains("SUCCESS")) {
                    // This removes the row whose id matches the deleted task, so a reload in the
                    // meantime does not remove a different row.
                    for (int k = 0; k < arrayTask.size(); k++) {
                        if (tid.equals(arrayTask.get(k).tid)) {
                            arrayTask.remove(k);
                            break;
                        }
                    }
                    listViewAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Deleting Comment");
            asyncDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Same as Longmytask but calls GetTeamTaskList; it fills the same fields from the same JSON
     * keys.
     */
    private class Longteamtask extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Tasklist.this);

        @Override
        protected String doInBackground(String... date) {
            CallSoap cs = new CallSoap();
            String result = cs.GetTeamTaskList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, date[0], date[1],tasktype);
            return result;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                arrayTask.clear();
                listViewAdapter.notifyDataSetChanged();
                JSONArray mainObject = new JSONArray(result);
                for (int i = 0; i < mainObject.length(); i++) {
                    Task p = new Task();

                    JSONObject objChild = mainObject.getJSONObject(i);
                    p.Title = objChild.getString("tname");
                    p.Detail = objChild.getString("tdesc");
                    p.Todate = objChild.getString("startdatestr");
                    p.Fromdate = objChild.getString("enddatestr");
                    p.Createdby = objChild.getString("createdby");
                    p.Assignedby = objChild.getString("assignedby");
                    p.Status = objChild.getString("status");
                    p.tcode = objChild.getString("tcode");
                    p.tid = objChild.getString("id");
                    p.assignedto = objChild.getString("assignedto");
                    arrayTask.add(p);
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
     * Adapter over arrayTask. The count, the items and the ids all come from the list by position,
     * and each id is simply its position.
     */
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayTask.size(); //returns total of items in the list
        }

        @Override
        public Object getItem(int position) {
            return arrayTask.get(position); //returns list item at the specified position
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Task entry = arrayTask.get(position);
            // A new row is inflated on every call and convertView is not reused, so each row
            // reflects the current arrayTask entry.
            View view = getLayoutInflater().inflate(R.layout.listview_single_item_uitaskup, null);
            // The from-date view shows Todate (startdatestr), the to-date view shows Fromdate
            // (enddatestr), and the updatedby view shows assignedto. A failed lookup or set is
            // swallowed, and the row is returned partly filled.
            try {
                ((TextView) view.findViewById(R.id.single_textviewname)).setText(entry.Title);
                ((TextView) view.findViewById(R.id.single_textviewfromdate)).setText(entry.Todate);
                ((TextView) view.findViewById(R.id.single_textviewtodate)).setText(entry.Fromdate);
                ((TextView) view.findViewById(R.id.single_textviewCreatedby)).setText(entry.Createdby);
                ((TextView) view.findViewById(R.id.single_textviewupdatedby)).setText(entry.assignedto);


            } catch (Exception ex) {
            }
            return view;
        }
    }
}
