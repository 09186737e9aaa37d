/*
 * Shows a company's service records as a list that can be fetched by one of six report queries,
 * each restricted by a date range, a selected customer, a selected service, a mode and a status.
 * onCreate sets the two date fields to the first and last day of the current month, and starts two
 * background loads that fill the customer spinner (spn3) and the service spinner (spn4). Each
 * report button reads the dates and the ids of those two selections, then runs its own AsyncTask,
 * which passes them with the Mode and status strings from spn1 and spn2 to a CallSoap report
 * method. The task parses the JSON reply into arrayproduct, and the search box's filter copies the
 * matching rows into arrayProduct_search, which is the list the adapter and the row-click handler
 * both index. Tapping a row opens Servicereport2 with that row's fields as extras.
 */
package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Servicereport1 extends AppCompatActivity {
	TextView txt1, txt2, etxdate1, etxdate2, txtpos, txtneg, txttot, txttab;
	String strdate1;
	String strdate2;
	/**
	 * strspn3 and strspn4 hold the id of the spn3 and spn4 entry chosen at the last button press;
	 * until then they keep these starting values.
	 */
	String strspn1 = "0", strspn2 = "0", strspn3 = "0", strspn4 = "PLEASE SELECT";
	/**
	 * Both are set only by the spn1 and spn2 listeners. Each report task reads them in
	 * doInBackground, so a query uses whatever selection they hold at that moment.
	 */
	String status,Mode;
	/**
	 * Backs spn4: a "PLEASE SELECT" placeholder first, then one entry per service returned by
	 * GetCompanyService.
	 */
	private ArrayList<Feild> arrayPerson4 = new ArrayList<Feild>();
	Spinner spn1, spn2, spn3, spn4;
	EditText inputSearch;
	Button btnMode, btnservice, btnrenewal, btnCustomer, btnDuration, btnstatus;
	/**
	 * The last date chosen in either picker; pmonth is zero-based, as DatePicker reports it.
	 */
	public int pyear, pmonth,pday;
	/**
	 * c is read once, when the activity is constructed, so mYear, mMonth and mDay are the date
	 * both pickers open on, even if the screen stays up past midnight.
	 */
	Calendar c = Calendar.getInstance();
	public final int mYear = c.get(Calendar.YEAR);
	public final int mMonth = c.get(Calendar.MONTH);
	public final int mDay = c.get(Calendar.DAY_OF_MONTH);
	/**
	 * Set to "1" through "6" by the six report buttons, in the order they are declared below,
	 * recording which report ran last.
	 */
	String flag = "0";
	/**
	 * pink with white text marks the active report button; gray with black text marks the others.
	 */
	final int pink = Color.parseColor("#CD1D5E");
	final int white = Color.parseColor("#ffffff");
	final int black = Color.parseColor("#000000");
	final int gray = Color.parseColor("#eeeeee");
	/**
	 * Backs spn3: a "PLEASE SELECT" placeholder first, then one entry per customer returned by
	 * GetNewCustomerList.
	 */
	private ArrayList<Feild> arrayPerson2 = new ArrayList<Feild>();
	/**
	 * The full row set of the last report, replaced by every report task; the search filter reads
	 * from it.
	 */
	private ArrayList<Person> arrayproduct = new ArrayList<Person>();
	/**
	 * The rows on screen: a subset of arrayproduct that filter rebuilds.
	 */
	private ArrayList<Person> arrayProduct_search = new ArrayList<Person>();
	ListView listview;
	ListViewAdapter listViewAdapter;
	boolean interstitialRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicereport1);
		// The action bar shows only a custom view. A second copy of custom_actionbar is inflated
		// below and filled with the title and USERID, then installed in place of the one set here.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);
		getSupportActionBar().getCustomView();
		LayoutInflater li = LayoutInflater.from(this);
		View customView = li.inflate(R.layout.custom_actionbar, null);
		TextView title = (TextView) customView.findViewById(R.id.titletxt);
		title.setText("Service Reports");
		TextView lbl_username = (TextView) customView
				.findViewById(R.id.lbl_username);
		lbl_username.setText(ApplicationRuntimeStorage.USERID);
		getSupportActionBar().setCustomView(customView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// A nonzero ORG_ADS turns on an interstitial ad. It is initialised with Key, loads the
		// unit named by Key1, and shows as soon as onAdLoaded reports it ready. Setting
		// interstitialRequested here keeps onResume, which runs right after, from asking again.
		if(ApplicationRuntimeStorage.ORG_ADS!=0) {
			interstitialRequested = true;
			MobileAds.initialize(this, ApplicationRuntimeStorage.Key);

			final InterstitialAd mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
			mInterstitialAd.setAdListener(new AdListener() {
				public void onAdLoaded() {
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
				}

				public void onAdClosed() {
				}
				public void onAdFailedToLoad(int errorCode) {
				}
				public void onAdLeftApplication() {
				}
				public void onAdOpened() {
				}
			});
		}
		listview = (ListView) findViewById(R.id.listview);
		txtpos = (TextView) findViewById(R.id.txtpos);
		txtneg = (TextView) findViewById(R.id.txtneg);
		txttot = (TextView) findViewById(R.id.txttot);
		txttab = (TextView) findViewById(R.id.txttab);
		etxdate2 = (TextView) findViewById(R.id.txtfromdate);
		etxdate1 = (TextView) findViewById(R.id.txttodate);
		btnstatus = (Button) findViewById(R.id.btnstatus);
		btnCustomer = (Button) findViewById(R.id.btnCustomer);
		btnDuration = (Button) findViewById(R.id.btnDuration);
		btnMode = (Button) findViewById(R.id.btnMode);
		btnservice = (Button) findViewById(R.id.btnservice);
		btnrenewal = (Button) findViewById(R.id.btnrenewal);
		inputSearch = (EditText) findViewById(R.id.inputSearch);
		// Every keystroke reruns the filter on the current text. listViewAdapter is assigned
		// further down in onCreate, before the user can type.
		inputSearch.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				String text = inputSearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				listViewAdapter.filter(text);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		spn3 = (Spinner) findViewById(R.id.spn3);
		// Loads the customer list into spn3 in the background.
		new longspndata2().execute();

		spn1 = (Spinner) findViewById(R.id.spn1);
		// Spinner positions 0, 1 and 2 map to status "PLEASE SELECT", "Active" and "Inactive". Any
		// other position leaves status unchanged.
		spn1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				arg0.getItemAtPosition(position).toString();
				if (position == 0) {
					status = "PLEASE SELECT";
				}
				if (position == 1) {
					status = "Active";
				}
				if (position == 2) {
					status = "Inactive";
				}

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spn2 = (Spinner) findViewById(R.id.spn2);

		// Same mapping for Mode: position 0 gives "PLEASE SELECT", 1 gives "Call Based" and 2
		// gives "AMC".
		spn2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				arg0.getItemAtPosition(position).toString();
				if (position == 0) {
					Mode = "PLEASE SELECT";
				}
				if (position == 1) {
					Mode = "Call Based";
				}
				if (position == 2) {
					Mode = "AMC";
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		spn4 = (Spinner) findViewById(R.id.spn4);
		// Each of the six report buttons repaints all six buttons so that only itself is pink,
		// sets flag, then snapshots the dates and the spinner ids before starting its task.
		btnstatus.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				btnstatus.setBackgroundColor(pink);
				btnCustomer.setBackgroundColor(gray);
				btnDuration.setBackgroundColor(gray);
				btnMode.setBackgroundColor(gray);
				btnstatus.setTextColor(white);
				btnCustomer.setTextColor(black);
				btnDuration.setTextColor(black);
				btnMode.setTextColor(black);
				btnservice.setTextColor(black);
				btnrenewal.setTextColor(black);
				btnrenewal.setBackgroundColor(gray);
				btnservice.setBackgroundColor(gray);
				flag = "1";
				strdate1 = etxdate1.getText().toString();
				strdate2 = etxdate2.getText().toString();
				// getSelectedItem returns the Feild the spinner's adapter holds, so spn3 and spn4
				// must already have been filled by their load tasks; id is the value the report
				// query needs, not the name shown.
				Feild selectedSpinner = (Feild) spn3.getSelectedItem();
				strspn3 = selectedSpinner.id;
				Feild selectedSpinner1 = (Feild) spn4.getSelectedItem();
				strspn4 = selectedSpinner1.id;
				LongOperation_clist task1 = new LongOperation_clist();
				// The arguments go in as params[0..3]: etxdate1 text, etxdate2 text, customer id
				// and service id. Each report task reorders them as service id, customer id, then
				// the two dates.
				task1.execute(strdate1, strdate2, strspn3, strspn4);
			}
		});
		// Customer report: flag "2", run by LongOperation_clist1.
		btnCustomer.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				btnstatus.setBackgroundColor(gray);
				btnCustomer.setBackgroundColor(pink);
				btnDuration.setBackgroundColor(gray);
				btnMode.setBackgroundColor(gray);
				btnstatus.setTextColor(black);
				btnCustomer.setTextColor(white);
				btnDuration.setTextColor(black);
				btnMode.setTextColor(black);
				btnservice.setTextColor(black);
				btnrenewal.setTextColor(black);
				btnrenewal.setBackgroundColor(gray);
				btnservice.setBackgroundColor(gray);
				flag = "2";
				Feild selectedSpinner = (Feild) spn3.getSelectedItem();
				strspn3 = selectedSpinner.id;
				Feild selectedSpinner1 = (Feild) spn4.getSelectedItem();
				strspn4 = selectedSpinner1.id;
				strdate1 = etxdate1.getText().toString();
				strdate2 = etxdate2.getText().toString();
				LongOperation_clist1 task1 = new LongOperation_clist1();
				task1.execute(strdate1, strdate2, strspn3, strspn4);

			}
		});
		// Duration report: flag "3", run by LongOperation_clist2.
		btnDuration.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				btnstatus.setBackgroundColor(gray);
				btnCustomer.setBackgroundColor(gray);
				btnDuration.setBackgroundColor(pink);
				btnMode.setBackgroundColor(gray);
				btnstatus.setTextColor(black);
				btnCustomer.setTextColor(black);
				btnDuration.setTextColor(white);
				btnMode.setTextColor(black);
				btnservice.setTextColor(black);
				btnrenewal.setTextColor(black);
				btnrenewal.setBackgroundColor(gray);
				btnservice.setBackgroundColor(gray);
				Feild selectedSpinner = (Feild) spn3.getSelectedItem();
				strspn3 = selectedSpinner.id;
				Feild selectedSpinner1 = (Feild) spn4.getSelectedItem();
				strspn4 = selectedSpinner1.id;
				flag = "3";
				strdate1 = etxdate1.getText().toString();
				strdate2 = etxdate2.getText().toString();
				LongOperation_clist2 task1 = new LongOperation_clist2();
				task1.execute(strdate1, strdate2, strspn3, strspn4);

			}
		});

		// Mode report: flag "4", run by LongOperation_clist3.
		btnMode.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				btnstatus.setBackgroundColor(gray);
				btnCustomer.setBackgroundColor(gray);
				btnDuration.setBackgroundColor(gray);
				btnMode.setBackgroundColor(pink);
				btnstatus.setTextColor(black);
				btnCustomer.setTextColor(black);
				btnDuration.setTextColor(black);
				btnMode.setTextColor(white);
				btnservice.setTextColor(black);
				btnrenewal.setTextColor(black);
				btnrenewal.setBackgroundColor(gray);
				btnservice.setBackgroundColor(gray);
				flag = "4";
				strdate1 = etxdate1.getText().toString();
				strdate2 = etxdate2.getText().toString();
				Feild selectedSpinner = (Feild) spn3.getSelectedItem();
				strspn3 = selectedSpinner.id;
				Feild selectedSpinner1 = (Feild) spn4.getSelectedItem();
				strspn4 = selectedSpinner1.id;
				LongOperation_clist3 task1 = new LongOperation_clist3();
				task1.execute(strdate1, strdate2, strspn3, strspn4);

			}
		});
		// Service-name report: flag "5", run by longspndata1.
		btnservice.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				btnstatus.setBackgroundColor(gray);
				btnCustomer.setBackgroundColor(gray);
				btnDuration.setBackgroundColor(gray);
				btnMode.setBackgroundColor(gray);
				btnstatus.setTextColor(black);
				btnCustomer.setTextColor(black);
				btnDuration.setTextColor(black);
				btnMode.setTextColor(black);
				btnservice.setTextColor(white);
				btnrenewal.setTextColor(black);
				btnrenewal.setBackgroundColor(gray);
				btnservice.setBackgroundColor(pink);
				flag = "5";
				strdate1 = etxdate1.getText().toString();
				strdate2 = etxdate2.getText().toString();
				Feild selectedSpinner = (Feild) spn3.getSelectedItem();
				strspn3 = selectedSpinner.id;
				Feild selectedSpinner1 = (Feild) spn4.getSelectedItem();
				strspn4 = selectedSpinner1.id;
				longspndata1 task1 = new longspndata1();
				task1.execute(strdate1, strdate2, strspn3, strspn4);

			}
		});
		// Renewal report: flag "6", run by longspndata3.
		btnrenewal.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				btnstatus.setBackgroundColor(gray);
				btnCustomer.setBackgroundColor(gray);
				btnDuration.setBackgroundColor(gray);
				btnMode.setBackgroundColor(gray);
				btnstatus.setTextColor(black);
				btnCustomer.setTextColor(black);
				btnDuration.setTextColor(black);
				btnMode.setTextColor(black);
				btnservice.setTextColor(black);
				btnrenewal.setTextColor(white);
				btnrenewal.setBackgroundColor(pink);
				btnservice.setBackgroundColor(gray);
				flag = "6";
				strdate1 = etxdate1.getText().toString();
				strdate2 = etxdate2.getText().toString();
				Feild selectedSpinner = (Feild) spn3.getSelectedItem();
				strspn3 = selectedSpinner.id;
				Feild selectedSpinner1 = (Feild) spn4.getSelectedItem();
				strspn4 = selectedSpinner1.id;
				longspndata3 task1 = new longspndata3();
				task1.execute(strdate1, strdate2, strspn3, strspn4);

			}
		});
		// The adapter starts with an empty arrayProduct_search, so the list is blank until a
		// report completes.
		listViewAdapter = new ListViewAdapter();
		listview.setAdapter(listViewAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				// position indexes arrayProduct_search, the rows the adapter shows, so the clicked
				// row must come from that list in the same order.
				Person p2 = arrayProduct_search.get(position);

				etxdate1.getText().toString();
				etxdate2.getText().toString();
				Intent curr = new Intent(Servicereport1.this, Servicereport2.class);
				curr.putExtra("custname", p2.custname);
				curr.putExtra("amcstartdate", p2.amcstartdate);
				curr.putExtra("validuptodate", p2.validuptodate);
				curr.putExtra("servicestatus", p2.servicestatus);
				curr.putExtra("userid", p2.userid);
				curr.putExtra("mobileno", p2.mobileno);
				curr.putExtra("servicename", p2.servicename);
				curr.putExtra("registerdate", p2.registerdate);
				curr.putExtra("installamount", p2.installamount);
				curr.putExtra("amcamount", p2.amcamount);
				curr.putExtra("servicestatus", p2.servicestatus);
				curr.putExtra("servicemode", p2.servicemode);
				curr.putExtra("servicemodetype", p2.servicemodetype);
				curr.putExtra("caddress", p2.caddress);
				curr.putExtra("custname", p2.custname);
				curr.putExtra("serid", p2.serid);
				curr.putExtra("serviceid", p2.serviceid);
				startActivity(curr);

			}
		});

		// Opens a picker on today's date. The chosen date is written to etxdate1, and the report
		// buttons read it from there as params[0].
		etxdate1.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				new DatePickerDialog(Servicereport1.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {
								// This day-month-year text is replaced at once by the dd/MM/yyyy
								// form below, which is what the report calls receive.
								etxdate1.setText(dayOfMonth + "-"+(monthOfYear + 1) + "-" + year);
								pyear = year;
								pmonth = (monthOfYear);
								pday = dayOfMonth ;
								String dd = null;
								SimpleDateFormat sdf1 = new SimpleDateFormat(
										"dd/MM/yyyy");
								// The Date(int, int, int) constructor takes the year minus 1900
								// and a zero-based month. For example, day 5 picked in the third
								// month arrives as monthOfYear 2, and it formats as 05/03/
								// followed by the four-digit year.
								dd = sdf1.format(new Date(pyear-1900, pmonth, pday)
										.getTime());
								etxdate1.setText(dd);

							}
						}, mYear, mMonth, mDay).show();
			}
		});
		// Same picker for etxdate2, which the report buttons read as params[1].
		etxdate2.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				new DatePickerDialog(Servicereport1.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {
								etxdate2.setText(dayOfMonth + "-"
										+ (monthOfYear + 1) + "-" + year);
								pyear = year;
								pmonth = (monthOfYear);
								pday = dayOfMonth;
								String dd = null;
								SimpleDateFormat sdf1 = new SimpleDateFormat(
										"dd/MM/yyyy");
								dd = sdf1.format(new Date(pyear - 1900, pmonth, pday)
										.getTime());
								etxdate2.setText(dd);

							}
						}, mYear, mMonth, mDay).show();
			}
		});

		// Finds the last day of the current month by moving ahead one month, setting day 1, and
		// stepping back a day. On day 17 of a 30-day month this gives the 17th of next month, then
		// the 1st, then the 30th. Setting day 1 after the add avoids any end-of-month clamping.
		Date today = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		calendar.add(Calendar.MONTH, 1);
		calendar.set(Calendar.DATE, 1);
		calendar.add(Calendar.DATE, -1);
		Date lastDayOfMonth = calendar.getTime();
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
		String dd2 = sdf1.format(lastDayOfMonth);
		etxdate2.setText(dd2);
		// getActualMinimum for DAY_OF_MONTH is 1 in the default Gregorian calendar, so etxdate1
		// starts as the 1st of the current month.
		Date today1 = new Date();
		Calendar firstMonth = Calendar.getInstance();
		firstMonth.setTime(today1);
		firstMonth.set(Calendar.DAY_OF_MONTH,
				firstMonth.getActualMinimum(Calendar.DAY_OF_MONTH));
		Date firstDayOfMonth = firstMonth.getTime();
		String dd1 = sdf1.format(firstDayOfMonth);
		etxdate1.setText(dd1);
		// Loads the service list into spn4. execute queues the task on AsyncTask's shared serial
		// executor, so it runs after longspndata2.
		longspndata4 task4 = new longspndata4();
		task4.execute();

	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, which has already requested an interstitial, so
		// returning to the screen or from the ad itself does not request another one.
		if(ApplicationRuntimeStorage.ORG_ADS!=0 && !interstitialRequested) {
			interstitialRequested = true;
			MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
			final InterstitialAd mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
			mInterstitialAd.setAdListener(new AdListener() {
				public void onAdLoaded() {
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
				}

				public void onAdClosed() {
				}

				public void onAdFailedToLoad(int errorCode) {
				}

				public void onAdLeftApplication() {
				}

				public void onAdOpened() {
				}
			});
		}
		// A USERID of "0" sends the user to Login. super.onResume still runs afterwards, as
		// Activity requires.
		if(ApplicationRuntimeStorage.USERID.equals("0")){
			Intent i1 = new Intent(Servicereport1.this,Login.class);
			startActivity(i1);
		} super.onResume();
	}
	/**
	 * Serves arrayProduct_search to the ListView. Position and item id are the same index into
	 * that list.
	 */
	private class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrayProduct_search.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayProduct_search.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		/**
		 * Inflates a new row for each call and fills four text fields: customer name, AMC start
		 * date, valid-up-to date and service status.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			Person p = (Person) arrayProduct_search.get(position);
			View item = getLayoutInflater().inflate(
					R.layout.listview_single_item_uiserreplist, null);

			// Any failure while filling the row is swallowed, and the row is returned with
			// whatever text was set before it.
			try {
				TextView text1 = (TextView) item
						.findViewById(R.id.single_textview1);
				text1.setText(p.custname);
				TextView text2 = (TextView) item
						.findViewById(R.id.single_textview2);
				text2.setText(p.amcstartdate);
				TextView text3 = (TextView) item
						.findViewById(R.id.single_textview3);
				text3.setText(p.validuptodate);
				TextView text4 = (TextView) item
						.findViewById(R.id.single_textview4);
				text4.setText(p.servicestatus);

			} catch (Exception e) {

			}

			return item;
		}
		// Filter Class
		public void filter(String charText) {
			// Rebuilds arrayProduct_search from arrayproduct, keeping the same order. The text is
			// lowercased here too, so callers may pass it raw.
			charText = charText.toLowerCase(Locale.getDefault());
			arrayProduct_search.clear();
			// Empty text shows every row of the last report.
			if (charText.length() == 0) {
				arrayProduct_search.addAll(arrayproduct);
			} else {
				// Otherwise a row stays only if its lowercased custname contains the text. For
				// example, "AB" becomes "ab" and keeps any name with "ab" anywhere in it, in any
				// case.
				for (Person ps : arrayproduct) {
					if (ps.custname.toLowerCase(Locale.getDefault()).contains(
							charText)) {
						arrayProduct_search.add(ps);
					}
				}
			}
			// The ListView redraws from the rebuilt list. Row clicks index that same list, so list
			// and clicks stay in step.
			notifyDataSetChanged();
		}
	}

	/**
	 * Mode-wise report task, run by btnMode. Like the other five report tasks, it shows a dialog,
	 * makes the CallSoap call off the main thread, and then rebuilds the list on the main thread.
	 */
	private class LongOperation_clist3 extends AsyncTask<String, Void, String> {

		ProgressDialog asyncDialog = new ProgressDialog(
				Servicereport1.this);

		@Override
		protected String doInBackground(String... params) {
			// Arguments: company id, service id, customer id, Mode, status, then the two date
			// strings.
			String XMLfromURL5 = new CallSoap().GetCompanyServiceModeWiseReport(
					ApplicationRuntimeStorage.COMPANYID, params[3], params[2], Mode,status, params[0], params[1]);
			return XMLfromURL5;
		}

		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			try {
				asyncDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				listViewAdapter.notifyDataSetChanged();
				// arrayproduct is cleared before parsing. A reply that is not a JSON array
				// therefore leaves the list empty rather than showing the previous report.
				arrayproduct.clear();
				JSONArray arr = new JSONArray(result);
				for (int i = 0; i < arr.length(); i++) {
					Person p = new Person();
					JSONObject obj = arr.getJSONObject(i);
					// getString throws if a row lacks any of these fifteen keys, or holds null for
					// one. Parsing then stops, keeping the rows already added. The JSON "id" is
					// stored as serid; "serviceid" is stored separately.
					p.serid = (obj.getString("id"));
					p.userid = (obj.getString("userid"));
					p.custname = (obj.getString("custname"));
					p.amcstartdate = (obj.getString("amcstartdate"));
					p.validuptodate = (obj.getString("validuptodate"));
					p.servicestatus = (obj.getString("servicestatus"));
					p.servicename= (obj.getString("servicename"));
					p.registerdate= (obj.getString("registerdate"));
					p.installamount = (obj.getString("installamount"));
					p.amcamount = (obj.getString("amcamount"));
					p.servicemode = (obj.getString("servicemode"));
					p.servicemodetype = (obj.getString("servicemodetype"));
					p.mobileno = obj.getString("mobileno");
					p.caddress = obj.getString("caddress");
					p.serviceid = obj.getString("serviceid");
					arrayproduct.add(p);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Reapplies the current search text to the new rows, so an active search stays in
			// force after a new report.
			listViewAdapter.filter(inputSearch.getText().toString());
			listViewAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			// The dialog is created when the task is constructed, on the main thread in the click
			// handler. It stays up until onPostExecute.
			asyncDialog.setMessage("Loading...");
			asyncDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * Duration- or date-wise report task, run by btnDuration. It calls
	 * GetCompanyServiceDurationOrDateWiseReport with the same argument order and parses the reply
	 * the same way.
	 */
	private class LongOperation_clist2 extends AsyncTask<String, Void, String> {

		ProgressDialog asyncDialog = new ProgressDialog(
				Servicereport1.this);

		@Override
		protected String doInBackground(String... params) {
			String XMLfromURL5 = new CallSoap()
					.GetCompanyServiceDurationOrDateWiseReport(ApplicationRuntimeStorage.COMPANYID, params[3], params[2],Mode,status, params[0], params[1]);
			return XMLfromURL5;
		}

		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			try {
				asyncDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				listViewAdapter.notifyDataSetChanged();
				arrayproduct.clear();
				JSONArray arr = new JSONArray(result);
				for (int i = 0; i < arr.length(); i++) {
					Person p = new Person();
					JSONObject obj = arr.getJSONObject(i);
					p.userid = (obj.getString("userid"));
					p.serid = (obj.getString("id"));
					p.custname = (obj.getString("custname"));
					p.amcstartdate = obj.getString("amcstartdate");
					p.validuptodate = obj.getString("validuptodate");
					p.servicestatus = obj.getString("servicestatus");
					p.servicename= obj.getString("servicename");
					p.registerdate= obj.getString("registerdate");
					p.installamount = obj.getString("installamount");
					p.amcamount = obj.getString("amcamount");
					p.servicemode = obj.getString("servicemode");
					p.servicemodetype = obj.getString("servicemodetype");
					p.mobileno = obj.getString("mobileno");
					p.caddress = obj.getString("caddress");
					p.serviceid = obj.getString("serviceid");
					arrayproduct.add(p);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			listViewAdapter.filter(inputSearch.getText().toString());
			listViewAdapter.notifyDataSetChanged();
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
	}

	/**
	 * Customer-wise report task, run by btnCustomer. It calls GetCompanyServiceCustomerWiseReport
	 * with the same arguments and row parsing.
	 */
	private class LongOperation_clist1 extends AsyncTask<String, Void, String> {

		ProgressDialog asyncDialog = new ProgressDialog(
				Servicereport1.this);

		@Override
		protected String doInBackground(String... params) {
			String XMLfromURL5 = new CallSoap()
					.GetCompanyServiceCustomerWiseReport(ApplicationRuntimeStorage.COMPANYID, params[3], params[2],Mode, status, params[0], params[1]);
			return XMLfromURL5;
		}

		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			try {
				asyncDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				listViewAdapter.notifyDataSetChanged();
				arrayproduct.clear();
				JSONArray arr = new JSONArray(result);
				for (int i = 0; i < arr.length(); i++) {
					Person p = new Person();
					JSONObject obj = arr.getJSONObject(i);
					p.serid = (obj.getString("id"));
					p.userid = (obj.getString("userid"));
					p.custname = (obj.getString("custname"));
					p.amcstartdate = (obj.getString("amcstartdate"));
					p.validuptodate = (obj.getString("validuptodate"));
					p.servicestatus = (obj.getString("servicestatus"));
					p.servicename= (obj.getString("servicename"));
					p.registerdate= (obj.getString("registerdate"));
					p.installamount = (obj.getString("installamount"));
					p.amcamount = (obj.getString("amcamount"));
					p.servicemode = (obj.getString("servicemode"));
					p.servicemodetype = (obj.getString("servicemodetype"));
					p.mobileno = obj.getString("mobileno");
					p.caddress = obj.getString("caddress");
					p.serviceid = obj.getString("serviceid");
					arrayproduct.add(p);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			listViewAdapter.filter(inputSearch.getText().toString());
			listViewAdapter.notifyDataSetChanged();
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
	}

	/**
	 * Status-wise report task, run by btnstatus. It calls GetCompanyServiceStatusWiseReport.
	 */
	private class LongOperation_clist extends AsyncTask<String, Void, String> {

		ProgressDialog asyncDialog = new ProgressDialog(
				Servicereport1.this);

		@Override
		protected String doInBackground(String... params) {
			String XMLfromURL5 = new CallSoap().GetCompanyServiceStatusWiseReport(
					ApplicationRuntimeStorage.COMPANYID, params[3], params[2], Mode,status, params[0], params[1]);
			return XMLfromURL5;
		}

		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			try {
				asyncDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				listViewAdapter.notifyDataSetChanged();
				arrayproduct.clear();
				JSONArray arr = new JSONArray(result);
				for (int i = 0; i < arr.length(); i++) {
					Person p = new Person();
					JSONObject obj = arr.getJSONObject(i);
					p.serid = (obj.getString("id"));
					p.userid = (obj.getString("userid"));
					p.custname = (obj.getString("custname"));
					p.amcstartdate = (obj.getString("amcstartdate"));
					p.validuptodate = (obj.getString("validuptodate"));
					p.servicestatus = (obj.getString("servicestatus"));
					p.servicename= (obj.getString("servicename"));
					p.registerdate= (obj.getString("registerdate"));
					p.installamount = (obj.getString("installamount"));
					p.amcamount = (obj.getString("amcamount"));
					p.servicemode = (obj.getString("servicemode"));
					p.servicemodetype = (obj.getString("servicemodetype"));
					p.mobileno = obj.getString("mobileno");
					p.caddress = obj.getString("caddress");
					p.serviceid = obj.getString("serviceid");
					arrayproduct.add(p);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			listViewAdapter.filter(inputSearch.getText().toString());
			listViewAdapter.notifyDataSetChanged();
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
	}

	/**
	 * Renewal-date-wise report task, run by btnrenewal. It calls
	 * GetCompanyServiceRenewalDateWiseReport.
	 */
	private class longspndata3 extends AsyncTask<String, Void, String> {

		ProgressDialog asyncDialog = new ProgressDialog(
				Servicereport1.this);

		@Override
		protected String doInBackground(String... params) {
			String XMLfromURL4 = new CallSoap()
					.GetCompanyServiceRenewalDateWiseReport(ApplicationRuntimeStorage.COMPANYID, params[3], params[2], Mode,status, params[0], params[1]);
			return XMLfromURL4;
		}

		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			try {
				asyncDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				listViewAdapter.notifyDataSetChanged();
				arrayproduct.clear();
				JSONArray arr = new JSONArray(result);
				for (int i = 0; i < arr.length(); i++) {
					Person p = new Person();
					JSONObject obj = arr.getJSONObject(i);
					p.serid = (obj.getString("id"));
					p.userid = (obj.getString("userid"));
					p.custname = (obj.getString("custname"));
					p.amcstartdate = (obj.getString("amcstartdate"));
					p.validuptodate = (obj.getString("validuptodate"));
					p.servicestatus = (obj.getString("servicestatus"));
					p.servicename= (obj.getString("servicename"));
					p.registerdate= (obj.getString("registerdate"));
					p.installamount = (obj.getString("installamount"));
					p.amcamount = (obj.getString("amcamount"));
					p.servicemode = (obj.getString("servicemode"));
					p.servicemodetype = (obj.getString("servicemodetype"));
					p.mobileno = obj.getString("mobileno");
					p.caddress = obj.getString("caddress");
					p.serviceid = obj.getString("serviceid");
					arrayproduct.add(p);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			listViewAdapter.filter(inputSearch.getText().toString());
			listViewAdapter.notifyDataSetChanged();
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
	}

	/**
	 * Service-name-wise report task, run by btnservice. It calls GetCompanyServiceNameWiseReport.
	 */
	private class longspndata1 extends AsyncTask<String, Void, String> {
		ProgressDialog asyncDialog = new ProgressDialog(
				Servicereport1.this);

		@Override
		protected String doInBackground(String... params) {
			String XMLfromURL4 = new CallSoap().GetCompanyServiceNameWiseReport(
					ApplicationRuntimeStorage.COMPANYID, params[3], params[2], Mode, status, params[0], params[1]);
			return XMLfromURL4;
		}

		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			try {
				asyncDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				listViewAdapter.notifyDataSetChanged();
				arrayproduct.clear();
				JSONArray arr = new JSONArray(result);
				for (int i = 0; i < arr.length(); i++) {
					Person p = new Person();
					JSONObject obj = arr.getJSONObject(i);
					p.serid = (obj.getString("id"));
					p.userid = (obj.getString("userid"));
					p.custname = (obj.getString("custname"));
					p.amcstartdate = (obj.getString("amcstartdate"));
					p.validuptodate = (obj.getString("validuptodate"));
					p.servicestatus = (obj.getString("servicestatus"));
					p.servicename= (obj.getString("servicename"));
					p.registerdate= (obj.getString("registerdate"));
					p.installamount = (obj.getString("installamount"));
					p.amcamount = (obj.getString("amcamount"));
					p.servicemode = (obj.getString("servicemode"));
					p.servicemodetype = (obj.getString("servicemodetype"));
					p.mobileno = obj.getString("mobileno");
					p.caddress = obj.getString("caddress");
					p.serviceid = obj.getString("serviceid");
					arrayproduct.add(p);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			listViewAdapter.filter(inputSearch.getText().toString());
			listViewAdapter.notifyDataSetChanged();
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
	}

	/**
	 * Fills spn4 with the company's services. It takes no parameters and depends only on
	 * COMPANYID.
	 */
	private class longspndata4 extends AsyncTask<String, Void, String> {
		ProgressDialog asyncDialog = new ProgressDialog(
				Servicereport1.this);

		@Override
		protected String doInBackground(String... params) {
			String XMLfromURL4 = new CallSoap().GetCompanyService(
					ApplicationRuntimeStorage.COMPANYID);
			return XMLfromURL4;
		}

		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			try {
				arrayPerson4.clear();
				// The placeholder goes in before parsing. If the reply fails to parse, spn4 still
				// gets at least this entry, and its id "PLEASE SELECT" is what a report then sends
				// as the service id.
				Feild p = new Feild();
				p.name = "PLEASE SELECT";
				p.id = "PLEASE SELECT";
				arrayPerson4.add(p);
				JSONArray arr = new JSONArray(result);
				for (int i = 0; i < arr.length(); i++) {
					Feild p1 = new Feild();
					JSONObject obj = arr.getJSONObject(i);
					p1.name = obj.getString("name");
					p1.id = obj.getString("id");
					arrayPerson4.add(p1);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// ArrayAdapter labels each entry with Feild.toString, which is the name. The id is
			// read back through getSelectedItem when a report runs.
			try {
				ArrayAdapter<Feild> ageadapter = new ArrayAdapter<Feild>(
						Servicereport1.this, android.R.layout.simple_spinner_item,
						arrayPerson4);
				ageadapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spn4.setAdapter(ageadapter);
				ageadapter.notifyDataSetChanged();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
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
	}

	/**
	 * Fills spn3 with customers from GetNewCustomerList, using the company id, USERID, the
	 * constant 1 and groupid.
	 */
	private class longspndata2 extends AsyncTask<String, Void, String> {
		ProgressDialog asyncDialog = new ProgressDialog(
				Servicereport1.this);

		@Override
		protected String doInBackground(String... params) {
			String XMLfromURL3 = new CallSoap().GetNewCustomerList(
					ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, 1, ApplicationRuntimeStorage.groupid);
			return XMLfromURL3;
		}

		@Override
		protected void onPostExecute(String result) {
			asyncDialog.dismiss();
			try {
				arrayPerson2.clear();
				Feild p = new Feild();
				p.name = "PLEASE SELECT";
				p.id = "PLEASE SELECT";
				arrayPerson2.add(p);
				JSONArray arr = new JSONArray(result);
				for (int i = 0; i < arr.length(); i++) {
					Feild p1 = new Feild();
					JSONObject obj = arr.getJSONObject(i);
					p1.name = obj.getString("name");
					// A customer entry's id comes from the "userid" key, not "id". This is the
					// value the reports receive as the customer id.
					p1.id = obj.getString("userid");
					arrayPerson2.add(p1);
				}
			} catch (Exception ex) {
				ex.printStackTrace();

			}
			try {
				ArrayAdapter<Feild> ageadapter = new ArrayAdapter<Feild>(
						Servicereport1.this, android.R.layout.simple_spinner_item,
						arrayPerson2);
				ageadapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spn3.setAdapter(ageadapter);
				ageadapter.notifyDataSetChanged();

			} catch (Exception ex) {
				ex.printStackTrace();

			}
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
	}

	/**
	 * A spinner entry: name is the text shown, id is the value sent to the server.
	 */
	private class Feild {
		public String name;
		public String id;

		public String toString() {
			return name;
		}
	}

	/**
	 * One report row, with all fields kept as the raw strings from the JSON reply. The row-click
	 * handler passes them to Servicereport2 under keys matching their field names.
	 */
	private class Person {
		public String serviceid;
		public String serid;
		public String amcamount;
		public String installamount;
		public String registerdate;
		public String servicename;
		public String servicemodetype;
		public String servicemode;
		public String caddress;
		public String mobileno;
		public String amcstartdate;
		public String validuptodate;
		public String servicestatus;
		public String userid;
		public String custname;
	}
}
