/*
 * Shows one existing order for editing and sends the edited lines back. The order id, dates,
 * status, dealer code, comment and two Base64 photos come from the intent extras, or from a saved
 * state that holds "orderid1". callcustomerservice blocks until the item catalogue fills the
 * shared ApplicationRuntimeStorage.LIST_ITEMS_1, then starts Longoperation, which loads the
 * order's current lines into addlist. Choosing a product fills the packing spinner from that
 * shared list, choosing a packing starts Longcallunit to fill unitlist, and the unit and quantity
 * drive the note from calculateAmt. Add appends a Person row to addlist, each row's delete button
 * removes it, and submit turns the rows plus the comment, delivery date and photo strings into a
 * JSON array that LongOperation_11 sends.
 */
package com.lanrilin.met;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are shared between the UI listeners and the AsyncTask callbacks, which run on the
 * main thread. The doInBackground methods read custCode and orderidlong from these fields.
 */
public class Delerorderupdation extends AppCompatActivity {
    Button addButton, btnsubmit, delete, btnSelectPhoto1, btnSelectPhoto2;
    Spinner spnitemgrp, spnitem, spnunit;
    TextView txtdate, txtuser, txtpob, txtpop, calunit;
    /**
     * Set by the date picker and used only to build the formatted delivery date.
     */
    public int pyear, pmonth, pday;
    /**
     * mYear, mMonth and mDay are read once when the activity is constructed. The date picker
     * therefore always opens on that day, not on the last date picked.
     */
    Calendar mcurrentTime = Calendar.getInstance();
    public final int mYear = mcurrentTime.get(Calendar.YEAR);
    public final int mMonth = mcurrentTime.get(Calendar.MONTH);
    public final int mDay = mcurrentTime.get(Calendar.DAY_OF_MONTH);
    ArrayAdapter<String> itemAdapter, groupAdapter, unitadapter;
    EditText etxquantity, txtqty, txtcomment1;
    /**
     * Backs the packing spinner: "SELECT PACKING" followed by the item names of the selected
     * product group. itemAdapter holds this same list, so clearing or refilling it followed by
     * notifyDataSetChanged updates the spinner.
     */
    ArrayList<String> codelist = new ArrayList<String>();
    /**
     * Backs the product spinner. It holds distinct group names from the catalogue, with "SELECT
     * PRODUCT" standing in for group code "0" or a null name.
     */
    ArrayList<String> codegrplist = new ArrayList<String>();
    ArrayList<String> acccodelist = new ArrayList<String>();
    /**
     * unitlist holds codes and conversion rates; dupunitlist holds only the names, in the same
     * order, for the unit spinner. Name lookups in callunitcode and callunitconversion depend on
     * the two lists staying in step.
     */
    ArrayList<Unitmaster> unitlist = new ArrayList<>();
    ArrayList<String> dupunitlist = new ArrayList<>();
    String custCode = "";
    String mobile = "";
    /**
     * The order lines shown in table1 and sent on submit. CustomAdapter reads this field directly
     * rather than the list passed to its constructor.
     */
    ArrayList<Person> addlist = new ArrayList<Person>();
    String itemcode, udislayname, unitname,deleverydate,deleverydate1, itemcodestr, itemname;
    CustomAdapter customadapter;
    ListView table1;
    String strpackingcode, strpackingname, orderid1, stringdate, orderstatus1, orderdate1;
    /**
     * "1" sends the next picked photo to ivImage1 and encoded1; any other value sends it to
     * ivImage2 and encoded2. Tapping txtpob sets "1" and tapping txtpop sets "2".
     */
    String imgflag = "1";
    /**
     * Filled only from the extras branch of onCreate and passed to GetOrderDetails by
     * Longoperation.
     */
    Long orderidlong;
    EditText id_etxqty, id_txtamt, id_etxrate;
    ImageView ivImage1, ivImage2;
    LinearLayout llsummary1, llsummary2;
    String stringdate1;
    Integer unitcodeint;
    /**
     * Keeps onResume from requesting a new interstitial on every later resume of this instance.
     */
    boolean interstitialRequested = false;

