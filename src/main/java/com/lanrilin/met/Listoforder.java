/*
 * Shows one day's orders for the account passed in the launching intent. The user can step to the
 * previous or next day or pick one, delete pending orders, open an order for editing, and open an
 * order's lines in Pdfdata. Every change of day, every resume and every finished delete goes
 * through calllist(String), which starts Longoperationcalllist. That task's background call
 * returns a JSON array, and its onPostExecute turns the array into Person rows in codelist, which
 * CustomAdapter draws. The date TextView's text in dd/MM/yyyy form holds the current day, and
 * stringdate is copied from it before each reload.
 */
package com.lanrilin.met;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The listeners and the inner AsyncTask classes all share these fields; custCode is sent with
 * every service call, and custCode, mobile and udislayname are forwarded to most screens opened
 * from here.
 */
public class Listoforder extends AppCompatActivity {
    FloatingActionButton fabadd,fabadd1;
    TextView txtuser;
    /**
     * Holds the order id picked by a row's print icon; it is set just before Longoperation1
     * starts, and that task's background step reads it.
     */
    long lorderid;
    Calendar c;
    SimpleDateFormat df;
    /**
     * Written by the date picker callback and by nothing else in this class.
     */
    public  int pyear,pmonth,pday;
    /**
     * Overwritten by each row parsed in Longoperationcalllist, so after a load it holds the last
     * row's id.
     */
    String orderid="",custCode="",mobile="",udislayname="";
    CustomAdapter customAdapter;
    /**
     * Backs the list view; the adapter and both item listeners index it by position, so it must
     * stay in step with the adapter.
     */
    ArrayList<Person> codelist = new ArrayList<Person>();
    /**
     * Item lines are appended here by the seven-argument calllist overload while Longoperation1
     * parses an order.
     */
    ArrayList<Person1> addlist = new ArrayList<Person1>();
    ListView listView;
    ImageView imgprev,imgnext;
    /**
     * Current day as dd/MM/yyyy; it goes to the list service and is passed to Delerorderupdation
     * and, as billdate, to Pdfdata.
     */
    String stringdate;
    /**
     * Final, so it is fixed when the activity is built: the date picker always opens on the day
     * the activity was created, not on the day currently shown.
     */
    public  final int mYear,mMonth,mDay;
    {
        // Instance initializers run before the constructor body, which is what lets the final
        // fields be assigned here.
        c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listoforder);
        // If the intent carries no extras, getExtras returns null and the resulting exception
        // lands in the catch, which leaves empty codes and the display name "0".
        try {
            final Bundle extras = getIntent().getExtras();
            udislayname=extras.getString("vname");
            mobile=extras.getString("mobile");
            custCode=extras.getString("userid");

        } catch (Exception e) {
            custCode="";udislayname="0";mobile="";
            custCode="";

        }
        // The action bar shows only a custom view, whose title text is set below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(this);
        // A fresh copy of the custom bar layout is inflated so its title can be set, and that copy
        // then replaces the view set just above.
        View customView = inflater.inflate(R.layout.custom_actionbar, null);
        TextView txttitle = ((TextView) customView.findViewById(R.id.titletxt));
        txttitle.setText("Booking Details");
        getSupportActionBar().setCustomView(customView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        txtuser=findViewById(R.id.txtuser);
        // With custCode "17" and display name "North", this reads "User: 17_North".
        txtuser.setText("User: "+ custCode+"_"+ udislayname);
        fabadd=(FloatingActionButton) findViewById(R.id.fabadd);
        fabadd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Addorder gets the account under the keys dealercode, mobileno and udislayname.
                Intent myIntent = new Intent(Listoforder.this, Addorder.class);
                myIntent.putExtra("dealercode", custCode);
                myIntent.putExtra("mobileno", mobile);
                myIntent.putExtra("udislayname", udislayname);
                Listoforder.this.startActivity(myIntent);

            }
        });
        fabadd1=(FloatingActionButton) findViewById(R.id.fabadd1);
        fabadd1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Listoforder.this, SimpleDealerReportChartActivity.class);
                intent.putExtra("udislayname",udislayname);
                intent.putExtra("dealercode",custCode);
                intent.putExtra("mobileno",mobile);
                intent.putExtra("ctype","1");
                Listoforder.this.startActivity(intent);
            }
        });
        final TextView date = (TextView) this.findViewById(R.id.txtdate);
        date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Choosing a day rewrites the date text, copies it to stringdate and reloads the
                // list at once.
                DatePickerDialog datePickerDialog = new DatePickerDialog(Listoforder.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        pyear=year;pmonth=monthOfYear;pday=dayOfMonth;
                        // The Date constructor takes years since 1900 and a zero-based month, so
                        // day 5 of month index 2 formats as "05/03/yyyy"; this replaces the
                        // unpadded text set just above.
                        String dateString = new SimpleDateFormat("dd/MM/yyyy").format(new Date(year-1900,monthOfYear,dayOfMonth).getTime());
                         date.setText(dateString);
                        stringdate = date.getText().toString();
                        calllist(stringdate);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        // Today's date becomes the initial shown day; onResume reads this text for the first load.
        c = Calendar.getInstance();
        df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());
        date.setText(formattedDate);
        stringdate = date.getText().toString();
        imgprev=(ImageView) this.findViewById(R.id.imgprev);
        imgprev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The shown text is parsed and stepped back one day through Calendar, which rolls
                // months and years, so 01/03 becomes 28/02 or 29/02 in a leap year. If parsing
                // fails the text is left as it was, and the list reloads for the same day.
                String pdate = date.getText().toString();
                try {
                    Date mDate = new SimpleDateFormat("dd/MM/yyyy").parse(pdate);
                    c.setTime(mDate);
                    c.add(Calendar.DATE, -1);
                    String previous = df.format(c.getTime());
                    Log.v("PREVIOUS DATE : ", previous);
                    date.setText(previous);
                    stringdate = date.getText().toString();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calllist(stringdate);

            }
        });
        imgnext=(ImageView) this.findViewById(R.id.imgnext);
        imgnext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String pdate = date.getText().toString();
                try {
                    Date mDate = new SimpleDateFormat("dd/MM/yyyy").parse(pdate);
                    c.setTime(mDate);

                    // Same as the previous-day step but forward, so 31/12 of one year becomes
                    // 01/01 of the next.
                    c.add(Calendar.DATE, 1);
                    String next = df.format(c.getTime());
                    Log.v("NEXT DATE : ", next);
                    date.setText(next);
                    stringdate = date.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                calllist(stringdate);
            }
        });
        listView = (ListView) findViewById(R.id.listviewstatement);
        // The adapter reads the activity's codelist field, so changing codelist and then calling
        // notifyDataSetChanged is how the list refreshes.
        customAdapter = new CustomAdapter(getBaseContext(), codelist);
        listView.setAdapter(customAdapter);
        // A long press asks for confirmation before deleting. Returning true consumes the press,
        // so the tap listener does not also open the order.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    // The row is captured before the dialog opens, so the Yes handler acts on the
                    // status and id the row had when it was pressed.
                    final Person p = codelist.get(position);

                    AlertDialog.Builder builder = new AlertDialog.Builder(Listoforder.this);
                    builder.setMessage("Do you want to Delete?");
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                                public void onClick(DialogInterface dialog, int id) {
                                    // Only PENDING orders can be deleted. The row is removed
                                    // locally before the server call, and Longoperation reloads
                                    // the list afterwards without reading its result.
                                    if(p.OrderStatus.equals("PENDING")) {
                                        codelist.remove(position);
                                        customAdapter.notifyDataSetChanged();
                                        new Longoperation().execute(new String[]{p.orderid});
                                    }
                                    else
                                    {
                                        Toast.makeText(Listoforder.this, "Sorry cant delete", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });

                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } catch (Exception es) {
                    es.printStackTrace();
                }
                return true;
            }

        });
        // A tap opens Delerorderupdation with the row's fields under the keys orderid1,
        // orderdate1, deleverydate1 and others, plus the shown day and the account.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    final Person p = codelist.get(position);
                    Intent myIntent = new Intent(Listoforder.this, Delerorderupdation.class);
                    myIntent.putExtra("orderid1", p.orderid);
                    myIntent.putExtra("orderdate1", p.orderdate1);
                    myIntent.putExtra("deleverydate1", p.deliverydate);

                    myIntent.putExtra("orderstatus", p.OrderStatus);

                    myIntent.putExtra("photo", p.photo);
                    myIntent.putExtra("paymentphoto", p.paymentphoto);

                    myIntent.putExtra("Comment", p.Comment);
                    myIntent.putExtra("stringdate", stringdate);
                    myIntent.putExtra("dealercode",custCode);
                    myIntent.putExtra("mobileno",mobile);
                    myIntent.putExtra("udislayname",udislayname);
                    Listoforder.this.startActivity(myIntent);
                }
                catch (Exception ex)
                {ex.printStackTrace();}
            }

        });
    }


    @Override
    protected void onResume() {
        // A USERID of "0" sends the user to Login. Otherwise the shown day is reloaded on every
        // resume, so changes made in child screens appear on return.
        if(ApplicationRuntimeStorage.USERID.equals("0")) {
            startActivity(new Intent(this, Login.class));
        }
        else {
            stringdate = (((TextView) findViewById(R.id.txtdate)).getText().toString());
            calllist(stringdate);
        }
        super.onResume();
    }

    /**
     * Each call starts a new task; if several overlap, each one clears and refills codelist, so
     * the one that finishes last decides what is shown.
     */
    private void calllist(String udate)
    {
        new Longoperationcalllist().execute(new String[]{udate});
    }
    /**
     * Fetches one day's orders in the background and rebuilds codelist from the JSON reply on the
     * main thread.
     */
    private class Longoperationcalllist extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Listoforder.this);
        @Override
        protected String doInBackground(String... params) {
            Delercallsoap api = new Delercallsoap();
            // Sends COMPANYID, the account code and the day as dd/MM/yyyy text.
            String strolist = api.GetDailySaleList(ApplicationRuntimeStorage.COMPANYID,custCode,params[0]);
            return strolist;

        }
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            // The list is emptied first, so a reply that is not a JSON array leaves an empty list
            // rather than the previous day's rows.
            codelist.clear();
            customAdapter.notifyDataSetChanged();
            try {
                JSONArray Json = new JSONArray(result);
                // The catch is outside the loop, so rows parsed before a bad object stay: if the
                // third object lacks "photo", only the first two rows appear.
                for (int i = 0; i < Json.length(); i++)
                {
                    JSONObject c = Json.getJSONObject(i);
                    Person p = new Person();
                    p.deliverydate = c.getString("DeliveryDateStr");
                    p.orderdate1 = c.getString("OrderDateStr");
                     orderid = c.getString("orderId");
                    p.orderid = orderid;
                    p.OrderStatus = c.getString("OrderStatus");
                    p.Comment = c.getString("Comment");
                    p.photo = c.getString("photo");
                    p.paymentphoto = c.getString("paymentphoto");
                    codelist.add(p);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is told of the new rows even after a parse error, and the loading dialog
            // closes either way.
            customAdapter.notifyDataSetChanged();
            asyncDialog.dismiss();
            super.onPostExecute(result);
        }
    }
    /**
     * One order row, with every value kept as the string read from the JSON reply.
     */
    private class Person {
        public String deliverydate,orderdate1,orderid,OrderStatus,photo,paymentphoto,Comment;
    }
    /**
     * Builds a Person1 from one order line's fields and appends it to addlist.
     */
    private  void calllist (String vitemcodead,String vitemnamead,String vqtyad,String vpackingcodead,String vpackingnamead,String vunitcodead,String vunitnamead)
    {
        Person1 p = new Person1();
        p.itemcodeadd=vitemcodead;
        p.itemnameadd=vitemnamead;
        p.qtyadd=vqtyad;
        p.packingcodeadd=vpackingcodead;
        p.packingnameadd=vpackingnamead;
        p.unitcodeadd=vunitcodead;
        p.unitnameadd=vunitnamead;
        addlist.add(p);
    }
    private class Person1 {
        public String itemcodeadd,itemnameadd,qtyadd,packingcodeadd,packingnameadd,unitcodeadd,unitnameadd;
    }
    /**
     * Deletes one order by id in the background; the reply is not read, and the list is reloaded
     * so it matches the server after the local removal.
     */
    private class Longoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Listoforder.this);
        @Override
        protected String doInBackground(String... params) {
            Delercallsoap api = new Delercallsoap();
            String strinvoice=api.DeleteSaleOrder(ApplicationRuntimeStorage.COMPANYID,custCode,params[0]);
            return strinvoice;
        }
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            calllist(stringdate);
            super.onPostExecute(result);
        }
    }
    /**
     * Draws one row per codelist entry; getItemId simply returns the position.
     */
    private class CustomAdapter extends BaseAdapter {
        public CustomAdapter(Context context, ArrayList<Person> codelist) {}
        @Override
        public int getCount() {
            return codelist.size();
        }
        @Override
        public Object getItem(int position) {
            return codelist.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            customAdapter.notifyDataSetChanged();
            final Person p = codelist.get(position);
            LayoutInflater inflater = getLayoutInflater();
            View row;
            row = inflater.inflate(R.layout.orderlistoflistview, null, true);
            ImageView imgprint=(ImageView)row.findViewById(R.id.imgprint);
            imgprint.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The id is parsed to a long and stored in the field before the task starts,
                    // so the task fetches this row's order.
                    lorderid=Long.parseLong((p.orderid));
                    new Longoperation1().execute(new String[]{});
                }
            });
            TextView textCode = (TextView) row.findViewById(R.id.txtcode);
            textCode.setText(p.orderid);
            TextView textName = (TextView) row.findViewById(R.id.txtname);
            textName.setText(p.orderdate1);
            TextView textTotal1 = (TextView) row.findViewById(R.id.txtname2);
            textTotal1.setText(p.deliverydate);
            String checkval="";
            ImageView imgstatus=(ImageView) row.findViewById(R.id.imgstatus);
            checkval = (p.OrderStatus);
            // Known statuses choose an icon; any other status keeps whatever image the row layout
            // supplies. The raw status text is also shown in the amount field below.
            if("PENDING".equals(checkval))
            {
                imgstatus.setImageResource(R.drawable.ic_error_black_24dp);
            }
            else if("AUTHORISED".equals(checkval))
                imgstatus.setImageResource(R.drawable.ic_check_black_24dp);
            else if("DISPATCHED".equals(checkval))
                imgstatus.setImageResource(R.drawable.ic_directions_car_black_24dp);
            else if("DELEVERED".equals(checkval))
                imgstatus.setImageResource(R.drawable.ic_home_black_24dp);
            else if("CLOSED".equals(checkval))
                imgstatus.setImageResource(R.drawable.ic_cancel_black_24dp);

            TextView textpaidamt = (TextView) row.findViewById(R.id.txtamount);
            textpaidamt.setText(p.OrderStatus);
            return row;
        }
    }
    /**
     * Fetches the lines of the order in lorderid, records each line, then opens Pdfdata.
     */
    private class Longoperation1 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Listoforder.this);
        String vitemcodead,vitemnamead,vqtyad,vpackingcodead,vpackingnamead,vunitcodead,vunitnamead;
        @Override
        protected String doInBackground(String... params) {
            Delercallsoap api = new Delercallsoap();
            // Reads lorderid rather than a task parameter, so a second print tap before this runs
            // changes which order is fetched.
            String strinvoice=api.GetOrderDetails(ApplicationRuntimeStorage.COMPANYID,custCode,lorderid);
            return strinvoice;
        }
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                JSONArray Json = new JSONArray(result);
                // Each line's seven fields are copied into this task's own fields and then passed
                // to the seven-argument calllist, which appends them to addlist.
                for (int i = 0; i < Json.length(); i++) {
                    JSONObject c = Json.getJSONObject(i);

                    vitemcodead = c.getString("ItemCode");
                    vitemnamead = c.getString("ItemName");
                    vqtyad = c.getString("Quantity");
                    vpackingcodead = c.getString("ItemPackingCode");
                    vpackingnamead = c.getString("ItemPackingName");
                    vunitcodead = c.getString("unitid");
                    vunitnamead = c.getString("unitname");
                    calllist(vitemcodead, vitemnamead, vqtyad, vpackingcodead, vpackingnamead, vunitcodead, vunitnamead);
                }
                    // Pdfdata opens only if the whole array parsed. It receives the raw JSON reply
                    // unchanged, the shown day as billdate and a fixed gst string.
                    Intent myIntent = new Intent(Listoforder.this, Pdfdata.class);
                    myIntent.putExtra("udislayname", udislayname);
                    myIntent.putExtra("gst","12345");
                    myIntent.putExtra("jsonstring",result);

                    myIntent.putExtra("billdate",stringdate);
                    Listoforder.this.startActivity(myIntent);
            }catch (Exception ex)
            {ex.printStackTrace();}
        }
    }
}
