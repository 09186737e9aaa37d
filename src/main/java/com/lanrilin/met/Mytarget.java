/*
 * Shows the signed-in user's sales targets per item for one of up to four company item groups,
 * with a tab button for each group and a refresh button. onViewCreated loads cached lists from the
 * "loginPrefs" preferences and binds the views. It then starts Longoperation_GetComapnyItemGroups,
 * which fetches the group list only when the shared value is empty, saves it and uses it to label
 * or hide the four buttons. Each group button sets flagl to a value from 2 to 5 and starts
 * longoperation2, which asks the dashboard service for today's targets and refills arrayPerson
 * from the returned JSON array. ListViewAdapter reads that same list to draw rows, and each row
 * can open MytargetDetails or DealerwiseDurationItemSale with its fields as extras.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mytarget extends Fragment {
	/**
	 * The one list both the adapter and longoperation2 use: the task clears it and refills it in
	 * place, so the adapter built in onViewCreated sees new rows without being recreated.
	 */
	private ArrayList<Person> arrayPerson = new ArrayList<Person>();
	/**
	 * Picks the group longoperation2 loads: 2, 3, 4 and 5 match the milk, product, drinks and aqua
	 * buttons and the service keys "data5" to "data8". It starts at 2, so a refresh before any tab
	 * press loads the first group. Any other value makes no service call, so the task returns ""
	 * and the list ends up empty.
	 */
	long flagl = 2;
	ListViewAdapter listViewAdapter;
	ListView table1;
	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	String strdate;
	Button btnmilk, btnproduct, btndrinks, btnaqua, btnLoadTargets;
	TextView id_currM, id_nextM;
	/**
	 * Splits AccessRights on commas when the fragment object is constructed, so it holds the value
	 * AccessRights had at that moment.
	 */
	List<String> list = Arrays.asList(ApplicationRuntimeStorage.AccessRights.split(","));
	
	/**
	 * Runs after onCreateView has returned the inflated layout, which is why getView() can be used
	 * to find the widgets here.
	 */
	public void onViewCreated (View view, @Nullable Bundle savedInstanceState){
		try {
			// Copies the cached marketing team and dealer lists into shared runtime storage, with
			// "" for a missing key. If this throws, the stack trace is printed and view setup
			// still goes on.
			loginPreferences = getActivity().getSharedPreferences("loginPrefs", getActivity().MODE_PRIVATE);
			loginPrefsEditor = loginPreferences.edit();
			ApplicationRuntimeStorage.MARKETING_TEAM_LIST = loginPreferences.getString("MARKETING_TEAM_LIST", "");
			ApplicationRuntimeStorage.DEALERS_LIST = loginPreferences.getString("DEALERS_LIST", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Today's date as dd/MM/yyyy in the device locale, for example "05/03/2024".
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		String currentDateandTime = sdf.format(new Date());
		strdate = currentDateandTime;
		table1 = (ListView) getView().findViewById(R.id.table1);
		btnmilk = (Button) getView().findViewById(R.id.btnmilk);
		btnproduct = (Button) getView().findViewById(R.id.btnproduct);
		btndrinks = (Button) getView().findViewById(R.id.btndrinks);
		btnaqua = (Button) getView().findViewById(R.id.btnaqua);
		btnLoadTargets = (Button) getView().findViewById(R.id.refreshMyTarget);
		// The group task's onPostExecute runs on the UI thread and relabels the four buttons, so
		// the buttons must be looked up before this call.
		try {
			new Longoperation_GetComapnyItemGroups().execute("");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Reloads whatever group flagl already points to and leaves the button highlight as it is.
		btnLoadTargets.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new longoperation2().execute("");
			}
		});
		// Each group button paints itself pink with white text and the other three gray with black
		// text. It then sets flagl before execute, because doInBackground reads flagl on the
		// worker thread.
		btnmilk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				btnmilk.setBackgroundColor(pink);
				btnproduct.setBackgroundColor(gray);
				btndrinks.setBackgroundColor(gray);
				btnaqua.setBackgroundColor(gray);

				btnmilk.setTextColor(white);
				btnproduct.setTextColor(black);
				btndrinks.setTextColor(black);
				btnaqua.setTextColor(black);

				flagl = 2;
				new longoperation2().execute("");
			}
		});
		btnproduct.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnproduct.setBackgroundColor(pink);
				btnmilk.setBackgroundColor(gray);
				btndrinks.setBackgroundColor(gray);
				btnaqua.setBackgroundColor(gray);

				btnproduct.setTextColor(white);
				btnmilk.setTextColor(black);
				btndrinks.setTextColor(black);
				btnaqua.setTextColor(black);

				flagl = 3;
				new longoperation2().execute("");
			}
		});

		btndrinks.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btndrinks.setBackgroundColor(pink);
				btnproduct.setBackgroundColor(gray);
				btnmilk.setBackgroundColor(gray);
				btnaqua.setBackgroundColor(gray);

				btndrinks.setTextColor(white);
				btnproduct.setTextColor(black);
				btnmilk.setTextColor(black);
				btnaqua.setTextColor(black);

				flagl = 4;
				new longoperation2().execute("");

			}
		});
		btnaqua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnaqua.setBackgroundColor(pink);
				btnproduct.setBackgroundColor(gray);
				btndrinks.setBackgroundColor(gray);
				btnmilk.setBackgroundColor(gray);

				btnaqua.setTextColor(white);
				btnproduct.setTextColor(black);
				btndrinks.setTextColor(black);
				btnmilk.setTextColor(black);

				flagl = 5;
				new longoperation2().execute("");
			}
		});
		// getActivity() returns a FragmentActivity, so Java picks the FragmentActivity
		// constructor, the only one that stores the context and this list.
		listViewAdapter = new ListViewAdapter(getActivity(), arrayPerson);
		table1.setAdapter(listViewAdapter);
	}

	/**
	 * Field initializers run when the fragment is constructed, long before any click, so the
	 * listeners above can use these colors.
	 */
	final int pink = Color.parseColor("#CD1D5E");
	final int white = Color.parseColor("#ffffff");
	final int black = Color.parseColor("#000000");
	final int gray = Color.parseColor("#eeeeee");
	
	/**
	 * Keep the inflater and container that onCreateView receives.
	 */
	LayoutInflater inflater11 = null;
	ViewGroup container11 = null;
	

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		inflater11 = inflater;
		container11 = container;

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.activity_mytarget, container, false);  
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * One list row: every value is a string copied from the service JSON with no numeric parsing.
	 * Three of the fields start as "" so the row can be shown before they are set.
	 */
	class Person {
		public String year, target, target_achieved, itemname, cmonth, nexttarget, comment, nmonth, itemcode, unitname,prev_month_target,prev_month_target_achieved,ly_prev_month_target,ly_prev_month_target_achieved;
		public String ypmonth = "", pmonth = "";
		public String currentAvg = "", requiredAvg = "";
	}

	/**
	 * Static, so it keeps no reference to the fragment. It reads rows only through the list it was
	 * given and uses mContext to inflate rows and start activities.
	 */
	static class ListViewAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<Person> arrayPerson = null;

		public ListViewAdapter(Context context, ArrayList<Mytarget.Person> arrayPerson2) {
		}

		public ListViewAdapter(ArrayList<Person> arrayPerson) {
		}

		public ListViewAdapter(FragmentActivity fragmentActivity, ArrayList<Person> arrayPerson) {
			mContext = fragmentActivity;
			this.arrayPerson = arrayPerson;
		}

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

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Person p = arrayPerson.get(position);
			final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates a row only when the ListView has no recycled view to offer. Otherwise the
			// old row is refilled below.
			if (convertView == null) {
				convertView = new View(mContext);
				convertView = inflater.inflate(R.layout.listview_single_item_uitargetlist, null);
			}

			// Every text and both click listeners are set again on each call, so a recycled row
			// always shows and acts on the current position's Person. An exception stops the
			// binding partway and the row is returned with only what was set before it.
			try {

				((TextView) convertView.findViewById(R.id.txttittle)).setText(p.itemname);
				((TextView) convertView.findViewById(R.id.single_textviewcity3)).setText("Last Year "+p.ypmonth);
				((TextView) convertView.findViewById(R.id.single_textviewcity33)).setText(p.ly_prev_month_target);
				((TextView) convertView.findViewById(R.id.single_textviewcity333)).setText(p.ly_prev_month_target_achieved);
				((TextView) convertView.findViewById(R.id.single_textviewcity1)).setText("Last Month "+p.pmonth);
				((TextView) convertView.findViewById(R.id.single_textviewcity11)).setText(p.prev_month_target);
				((TextView) convertView.findViewById(R.id.single_textviewcity111)).setText(p.prev_month_target_achieved);
				((TextView) convertView.findViewById(R.id.single_textviewcity2)).setText("Current Month "+p.cmonth);
				((TextView) convertView.findViewById(R.id.single_textviewcity22)).setText(p.target);
				((TextView) convertView.findViewById(R.id.single_textviewcity222)).setText(p.target_achieved);
				((TextView) convertView.findViewById(R.id.single_textcurrentMonthAvg)).setText(p.currentAvg+"");
				((TextView) convertView.findViewById(R.id.single_textcurrentMonthRem)).setText(p.requiredAvg+"");
				((TextView) convertView.findViewById(R.id.single_labelview_nextTarget)).setText("Next Month "+p.nmonth);
				((TextView) convertView.findViewById(R.id.single_textview_nextTarget)).setText(p.nexttarget+"");
				((TextView) convertView.findViewById(R.id.single_textview_nextTargetComment)).setText(p.comment);

				// Opens MytargetDetails for this row. The Person p captured by the listener is the
				// one for this position at bind time.
				Button btnupdate = (Button) convertView.findViewById(R.id.btnupdate);
				btnupdate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						Intent i = new Intent(mContext,MytargetDetails.class);
						
						i.putExtra("comment", p.comment);
						i.putExtra("itemcode", p.itemcode);
						i.putExtra("unitname", p.unitname);
						i.putExtra("comment", p.comment);
						i.putExtra("nexttarget", p.nexttarget);
						i.putExtra("itemname", p.itemname);
						i.putExtra("nmonth", p.nmonth);
						i.putExtra("pmonth", p.pmonth);
						i.putExtra("ypmonth", p.ypmonth);
						i.putExtra("year", p.year);
						i.putExtra("prev_month_target", p.prev_month_target);
						i.putExtra("cmonth", p.cmonth);
						i.putExtra("target", p.target);
						i.putExtra("target_achieved", p.target_achieved);
						i.putExtra("ly_prev_month_target", p.ly_prev_month_target);
						i.putExtra("prev_month_target_achieved", p.prev_month_target_achieved);
						i.putExtra("ly_prev_month_target_achieved", p.ly_prev_month_target_achieved);
						
						i.putExtra("itemcode", p.itemcode);
						i.putExtra("unitname", p.unitname);
						
						
						// mContext is the hosting activity, so startActivity can be called without
						// adding a new-task flag.
						mContext.startActivity(i);
					}
				});
				
				// Opens DealerwiseDurationItemSale with the same row extras, plus usercode taken
				// from the shared USERID.
				Button btnupdate2 = (Button) convertView.findViewById(R.id.btn_saleCurrentMonth);
				btnupdate2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						Intent i = new Intent(mContext,DealerwiseDurationItemSale.class);
						
						i.putExtra("comment", p.comment);
						i.putExtra("itemcode", p.itemcode);
						i.putExtra("unitname", p.unitname);
						i.putExtra("comment", p.comment);
						i.putExtra("nexttarget", p.nexttarget);
						i.putExtra("itemname", p.itemname);
						i.putExtra("nmonth", p.nmonth);
						i.putExtra("pmonth", p.pmonth);
						i.putExtra("ypmonth", p.ypmonth);
						i.putExtra("usercode", ApplicationRuntimeStorage.USERID);
						i.putExtra("year", p.year);
						i.putExtra("prev_month_target", p.prev_month_target);
						i.putExtra("cmonth", p.cmonth);
						i.putExtra("target", p.target);
						i.putExtra("target_achieved", p.target_achieved);
						i.putExtra("ly_prev_month_target", p.ly_prev_month_target);
						i.putExtra("prev_month_target_achieved", p.prev_month_target_achieved);
						i.putExtra("ly_prev_month_target_achieved", p.ly_prev_month_target_achieved);
						
						i.putExtra("itemcode", p.itemcode);
						i.putExtra("unitname", p.unitname);
						
						
						mContext.startActivity(i);
					}
				});

			} catch (Exception e) {

			}

			return convertView;
		}
	}

	/**
	 * Sends params[0] to UpdateUserTarget together with the shared company and user ids. A
	 * progress dialog is shown while it runs, and the service's reply string is shown as a toast.
	 */
	private class LongOperation_savedata extends AsyncTask<String, Void, String> {

		/**
		 * Built when the task object is created, so getActivity() must be non-null at that time.
		 */
		ProgressDialog asyncDialog = new ProgressDialog(getActivity());

		@Override
		protected String doInBackground(String... params) {
			CallSoap ws = new CallSoap();
			String d = ws.UpdateUserTarget(params[0], ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID);
			return d;
		}

		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			try {
				Toast.makeText(getActivity(),result, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			asyncDialog.setMessage("Saving...Please Wait");
			asyncDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}

	private class longoperation2 extends AsyncTask<String, Void, String> {

		/**
		 * Built when a click handler creates the task, on the UI thread and while the fragment is
		 * attached.
		 */
		ProgressDialog asyncDialog = new ProgressDialog(getActivity());

		@Override
		protected String doInBackground(String... params) {

			String data = "";
			try {
				// Both the from and to dates sent to the service are today's date, formatted
				// dd/MM/yyyy.
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				String formattedDate = df.format(c.getTime());

				CallSoap ws = new CallSoap();
				// Only one branch matches a given flagl. For example, flagl 3 sends "data6". A
				// reply that is null or contains "anyType{}" is turned into "", so onPostExecute
				// ends up with an empty list.
				if (flagl == 2) {
					data = ws.GetDashboardData_mytarget(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, "data5",
							formattedDate, formattedDate);
					if (data == null || data.contains("anyType{}"))
						data = "";
					if (data != null && data.length() > 0) {
					}
				}
				if (flagl == 3) {
					data = ws.GetDashboardData_mytarget(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, "data6",
							formattedDate, formattedDate);
					if (data == null || data.contains("anyType{}"))
						data = "";
					if (data != null && data.length() > 0) {
					}
				}
				if (flagl == 4) {
					data = ws.GetDashboardData_mytarget(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, "data7",
							formattedDate, formattedDate);
					if (data == null || data.contains("anyType{}"))
						data = "";
					if (data != null && data.length() > 0) {
					}
				}
				if (flagl == 5) {
					data = ws.GetDashboardData_mytarget(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, "data8",
							formattedDate, formattedDate);
					if (data == null || data.contains("anyType{}"))
						data = "";
					if (data != null && data.length() > 0) {
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the call throws, the task returns "" or whatever value was assigned before the
			// exception.
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			// The list is cleared before parsing, so a reply that fails to parse leaves an empty
			// table and no stale rows. For example, a result of "" makes the JSONArray constructor
			// throw, which is caught.
			arrayPerson.clear();
			try {
				JSONArray fm = new JSONArray(result);
				for (int i = 0; i < fm.length(); i++) {
					Person fName = new Person();
					// getString throws if any key is missing from this object, which ends the
					// loop. Rows already added are kept and later objects are skipped.
					JSONObject e = fm.getJSONObject(i);

					fName.cmonth = e.getString("currentmonthname");
					fName.comment = e.getString("comment");
					fName.nmonth = e.getString("nextmonthname");
					fName.itemcode = e.getString("itemcode");
					fName.itemname = e.getString("itemname");
					fName.unitname = e.getString("unitname");
					fName.target = e.getString("target");
					fName.nexttarget = e.getString("nexttarget");
					fName.year = e.getString("year");
					fName.target_achieved = e.getString("target_achieved");
					fName.prev_month_target = e.getString("prev_month_target");
					fName.prev_month_target_achieved = e.getString("prev_month_target_achieved");
					fName.ly_prev_month_target = e.getString("ly_prev_month_target");
					fName.ly_prev_month_target_achieved = e.getString("ly_prev_month_target_achieved");
					fName.pmonth = e.getString("prevmonthname");
					fName.ypmonth = e.getString("ypprevmonthname");
					fName.requiredAvg = e.getString("requiredAvg");
					fName.currentAvg = e.getString("currentAvg");
					arrayPerson.add(fName);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Setting the same adapter again makes the ListView read the refilled list from the
			// start.
			table1.setAdapter(listViewAdapter);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			asyncDialog.setMessage("Loading Targets...");
			asyncDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}
	}

	private class Longoperation_GetComapnyItemGroups extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {
			String data = "";
			// The service is called only while the shared group string is null or empty, so later
			// openings reuse it. A reply containing "Exception" or "anyType{}" stores "". When the
			// string is already cached, data stays "" and that is returned, but onPostExecute
			// reads the shared value, not the result.
			try {
				// START : Get Company Item Groups.
				if (ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS == null || ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS.length() == 0) {
					CallSoap ws = new CallSoap();
					data = ws.GetCompanyItemGroups(ApplicationRuntimeStorage.COMPANYID);
					if (data != null && !data.contains("Exception") && !data.contains("anyType{}")) {
						// A leading "@" is removed, so "@1_A@1_B" is stored as "1_A@1_B".
						if (data.startsWith("@"))
							ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS = data.trim().substring(1);
						else
							ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS = data.trim();
					} else
						ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// apply() writes the group string to preferences in the background, so the next
				// session starts with it cached.
				loginPreferences = getActivity().getSharedPreferences("loginPrefs", getActivity().MODE_PRIVATE);
				loginPrefsEditor = loginPreferences.edit();
				loginPrefsEditor.putString("COMPANY_ITEM_GROUPS", ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS);
				loginPrefsEditor.apply();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Groups are '@'-separated; a missing group falls back to "0_NA", and a "0_" prefix hides its button.
			try {
				// For example, "1_A@1_B" splits into two items, so indexes 2 and 3 throw and
				// groups 4 and 5 become "0_NA". For an empty string, split returns one empty item,
				// so this slot becomes "" and not "0_NA". A null string throws on every slot, so
				// all four become "0_NA".
				ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2 = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS.split("@")[0];
			} catch (Exception e) {
				ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2 = "0_NA";
				e.printStackTrace();
			}
			try {
				ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3 = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS.split("@")[1];
			} catch (Exception e) {
				ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3 = "0_NA";
				e.printStackTrace();
			}
			try {
				ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_4 = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS.split("@")[2];
			} catch (Exception e) {
				ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_4 = "0_NA";
				e.printStackTrace();
			}
			try {
				ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_5 = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS.split("@")[3];
			} catch (Exception e) {
				ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_5 = "0_NA";
				e.printStackTrace();
			}
			try {
				// substring(2) drops the two-character prefix, so "1_A" shows "A" and "0_NA" shows
				// "NA". A value shorter than two characters throws, and the labels after it are
				// left unchanged.
				btnmilk.setText(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2.substring(2));
				btnproduct.setText(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3.substring(2));
				btndrinks.setText(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_4.substring(2));
				btnaqua.setText(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_5.substring(2));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A "0_" prefix hides the button and any other value shows it. An empty slot does not
			// start with "0_", so its button stays visible.
			if (ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2.startsWith("0_"))
				btnmilk.setVisibility(View.GONE);
			else
				btnmilk.setVisibility(View.VISIBLE);
			if (ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3.startsWith("0_"))
				btnproduct.setVisibility(View.GONE);
			else
				btnproduct.setVisibility(View.VISIBLE);
			if (ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_4.startsWith("0_"))
				btndrinks.setVisibility(View.GONE);
			else
				btndrinks.setVisibility(View.VISIBLE);
			if (ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_5.startsWith("0_"))
				btnaqua.setVisibility(View.GONE);
			else
				btnaqua.setVisibility(View.VISIBLE);
			// END : Get Company Item Groups.
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
	private String userChoosenTask;
}
