/*
 * Collects a service log entry for a chosen party and service, with one or more product rows, and
 * sends it through CallSoap.SaveServiceLogger. onResume fills the party, service and group
 * spinners from the server. Picking a group loads the item spinner, and picking an item loads the
 * packing spinner; each load is its own AsyncTask that clears and refills a shared ArrayList of
 * Person. The add button turns the current group, item and packing picks into a Servicelist row,
 * mapping names back to ids through those lists. The order button serialises the rows to JSON and
 * hands them to LongOperation_11, which reads the other form fields on the UI thread before its
 * background call and shows the server reply in a dialog.
 */
package com.lanrilin.met;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceListAdd extends AppCompatActivity {

	TextView txtdate, txtdatetype;
	SearchableSpinner etxname;
	Spinner etxservname;
	EditText etxquantity, txtspendtime, txtcharges, etxno, txtcomment1, txtdetails;
	Spinner spngroup, spnitem, spnpacking, ServMode, spnstatus;
	Spinner spnstatus2;
	CustomAdapter customadapter;
	ImageButton btnfadd;
	Button btnsave,btnorder;
	LinearLayout llmodetype;


	/**
	 * Last date chosen in the picker, with the month zero-based as DatePicker reports it; they are
	 * only written here and feed the formatted text in txtdate.
	 */
	public int pyear;
	public int pmonth;
	public int pday;


	/**
	 * Lookup lists filled by the AsyncTasks below. arraygetpacking backs spnitem and is searched
	 * by callitemcode, while arraygetitem backs spnpacking and is searched by callpackingcode.
	 * Each task clears its list before parsing, so a failed or partial parse leaves it empty or
	 * short.
	 */
	private ArrayList<Person> arrayPerson = new ArrayList<Person>();
	private ArrayList<Person> arraygetservice = new ArrayList<Person>();
	private ArrayList<Person> arraygetgroup = new ArrayList<Person>();
	private ArrayList<Person> arraygetpacking = new ArrayList<Person>();
	private ArrayList<Person> arraygetitem = new ArrayList<Person>();
	/**
	 * Product rows added by btnsave, drawn by CustomAdapter and serialised by btnorder; the delete
	 * button in each row removes from this same list.
	 */
	private ArrayList<Servicelist> arrayservicelist = new ArrayList<Servicelist>();



	/**
	 * strservmode is set by btnorder from the ServMode text; if the text matches none of the four
	 * known modes, it keeps its earlier value, which is null before the first match.
	 */
	String strservmode,strworkdetails,spnstatusstr;
	ListView table1;
	ArrayAdapter<Person> adapter,adapter2,adapter3;
	Spinner spnmode;

	/**
	 * These are computed once when the activity instance is created, so the date picker always
	 * opens on that day, not on the last date picked.
	 */
	Calendar c = Calendar.getInstance();
	public final int mYear = c.get(Calendar.YEAR);
	public final int mMonth = c.get(Calendar.MONTH);
	public final int mDay = c.get(Calendar.DAY_OF_MONTH);
	/**
	 * custid and servid are taken from the selected Person ids in btnorder and then read by
	 * LongOperation_11 on its background thread. Paymode comes from spnmode, and the three codes
	 * come from the spinner listeners.
	 */
	String  custid,servid,Paymode,itemcode,itempackCode,itemgrpCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_list_add);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);
		View view =getSupportActionBar().getCustomView();
		// A fresh custom_actionbar is inflated so its title can be set, and then it replaces the
		// view installed just above.
		view=LayoutInflater.from(this).inflate(R.layout.custom_actionbar,null);
		TextView txttitle = (TextView) view.findViewById(R.id.titletxt);
		txttitle.setText("Add Service");
		getSupportActionBar().setCustomView(view);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		etxname=(SearchableSpinner)findViewById(R.id.etxname);
		etxservname=(Spinner)findViewById(R.id.etxservname);
		spnmode=(Spinner)findViewById(R.id.spnmode);
		ServMode=(Spinner)findViewById(R.id.ServMode);
		spnstatus=(Spinner)findViewById(R.id.spnstatus);
		spnstatus2=(Spinner)findViewById(R.id.spnstatus2);
		txtdatetype=(TextView)findViewById(R.id.txtdatetype);
		txtdate=(TextView)findViewById(R.id.txtdate);
		etxquantity=(EditText)findViewById(R.id.etxquantity);
		txtcomment1=(EditText)findViewById(R.id.txtcomment1);
		txtdetails=(EditText)findViewById(R.id.txtdetails);
		txtspendtime=(EditText)findViewById(R.id.txtspendtime);
		txtcharges=(EditText)findViewById(R.id.txtcharges);
		etxno=(EditText)findViewById(R.id.etxno);
		spngroup=(Spinner)findViewById(R.id.spngroup);
		spnitem=(Spinner)findViewById(R.id.spnitem);
		spnpacking=(Spinner)findViewById(R.id.spnpacking);
		llmodetype=(LinearLayout)findViewById(R.id.llmodetype);
		spnmode=(Spinner)findViewById(R.id.spnmode);


		// Today's date as dd/MM/yyyy fills both date fields. formattedDate is also the createdon
		// value of every JSON row sent by btnorder, whatever date is later picked.
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		formattedDate = dateFormat.format(date);

		txtdatetype.setText(formattedDate);
		txtdate.setText(formattedDate);

		txtdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(ServiceListAdd.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int date) {
						txtdate.setText(String.valueOf(date) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(year));
						pyear = year;
						pmonth = month;
						pday = date;

						// Date(int,int,int) takes the year minus 1900 and a zero-based month. So
						// month index 2 and day 5 format as 05 and 03 in dd/MM/yyyy, and this text
						// replaces the d-m-yyyy text set just above.
						SimpleDateFormat spf=new SimpleDateFormat("dd/MM/yyyy");
						Date newDate = new Date(pyear -1900, pmonth, pday);
						long milliseconds = newDate.getTime();
						String createdon = spf.format(milliseconds);
						txtdate.setText(createdon);
					}
				}, mYear, mMonth, mDay).show();
			}
		});


		btnsave = (Button) findViewById(R.id.btnsave);
		btnorder=(Button)findViewById(R.id.btnorder);
		btnsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds one product row from the three spinners. Nothing is added if any spinner
				// still shows a placeholder, and the placeholder checks run in the order item,
				// group, packing.
				Servicelist prodobj = new Servicelist();

				spngroup = (Spinner) findViewById(R.id.spngroup);
				spnitem = (Spinner) findViewById(R.id.spnitem);
				spnpacking = (Spinner) findViewById(R.id.spnpacking);

				// A null selection means the item spinner has no adapter or entries yet, for
				// example before a group has loaded its items.
				if (spnitem.getSelectedItem() == null) return;
				String itemname = spnitem.getSelectedItem().toString();
				prodobj.itemnameadd = itemname;
				if ("SELECT PRODUCT".equalsIgnoreCase(itemname)) {
					return;
				}
				if ("SELECT PACKING".equalsIgnoreCase(itemname)) {
					return;
				}
				if ("PLEASE SELECT".equalsIgnoreCase(itemname)) {
					return;
				}

				// The name is mapped back to its id through the list that backs spnitem; an
				// unmatched name stores "0".
				prodobj.itemcodeadd = callitemcode(itemname);

				prodobj.qtyadd = etxquantity.getText().toString();

				String groupname = spngroup.getSelectedItem().toString();
				prodobj.groupnameadd = groupname;

				if ("SELECT PRODUCT".equalsIgnoreCase(groupname)) {
					return;
				}
				if ("SELECT PACKING".equalsIgnoreCase(groupname)) {
					return;
				}
				if ("PLEASE SELECT".equalsIgnoreCase(groupname)) {
					return;
				}

				prodobj.groupcodeadd = callunitcode(groupname);

				String packingname = spnpacking.getSelectedItem().toString();
				prodobj.packingnameadd = packingname;
				if ("SELECT PRODUCT".equalsIgnoreCase(packingname)) {
					return;
				}
				if ("SELECT PACKING".equalsIgnoreCase(packingname)) {
					return;
				}
				if ("PLEASE SELECT".equalsIgnoreCase(packingname)) {
					return;
				}

				prodobj.packingcodeadd = callpackingcode(packingname);

				// The list is shared with CustomAdapter, so notifying is enough to redraw the
				// rows.
				arrayservicelist.add(prodobj);
				customadapter.notifyDataSetChanged();
			}
		});

		btnorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends the order: it needs a selected party and service, and sends either the
				// added rows or, if none were added, the current spinner picks as a single row.
				String compose=txtcomment1.getText().toString();
				spngroup=(Spinner)findViewById(R.id.spngroup);

				String itgrp=spngroup.getSelectedItem().toString();
				String itempack=spnpacking.getSelectedItem().toString();
				String itemmst=spnitem.getSelectedItem().toString();

				// Spinner entries are Person objects, so the cast gives access to the id. Null
				// means the spinner is empty, and the order is then not sent.
				Person ownerobj =(Person) etxname.getSelectedItem();
				if (ownerobj == null) return;
				custid=ownerobj.id;
				Person servobj =(Person) etxservname.getSelectedItem();
				if (servobj == null) return;
				servid=servobj.id;

				EditText txtquantity = (EditText) findViewById(R.id.etxquantity);
				String strquantity = txtquantity.getText().toString().trim();

				// Maps the service mode text to a numeric code: Visit 0, Phone Call 1, Online 2,
				// Office 3.
				if(ServMode.getSelectedItem().toString().equals("Visit")) {
					strservmode ="0";
				}
				if(ServMode.getSelectedItem().toString().equals("Phone Call")) {
					strservmode ="1";
				}

				if(ServMode.getSelectedItem().toString().equals("Online")) {
					strservmode ="2";
				}

				if(ServMode.getSelectedItem().toString().equals("Office")) {
					strservmode ="3";
				}

				TextView txtdate = (TextView) findViewById(R.id.txtdate);

				JSONArray jarray = new JSONArray();
				// With no rows in arrayservicelist, one object is built straight from the current spinner
				// texts. Codes are looked up from the names, as for added rows.
				if(arrayservicelist.size()==0)
				{
					JSONObject jobj = new JSONObject();
					try
					{
						jobj.put("itemgroupcode",callunitcode(itgrp));
						jobj.put("itemgroupname",itgrp);
						jobj.put("itemcode",callitemcode(itemmst));
						jobj.put("itemname",itemmst);
						jobj.put("itempackingcode", callpackingcode(itempack));
						jobj.put("itempackingname", itempack);
						jobj.put("createdon",formattedDate);
						jobj.put("quantity",strquantity);


					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					jarray.put(jobj);
				}
				else
				{
					try {

						// Each added row becomes one JSON object with the same keys as the
						// single-row case. Their codes were already resolved when the row was
						// added.
						for(int i= 0;i<arrayservicelist.size();i++)
						{
							Servicelist prodobjsv = arrayservicelist.get(i);
							JSONObject jobj = new JSONObject();
							try
							{
								jobj.put("itemgroupcode",prodobjsv.groupcodeadd);
								jobj.put("itemgroupname",prodobjsv.groupnameadd);
								jobj.put("itemcode",prodobjsv.itemcodeadd);
								jobj.put("itemname",prodobjsv.itemnameadd);
								jobj.put("itempackingcode", prodobjsv.packingcodeadd);
								jobj.put("itempackingname", prodobjsv.packingnameadd);
								jobj.put("createdon",formattedDate);
								jobj.put("quantity",prodobjsv.qtyadd);
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							jarray.put(jobj);
						}}  catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The JSON array text becomes param[0] of LongOperation_11, which sends it as the
				// last argument of SaveServiceLogger.
				new LongOperation_11().execute(jarray.toString());
			}
		});

		spnmode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				String selectedItem = parent.getItemAtPosition(position).toString();
				// Position 0 collapses the extra payment panel and sets Paymode "0". Positions 1
				// and 2 expand it and set "1" and "2", and any other position leaves both
				// unchanged.
				if(position==0)
				{
					collapse();
					Paymode="0";
				}
				if(position==1)
				{
					expand();
					Paymode="1";
				}
				if(position==2)
				{
					expand();
					Paymode="2";
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		btnfadd=(ImageButton)findViewById(R.id.btnfadd);
		btnfadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the service entry screen. When the user returns, onResume reloads the
				// party, service and group lists.
				Intent addloc=new Intent(ServiceListAdd.this,AddServices.class);
				startActivity(addloc);
			}
		});

		table1 = (ListView)findViewById(R.id.table2);
		customadapter = new CustomAdapter(this.getBaseContext(),arrayservicelist);
		table1.setAdapter(customadapter);

		table1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the enclosing scroll container from taking over the gesture so the list
				// can scroll itself. Returning false lets the ListView still handle the touch.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		spngroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Start of the cascade: a real group pick resolves its id and loads that group's
				// items into spnitem.
				String itemgroup=spngroup.getSelectedItem().toString();

				if ("SELECT GROUP".equalsIgnoreCase(itemgroup)) {
					// do nothing
					return;
				} else {
					// "0" stays as the code if the lookup throws, so the item load still runs,
					// with group code "0".
					itemgrpCode="0";
					try {
						itemgrpCode = callunitcode(itemgroup);
					}catch(Exception e) {
						e.printStackTrace();
					}

					// Setting the new adapter on spnitem normally fires spnitem's selection
					// callback for its first entry, which continues the chain to the packing load.
					new longspndatagetpacking().execute(itemgrpCode);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spnpacking.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Last step of the cascade: it only records the packing id in itempackCode and
				// starts no further load.
				String itempack=spnpacking.getSelectedItem().toString();

				if ("SELECT PACKING".equalsIgnoreCase(itempack)) {
					// do nothing
					return;
				} else {
					itempackCode="0";
					try {
						itempackCode = callpackingcode(itempack);
					}catch(Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spnitem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// The placeholder tested here is "SELECT PACKING", the same text the packing
				// spinner checks.
				String itemmst=spnitem.getSelectedItem().toString();

				if ("SELECT PACKING".equalsIgnoreCase(itemmst)) {
					// do nothing
					return;
				} else {
					itemcode="0";
					try {
						itemcode = callitemcode(itemmst);
					}catch(Exception e) {
						e.printStackTrace();
					}

					// Loads the packing list for this item id into spnpacking, replacing the
					// previous packing entries.
					new longspndatagetitem().execute(itemcode);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}// end of oncreate

	/**
	 * Linear, case-insensitive search of the group list. The first matching name wins, and "0"
	 * comes back when nothing matches or the list is empty; for example "tools" matches a group
	 * named "Tools".
	 */
	private String callunitcode(String itemgroup) {
		for(int i = 0;i<arraygetgroup.size();i++) {
			Person pernamedata = arraygetgroup.get(i);
			if(pernamedata.name.equalsIgnoreCase(itemgroup)) {
				return pernamedata.id + "";
			}
		}
		return "0";
	}

	/**
	 * Same search over arraygetpacking, the list shown in spnitem, returning "0" when the item
	 * name is not found.
	 */
	private String callitemcode(String itemname) {
		for(int i = 0;i<arraygetpacking.size();i++) {
			Person pernamedata = arraygetpacking.get(i);
			if(pernamedata.name.equalsIgnoreCase(itemname)) {
				return pernamedata.id + "";
			}
		}
		return "0";
	}

	/**
	 * Same search over arraygetitem, the list shown in spnpacking, returning "0" when the packing
	 * name is not found.
	 */
	private String callpackingcode(String packingname) {
		for(int i = 0;i<arraygetitem.size();i++) {
			Person pernamedata = arraygetitem.get(i);
			if(pernamedata.name.equalsIgnoreCase(packingname)) {
				return pernamedata.id + "";
			}
		}
		return "0";
	}

	/**
	 * Shows the payment panel and animates its height from 0 up to its natural height, so it
	 * slides open.
	 */
	private void expand() {
		//set Visible
		llmodetype.setVisibility(View.VISIBLE);

		// UNSPECIFIED specs let the panel report its full content height even while its current
		// height is 0 or it has been GONE.
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		llmodetype.measure(widthSpec, heightSpec);

		ValueAnimator mAnimator = slideAnimator(0, llmodetype.getMeasuredHeight());
		mAnimator.start();
	}
	private void collapse() {
		// Starts from the panel's current laid-out height; if the panel is already GONE, that
		// height is 0 and the animation runs from 0 to 0.
		int finalHeight = llmodetype.getHeight();

		ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

		mAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				//Height=0, but it set visibility to GONE
				llmodetype.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationStart(Animator animator) {}
			@Override
			public void onAnimationCancel(Animator animator) {}
			@Override
			public void onAnimationRepeat(Animator animator) {}
		});
		mAnimator.start();
	}
	/**
	 * Returns an unstarted animator that writes each animated value into the panel's layout
	 * height. After an expand the height stays fixed at the measured value, not wrap_content.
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

	/**
	 * Party, service and group lists reload on every resume, for example after coming back from
	 * AddServices. Each load shows its own progress dialog.
	 */
	@Override
	protected void onResume() {

		new longspndata().execute();
		new longspndatagetservice().execute();
		new longspndatagetgroup().execute();
		super.onResume();
	}

	/**
	 * Today's date set in onCreate. It is read by the JSON building in btnorder.
	 */
	String formattedDate;

	/**
	 * Spinner entry for all lookup lists. toString returns the name so ArrayAdapter displays it,
	 * and the id stays reachable through getSelectedItem.
	 */
	private class Person {

		public String id;
		public String name;

		@Override
		public String toString() {
			return name;
		}
	}
	/**
	 * One product row. The names are the spinner texts, and the codes are ids from the lookup
	 * methods, "0" when a name was not found.
	 */
	private class Servicelist {

		public String itemnameadd;
		public String itemcodeadd;
		public String groupcodeadd;
		public String groupnameadd;
		public String packingcodeadd;
		public String packingnameadd;
		public String qtyadd;

	}

	/**
	 * Loads the party list for the current company and group into the searchable party spinner,
	 * reading keys userid and pname.
	 */
	private class longspndata extends AsyncTask<String,Void,String> {

		String sop=null;
		ProgressDialog asyncDialog = new ProgressDialog(ServiceListAdd.this);

		String user;
		String pass;

		@Override
		protected String doInBackground(String... param) {
			sop = new CallSoap().GetMCollectionPartyNameList(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.groupid);
			return sop;

		}

		@Override
		protected void onPostExecute(String sop) {
			// The dialog is dismissed before parsing, so it closes even if the reply cannot be
			// parsed.
			asyncDialog.dismiss();
			try
			{
				try {

					// Clearing first means that a reply which is not a JSON array, such as an
					// error text, leaves the party list empty.
					arrayPerson.clear();
					JSONArray array = new JSONArray(sop);

					for (int i = 0; i < array.length(); i++) {

						JSONObject jsonObject = array.getJSONObject(i);
						Person objper=new Person();
						objper.id=jsonObject.getString("userid");
						objper.name=jsonObject.getString("pname");
						arrayPerson.add(objper);
					}
				}catch(Exception e){

					e.printStackTrace();
				}

				// The adapter is attached even when the list is empty, so the spinner then shows
				// no entries and btnorder returns early.
				ArrayAdapter<Person> adapter = new ArrayAdapter<Person>(ServiceListAdd.this, R.layout.spinner_item,arrayPerson);
				adapter.setDropDownViewResource(R.layout.spinner_item);

				// attaching data adapter to spinner
				if (arrayPerson.size() <= 0) {
					Person starter =new Person();
					starter.name = "Please Select";
					starter.id = "0";
				}

				etxname.setAdapter(adapter);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() { // this is use for before doing the process like start progress dialog
			asyncDialog.setMessage("Loading...");
			asyncDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

	}

	/**
	 * Loads the company's services into etxservname, reading keys id and name. The parse and
	 * empty-list behaviour is the same as the party load.
	 */
	private class longspndatagetservice extends AsyncTask<String,String,String> {

		String sop=null;
		ProgressDialog asyncDialog = new ProgressDialog(ServiceListAdd.this);

		String user;
		String pass;

		@Override
		protected String doInBackground(String... param) {
			sop = new CallSoap().GetCompanyService(ApplicationRuntimeStorage.COMPANYID);
			return sop;

		}

		@Override
		protected void onPostExecute(String sop) {
			asyncDialog.dismiss();
			try
			{
				try {

					arraygetservice.clear();
					JSONArray array = new JSONArray(sop);

					for (int i = 0; i < array.length(); i++) {

						JSONObject jsonObject = array.getJSONObject(i);
						Person objper=new Person();
						objper.id=jsonObject.getString("id");
						objper.name=jsonObject.getString("name");
						arraygetservice.add(objper);
					}
				}catch(Exception e){

					e.printStackTrace();
				}

				ArrayAdapter<Person> adapter = new ArrayAdapter<Person>(ServiceListAdd.this, R.layout.spinner_item,arraygetservice);
				adapter.setDropDownViewResource(R.layout.spinner_item);

				// attaching data adapter to spinner
				if (arraygetservice.size() <= 0) {
					Person starter =new Person();
					starter.name = "Please Select";
					starter.id = "0";
				}

				etxservname.setAdapter(adapter);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			super.onPostExecute(sop);
		}

		@Override
		protected void onPreExecute() { // this is use for before doing the process like start progress dialog
			asyncDialog.setMessage("Loading...");
			asyncDialog.show();
			super.onPreExecute();
		}

	}
	/**
	 * Loads the company's item groups into spngroup. Attaching the adapter starts the group, item
	 * and packing cascade through the group listener.
	 */
	private class longspndatagetgroup extends AsyncTask<String,String,String> {

		String sop=null;
		ProgressDialog asyncDialog = new ProgressDialog(ServiceListAdd.this);

		String user;
		String pass;

		@Override
		protected String doInBackground(String... param) {
			sop = new CallSoap().GetItemGroupList(ApplicationRuntimeStorage.COMPANYID);
			return sop;

		}

		@Override
		protected void onPostExecute(String sop) {
			asyncDialog.dismiss();
			try
			{
				try {


					arraygetgroup.clear();
					JSONArray array = new JSONArray(sop);

					for (int i = 0; i < array.length(); i++) {

						JSONObject jsonObject = array.getJSONObject(i);
						Person objper=new Person();
						objper.id=jsonObject.getString("id");
						objper.name=jsonObject.getString("name");
						arraygetgroup.add(objper);
					}
				}catch(Exception e){

					e.printStackTrace();
				}

				// The adapter is kept in the adapter field, unlike the party and service loads,
				// which use a local one.
				adapter = new ArrayAdapter<Person>(ServiceListAdd.this, R.layout.spinner_item,arraygetgroup);
				adapter.setDropDownViewResource(R.layout.spinner_item);

				// attaching data adapter to spinner
				if (arraygetgroup.size() <= 0) {
					Person starter =new Person();
					starter.name = "Please Select";
					starter.id = "0";
				}

				spngroup.setAdapter(adapter);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			super.onPostExecute(sop);
		}

		@Override
		protected void onPreExecute() { // this is use for before doing the process like start progress dialog
			asyncDialog.setMessage("Loading...");
			asyncDialog.show();
			super.onPreExecute();
		}

	}
	/**
	 * Loads the item list for the group id given as param[0] into arraygetpacking, and so into
	 * spnitem.
	 */
	private class longspndatagetpacking extends AsyncTask<String,String,String> {

		String sop=null;
		ProgressDialog asyncDialog = new ProgressDialog(ServiceListAdd.this);

		String user;
		String pass;

		@Override
		protected String doInBackground(String... param) {
			sop = new CallSoap().GetItemMasterList(ApplicationRuntimeStorage.COMPANYID,param[0]);
			return sop;

		}

		@Override
		protected void onPostExecute(String sop) {
			asyncDialog.dismiss();
			try
			{
				try {

					arraygetpacking.clear();
					JSONArray array = new JSONArray(sop);

					for (int i = 0; i < array.length(); i++) {

						JSONObject jsonObject = array.getJSONObject(i);
						Person objper=new Person();
						objper.id=jsonObject.getString("id");
						objper.name=jsonObject.getString("name");
						arraygetpacking.add(objper);
					}
				}catch(Exception e){

					e.printStackTrace();
				}

				adapter2 = new ArrayAdapter<Person>(ServiceListAdd.this, R.layout.spinner_item,arraygetpacking);
				adapter2.setDropDownViewResource(R.layout.spinner_item);

				// attaching data adapter to spinner
				if (arraygetpacking.size() <= 0) {
					Person starter =new Person();
					starter.name = "Please Select";
					starter.id = "0";
				}

				spnitem.setAdapter(adapter2);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			super.onPostExecute(sop);
		}

		@Override
		protected void onPreExecute() { // this is use for before doing the process like start progress dialog
			asyncDialog.setMessage("Loading...");
			asyncDialog.show();
			super.onPreExecute();
		}

	}
	/**
	 * Loads the packing list for the item id given as param[0] into arraygetitem, and so into
	 * spnpacking.
	 */
	private class longspndatagetitem extends AsyncTask<String,String,String> {

		String sop=null;
		ProgressDialog asyncDialog = new ProgressDialog(ServiceListAdd.this);

		String user;
		String pass;

		@Override
		protected String doInBackground(String... param) {
			sop = new CallSoap().GetItemPackingMasterList(ApplicationRuntimeStorage.COMPANYID,param[0]);
			return sop;

		}

		@Override
		protected void onPostExecute(String sop) {
			asyncDialog.dismiss();
			try
			{
				try {

					arraygetitem.clear();
					JSONArray array = new JSONArray(sop);

					for (int i = 0; i < array.length(); i++) {

						JSONObject jsonObject = array.getJSONObject(i);
						Person objper=new Person();
						objper.id=jsonObject.getString("id");
						objper.name=jsonObject.getString("name");
						arraygetitem.add(objper);
					}
				}catch(Exception e){

					e.printStackTrace();
				}

				adapter3 = new ArrayAdapter<Person>(ServiceListAdd.this, R.layout.spinner_item,arraygetitem);
				adapter3.setDropDownViewResource(R.layout.spinner_item);

				// attaching data adapter to spinner
				if (arraygetitem.size() <= 0) {
					Person starter =new Person();
					starter.name = "Please Select";
					starter.id = "0";
				}

				spnpacking.setAdapter(adapter3);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			super.onPostExecute(sop);
		}

		@Override
		protected void onPreExecute() { // this is use for before doing the process like start progress dialog
			asyncDialog.setMessage("Loading...");
			asyncDialog.show();
			super.onPreExecute();
		}

	}

	/**
	 * List adapter for the added product rows. The constructor arguments are not kept; every
	 * method reads arrayservicelist directly.
	 */
	private class CustomAdapter extends BaseAdapter {
		public CustomAdapter(Context context, ArrayList<Servicelist> array) {
		}

		@Override
		public int getCount() {
			return arrayservicelist.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayservicelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {

			Servicelist prodobj = arrayservicelist.get(position);
			LayoutInflater mInflater = getLayoutInflater();
			View myView = mInflater.inflate(R.layout.simple_list_item_1, null, true);

			TextView pname = (TextView)myView.findViewById(R.id.itemname);
			pname.setText(prodobj.itemnameadd);;

			TextView pqty = (TextView)myView.findViewById(R.id.qty);
			pqty.setText(prodobj.qtyadd);

			TextView punit = (TextView)myView.findViewById(R.id.unit);

			TextView packing = (TextView)myView.findViewById(R.id.packing);
			packing.setText(prodobj.packingnameadd);;

			TextView group = (TextView)myView.findViewById(R.id.group);
			group.setText(prodobj.groupnameadd);;

			ImageButton delbtn = (ImageButton)myView.findViewById(R.id.delete);
			// The tag holds this row's index. Since every redraw rebuilds the views, the tags
			// match the list again after each removal.
			delbtn.setTag(position);

			delbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// remove(int) is called with the index, not the Integer object, so the row at
					// that position is deleted.
					Integer ind = (Integer) v.getTag();
					arrayservicelist.remove(ind.intValue());
					notifyDataSetChanged();
				}
			});

			return myView;
		}
	}// end class

	// Saves the service log entry
	private class LongOperation_11 extends AsyncTask<String, String, String> {

		String sop1 = null;
		boolean saveFailed = false;
		/**
		 * The form values are captured in onPreExecute on the UI thread, because the background
		 * thread must not read views.
		 */
		String[] vals;
		ProgressDialog asyncDialog = new ProgressDialog(ServiceListAdd.this);

		@Override
		protected String doInBackground(String... param) {
			try {
				// The arguments are the service id, party id, company and the captured form
				// values, then the user id and the JSON rows from param[0]. vals[8] appears twice
				// in the argument list.
				sop1 = new CallSoap().SaveServiceLogger(servid, custid, ApplicationRuntimeStorage.COMPANYID,vals[0], vals[1], vals[2], vals[3], vals[4], vals[5], vals[6], vals[7], vals[8],vals[8],vals[9],ApplicationRuntimeStorage.USERID,param[0]);
				// CallSoap turns a failed call into the exception text instead of throwing.
				saveFailed = sop1.contains("Exception");

				return sop1;

			} catch (Exception e) {
				// A thrown error becomes the message shown to the user, and the screen stays open.
				sop1 = e.getMessage();
				saveFailed = true;
			}
			return sop1;
		}

		@Override
		protected void onPreExecute() {
			asyncDialog.setMessage("Saving...");
			// Index order: 0 details, 1 spend time, 2 service mode text, 3 charges, 4 payment mode
			// text, 5 status, 6 number, 7 second status, 8 picked date text, 9 comment.
			vals = new String[]{txtdetails.getText().toString(), txtspendtime.getText().toString(), ServMode.getSelectedItem().toString(), txtcharges.getText().toString(), spnmode.getSelectedItem().toString(), spnstatus.getSelectedItem().toString(), etxno.getText().toString(), spnstatus2.getSelectedItem().toString(), txtdate.getText().toString(), txtcomment1.getText().toString()};
			asyncDialog.show();

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String sop1) {
			// Dismiss can throw if the activity window is already gone; then no dialog is shown
			// and the method returns early.
			try {
				asyncDialog.dismiss();
			}catch (Exception e) {
				e.printStackTrace();
				super.onPostExecute(sop1);
				return;
			}
			try {

				AlertDialog.Builder alert = new AlertDialog.Builder(ServiceListAdd.this);
				// The message is the raw server reply or the error text from doInBackground.
				alert.setMessage(sop1);
				// Not cancelable, so the user must press OK, which leaves this screen unless the save failed.
				alert.setCancelable(false);
				alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						if (!saveFailed) onBackPressed();

					}
				});
				alert.show();
			}catch(Exception e){

			}

			super.onPostExecute(sop1);
		}
	}


}// end activity
