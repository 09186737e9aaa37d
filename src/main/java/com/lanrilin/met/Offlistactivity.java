/*
 * Lists the activity records saved in the local database for one date and sends pending ones to a
 * SOAP service. The text of currdate (dd/MM/yyyy) is the key for every query: callWebService
 * reloads twelve parallel lists from DatabaseHelper1.getAllData for that date, and ListViewAdapter
 * draws row i from index i of each list. Upload reads the same rows and starts one Longoperation
 * per row that needs sending. That task writes the returned server id back with updateid and
 * reloads the lists. uploadingIds is shared between Upload and the tasks so a row already in
 * flight is not sent twice, and onResume reloads the list whenever the screen comes back from the
 * add, update or map screens.
 */
package com.lanrilin.met;

import Decoder.BASE64Decoder;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state is spread over parallel lists instead of one row object, so every list must gain
 * and lose entries together or positions stop matching across them.
 */
public class Offlistactivity extends AppCompatActivity {

    private ListView listView;
    /**
     * Local row _ID values, used as the key for delete, update and upload-result writes.
     */
    private ArrayList<String> listViewArrayidsmain = new ArrayList<>();
    /**
     * Server order ids from the orderid column. "0" marks a row not yet saved on the server, which
     * the adapter paints differently and Upload sends.
     */
    private  ArrayList<String> listViewArrayids = new ArrayList<>();
    private  ArrayList<String> listViewArrayDetails = new ArrayList<>();
    private  ArrayList<String> listViewArraystatus = new ArrayList<>();
    /**
     * Despite the names, callWebService fills this list from the Name column and listViewArraycity
     * from VisitPlace.
     */
    private  ArrayList<String> listViewArrayarea = new ArrayList<>();
    private  ArrayList<String> listViewArraycity = new ArrayList<>();
    private ArrayList<String> listViewArraytime = new ArrayList<>();
    private ArrayList<String> listViewArrayphoto = new ArrayList<>();
    private ArrayList<String> listViewArraydate = new ArrayList<>();

    private ArrayList<String> listViewArraygpslong = new ArrayList<>();
    private ArrayList<String> listViewArraygpslat = new ArrayList<>();
    private ArrayList<String> listViewArraygpscity = new ArrayList<>();
    /**
     * Upload appends one off for every row it reads, on every call.
     */
    private ArrayList<off> listViewArrayfinal = new ArrayList<>();

    ListViewAdapter listViewAdapter;
    private ArrayList<Integer> imagesArray = new ArrayList<>();
    ImageButton btnloc1,calluser;

