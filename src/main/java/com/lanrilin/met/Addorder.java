/*
 * Runs a screen for entering an order and sending it to a service. On creation, LongOperation_1
 * loads the item list into ApplicationRuntimeStorage.LIST_ITEMS_1 and fills the product-group
 * spinner. Picking a group refills the packing spinner from that list. Picking a packing starts
 * Longcallunit, which loads the unit spinner and the conversion rates that calculateAmt uses for
 * the quantity note. The add button appends validated rows to addlist, which CustomAdapter
 * displays. Submit turns those rows, the comment, the dates and two Base64 photos into a JSON
 * array and sends it through LongOperation_11, then offers a PDF screen.
 */
package com.lanrilin.met;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.TimePicker;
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
 * State lives in fields shared by the listeners and the inner AsyncTasks. The ArrayLists are the
 * backing stores of the adapters, so they are changed in place and then followed by
 * notifyDataSetChanged rather than replaced.
 */
public class Addorder extends AppCompatActivity {
	
	TextView txtuser,txtdate,txtpob,txtpop;
	EditText ordercomment,id_etxqty,id_txtamt ,id_etxrate,etxqty;
	String deleverydate;
	 String formatteddate;
	public String getTime;
	String orderid;
	long itemcodelong;
	JSONArray jsonarray;
	TimePicker timePicker;
	Button add1,btnsubmit,btnSelectPhoto1,btnSelectPhoto2;
	TimePickerDialog timePickerDialog;
	public int phour,pminute;
	  /**
	   * c is read once, when the instance is built, so mYear, mMonth and mDay hold the creation
	   * day. mMonth is zero-based like Calendar.MONTH, which is the form DatePickerDialog expects
	   * for its initial month.
	   */
	  Calendar c = Calendar.getInstance();
	   public final int mYear=c. get(Calendar. YEAR);
	   public final int mMonth=c. get(Calendar. MONTH);
	   public final int mDay=c. get(Calendar. DAY_OF_MONTH);
		 public int pyear;
		 public int pmonth;
		 public int pday;
		 /**
		  * Holds the delivery-date text shown in txtdate (dd/MM/yyyy). The add button refuses to
		  * add a row while it is empty.
		  */
		 public String stringdate;
		ListView table1;
		CustomAdapter customadapter;
		String itemcode; 
		String jsondata;
		LinearLayout llsummary1,llsummary2;
		Spinner spnitemgrp,spnitem,spnunit,itemgroup;  
		EditText txtcomment1;
		 EditText txtqty,txtrate;
		ArrayAdapter<String> dataAdapter;
		ArrayAdapter<String> unitadapter;
		ArrayAdapter<String> dataAdapter1;
		/**
		 * Both flags start at "1". Longoperationorderget and Longoperationpaymentget overwrite
		 * them on each resume: "1" only when the service answered exactly "1", otherwise "0".
		 */
		String flagauth1="1" ;
		String flagauth2="1" ;
		ArrayAdapter<String> dataAdapter2;
		String stritemgroup;
		long flagsms=1;
	/**
	 * codelist backs the packing spinner through dataAdapter2, and its first entry is the "SELECT
	 * PACKING" placeholder. codegrplist backs the product-group spinner through dataAdapter.
	 */
	ArrayList<String> codelist = new ArrayList<String>();
	ArrayList<String> codegrplist = new ArrayList<String>();
	/**
	 * One order row, kept entirely as strings. The code fields hold the decimal text returned by
	 * the lookup helpers, or "0" when no name matched.
	 */
	private class Person {
	    public String itemcodeadd, itemnameadd,qtyadd,unitnameadd,unitcodeadd,packingnameadd,packingcodeadd;
	}
	