    @Override
    protected void onResume() {
        // A non-zero ORG_ADS loads an interstitial on the first resume only and shows it as soon
        // as it loads.
        if(ApplicationRuntimeStorage.ORG_ADS!=0 && !interstitialRequested)
        {
            interstitialRequested = true;
            // Both ad keys come from ApplicationRuntimeStorage. The listener below shows the ad
            // from onAdLoaded, so it appears as soon as it is ready.
            MobileAds.initialize(this,ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }
            });
        }
        // A USERID of "0" opens Login. This activity is not finished here, so it stays on the back
        // stack behind the login screen.
        if(ApplicationRuntimeStorage.USERID.equals("0"))
        {
            Intent i=new Intent(Delerorderupdation.this,Login.class);
            startActivity(i);
        }

        super.onResume();
    }
    String jsondata;


    /**
     * Base64 image strings and the comment passed in with the order. They only seed the screen;
     * submit sends encoded1 and encoded2, not these.
     */
    String stringphoto, stringpphoto, stringcomment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delerorderupdation);

        // The custom view set here is replaced three lines later by a separately inflated copy of
        // the same layout. The title is written on that copy, so the copy is the one shown.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view =getSupportActionBar().getCustomView();
        LayoutInflater mInflater = LayoutInflater.from(this);
        View v = mInflater.inflate(R.layout.custom_actionbar, null);
        TextView tv1 = (TextView)v.findViewById(R.id.titletxt);
        tv1.setText("Update Booking");
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // A saved state that holds "orderid1" takes precedence over the intent extras. The restore
        // branch reads only eight of the values; udislayname, custCode, mobile and orderidlong are
        // filled only from the extras.
        if (savedInstanceState == null || !savedInstanceState.containsKey("orderid1")) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                orderid1 = null;
                stringdate1 = null;
                orderstatus1 = null;
                orderdate1 = null;
                deleverydate1=null;
                stringphoto = null;
                stringpphoto = null;
                stringcomment = null;
            } else {
                orderid1 = extras.getString("orderid1");
                // The "orderid1" extra must be a decimal number. parseLong throws on null or
                // non-numeric text, which aborts onCreate.
                orderidlong=Long.parseLong(orderid1);
                stringdate1 = extras.getString("stringdate");
                orderstatus1 = extras.getString("orderstatus");
                orderdate1 = extras.getString("orderdate1");
                deleverydate1=extras.getString("deleverydate1");
                udislayname = extras.getString("udislayname");
                custCode = extras.getString("dealercode");
                mobile = extras.getString("mobileno");
                custCode = extras.getString("dealercode");
                stringphoto = extras.getString("photo");
                stringpphoto = extras.getString("paymentphoto");
                stringcomment = extras.getString("Comment");

            }
        } else {
            orderid1 =(String) savedInstanceState.getSerializable("orderid1");
            stringdate1 = (String) savedInstanceState.getSerializable("stringdate");
            orderstatus1 = (String) savedInstanceState.getSerializable("orderstatus");
            orderdate1 = (String) savedInstanceState.getSerializable("orderdate1");
            deleverydate1=(String) savedInstanceState.getSerializable("deleverydate1");
            stringphoto = (String) savedInstanceState.getSerializable("photo");
            stringpphoto = (String) savedInstanceState.getSerializable("paymentphoto");
            stringcomment = (String) savedInstanceState.getSerializable("Comment");

        }
        txtuser = (TextView) findViewById(R.id.txtuser);
        // Shows the dealer code and display name joined by an underscore after "User: ".
        txtuser.setText("User: " + custCode + "_" + udislayname );
        txtdate = (TextView) findViewById(R.id.txtdate);
        txtdate.setText(deleverydate1);
        llsummary1 = (LinearLayout) findViewById(R.id.llsummary1);
        llsummary2 = (LinearLayout) findViewById(R.id.llsummary2);
        txtpob = (TextView) findViewById(R.id.txtpob);
        // Tapping the first header opens the first photo panel and closes the second, and the next
        // picked photo goes to slot 1. txtpop below does the mirror image for slot 2.
        txtpob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
                collapse2();

                imgflag = "1";

            }
        });
        txtpop = (TextView) findViewById(R.id.txtpop);
        txtpop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
                expand2();
                imgflag = "2";

            }
        });

        ivImage1 = (ImageView) findViewById(R.id.ivImage1);
        ivImage2 = (ImageView) findViewById(R.id.ivImage2);
        btnSelectPhoto1 = (Button) findViewById(R.id.btnSelectPhoto1);
        btnSelectPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        btnSelectPhoto2 = (Button) findViewById(R.id.btnSelectPhoto2);
        btnSelectPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        txtcomment1 = (EditText) findViewById(R.id.txtcomment1);
        txtcomment1.setText(stringcomment);
        // A null or malformed Base64 string throws here, and the exception is swallowed, so
        // ivImage1 keeps its layout image. Bytes that are not an image decode to a null bitmap,
        // which clears the view.
        try {
            byte[] decodedString = Base64.decode(stringphoto, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            ivImage1.setImageBitmap(decodedByte);
        } catch (Exception e) {
            String msg = e.getMessage();

        }
        try {
            byte[] decodedString = Base64.decode(stringpphoto, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            ivImage2.setImageBitmap(decodedByte);
        } catch (Exception e) {
            String msg = e.getMessage();
        }
        btnsubmit = (Button) findViewById(R.id.btnorder);
        // Submit is shown only when the status is exactly "PENDING"; the comparison is
        // case-sensitive. A null status throws at this line.
        btnsubmit.setVisibility(View.INVISIBLE);
        if (orderstatus1.equals("PENDING"))
            btnsubmit.setVisibility(View.VISIBLE);

        etxquantity = (EditText) findViewById(R.id.etxqty);
        calunit = (TextView) findViewById(R.id.txtcalunit);



        txtdate = (TextView) findViewById(R.id.txtdate);
        codelist.clear();
        spnitemgrp = (Spinner) findViewById(R.id.spnCountercode2);
        spnitem = (Spinner) findViewById(R.id.spnCountercode1);
        spnunit = (Spinner) findViewById(R.id.spnunit);
        // Changing the unit recomputes the conversion note. calculateAmt throws when the unit
        // spinner has no selection, and that exception is caught here.
        spnunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    calculateAmt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                try {
                    calculateAmt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        txtqty = (EditText) findViewById(R.id.etxqty);
        // All three watcher callbacks recompute the note, so one keystroke recalculates it three
        // times. The last call, from afterTextChanged, sees the final text, so that result is the
        // one left on screen.
        txtqty.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    calculateAmt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                try {
                    calculateAmt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    calculateAmt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        addButton = (Button) findViewById(R.id.btnadd);
        table1 = (ListView) findViewById(R.id.table2);
        // The adapter wraps codelist itself, which starts empty. It is filled later by the product
        // spinner's listener.
        itemAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, codelist);
        itemAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnitem.setAdapter(itemAdapter);
        // This must run before groupAdapter is built. It fills codegrplist and LIST_ITEMS_1
        // synchronously, then starts the background load of the order lines.
        callcustomerservice();
        table1 = (ListView) findViewById(R.id.table2);
        // table1 has no adapter yet at this point, so the helper returns without changing the
        // height.
        setListViewHeightBasedOnChildren(table1);
        customadapter = new CustomAdapter(getBaseContext(), addlist);
        table1.setAdapter(customadapter);
        // Let the list scroll inside its scrolling parent.
        table1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false still leaves the event to the ListView's own scrolling.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        spnitemgrp = (Spinner) findViewById(R.id.spnCountercode2);
        groupAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, codegrplist);
        groupAdapter.setDropDownViewResource(R.layout.spinner_item);
        spnitemgrp.setAdapter(groupAdapter);
        spnitemgrp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The packing list is emptied first, so choosing the "SELECT PRODUCT" placeholder
                // leaves the packing spinner empty.
                codelist.clear();
                itemAdapter.notifyDataSetChanged();
                String itemgroupname = spnitemgrp.getSelectedItem().toString();
                if ("SELECT PRODUCT".equalsIgnoreCase(itemgroupname)) {
                    return;
                }
                // For example, a group whose callitemcode result is "5" lists every catalogue item
                // with itemGroupCode 5. A group that resolves to 0, or a code that fails to parse,
                // matches nothing, so only "SELECT PACKING" is listed.
                long itemcode = 0;
                try {
                    String calgitemcode = callitemcode(itemgroupname);
                    itemcode = Long.parseLong(calgitemcode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                codelist.clear();
                codelist.add("SELECT PACKING");
                for (ItemMaster im : ApplicationRuntimeStorage.LIST_ITEMS_1) {
                    if (im.itemGroupCode == itemcode && 0 != itemcode) {
                        codelist.add(im.itemName);
                    }
                }
                itemAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(Delerorderupdation.this, "Please Select Item Name", Toast.LENGTH_SHORT).show();
            }
        });
        // Choosing a packing resolves its item code within the selected group and loads that
        // item's units. The parse round trip turns "007" into "7". Non-numeric text throws and is
        // caught, so no unit load starts.
        spnitem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    spnitemgrp = (Spinner) findViewById(R.id.spnCountercode2);
                    String itempacking = spnitem.getSelectedItem().toString();
                    String itemgroup = spnitemgrp.getSelectedItem().toString();
                    // callpackingcode returns "0" when no item matches, for example for the
                    // "SELECT PACKING" placeholder. In that case units are requested for code "0".
                    itemcode = callpackingcode(itemgroup, itempacking);
                    long code = Long.parseLong(itemcode);
                    String itemc = "" + code;
                    callunitsoap(itemc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });


        ImageButton btndate = (ImageButton) findViewById(R.id.btndate);
        btndate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener first writes day-month-year and then overwrites it with the
                // dd/MM/yyyy form. The Date constructor used here takes the year minus 1900 and
                // the zero-based month that the picker supplies.
                DatePickerDialog datePickerDialog = new DatePickerDialog(Delerorderupdation.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        TextView txtdate = (TextView) findViewById(R.id.txtdate);
                        txtdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        pyear = year;
                        pmonth = monthOfYear;
                        pday = dayOfMonth;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = new Date(pyear - 1900, pmonth, pday);
                        String dateString = (sdf.format(date.getTime()));
                        txtdate.setText(dateString);

                    }
                }, mYear, mMonth, mDay);

                datePickerDialog.show();
            }

        });

        id_etxqty = (EditText) findViewById(R.id.etxqty);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity is checked first, then stringdate1 from the extras. The date picked on
                // screen is not what this check tests.
                if (txtqty.length() == 0 || txtqty.getText().toString().trim().equals("")) {
                    Toast.makeText(Delerorderupdation.this, "Please Enter Quantity Properly", Toast.LENGTH_SHORT).show();
                } else if (stringdate1.length() == 0) {
                    Toast.makeText(Delerorderupdation.this, "Please Enter Date", Toast.LENGTH_LONG).show();
                } else {
                    Person p1 = new Person();
                    spnitemgrp = (Spinner) findViewById(R.id.spnCountercode2);
                    spnitem = (Spinner) findViewById(R.id.spnCountercode1);
                    spnunit = (Spinner) findViewById(R.id.spnunit);
                    // The product group name doubles as the row's item name. Any placeholder in
                    // any of the three spinners returns from onClick, so no row is added and the
                    // quantity field is left as typed.
                    String asd = spnitemgrp.getSelectedItem().toString();
                    p1.itemnameadd = asd;
                    if ("SELECT PRODUCT".equalsIgnoreCase(asd)) {
                        return;
                    }
                    if ("SELECT PACKING".equalsIgnoreCase(asd)) {
                        return;
                    }
                    if ("PLEASE SELECT".equalsIgnoreCase(asd)) {
                        return;
                    }
                    // The row's item code is the product group code from callitemcode. Its packing
                    // code is the item code from callpackingcode, matched on both group and
                    // packing name.
                    String itemcode = callitemcode(asd);
                    p1.itemcodeadd = itemcode;
                    p1.qtyadd = txtqty.getText().toString();
                    asd = spnunit.getSelectedItem().toString();
                    p1.unitnameadd = asd;
                    if ("SELECT PRODUCT".equalsIgnoreCase(asd)) {
                        return;
                    }
                    if ("SELECT PACKING".equalsIgnoreCase(asd)) {
                        return;
                    }
                    if ("PLEASE SELECT".equalsIgnoreCase(asd)) {
                        return;
                    }
                    // An unknown unit name, or an empty unitlist, gives unit code "0".
                    String unitcode = callunitcode(asd);
                    p1.unitcodeadd = unitcode;
                    asd = spnitem.getSelectedItem().toString();
                    p1.packingnameadd = asd;
                    if ("SELECT PRODUCT".equalsIgnoreCase(asd)) {
                        return;
                    }
                    if ("SELECT PACKING".equalsIgnoreCase(asd)) {
                        return;
                    }
                    if ("PLEASE SELECT".equalsIgnoreCase(asd)) {
                        return;
                    }
                    String packingcode = callpackingcode(p1.itemnameadd, asd);
                    p1.packingcodeadd = packingcode;
                    addlist.add(p1);
                    customadapter.notifyDataSetChanged();
                }
                // Runs after a successful add and after a failed quantity or date check.
                // unitadapter is null until the first unit load finishes, and the empty catch
                // absorbs the resulting exception.
                txtqty.setText("");
                try {
                    unitlist.clear();
                    dupunitlist.clear();
                    unitadapter.notifyDataSetChanged();
                } catch (Exception e) {
                }

            }
        });

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both strings are empty unless a photo was picked on this screen, so a photo that
                // came only with the extras is sent as an empty string.
                String photo1 = encoded1;
                String photo2 = encoded2;
                String comment1 = txtcomment1.getText().toString();
                String str1 = ((TextView) findViewById(R.id.txtdate)).getText().toString();
                if (spnitem.getSelectedItem() == null) {
                    strpackingcode = "";
                    strpackingname = "";
                } else {
                    try {
                        String temp = "";
                        final String[] strparts = temp.split("_");
                        itemname = strparts[1];
                        String strdefaultpacking = spnitem.getSelectedItem().toString();
                        strpackingcode = "0";
                        strpackingname = "SELECT PACKING";
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }
                }


                if (spnitemgrp.getSelectedItem() == null) {
                    itemcodestr = "";
                    itemname = "";
                } else {
                    try {
                        String temp = spnitemgrp.getSelectedItem().toString();
                        itemcodestr = "0";
                        itemname = "SELECT ITEM";
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }
                }
                if (spnunit.getSelectedItem() == null) {
                    unitcodeint = 0;
                    unitname = "";
                } else {
                    try {
                        String temp = spnunit.getSelectedItem().toString();
                        final String[] strparts = temp.split("_");
                        unitcodeint = 0;
                        unitname = "";
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }
                }

                // The quantity typed but not yet added is used only by the single record built
                // when table1 shows no rows.
                String quantity = ((EditText) findViewById(R.id.etxqty)).getText().toString().trim();

                JSONArray ordersarray = new JSONArray();
                // getChildCount counts the row views currently laid out in table1, not addlist.
                // With none on screen, one record is built from the form fields, but only the
                // toast is shown and nothing is sent.
                if (table1.getChildCount() == 0) {
                    JSONObject job = new JSONObject();
                    try {
                        job.put("CompanyId", ApplicationRuntimeStorage.COMPANYID);
                        job.put("UserId", ApplicationRuntimeStorage.USERID);
                        job.put("acccode", "0");
                        job.put("cname","0");
                        job.put("orderid",orderid1);
                        job.put("OrderDateStr", orderdate1);
                        job.put("ItemCode", itemcodestr);
                        job.put("ItemName", itemname);
                        job.put("Quantity", quantity);
                        job.put("Rate", "0");
                        job.put("Amount", "0");
                        job.put("unitid", unitcodeint);
                        job.put("unitname", "");
                        job.put("DeliveryDateStr", str1);
                        job.put("ItemPackingCode", strpackingcode);
                        job.put("ItemPackingName", strpackingname);
                        job.put("Comment", comment1);
                        job.put("photo", photo1);
                        job.put("paymentphoto", photo2);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ordersarray.put(job);
                    Toast.makeText(Delerorderupdation.this, "Sorry Keep atleast Single Entry", Toast.LENGTH_SHORT).show();
                } else if (addlist.size() == 0) {
                    Toast.makeText(Delerorderupdation.this, "Sorry Keep atleast Single Entry", Toast.LENGTH_SHORT).show();
                } else {

                    // Each Person becomes one JSON object that repeats the shared fields: order
                    // id, order date, delivery date from txtdate, comment and both photos. Rate
                    // and Amount are always "0". For example, two rows produce an array of two
                    // objects that differ only in the item, quantity, unit and packing fields.
                    for (int i = 0; i < addlist.size(); i++) {
                        Person p = addlist.get(i);
                        JSONObject job = new JSONObject();
                        try {
                            job.put("CompanyId", ApplicationRuntimeStorage.COMPANYID);
                            job.put("UserId", ApplicationRuntimeStorage.USERID);
                            job.put("acccode", "0");
                            job.put("cname","0");
                            job.put("orderid", orderid1);
                            job.put("OrderDateStr", orderdate1);
                            job.put("ItemCode", p.itemcodeadd);
                            job.put("ItemName", p.itemnameadd);
                            job.put("Quantity", p.qtyadd);
                            job.put("Rate", "0");
                            job.put("Amount", "0");
                            job.put("unitid", p.unitcodeadd);
                            job.put("unitname", p.unitnameadd);
                            job.put("DeliveryDateStr", str1);
                            job.put("ItemPackingCode", p.packingcodeadd);
                            job.put("ItemPackingName", p.packingnameadd);
                            job.put("Comment", comment1);
                            job.put("photo", photo1);
                            job.put("paymentphoto", photo2);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ordersarray.put(job);
                    }
                    if (comment1 != null) {
                        jsondata = ordersarray.toString();
                        // The JSON text and orderdate1 become p[0] and p[1] in
                        // LongOperation_11.doInBackground.
                        new LongOperation_11().execute(ordersarray.toString(),orderdate1);


                    } else  {
                        Toast.makeText(Delerorderupdation.this, "Enter Comment", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


    }
    /**
     * Sends the edited order while a progress dialog is shown. The returned string, or the
     * exception message, is shown in an alert.
     */
    private class LongOperation_11 extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Delerorderupdation.this);
        @Override
        protected String doInBackground(String... p) {
            String msg = null;
            try {
                // Argument order: JSON array text, company id, dealer code, order date.
                msg=new Delercallsoap().SaveUserOrdersmart(p[0], ApplicationRuntimeStorage.COMPANYID, custCode,p[1]);
            } catch (Exception e) {
                msg=e.getMessage();
            }
            return msg;
        }
        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Updating...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final String result) {
            // If dismissing the dialog fails, the task logs and returns without showing the alert.
            try {
                asyncDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("fault", result);
                super.onPostExecute(result);
                return;
            }
            try {
                // The server reply is shown verbatim. The alert cannot be cancelled with back, so
                // only "ok" closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(Delerorderupdation.this);
                builder.setMessage(result);
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            } catch (Exception e) {

            }

            Log.d("fault", result);
            super.onPostExecute(result);
        }
    }
    /**
     * Remembers the chosen photo source so that onRequestPermissionsResult can start it after a
     * grant.
     */
    private java.lang.String userChoosenTask;
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 123 is handled. On a grant, the remembered choice is started; a
            // denial, or an empty result array, does nothing.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
        }
    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Delerorderupdation.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Only a true result starts the camera or gallery at once. Otherwise the choice
                // waits in userChoosenTask for a grant reported with code 123.
                boolean result = Utility.checkPermission(Delerorderupdation.this);
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Results for this chooser return with SELECT_FILE (1), and camera results with
        // REQUEST_CAMERA (0). onActivityResult uses these codes to pick the handler.
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the current photo and its encoding stay as
        // they are.
        if (resultCode == this.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    String encoded1 = "", encoded2 = "";

    private void onCaptureImageResult(Intent data) {
        // With ACTION_IMAGE_CAPTURE and no output URI, the camera returns only a small bitmap in
        // the "data" extra.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The JPEG bytes at quality 15 are both written to a timestamp-named file in the external
        // storage root and Base64-encoded below. A failed write is only logged and does not stop
        // the encoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 15, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fileOutputStream = null;
        try {
            destination.createNewFile();
            fileOutputStream = new FileOutputStream(destination);
            fileOutputStream.write(bytes.toByteArray());
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any imgflag other than "1" sends the photo to the second slot.
        if (imgflag.equals("1")) {
            ivImage1.setImageBitmap(bitmap);
            byte[] byteArrayImage = bytes.toByteArray();
            encoded1 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);


        } else {
            ivImage2.setImageBitmap(bitmap);
            byte[] byteArrayImage = bytes.toByteArray();
            encoded2 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        }
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // No returned data, or a bitmap that fails to load, leaves both slots unchanged.
        if (bm == null) {
            return;
        }
        if (imgflag.equals("1")) {
            ivImage1.setImageBitmap(bm);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Gallery images are re-encoded at JPEG quality 8, lower than the camera's 15, before
            // Base64 encoding. Only the encoded string is sent; the image view shows the full
            // bitmap.
            bm.compress(Bitmap.CompressFormat.JPEG, 8, stream);
            byte[] byteArrayImage = stream.toByteArray();
            encoded1 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

        } else {
            ivImage2.setImageBitmap(bm);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 8, stream);
            byte[] byteArrayImage = stream.toByteArray();
            encoded2 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        }
    }

    /**
     * Measuring with UNSPECIFIED specs gives the panel's natural height, and the animation grows
     * it from 0 to that height. The panel then keeps that fixed pixel height in its layout params.
     */
    private void expand() {
        llsummary1.setVisibility(View.VISIBLE);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        llsummary1.measure(widthSpec, heightSpec);
        ValueAnimator mAnimator = slideAnimator(0, llsummary1.getMeasuredHeight());
        mAnimator.start();
    }

    private void expand2() {
        llsummary2.setVisibility(View.VISIBLE);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        llsummary2.measure(widthSpec, heightSpec);
        ValueAnimator mAnimator = slideAnimator2(0, llsummary2.getMeasuredHeight());
        mAnimator.start();
    }

    /**
     * Shrinks the panel from its current height to 0 and hides it with GONE when the animation
     * ends. A panel that was never laid out has height 0, so nothing visibly moves.
     */
    private void collapse() {
        int finalHeight = llsummary1.getHeight();
        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                llsummary1.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }
        });
        mAnimator.start();
    }

    private void collapse2() {
        int finalHeight = llsummary2.getHeight();
        ValueAnimator mAnimator = slideAnimator2(finalHeight, 0);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                llsummary2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }
        });
        mAnimator.start();
    }

    /**
     * Uses the default ValueAnimator duration and writes each animated value into llsummary1's
     * layout height. slideAnimator2 does the same for llsummary2.
     */
    private ValueAnimator slideAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = llsummary1.getLayoutParams();
                layoutParams.height = value;
                llsummary1.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    private ValueAnimator slideAnimator2(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = llsummary2.getLayoutParams();
                layoutParams.height = value;
                llsummary2.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Returns the code of the first unit whose name matches, ignoring case, or "0" when none does.
     */
    private String callunitcode(String name) {
        String unitcode = "";
        for (Unitmaster u : unitlist) {
            if (u.unitname.equalsIgnoreCase(name)) {
                unitcode = "" + u.unitcode;
                return unitcode;
            }
        }
        return "0";
    }

    /**
     * Returns the group code of the first catalogue item in the named group, ignoring case. It
     * returns "0" when no item belongs to that group, including for placeholder names.
     */
    private String callitemcode(String name) {

        String itemcode = "";
        for (ItemMaster im : ApplicationRuntimeStorage.LIST_ITEMS_1) {
            if (im.itemGroupName.equalsIgnoreCase(name)) {
                itemcode = "" + im.itemGroupCode;
                return itemcode;
            }
        }
        return "0";
    }

    /**
     * The item must match both the group name and the item name, so the same packing name in two
     * groups resolves separately. Returns "0" when nothing matches.
     */
    private String callpackingcode(String name, String iname) {
        String packingcode = "";
        for (ItemMaster im : ApplicationRuntimeStorage.LIST_ITEMS_1) {
            if (im.itemGroupName.equalsIgnoreCase(name)) {
                if (im.itemName.equalsIgnoreCase(iname)) {
                    packingcode = "" + im.itemCode;
                    return packingcode;
                }
            }
        }
        return "0";
    }

    /**
     * Same lookup as callitemcode, returning the group code as a long and 0 when not found.
     */
    private long getItemCode(String name) {

        long itemcode = 0;
        for (ItemMaster im : ApplicationRuntimeStorage.LIST_ITEMS_1) {
            if (im.itemGroupName.equalsIgnoreCase(name)) {
                itemcode = im.itemGroupCode;
                return itemcode;
            }
        }
        return 0;
    }


    /**
     * Same match as callpackingcode, checking the item name first, and returning 0 when not found.
     */
    private long getItemPackingCode(String name, String iname) {

        long packingcode = 0;
        for (ItemMaster im : ApplicationRuntimeStorage.LIST_ITEMS_1) {
            if (im.itemName.equalsIgnoreCase(iname)) {
                if (im.itemGroupName.equalsIgnoreCase(name)) {
                    packingcode = im.itemCode;
                    return packingcode;
                }
            }
        }
        return 0;
    }

    /**
     * Loads the units for one item code and rebuilds the unit spinner from them.
     */
    private class Longcallunit extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Delerorderupdation.this);

        @Override
        protected String doInBackground(String[] params) {

            // The fourth argument, 1L, is fixed; the item code arrives as params[0].
            String returnMsg = new Delercallsoap().GetUnitList(custCode, ApplicationRuntimeStorage.COMPANYID, params[0], 1L);

            return returnMsg;
        }

        @Override
        protected void onPreExecute() {


            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            unitlist.clear();

            super.onPreExecute();
        }



        @Override
        protected void onPostExecute(String jsonstr) {

            asyncDialog.dismiss();

            // Both lists are cleared again because this task fills them from scratch. A JSON parse
            // failure therefore leaves the spinner empty.
            unitlist.clear();
            dupunitlist.clear();

            try {


                JSONArray categories = new JSONArray(jsonstr);

                for (int i = 0; i < categories.length(); i++) {
                    Unitmaster cl = new Unitmaster();
                    JSONObject catobj = categories.getJSONObject(i);
                    String unitcode = catobj.getString("UnitCode");
                    String unitname = catobj.getString("UnitName");
                    try {
                        String unitrate = catobj.getString("UnitRate");
                        // A missing "UnitRate" key throws JSONException, and non-numeric text
                        // throws NumberFormatException; both end with a rate of 0. A value of "
                        // 12.5 " is trimmed and gives 12.5.
                        if (unitrate != null) {
                            cl.conversionrate = Double.parseDouble(unitrate.trim());
                        } else {
                            cl.conversionrate = 0;
                        }
                    } catch (Exception ex) {
                        cl.conversionrate = 0;
                    }
                    cl.unitcode = unitcode;
                    cl.unitname = unitname;
                    unitlist.add(cl);
                    dupunitlist.add(unitname);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new adapter replaces the previous one each time, so unitadapter always wraps the
            // dupunitlist now shown.
            unitadapter = new ArrayAdapter<String>(Delerorderupdation.this, R.layout.spinner_item, dupunitlist);
            unitadapter.setDropDownViewResource(R.layout.spinner_item);
            spnunit.setAdapter(unitadapter);

            super.onPostExecute(jsonstr);

        }

    }

    /**
     * Asks the server to delete the order given in params[0], then closes this screen whatever the
     * reply is.
     */
    private class Longoperation11 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Delerorderupdation.this);

        @Override
        protected String doInBackground(String[] params) {
            String returnMsg = new Delercallsoap().DeleteSaleOrder(ApplicationRuntimeStorage.COMPANYID, custCode, params[0]);
            return returnMsg;
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Deleting...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            finish();
            super.onPostExecute(result);
        }
    }

    /**
     * Sums the measured height of every row plus one divider between each pair and sets that as
     * the list height. For example, three 60 px rows with a 2 px divider give 3 × 60 + 2 × 2 =
     * 184.
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }

        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        int listItemHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            listItem = adapter.getView(i, listItem, listView);
            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // A heightMeasureSpec of 0 means UNSPECIFIED, so each row reports its natural height.
            listItem.measure(widthSpec, 0);
            listItemHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = listItemHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Loads the order's existing lines by orderidlong and appends each one to addlist through
     * calllist.
     */
    private class Longoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Delerorderupdation.this);

        @Override
        protected String doInBackground(String[] params) {
            String returnMsg = new Delercallsoap().GetOrderDetails(ApplicationRuntimeStorage.COMPANYID, custCode,orderidlong);
            return returnMsg;
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String jsonstr) {
            asyncDialog.dismiss();
            try {
                // Rows are added one at a time, so a parse error partway through keeps the rows
                // added before it and skips the rest.
                JSONArray categories = new JSONArray(jsonstr);
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject catobj = categories.getJSONObject(i);
                    String itemcode = catobj.getString("ItemCode");
                    String itemname = catobj.getString("ItemName");
                    String qty = catobj.getString("Quantity");
                    String packingcode = catobj.getString("ItemPackingCode");
                    String packingname = catobj.getString("ItemPackingName");
                    String unitcode = catobj.getString("unitid");
                    String unitname = catobj.getString("unitname");
                   calllist(itemcode,itemname,qty,packingcode,packingname,unitcode,unitname);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Appends one order line and refreshes the list. Lines loaded from the server sit in addlist
     * alongside lines the user adds.
     */
    private void calllist(String itemcode, String itemname, String qty, String packingcode, String packingname,String unitcode, String unitname) {
        Person p = new Person();
        p.itemcodeadd = itemcode;
        p.itemnameadd = itemname;
        p.qtyadd = qty;
        p.packingcodeadd = packingcode;
        p.packingnameadd = packingname;
        p.unitcodeadd = unitcode;
        p.unitnameadd = unitname;
        addlist.add(p);
        customadapter.notifyDataSetChanged();
    }

    /**
     * Binds addlist to table1 and inflates a fresh row view every time, without reusing
     * convertView.
     */
    private class CustomAdapter extends BaseAdapter {


        public CustomAdapter(final Context context, final ArrayList<Person> values) {


        }


        @Override
        public int getCount() {

            return addlist.size();
        }

        @Override
        public Object getItem(final int position) {
            return addlist.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView,
                            final ViewGroup parent) {

            final Person person = addlist.get(position);

            LayoutInflater inflater = getLayoutInflater();
            View rowView = inflater.inflate(R.layout.simple_list_item_1, null, true);
            TextView tt9 = (TextView) rowView.findViewById(R.id.itemname);
            tt9.setText(person.itemnameadd);
            TextView tt8 = (TextView) rowView.findViewById(R.id.qty);
            tt8.setText(person.qtyadd);
            TextView tt1 = (TextView) rowView.findViewById(R.id.unit);
            tt1.setText(person.unitnameadd);
            TextView tt6 = (TextView) rowView.findViewById(R.id.packing);
            tt6.setText(person.packingnameadd);



            ImageButton delete = (ImageButton) rowView.findViewById(R.id.delete);
            // The tag holds the row's position at bind time. notifyDataSetChanged rebinds the rows
            // after each removal, so the remaining tags match their new positions.
            delete.setTag(position);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer pos = (Integer) view.getTag();
                    addlist.remove(pos.intValue());
                    customadapter.notifyDataSetChanged();
                }
            });
            return rowView;
        }


    }


    /**
     * One order line. Every field is kept as a string exactly as it goes into the JSON sent on
     * submit.
     */
    private class Person {

        public String itemcodeadd;
        public String itemnameadd;
        public String qtyadd;
        public String packingcodeadd, packingnameadd,unitcodeadd,unitnameadd;
    }


    /**
     * Returns the conversion rate of the first unit whose name matches, ignoring case, or 0 when
     * the name is not in unitlist.
     */
    private double callunitconversion(String menuname) {

        for (Unitmaster um : unitlist) {
            if (um.unitname.equalsIgnoreCase(menuname)) {

                return um.conversionrate;
            }
        }

        return 0;
    }
    /**
     * Multiplies the quantity by the selected unit's conversion rate for the note. For example, a
     * quantity of 3 with rate 12.5 shows 3.0 and 37.50. The "##.00" pattern drops a leading zero,
     * so 0.5 × 1 shows ".50". Empty or non-numeric quantity counts as 0, and a missing unit
     * selection throws.
     */
    private void calculateAmt() {

        String mname = spnunit.getSelectedItem().toString();
        double conversionrate = callunitconversion(mname);
        double qty = 0;
        try {
            String strqty = id_etxqty.getText().toString();
            qty = Double.parseDouble(strqty);

        } catch (Exception ex) {
        }

        DecimalFormat df = new DecimalFormat("##.00");

        calunit.setText("Note :      " + qty + "      X      " + mname + "      =      " + df.format(qty * conversionrate) + "   Lit / Kg ");
    }

    private void callcustomerservice() {

        String strjdata = "";


        try {
            // execute().get() blocks the main thread until the catalogue call returns. A failed
            // call returns "", which the JSONArray constructor rejects, so LIST_ITEMS_1 keeps its
            // previous contents.
            strjdata = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    try {
                        return new Delercallsoap().GetItemList(ApplicationRuntimeStorage.COMPANYID, custCode, 0L);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            }.execute().get();

            JSONArray idata1 = new JSONArray(strjdata);
            ApplicationRuntimeStorage.LIST_ITEMS_1.clear();
            for (int i = 0; i < idata1.length(); i++) {
                JSONObject catobj = idata1.getJSONObject(i);
                String itemname = catobj.getString("ItemName");
                String itemcode = catobj.getString("ItemCode");
                String itemgroupname = catobj.getString("ItemGroupName");
                String itemgroupcode = catobj.getString("ItemGroupCode");
                // A group is added to the spinner only the first time its name appears.
                if (!codegrplist.contains(itemgroupname)) {
                    if ("0".equalsIgnoreCase(itemgroupcode)) {
                        codegrplist.add("SELECT PRODUCT");
                    } else {
                        if (itemgroupname != null) {
                            codegrplist.add(itemgroupname);
                        } else {
                            codegrplist.add("SELECT PRODUCT");
                        }
                    }
                }
                // A code that fails to parse is stored as 0, which the packing filter never
                // matches.
                long itemcodel = 0;
                long itemgroupcodel = 0;
                try {
                    itemcodel = Long.parseLong(itemcode);
                } catch (Exception ex) {
                }
                try {
                    itemgroupcodel = Long.parseLong(itemgroupcode);
                } catch (Exception ex) {
                }
                ItemMaster city = new ItemMaster(itemcodel, itemname, itemgroupcodel, itemgroupname);
                // Every item is appended to the shared list, which is cleared before the loop.
                ApplicationRuntimeStorage.LIST_ITEMS_1.add(city);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts loading the order lines whether or not the catalogue loaded.
        new Longoperation().execute(orderid1);
    }

    /**
     * Starts the asynchronous unit load for the given item code; unitlist and the unit spinner
     * change only when it finishes.
     */
    private void callunitsoap(String code) {

        new Longcallunit().execute(code);

    }

}