    DatabaseHelper1 mydb;
    SimpleDateFormat df;
    /**
     * Shared calendar reused by the previous and next day buttons. Its time is overwritten on each
     * step, so it holds the last date shown after a step.
     */
    Calendar c=Calendar.getInstance();
    TextView currdate;
    String udislayname;
    ImageView imgprev,imgnext;
    public int pyear,pmonth,pday;
    /**
     * These three are read once, when the activity object is built, so the date picker always
     * opens on that day rather than on the date being shown.
     */
    public final int mYear = c.get(Calendar.YEAR); // current year
    public final int mMonth = c.get(Calendar.MONTH); // current month
    public final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
    String custCode = "";
    String mobile = "";
    /**
     * Local _IDs with an upload task in flight. Set.add returns false for an id already present,
     * which is how Upload skips it; Longoperation removes the id when it finishes.
     */
    private final Set<String> uploadingIds = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offlistactivity);

        mydb = new DatabaseHelper1(this);
        custCode = "";
        // With no extras at all, b is null and the resulting exception is caught, leaving custCode
        // empty. Later code then falls back to ApplicationRuntimeStorage.USERID wherever custCode
        // is used.
        try {
            Bundle b = getIntent().getExtras();
            udislayname = b.getString("udislayname");
            custCode = b.getString("dealercode");
            mobile = b.getString("mobileno");
        } catch (Exception ex) {
            custCode = "";
        }

        TextView txtheader = (TextView) findViewById(R.id.single_textviewtitle);
        txtheader.setText(udislayname);

        FloatingActionButton btnPerformance = (FloatingActionButton) findViewById(R.id.btnPerformance);
        btnPerformance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the chart screen for the same dealer and phone number, with ctype fixed at
                // "5".
                Intent intent = null;
                    intent = new Intent(Offlistactivity.this, SimpleDealerReportChartActivity.class);
                    intent.putExtra("udislayname", udislayname);
                    intent.putExtra("dealercode", custCode);
                    intent.putExtra("mobileno", mobile);
                    intent.putExtra("ctype", "5");
                startActivity(intent);
            }
        });

        FloatingActionButton btnconcl = (FloatingActionButton) findViewById(R.id.btnConclusion);
        btnconcl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                    intent = new Intent(Offlistactivity.this, AddConclusion.class);
                intent.putExtra("udislayname", udislayname);
                // Unlike the map buttons, this always passes the logged-in USERID rather than
                // custCode, together with the date currently shown.
                intent.putExtra("dealercode", ApplicationRuntimeStorage.USERID);

                intent.putExtra("cdate", currdate.getText());
                startActivity(intent);

            }
        });

        FloatingActionButton btnloc = (FloatingActionButton) findViewById(R.id.btnloc);
        btnloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Offlistactivity.this, MapsActivity.class);
                String strdate = currdate.getText().toString();
                intent.putExtra("udislayname", udislayname);
                intent.putExtra("strdate", strdate);
                // An empty custCode means the list belongs to the logged-in user, so USERID is
                // sent as the dealer code.
                intent.putExtra("dealercode", custCode.length() > 0 ? custCode : ApplicationRuntimeStorage.USERID);
                startActivity(intent);
            }
        });
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The add screen is started first, and then pending rows for the shown date are
                // pushed without forcing. Records created on the add screen appear after onResume
                // reloads the list.
                Intent intent = new Intent(Offlistactivity.this, Offaddactivity.class);
                startActivity(intent);

                Upload(false);
            }
        });


        final FloatingActionButton btnupload = (FloatingActionButton) findViewById(R.id.btnupload);
        btnupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connected network nothing is sent. The Retry button only closes the
                // dialog, and the user must tap upload again.
                if (!isNetworkAvailable()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Offlistactivity.this);

                    // set dialog message
                    alertDialogBuilder.setMessage("Sorry Internet Connection Required").setCancelable(true).setPositiveButton("Retry",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                        }
                    });
                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                } else {
                    // A forced upload resends every row of the shown date, including rows that
                    // already have a server id.
                    Upload(true);
                }
            }
        });




        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        // Get reference to your custom view in the layout
        getSupportActionBar().getCustomView();

        LayoutInflater mInflater = LayoutInflater.from(this);
        // A second copy of the action bar layout is inflated so its title and user label can be
        // set, and it then replaces the one set above.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        TextView nm = (TextView) mCustomView.findViewById(R.id.titletxt);
        nm.setText("Activity List");
        TextView username = (TextView) mCustomView.findViewById(R.id.lbl_username);
        // The label shows whose records these are: the dealer passed in, or the logged-in user.
        if(custCode.length()>0)
        {
            username.setText(custCode);
        }
        else
        {
            username.setText(ApplicationRuntimeStorage.USERID);
        }
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // The listeners above read currdate only when clicked, which happens after this
        // assignment, so they never see a null view.
        currdate = (TextView) findViewById(R.id.txtcurrdate);
        c = Calendar.getInstance();
        df = new SimpleDateFormat("dd/MM/yyyy");

        // Starts on today's date, and that text becomes the date key for the first Upload and
        // reload.
        String formattedDate = df.format(c.getTime());
        currdate.setText(formattedDate);

        // Hidden further down unless the access rights contain the map rule.
        btnloc1 = (ImageButton) findViewById(R.id.btnloc1);
        btnloc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Offlistactivity.this, MapsActivity.class);
                String strdate = currdate.getText().toString();
                intent.putExtra("strdate", strdate);
                if(custCode.length()>0)
                {
                    intent.putExtra("dealercode", custCode);
                }
                else
                {
                    intent.putExtra("dealercode", ApplicationRuntimeStorage.USERID);
                }

                startActivity(intent);
            }
        });

        imgprev = (ImageView) findViewById(R.id.imgprev);

        imgprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the shown date back one day. Calendar.add carries across month and year,
                // so the first of a month becomes the last day of the previous month. If the text
                // cannot be parsed, the date stays as it is but the list is still reloaded.
                String strdate = currdate.getText().toString();
                try {
                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse(strdate);
                    c.setTime(date);
                    c.add(Calendar.DATE, -1);

                    String previousdate = df.format(c.getTime());
                    Log.v("PREVIOUS DATE : ", previousdate);
                    currdate.setText(previousdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                listViewAdapter.notifyDataSetChanged();
                // Rebuilds the lists for the new date and notifies the adapter again.
                callWebService();
            }
        });
        imgnext = (ImageView) findViewById(R.id.imgnext);
        imgnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the previous day button, but one day forward.
                String strdate = currdate.getText().toString();
                try {
                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse(strdate);
                    c.setTime(date);
                    c.add(Calendar.DATE, 1);

                    String nextdate = df.format(c.getTime());
                    Log.v("NEXT DATE : ", nextdate);
                    currdate.setText(nextdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                listViewAdapter.notifyDataSetChanged();
                callWebService();
            }
        });
        calluser=(ImageButton) findViewById(R.id.btncall);
        calluser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                // An empty mobile opens it with no number.
                Intent i = new Intent(Intent.ACTION_DIAL);

                i.setData(Uri.parse("tel:" + mobile));

                startActivity(i);
            }
        });
        listViewAdapter = new ListViewAdapter();
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(listViewAdapter);

        // Long press offers deletion of the local row, identified by its _ID rather than its
        // position. The list is reloaded only when deleteData reports at least one row removed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
                final String idsmain = listViewArrayidsmain.get(pos);
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                        Offlistactivity.this);


                // set dialog message
                alertDialogBuilder
                        .setMessage("Do you want to Delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                            public void onClick(DialogInterface dialog,int id) {
                                Integer i = mydb.deleteData(idsmain);
                                if(i>0) {
                                    Toast.makeText(Offlistactivity.this, "Data Deleted", Toast.LENGTH_LONG).show();
                                    callWebService();
                                }
                                else {
                                    Toast.makeText(Offlistactivity.this, "Data not Deleted", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegativeButton("No",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                android.app.AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();

                // Returning true consumes the long press, so the item click listener does not also
                // open the update screen.
                return true;
            }
        });



        // Copies every parallel list entry at this position into extras for the update screen.
        // This only works while all the lists have the same length as listViewArraycity, which
        // sets the adapter count.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                String ids = listViewArrayids.get(position);

                String idsmain = listViewArrayidsmain.get(position);
                String detail = listViewArrayDetails.get(position);
                String status = listViewArraystatus.get(position);
                String area = listViewArrayarea.get(position);
                String city = listViewArraycity.get(position);
                String time = listViewArraytime.get(position);
                String photo = listViewArrayphoto.get(position);
                String strdate = listViewArraydate.get(position);

                String gpslong = listViewArraygpslong.get(position);
                String gpslat = listViewArraygpslat.get(position);
                String gpscity = listViewArraygpscity.get(position);

                Intent intent = new Intent(Offlistactivity.this, Offupdateactivity.class);
                intent.putExtra("ids", ids);
                intent.putExtra("idsmain", idsmain);
                intent.putExtra("detail", detail);
                intent.putExtra("status", status);
                intent.putExtra("area", area);
                intent.putExtra("city", city);
                intent.putExtra("time", time);
                intent.putExtra("photo", photo);
                intent.putExtra("strdate", strdate);

                intent.putExtra("gpslong", gpslong);
                intent.putExtra("gpslat", gpslat);
                intent.putExtra("gpscity", gpscity);

                startActivity(intent);
            }
        });

        //Date picker code
        ImageButton btndate = (ImageButton) findViewById(R.id.btndate);
        final TextView txtDate = (TextView) findViewById(R.id.txtdate);

        btndate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(Offlistactivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        currdate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;

                        df = new SimpleDateFormat("dd/MM/yyyy");
                        // The deprecated Date constructor counts years from 1900 and months from
                        // zero, so pyear - 1900 and pmonth give the picked calendar day at local
                        // midnight.
                        Date pdate = new Date(pyear-1900, pmonth, pday);

                        String strdatenew = df.format(pdate.getTime());

                        currdate.setText(strdatenew);

                        callWebService();
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        });
        //End datepicker code
        btnloc1.setVisibility(View.GONE);
        // AccessRights is a comma-separated list. Each entry is compared as split, without
        // trimming, but case is ignored, and any matching entry shows the map button.
        if(ApplicationRuntimeStorage.AccessRights.length()>0)
        {
            String[] RuleList = ApplicationRuntimeStorage.AccessRights.split(",");
            for (String s : RuleList) {

                if(s.equalsIgnoreCase("RULE_SHOW_GOOGLE_MAP"))
                {
                    btnloc1.setVisibility(View.VISIBLE);
                }
            }
        }

        // Sends any pending rows for today as soon as the screen opens. onResume then fills the
        // list itself.
        Upload(false);
    }

    /**
     * Returns true whenever an active network is reported as connected. It does not check that the
     * network is actually reachable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Sends rows for the date shown. It first makes sure the user and company ids are loaded, then
     * reads the rows and starts one Longoperation for each row that qualifies.
     */
    private void Upload(boolean isforceupload) {

        try {
            // A missing, "0" or zero id means the runtime storage was not filled, so both ids are
            // reloaded from UserDataSource. Any failure here is swallowed, and the query below
            // then runs with whatever USERID holds.
            if (ApplicationRuntimeStorage.USERID == null || ApplicationRuntimeStorage.USERID.equalsIgnoreCase("0") || ApplicationRuntimeStorage.COMPANYID == 0) {
                if (datasource == null) {
                    datasource = new UserDataSource(this);
                }
                datasource.open();

                ApplicationRuntimeStorage.USERID = datasource.GetUserId();
                ApplicationRuntimeStorage.COMPANYID = datasource.GetComapnyid();
                datasource.close();
            }
        } catch (Exception ex) {
        }

        Cursor cursor = null;
        try {
            // Looked up again so the query uses the date text currently on screen.
            currdate = (TextView) findViewById(R.id.txtcurrdate);
            String strdate = currdate.getText().toString();
            if (mydb == null) {
                mydb = new DatabaseHelper1(this);
            }
            cursor = mydb.getAllData(strdate,ApplicationRuntimeStorage.USERID);
            if (cursor.getCount() == 0) {

            } else {
                if (cursor.moveToFirst()) {

                    do {
                        off o = new off();
                        o._ID = cursor.getString((cursor.getColumnIndex("_ID")));
                        o.VisitPlace = cursor.getString((cursor.getColumnIndex("VisitPlace")));
                        o.Name = cursor.getString((cursor.getColumnIndex("Name")));
                        o.Workdetails = cursor.getString((cursor.getColumnIndex("Workdetails")));
                        o.Results = cursor.getString((cursor.getColumnIndex("Results")));

                       // If reading the photo column throws, o.photo stays null and the row is
                       // still uploaded.
                       try {
                            o.photo = cursor.getString((cursor.getColumnIndex("photo")));
                        } catch (Exception ex) {
                        }

                        String orderid = cursor.getString((cursor.getColumnIndex("orderid")));
                        o.orderid = orderid;

                        o.currtime = cursor.getString((cursor.getColumnIndex("currtime")));
                        o.currdate = cursor.getString((cursor.getColumnIndex("currdate")));

                        o.GPS_Longitude = cursor.getString((cursor.getColumnIndex("GPS_Longitude")));
                        o.GPS_Latitude = cursor.getString((cursor.getColumnIndex("GPS_Latitude")));
                        o.GPS_CityName = cursor.getString((cursor.getColumnIndex("GPS_CityName")));
						// A null, blank or "0" userid column marks the row as never sent. Its
						// orderid is forced to "0", so it is uploaded even without force and the
						// server receives "0" as its order id.
						String isoffdone =cursor.getString((cursor.getColumnIndex("userid")));
						if (isoffdone == null || isoffdone.equalsIgnoreCase("0") || isoffdone.trim().length() == 0) {
						orderid="0";
						o.orderid="0";
						}

                        listViewArrayfinal.add(o);
                        // Without force, only rows with orderid "0" are sent. With force, every
                        // row of the shown date is sent again. Rows whose task is still running
                        // are skipped. Each row gets its own task and its own progress dialog.
                        if (("0".equals(orderid) || isforceupload) && uploadingIds.add(o._ID)) {
                            // Argument order matters: indexes 0 to 12 go to SaveUSerActivity in
                            // that order, with currdate both first and fourth. Index 13, the local
                            // _ID, is used only to write the result back to the right row.
                            new Longoperation().execute(o.currdate, o.orderid, ApplicationRuntimeStorage.USERID, o.currdate,
                                    o.GPS_Longitude, o.GPS_Latitude, o.GPS_CityName,
                                    o.Name, o.VisitPlace, o.Workdetails, o.currtime, o.Results, o.photo, o._ID);
                        }

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            // Any failure while reading rows shows its message in a dialog. Tasks started before
            // the failure keep running, and the finally block still closes the cursor.
            showMessage("Alert !",ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Cancelable dialog with no buttons, closed by back or by tapping outside.
     */
    public void showMessage(String title,String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first start and on every return to this screen, so rows added, edited or deleted
        // elsewhere show up.
        callWebService();
    }

    /**
     * Draws row i from index i of each parallel list. The count comes from listViewArraycity
     * alone.
     */
    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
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

            // A new view is inflated for every row, and the recycled view passed in is ignored.
            final View v = getLayoutInflater().inflate(R.layout.listview_single_item_ui2, null);
            // If any list is shorter than listViewArraycity, get throws, the outer catch swallows
            // it, and the partly filled row is still returned.
            try {

                LinearLayout llout = (LinearLayout) v.findViewById(R.id.llout);

                // rows already saved on the server are green, pending ones red
                if (!listViewArrayids.get(i).toString().equals("0")) {
                    llout.setBackgroundColor(Color.parseColor("#CCFF99"));
                } else {
                    llout.setBackgroundColor(Color.parseColor("#FFD9D9"));
                }

                TextView txtheader = (TextView) v.findViewById(R.id.single_textviewname);
                // Title is VisitPlace and Name joined by an underscore, because of how
                // callWebService fills these two lists.
                txtheader.setText(listViewArraycity.get(i) + "_" + listViewArrayarea.get(i));
                TextView veiws = (TextView) v.findViewById(R.id.single_textviewtime);
                veiws.setText("Time :" + listViewArraytime.get(i));

                TextView txtsid = (TextView) v.findViewById(R.id.single_textviewservid);
                txtsid.setText("ServerId : " + listViewArrayids.get(i));
                TextView txtstatus = (TextView) v.findViewById(R.id.single_textviewresult);
                txtstatus.setText("Results : " + listViewArraystatus.get(i));
                TextView txtcity = (TextView) v.findViewById(R.id.single_textviewcity);
                txtcity.setText("City : " + listViewArraycity.get(i));
                TextView txtmobile = (TextView) v.findViewById(R.id.single_textviewmobile);
                txtmobile.setText("Details : " + listViewArrayDetails.get(i));

                TextView txtgps = (TextView) v.findViewById(R.id.single_textviewloc);
                txtgps.setText("Lat : " + listViewArraygpslat.get(i) +" Long : " + listViewArraygpslong.get(i));
                ImageView imageView = (ImageView) v.findViewById(R.id.single_imageview);

                try {
					byte[] imageByteArray;
					BASE64Decoder decoder = new BASE64Decoder();

                    String strimage = listViewArrayphoto.get(i);
                    imageByteArray = decoder.decodeBuffer(strimage);

                    // Bytes that do not form an image make decodeByteArray return null and show
                    // the logo. A decoding exception shows the check icon instead.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                    if (bitmap == null) {
                        imageView.setImageResource(R.drawable.logo_raj);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }

					imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                } catch (Exception e) {
                    imageView.setImageResource(R.drawable.ic_check_black_24dp);
                }
            } catch (Exception e) {
            }
            return v;
        }
    }

    /**
     * One database row as read by Upload, holding the values passed to Longoperation.
     */
    private class off {
        public String _ID;
        public String VisitPlace;
        public String Name;
        public String Workdetails;

        public String Results;
        public String photo;
        public String orderid;
        public String currtime;
        public String currdate;

        public String GPS_Longitude;
        public String GPS_Latitude;
        public String GPS_CityName;
    }

    /**
     * Created lazily in Upload and opened only while the ids are read.
     */
    UserDataSource datasource = null;

    /**
     * Reads only the local database, for the shown date and the current USERID. All twelve lists
     * are cleared and then refilled in cursor order with exactly one add per list per row, which
     * keeps them aligned.
     */
    private void callWebService() {
        listViewArrayids.clear();
        listViewArrayidsmain.clear();
        listViewArrayDetails.clear();
        listViewArraystatus.clear();
        listViewArrayarea.clear();
        listViewArraycity.clear();
        listViewArraytime.clear();
        listViewArrayphoto.clear();
        listViewArraydate.clear();
        listViewArraygpslong.clear();
        listViewArraygpslat.clear();
        listViewArraygpscity.clear();
        currdate = (TextView) findViewById(R.id.txtcurrdate);
        String strdate = currdate.getText().toString();
        Cursor cursor = mydb.getAllData(strdate,ApplicationRuntimeStorage.USERID);
        if (cursor.getCount() == 0) {
        } else {
            if (cursor.moveToFirst()) {
                do {
                    String idsmain = cursor.getString((cursor.getColumnIndex("_ID")));
                    listViewArrayidsmain.add(idsmain);
                    String city = cursor.getString((cursor.getColumnIndex("VisitPlace")));
                    listViewArraycity.add(city);
                    String area = cursor.getString((cursor.getColumnIndex("Name")));
                    listViewArrayarea.add(area);
                    String detail = cursor.getString((cursor.getColumnIndex("Workdetails")));
                    listViewArrayDetails.add(detail);
                    String status = cursor.getString((cursor.getColumnIndex("Results")));
                    listViewArraystatus.add(status);
                    // Defaults to an empty string when the photo column cannot be read, whereas
                    // Upload leaves it null.
                    String photo = "";
                    try {
                        photo = cursor.getString((cursor.getColumnIndex("photo")));
                    } catch (Exception ex) {
                    }
                    listViewArrayphoto.add(photo);
                    // This value drives the row colour and the ServerId label, and Longoperation
                    // updates it after an upload.
                    String orderid = cursor.getString((cursor.getColumnIndex("orderid")));
                    listViewArrayids.add(orderid);
                    String time = cursor.getString((cursor.getColumnIndex("currtime")));
                    listViewArraytime.add(time);
                    String strcurrdate = cursor.getString((cursor.getColumnIndex("currdate")));
                    listViewArraydate.add(strcurrdate);
                    String longs = cursor.getString((cursor.getColumnIndex("GPS_Longitude")));
                    listViewArraygpslong.add(longs);
                    String lats = cursor.getString((cursor.getColumnIndex("GPS_Latitude")));
                    listViewArraygpslat.add(lats);
                    String citygps = cursor.getString((cursor.getColumnIndex("GPS_CityName")));
                    listViewArraygpscity.add(citygps);

                } while (cursor.moveToNext());
            }
        }
        // The cursor is closed before the adapter is told to redraw from the lists just filled.
        cursor.close();
        listViewAdapter.notifyDataSetChanged();

    }

    /**
     * Fetches a daily list from GetDailySaleList for params[0], using custCode when one was passed
     * in and USERID otherwise, with a loading dialog shown meanwhile.
     */
    private class LongOperation_salesActivity extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Offlistactivity.this);
        @Override
        protected String doInBackground(String... params) {

            CallSoap cs = new CallSoap();
            String response;

            if (custCode.length() == 0) {
                response = cs.GetDailySaleList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0]);
            } else {
                response = cs.GetDailySaleList(ApplicationRuntimeStorage.COMPANYID, custCode, params[0]);
            }
            return response;
        }

        protected void onStop(Void... values) {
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

        @Override
        protected void onPostExecute(String result) {
            // A failure while dismissing is only logged, so the list is still filled.
            try {
                asyncDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Each JSON object is inserted at index i into seven of the lists, ahead of any
                // entries already there. The local id, date and GPS lists are not touched. A null
                // or non-array result throws, is caught, and leaves the lists unchanged.
                JSONArray results = new JSONArray(result);

                for (int i = 0; i < results.length(); ++i) {
                    JSONObject jsonObject = results.getJSONObject(i);

                    String orderStatus = jsonObject.getString("orderStatus");
                    listViewArraystatus.add(i, orderStatus);

                    String Area = jsonObject.getString("Area");
                    listViewArrayarea.add(i, Area);

                    String City = jsonObject.getString("City");
                    listViewArraycity.add(i, City);

                    String ordertime = jsonObject.getString("ordertime");
                    listViewArraytime.add(i, ordertime);

                    String photo = jsonObject.getString("photo");
                    listViewArrayphoto.add(i, photo);

                    String orderId = jsonObject.getString("orderId");
                    listViewArrayids.add(i, orderId);

                    String comment = jsonObject.getString("Comment");
                    listViewArrayDetails.add(i, comment);
                }

                listViewAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);


        }
    }

    /**
     * Sends one local row to the server. It shows its own loading dialog and writes the outcome
     * back to that row.
     */
    private class Longoperation extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Offlistactivity.this);
        String idsmain = "";
        String orderid_old = "";

        @Override
        protected String doInBackground(String... params) {

            // Kept in fields because onPostExecute receives only the result string.
            idsmain = params[13];
            orderid_old = params[1];

            CallSoap cs = new CallSoap();

            // Company id is passed first as a number and last again as a string, around the
            // thirteen row values in params order.
            String result = cs.SaveUSerActivity(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0], params[1], params[2], params[3]
                    , params[4], params[5], params[6], params[7], params[8], params[9], params[10], params[11], params[12],""+ApplicationRuntimeStorage.COMPANYID);

            if(result.startsWith("java"))
               result.equals(idsmain);
            return result;
        }

        @Override
        protected void onPostExecute(String o) {

            // Removed before anything that can throw, so a later Upload can send this row again
            // whatever happens below.
            uploadingIds.remove(idsmain);
            asyncDialog.dismiss();
            try {
                // A response containing "Exception" counts as failure. Such a response can never
                // equal "0", so the row gets its old orderid back unless that old value itself
                // contains "Exception", in which case it is reset to "0". For example, a pending
                // row with orderid "0" that fails keeps "0" and is sent again by the next Upload.
                if (o.contains("Exception")) {
                    if (!o.equalsIgnoreCase("0") && !orderid_old.contains("Exception")) {
                        mydb.updateid(idsmain, orderid_old);
                    } else {
                        mydb.updateid(idsmain, "0");
                    }

                    callWebService();
                } else {
                    // Any other response is stored as the row's server id, so after the reload the
                    // row no longer counts as pending. A null response throws here and is only
                    // logged, leaving the database unchanged.
                    mydb.updateid(idsmain, o);
                    callWebService();
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            super.onPostExecute(o);

        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
    }

}
