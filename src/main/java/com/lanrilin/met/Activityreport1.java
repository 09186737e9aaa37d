package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists per-user activity totals for a date range, filters them by typed text, and opens
 * Activityreport2 for a tapped user.
 */
public class Activityreport1 extends AppCompatActivity{
	ListViewAdapter listViewAdapter;
	private ArrayList<Person> arrayPerson = new ArrayList <Person> ();
	private ArrayList<Person> arrayPerson_search = new ArrayList <Person> ();
	private ListView listView;
	EditText inputSearch;
	TextView txtdate,txtactivity,txtnogps,txtgps,txtcount;
	TextView txtfromdate,txttodate;
	String todate, fromdate;
	private class Person {
		public	String userid, username, activitycount,nongpscount,gpscount;
	}
	AdView mAdView;
	long ctype=1;
	public	int pyear;
	public	int pmonth ;
	public	int pday ;
	public Calendar c = Calendar.getInstance();
	public final int mYear = c.get(Calendar.YEAR);
	public final int mMonth = c.get(Calendar.MONTH);
	public final int mDay = c.get(Calendar.DAY_OF_MONTH);
	ImageButton btnsearch;
	String dashdate="hello";
	String dashtype="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activityreport1);
		// A missing extras bundle or a non-numeric "ctype_" resets ctype to 1; Bundle.getString
		// returns null for a missing key, so dashtype can become null.
		try {
			Bundle extras = getIntent().getExtras();
			dashdate=extras.getString("dashdate");
			dashtype=extras.getString("dashtype");
			ctype=Long.parseLong(extras.getString("ctype_"));
		} catch (Exception e) {
			ctype=1;
		}
mAdView=(AdView)findViewById(R.id.adView_grid);

		txtcount=(TextView)findViewById(R.id.txtcount);
		txtgps=(TextView)findViewById(R.id.txtgps);
		txtnogps=(TextView)findViewById(R.id.txtnogps);
		txtactivity=(TextView)findViewById(R.id.txtactivity);
		
		txtfromdate=(TextView)findViewById(R.id.txtfromdate);
		txttodate=(TextView)findViewById(R.id.txttodate);

		btnsearch=(ImageButton)findViewById(R.id.btnsearch);
		
		btnsearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showListdata();
			}
		});
		java.util.Date currentDate = new java.util.Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDate);

		// Day 15 of month M becomes day 15 of M+1, then day 1 of M+1, then the last day of M; a
		// day-31 start gives the same result, since day 1 is set after the move.
		calendar.add(Calendar.MONTH,  1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.DATE, -1);

		Date lastDayOfMonth = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(
				"dd/MM/yyyy");
		String dateStr= sdf.format(lastDayOfMonth);
		

	    // The from field gets the month's last day and the to field gets its first day (below),
	    // unless dashtype is "1", where both get dashdate.
	    if(dashtype.equals("1")){
	    	
	    	txtfromdate.setText(dashdate);
	    }
	    else{
	    	
	    	txtfromdate.setText(dateStr);
	    	
	    }
		Date currentDate1 = new java.util.Date();
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(currentDate1);

		calendar1.set(Calendar.DAY_OF_MONTH, calendar1.getActualMinimum(Calendar.DAY_OF_MONTH));
		Date lastDayOfMonth1 = calendar1.getTime();
		 sdf = new SimpleDateFormat(
				"dd/MM/yyyy");
		 dateStr= sdf.format(lastDayOfMonth1);
		 if(dashtype.equals("1")){
		    	
		    	txttodate.setText(dashdate);
		    }
		    else{
		    	txttodate.setText(dateStr);
		    }

		// date is the same view as txttodate, so the text set in onDateSet is replaced right after
		// by the formatted value.
		final TextView  date = (TextView)findViewById(R.id.txttodate);
		txttodate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker always opens on the date captured when the activity was created, not
				// on the field's current value.
				new DatePickerDialog(Activityreport1.this, new DatePickerDialog.OnDateSetListener( ) {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
						pyear = year;
						pmonth = monthOfYear;
						pday = dayOfMonth;
						SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
						// This Date constructor takes years since 1900 and a 0-based month: day 5,
						// month index 2, year Y formats as "05/03/Y".
						String formattedDate = df.format(new Date(pyear-1900, pmonth, pday).getTime());
						txttodate.setText(formattedDate);
					}
				}, mYear, mMonth, mDay).show();
			}
		});
		final TextView  date2 = (TextView)findViewById(R.id.txtfromdate);
		txtfromdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(Activityreport1.this, new DatePickerDialog.OnDateSetListener( ) {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						date2.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
						pyear = year;
						pmonth = monthOfYear;
						pday = dayOfMonth;
						SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
						String formattedDate = df.format(new Date(pyear-1900, pmonth, pday).getTime());
						txtfromdate.setText(formattedDate);
						// Only a from-date pick reloads; a to-date pick waits for the search
						// button.
						showListdata();
					}
				}, mYear, mMonth, mDay).show();
			}
		});
	
	
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	             
	        getSupportActionBar().setDisplayShowCustomEnabled(true);
	        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

	            View view  = getSupportActionBar().getCustomView();

	        // This freshly inflated view replaces the one fetched above; its user label shows
	        // USERID.
	        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);

	       
	        TextView txttitle=(TextView)view.findViewById(R.id.titletxt);
	        txttitle.setText("Activity Reports");
			TextView txtuname=(TextView)view.findViewById(R.id.lbl_username);
			txtuname.setText(ApplicationRuntimeStorage.USERID);
	             getSupportActionBar().setCustomView(view);

	            getSupportActionBar().setDisplayShowCustomEnabled(true);

		
	
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                     
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            
            	// position indexes the filtered list, the same list the adapter draws from.
            	Person objcontact=(Person)arrayPerson_search.get(position);

            	todate = txttodate.getText().toString();
            	fromdate = txtfromdate.getText().toString();
            	
				Intent	myIntent = new Intent(Activityreport1.this, Activityreport2.class);
				myIntent.putExtra("code", objcontact.userid);
				myIntent.putExtra("username", objcontact.username);

				myIntent.putExtra("todate", todate);
				myIntent.putExtra("fromdate", fromdate);
				startActivity(myIntent);
            	
            }
        });
	

		listViewAdapter = new ListViewAdapter();
		listView.setAdapter(listViewAdapter);
		inputSearch = (EditText)findViewById(R.id.inputSearch);
		inputSearch.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3)
			{
				String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
				listViewAdapter.filter(text);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}

		});
		
		showListdata();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(ApplicationRuntimeStorage.USERID.equals("0")) {
			startActivity(new Intent(this, Login.class));
		}
	}
	
	/**
	 * doInBackground reads params[1] as todate and params[2] as fromdate; params[0] is ignored and
	 * USERID is read directly.
	 */
	private void showListdata(){
	
		
		todate = txttodate.getText().toString();
		fromdate = txtfromdate.getText().toString();
		new LongOperation_Marketing().execute(ApplicationRuntimeStorage.USERID,todate,fromdate);
		
	}
	private void listViewUpdate() {
		
		String str = "";

		// ctype 1 reads MARKETING_TEAM_LIST and 5 reads DEALERS_LIST; any other value leaves "",
		// which fails to parse and leaves both lists empty. This class writes only
		// MARKETING_TEAM_LIST.
		if (ctype == 1) {
			str = ApplicationRuntimeStorage.MARKETING_TEAM_LIST;
		} else if (ctype == 5) {

			str = ApplicationRuntimeStorage.DEALERS_LIST;
		}
// Clearing and notifying first keeps old rows off screen if parsing fails below.
arrayPerson.clear();
arrayPerson_search.clear();

listViewAdapter.notifyDataSetChanged();

		try {
			arrayPerson.clear();
			long tot=0;
			long totgps=0;
			long totnogps=0;
			JSONArray orderXMLArray = new JSONArray(str);
			for (int i = 0; i < orderXMLArray.length(); i++) {
				
				Person objcontact=new Person();
				JSONObject jsonObj = orderXMLArray.getJSONObject(i);
				objcontact.userid=jsonObj.getString("userid");
				objcontact.username=jsonObj.getString("username");
				objcontact.activitycount=jsonObj.getString("activitycount");
				// A non-numeric count throws: rows parsed so far stay in arrayPerson,
				// arrayPerson_search stays empty, and the totals keep their old text.
				tot=tot+Long.parseLong(objcontact.activitycount);
				objcontact.gpscount=jsonObj.getString("gpscount");
				totgps=totgps+Long.parseLong(objcontact.gpscount);
				objcontact.nongpscount=jsonObj.getString("nongpscount");
				totnogps=totnogps+Long.parseLong(objcontact.nongpscount);
				
				arrayPerson.add(objcontact);
			}
			txtactivity.setText(""+tot);
			txtgps.setText(""+totgps);
			txtnogps.setText(""+totnogps);
			arrayPerson_search.clear();
			arrayPerson_search.addAll(arrayPerson);
		}catch (Exception e) {
			e.printStackTrace();
		}
		listViewAdapter.notifyDataSetChanged();
	}
	private class ListViewAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return arrayPerson_search.size();
		}

		@Override
		public Object getItem(int index)
		{
			return arrayPerson_search.get(index);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Person objContact = arrayPerson_search.get(position);
			// A new row view is inflated on every call; convertView is not reused.
			View view = getLayoutInflater().inflate(R.layout.listview_single_item_uiactivity1, null);
try {
	((TextView) view.findViewById(R.id.single_textviewname)).setText(objContact.username);
	((TextView) view.findViewById(R.id.single_textviewadd)).setText(objContact.activitycount);

	((TextView) view.findViewById(R.id.single_textviewcity)).setText(objContact.gpscount);
	((TextView) view.findViewById(R.id.single_textviewmobile)).setText(objContact.nongpscount);



} catch (Exception ex){
	
}

			return view;
		}


		public void filter(String text)
		{
			String charText = text.toLowerCase(Locale.getDefault());
			arrayPerson_search.clear();
			if (charText.length() == 0)
			{
				arrayPerson_search.addAll(arrayPerson);
			}
			else
			{
				for (Person wp : arrayPerson)
				{
					// Matches a substring of username followed by activity, non-GPS and GPS
					// counts: "ann" with 12, 3, 9 gives "ann1239", so "n12" matches.
					if (((wp.username+wp.activitycount+wp.nongpscount+wp.gpscount).toLowerCase(Locale.getDefault()).contains(charText)))
					{
						arrayPerson_search.add(wp);
					}
				}
			}
			notifyDataSetChanged();
		}




	}
	/**
	 * doInBackground runs off the UI thread; onPreExecute and onPostExecute run on it, so list and
	 * view updates happen there.
	 */
	private class LongOperation_Marketing extends AsyncTask<String, String, String> {
	
		String user;
		String pass;
		ProgressDialog asyncDialog = new ProgressDialog(Activityreport1.this);

		@Override
		protected String doInBackground(String... params) {

			CallSoap soap = new CallSoap();
			String str = soap.GetActivityReportList(
					ApplicationRuntimeStorage.COMPANYID, 
					ApplicationRuntimeStorage.USERID, params[1], params[2], ApplicationRuntimeStorage.Groupid);
			return str;

		}

		@Override
		protected void onPreExecute() {
			asyncDialog.setMessage("Loading...");
			asyncDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			
			try {
				ApplicationRuntimeStorage.MARKETING_TEAM_LIST = result;
				listViewUpdate();

			} 
			
			catch (Exception e) {
				e.printStackTrace();
			}
			// The count uses the unfiltered list and includes rows parsed before any failure.
			txtcount.setText("Total No of Records = "+arrayPerson.size());
			super.onPostExecute(result);
		}
}
	
}
