/*
 * Shows the collection records saved in the local database for one day, lets the user step through
 * or pick the day, and sends unsynced records to the server. callwebservice rebuilds arrayPerson
 * from mydb for the date in the txtdate view, and ListViewAdapter draws those rows, colouring each
 * by whether its collid is still "0". Upload reads the same rows and starts one Longoperation per
 * eligible record. Each task saves the record through CallSoap, writes the returned server id back
 * with updateid, then reloads the list. A long press deletes on the server first when the row has
 * a server id, and only then removes the local row.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class Listofcollection extends AppCompatActivity {
	
	/**
	 * Snapshot of the day the activity was created. The date picker always opens on this day;
	 * mMonth is zero-based as Calendar returns it.
	 */
	Calendar c = Calendar.getInstance();
	public final int mYear = c.get(Calendar.YEAR);
	public final int mMonth = c.get(Calendar.MONTH);
	public final int mDay = c.get(Calendar.DAY_OF_MONTH);
	/**
	 * Last day chosen in the picker, kept with a zero-based month.
	 */
	public int pyear, pmonth, pday;
	TextView etxdate1, txttotal;
	ListView listView;
	Button btnlist, btnpending, btnsubmitted;
	/**
	 * Chooses which server list Longoperationlistvisit asks for: 1 is the full list, 2 pending, 3
	 * submitted.
	 */
	int listtype = 1;
	ImageButton imgdate1;
	FloatingActionButton fabadd;
	ImageView imgprev, imgnext;
	DatabaseHelpercoll mydb;
	AdView mAdView;
	private ArrayList<Person> arrayPerson = new ArrayList<Person>();
	/**
	 * Local _ID values of rows whose Longoperation has not finished yet. Upload adds an id before
	 * starting a task and Longoperation removes it when the task finishes, so pressing upload
	 * twice quickly does not send the same row twice.
	 */
	private final Set<String> uploadingIds = new HashSet<>();
	final int pink = Color.parseColor("#CD1D5E"),
			white = Color.parseColor("#ffffff"),
			black = Color.parseColor("#000000"),
			gray = Color.parseColor("#eeeeee");
	/**
	 * Date text last taken from the date view in onResume or the picker. Upload, callwebservice
	 * and Longoperation declare their own local strdate and read the view directly instead.
	 */
	String strdate;
	ListViewAdapter listViewAdapter;
	/**
	 * One collection row as read from the cursor; every column is kept as a string. A collid of
	 * "0" marks a row the server has not accepted yet.
	 */
	private class Person {
		public String pname, refby, amount, ctype, ddchequedatestr, ddchequeno, comment, photo, cdatestr, cid;
		public String GPS_Longitude, GPS_Latitude,GPS_CityName;
		public String companyid,userid,collid;
	}
	UserDataSource datasource = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listofcollection);
		mydb = new DatabaseHelpercoll(this);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);

		// The custom view fetched here is replaced right away by a freshly inflated copy, and
		// setCustomView below installs that copy.
		View view = getSupportActionBar().getCustomView();

		view = LayoutInflater.from(Listofcollection.this).inflate(R.layout.custom_actionbar, null);
		TextView titletxt = (TextView) view.findViewById(R.id.titletxt);
		titletxt.setText("List Of Collections");
		TextView lbl_username = (TextView) view.findViewById(R.id.lbl_username);
		lbl_username.setText(ApplicationRuntimeStorage.USERID);
		getSupportActionBar().setCustomView(view);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		mAdView = (AdView) findViewById(R.id.adView_grid);
		// Ads load only when the organisation flag is 1; otherwise the ad view is removed from the
		// layout.
		if(ApplicationRuntimeStorage.ORG_ADS==1){
			try{
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);}catch (Exception e){
				e.printStackTrace();
			}
		}else{
			mAdView.setVisibility(View.GONE);
		}
		  
		etxdate1 = (TextView) findViewById(R.id.txtdate);
		listView = (ListView) findViewById(R.id.listview);
		txttotal = (TextView) findViewById(R.id.txttotal);
		btnlist = (Button) findViewById(R.id.btnlist);
		btnpending = (Button) findViewById(R.id.btnpending);
		btnsubmitted = (Button) findViewById(R.id.btnsubmitted);
		fabadd = (FloatingActionButton) findViewById(R.id.fabadd);
		fabadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// startActivity returns at once, so the upload of unsynced rows and the reload
				// below run while the add screen is opening. onResume reloads again when the user
				// comes back.
				Intent intent = new Intent(Listofcollection.this,Addcollections.class);
				startActivity(intent);

				Upload(false);
				callwebservice(strdate);
			}
		});
		FloatingActionButton btnupload = (FloatingActionButton) findViewById(R.id.btnupload);
		btnupload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passing true sends every row of the shown date, including ones that already have
				// a server id, except rows still uploading.
				Upload(true);
				callwebservice(strdate);
			}
		});
		// This local Calendar and format are captured by the previous and next arrows, which parse
		// and write dates in the same dd/MM/yyyy form.
		Calendar c = Calendar.getInstance();
		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("dd/MM/yyyy");
		String formattedDate = df.format(c.getTime());
		etxdate1.setText(formattedDate);
		etxdate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DatePickerDialog _date1 = new DatePickerDialog(Listofcollection.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// This d-m-yyyy text is overwritten a few lines down by the dd/MM/yyyy
						// form, which is the form getAllData and the arrow buttons expect.
						etxdate1.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
						pyear = year;
						pmonth = monthOfYear;
						pday = dayOfMonth;
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy" );
						// The deprecated Date constructor takes the year minus 1900 and a
						// zero-based month, which is exactly what the picker supplies.
						String dt = sdf.format(new Date(year-1900, monthOfYear, dayOfMonth).getTime());
						etxdate1.setText(dt);
						strdate = etxdate1.getText().toString();
						callwebservice(strdate);
					}
				}, mYear, mMonth, mDay);
				_date1.show();
			}
		});
		imgprev = (ImageView) findViewById(R.id.imgprev);
		imgprev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Moves the shown day back by one through Calendar, so the first of a month rolls
				// to the last day of the previous month. If the text cannot be parsed, it is left
				// unchanged and the same day is reloaded.
				String currdate = etxdate1.getText().toString();
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				try {
					Date date = sdf.parse(currdate);
					c.setTime(date);
					c.add(Calendar.DATE, -1);
					currdate = df.format(c.getTime());
					Log.v("PREVIOUS DATE : ", currdate);
					etxdate1.setText(currdate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				currdate = etxdate1.getText().toString();
				callwebservice(currdate);
			}
		});
		imgnext = (ImageView) findViewById(R.id.imgnext);
		imgnext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same as the previous arrow but one day forward; the last day of a year rolls to
				// the first day of the next year.
				String currdate = etxdate1.getText().toString();
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				try {
					Date date = sdf.parse(currdate);
					c.setTime(date);
					c.add(Calendar.DATE, 1);
					currdate = df.format(c.getTime());
					Log.v("NEXT DATE : ", currdate);
					etxdate1.setText(currdate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				currdate = etxdate1.getText().toString();
				callwebservice(currdate);
			}
		});
		
		listView =(ListView)findViewById(R.id.listview);
		listViewAdapter = new ListViewAdapter();
		listView.setAdapter(listViewAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the edit screen with every field of the row as extras under these key
				// names; companyid and userid are not passed.
				Person person = arrayPerson.get(position);
				Intent intent = new Intent(Listofcollection.this, Addcollectionsupdate.class);
				intent.putExtra("vname", person.pname);
				intent.putExtra("cdatestr", person.cdatestr);
				intent.putExtra("comment", person.comment);
				intent.putExtra("ctype", person.ctype);
				intent.putExtra("ddchequeno", person.ddchequeno);
				intent.putExtra("ddchequedatestr", person.ddchequedatestr);
				intent.putExtra("amount", person.amount);
				intent.putExtra("cid", person.cid);
				intent.putExtra("collid", person.collid);
				intent.putExtra("photo", person.photo);
				intent.putExtra("refby", person.refby);
				intent.putExtra("GPS_CityName", person.GPS_CityName);
				intent.putExtra("GPS_Latitude", person.GPS_Latitude);
				intent.putExtra("GPS_Longitude", person.GPS_Longitude);
				startActivity(intent);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,long id)
			{

				try {
					// The row is read before the dialog opens, so the dialog works on that record
					// even if the list is rebuilt in the meantime.
					final Person p = arrayPerson.get(position);
					AlertDialog.Builder builder = new AlertDialog.Builder(Listofcollection.this);
					builder.setMessage("Do you want to Delete?");
					builder.setCancelable(false);
					builder.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									int showId = 0;
									long comm_id=0;
									if (p.cid != null && p.cid.trim().length() > 0) {
										try {
											showId = Integer.parseInt(p.cid.trim());
										} catch (Exception e) {
										}
									}
									// comm_id stays 0 when collid is missing or not a number, so
									// such a row is treated as local-only and is not sent to the
									// server.
									if(p.collid != null &&  p.collid.trim().length() > 0){
										try {
											comm_id = Long.parseLong(p.collid.trim());
										} catch (Exception e) {
										}
									}
									// The server delete runs on a background thread; the reply is handled when it arrives.
									final long synced = comm_id;
									new AsyncTask<Void, Void, String>() {
										@Override
										protected String doInBackground(Void... params) {
									// The default "0" is what a local-only row returns without any
									// network call. An exception during the server call turns the
									// reply into null.
									String response ="0";
									// Only records already synced to the server are deleted remotely
									if(synced > 0)	{
										try{
											CallSoap cs = new CallSoap();
											response = cs.DeleteMCollection(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,p.collid.trim());
										}catch(Exception e){
											e.printStackTrace();
											response = null;
										}
									}
									return response;
										}

										@Override
										protected void onPostExecute(String response) {
									Integer res = 0;
									// A null, empty or exception reply keeps the local row and
									// only shows a failure toast.
									if( response == null || response.trim().length() == 0 || response.contains("Exception")){
										Toast.makeText(Listofcollection.this, "Failed to Delete data.", Toast.LENGTH_LONG).show();
									}else{
										String RES = response.toUpperCase();
										// The local row is deleted only when the reply contains
										// SUCCESS or is exactly "0". For example, a row with
										// collid "0" skips the server, gets "0" back here and is
										// deleted locally.
										if( RES != null && (RES.contains("SUCCESS") || RES.equalsIgnoreCase("0") )){
											res = mydb.deleteData(p.cid);
										}
										if(synced > 0){
											if(res > 0){
												Toast.makeText(Listofcollection.this, "Data Deleted", Toast.LENGTH_LONG).show();
											}else
												Toast.makeText(Listofcollection.this, RES, Toast.LENGTH_LONG).show();
										}else{
											if(res > 0){
												Toast.makeText(Listofcollection.this, "Data Deleted", Toast.LENGTH_LONG).show();
											}else{
												Toast.makeText(Listofcollection.this, "Failed to Delete data.", Toast.LENGTH_LONG).show();
											}
										}
									}

									// The list is reloaded in every outcome, so a row that was
									// deleted disappears and one that was kept stays.
									String forDate = strdate;
									callwebservice(forDate);
										}
									}.execute();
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
				// Returning true consumes the long press, so the item click that opens the edit
				// screen does not also fire.
				return true;
			}
		});
		// At start-up, pushes the shown day's unsynced rows, which is today at that point.
		Upload(false);
	}
	// Sends local collections of the shown date to the server: unsynced ones, or all when forced.
	// Rows whose task is still running are skipped.
	private void Upload(boolean _isPending) {
			try {
				// When the runtime user or company is missing, both are reloaded from the stored
				// login. Any error is ignored and the upload goes on with whatever values are set.
				if(ApplicationRuntimeStorage.USERID == null || "0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID) || ApplicationRuntimeStorage.COMPANYID == 0 ){
					if (datasource == null) {
						datasource = new UserDataSource(Listofcollection.this);
					}
					datasource.open();
					ApplicationRuntimeStorage.USERID = datasource.GetUserId();
					ApplicationRuntimeStorage.COMPANYID = datasource.GetComapnyid();
					datasource.close();
				}
			} catch (Exception e) {
			}
			// The date is read from the view so the upload always matches the day on screen,
			// whichever handler called it.
			String strdate = ((TextView) findViewById(R.id.txtdate)).getText().toString();
			Cursor res = mydb.getAllData(strdate,ApplicationRuntimeStorage.USERID);
			if (res.getCount() == 0) {
				res.close();
				return;
			}
			if (res.moveToFirst()) {
				do {
					Person personListItem = new Person();
					personListItem.cid = res.getString(res.getColumnIndex("_ID"));
					personListItem.cdatestr = res.getString(res.getColumnIndex("currdate"));
					personListItem.pname = res.getString(res.getColumnIndex("Name"));
					personListItem.refby = res.getString(res.getColumnIndex("RefBy"));
					personListItem.amount = res.getString(res.getColumnIndex("Amount"));
					personListItem.ctype = res.getString(res.getColumnIndex("CashType"));
					personListItem.ddchequedatestr = res.getString(res.getColumnIndex("chdate"));
					personListItem.ddchequeno = res.getString(res.getColumnIndex("chno"));
					personListItem.photo = res.getString(res.getColumnIndex("photo"));
					personListItem.comment = res.getString(res.getColumnIndex("Comment"));
					personListItem.GPS_Longitude = res.getString(res.getColumnIndex("GPS_Longitude"));
					personListItem.GPS_Latitude = res.getString(res.getColumnIndex("GPS_Latitude"));
					personListItem.GPS_CityName = res.getString(res.getColumnIndex("GPS_CityName"));
					personListItem.companyid = res.getString(res.getColumnIndex("companyid"));
					personListItem.userid = res.getString(res.getColumnIndex("userid"));
					personListItem.collid = res.getString(res.getColumnIndex("collid"));
					// A row saved without a user id is forced to collid "0", so it counts as
					// unsynced and is sent again.
					if(personListItem.userid == null || "0".equalsIgnoreCase(personListItem.userid) || personListItem.userid.trim().length() == 0){
						personListItem.collid = "0";
					}
					// Set.add returns false for an id that is already uploading, so that row is
					// skipped. The add happens only for rows that pass the first test.
					if(("0".equals(personListItem.collid) || _isPending) && uploadingIds.add(personListItem.cid)){
						Longoperation longoperation = new Longoperation();
						// The argument order is fixed: index 0 is collid, 1 is the user, 2 to 15
						// are the record fields in the order the save call takes them, and 16 is
						// the local _ID. Longoperation reads the _ID from index 16 and does not
						// send it to the server.
						longoperation.execute(personListItem.collid,ApplicationRuntimeStorage.USERID,personListItem.cdatestr,personListItem.pname,"0",
								personListItem.comment,personListItem.ctype,personListItem.ddchequeno,personListItem.ddchequedatestr,
								personListItem.amount,personListItem.photo,personListItem.refby,personListItem.GPS_Latitude,personListItem.GPS_Longitude,
								personListItem.GPS_CityName,"0",personListItem.cid);
					}
				} while (res.moveToNext());
			}
			res.close();
	}

	@Override
	protected void onResume() {

		// A user id of "0" means nobody is logged in, so the login screen opens instead of a
		// reload.
		if(ApplicationRuntimeStorage.USERID.equals("0")){
			Intent intent = new Intent(Listofcollection.this, Login.class);
			startActivity(intent);
		}else{
			strdate = etxdate1.getText().toString();
			callwebservice(strdate);
		}

		super.onResume();
	}
	/**
	 * Shows a cancelable dialog with the given title and text.
	 */
	public void showMessage(String title, String message)
	{
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.show();
	}
	
	/**
	 * Saves one record on the server and stores the server's reply as that row's collid. A spinner
	 * dialog stays up while the task runs.
	 */
	private class Longoperation extends AsyncTask<String, String, String>{
		ProgressDialog asyncDialog = new ProgressDialog(Listofcollection.this);
		String cid = "";
		String cmid = "0";
		@Override
		protected String doInBackground(String... params) {
			// The local id and the collid that was sent are kept for onPostExecute, which runs
			// after this method returns.
			cid = params[16];
			cmid = params[0];

			CallSoap as = new CallSoap();
			return as.SaveCollectionUsingSqlite(ApplicationRuntimeStorage.COMPANYID,params[0],params[1],params[2], params[3], params[4], params[5],params[6],params[7],params[8],params[9],params[10],params[11],params[12],params[13],params[14],params[15]);
		}

		@Override
		protected void onPostExecute(String result) {
			// The id leaves the in-flight set before anything that can throw, so a failed upload
			// can be retried by the next Upload.
			uploadingIds.remove(cid);
			asyncDialog.dismiss();
			try {
				// When the reply contains an exception text, the collid that was sent is written
				// back, so a row sent as "0" stays unsynced. Otherwise the server's reply becomes
				// the collid. A null reply throws here and is caught, so the list is not reloaded
				// in that case.
				if (result.contains("Exception")) {
					mydb.updateid(cid,cmid);
				} else {
					mydb.updateid(cid,result);
				}
				String strdate = ((TextView) findViewById(R.id.txtdate)).getText().toString();
				callwebservice(strdate);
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
	private class Longoperationlistvisit extends AsyncTask<String, Void, String>{
		ProgressDialog asyncDialog = new ProgressDialog(Listofcollection.this);
		@Override
		protected String doInBackground(String... params) {
			CallSoap forcastlist = new CallSoap();
			String response = "";
			// Any listtype other than 1, 2 or 3 leaves the response empty.
			if( listtype == 1 ){
				response = forcastlist.GetMCollectionList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0]);
			}
			if (listtype == 2){
				response = forcastlist.GetMCollectionList_Pending(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0]);
			}

			if (listtype == 3){
				response = forcastlist.GetMCollectionList_Submitted(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0]);
			}
			return response;
		}
		@Override
		protected void onProgressUpdate(Void... values) {
			
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				// The rows are cleared and the adapter is told before the reply is parsed, so the
				// list is empty while the total line is written.
				arrayPerson.clear();
				asyncDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				listViewAdapter.notifyDataSetChanged();
				arrayPerson.clear();
				JSONArray jarray = new JSONArray(result);
				double _totalamodation = 0.0;
				txttotal.setText("Total Collection Amount= " + _totalamodation + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			listViewAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
		protected void onStop(Void... values) {
			
		}
		@Override
		protected void onPreExecute() {
			asyncDialog.setMessage("Loading...");
			asyncDialog.show(); 
			super.onPreExecute();
		}
		
	}
	/**
	 * Asks the server to delete the collection whose server id is passed as the first argument,
	 * then closes the spinner and redraws the list.
	 */
	private class Longoperationdelete extends AsyncTask<String, Void, String>{
		ProgressDialog asyncDialog = new ProgressDialog(Listofcollection.this);
		@Override
		protected String doInBackground(String... params) {
			CallSoap aa = new CallSoap();
			String response = aa.DeleteMCollection(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0]);
			return response;
		}
		@Override
		protected void onProgressUpdate(Void... values) {
			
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
		protected void onStop(Void... values) {
			
		}
		@Override
		protected void onPreExecute() {
			asyncDialog.setMessage("Loading...");
			asyncDialog.show(); 
			super.onPreExecute();
		}
		
	}
	// Reloads the list from the local database for the date shown on screen
	private void callwebservice(String forDate){
		arrayPerson.clear();
		listViewAdapter.notifyDataSetChanged();
		String strdate = ((TextView)findViewById(R.id.txtdate)).getText().toString();
			// Rows come from the local database for the signed-in user and the date text on
			// screen, not from the server.
			Cursor res = mydb.getAllData(strdate,ApplicationRuntimeStorage.USERID);
			if (res.getCount() == 0) {
				res.close();
				return;
			}
			if (res.moveToFirst()) {
				do {
					Person personListItem = new Person();
					personListItem.cid = res.getString(res.getColumnIndex("_ID"));
					personListItem.cdatestr = res.getString(res.getColumnIndex("currdate"));
					personListItem.pname = res.getString(res.getColumnIndex("Name"));
					personListItem.refby = res.getString(res.getColumnIndex("RefBy"));
					personListItem.amount = res.getString(res.getColumnIndex("Amount"));
					personListItem.ctype = res.getString(res.getColumnIndex("CashType"));
					personListItem.ddchequedatestr = res.getString(res.getColumnIndex("chdate"));
					personListItem.ddchequeno = res.getString(res.getColumnIndex("chno"));
					personListItem.photo = res.getString(res.getColumnIndex("photo"));
					personListItem.comment = res.getString(res.getColumnIndex("Comment"));
					personListItem.GPS_Longitude = res.getString(res.getColumnIndex("GPS_Longitude"));
					personListItem.GPS_Latitude = res.getString(res.getColumnIndex("GPS_Latitude"));
					personListItem.GPS_CityName = res.getString(res.getColumnIndex("GPS_CityName"));
					personListItem.companyid = res.getString(res.getColumnIndex("companyid"));
					personListItem.userid = res.getString(res.getColumnIndex("userid"));
					personListItem.collid = res.getString(res.getColumnIndex("collid"));
					arrayPerson.add(personListItem);
				} while (res.moveToNext());
			}
			res.close();

			listViewAdapter.notifyDataSetChanged();
	}
	
	private class ListViewAdapter extends BaseAdapter
	{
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
			// The position is used as the id because rows carry no numeric key of their own.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Person person = arrayPerson.get(position);
			LayoutInflater inflater =  getLayoutInflater();
			// A new row view is inflated on every call and filled from the Person at that
			// position.
			View view = inflater.inflate(R.layout.listview_single_item_uicollection, null);
			try {
				LinearLayout llout = (LinearLayout)view.findViewById(R.id.llout);
				// Synced entries are green, unsynced ones red
				if (!person.collid.equals("0")) {
					llout.setBackgroundColor(Color.parseColor("#CCFF99"));
				}else {
					llout.setBackgroundColor(Color.parseColor("#FFD9D9"));
				}
				TextView name = (TextView) view.findViewById(R.id.single_textviewcomment1);
				name.setText(person.pname);
				TextView comment = (TextView) view.findViewById(R.id.single_textviewcomment);
				comment.setText(person.comment);
				TextView refby = (TextView) view.findViewById(R.id.single_textviewname);
				refby.setText(person.refby);
				TextView chdate = (TextView) view.findViewById(R.id.single_textviewctype);
				chdate.setText(person.ddchequedatestr);
				TextView collid = (TextView) view.findViewById(R.id.single_textviewserv);
				collid.setText(person.collid);
				TextView no = (TextView) view.findViewById(R.id.no);
				TextView chn = (TextView) view.findViewById(R.id.single_textviewfollowup);
				// The label shows the payment kind only for Cheque/DD and NEFT/RTGS and is blank
				// for Cash. Any other type keeps the layout's default text.
				if (person.ctype.equals("Cash")) {
					no.setText("");
				}
				if (person.ctype.equals("Cheque/DD")) {
					no.setText("Cheque/DD");
				}
				if (person.ctype.equals("NEFT/RTGS")) {
					no.setText("NEFT/RTGS");
				}
				chn.setText(person.ddchequeno);
				TextView amount = (TextView) view.findViewById(R.id.single_textviewmobile);
				amount.setText(person.amount);
				TextView type = (TextView) view.findViewById(R.id.single_textviewrating);
				type.setText(person.ctype);
			} catch (Exception e) {
			}

			return view;
		}
	}
}