	/**
	 * Rows are appended by the add button and removed by each row's delete button. Submit
	 * serializes them in list order.
	 */
	ArrayList<Person> addlist = new ArrayList<Person>();
	/**
	 * unitlist holds the parsed units for the current packing. dupunitlist holds only their names,
	 * in the same order, because the unit spinner adapter needs plain strings.
	 */
	ArrayList<Unitmaster> unitlist = new ArrayList<Unitmaster>();
	ArrayList<String> dupunitlist = new ArrayList<String>();
	ImageView ivImage1,ivImage2;
	String custCode = "";
	String mobile="";
	String udislayname="";
	 /**
	  * "1" sends the next captured or picked photo to ivImage1 and encoded1. Any other value sends
	  * it to ivImage2 and encoded2. Tapping txtpob or txtpop sets it.
	  */
	 String imgflag="1";
	 /**
	  * Keeps the ad from being requested again on later resumes of the same activity instance.
	  */
	 boolean interstitialRequested = false;
	 @Override
	 protected void onResume() {
	 		// The interstitial is shown as soon as it loads, on the first resume only, and only
	 		// when ORG_ADS is non-zero.
	 		if(ApplicationRuntimeStorage.ORG_ADS!=0 && !interstitialRequested)
	 		{
	 			// The flag is set before loading starts, so a resume that happens while the ad is
	 			// still loading does not start a second request.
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
	 			            public void onAdClosed() {
	 			            }

	 			            @Override
	 			            public void onAdFailedToLoad(int errorCode) {
	 			            }

	 			            @Override
	 			            public void onAdLeftApplication() {
	 			            }

	 			            @Override
	 			            public void onAdOpened() {
	 			            }
	 			        });
	 		}    
	 	    // A USERID of "0" sends the user to Login. Otherwise both setting tasks run on every
	 	    // resume, so the flags are refreshed whenever the screen comes back into view.
	 	    if(ApplicationRuntimeStorage.USERID.equals("0"))	    
	 	    {
	 	    	 	startActivity(new Intent(this,Login.class));
	 	    }
	 	    else if (!ApplicationRuntimeStorage.USERID.equals("0"))	    
	     	{
	     		new Longoperationorderget().execute();
	     		new Longoperationpaymentget().execute();
	     	}
	 		
	 		super.onResume();
	 	}
	 
	    @Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	    	super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_addorder);

			 	 // If the activity was started without extras, getExtras returns null and the
			 	 // first getString throws. The catch then resets custCode to "", and udislayname
			 	 // and mobile keep their initial "".
			 	 try{

	   	   		 Bundle extras = getIntent().getExtras();
	   	         	 udislayname = extras.getString("udislayname");
	  	         	 custCode = extras.getString("dealercode");
	  	         	 mobile = extras.getString("mobileno");
	   	         	 
	   	     }catch(Exception e){
	   	    	 
	   	    	 custCode="";
	   	    	
	   	     }
    	          
       // The custom title view is inflated a second time and replaces the one set by layout id, so
       // that the inflated instance's titletxt can be set before it is attached.
       getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);  
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);
		View view=getSupportActionBar().getCustomView();
		
		 LayoutInflater inflater = LayoutInflater.from(this);
	    view = inflater.inflate(R.layout.custom_actionbar, null);
	    TextView v = (TextView) view.findViewById(R.id.titletxt);
	    v.setText("New Booking");
		getSupportActionBar().setCustomView(view);

		getSupportActionBar().setDisplayShowCustomEnabled(true);

		 // The packing spinner and dataAdapter2 are created before the group listener below,
		 // because that listener clears codelist and notifies dataAdapter2 on its first selection.
		 spnitem = (Spinner) findViewById(R.id.spnCountercode1);
		 dataAdapter2 = new ArrayAdapter<String>(this,R.layout.spinner_item,codelist);
		 dataAdapter2.setDropDownViewResource(R.layout.spinner_item);
		 spnitem.setAdapter(dataAdapter2);
		 dataAdapter2.notifyDataSetChanged();
	
		 txtqty=(EditText)findViewById(R.id.etxqty);
		 add1=(Button)findViewById(R.id.btnadd);		
		 llsummary1=(LinearLayout)findViewById(R.id.llsummary1);
		 llsummary2=(LinearLayout)findViewById(R.id.llsummary2);		 
		 txtpob=(TextView)findViewById(R.id.txtpob); 
		 // Opens the first panel and closes the second, and routes the next photo to the first
		 // image.
		 txtpob.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					expand();
					  collapse2();
					  imgflag="1";
				}
			});
		 txtpop=(TextView)findViewById(R.id.txtpop); 			
			// The mirror of the txtpob listener: it opens the second panel and routes photos to
			// the second image.
			txtpop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					 collapse();
					 expand2();
					 imgflag="2";
				}
			});

		 ivImage1=(ImageView)findViewById(R.id.ivImage1);
		 ivImage2=(ImageView)findViewById(R.id.ivImage2);
		 btnSelectPhoto1=(Button)findViewById(R.id.btnSelectPhoto1);
		 // Both photo buttons open the same chooser. The image that receives the result depends on
		 // imgflag, not on which button was pressed.
		 btnSelectPhoto1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectImage();
				}
			});

		 btnSelectPhoto2=(Button)findViewById(R.id.btnSelectPhoto2);
		 btnSelectPhoto2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectImage();
				}
			});
		 
			txtcomment1 = (EditText) findViewById(R.id.txtcomment1);
			calunit=(TextView)findViewById(R.id.txtcalunit);
            txtuser=(TextView)findViewById(R.id.txtuser);
		    txtuser.setText("User: "+custCode+"_"+udislayname);
		   
            
		    btnsubmit=(Button)findViewById(R.id.btnorder);
		    id_etxqty=(EditText)findViewById(R.id.etxqty);
		    // All three callbacks recompute the note. While the unit spinner is still empty,
		    // getSelectedItem returns null and calculateAmt throws a NullPointerException; the
		    // catch keeps typing from crashing the screen.
		    id_etxqty.addTextChangedListener(new TextWatcher()
			{

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count)
				{
					try
					{
						calculateAmt();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						
					}
					
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after)
				{
					try
					{
						calculateAmt();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					try
					{
						calculateAmt();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				
			});
		    // The item list load starts here. Its onPostExecute runs on the main thread after
		    // onCreate returns, so dataAdapter, which is assigned below, exists by the time the
		    // task notifies it.
		    callcustomerservice();	
		 table1 = (ListView) findViewById(R.id.table2);
		 setListViewHeightBasedOnChildren(table1);
		 // The constructor arguments are not stored. The adapter reads the outer addlist directly,
		 // so adding to addlist and notifying is enough to show a new row.
		 customadapter =new CustomAdapter(getBaseContext(), addlist);
		 table1.setAdapter(customadapter);
		 table1.setOnTouchListener(new ListView.OnTouchListener() {
	    	    @Override
	    	    public boolean onTouch(View v, MotionEvent event) {
	    	        // Keep the enclosing scroll container from intercepting the list's touch events.
	    	        v.getParent().requestDisallowInterceptTouchEvent(true);
	    	        // Returning false leaves the event unconsumed, so the ListView still scrolls
	    	        // and delivers clicks itself.
	    	        return false;
	    	    }
	    	});
		spnitemgrp = (Spinner) findViewById(R.id.spnCountercode2);
		dataAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,codegrplist);
		dataAdapter.setDropDownViewResource(R.layout.spinner_item);
		spnitemgrp.setAdapter(dataAdapter);
	    spnitemgrp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	    		{
	    			@Override
	    			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	    			{
	    				// Each group change empties the packing list first, so stale packings from
	    				// the previous group never stay selectable.
	    				codelist.clear();
	    				dataAdapter2.notifyDataSetChanged();
	    				String name = spnitemgrp.getSelectedItem().toString();
	    				// With the group placeholder selected, codelist stays completely empty,
	    				// not even holding "SELECT PACKING", so the packing spinner shows nothing.
	    				if("SELECT PRODUCT".equalsIgnoreCase(name))
		    			{
		    				return ;
		    			} 
	    				// groupid stays 0 when the group name has no match (callitemcode returns
	    				// "0") or the code does not parse. The 0 != groupid test then adds no
	    				// items. For example, a group with code 5 lists every LIST_ITEMS_1 entry
	    				// whose itemGroupCode is 5, after the placeholder.
	    				long groupid = 0;
	    				try
	    				{
	    					String itemgrpcode=callitemcode(name);
	    					groupid = Long.parseLong(itemgrpcode);
	    				}

	    				catch (Exception e) 
		    			{
		    				e.printStackTrace();
		    			}
	    				codelist.clear();
	    				codelist.add("SELECT PACKING");
	    				for (ItemMaster im : ApplicationRuntimeStorage.LIST_ITEMS_1) 
	    				{
								if(im.itemGroupCode == groupid && 0 != groupid)
								{
									codelist.add(im.itemName);
								}
						}
	    				dataAdapter2.notifyDataSetChanged();
	    					
	    			}

					@Override
					public void onNothingSelected(AdapterView<?> arg0)
					{
						Toast.makeText(Addorder.this, "Please Select Item Name", Toast.LENGTH_SHORT).show();
					}
	    		});
	    
	    // A packing selection resolves the item code from the group name plus the packing name,
	    // then reloads units for that item. For the "SELECT PACKING" placeholder, callpackingcode
	    // normally finds no item and returns "0", so units are requested for "0".
	    spnitem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	    	{
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
				{

					try
					{
						spnitemgrp = (Spinner) findViewById(R.id.spnCountercode2);
						String packingname = spnitem.getSelectedItem().toString();
						String itemgrpname = spnitemgrp.getSelectedItem().toString();
						itemcode=callpackingcode(itemgrpname,packingname);
						itemcodelong = Long.parseLong(itemcode);
						// Parsing and re-concatenating normalizes the code text; for example,
						// "0042" is sent as "42". A non-numeric code throws and is caught, so no
						// unit request is made.
						callunitsoap(itemcodelong+"");
					}catch(Exception e) 
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0)
				{
				}
	    	});

		spnunit = (Spinner) findViewById(R.id.spnunit);
		unitadapter = new ArrayAdapter<String>(this, R.layout.spinner_item, dupunitlist);
		unitadapter.setDropDownViewResource(R.layout.spinner_item);
		spnunit.setAdapter(unitadapter);
		unitadapter.notifyDataSetChanged();
	    // Changing the unit changes the conversion rate, so the quantity note is recomputed.
	    spnunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	    	{
	    		@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{
						try
						{
							calculateAmt();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0)
				{
					try
					{
						calculateAmt();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
	    	});
	 

		
		// The field starts at today in dd/MM/yyyy. formatteddate keeps this value as the order
		// date. stringdate and the txtdate text follow later picks and become the delivery date.
		TextView date=(TextView)findViewById(R.id.txtdate);
		  Calendar cal = Calendar.getInstance();
		   

		     SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		     formatteddate = formatter.format(cal.getTime());  
		     date.setText(formatteddate);
		    stringdate  = date.getText().toString();
		    
		    ((TextView) findViewById(R.id.txtdate)).setOnClickListener(new View.OnClickListener() {
		         
		          @Override
		          public void onClick(final View v) {

		              DatePickerDialog datePickerDialog = new DatePickerDialog(Addorder.this,
		              new DatePickerDialog.OnDateSetListener() {

		              @Override
		              public void onDateSet(DatePicker view, int year,
		              int monthOfYear, int dayOfMonth) {
		            
		                  // This d-M-yyyy text is immediately overwritten by the dd/MM/yyyy text
		                  // below, so the visible format matches the initial one. For example,
		                  // dayOfMonth 5 and monthOfYear 2 end up as "05/03/" followed by the
		                  // year.
		                  date.setText(dayOfMonth + "-"
		                  + (monthOfYear + 1) + "-" + year);  
		                  pyear=year;
		                  pmonth=monthOfYear;
		                  pday =dayOfMonth;
		                  SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
		                	   // The deprecated Date constructor takes the year minus 1900 and a
		                	   // zero-based month, which matches the picker's year and monthOfYear
		                	   // arguments.
		                	   Date MyDate = new Date(year-1900,monthOfYear ,dayOfMonth );
		                	     String pickeddate  = dateformatter.format(MyDate.getTime());  
		                	    date.setText(pickeddate);
		                	    stringdate  = date.getText().toString();
		                	    
		                
		              }
		              }, mYear, mMonth, mDay);
		              datePickerDialog.show();
		          }
		          });

	    add1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Quantity and date are checked with a toast. The group, unit and packing
				// placeholders are checked afterwards and rejected silently, with a plain return
				// and no message.
				if((txtqty.length()==0) || txtqty.getText().toString().equals("")){
					Toast.makeText(Addorder.this, "Please Enter Quantity Properly", Toast.LENGTH_SHORT).show();
				}
				else if(stringdate.length()==0){
					Toast.makeText(Addorder.this, "Please Enter Date",Toast.LENGTH_LONG).show();
				}
				else
				{
					Person  p = new Person();
					spnitemgrp = (Spinner) findViewById(R.id.spnCountercode2);
					spnitem = (Spinner) findViewById(R.id.spnCountercode1);
					spnunit = (Spinner)findViewById(R.id.spnunit);

					p.itemnameadd = spnitemgrp.getSelectedItem().toString();
					if("SELECT PRODUCT".equalsIgnoreCase(p.itemnameadd))
	    			{
	    				return ;
	    			}
					String grpname = p.itemnameadd;
	    			
	    			if("SELECT PACKING".equalsIgnoreCase(grpname))
	    			{
	    				return ;
	    			}
					
	    			
	    			if("PLEASE SELECT".equalsIgnoreCase(grpname))
	    			{
	    				return ;
	    			}
					
					// itemcodeadd receives the group code looked up by the group name. The chosen
					// packing's own item code goes into packingcodeadd further down.
					p.itemcodeadd = callitemcode( p.itemnameadd );
					p.qtyadd =txtqty.getText().toString();
					
					 // An empty unit spinner gives "", which matches none of the placeholders
					 // below. Such a row is added with an empty unit name and unit code "0".
					 p.unitnameadd = spnunit.getSelectedItem() == null ? "" : spnunit.getSelectedItem().toString();
					 if("SELECT PRODUCT".equalsIgnoreCase(p.unitnameadd))
		    			{
		    				return ;
		    			}
					 if("SELECT PACKING".equalsIgnoreCase(p.unitnameadd))
		    			{
		    				return ;
		    			}
						
		    			
		    			if("PLEASE SELECT".equalsIgnoreCase(p.unitnameadd))
		    			{
		    				return ;
		    			}
					 // Returns "0" when the name is not in unitlist, for example if the unit list
					 // was reloaded after the selection.
					 p.unitcodeadd = callunitcode(p.unitnameadd);
					 p.packingnameadd = spnitem.getSelectedItem().toString();
					 
					 if("SELECT PRODUCT".equalsIgnoreCase(p.packingnameadd))
		    			{
		    				return ;
		    			}
					 if("SELECT PACKING".equalsIgnoreCase(p.packingnameadd))
		    			{
		    				return ;
		    			}
						
		    			
		    			if("PLEASE SELECT".equalsIgnoreCase(p.packingnameadd))
		    			{
		    				return ;
		    			}
					 p.packingcodeadd = callpackingcode(grpname,p.packingnameadd);
					 
					 addlist.add(p);
					 customadapter.notifyDataSetChanged();
					 
				}
			}

				
		});
	    
	    // Submit needs a packing, a unit and a comment to be non-empty. The "SELECT PACKING"
	    // placeholder is non-empty, so it passes this check.
	    btnsubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Both strings stay "" until a photo has been captured or picked. An order can
				// therefore be sent without photos.
				String image1 = encoded1;
				String image2 = encoded2;
				String comment = txtcomment1.getText().toString();
				itemgroup = (Spinner) findViewById(R.id.spnCountercode2);
				stritemgroup = itemgroup.getSelectedItem().toString();
				
				String itemcode = spnunit.getSelectedItem() == null ? "" : spnunit.getSelectedItem().toString();
			String itemname = itemgroup.getSelectedItem().toString();
				final CharSequence seqname = spnitem.getSelectedItem() == null ? "" : spnitem.getSelectedItem().toString();
				final String strname =  seqname.toString();
				if(strname.equals("") || itemcode.equals("") || comment.equals(""))
				{
					Toast.makeText(Addorder.this, "Add Product,Packing,Unit,comment", Toast.LENGTH_SHORT).show();
				}
				else
					{
						int unitid = Integer.parseInt("0");
						EditText txtqty=(EditText)findViewById(R.id.etxqty);
					
						String strqty = txtqty.getText().toString().trim();
						
						String strrate = "0";
						
						TextView deleverydate1=(TextView)findViewById(R.id.txtdate);
						
						deleverydate = deleverydate1.getText().toString();
						
						
						JSONArray ja = new JSONArray();
						// getChildCount counts the row views currently attached to the list. With
						// none attached, a single object is built from the current quantity and
						// unit with zero codes. Otherwise, one object is built per addlist row,
						// and every object shares the same comment, dates and photos.
						if(table1.getChildCount()==0)
						{
							
							JSONObject jo = new JSONObject();
						 try
						 {
							jo.put("CompanyId",ApplicationRuntimeStorage.COMPANYID);
							jo.put("UserId",ApplicationRuntimeStorage.USERID);
							jo.put("acccode","0");
							jo.put("cname","0");
							jo.put("orderid","0");
							jo.put("OrderDateStr",formatteddate);
							jo.put("ItemCode","0");
							jo.put("ItemName", "");
							jo.put("Quantity",strqty);
							jo.put("Rate","0");
							jo.put("Amount","0");
							jo.put("unitid","0");
							jo.put("unitname",itemcode);
							jo.put("DeliveryDateStr",deleverydate);
							jo.put("ItemPackingCode","0");
							jo.put("ItemPackingName","");
							// JSONObject.put replaces an existing key, so this int 0 overwrites
							// the "0" string that was put under unitid earlier.
							jo.put("unitid",unitid);
							jo.put("Comment",comment);
							jo.put("photo",image1);
							jo.put("paymentphoto",image2);
							}
							catch (JSONException e)
							{

							e.printStackTrace();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							} 
						// The object is added even if one of the puts above threw, so a partly
						// filled object can be sent.
						ja.put(jo);
						}
						else
						{
							try
							{
								for(int i = 0;i<addlist.size();i++)
								{
									Person p = addlist.get(i);
									JSONObject jo = new JSONObject();
									 try
									 {
										jo.put("CompanyId",ApplicationRuntimeStorage.COMPANYID);
										jo.put("UserId",ApplicationRuntimeStorage.USERID);
										jo.put("acccode","0");
										jo.put("cname","0");
										jo.put("orderid","0");
										jo.put("OrderDateStr",formatteddate);
										jo.put("ItemCode",p.itemcodeadd);
										jo.put("ItemName", p.itemnameadd);
										jo.put("Quantity",p.qtyadd);
										jo.put("Rate",strrate);
										jo.put("Amount","0");
										jo.put("unitid",p.unitcodeadd);
										jo.put("unitname",p.unitnameadd);
										jo.put("DeliveryDateStr",deleverydate);
										jo.put("ItemPackingCode",p.packingcodeadd);
										jo.put("ItemPackingName",p.packingnameadd);
										jo.put("Comment",comment);
										jo.put("photo",image1);
										jo.put("paymentphoto",image2);
										}
										catch (JSONException e)
										{

										e.printStackTrace();
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}
									 ja.put(jo);
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
						// jsondata is kept so that the PDF screen, opened from the result dialog,
						// receives exactly what was sent. params[0] is this JSON and params[1] is
						// the order date.
						jsondata= ja.toString();
						new LongOperation_11().execute(ja.toString(),formatteddate);	
					}
				
				
			}
		});
	    
	    }
	 /**
	  * After a grant, the choice saved in userChoosenTask is replayed. A denial, or an empty
	  * result, launches nothing.
	  */
	 private static final int REQUEST_PERMISSIONS = 123;
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		    switch (requestCode) {
	        case REQUEST_PERMISSIONS:
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                if(userChoosenTask.equals("Take Photo"))
						cameraIntent();
					else if(userChoosenTask.equals("Choose from Library"))
						galleryIntent();
	            } 
	        break;
		    
		    }
	 	}
	 /**
	  * These request codes let onActivityResult tell a camera result (0) from a gallery result
	  * (1).
	  */
	 private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
	private String userChoosenTask;

		private void selectImage() {
		    final CharSequence[] items = { "Take Photo", "Choose from Library",
		        "Cancel" };

		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Add Photo!");
		    builder.setItems(items, new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int item) {
		            // When result is false, nothing is launched here. The choice is still stored,
		            // so onRequestPermissionsResult can launch it after the user grants the
		            // permission.
		            boolean result = Utility.checkPermission(Addorder.this);

		            if (items[item].equals("Take Photo")) {
		                userChoosenTask ="Take Photo";
		                if(result)
		                    cameraIntent();

		            } else if (items[item].equals("Choose from Library")) {
		                userChoosenTask ="Choose from Library";
		                if(result)
		                    galleryIntent();

		            } else if (items[item].equals("Cancel")) {
		                dialog.dismiss();
		            }
		        }
		    });
		    builder.show();
		}
		
		private void galleryIntent()
		{
		    Intent intent = new Intent();
		    intent.setType("image/*");
		    intent.setAction(Intent.ACTION_GET_CONTENT);
		    startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
		}

		private void cameraIntent()
		{
		    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		    startActivityForResult(intent, REQUEST_CAMERA);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);

		    // Cancelled or failed results are ignored, so the earlier image and its encoding stay
		    // in place.
		    if (resultCode == Activity.RESULT_OK) {
		        if (requestCode == SELECT_FILE)
		            onSelectFromGalleryResult(data);
		        else if (requestCode == REQUEST_CAMERA)
		            onCaptureImageResult(data);
		    }
		}

		private void onCaptureImageResult(Intent data) {
		    // Without EXTRA_OUTPUT, the camera returns only a small thumbnail under "data". It is
		    // compressed at JPEG quality 15.
		    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
		    
		    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		    
		    thumbnail.compress(Bitmap.CompressFormat.JPEG, 15, bytes);
		    // The copy is written to external storage under a millisecond timestamp name. A write
		    // failure is only printed; the preview and encoding below still use the in-memory
		    // bytes.
		    File destination = new File(Environment.getExternalStorageDirectory(),
		            System.currentTimeMillis() + ".jpg");

		    FileOutputStream fo;
		    try {
		        destination.createNewFile();
		        fo = new FileOutputStream(destination);
		        try {
		            fo.write(bytes.toByteArray());
		        } finally {
		            fo.close();
		        }
		    } catch (FileNotFoundException e) {
		        e.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		    
		    if(imgflag.equals("1"))
			{
	        ivImage1.setImageBitmap(thumbnail);
	        // Base64.DEFAULT inserts line breaks into the encoded text, and that text is sent
	        // unchanged as photo or paymentphoto.
	        encoded1 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
		    }
		    else{

		    	ivImage2.setImageBitmap(thumbnail);
			    encoded2 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

		    }
		}
		/**
		 * These hold the Base64 JPEG text of the two photos, the second for the second panel, and
		 * are read at submit time.
		 */
		String encoded1 ="";
		String encoded2 ="";

		@SuppressWarnings("deprecation")
		private void onSelectFromGalleryResult(Intent data) {
		    Bitmap bm=null;
		    if (data != null) {
		        try {
		            bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());	        
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		    }
		    if (bm == null) return;
		    if(imgflag.equals("1"))
			{
	        ivImage1.setImageBitmap(bm);
	        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		    bm.compress(Bitmap.CompressFormat.JPEG, 8, bytes);
	        encoded1 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
		    }
		    else{
		    	ivImage2.setImageBitmap(bm);
		    	 ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				  bm.compress(Bitmap.CompressFormat.JPEG, 8, bytes);
			     encoded2 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
			    }
		}
	TextView calunit;
	  /**
	   * The panel is measured with UNSPECIFIED specs to get its natural content height even while
	   * its layout height is 0. The animation then grows it from 0 to that height.
	   */
	  private void expand() {
//set Visible
		llsummary1.setVisibility(View.VISIBLE);
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		llsummary1.measure(widthSpec, heightSpec);

		ValueAnimator mAnimator = slideAnimator(0, llsummary1.getMeasuredHeight());
		mAnimator.start();
	}
	  
	  private void expand2() {
		//set Visible
			llsummary2.setVisibility(View.VISIBLE);
			final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			llsummary2.measure(widthSpec, heightSpec);

			ValueAnimator mAnimator = slideAnimator2(0, llsummary2.getMeasuredHeight());
			mAnimator.start();
		}
	  /**
	   * The panel animates from its current height down to 0 and is set to GONE at the end. expand
	   * makes it VISIBLE again before measuring, so the two can alternate.
	   */
	  private void collapse() {
		  int finalHeight = llsummary1.getHeight();

		    ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

		    mAnimator.addListener(new Animator.AnimatorListener() {
		        @Override
		        public void onAnimationEnd(Animator animator) {
		        		//Height=0,but I set Visibility to GONE
		        	llsummary1.setVisibility(View.GONE);
		        }

				@Override
				public void onAnimationCancel(Animator arg0) {
					
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
					
				}

				@Override
				public void onAnimationStart(Animator arg0) {
					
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
		        		//Height=0,but I set Visibility to GONE
		        	llsummary2.setVisibility(View.GONE);
		        }

				@Override
				public void onAnimationCancel(Animator arg0) {
					
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
					
				}

				@Override
				public void onAnimationStart(Animator arg0) {
					
				}
		    });
		    mAnimator.start();
		  }
	  
	  /**
	   * On each frame, the animated int is written into the layout height of llsummary1.
	   * slideAnimator2 does the same for llsummary2.
	   */
	  private ValueAnimator slideAnimator(int start, int end) {
		    ValueAnimator animator = ValueAnimator.ofInt(start, end);

		    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		        @Override
		        public void onAnimationUpdate(ValueAnimator valueAnimator) {
		            // Update Height
		            int value = (int) valueAnimator.getAnimatedValue();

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
		            // Update Height
		            int value = (int) valueAnimator.getAnimatedValue();

		            ViewGroup.LayoutParams layoutParams = llsummary2.getLayoutParams();
		            layoutParams.height = value;
		            llsummary2.setLayoutParams(layoutParams);
		        }
		    });
		    return animator;
		}
	/**
	 * Uses the first case-insensitive match. An unknown unit gives 0, so the note then shows a
	 * total of .00.
	 */
	private double callunitconversion(String strunitname)
	{
		double unitrate = 0;
		for(Unitmaster um : unitlist)
		{
			if(um.unitname.equalsIgnoreCase(strunitname))
			{
				unitrate = um.conversionrate;
				break;
			}
		}
		return unitrate;
	}
	
	private String callunitcode(String strunitname)
	{
		String unitcode= "0";
		for(Unitmaster um : unitlist)
		{
			if(um.unitname.equalsIgnoreCase(strunitname))
			{
				unitcode = um.unitcode+"";
				break;
			}
		}
		return unitcode;
	}
	
	/**
	 * Returns, as text, the group code of the first item whose group name matches, or "0" when
	 * none does. The item name plays no part in the match.
	 */
	private String callitemcode(String strgrpname)
	{
		String unitcode ="0";
		for(ItemMaster im : ApplicationRuntimeStorage.LIST_ITEMS_1)
		{
			if(im.itemGroupName.equalsIgnoreCase(strgrpname))
			{
				unitcode = im.itemGroupCode+"";
				break;
			}
		}
		return unitcode;
	}
	
	/**
	 * Matches both the group name and the item name, case-insensitively, and returns that item's
	 * itemCode as text, or "0" when no item matches.
	 */
	private String callpackingcode(String strgrpname,String packingname)
	{
		String unitcode = "0" ;
		for(ItemMaster im : ApplicationRuntimeStorage.LIST_ITEMS_1)
		{
			if(im.itemGroupName.equalsIgnoreCase(strgrpname))
			{
				if(im.itemName.equalsIgnoreCase(packingname))
				{
					unitcode = im.itemCode+"";
					break;
				}
			}
		}
		return unitcode;
	}
	private void callunitsoap(String itemcode)
	{
		new Longcallunit().execute(itemcode);
	}
    
	/**
	 * Loads the units for one item. Both lists are cleared before they are refilled, so units from
	 * the previously selected packing disappear even if parsing fails.
	 */
	private class Longcallunit extends AsyncTask<String, String, String> 
	{

		ProgressDialog asyncDialog = new ProgressDialog(Addorder.this);

		@Override
		protected String doInBackground(String... params)
		{
			String result="";
	
				Delercallsoap callsoap = new Delercallsoap();
				// Sends the customer code, the company id, the item code from callunitsoap and a
				// fixed 0L.
				result=callsoap.GetUnitList(custCode,ApplicationRuntimeStorage.COMPANYID,params[0],0L);
			return result;
		}

		protected void onPostExecute(final String result) 
		{


			asyncDialog.dismiss();
			unitlist.clear();	 
			dupunitlist.clear();
			try 
			{
				JSONArray arraylist = new JSONArray(result);
				for (int i = 0; i < arraylist.length(); i++)
				{
					Unitmaster uunit = new Unitmaster();
                    JSONObject jsonobject = arraylist.getJSONObject(i);  
                    String unitcode = jsonobject.getString("UnitCode");	
                    String unitname = jsonobject.getString("UnitName");	
                    // A missing or non-numeric UnitRate sets the rate to 0 but keeps the unit. A
                    // JSON error partway through the array keeps the units parsed before it.
                    try
                    {
                    	String crate = jsonobject.getString("UnitRate");
                    	if(crate!=null)
                    	uunit.conversionrate = Double.parseDouble(crate.trim());
                    	else
                    		uunit.conversionrate = 0;
                    }
                    catch(Exception e)
                    {
                    	uunit.conversionrate = 0;
                    }
                    
                    uunit.unitcode = unitcode;
                    uunit.unitname = unitname;
                    
                    unitlist.add(uunit);
                    dupunitlist.add(unitname);
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// The spinner is refreshed even after a parse failure, so it shows whatever was
			// parsed, possibly nothing.
			unitadapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() 
		{
			asyncDialog.setMessage("Loading...");
			asyncDialog.show();
			unitlist.clear();
			super.onPreExecute();
		}
	}

	/**
	 * The total height is the sum of the measured row heights plus the dividers between rows. For
	 * example, 3 rows of 40px with a 1px divider give 40*3 + 1*2 = 122. Without an adapter, the
	 * height is left unchanged.
	 */
	private static void setListViewHeightBasedOnChildren(ListView listView) {
	    ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null)
	        return;

	    int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
	    int totalHeight = 0;
	    View view = null;
	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        view = listAdapter.getView(i, view, listView);
	        if (i == 0)
	            view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

	        view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
	        totalHeight += view.getMeasuredHeight();
	    }
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	    listView.setLayoutParams(params);
	}
	
	
	/**
	 * Displays addlist. Each getView inflates a new row and ignores convertView, so a row's views
	 * always match its current Person.
	 */
	private class CustomAdapter extends BaseAdapter {

		        public CustomAdapter(Context context,ArrayList<Person> addlist2) 
	    			{

		        }



		        @Override

		           public int getCount() 
		        {
		            return addlist.size();

		        }
		           
		        public Object getItem(int position) 

		           {
		            return addlist.get(position);

		        }

		        @Override
		      public long getItemId(int position) 
		        {

		            return position;

		        }

		        @Override

		        public View getView(final int position, View convertView, ViewGroup parent) {
		        	
		        	Person people = addlist.get(position);
		            LayoutInflater inflater=getLayoutInflater();		                
		                convertView = inflater.inflate(R.layout.simple_list_item_1, null, true);

		                TextView textViewval2 = ( TextView ) convertView.findViewById( R.id.qty );
		                TextView textViewval3 = ( TextView ) convertView.findViewById( R.id.unit );
		                TextView textViewval4 = ( TextView ) convertView.findViewById( R.id.itemname );
		                TextView textViewval5 = ( TextView ) convertView.findViewById( R.id.packing);
		                
		                
		                textViewval4.setText(people.itemnameadd);
		                textViewval2.setText(people.qtyadd);
		                textViewval3.setText(people.unitnameadd);
		                textViewval5.setText(people.packingnameadd);
		           
		           ImageButton button = (ImageButton)convertView.findViewById(R.id.delete);
		         // The tag stores the position at bind time. After a removal, notifyDataSetChanged
		         // rebinds every row, so the tags match the shrunken list again.
		         button.setTag(Integer.valueOf(position));
		         button.setOnClickListener(new Button.OnClickListener(){
		              
		             @Override
		             public void onClick(View v) {
		                 Integer pos = (Integer)v.getTag();
		                 addlist.remove(pos.intValue());
		                 notifyDataSetChanged();
		            }
		          });

		        	return convertView;

		        }
		    	} 
	/**
	 * The note shows quantity times the unit's conversion rate. For example, quantity 3 with rate
	 * 2.5 shows 7.50. Because "##.00" needs no leading integer digit, 0.2 with rate 2.5 shows .50.
	 * An unparsable quantity counts as 0.
	 */
	private void calculateAmt()
	{
		
		String unitname = spnunit.getSelectedItem().toString();
		double rate = callunitconversion(unitname);
		String cqtytxt;
		double cqty;
		
			try
			{
				cqtytxt = id_etxqty.getText().toString();

				cqty = Double.parseDouble(cqtytxt);
			}
			catch(Exception e)
			{
				cqty = 0;
			}
		
		DecimalFormat df = new DecimalFormat("##.00");
		calunit.setText("Note :      "+cqty+"      X      "+unitname+"      =      "+df.format(cqty*rate)+"   Lit / Kg ");
		
		
	}
	/**
	 * Fetches the payment-proof setting for the current group into flagauth2. With an empty or "0"
	 * groupid, no call is made and the result stays "".
	 */
	private class Longoperationpaymentget extends AsyncTask<String, Void, String> {

		   ProgressDialog asyncDialog = new ProgressDialog(Addorder.this);

		   @Override
		   protected  String doInBackground(String... params) {
		   String result="";
		  	if("".equals(ApplicationRuntimeStorage.groupid) || "0".equals(ApplicationRuntimeStorage.groupid))
	      	{
		  		// A toast needs the main thread, so it is shown from onProgressUpdate.
		  		publishProgress();
	      	}
		  	else
		  	{
		  		CallSoap ord = new CallSoap();
		  		  result = ord.GetProofOfPaymentSetting(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.groupid);
		  	}
		    return result;
		   }

		   @Override
		   protected void onPreExecute() {

		    //set message of the dialog
		    asyncDialog.setMessage("Loading...");

		    //show dialog
		    asyncDialog.show();  
		    super.onPreExecute();
		   }

		   @Override
		   protected void onPostExecute(String result) 
		   {
		    // dismiss the dialog
			   asyncDialog.dismiss();
			 // Only an exact "1" enables the flag. Any other answer, including "", sets it to "0".
			 if(result.equals("1"))
			  {
				  flagauth2="1";
		        
		    
			  }
			  else
			  {
				 flagauth2="0";
			  }
		    super.onPostExecute(result);
		    
		    

		    super.onPostExecute(result);

		   }

		   
		 

		   @Override
		   protected void onProgressUpdate(Void... values) 
		   {
		   	Toast.makeText(Addorder.this, "Select Group",Toast.LENGTH_SHORT).show();
		   }

		   }
	   /**
	    * Same flow as the payment task, but fetches the order-proof setting and writes it to
	    * flagauth1.
	    */
	   private class Longoperationorderget extends AsyncTask<String, Void, String> {

		   ProgressDialog asyncDialog = new ProgressDialog(Addorder.this);

		   @Override
		   protected  String doInBackground(String... params) {
		   String result="";
		  	if("".equals(ApplicationRuntimeStorage.groupid) || "0".equals(ApplicationRuntimeStorage.groupid))
	      	{
		  		// A toast needs the main thread, so it is shown from onProgressUpdate.
		  		publishProgress();
	      	}
		  	else
		  	{
		  		CallSoap ord = new CallSoap();
		  		  result = ord.GetProofOfOrderSetting(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.groupid);

		  	}
		    return result;
		   }

		   @Override
		   protected void onPreExecute() {

		    //set message of the dialog
		    asyncDialog.setMessage("Loading...");

		    //show dialog
		    asyncDialog.show();  
		    super.onPreExecute();
		   }

		   @Override
		   protected void onPostExecute(String result) 
		   {
		 		
		    // dismiss the dialog
			   asyncDialog.dismiss();
			 if(result.equals("1"))
			  {
				 flagauth1="1";
			    
			  }
			  else
			  {
				 flagauth1="0";
			  }
		    super.onPostExecute(result);
		    
		    
		    
		    
		    
		    
		    super.onPostExecute(result);

		   }

		   
		 

		   @Override
		   protected void onProgressUpdate(Void... values) 
		   {
		   	Toast.makeText(Addorder.this, "Select Group",Toast.LENGTH_SHORT).show();
		   }

		   }

	/**
	 * Loads the customer's items. It fills LIST_ITEMS_1 and adds each distinct group name once to
	 * codegrplist. A group code of "0" adds the "SELECT PRODUCT" placeholder instead of the name.
	 */
	private class LongOperation_1 extends AsyncTask<String, String, String> {
		   ProgressDialog asyncDialog = new ProgressDialog(Addorder.this);

		   @Override
		   protected String doInBackground(String... params) {
		    	  Delercallsoap callsoap = new Delercallsoap();
		    	  return callsoap.GetItemList(ApplicationRuntimeStorage.COMPANYID, custCode,0L);
		   }

		   @Override
		   protected void onPostExecute(String result) {
		       // The lists behind the spinners are filled here, on the main thread.
		       try
		       {
		    	   ApplicationRuntimeStorage.LIST_ITEMS_1.clear();
		    	   // "SELECT PACKING" is appended to codelist here without clearing it. The group
		    	   // listener later clears and rebuilds codelist on each selection.
		    	   codelist.add("SELECT PACKING");
		    	  jsonarray = new JSONArray(result);
		    	  for(int i=0;i<jsonarray.length();i++)
		    	  {
		    		  JSONObject jsonobject = jsonarray.getJSONObject(i);

		              String itemname = jsonobject.getString("ItemName");
		              
		              String itemcode = jsonobject.getString("ItemCode");
		              
		              String itemgrpname = jsonobject.getString("ItemGroupName");			        	           

		              String itemgrpcode = jsonobject.getString("ItemGroupCode");
		              
		              
		              if(!codegrplist.contains(itemgrpname))
		              {
		            	  if("0".equalsIgnoreCase(itemgrpcode))
		            	  {
		            		  codegrplist.add("SELECT PRODUCT");
		            	  }
		            	  else if(itemgrpname!=null){
		            		  codegrplist.add(itemgrpname);
		            	  }
		            	  else
		            	  {
		            		  codegrplist.add("SELECT PRODUCT");
		            	  }
		            	  
			              }
		              
		              // An item code or group code that does not parse becomes 0. An item with
		              // group code 0 never appears in the packing list, because the group listener
		              // skips group 0.
		              long itemcodeid = 0;
		              try
			           {
		              itemcodeid = Long.parseLong(itemcode);
			           }
		              catch(Exception e)
		              {
		            	  
		              }
		              
		              long itemgrpcodeid = 0;
		              try
			           {
		            	  itemgrpcodeid = Long.parseLong(itemgrpcode);
			           }
		              catch(Exception e)
		              {
		            	  
		              }
		              
		              ItemMaster im = new ItemMaster(itemcodeid, itemname,itemgrpcodeid,itemgrpname);
		              
		              ApplicationRuntimeStorage.LIST_ITEMS_1.add(im);
		              
		              
		        }
		       }
		       catch(Exception e)
		       {
		    	   e.printStackTrace();
		       }
		    try
		    {
		    	dataAdapter.notifyDataSetChanged();
		    }
		    catch(Exception e)
		    {
		    		e.printStackTrace();
		    }
		    
		    asyncDialog.dismiss();
		    super.onPostExecute(result);
		   }

		   @Override
		   protected void onPreExecute() {
		    //set message of the dialog
		    asyncDialog.setMessage("Loading...");
		    //show dialog
		    asyncDialog.show();
		    super.onPreExecute();
		   }
		  }
	
	private void  callcustomerservice()
	{
	    new LongOperation_1().execute("");
	}
	
	
	   /**
	    * Sends the order. An exception during the call is returned as its message, so the dialog
	    * shows the error text instead of the service reply.
	    */
	   private class LongOperation_11 extends AsyncTask<String, String, String> {
		   ProgressDialog asyncDialog = new ProgressDialog(Addorder.this);

		   @Override
		   protected String doInBackground(String... params) {
		       try
		       { String result="";
		    	  Delercallsoap callsoap = new Delercallsoap();
		    	  result=callsoap.SaveUserOrdersmart(params[0],ApplicationRuntimeStorage.COMPANYID,custCode,params[1]); 
		      return result;
		        
		       }
		       catch(Exception e)
		       {
		           return e.getMessage();
		       }
		    
		   }

		   @Override
		   protected void onPostExecute(String result) 
		   {
			   // If dismissing the progress dialog throws, the result is only logged and no dialog
			   // is shown.
			   try
			   {
				   asyncDialog.dismiss();
			   }
			   catch(Exception e)
			   {
				   e.printStackTrace();
				   Log.d("fault",result);
				   super.onPostExecute(result);
				   return;
			   }
			   try
			   {
				   AlertDialog.Builder builder = new AlertDialog.Builder(Addorder.this);
			        builder.setMessage(result);
			        // The dialog cannot be cancelled and has only the "Generate PDF" button. That
			        // button opens Pdfdata with the JSON that was sent and the order date.
			        builder.setCancelable(false);
			        builder.setPositiveButton("Generate PDF", new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			            dialog.cancel();
			            Intent intent=new Intent(Addorder.this,Pdfdata.class);
			    		intent.putExtra("udislayname", udislayname);
			    		intent.putExtra("gst", "12345");
			    		intent.putExtra("jsonstring", jsondata);
			    		intent.putExtra("billdate", formatteddate);
			    		startActivity(intent);


			            }
			        });
			        final AlertDialog alert = builder.show();
			   }
			   catch(Exception e)
			   {
				   
			   }
			   Log.d("fault",result);
			   super.onPostExecute(result);
		   }

		   @Override
		   protected void onPreExecute() {
			   
		    //set message of the dialog
		    asyncDialog.setMessage("Saving...");
		    //show dialog
		    asyncDialog.show();
		    super.onPreExecute();
		   }
		 
		   }
}
