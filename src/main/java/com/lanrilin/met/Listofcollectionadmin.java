/*
 * Lists one user's collection entries for a single day from the local database, and sends those
 * entries to a SOAP service through CallSoap. Whenever the list must change, the code writes a
 * dd/MM/yyyy date into the txtdate view and calls callwebservice. That method queries
 * DatabaseHelpercoll for that date and user, filters the rows by listtype into arrayPerson, and
 * tells ListViewAdapter to redraw. Upload reads every row of the user and starts one Longoperation
 * task per chosen row; each task stores the service's answer as the row's collid and then reloads
 * the list. The shared state is arrayPerson, listtype, uploadingIds and the txtdate text, so that
 * text must hold a parseable date before any reload.
 */
package com.lanrilin.met;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class Listofcollectionadmin extends AppCompatActivity {
    /**
     * Shows the selected day as dd/MM/yyyy. The prev and next handlers parse this text and every
     * database query reads it, so it is the single source of the current date.
     */
    TextView etxdate1;
    /**
     * Shared by the prev and next handlers, which set it to the shown date and shift it one day.
     * It also supplies mYear, mMonth and mDay at construction.
     */
    Calendar c = Calendar.getInstance();
    public int pyear;
    public int pmonth;
    public int pday;
    /**
     * Captured once when the activity object is built, so the date picker always opens on that
     * day, not on the date currently shown. mMonth is zero-based, as DatePickerDialog expects.
     */
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    ImageView imgnext;
    ImageView imgprev;
    ListView listView;
    ListViewAdapter listViewAdapter;
    String strdate;
    DatabaseHelpercoll mydb;
    TextView txttotal;
    /**
     * Selects which rows the list shows (pending: collid "0", not yet on the server) and which
     * server list Longoperationlistvisit asks for.
     */
    int listtype = 1; //1=list,2=pending;3=submitted
    ImageButton imgdate1;
    /**
     * Backing list for ListViewAdapter. It is cleared and refilled by callwebservice. Positions in
     * it match list rows, which the click handlers rely on.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    /**
     * Holds the cid of each row whose upload task is running. Upload adds to it before starting a
     * task and Longoperation removes from it when done, so a row is never sent twice at once.
     */
    private final Set<String> uploadingIds = new HashSet<>();
    Button btnlist, btnpending, btnsubmitted, btnrejected;
    /**
     * Tab colours: the active button gets pink with white text, the others gray with pink text.
     */
    final int pink = Color.parseColor("#CD1D5E");
    final int white = Color.parseColor("#ffffff");
    final int black = Color.parseColor("#000000");
    final int gray = Color.parseColor("#eeeeee");
    FloatingActionButton fabadd;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listofcollectionadmin);
        mydb = new DatabaseHelpercoll(this);
        final ActionBar abar = getSupportActionBar();
        abar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        abar.setDisplayShowCustomEnabled(true);
        abar.setCustomView(R.layout.custom_actionbar); //load your layout
        View viewActionBar = getSupportActionBar().getCustomView();
        // The title and user name are set on a freshly inflated copy of the action bar layout, and
        // that copy then replaces the view installed just above.
        View mCustomView = LayoutInflater.from(Listofcollectionadmin.this).inflate(R.layout.custom_actionbar, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.titletxt);
        mTitleTextView.setText("List Of Collections");
        TextView mTitleUserName = (TextView) mCustomView.findViewById(R.id.lbl_username);
        mTitleUserName.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        etxdate1 = (TextView) findViewById(R.id.txtdate);
        listView = (ListView) findViewById(R.id.listview);
        txttotal = (TextView) findViewById(R.id.txttotal);
        btnlist = (Button) findViewById(R.id.btnlist);
        btnpending = (Button) findViewById(R.id.btnpending);
        btnsubmitted = (Button) findViewById(R.id.btnsubmitted);
        btnrejected = (Button) findViewById(R.id.btnrejected);
        // Each tab handler recolours all four buttons, sets listtype, and reloads the list for the
        // shown date. No server request is made here.
        btnlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnlist.setBackgroundColor(pink);
                btnrejected.setBackgroundColor(gray);
                btnrejected.setTextColor(pink);
                btnpending.setBackgroundColor(gray);
                btnsubmitted.setBackgroundColor(gray);
                btnlist.setTextColor(white);
                btnpending.setTextColor(pink);
                btnsubmitted.setTextColor(pink);
                listtype = 1;
                strdate = etxdate1.getText().toString();
                callwebservice(strdate);
            }
        });
        btnpending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnlist.setBackgroundColor(gray);
                btnpending.setBackgroundColor(pink);
                btnrejected.setBackgroundColor(gray);
                btnrejected.setTextColor(pink);
                btnsubmitted.setBackgroundColor(gray);
                btnlist.setTextColor(pink);
                btnpending.setTextColor(white);
                btnsubmitted.setTextColor(pink);
                listtype = 2;
                strdate = etxdate1.getText().toString();
                callwebservice(strdate);
            }
        });
        btnsubmitted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnlist.setBackgroundColor(gray);
                btnpending.setBackgroundColor(gray);
                btnsubmitted.setBackgroundColor(pink);
                btnrejected.setBackgroundColor(gray);
                btnrejected.setTextColor(pink);
                btnlist.setTextColor(pink);
                btnpending.setTextColor(pink);
                btnsubmitted.setTextColor(white);
                listtype = 3;
                strdate = etxdate1.getText().toString();
                callwebservice(strdate);
            }
        });
        btnrejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnlist.setBackgroundColor(gray);
                btnpending.setBackgroundColor(gray);
                btnsubmitted.setBackgroundColor(gray);
                btnrejected.setBackgroundColor(pink);
                btnlist.setTextColor(pink);
                btnpending.setTextColor(pink);
                btnsubmitted.setTextColor(pink);
                btnrejected.setTextColor(white);
                // Rejected uses the same listtype as submitted, so both show the submitted rows.
                listtype = 3;
                strdate = etxdate1.getText().toString();
                callwebservice(strdate);
            }
        });
        fabadd = (FloatingActionButton) findViewById(R.id.fabadd);
        fabadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Listofcollectionadmin.this,Addcollections.class);
                startActivity(intent);
            }
        });
        // Upload(true) resends every stored row of the user, not just the pending ones.
        FloatingActionButton fabupload = (FloatingActionButton) findViewById(R.id.btnupload);
        fabupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Upload(true);
            }
        });
        Calendar cal = Calendar.getInstance();
        // Final so the prev and next handlers can reuse it. Its pattern matches the one the
        // database query and those handlers parse, so all dates round-trip through the same
        // dd/MM/yyyy form.
        final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate1 = df.format(cal.getTime());
        etxdate1.setText(formattedDate1);
        etxdate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date replaces the shown date and the list reloads straight away.
                // Cancelling the dialog changes nothing.
                DatePickerDialog dpDialog = new DatePickerDialog(Listofcollectionadmin.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        etxdate1.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        // This Date constructor counts years from 1900 and months from 0. It
                        // therefore takes DatePicker's values with only the year shifted;
                        // monthOfYear 0 gives "01" in the month field.
                        String currentdate = sdf.format(new Date(year - 1900, monthOfYear, dayOfMonth).getTime());
                        etxdate1.setText(currentdate);
                        strdate = etxdate1.getText().toString();
                        callwebservice(strdate);
                    }
                }, mYear, mMonth, mDay);
                dpDialog.show();
            }
        });
        imgprev = (ImageView) findViewById(R.id.imgprev);
        // Moves the shown date back one day and reloads. If the text does not parse, the date
        // stays as it was, but the list is still reloaded for it.
        imgprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strCurrentDate = etxdate1.getText().toString();
                try {
                    SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
                    Date dateObj = curFormater.parse(strCurrentDate);
                    c.setTime(dateObj);
                    // Calendar.add rolls across month and year ends; for example, 01/03 minus one
                    // day becomes the last day of February, 28 or 29 depending on the year.
                    c.add(Calendar.DATE, -1);
                    String newCurrentDate = df.format(c.getTime());
                    Log.v("PREVIOUS DATE : ", newCurrentDate);
                    etxdate1.setText(newCurrentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                strCurrentDate = etxdate1.getText().toString();
                callwebservice(strCurrentDate);
            }
        });
        imgnext = (ImageView) findViewById(R.id.imgnext);
        // Same as the previous-day handler, but it adds one day.
        imgnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strCurrentDate = etxdate1.getText().toString();
                try {
                    SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
                    Date dateObj = curFormater.parse(strCurrentDate);
                    c.setTime(dateObj);
                    c.add(Calendar.DATE, 1);
                    String newCurrentDate = df.format(c.getTime());
                    Log.v("NEXT DATE : ", newCurrentDate);
                    etxdate1.setText(newCurrentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                strCurrentDate = etxdate1.getText().toString();
                callwebservice(strCurrentDate);
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);
        // Opens the edit screen with the tapped row's fields as extras. companyid and userid are
        // not passed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Person mp = arrayPerson.get(position);
                Intent intent1 = new Intent(Listofcollectionadmin.this, Addcollectionsupdate.class);
                intent1.putExtra("vname", mp.pname);
                intent1.putExtra("cdatestr", mp.cdatestr);
                intent1.putExtra("comment", mp.comment);
                intent1.putExtra("ctype", mp.ctype);
                intent1.putExtra("ddchequeno", mp.ddchequeno);
                intent1.putExtra("ddchequedatestr", mp.ddchequedatestr);
                intent1.putExtra("amount", mp.amount);
                intent1.putExtra("cid", mp.cid);
                intent1.putExtra("collid", mp.collid);
                intent1.putExtra("photo", mp.photo);
                intent1.putExtra("refby", mp.refby);
                intent1.putExtra("GPS_CityName", mp.GPS_CityName);
                intent1.putExtra("GPS_Latitude", mp.GPS_Latitude);
                intent1.putExtra("GPS_Longitude", mp.GPS_Longitude);
                startActivity(intent1);
            }
        });
        // Asks for confirmation before deleting the long-pressed row. The row is captured as final
        // so the dialog callback still refers to it after the list changes.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    final Person mp = arrayPerson.get(position);
                    AlertDialog.Builder builder = new AlertDialog.Builder(Listofcollectionadmin.this);
                    builder.setMessage("Do you want to Delete?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletes only the local row, using its cid, then reloads the
                                    // list on screen.
                                    if (mydb.deleteData(mp.cid) > 0) {
                                        Toast.makeText(Listofcollectionadmin.this, "Data Deleted", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(Listofcollectionadmin.this, "Data not Deleted", Toast.LENGTH_LONG).show();
                                    }
                                    // Reloads from the database, so a deleted row disappears and
                                    // the Toast reflects the deleteData count.
                                    callwebservice(strdate);
                                }
                            });
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    builder.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Returning true consumes the long press, so the normal item click does not also
                // open the edit screen.
                return true;
            }
        });
        // Runs on each creation of the activity, so rows with collid "0" are sent without user
        // action. onResume then draws the list, and each finished task redraws it again.
        Upload(false);
    }

    /**
     * Reads every stored row of the current user, not only the rows for the shown date.
     * If there are no rows, the method returns without any message.
     */
    private void Upload(boolean uploadflag) {
        String currentDateTimeString = ((TextView) findViewById(R.id.txtdate)).getText().toString();
        // Filters by user only. This is the difference from callwebservice, which also filters by
        // the shown date.
        Cursor cursor = mydb.getAllData1(ApplicationRuntimeStorage.USERID);
        if (cursor.getCount() == 0) {
            cursor.close();
            return;
        } else {
            if (cursor.moveToFirst()) {
                do {
                    Person mp = new Person();
                    mp.cid = cursor.getString(cursor.getColumnIndex("_ID"));
                    mp.cdatestr = cursor.getString(cursor.getColumnIndex("currdate"));
                    mp.pname = cursor.getString(cursor.getColumnIndex("Name"));
                    mp.refby = cursor.getString(cursor.getColumnIndex("RefBy"));
                    mp.amount = cursor.getString(cursor.getColumnIndex("Amount"));
                    mp.ctype = cursor.getString(cursor.getColumnIndex("CashType"));
                    mp.ddchequedatestr = cursor.getString(cursor.getColumnIndex("chdate"));
                    mp.ddchequeno = cursor.getString(cursor.getColumnIndex("chno"));
                    mp.photo = cursor.getString(cursor.getColumnIndex("photo"));
                    mp.comment = cursor.getString(cursor.getColumnIndex("Comment"));
                    mp.GPS_Longitude = cursor.getString(cursor.getColumnIndex("GPS_Longitude"));
                    mp.GPS_Latitude = cursor.getString(cursor.getColumnIndex("GPS_Latitude"));
                    mp.GPS_CityName = cursor.getString(cursor.getColumnIndex("GPS_CityName"));
                    mp.companyid = cursor.getString(cursor.getColumnIndex("companyid"));
                    mp.userid = cursor.getString(cursor.getColumnIndex("userid"));
                    mp.collid = cursor.getString(cursor.getColumnIndex("collid"));
                    //update server
                    if (("0".equals(mp.collid) || uploadflag == true) && uploadingIds.add(mp.cid)) {
                        // Runs for rows whose collid is "0", which are rows the server has not yet
                        // accepted. When uploadflag is true it runs for every row of the user.
                        // Rows whose task is still running are skipped.
                        // Each row starts its own task with its own progress dialog, and each task
                        // reloads the list when it finishes.
                        Longoperation rl = new Longoperation();
                        // Argument order matters: Longoperation passes indexes 0 to 15 to
                        // SaveCollectionUsingSqlite in that order and keeps index 16, the local
                        // cid, for itself. Indexes 4 and 15 are always "0".
                        rl.execute(mp.collid, ApplicationRuntimeStorage.USERID, mp.cdatestr,
                                mp.pname, "0", mp.comment, mp.ctype,
                                mp.ddchequeno, mp.ddchequedatestr, mp.amount,
                                mp.photo, mp.refby, mp.GPS_Latitude,
                                mp.GPS_Longitude, mp.GPS_CityName, "0", mp.cid);
                    }
                } while (cursor.moveToNext());
            }
        }
        // Closed on the non-empty path here and on the empty path above, so the cursor is released
        // on both paths.
        cursor.close();
    }

    @Override
    protected void onResume() {
        // A USERID of "0" sends the user to Login and skips loading. Otherwise the list is rebuilt
        // every time the screen returns, which picks up edits and additions made in the other
        // screens.
        if (ApplicationRuntimeStorage.USERID.equals("0") == true) {
            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
        } else {
            strdate = etxdate1.getText().toString();
            callwebservice(strdate);
        }
        super.onResume();
    }

    /**
     * Non-blocking; the dialog shows and the caller continues at once.
     */
    public void showMessage(String title, String Message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(Message);
        builder.show();
    }

    /**
     * The strdate argument is not read. The query date is always the current text of txtdate, in
     * dd/MM/yyyy form, so callers must set that text first. When the date has no rows, an alert
     * is shown and the list is left empty.
     */
    private void callwebservice(String strdate) {
        arrayPerson.clear();
        String currentDateTimeString = "";
        currentDateTimeString = ((TextView) findViewById(R.id.txtdate)).getText().toString();
        // Rows are matched on the dd/MM/yyyy text and the current USERID. A date with no rows
        // triggers the alert on every reload, including reloads triggered by a finished upload.
        Cursor cursor = mydb.getAllData(currentDateTimeString, ApplicationRuntimeStorage.USERID);
        if (cursor.getCount() == 0) {
            showMessage("Alert", "Nothing found");
        } else {
            if (cursor.moveToFirst()) {
                do {
                    Person mp = new Person();
                    mp.cid = cursor.getString(cursor.getColumnIndex("_ID"));
                    mp.cdatestr = cursor.getString(cursor.getColumnIndex("currdate"));
                    mp.pname = cursor.getString(cursor.getColumnIndex("Name"));
                    mp.refby = cursor.getString(cursor.getColumnIndex("RefBy"));
                    mp.amount = cursor.getString(cursor.getColumnIndex("Amount"));
                    mp.ctype = cursor.getString(cursor.getColumnIndex("CashType"));
                    mp.ddchequedatestr = cursor.getString(cursor.getColumnIndex("chdate"));
                    mp.ddchequeno = cursor.getString(cursor.getColumnIndex("chno"));
                    mp.photo = cursor.getString(cursor.getColumnIndex("photo"));
                    mp.comment = cursor.getString(cursor.getColumnIndex("Comment"));
                    mp.GPS_Longitude = cursor.getString(cursor.getColumnIndex("GPS_Longitude"));
                    mp.GPS_Latitude = cursor.getString(cursor.getColumnIndex("GPS_Latitude"));
                    mp.GPS_CityName = cursor.getString(cursor.getColumnIndex("GPS_CityName"));
                    mp.companyid = cursor.getString(cursor.getColumnIndex("companyid"));
                    mp.userid = cursor.getString(cursor.getColumnIndex("userid"));
                    mp.collid = cursor.getString(cursor.getColumnIndex("collid"));
                    // Pending keeps the rows whose collid is "0", submitted the others.
                    if (listtype == 1 || (listtype == 2) == "0".equals(mp.collid)) arrayPerson.add(mp);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        // Called on both paths, so an empty result also clears rows from a previous date or tab.
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * Sends one local row to the service and records the outcome. It is created and run only from
     * Upload, which supplies 17 string arguments.
     */
    private class Longoperation extends AsyncTask<String, String, String> {
        String cid = "";
        /**
         * Built when the task object is created on the UI thread, shown in onPreExecute and
         * dismissed in onPostExecute. Each task therefore has its own dialog.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Listofcollectionadmin.this);

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            // Saved in a field because onPostExecute needs it to update the same local row.
            // AsyncTask runs doInBackground before onPostExecute, so the field is set by then.
            cid = params[16];
            CallSoap cs = new CallSoap();
            // COMPANYID is read here, at send time, rather than being passed in by Upload.
            response = cs.SaveCollectionUsingSqlite(ApplicationRuntimeStorage.COMPANYID, params[0], params[1], params[2], params[3], params[4], params[5], params[6],
                    params[7], params[8], params[9], params[10], params[11], params[12], params[13], params[14], params[15]);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Done first, before anything that can throw, so a failed result or database error
            // never leaves the cid blocked from a later Upload.
            uploadingIds.remove(cid);
            asyncDialog.dismiss();
            try {
                // A result containing "Exception" sets collid back to "0", so the row stays
                // pending and is sent again by the next Upload. Any other result is stored as the
                // row's collid.
                if (result.contains("Exception")) {
                    mydb.updateid(cid, "0");
                } else {
                    mydb.updateid(cid, result);
                }
                String currentDateTimeString = "";
                currentDateTimeString = ((TextView) findViewById(R.id.txtdate)).getText().toString();
                // Reads the date text at completion time, so if the user moved to another day
                // meanwhile, that day is shown.
                callwebservice(currentDateTimeString);
            } catch (Exception ex) {
                try {
                    ex.printStackTrace();
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            // The dialog appears before the network call starts, and one dialog appears per queued
            // row.
            asyncDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Draws arrayPerson directly. Any change to that list must be followed by
     * notifyDataSetChanged, as callwebservice does.
     */
    private class ListViewAdapter extends BaseAdapter {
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
            // The position doubles as the id, so ids carry no database meaning; the click handlers
            // look rows up by position in arrayPerson.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Person currentListData = arrayPerson.get(position);
            LayoutInflater mInflater = getLayoutInflater();
            // A new row view is inflated on every call and convertView is never reused, so no
            // state from a previous row can leak into this one.
            convertView = mInflater.inflate(R.layout.listview_single_item_uicollection, null);

            try {
                LinearLayout llout = (LinearLayout) convertView.findViewById(R.id.llout);
                // Rows with a stored server answer get one background colour, and rows still at
                // collid "0" get the other. This matches the pending and submitted split used by
                // callwebservice.
                if (!currentListData.collid.equals("0")) {
                    llout.setBackgroundColor(Color.parseColor("#CCFF99"));
                } else {
                    llout.setBackgroundColor(Color.parseColor("#FFD9D9"));
                }
                TextView mTitleName = (TextView) convertView.findViewById(R.id.single_textviewcomment1);
                mTitleName.setText(currentListData.pname);

                TextView mComments = (TextView) convertView.findViewById(R.id.single_textviewcomment);
                mComments.setText(currentListData.comment);

                TextView mPerName = (TextView) convertView.findViewById(R.id.single_textviewname);
                mPerName.setText(currentListData.refby);

                TextView mFollowUp = (TextView) convertView.findViewById(R.id.single_textviewctype);
                mFollowUp.setText(currentListData.ddchequedatestr);

                TextView serv = (TextView) convertView.findViewById(R.id.single_textviewserv);
                serv.setText(currentListData.collid);

                TextView no = (TextView) convertView.findViewById(R.id.no);
                TextView clientFeedback = (TextView) convertView.findViewById(R.id.single_textviewfollowup);
                // The label is cleared for Cash and set for the two named transfer types. Any
                // other ctype leaves the layout's default text.
                if (currentListData.ctype.equals("Cash")) {
                    no.setText("");
                }
                if (currentListData.ctype.equals("Cheque/DD")) {
                    no.setText("Cheque/DD");
                }
                if (currentListData.ctype.equals("NEFT/RTGS")) {
                    no.setText("NEFT/RTGS");
                }
                clientFeedback.setText(currentListData.ddchequeno);

                TextView clientMobileNo = (TextView) convertView.findViewById(R.id.single_textviewmobile);
                clientMobileNo.setText(currentListData.amount);

                TextView clientType = (TextView) convertView.findViewById(R.id.single_textviewrating);
                clientType.setText(currentListData.ctype);

            } catch (Exception ex) {
            }
            // If any field throws while being set, for example a null column, the catch stops
            // filling and the partly filled view is still returned.
            return convertView;
        }
    }

    /**
     * Fetches a server-side list for a date passed as params[0]. The list flavour depends on
     * listtype.
     */
    private class Longoperationlistvisit extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Listofcollectionadmin.this);

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            CallSoap cs = new CallSoap();
            // listtype is read when the background work runs, not when the task is created. If
            // none of 1, 2 or 3 matches, the response stays empty.
            if (listtype == 1) {
                response = cs.GetMCollectionList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0]);
            }
            if (listtype == 2) {
                response = cs.GetMCollectionList_Pending(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0]);
            }
            if (listtype == 3) {
                response = cs.GetMCollectionList_Submitted(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0]);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The list is emptied whatever the server returned, so local rows shown earlier
                // disappear.
                arrayPerson.clear();
                asyncDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                listViewAdapter.notifyDataSetChanged();
                arrayPerson.clear();
                double dd = 0;
                // If the result is not a JSON array, the exception skips the total line, and the
                // label keeps its earlier text.
                JSONArray jArray = new JSONArray(result);
                txttotal.setText("Total Collection Amount= " + dd);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Runs outside both try blocks, so the now-empty list is always redrawn.
            listViewAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        protected void onStop(Void... values) {
        }
    }

    /**
     * Asks the service to delete the collection whose id is params[0], for the current company and
     * user.
     */
    private class Longoperationdelete extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Listofcollectionadmin.this);

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            CallSoap cs = new CallSoap();
            // The response is only passed on to onPostExecute, which does not inspect it.
            response = cs.DeleteMCollection(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0]);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                asyncDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Redraws arrayPerson as it stands; neither the database nor the date query is re-read
            // here.
            listViewAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        protected void onStop(Void... values) {
        }
    }

    /**
     * One row of the local collections table, with every column kept as a String exactly as the
     * cursor returned it.
     */
    private class Person {
        /**
         * Local row key from the _ID column. deleteData, updateid and uploadingIds all use it.
         */
        public String cid;
        /**
         * Holds the last answer from SaveCollectionUsingSqlite, or "0" while the row is unsent or
         * after a failed send. Filtering, row colour and automatic upload all test it against "0".
         */
        public String collid;
        public String cdatestr;
        public String pname;
        public String ctype;
        public String ddchequeno;
        public String ddchequedatestr;
        public String amount;
        public String photo;
        public String refby;
        public String userid;
        public String companyid;
        public String GPS_Longitude;
        public String GPS_Latitude;
        public String GPS_CityName;
        public String comment;
    }
}
