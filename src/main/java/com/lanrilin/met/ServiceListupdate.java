/*
 * Lets the user edit a service log entry passed in through the intent extras, build a list of
 * product order lines, and send both back in one update call. onCreate fills the form from the
 * extras and turns the customerOrderMaster JSON extra into order lines. onResume loads the item
 * groups, and each spinner selection starts the next lookup: the group id fetches the item list,
 * and the item id fetches the packing list. Three lists of Person pairs map displayed names back
 * to ids whenever a line is added or the order is built. Sending reads the form on the UI thread,
 * posts the lines as a JSON array through CallSoap on a background thread, and shows the reply in
 * a dialog.
 */
package com.lanrilin.met;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceListupdate extends AppCompatActivity {

    Spinner spngroup;
    Spinner spnpacking;
    Spinner spnitem;
    LinearLayout llmodetype;
    Spinner spnmode;
    Spinner spnstatus;
    Spinner spnstatus2;
    Button btnsave;
    Button btnorder;
    EditText txtspendtime;
    EditText txtcharges;
    EditText etxno;
    EditText txtcomment1;
    EditText etxquantity;
    Spinner ServMode;
    TextView txtdetails;
    TextView txtaccessories;
    TextView txtuserdetails;
    TextView txtuser;
    TextView txtdatetype;
    LinearLayout userdetails;
    ImageButton imgdetails;
    ImageButton imgacc;
    LinearLayout accessories;

    /**
     * Apart from strworkdetails and strservmode, these are read from intent extras in onCreate.
     * Each one stays null when its key is missing, or when there are no extras at all.
     */
    String strservicemode, strid, strcompanyid, strcreatedon, strpaymentstatus, strstatus;
    String strworkdetails, strddchequeno, strddchequedate;
    String strnextvisit, strservmode;
    String strcomment1;
    String strcreatedby;

    /**
     * Also intent extras. strid, strserviceid and strcustid are passed unchanged into
     * UpdateServiceLogger, several others only prefill widgets, and strcustomerOrderMaster is a
     * JSON array of existing order lines.
     */
    String strserviceid;
    String strservicename;
    String strworkdetails1;
    String strtimespent;
    String strcharges;
    String strpaymentmode;
    String strcname;
    String strcustid;
    String strmobile;
    String strcustomerOrderMaster;

    String custid;
    String servid;

    TextView etxname;
    TextView etxservname;
    /**
     * Today's date, formatted once in onCreate. It is shown in txtdatetype, stamped as createdon
     * on every JSON line, and passed separately to UpdateServiceLogger.
     */
    String formattedDate;
    String Paymode;
    /**
     * Set by the three lookup AsyncTasks around their Person lists. The locals named adapter,
     * adapter2 and adapter3 in onCreate hide these fields only inside that method.
     */
    ArrayAdapter<Person> adapter;
    ArrayAdapter<Person> adapter2;
    ArrayAdapter<Person> adapter3;

    /**
     * One order line. It holds the display names taken from the spinners plus the ids looked up
     * for them (each id is "0" when the lookup finds no match). qtyadd is the raw quantity text
     * and is not checked.
     */
    private class Servicelist {
        public String itemnameadd;
        public String itemcodeadd;
        public String qtyadd;
        public String groupnameadd;
        public String groupcodeadd;
        public String packingnameadd;
        public String packingcodeadd;

    }
    /**
     * An id/name pair returned by the item lookup services. toString returns only the name, so
     * spinners display the name and getSelectedItem().toString() yields it. The call*code methods
     * then map that name back to the id.
     */
    private class Person {
        public String name;
        public String id;

        @Override
        public String toString() {
            return name;
        }
    }

    ListView table1;
    ImageButton btnfadd;

    CustomAdapter customadapter;
    /**
     * Set by the spinner listeners. itemgrpCode and itemcode are also handed on as the argument of
     * the next lookup fetch.
     */
    String itemgrpCode;
    String itemcode;
    String itempackCode;

    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    private ArrayList<Person> arraygetservice = new ArrayList<Person>();
    /**
     * arraygetgroup backs spngroup, arraygetpacking backs spnitem, and arraygetitem backs
     * spnpacking. Each is cleared and refilled in place by its fetch task, and the call*code
     * lookups search whichever list matches their spinner.
     */
    private ArrayList<Person> arraygetgroup = new ArrayList<Person>();
    private ArrayList<Person> arraygetpacking = new ArrayList<Person>();
    private ArrayList<Person> arraygetitem = new ArrayList<Person>();
    /**
     * The order lines shown in table1 and sent when ordering. Lines come from the intent JSON,
     * from btnsave, and are removed by the row delete buttons.
     */
    private ArrayList<Servicelist> arrayservicelist = new ArrayList<Servicelist>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_listupdate);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        // Only the custom view is displayed, so the default title is hidden and the inflated
        // layout's titletxt acts as the title.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

        //setting custom view for action bar
        actionBar.setCustomView(R.layout.custom_actionbar);

        //extracting action bar for its components
        View view = getSupportActionBar().getCustomView();

        //Accessing TextView from custom view and setting title
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView titletxt = (TextView) view.findViewById(R.id.titletxt);
        titletxt.setText("Add Service");

        // assign custom view to action bar
        actionBar.setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        try {
            // getExtras returns null when the intent has no extras. The exception on the next line
            // is then caught below, and every extra field stays null. Missing keys in a non-null
            // bundle simply give null.
            Bundle getvalue = getIntent().getExtras();
            strid = getvalue.getString("id");

            strserviceid = getvalue.getString("serviceid");
            strservicename = getvalue.getString("servicename");
            strworkdetails1 = getvalue.getString("workdetails");
            strtimespent = getvalue.getString("timespent");
            strservicemode = getvalue.getString("servicemode");
            strcharges = getvalue.getString("charges");
            strpaymentmode = getvalue.getString("paymentmode");
            strpaymentstatus = getvalue.getString("paymentstatus");
            strddchequeno = getvalue.getString("ddchequeno");
            strddchequedate = getvalue.getString("ddchequedate");
            strstatus = getvalue.getString("status");
            strnextvisit = getvalue.getString("nextvisit");
            strcomment1 = getvalue.getString("comment");
            strcompanyid = getvalue.getString("companyid");
            strcreatedby = getvalue.getString("createdby");
            strcreatedon = getvalue.getString("createdon");
            strcname = getvalue.getString("cname");
            strcustid = getvalue.getString("cid");
            strmobile = getvalue.getString("mobile");
            strcustomerOrderMaster = getvalue.getString("customerOrderMaster");
        } catch (Exception x) {
            x.printStackTrace();
        }
        txtuserdetails = (TextView) findViewById(R.id.txtuserdetails);
        txtaccessories = (TextView) findViewById(R.id.txtaccessories);
        txtuser = (TextView) findViewById(R.id.txtuser);

        // String concatenation turns a null creation date into the text "null".
        txtuser.setText("Creation Date : " + strcreatedon);

        etxname = (TextView) findViewById(R.id.etxname);
        etxname.setText(strcname);

        etxservname = (TextView) findViewById(R.id.etxservname);
        etxservname.setText(strservicename);

        userdetails = (LinearLayout) findViewById(R.id.userdetails);
        accessories = (LinearLayout) findViewById(R.id.accessories);

        imgdetails = (ImageButton) findViewById(R.id.imgdetails);
        imgacc = (ImageButton) findViewById(R.id.imgacc);

        spnmode = (Spinner) findViewById(R.id.spnmode);

        ServMode = (Spinner) findViewById(R.id.ServMode);
        spnstatus = (Spinner) findViewById(R.id.spnstatus);
        spnstatus2 = (Spinner) findViewById(R.id.spnstatus2);

        // A fixed string-array resource. This local hides the adapter field of the same name.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.cash_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnmode.setAdapter(adapter);

        // getPosition finds the first entry equal to the stored text. A text that is not in the
        // array gives -1 instead of a matching position.
        if (strpaymentmode != null) {
            int spinnerPosition = adapter.getPosition(strpaymentmode);
            spnmode.setSelection(spinnerPosition);
        }
        llmodetype = (LinearLayout) findViewById(R.id.llmodetype);

        // The position selects the layout: 0 collapses llmodetype, while 1 and 2 expand it.
        // Paymode records the position as "0", "1" or "2". Because a Spinner keeps a single
        // item-selected listener, the registration further down with the same branches replaces
        // this one.
        spnmode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                parent.getItemAtPosition(position).toString();

                if (position == 0) {
                    collapse();
                    Paymode = "0";
                }

                if (position == 1) {
                    expand();
                    Paymode = "1";
                }
                if (position == 2) {
                    expand();
                    Paymode = "2";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.Paymentstatus, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnstatus.setAdapter(adapter2);

        if (strpaymentstatus != null) {
            int spinnerPosition2 = adapter2.getPosition(strpaymentstatus);
            spnstatus.setSelection(spinnerPosition2);
        }

        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this,
                R.array.Modestatus, android.R.layout.simple_spinner_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnstatus2.setAdapter(adapter3);

        if (strstatus != null) {
            int spinnerPosition3 = adapter3.getPosition(strstatus);
            spnstatus2.setSelection(spinnerPosition3);
        }
        //ServMode spinner
        ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(this,
                R.array.ServMode, android.R.layout.simple_spinner_item);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ServMode.setAdapter(adapter4);

        if (strservicemode != null) {
            int spinnerPosition4 = adapter4.getPosition(strservicemode);
            ServMode.setSelection(spinnerPosition4);
        }

        txtdatetype = (TextView) findViewById(R.id.txtdatetype);
        etxquantity = (EditText) findViewById(R.id.etxquantity);
        txtcomment1 = (EditText) findViewById(R.id.txtcomment1);
        txtcomment1.setText(strcomment1);

        txtdetails = (TextView) findViewById(R.id.txtdetails);
        txtdetails.setText(strworkdetails1);

        txtspendtime = (EditText) findViewById(R.id.txtspendtime);
        txtspendtime.setText(strtimespent);

        txtcharges = (EditText) findViewById(R.id.txtcharges);
        txtcharges.setText(strcharges);

        etxno = (EditText) findViewById(R.id.etxno);
        etxno.setText(strddchequeno);

        // The two section headers act as an accordion. Opening one section always collapses the
        // other and flips both arrow icons.
        txtuserdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand2();
                collapse3();

            }
        });

        txtaccessories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand3();
                collapse2();
            }
        });



        // Rebuilds existing order lines from the JSON array of objects passed in. A null or
        // malformed string, or a missing key, throws and is caught here, keeping only the lines
        // parsed before the failure. This runs before customadapter exists, so the list already
        // holds these lines when table1 is bound.
        try {
            JSONArray arr = new JSONArray(strcustomerOrderMaster);

            for (int i = 0; i < arr.length(); i++) {
                JSONObject jb = arr.getJSONObject(i);
                String itemcodeadd = jb.getString("itemcode");
                String itemnameadd = jb.getString("itemname");
                String packingcodeadd = jb.getString("itempackingcode");
                String packingnameadd = jb.getString("itempackingname");
                String groupcodeadd = jb.getString("itemgroupcode");
                String groupnameadd = jb.getString("itemgroupname");
                String qtyadd = jb.getString("quantity");
                calllist(itemcodeadd,itemnameadd, packingcodeadd,packingnameadd,groupcodeadd,groupnameadd,qtyadd);
            }
        }catch (Exception x){
            x.printStackTrace();
        }







        spngroup = (Spinner) findViewById(R.id.spngroup);
        spnitem = (Spinner) findViewById(R.id.spnitem);
        spnpacking = (Spinner) findViewById(R.id.spnpacking);

        Date date = Calendar.getInstance().getTime();
        // Zero-padded day and month with a four-digit year, using the device's current date and
        // default locale.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        formattedDate = dateFormat.format(date);
        txtdatetype.setText(formattedDate);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnorder = (Button) findViewById(R.id.btnorder);
        // Adds one line built from the three spinners plus the quantity field to arrayservicelist.
        // It silently returns, adding nothing, if any spinner shows one of the placeholder texts,
        // compared without regard to case.
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Servicelist objuser = new Servicelist();

                spngroup = (Spinner) findViewById(R.id.spngroup);
                spnitem = (Spinner) findViewById(R.id.spnitem);
                spnpacking = (Spinner) findViewById(R.id.spnpacking);

                // No item is selected until the item list has been fetched for a group, so this
                // stops additions before any lookup has finished.
                if (spnitem.getSelectedItem() == null) {
                    return;
                }
                String strproduct = spnitem.getSelectedItem().toString();
                objuser.itemnameadd = (strproduct);
                if ("SELECT PRODUCT".equalsIgnoreCase(strproduct)) {
                    return;
                }

                if ("SELECT PACKING".equalsIgnoreCase(strproduct)) {
                    return;
                }

                if ("PLEASE SELECT".equalsIgnoreCase(strproduct)) {
                    return;
                }

                // spnitem is backed by arraygetpacking, and callitemcode searches that same list.
                // The id therefore matches the shown item, or is "0" if the name is not found.
                objuser.itemcodeadd = (callitemcode(strproduct));


                // Stored as typed, so empty or non-numeric text is kept as is.
                objuser.qtyadd =(etxquantity.getText().toString());

                String strgroup = spngroup.getSelectedItem().toString();
                objuser.groupnameadd = (strgroup);

                if ("SELECT PRODUCT".equalsIgnoreCase(strgroup)) {
                    return;
                }

                if ("SELECT PACKING".equalsIgnoreCase(strgroup)) {
                    return;
                }

                if ("PLEASE SELECT".equalsIgnoreCase(strgroup)) {
                    return;
                }

                // spngroup is backed by arraygetgroup, which is the list callunitcode searches.
                objuser.groupcodeadd = (callunitcode(strgroup));

                String strpacking = spnpacking.getSelectedItem().toString();
                objuser.packingnameadd = (strpacking);

                if ("SELECT PRODUCT".equalsIgnoreCase(strpacking)) {
                    return;
                }

                if ("SELECT PACKING".equalsIgnoreCase(strpacking)) {
                    return;
                }

                if ("PLEASE SELECT".equalsIgnoreCase(strpacking)) {
                    return;
                }

                // spnpacking is backed by arraygetitem, which is the list callpackingcode
                // searches.
                objuser.packingcodeadd = (callpackingcode(strpacking));


                arrayservicelist.add(objuser);

                // Redraws table1 so the new line appears at the end of the list.
                customadapter.notifyDataSetChanged();

            }
        });

        // Validates the current selections and the comment, converts the order lines to JSON, and
        // starts LongOperation_11 with that JSON as its single parameter.
        btnorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strcomment = txtcomment1.getText().toString();
                spngroup = (Spinner) findViewById(R.id.spngroup);
                String spngrp = "";
                // A spinner with no selection makes toString throw. The exception is caught, so
                // the text stays "" and the check below reports it.
                try {
                    spngrp = spngroup.getSelectedItem().toString();
                } catch (Exception x) {
                    x.printStackTrace();
                }

                String spnpcktype = "";
                try {
                    spnpcktype = spnpacking.getSelectedItem().toString();
                } catch (Exception x) {
                    x.printStackTrace();
                }

                String spninitem = "";
                try {
                    spninitem = spnitem.getSelectedItem().toString();
                } catch (Exception x) {
                    x.printStackTrace();
                }


                // Only the item, packing and comment are required. An empty group text passes and
                // is looked up as id "0".
                if (spninitem.equals("") || spnpcktype.equals("") ||strcomment.equals("")) {
                    Toast.makeText(ServiceListupdate.this, "Add Product,Packing,Unit,comment", Toast.LENGTH_SHORT).show();
                } else {



                    String strquantity = ((EditText) findViewById(R.id.etxquantity)).getText().toString().trim();

                    // Maps the service mode text to a code from 0 to 3. Text matching none of the
                    // four leaves strservmode at its earlier value.
                    if (ServMode.getSelectedItem().toString().equals("Visit")) {
                        strservmode = String.valueOf(0);
                    }
                    if (ServMode.getSelectedItem().toString().equals("Phone Call")) {
                        strservmode = String.valueOf(1);
                    }
                    if (ServMode.getSelectedItem().toString().equals("Online")) {
                        strservmode = String.valueOf(2);
                    }
                    if (ServMode.getSelectedItem().toString().equals("Office")) {
                        strservmode = String.valueOf(3);
                    }

                    JSONArray jArray = new JSONArray();

                    // This counts the lines in arrayservicelist. With no stored lines, one entry
                    // is built from the three spinner texts. Each code key gets the id looked up
                    // from its displayed text.
                    if(arrayservicelist.size() == 0){
                        // Example: group "Oils", item "Gear Oil" and packing "1 L", none of them
                        // found in the lookup lists. The result is itemgroupcode, itemcode and
                        // itempackingcode all "0", with the three names kept as text.
                        JSONObject jObj = new JSONObject();
                        try {

                            jObj.put("itemgroupcode", callunitcode(spngrp));
                            jObj.put("itemgroupname", spngrp);
                            jObj.put("itemcode", callitemcode(spninitem));
                            jObj.put("itemname", spninitem);
                            jObj.put("itempackingcode", callpackingcode(spnpcktype));
                            jObj.put("itempackingname", spnpcktype);
                            jObj.put("createdon", formattedDate);
                            jObj.put("quantity", strquantity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }


                        jArray.put(jObj);

                    }

                    else {

                        try {
                            // Every stored line gets today's formattedDate as createdon, whatever
                            // date it was originally created. The ids are those already held on
                            // each line.
                            for (int i = 0; i < arrayservicelist.size(); i++) {
                                Servicelist objinv = arrayservicelist.get(i);

                                JSONObject jObj = new JSONObject();
                                try {
                                    jObj.put("itemgroupcode", objinv.groupcodeadd);
                                    jObj.put("itemgroupname", objinv.groupnameadd);
                                    jObj.put("itemcode", objinv.itemcodeadd);
                                    jObj.put("itemname", objinv.itemnameadd);
                                    jObj.put("itempackingcode", objinv.packingcodeadd);
                                    jObj.put("itempackingname", objinv.packingnameadd);
                                    jObj.put("createdon", formattedDate);
                                    jObj.put("quantity", objinv.qtyadd);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }


                                jArray.put(jObj);
                            }
                        } catch (Exception x) {
                            x.printStackTrace();
                        }
                    }








                    // The JSON array text becomes params[0] in doInBackground.
                    new LongOperation_11().execute(jArray.toString());


                }


            }
        });

        // Repeats the payment-mode branches registered earlier. Being set last, this is the
        // listener the spinner actually keeps.
        spnmode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                parent.getItemAtPosition(position).toString();

                if (position == 0) {
                    collapse();
                    Paymode = "0";
                }

                if (position == 1) {
                    expand();
                    Paymode = "1";
                }
                if (position == 2) {
                    expand();
                    Paymode = "2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        table1 = (ListView)findViewById(R.id.table2);
        // The constructor ignores both arguments; the adapter reads arrayservicelist directly from
        // the activity.
        customadapter= new CustomAdapter(getBaseContext(), arrayservicelist);

        table1.setAdapter(customadapter);
        table1.setOnTouchListener(new View.OnTouchListener() {
            // Scroll list view
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of
                // child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false lets the ListView still handle the touch itself.
                return false;
            }
        });





        // Starts the second step of the lookup chain. Picking a group fetches that group's items
        // into spnitem, whose own selection then fetches packings into spnpacking.
        spngroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {

                String  str =spngroup.getSelectedItem().toString();
                if ("SELECT GROUP".equalsIgnoreCase(str)) {
                    return;
                }
                // Stays "0" if the lookup throws, so the fetch still runs with a defined argument.
                // callunitcode itself also gives "0" for a name it cannot find.
                itemgrpCode = String.valueOf(0);
                try {
                    itemgrpCode=callunitcode(str);
                }catch (Exception x){
                    x.printStackTrace();
                }

                // Each selection starts a new fetch, which replaces arraygetpacking and spnitem's
                // adapter when it completes.
                new longspndatagetpacking().execute(itemgrpCode);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spnpacking.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {

                String  str =spnpacking.getSelectedItem().toString();
                if ("SELECT PACKING".equalsIgnoreCase(str)) {
                    return;
                }

                // The last step of the chain; the packing id is only recorded here and no further
                // fetch starts.
                itempackCode = String.valueOf(0);
                try {
                    itempackCode=callpackingcode(str);
                }catch (Exception x){
                    x.printStackTrace();
                }

            }



            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spnitem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {

                String  str =spnitem.getSelectedItem().toString();
                // This compares against the packing placeholder text, so only an entry with that
                // exact text, in any case, stops the fetch.
                if ("SELECT PACKING".equalsIgnoreCase(str)) {
                    return;
                }

                itemcode = String.valueOf(0);
                try {
                    itemcode=callitemcode(str);
                }catch (Exception x){
                    x.printStackTrace();
                }
                // Fetches the packings for this item id, which repopulate arraygetitem and
                // spnpacking.
                new longspndatagetitem().execute(itemcode);

            }



            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }


    /**
     * Appends one line built from the given fields to arrayservicelist without redrawing the list.
     */
    private void calllist(String itemcodeadd, String itemnameadd, String packingcodeadd, String packingnameadd, String groupcodeadd, String groupnameadd, String qtyadd) {
        Servicelist objuser = new Servicelist();
        objuser.itemcodeadd = itemcodeadd;
        objuser.itemnameadd = itemnameadd;
        objuser.packingcodeadd =packingcodeadd;
        objuser.packingnameadd = packingnameadd;
        objuser.groupcodeadd =groupcodeadd;
        objuser.groupnameadd = groupnameadd;
        objuser.qtyadd = qtyadd;
        arrayservicelist.add(objuser);
    }
    /**
     * Linear, case-insensitive search of arraygetgroup that returns the id of the first matching
     * name, or "0" when nothing matches or the list is empty. Example: with [{name "Oils", id
     * "7"}], the text "OILS" gives "7" and "Filters" gives "0".
     */
    private String callunitcode(String str) {
        String invoicenum = "0";
        for(Person u: arraygetgroup){
            String unitname = u.name;

            if(unitname.equalsIgnoreCase(str))
            {
                invoicenum = u.id+"";
                break;

            }else{
                invoicenum = "0";
            }
        }
        return invoicenum;
    }


    /**
     * The same search, over arraygetpacking, which is the list behind spnitem.
     */
    private String callitemcode(String str) {
        String invoicenum = "0";
        for(Person u: arraygetpacking){
            String unitname = u.name;

            if(unitname.equalsIgnoreCase(str))
            {
                invoicenum = u.id+"";
                break;

            }else{
                invoicenum = "0";
            }
        }
        return invoicenum;
    }
    /**
     * The same search, over arraygetitem, which is the list behind spnpacking.
     */
    private String callpackingcode(String str) {
        String invoicenum = "0";
        for(Person u: arraygetitem){
            String unitname = u.name;

            if(unitname.equalsIgnoreCase(str))
            {
                invoicenum = u.id+"";
                break;

            }else{
                invoicenum = "0";
            }
        }
        return invoicenum;
    }


    /**
     * Shows arrayservicelist in table1. Each row displays the item name, quantity, group and
     * packing and has its own delete button.
     */
    private class CustomAdapter extends BaseAdapter {

        public CustomAdapter(Context context, ArrayList<Servicelist> values) {

        }


        public int getCount() {
            return arrayservicelist.size();
        }

        public Object getItem(int arg0) {
            return arrayservicelist.get(arg0);
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Inflates a fresh row on every call instead of reusing the recycled view passed in. The
         * item id is the row position.
         */
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            Servicelist objuser = arrayservicelist.get(arg0);
            LayoutInflater inflater = getLayoutInflater();
            View listViewItem = inflater.inflate(R.layout.simple_list_item_1, null, true);

            TextView ti = (TextView) listViewItem.findViewById(R.id.itemname);
            ti.setText(objuser.itemnameadd);


            TextView tq = (TextView) listViewItem.findViewById(R.id.qty);
            tq.setText(objuser.qtyadd);

            TextView tu = (TextView) listViewItem.findViewById(R.id.unit);

            TextView tg = (TextView) listViewItem.findViewById(R.id.group);
            tg.setText(objuser.groupnameadd);

            TextView tp = (TextView) listViewItem.findViewById(R.id.packing);
            tp.setText(objuser.packingnameadd);


            ImageButton btnfdelete = (ImageButton) listViewItem.findViewById(R.id.delete);

            // The tag holds the position that was current when this row was drawn.
            // notifyDataSetChanged makes every visible row redraw, so the tags are reset after
            // each removal.
            btnfdelete.setTag(Integer.valueOf(arg0));
            btnfdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer selected = (Integer) v.getTag();
                    // intValue is needed so that remove(int) deletes by index; passing the Integer
                    // object would call remove(Object) instead.
                    arrayservicelist.remove(selected.intValue());

                    notifyDataSetChanged();
                }
            });
            return listViewItem;

        }
    }

    /**
     * Sends the whole service update. onPreExecute reads the form on the UI thread, doInBackground
     * makes the SOAP call, and onPostExecute reports the reply.
     */
    private class LongOperation_11 extends AsyncTask<String, String, String> {
        /**
         * Written in doInBackground and read when OK is pressed. It decides whether the screen
         * closes.
         */
        boolean saveFailed = false;
        /**
         * A snapshot of the form, taken on the UI thread so the background thread never reads
         * views.
         */
        String[] vals;
        ProgressDialog asyncDialog = new ProgressDialog(ServiceListupdate.this);

        protected void onPreExecute() {
            // set message of the dialog
            asyncDialog.setMessage("Saving...");

            // "NA" and "Pending" are used when the status spinners have nothing selected.
            String paymentstatus="NA";
            if (spnstatus.getSelectedItem() != null) {
                paymentstatus = spnstatus.getSelectedItem().toString();
            }

            String nxtvisit= "Pending";
            if (spnstatus2.getSelectedItem() != null) {
                nxtvisit = spnstatus2.getSelectedItem().toString();
            }
            // Index order: 0 work details, 1 time spent, 2 service mode text, 3 charges, 4 payment
            // mode text, 5 payment status, 6 cheque/DD number, 7 next-visit status, 8 shown date,
            // 9 comment. doInBackground depends on exactly this order.
            vals = new String[]{txtdetails.getText().toString(), txtspendtime.getText().toString(), ServMode.getSelectedItem().toString(), txtcharges.getText().toString(), spnmode.getSelectedItem().toString(), paymentstatus, etxno.getText().toString(), nxtvisit, txtdatetype.getText().toString(), txtcomment1.getText().toString()};
            // show dialog
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String response = "";
            try {


                // The arguments are the record ids, the company, vals 0 to 8, today's date, the
                // comment, the user, and finally the JSON order lines from params[0].
                response = new CallSoap().UpdateServiceLogger
                        (strid, strserviceid, strcustid, ApplicationRuntimeStorage.COMPANYID,
                                vals[0],vals[1],
                                vals[2],vals[3],
                                vals[4],vals[5],vals[6],
                                vals[7], vals[8],
                                formattedDate,
                                vals[9],
                                ApplicationRuntimeStorage.USERID,params[0]);
                // CallSoap turns a failed call into the exception text instead of throwing.
                saveFailed = response.contains("Exception");


            } catch (Exception e) {
                // A thrown error is reported by its message, which becomes the dialog text.
                response = e.getMessage();
                saveFailed = true;
            }
            return response;
        }

        protected void onPostExecute(String response) {
            try {
                // If the progress dialog cannot be dismissed, no result dialog is shown at all.
                asyncDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                super.onPostExecute(response);
                return;
            }
            try {
                // The dialog shows the raw service reply, whether the save succeeded or failed.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        ServiceListupdate.this);
                // set message and other options
                alertDialogBuilder.setMessage(response);
                // The dialog is not cancelable, so OK is the only way out. It closes the dialog
                // and leaves the screen through onBackPressed unless the save failed.
                alertDialogBuilder.setCancelable(false);
                // ok button closes the dialog and goes back unless the save failed
                alertDialogBuilder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.cancel();

                                if (!saveFailed) onBackPressed();
                            }
                        });


                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            } catch (Exception ex) {
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Loads all item groups for the company into arraygetgroup and spngroup. onResume starts it,
     * so the list reloads each time the screen returns to the foreground.
     */
    private class longspndatagetgroup extends AsyncTask<String, String, String> {

        String user, pass;
        ProgressDialog asyncDialog = new ProgressDialog(ServiceListupdate.this);

        protected void onPreExecute() {
            // set message of the dialog
            asyncDialog.setMessage("Loading...");
            // show dialog
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return new CallSoap().GetItemGroupList(ApplicationRuntimeStorage.COMPANYID);
        }

        /**
         * Runs on the UI thread. It rebuilds the group list, then rebinds spngroup, which resets
         * its selection.
         */
        @Override
        protected void onPostExecute(String results) {



            JSONArray jArray;
            asyncDialog.dismiss();

            try {
                arraygetgroup.clear();
                try {
                    arraygetgroup.clear();
                    // Expects a JSON array of objects with id and name. A parse failure leaves the
                    // entries added so far, or an empty list.
                    jArray = new JSONArray(results);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject b = jArray.getJSONObject(i);
                        Person obcusr = new Person();
                        obcusr.id = b.getString("id");
                        obcusr.name = b.getString("name");

                        arraygetgroup.add(obcusr);
                    }
                } catch (Exception x) {
                    x.printStackTrace();
                }
                adapter = new ArrayAdapter<Person>(ServiceListupdate.this,
                        R.layout.spinner_item, arraygetgroup);
                adapter.setDropDownViewResource(R.layout.spinner_item);
                if (arraygetgroup.size() <= 0) {
                    Person obcusr = new Person();
                    obcusr.name = "Please Select";
                    obcusr.id = "0";
                }
                // Giving the spinner an adapter that has entries lets it report its first entry as
                // selected. That calls the group listener and continues the lookup chain.
                spngroup.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(results);
        }

    }
    /**
     * Loads the items of one group (params[0] is the group id) into arraygetpacking, which backs
     * spnitem.
     */
    private class longspndatagetpacking extends AsyncTask<String, String, String> {

        String user, pass;
        ProgressDialog asyncDialog = new ProgressDialog(ServiceListupdate.this);

        protected void onPreExecute() {
            // set message of the dialog
            asyncDialog.setMessage("Loading...");
            // show dialog
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return new CallSoap().GetItemMasterList(ApplicationRuntimeStorage.COMPANYID,params[0]);
        }

        @Override
        protected void onPostExecute(String results) {



            JSONArray jArray;
            asyncDialog.dismiss();

            try {
                arraygetpacking.clear();
                try {
                    arraygetpacking.clear();
                    jArray = new JSONArray(results);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject b = jArray.getJSONObject(i);
                        Person obcusr = new Person();
                        obcusr.id = b.getString("id");
                        obcusr.name = b.getString("name");

                        arraygetpacking.add(obcusr);
                    }
                } catch (Exception x) {
                    x.printStackTrace();
                }
                adapter2 = new ArrayAdapter<Person>(ServiceListupdate.this,
                        R.layout.spinner_item, arraygetpacking);
                adapter2.setDropDownViewResource(R.layout.spinner_item);
                if (arraygetpacking.size() <= 0) {
                    Person obcusr = new Person();
                    obcusr.name = "Please Select";
                    obcusr.id = "0";
                }
                // Rebinding spnitem can report its first item as selected, which starts the
                // packing fetch for that item.
                spnitem.setAdapter(adapter2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(results);
        }

    }
    /**
     * Loads the packings of one item (params[0] is the item id) into arraygetitem, which backs
     * spnpacking.
     */
    private class longspndatagetitem extends AsyncTask<String, String, String> {

        String user, pass;
        ProgressDialog asyncDialog = new ProgressDialog(ServiceListupdate.this);

        protected void onPreExecute() {
            // set message of the dialog
            asyncDialog.setMessage("Loading...");
            // show dialog
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return new CallSoap().GetItemPackingMasterList(ApplicationRuntimeStorage.COMPANYID,params[0]);
        }

        @Override
        protected void onPostExecute(String results) {



            JSONArray jArray;
            asyncDialog.dismiss();

            try {
                arraygetitem.clear();
                try {
                    arraygetitem.clear();
                    jArray = new JSONArray(results);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject b = jArray.getJSONObject(i);
                        Person obcusr = new Person();
                        obcusr.id = b.getString("id");
                        obcusr.name = b.getString("name");

                        arraygetitem.add(obcusr);
                    }
                } catch (Exception x) {
                    x.printStackTrace();
                }
                adapter3 = new ArrayAdapter<Person>(ServiceListupdate.this,
                        R.layout.spinner_item, arraygetitem);
                adapter3.setDropDownViewResource(R.layout.spinner_item);
                if (arraygetitem.size() <= 0) {
                    Person obcusr = new Person();
                    obcusr.name = "Please Select";
                    obcusr.id = "0";
                }
                // Rebinding spnpacking records the first packing's id through its listener.
                spnpacking.setAdapter(adapter3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(results);
        }

    }

    /**
     * Slides llmodetype open from zero to its natural height. The height stays fixed at that pixel
     * value once the animation ends.
     */
    private void expand() {
        //set Visible
        llmodetype.setVisibility(View.VISIBLE);

        // Measuring with UNSPECIFIED gives the content's full height even while the view is GONE
        // or has zero height.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        llmodetype.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator(0, llmodetype.getMeasuredHeight());

        mAnimator.start();
    }

    private void collapse() {
        // Animates down from the current on-screen height. A view that is already collapsed has
        // height 0, so nothing visibly changes before it is set to GONE.
        int finalHeight = llmodetype.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                //Height=0, but it set visibility to GONE
                llmodetype.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimator.start();
    }

    /**
     * Builds an animator that writes every animated value into llmodetype's layout height. Without
     * a set duration it uses ValueAnimator's default of 300 ms.
     */
    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = llmodetype.getLayoutParams();
                layoutParams.height = value;
                llmodetype.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    //expanding and collapsing userdetails
    private void expand2() {
        // Switches the arrow to point up while the details section opens; the opening itself
        // follows the same steps as expand.
        imgdetails.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
        //set Visible
        userdetails.setVisibility(View.VISIBLE);

        final int widthSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        userdetails.measure(widthSpec2, heightSpec2);

        ValueAnimator mAnimator2 = slideAnimator2(0, userdetails.getMeasuredHeight());

        mAnimator2.start();
    }

    /**
     * Collapses the details section with the same steps as collapse and switches the arrow to
     * point down.
     */
    private void collapse2() {
        int finalHeight2 = userdetails.getHeight();
        imgdetails.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        ValueAnimator mAnimator2 = slideAnimator2(finalHeight2, 0);

        mAnimator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                //Height=0, but it set visibility to GONE
                userdetails.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimator2.start();
    }

    /**
     * The same height animator as slideAnimator, applied to userdetails.
     */
    private ValueAnimator slideAnimator2(int start, int end) {

        ValueAnimator animator2 = ValueAnimator.ofInt(start, end);

        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = userdetails.getLayoutParams();
                layoutParams.height = value;
                userdetails.setLayoutParams(layoutParams);
            }
        });
        return animator2;
    }
    //ended expanding and collapsing userdetails

    //expanding and collapsing accessories
    private void expand3() {
        //set Visible
        imgacc.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
        // The accessories section opens with the same steps as expand.
        accessories.setVisibility(View.VISIBLE);

        final int widthSpec3 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec3 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        accessories.measure(widthSpec3, heightSpec3);

        ValueAnimator mAnimator3 = slideAnimator3(0, accessories.getMeasuredHeight());

        mAnimator3.start();
    }

    /**
     * Collapses the accessories section and switches its arrow to point down.
     */
    private void collapse3() {
        imgacc.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        int finalHeight3 = accessories.getHeight();

        ValueAnimator mAnimator3 = slideAnimator3(finalHeight3, 0);

        mAnimator3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                //Height=0, but it set visibility to GONE
                accessories.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimator3.start();
    }

    /**
     * The same height animator as slideAnimator, applied to accessories.
     */
    private ValueAnimator slideAnimator3(int start, int end) {

        ValueAnimator animator3 = ValueAnimator.ofInt(start, end);

        animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = accessories.getLayoutParams();
                layoutParams.height = value;
                accessories.setLayoutParams(layoutParams);
            }
        });
        return animator3;
    }

    @Override
    protected void onResume() {
        // Runs on the first start and on every return to this screen. It reloads the groups, and
        // through the spinner listeners the item and packing lists too.
        new longspndatagetgroup().execute();
        super.onResume();
    }


}
