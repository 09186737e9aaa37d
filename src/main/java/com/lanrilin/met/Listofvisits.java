/*
 * Shows a user's visits in two modes chosen by flag: "0" lists visits stored on the device for the
 * date in etxdate1, and "1" lists a party list fetched through CallSoap for the chosen route.
 * Local rows pass from DatabaseHelpervisit through callwebservice into arrayPerson, with a full
 * copy kept in arrayPerson_search for the text filter; ListViewAdapter draws arrayPerson. Upload
 * sends pending local rows through Longoperation, which writes the returned server id back into
 * the local row and reloads. Longoperationtaluka fills the route spinner. Choosing a route runs
 * longspndata, which caches the party list in ApplicationRuntimeStorage and "loginPrefs" before
 * listViewUpdate parses it.
 */
package com.lanrilin.met;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Listofvisits extends AppCompatActivity {
	/**
	 * The two buttons act as a mode toggle: the active one gets white text on pink and the other
	 * black on gray, while flag records which mode is active.
	 */
	Button btn_list,btn_today;
	/**
	 * Holds the routes in arraytaluka; picking one saves its name and switches the screen to list
	 * mode for that route.
	 */
	SearchableSpinner spinner2;
	/**
	 * Reopened from "loginPrefs" wherever needed; that file caches the JSON lists and the chosen
	 * route name between launches.
	 */
	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	ImageButton btntaluka;
	/**
	 * Local visit store; getAllData(date text, user id) is the single query behind both Upload and
	 * callwebservice.
	 */
	DatabaseHelpervisit mydb;
	TextView txtnoticeno;
	/**
	 * Last date text read from etxdate1 just before a reload.
	 */
	String strdate;
	
	/**
	 * Wires every view, shows today's date, runs Upload(false), restores cached JSON into
	 * ApplicationRuntimeStorage and starts route loading. The date must be set before Upload,
	 * because Upload and callwebservice query by whatever the txtdate view shows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listofvisits);
		
		// Created first because Upload and callwebservice, reached later in this method, query it.
		mydb = new DatabaseHelpervisit(Listofvisits.this); 
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);
		getSupportActionBar().getCustomView();
		// A fresh copy of the action bar layout is inflated, given the title and user id, and then
		// replaces the plain custom view set just above.
		LayoutInflater li = LayoutInflater.from(this);
		View customView = li.inflate(R.layout.custom_actionbar, null);
		((TextView) customView.findViewById(R.id.titletxt))
				.setText("List Of Visits");
		((TextView) customView.findViewById(R.id.lbl_username))
				.setText(ApplicationRuntimeStorage.USERID);
		getSupportActionBar().setCustomView(customView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		
		btntaluka = (ImageButton) findViewById(R.id.btntaluka);
		btntaluka.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Listofvisits.this, Addpostaluka.class);
				startActivity(intent);
			}
		});
		btn_list = (Button) this.findViewById(R.id.btnoldlist);
		btn_today = (Button) this.findViewById(R.id.btntoday);
		spinner2 = (SearchableSpinner) this.findViewById(R.id.spnCountercode2);
		
		// A selection saves the route, forces list mode and refetches that route's party list.
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedView,
					int position, long id) {
				
				// position indexes arraytaluka, the same list the spinner adapter was built from
				// in Longoperationtaluka.
				Person_route p=arraytaluka.get(position);
				try {
					loginPreferences = getSharedPreferences("loginPrefs",
							Context.MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();
					loginPrefsEditor.putString("UserRouteName", p.name);
					loginPrefsEditor.commit();
				} catch (Exception e) {
				}
				
				try {
					flag="1";
					btn_list.setTextColor(white);
					btn_today.setTextColor(black);
					btn_list.setBackgroundColor(pink);
					btn_today.setBackgroundColor(gray);
				} catch (Exception e) {
				}
				
				try {
					// "RESET" makes longspndata drop the cached VISITS_LIST and call the
					// route-specific service with p.name.
					new longspndata().execute("RESET",p.name);
				} catch (Exception e) {
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		
		
		// An empty type lets longspndata reuse the cached VISITS_LIST whenever it holds more than
		// two characters.
		btn_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag="1";
				btn_list.setTextColor(white);
				btn_today.setTextColor(black);
				btn_list.setBackgroundColor(pink);
				btn_today.setBackgroundColor(gray);
				new longspndata().execute("");
			}
		});
		
		
		// Today mode reloads the local rows for the date currently shown.
		btn_today.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				flag="0";
				btn_today.setTextColor(white);
				btn_list.setTextColor(black);
				btn_today.setBackgroundColor(pink);
				btn_list.setBackgroundColor(gray);
				strdate = etxdate1.getText().toString();
				callwebservice(strdate);
			
			}
		});
		
		mAdView = (AdView) findViewById(R.id.adView_grid);
		
		// Only an ORG_ADS of 1 loads the banner; any other value hides it.
		if(ApplicationRuntimeStorage.ORG_ADS==1){
			try {
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			mAdView.setVisibility(View.GONE);
		}
		
		etxdate1 = (TextView) findViewById(R.id.txtdate);
		listView = (ListView) findViewById(R.id.listview);
		fabadd = (FloatingActionButton)findViewById(R.id.fabadd);
		// Addvisits is opened and, in the same click, Upload(false) sends any pending rows for the
		// shown date.
		fabadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Listofvisits.this, Addvisits.class);
				startActivity(intent);
				Upload(false);
			}
		});
		
		final FloatingActionButton fabupload = (FloatingActionButton)findViewById(R.id.btnupload);
		// force=true resends every local row for the shown date, including rows that already carry
		// a server visitid.
		fabupload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Upload(true);
			}
		});
		
		txtnoticeno = (TextView) findViewById(R.id.txtnoticeno);
		
		// The dd/MM/yyyy pattern matters: the prev/next handlers parse with it and getAllData is
		// queried with this text.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String formattedDate = df.format(c.getTime());
		etxdate1.setText(formattedDate);
		
		
		 // The adapter reads arrayPerson directly, so every change to that list must be followed
		 // by notifyDataSetChanged.
		 listViewAdapter = new ListViewAdapter();
		 listView.setAdapter(listViewAdapter);
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView,
					int position, long rowId) {
				// In list mode the row's data opens Addvisits as a follow-up; a local visit row of
				// today's mode opens Addvisitsupdate to edit it.
				{
				// position indexes arrayPerson, which after a filter holds only the matching rows,
				// so it lines up with the row on screen.
				Person p=arrayPerson.get(position);
				
				Intent i=new Intent(Listofvisits.this, "1".equals(flag) ? Addvisits.class : Addvisitsupdate.class);
				
				// Both target activities receive the same keys; vtypeid is filled only by
				// listViewUpdate and stays "" for local rows.
				i.putExtra("vname",p.vname);
				i.putExtra("visitid",p.visitid);
				
				
				i.putExtra("mobile",p.mobile);
				i.putExtra("comment",p.comment);
				i.putExtra("rating",p.rating);
				i.putExtra("needFollowup",p.needFollowup);
				i.putExtra("vid",p.vid);
				i.putExtra("vaddress",p.vaddress);
				i.putExtra("vdatestr",p.vdatestr);
				i.putExtra("refby",p.refby);
				i.putExtra("visitcategory",p.visitcategory);
				i.putExtra("photo",p.photo);
				i.putExtra("GPS_Longitude",p.GPS_Longitude);
				i.putExtra("GPS_Latitude",p.GPS_Latitude);
				i.putExtra("GPS_CityName",p.GPS_CityName);
				i.putExtra("user",p.userid);
				i.putExtra("company",p.companyid);
				i.putExtra("visitcategory_ctype",p.vtypeid);
								
				startActivity(i);
				
				
				}
				
			}
		});
		// A long press asks for confirmation and deletes the row on the server (when it has a
		// server id) and then locally.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parentView, View itemView,
					int position, long rowId) {
				try {
					final Person p=arrayPerson.get(position);
					
					final AlertDialog.Builder builder = new AlertDialog.Builder(Listofvisits.this);
					builder.setMessage("Do you want to Delete?");
					builder.setCancelable(false);
					builder.setPositiveButton("Yes",
					        new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int id) {
					            	
					            	
					            	// A missing or non-numeric visitid leaves iddd at 0, which
					            	// marks a row never uploaded, so the server call is skipped.
					            	long iddd=0;
					            	if(p.visitid!=null && p.visitid.trim().length()>0){
						        		try {
						        			iddd=Long.parseLong(p.visitid.trim());
						        		} catch (Exception e) {
						        			iddd=0;
						        		}
					            	}
					            	
					            	
					            	// Starting at "0" lets a local-only row pass the checks below:
					            	// visitid "0" gives iddd 0, result "0", ss "0", and the row is
					            	// deleted only from SQLite.
					            	String result="0";
									if(iddd>0){
						            	try {
						            		CallSoap cs=new CallSoap();
						            		result = cs.DeleteVisit(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, p.visitid.trim());
										} catch (Exception e) {
											e.printStackTrace();
											result=null;
										}
						            	
						            	
									}
									
									// A null result (the call threw) or one containing "Exception"
									// counts as failure, and nothing is deleted locally.
									if(result!=null && result.trim().length()!=0 && result.contains("Exception")==false){
									
										String ss=result;
						            	ss=ss.toUpperCase();
						            	Integer deletedRows=0;
						            	// && binds tighter than ||, so this reads (contains
						            	// "SUCCESS") or (equals "0"); because ss is upper-cased,
						            	// any case of "success" passes.
						            	if(ss!=null && ss.contains("SUCCESS") || ss!=null && ss.equalsIgnoreCase("0")){
											// deleteData is keyed by the local _ID held in vid.
											deletedRows = mydb.deleteData(p.vid);
											if(deletedRows > 0){
												// Removed from both lists so a later filter call
												// cannot bring the row back.
												arrayPerson.remove(p);
												arrayPerson_search.remove(p);
												listViewAdapter.notifyDataSetChanged();
											}
						            	}
										// For a server row that was not deleted locally, the toast
										// shows the upper-cased server reply.
										if(iddd>0){
											if(deletedRows > 0){
							            		Toast.makeText(Listofvisits.this,"Data Deleted",Toast.LENGTH_LONG).show();
							            	}
							            	else{
							            		Toast.makeText(Listofvisits.this,ss,Toast.LENGTH_LONG).show();
							            	}
										}
										else{
											if(deletedRows > 0){
							            		Toast.makeText(Listofvisits.this,"Data Deleted",Toast.LENGTH_LONG).show();
							            	}
							            	else{
							            		Toast.makeText(Listofvisits.this,"Failed to Delete data.",Toast.LENGTH_LONG).show();
							            	}
										}
									}
									else{
										Toast.makeText(Listofvisits.this,"Failed to Delete data.",Toast.LENGTH_LONG).show();
									}
					            	
					            	
					            }
					        });
					builder.setNegativeButton("No",
					        new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					            }
					        });
					builder.show();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning true consumes the long press, so onItemClick does not also fire for
				// it.
				return true;
			}
		});
		
		 // The picker opens on mYear/mMonth/mDay, fixed when the activity object was built, not on
		 // the date currently shown.
		 etxdate1.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public  void onClick(View v) {
				
					new DatePickerDialog(Listofvisits.this,
	                        new DatePickerDialog.OnDateSetListener() {
	                            public void onDateSet(DatePicker view , int _year, int _month, int _day) {
	                                // This text is only interim; it is replaced with the
	                                // dd/MM/yyyy form a few lines below.
	                                etxdate1.setText(_day+ "-" + (_month+1) + "-" + _year);
	                                
	                                pyear=_year;
	                                pmonth=_month;
	                                pday=_day;
	                                
	                                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
	                                String strDate2= null;
	                                	// This Date constructor expects year minus 1900 and a
	                                	// zero-based month, the same base DatePicker passes in
	                                	// _month, so a picked year Y is given as Y-1900.
	                                	Date d1=new Date(_year-1900,_month,_day);
												strDate2=format.format(d1);
	                                
	                                etxdate1.setText(strDate2);
	                                strdate=String.valueOf(etxdate1.getText());
	            					// Reloads the local rows for the newly picked date.
	            					callwebservice(strdate);
	                                
	                            }
	                        },mYear,mMonth ,mDay).show();
				
	        }
	    });
		 
		 // Steps the shown date back one day and reloads.
		 imgprev = (ImageView) findViewById(R.id.imgprev);
		 imgprev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				
				
				String fdate = etxdate1.getText().toString();
				
				try {
				    //Parsing the given String to Date object
				   Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fdate);
				   // c is the activity's shared Calendar field. Calendar.add rolls across month
				   // and year ends, so the first of a month steps back to the last day of the
				   // previous month.
				   c.setTime(date);
				   c.add(Calendar.DATE, -1);    
				   // df is the dd/MM/yyyy formatter created in onCreate and captured by this
				   // listener.
				   String sdate = df.format(c.getTime());
				   Log.v("PREVIOUS DATE : ",sdate);
				   
				   etxdate1.setText(sdate);
				} catch (ParseException e) {
				   e.printStackTrace();
				}
				
				fdate = etxdate1.getText().toString();
				
				callwebservice(fdate);
					
			}
		});
		 
		 // Steps the shown date forward one day, mirroring imgprev, and reloads.
		 imgnext = (ImageView) findViewById(R.id.imgnext);
		 imgnext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				
				
				String fdate = etxdate1.getText().toString();
				try {
				    //Parsing the given String to Date object
				   Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fdate);
				   c.setTime(date);
				   c.add(Calendar.DATE, 1); 
				   String sdate = df.format(c.getTime());
				   Log.v("NEXT DATE : ",sdate);
				   
				   etxdate1.setText(sdate);
				} catch (ParseException e) {
				   e.printStackTrace();
				}
				
				fdate = etxdate1.getText().toString();
				callwebservice(fdate);
					
			}
		});
		
		 // Each keystroke re-filters the list from arrayPerson_search through
		 // ListViewAdapter.filter.
		 final EditText inputSearch = (EditText) findViewById(R.id.inputSearch);
		inputSearch.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // When user changed the Text
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                Listofvisits.this.listViewAdapter.filter(text);
            }
             
            @Override
            public void beforeTextChanged(CharSequence cs, int start,
                    int count, int after) {
            }
             
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
		
		// Runs before the cached JSON is restored; Upload loads USERID and COMPANYID from
		// UserDataSource itself when they are missing.
		Upload(false);
		
		try {
			loginPreferences = getSharedPreferences("loginPrefs",
					Context.MODE_PRIVATE);
			loginPrefsEditor = loginPreferences.edit();
			// Restoring these caches lets longspndata and Longoperationtaluka skip the network
			// when the stored text is non-empty.
			ApplicationRuntimeStorage.VISITS_LIST = loginPreferences.getString("visitslistJSON", "");
			
			ApplicationRuntimeStorage.REGION_JSON  = loginPreferences.getString("regionJSON", "");
			ApplicationRuntimeStorage.TALUKA_JSON = loginPreferences.getString("talukaJSON", "");
			ApplicationRuntimeStorage.AREA_JSON = loginPreferences.getString("areaJSON", "");
			ApplicationRuntimeStorage.VISIT_TYPE_JSON = loginPreferences.getString("visittypeJSON", "");
			
			ApplicationRuntimeStorage.VISIT_COMMENTS_JSON = loginPreferences.getString("visitcommentsJSON", "");
			
		} catch (Exception e) {
		}
		
		// execute returns at once and onPostExecute runs later on the UI thread, after onCreate
		// ends, so UserRouteName read below is already set when that task selects the matching
		// route.
		new Longoperationtaluka().execute();
		try {
			loginPreferences = getSharedPreferences("loginPrefs",
					Context.MODE_PRIVATE);
			loginPrefsEditor = loginPreferences.edit();
			ApplicationRuntimeStorage.UserRouteName = loginPreferences.getString(
					"UserRouteName", "");

			int i=arraytaluka.indexOf(ApplicationRuntimeStorage.UserRouteName);
			spinner2.setSelection(i);
		} catch (Exception e) {
		}

	}
	


	/**
	 * Ensures the user and company ids are loaded, then walks the local rows for the date in
	 * txtdate and starts one Longoperation per row to upload. A row is uploaded when it was never
	 * uploaded or force is true. Each task finishes independently and reloads the list itself.
	 */
	private void Upload(boolean force){
		
		try {
			// A null or "0" USERID, or a COMPANYID of 0, means the ids are not loaded yet.
			if(ApplicationRuntimeStorage.USERID==null || ApplicationRuntimeStorage.USERID.equalsIgnoreCase("0")==true || ApplicationRuntimeStorage.COMPANYID==0){
				if (datasource==null) {
					datasource=new UserDataSource(Listofvisits.this);
				}
				datasource.open();
				ApplicationRuntimeStorage.USERID = datasource.GetUserId();
				ApplicationRuntimeStorage.COMPANYID = datasource.GetComapnyid();
				datasource.close();
			}
		} catch (Exception e) {
		}
		
		String dd=((TextView) findViewById(R.id.txtdate)).getText().toString();
		Cursor cursor= mydb.getAllData(dd,ApplicationRuntimeStorage.USERID);
		// With no rows the cursor is closed and the method returns without reloading the list.
		if(cursor.getCount()==0){
			cursor.close();
    		return;
    	}
		else{
			
			
			if(cursor.moveToFirst()){
		        do{          
				Person p=new Person();
				
				p.vid=cursor.getString(cursor.getColumnIndex("_ID"));
		        p.vdatestr=cursor.getString(cursor.getColumnIndex("currdate"));
		        p.vname=cursor.getString(cursor.getColumnIndex("Proprietor"));
		        p.visitcategory=cursor.getString(cursor.getColumnIndex("VisitorType"));
		        p.refby=cursor.getString(cursor.getColumnIndex("RefBy"));
		        p.vaddress=cursor.getString(cursor.getColumnIndex("Address"));
		        p.mobile=cursor.getString(cursor.getColumnIndex("MobileNo"));
		        p.comment=cursor.getString(cursor.getColumnIndex("Comment"));
		        p.needFollowup=cursor.getString(cursor.getColumnIndex("Followup"));
		        p.rating=cursor.getString(cursor.getColumnIndex("Ratings"));
		        p.photo=cursor.getString(cursor.getColumnIndex("photo"));
		        p.GPS_Longitude=cursor.getString(cursor.getColumnIndex("GPS_Longitude"));
				p.GPS_Latitude=cursor.getString(cursor.getColumnIndex("GPS_Latitude"));
				p.GPS_CityName=cursor.getString(cursor.getColumnIndex("GPS_CityName"));
				p.visitid=cursor.getString(cursor.getColumnIndex("visitid"));
				p.userid=cursor.getString(cursor.getColumnIndex("userid"));
				p.companyid=cursor.getString(cursor.getColumnIndex("companyid"));
				arrayPerson.add(p);
				
				// Records without a valid user are treated as not yet uploaded.
				String visitid=p.visitid;
				if(p.userid==null || p.userid.equalsIgnoreCase("0")==true || p.userid.trim().length()==0){
					visitid="0";
				}
				// The 17 arguments are read by position in Longoperation: index 0 is the old
				// server id, 13 is a fixed "0", and 16 is the local _ID used to write back the new
				// id.
				if("0".equals(visitid) || force==true){
					//Upload to server.
		    		new Longoperation().execute(p.visitid,ApplicationRuntimeStorage.USERID,p.vdatestr,p.vname,p.vaddress,p.mobile,p.comment,
		    				p.rating,p.needFollowup,p.refby,p.GPS_Latitude,p.GPS_Longitude,p.GPS_CityName,"0",p.visitcategory,p.photo,p.vid);
				}
				
		        }while(cursor.moveToNext());
					}
			cursor.close();
			// Rebuilds the list from SQLite at once; each upload reloads again when it finishes.
			callwebservice(dd);
			
		}
		
	}
	AdView mAdView;
	/**
	 * Keeps the interstitial to one request per activity instance.
	 */
	boolean interstitialRequested = false;
	
	public void showMessage(String title, String message) {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.show();
	}
	/**
	 * Created lazily by Upload the first time the ids need loading.
	 */
	UserDataSource datasource=null;
	TextView etxdate1;
	FloatingActionButton fabadd;
	 /**
	  * The day last chosen in the date picker.
	  */
	 public int pyear,pmonth,pday;
		/**
		 * Shared by the prev/next handlers; shifting it does not change mYear, mMonth or mDay,
		 * which were read once at construction.
		 */
		Calendar c = Calendar.getInstance();
		public final int mYear = c.get(Calendar.YEAR);
		public final int mMonth = c.get(Calendar.MONTH);
		public final int mDay = c.get(Calendar.DAY_OF_MONTH);
	ListView listView;
	ImageView imgprev,imgnext;
	/**
	 * arrayPerson is what the list shows; arrayPerson_search is the unfiltered copy filter
	 * rebuilds from, so loaders refill both together.
	 */
	private ArrayList<Person> arrayPerson = new ArrayList<Person>();
	private ArrayList<Person> arrayPerson_search = new ArrayList<Person>();
	/**
	 * Routes parsed by Longoperationtaluka and shown in spinner2.
	 */
	private ArrayList<Person_route> arraytaluka = new ArrayList<Person_route>();
	private ListViewAdapter listViewAdapter;
	final int pink=Color.parseColor("#CD1D5E");
	final int white=Color.parseColor("#ffffff");
	final int black=Color.parseColor("#000000");
	final int gray=Color.parseColor("#eeeeee");
	/**
	 * "0" is today mode (local rows) and "1" is list mode (server party list); row clicks and
	 * getView branch on it.
	 */
	String flag="0";
	
	/**
	 * Restores the active mode's button colours and data on every return to the screen, then sends
	 * a user with id "0" to Login. Otherwise it reloads the local rows, which in list mode are
	 * replaced later when longspndata's onPostExecute runs listViewUpdate.
	 */
	@Override
	protected void onResume() {

		// Any non-zero ORG_ADS shows an interstitial as soon as it has loaded, on the first resume
		// only.
		if (ApplicationRuntimeStorage.ORG_ADS != 0 && !interstitialRequested) {
			interstitialRequested = true;

			MobileAds.initialize(Listofvisits.this, ApplicationRuntimeStorage.Key);
			final InterstitialAd mInterstitialAd = new InterstitialAd(Listofvisits.this);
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
		
		if("1".equals(flag)==true){
			flag="1";
			btn_list.setTextColor(white);
			btn_today.setTextColor(black);
			btn_list.setBackgroundColor(pink);
			btn_today.setBackgroundColor(gray);
			new longspndata().execute("");
		}
		else{
			flag="0";
			btn_today.setTextColor(white);
			btn_list.setTextColor(black);
			btn_today.setBackgroundColor(pink);
			btn_list.setBackgroundColor(gray);
			 strdate=String.valueOf(etxdate1.getText());
				callwebservice(strdate);
		}
		
		if(ApplicationRuntimeStorage.USERID.equals("0")){
		Intent intent = new Intent(Listofvisits.this, Login.class);
		startActivity(intent);
		}
		else {
			strdate=String.valueOf(etxdate1.getText());
			callwebservice(strdate);
		}
		
		super.onResume();
	}


	
	/**
	 * Renders arrayPerson rows and filters them against arrayPerson_search.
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
			// The id is the position, so onItemClick's rowId carries no database key.
			return position;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final Person p = arrayPerson.get(position);

			LayoutInflater layoutInflater = Listofvisits.this.getLayoutInflater();
			// A new row view is inflated on every call; the recycled view passed in is not reused.
			view = layoutInflater.inflate(R.layout.listview_single_item_uivisitlist, null);
			try {
				int color = Color.BLACK;
				LinearLayout llout = (LinearLayout) view
						.findViewById(R.id.llout);
				
				// Rows with a server id other than "0" get one background and pending rows the
				// other. A null visitid throws here, and the outer catch then returns the row with
				// no fields filled.
				if (p.visitid.equals("0") == false) {
					color = Color.parseColor("#CCFF99");
					llout.setBackgroundColor(color);
				} else {
					color = Color.parseColor("#FFD9D9");
					llout.setBackgroundColor(color);
				}
				try {
					TextView textviewcolor = (TextView) view
							.findViewById(R.id.single_textviewname);
					textviewcolor.setText(p.vname);
					
				} catch (Exception e) {
				}
				try {
					TextView textviewcolor = (TextView) view
							.findViewById(R.id.single_textviewname1);
					textviewcolor.setText(p.refby);
					
				} catch (Exception e) {
				}
				try {
					TextView textviewcolor = (TextView) view
							.findViewById(R.id.single_textviewctype);
					textviewcolor.setText(p.mobile);
					
				} catch (Exception e) {
				}
				
				try {
					TextView textviewcolor = (TextView) view
							.findViewById(R.id.single_textviewcomment);
					textviewcolor.setText(p.comment);
					
				} catch (Exception e) {
				}
				
				try {
					TextView textviewcolor = (TextView) view
							.findViewById(R.id.single_textviewservid);
					 // List mode shows visitcategory, which listViewUpdate fills from
					 // "ddchequedatestr"; today mode shows the server visitid.
					 if("1".equals(flag)==true){
						 textviewcolor.setText(p.visitcategory);
					 }
					 else{
						 textviewcolor.setText(p.visitid);
					 }
					
				} catch (Exception e) {
				}
				
				try {
					TextView textviewcolor = (TextView) view
							.findViewById(R.id.single_textviewfollowup);
					// Only "0" shows No, so the "" that list-mode rows carry shows Yes; a null
					// value throws and the text keeps its layout default.
					if (p.needFollowup.equals("0")) {
						textviewcolor.setText("No");
					} else {
						textviewcolor.setText("Yes");
					}
					
				} catch (Exception e) {
				}
				
				try {
					TextView textviewcolor = (TextView) view
							.findViewById(R.id.single_textviewlatitude);
					textviewcolor.setText(p.GPS_Latitude);
					
				} catch (Exception e) {
				}
				
				try {
					TextView textviewcolor = (TextView) view
							.findViewById(R.id.single_textviewlongitude);
					textviewcolor.setText(p.GPS_Longitude);
					
				} catch (Exception e) {
				}
				
				try {
					TextView textviewcolor = (TextView) view
							.findViewById(R.id.single_textviewlocation);
					textviewcolor.setText(p.GPS_CityName);
					
				} catch (Exception e) {
				}
				
			} catch (Exception e) {
			}
			return view;
		}
		/**
		 * Rebuilds arrayPerson from arrayPerson_search. Each row matches when its name, city and
		 * mobile, joined with spaces and lower-cased, contain the query. An empty query restores
		 * every row. Java prints a null field as "null", so such a row matches that word.
		 */
		public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            
            arrayPerson.clear();
            if (charText.length() == 0) {
                arrayPerson.addAll(arrayPerson_search);
            }
            else
            {
            	for (Person objP : arrayPerson_search)
                {
	           
            		String ss= objP.vname + " " + objP.GPS_CityName+" "+objP.mobile;
            		ss=ss.toLowerCase(Locale.getDefault());
	                if (ss.contains(charText))
	                {
	                	arrayPerson.add(objP);
	                }
                }
            }
            notifyDataSetChanged();
        }
	}

	/**
	 * Uploads one local visit and stores the server's reply as that row's visitid, keyed by the
	 * local _ID, then reloads the list.
	 */
	private class Longoperation extends AsyncTask<String, String, String> {

		ProgressDialog asyncDialog = new ProgressDialog(Listofvisits.this);
		String vid="";String vvid="";

		@Override
		protected String doInBackground(String... params) {
			
			// vid is the local _ID used as the update key; vvid is the server id the row had
			// before this upload.
			vid=params[16];
			vvid=params[0];
			
			CallSoap obj=new CallSoap();
			String result=null;
			
			// The first 16 parameters are forwarded in order after COMPANYID; params[16] is only
			// kept for the local update.
			result=obj.SaveVisitUsingSqlite(ApplicationRuntimeStorage.COMPANYID,params[0], params[1], params[2], params[3], params[4], params[5]
					, params[6], params[7], params[8], params[9], params[10], params[11], params[12], params[13], params[14], params[15]);
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Dismissed before the result is read, so the dialog closes even when the handling
			// below throws.
			asyncDialog.dismiss();
			try {
			// A reply containing "Exception" writes the old id back, leaving the row as before; a
			// null result throws here, and the catch skips both the update and the reload.
			if(result.contains("Exception")){
				mydb.updateid(vid,vvid);
			}
			else{
				mydb.updateid(vid,result);
			}
			
			String dd=((TextView) findViewById(R.id.txtdate)).getText().toString();
			callwebservice(dd);
			} catch (Exception e) {
				try {
						e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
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
	 * Sends a delete for server visit id params[0], then only refreshes the adapter; the in-memory
	 * lists are left as they are.
	 */
	private class Longoperationdelete extends AsyncTask<String, Void, String> {

		ProgressDialog asyncDialog = new ProgressDialog(Listofvisits.this);

		@Override
		protected String doInBackground(String... params) {
			
			CallSoap obj=new CallSoap();
			String result = obj.DeleteVisit(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0]);
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
				asyncDialog.dismiss();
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

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		protected void onStop(Void... values) {
		}

	}
	
	
	
	/**
	 * Parses the party list cached in ApplicationRuntimeStorage.VISITS_LIST into both lists. A
	 * missing required key, or text that is not a JSON array such as "" or null, lands in the
	 * outer catch and leaves the list empty.
	 */
	private void listViewUpdate(){
		
		
		String result =ApplicationRuntimeStorage.VISITS_LIST;
		
			arrayPerson.clear();
			arrayPerson_search.clear();
		listViewAdapter.notifyDataSetChanged();
		
		try {
			arrayPerson.clear();
			JSONArray jsonArray = new JSONArray(result);
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject object = jsonArray.getJSONObject(index);
				Person p = new Person();
				
				p.vdatestr =object.getString("cdatestr");
				p.vname = object.getString("pname");
				p.comment = object.getString("comment");
				// The server's "userid" field is shown as the mobile number, and "ddchequeno" and
				// "ddchequedatestr" are used as address and category below.
				p.mobile =object.getString("userid");
				p.photo = object.getString("photo");
				p.GPS_Longitude=object.getString("longitude");
				p.GPS_Latitude=object.getString("latitude");
				p.GPS_CityName=object.getString("gpscityname");
				
				// These rows take the signed-in user and company, while vid stays null because
				// there is no local _ID.
				p.userid=ApplicationRuntimeStorage.USERID;
				p.companyid=""+ApplicationRuntimeStorage.COMPANYID;
				
				try {
					p.vaddress = object.getString("ddchequeno");
				} catch (Exception e) {
				}
				
				try {
					try {
						p.visitcategory = object.getString("ddchequedatestr");
					} catch (Exception e) {
					}
					
					try {
						p.refby = object.getString("refby");
					} catch (Exception e) {
					}
					
					try {
						// needFollowup "" makes the row show Yes, and rating is fixed at "0".
						p.needFollowup="";
						
						p.rating = "0";
						try {
							p.vtypeid = object.getString("ctype");
						} catch (Exception e) {
						}
						// cid becomes visitid, so rows that have one get the uploaded background
						// colour.
						p.visitid = object.getString("cid");
					} catch (Exception e) {
					}
					

				} catch (Exception e) {
					throw e;
				}
				
				arrayPerson.add(p);
				
			}
			
				// The search copy is taken only after every row parsed.
				arrayPerson_search.clear();
				arrayPerson_search.addAll(arrayPerson);
			
		} catch (Exception e) {
			e.printStackTrace();
			arrayPerson.clear();
			arrayPerson_search.clear();
			listViewAdapter.notifyDataSetChanged();
		}
		listViewAdapter.notifyDataSetChanged();
		
		
	}
	
	
	/**
	 * Builds the list from local rows for the date in txtdate with the same column mapping as
	 * callwebservice.
	 */
	private void callwebservice_oldVisitsList(String _strdate){
		
			arrayPerson.clear();
			arrayPerson_search.clear();
		listViewAdapter.notifyDataSetChanged();
	
			String dd=((TextView) findViewById(R.id.txtdate)).getText().toString();
			Cursor cursor= mydb.getAllData(dd,ApplicationRuntimeStorage.USERID);
			if(cursor.getCount()==0){
		    		return;
		    	}
				else{
					
					
					if(cursor.moveToFirst()){
				        do{          
						Person p=new Person();
						
						p.vid=cursor.getString(cursor.getColumnIndex("_ID"));
				        p.vdatestr=cursor.getString(cursor.getColumnIndex("currdate"));
				        p.vname=cursor.getString(cursor.getColumnIndex("Proprietor"));
				        p.visitcategory=cursor.getString(cursor.getColumnIndex("VisitorType"));
				        p.refby=cursor.getString(cursor.getColumnIndex("RefBy"));
				        p.vaddress=cursor.getString(cursor.getColumnIndex("Address"));
				        p.mobile=cursor.getString(cursor.getColumnIndex("MobileNo"));
				        p.comment=cursor.getString(cursor.getColumnIndex("Comment"));
				        p.needFollowup=cursor.getString(cursor.getColumnIndex("Followup"));
				        p.rating=cursor.getString(cursor.getColumnIndex("Ratings"));
				        p.photo=cursor.getString(cursor.getColumnIndex("photo"));
				        p.GPS_Longitude=cursor.getString(cursor.getColumnIndex("GPS_Longitude"));
						p.GPS_Latitude=cursor.getString(cursor.getColumnIndex("GPS_Latitude"));
						p.GPS_CityName=cursor.getString(cursor.getColumnIndex("GPS_CityName"));
						
						p.visitid=cursor.getString(cursor.getColumnIndex("visitid"));
						
						
						p.userid=cursor.getString(cursor.getColumnIndex("userid"));
						p.companyid=cursor.getString(cursor.getColumnIndex("companyid"));
						
						
						arrayPerson.add(p);
						
				        }while(cursor.moveToNext());
							}
				
						arrayPerson_search.clear();
						arrayPerson_search.addAll(arrayPerson);
					
					}
					
			listViewAdapter.notifyDataSetChanged();
			
		
	}
	
	
	/**
	 * Despite its name it reads only SQLite, for the date in the txtdate view and the current
	 * USERID. Both lists are cleared first, so a date with no rows shows an empty list.
	 */
	private void callwebservice(String _strdate){
		
			arrayPerson.clear();
			arrayPerson_search.clear();
		listViewAdapter.notifyDataSetChanged();
	
			String dd=((TextView) findViewById(R.id.txtdate)).getText().toString();
			Cursor cursor= mydb.getAllData(dd,ApplicationRuntimeStorage.USERID);
			if(cursor.getCount()==0){
					cursor.close();
		    		return;
		    	}
				else{
					
					
					if(cursor.moveToFirst()){
				        do{          
						Person p=new Person();
						
						p.vid=cursor.getString(cursor.getColumnIndex("_ID"));
				        p.vdatestr=cursor.getString(cursor.getColumnIndex("currdate"));
				        p.vname=cursor.getString(cursor.getColumnIndex("Proprietor"));
				        p.visitcategory=cursor.getString(cursor.getColumnIndex("VisitorType"));
				        p.refby=cursor.getString(cursor.getColumnIndex("RefBy"));
				        p.vaddress=cursor.getString(cursor.getColumnIndex("Address"));
				        p.mobile=cursor.getString(cursor.getColumnIndex("MobileNo"));
				        p.comment=cursor.getString(cursor.getColumnIndex("Comment"));
				        p.needFollowup=cursor.getString(cursor.getColumnIndex("Followup"));
				        p.rating=cursor.getString(cursor.getColumnIndex("Ratings"));
				        p.photo=cursor.getString(cursor.getColumnIndex("photo"));
				        p.GPS_Longitude=cursor.getString(cursor.getColumnIndex("GPS_Longitude"));
						p.GPS_Latitude=cursor.getString(cursor.getColumnIndex("GPS_Latitude"));
						p.GPS_CityName=cursor.getString(cursor.getColumnIndex("GPS_CityName"));
						
						p.visitid=cursor.getString(cursor.getColumnIndex("visitid"));
						
						
						p.userid=cursor.getString(cursor.getColumnIndex("userid"));
						p.companyid=cursor.getString(cursor.getColumnIndex("companyid"));
						
						
						arrayPerson.add(p);
						
				        }while(cursor.moveToNext());
							}
				
						cursor.close();
						arrayPerson_search.clear();
						arrayPerson_search.addAll(arrayPerson);
					
					}
					
			listViewAdapter.notifyDataSetChanged();
			
		
	}
	
	
	/**
	 * One visit row. vid is the local _ID and visitid the server id ("0" before upload); which
	 * fields are filled depends on the loader.
	 */
	private class Person {
		public String name,id;

		
		public String vname;
		public String userid;
		public String companyid;
		public String vaddress;
		public String photo;
		public String vdatestr;
		public String mobile;
		public String comment;
		public String rating;
		public String needFollowup;
		public String refby;
		public String visitcategory;
		public String vid;
		public String visitid;
		String GPS_Longitude;
		String GPS_Latitude;
		String GPS_CityName;
		
		public String vtypeid="";
	}
	
	/**
	 * Fetches GetVisitList for params[0] and fills arrayPerson with the total shown in
	 * txtnoticeno. arrayPerson_search is not refilled, so a later filter draws on the earlier
	 * rows.
	 */
	private class Longoperationlistvisit extends AsyncTask<String, Void, String> {

		ProgressDialog asyncDialog = new ProgressDialog(Listofvisits.this);

		@Override
		protected String doInBackground(String... params) {
			
			CallSoap obj=new CallSoap();
			String result =obj.GetVisitList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0]);
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
				asyncDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				listViewAdapter.notifyDataSetChanged();
				arrayPerson.clear();
				JSONArray jsonArray = new JSONArray(result);

				// A missing key throws and ends the loop; rows parsed so far stay, and the total
				// text is not updated.
				for (int index = 0; index < jsonArray.length(); index++) {
					Person p = new Person();

					JSONObject object = jsonArray.getJSONObject(index);
					p.vname = object.getString("vname");
					p.vaddress = object.getString("vaddress");
					p.vdatestr = object.getString("vdatestr");

					p.mobile = object.getString("mobile");
					p.comment = object.getString("comment");
					p.rating = object.getString("rating");
					p.needFollowup = object.getString("needFollowup");
					p.vid = object.getString("vid");
					p.refby = object.getString("refby");
					p.visitcategory = object.getString("visitcategory");
					p.photo = object.getString("photo");

					arrayPerson.add(p);
				}
				txtnoticeno.setText("Total Visits= "+arrayPerson.size());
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

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		protected void onStop(Void... values) {
		}

	}
	
	/**
	 * params[0] is a type; "RESET" clears the cache and takes the route from params[1]. Otherwise
	 * a cached VISITS_LIST longer than two characters is reused, so "", "[]" and null all trigger
	 * a fetch.
	 */
	private class longspndata extends AsyncTask<String, Void, String> {

		ProgressDialog asyncDialog = new ProgressDialog(Listofvisits.this);
		String user,pass;


		@Override
		protected String doInBackground(String... params) {
			
			String json= null;
			
			String type=params[0];
			String routename="";
			if("RESET".equals(type)){
				ApplicationRuntimeStorage.VISITS_LIST=null;
				routename=params[1];
			}
			if(ApplicationRuntimeStorage.VISITS_LIST==null || ApplicationRuntimeStorage.VISITS_LIST.length()<=2 || "[]".equals(ApplicationRuntimeStorage.VISITS_LIST)){
				
				CallSoap obj=new CallSoap();
				// With no route name the general party list is requested, and otherwise the
				// route-specific one.
				if(routename.equals("")){
				json = obj.GetMCollectionPartyNameList(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID);
				}
				else{
					json = obj.GetMCollectionPartyNameList_route(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,routename);
				}
				
				// An error reply is stored as "", which forces a refetch next time and makes
				// listViewUpdate show an empty list.
				if (json != null && json.contains("Exception")) {
					json = "";
				}
				
				ApplicationRuntimeStorage.VISITS_LIST=json;
				
				try {
					loginPreferences = getSharedPreferences("loginPrefs",Context.MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();
					loginPrefsEditor.putString("visitslistJSON", ApplicationRuntimeStorage.VISITS_LIST);
					loginPrefsEditor.commit();
				} catch (Exception e) {
				}
			}
			else{
				json=ApplicationRuntimeStorage.VISITS_LIST;
			}
			
			
			return json ;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
		@Override
		protected void onPostExecute(String result) {

			asyncDialog.dismiss();
			try {
				// listViewUpdate parses the static VISITS_LIST, which holds the same text this
				// task just returned.
				listViewUpdate();
			} catch (Exception e) {
				e.printStackTrace();
			}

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
	 * toString returns name so the spinner's ArrayAdapter shows route names.
	 */
	private class Person_route {
		public String name,id;
		@Override
		public String toString(){
			return name;
		}
	
	}
	/**
	 * Loads the route list from TALUKA_JSON or, when that is empty or null, from GetTalukaList.
	 * The reply is cached in ApplicationRuntimeStorage and "loginPrefs", then the spinner is
	 * rebuilt and the saved route reselected.
	 */
	private class Longoperationtaluka extends AsyncTask<String, String, String> {

		ProgressDialog asyncDialog = new ProgressDialog(Listofvisits.this);
		String user, pass;

		@Override
		protected String doInBackground(String... params) {

			String json = ApplicationRuntimeStorage.TALUKA_JSON;
			// Any non-empty reply is cached as received, with no "Exception" check.
			if ("".equals(json) || json == null) {

				CallSoap obj = new CallSoap();
				json = obj.GetTalukaList(ApplicationRuntimeStorage.COMPANYID,
						ApplicationRuntimeStorage.USERID);

				ApplicationRuntimeStorage.TALUKA_JSON = json;

				try {
					loginPreferences = getSharedPreferences("loginPrefs",
							Context.MODE_PRIVATE);
					loginPrefsEditor = loginPreferences.edit();
					loginPrefsEditor.putString("talukaJSON", ApplicationRuntimeStorage.TALUKA_JSON);
					loginPrefsEditor.commit();
				} catch (Exception e) {
				}

			} else {
				json = ApplicationRuntimeStorage.TALUKA_JSON;
			}

			return json;
		}
		
		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			
			try {
			arraytaluka.clear();
			try {
				arraytaluka.clear();
				JSONArray jsonArray = new JSONArray(result);

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject object = jsonArray.getJSONObject(i);
					Person_route p = new Person_route();
					p.id=object.getString("id");
					p.name = object.getString("name");
					arraytaluka.add(p);
				}
				
				ArrayAdapter<Person_route> dataAdapterSpnRemarks = new ArrayAdapter<Person_route>(
						Listofvisits.this, android.R.layout.simple_spinner_item,arraytaluka);
				dataAdapterSpnRemarks
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner2.setAdapter(dataAdapterSpnRemarks);
				// The first route whose name equals the saved UserRouteName is selected; with no
				// match the spinner keeps its default selection.
				for (int i = 0; i < arraytaluka.size(); i++) {
					if (arraytaluka.get(i).name.equals(ApplicationRuntimeStorage.UserRouteName)) {
						spinner2.setSelection(i);
						break;
					}
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
						
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {

			asyncDialog.setMessage("Loading...");
			asyncDialog.show();

			super.onPreExecute();
		}

	}
}
