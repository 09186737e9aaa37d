/*
 * Shows a billing report as a list of named totals over a date range, switched between six
 * groupings by a row of tab buttons. Each tab click restyles the buttons, records the grouping in
 * flag, reads both date views and starts a fresh AsyncTask. That task's background step calls one
 * CallSoap report method with the company id, the user id and the two date strings. Every task
 * parses the returned JSON array into Person rows in the shared arrayproduct list, sums their
 * totals into the footer and refreshes the adapter on the UI thread. Tapping a row opens
 * Billingreport2 with the row code, the flag and the dates, but only for the Route, Region,
 * Customer and Employee groupings. onCreate fills both date views with the current month's first
 * and last day.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Billingreport1 extends AppCompatActivity {
	ListView listview;
	/**
	 * Backing list for the ListView. The adapter reads it directly, and every report task clears
	 * and refills it, so it holds rows from the most recently completed task only.
	 */
	private ArrayList<Person> arrayproduct = new ArrayList<Person>();
	ListViewAdapter listViewAdapter;
	/**
	 * etxdate1 holds the start of the range and is sent as the first report argument; etxdate2
	 * holds the end and is sent second. Their text is the only date state that the tasks and the
	 * row click read.
	 */
	TextView etxdate1,etxdate2,txttab;
	String strdate1,strdate2;
	public int pyear;
	public int pmonth;
	public int pday;
	TextView txt1,txt2,txttot;
	String strspn1="0",strspn2="0",strspn3="0",strspn4="0";
	/**
	 * Captured once when the activity is created, so both date pickers always open at this day
	 * rather than at the date already shown in their view.
	 */
	Calendar c = Calendar.getInstance();
	public final int mYear = c.get(Calendar.YEAR);
	public final int mMonth = c.get(Calendar.MONTH);
	public final int mDay= c.get(Calendar.DAY_OF_MONTH);
	Button btnGroup,btnProduct,btnRoute,btnRegion,btnCustomer,btnEmployee;
	/**
	 * Selected grouping: "0" before any tab is clicked, then "1" to "6" for Group, Product, Route,
	 * Region, Customer and Employee. The row click reads it to decide whether to open the detail
	 * screen, and passes it on as an extra.
	 */
	String flag="0";
	
	/**
	 * The selected tab is drawn pink with white text; the other five are drawn gray with black
	 * text.
	 */
	final int pink = Color.parseColor("#CD1D5E");
	final int white = Color.parseColor("#ffffff");
	final int black = Color.parseColor("#000000");
	final int gray = Color.parseColor("#eeeeee");
	/**
	 * Set on the first onResume that requests an ad, so coming back to this same activity instance
	 * does not load a second interstitial.
	 */
	boolean interstitialRequested = false;

    @Override
    protected void onResume() {
        // Ads are requested only when ORG_ADS is non-zero. The ad is shown from onAdLoaded rather
        // than right after loadAd, because loading is asynchronous and there is nothing to show
        // until it completes.
        if(ApplicationRuntimeStorage.ORG_ADS!=0 && !interstitialRequested)
        {
            interstitialRequested = true;
            final String appId = ApplicationRuntimeStorage.Key;
            MobileAds.initialize(this, appId);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            final String appId1 = ApplicationRuntimeStorage.Key1;
            mInterstitialAd.setAdUnitId(appId1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                // Only onAdLoaded acts. A failed load is ignored, and the screen stays usable
                // without an ad.
                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {

                }
            });
        }
        // A USERID of "0" sends the user to Login. This activity is not finished, so it stays on
        // the back stack beneath Login.
        if(ApplicationRuntimeStorage.USERID.equals("0"))
        {
            Intent or2 = new Intent(Billingreport1.this,Login.class);
            startActivity(or2);
        }
        super.onResume();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billingreport1);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);

		View view = getSupportActionBar().getCustomView();
		// The view returned by getCustomView is overwritten here. A fresh inflation of the same
		// layout is filled with the title and user id, and is installed below in its place.
		view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
		TextView titletxt = ((TextView) view.findViewById(R.id.titletxt));
		titletxt.setText("Billing Report");
		TextView lbl_username = ((TextView) view.findViewById(R.id.lbl_username));

		lbl_username.setText(ApplicationRuntimeStorage.USERID);
		getSupportActionBar().setCustomView(view);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		
		listview = (ListView) findViewById(R.id.listview);
		txttot=(TextView)findViewById(R.id.txttot);
		txttab=(TextView)findViewById(R.id.txttab);
		// etxdate2 is bound to the txtfromdate view and etxdate1 to txttodate. The code at the end
		// of onCreate puts the month's last day in etxdate2 and its first day in etxdate1.
		etxdate2=(TextView)findViewById(R.id.txtfromdate);
		etxdate1=(TextView)findViewById(R.id.txttodate);
		btnGroup = (Button)findViewById(R.id.btnGroup);
		btnProduct = (Button)findViewById(R.id.btnProduct);
		btnRoute = (Button)findViewById(R.id.btnRoute);
		btnRegion = (Button)findViewById(R.id.btnRegion);
	    btnCustomer = (Button)findViewById(R.id.btnCustomer);
		btnEmployee = (Button)findViewById(R.id.btnEmployee);
	
		// The six tab handlers differ only in the highlighted button, the flag value, the label
		// text and the task class they start. Each click creates a new task because an AsyncTask
		// instance can execute only once. Clicking again while a task runs starts another one, and
		// whichever finishes last decides the list.
		btnGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				btnGroup.setBackgroundColor(pink);
				btnProduct.setBackgroundColor(gray);
				btnRoute.setBackgroundColor(gray);
				btnRegion.setBackgroundColor(gray);
				btnCustomer.setBackgroundColor(gray);
				btnEmployee.setBackgroundColor(gray);
				
				btnGroup.setTextColor(white);
				btnProduct.setTextColor(black);
				btnRoute.setTextColor(black);
				btnRegion.setTextColor(black);
				btnCustomer.setTextColor(black);
				btnEmployee.setTextColor(black);
				
				
				flag="1";
				// The dates are read at click time. Changing a date afterwards has no effect on
				// the list until a tab is clicked again.
				strdate1=etxdate1.getText().toString();
				strdate2=etxdate2.getText().toString();
				txttab.setText("Group");
				new LongOperation_clist().execute(strdate1,strdate2);
			}
			
		});
		btnProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnGroup.setBackgroundColor(gray);
				btnProduct.setBackgroundColor(pink);
				btnRoute.setBackgroundColor(gray);
				btnRegion.setBackgroundColor(gray);
				btnCustomer.setBackgroundColor(gray);
				btnEmployee.setBackgroundColor(gray);
				
				btnGroup.setTextColor(black);
				btnProduct.setTextColor(white);
				btnRoute.setTextColor(black);
				btnRegion.setTextColor(black);
				btnCustomer.setTextColor(black);
				btnEmployee.setTextColor(black);
				
				txttab.setText("Product");
				flag="2";
				 strdate1=etxdate1.getText().toString();
				 strdate2=etxdate2.getText().toString();
				// The Product grouping uses task class LongOperation_clist1. Its rows do nothing
				// when tapped, because the row click acts only on flags 3 to 6.
				new LongOperation_clist1().execute(strdate1,strdate2);
			}
			
		});
		btnRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnGroup.setBackgroundColor(gray);
				btnProduct.setBackgroundColor(gray);
				btnRoute.setBackgroundColor(pink);
				btnRegion.setBackgroundColor(gray);
				btnCustomer.setBackgroundColor(gray);
				btnEmployee.setBackgroundColor(gray);
				
				btnGroup.setTextColor(black);
				btnProduct.setTextColor(black);
				btnRoute.setTextColor(white);
				btnRegion.setTextColor(black);
				btnCustomer.setTextColor(black);
				btnEmployee.setTextColor(black);
				
				txttab.setText("Route");
				flag="3";
				strdate1=etxdate1.getText().toString();
				strdate2=etxdate2.getText().toString();
				new LongOperation_clist2().execute(strdate1,strdate2);
			}
			
		});
		btnRegion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnGroup.setBackgroundColor(gray);
				btnProduct.setBackgroundColor(gray);
				btnRoute.setBackgroundColor(gray);
				btnRegion.setBackgroundColor(pink);
				btnCustomer.setBackgroundColor(gray);
				btnEmployee.setBackgroundColor(gray);
				
				btnGroup.setTextColor(black);
				btnProduct.setTextColor(black);
				btnRoute.setTextColor(black);
				btnRegion.setTextColor(white);
				btnCustomer.setTextColor(black);
				btnEmployee.setTextColor(black);
				
				txttab.setText("Region");
				flag="4";
				
				strdate1=etxdate1.getText().toString();
				strdate2=etxdate2.getText().toString();
				new LongOperation_clist3().execute(strdate1,strdate2);
			}
			
		});
		btnCustomer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnGroup.setBackgroundColor(gray);
				btnProduct.setBackgroundColor(gray);
				btnRoute.setBackgroundColor(gray);
				btnRegion.setBackgroundColor(gray);
				btnCustomer.setBackgroundColor(pink);
				btnEmployee.setBackgroundColor(gray);
				
				btnGroup.setTextColor(black);
				btnProduct.setTextColor(black);
				btnRoute.setTextColor(black);
				btnRegion.setTextColor(black);
				btnCustomer.setTextColor(white);
				btnEmployee.setTextColor(black);
				
				txttab.setText("Customer");
				flag="5";
				
				strdate1=etxdate1.getText().toString();
				strdate2=etxdate2.getText().toString();
				new LongOperation_clist4().execute(strdate1,strdate2);
			}
			
		});
		btnEmployee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnGroup.setBackgroundColor(gray);
				btnProduct.setBackgroundColor(gray);
				btnRoute.setBackgroundColor(gray);
				btnRegion.setBackgroundColor(gray);
				btnCustomer.setBackgroundColor(gray);
				btnEmployee.setBackgroundColor(pink);
				
				btnGroup.setTextColor(black);
				btnProduct.setTextColor(black);
				btnRoute.setTextColor(black);
				btnRegion.setTextColor(black);
				btnCustomer.setTextColor(black);
				btnEmployee.setTextColor(white);
				
				txttab.setText("Employee");
				flag="6";
				strdate1=etxdate1.getText().toString();
				strdate2=etxdate2.getText().toString();
				new LongOperation_clist5().execute(strdate1,strdate2);
			}
			
		});

		listViewAdapter = new ListViewAdapter();
		listview.setAdapter(listViewAdapter);
		// Taps in the Group or Product groupings (flag "1" or "2"), or before any tab is chosen
		// ("0"), start nothing. For flags "3" to "6", Billingreport2 receives the same four
		// extras: the row code, the flag, startdate from etxdate1 and enddate from etxdate2, both
		// as currently shown.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position indexes arrayproduct directly, as the adapter's getItem does, so the
				// tapped row and the Person always match while the list is unchanged.
				Person person = arrayproduct.get(position);
				String startdate=etxdate1.getText().toString();
				String enddate=etxdate2.getText().toString();
				if(flag.equals("3"))
				{
					Intent ord1 = new Intent(Billingreport1.this,Billingreport2.class);
					ord1.putExtra("code", person.code);
					ord1.putExtra("flag",flag);
					ord1.putExtra("startdate", startdate);
					ord1.putExtra("enddate", enddate);
					startActivity(ord1);
				}
				if(flag.equals("4"))
				{
					Intent ord1 = new Intent(Billingreport1.this,Billingreport2.class);
					ord1.putExtra("code", person.code);
					ord1.putExtra("flag",flag);
					ord1.putExtra("startdate", startdate);
					ord1.putExtra("enddate", enddate);
					startActivity(ord1);
				}
				if(flag.equals("5"))
				{
					Intent ord1 = new Intent(Billingreport1.this,Billingreport2.class);
					ord1.putExtra("code", person.code);
					ord1.putExtra("flag",flag);
					ord1.putExtra("startdate", startdate);
					ord1.putExtra("enddate", enddate);
					startActivity(ord1);
				}
				if(flag.equals("6"))
				{
					Intent ord1 = new Intent(Billingreport1.this,Billingreport2.class);
					ord1.putExtra("code", person.code);
					ord1.putExtra("flag",flag);
					ord1.putExtra("startdate", startdate);
					ord1.putExtra("enddate", enddate);
					startActivity(ord1);
				}
			}
		});
		etxdate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens at the creation-time date held in mYear, mMonth and mDay, with
				// a zero-based month as DatePickerDialog expects.
				new DatePickerDialog(Billingreport1.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

						// This d-m-yyyy text is replaced a few lines below by the dd/MM/yyyy form,
						// which is what the report calls receive.
						etxdate1.setText(dayOfMonth + "-"
								+ (monthOfYear + 1) + "-" + year);
						pyear=year;
						pmonth=monthOfYear;
						pday=dayOfMonth;
						SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy");
						// The deprecated Date constructor takes years since 1900 and a zero-based
						// month, the same month convention that DatePicker passes, so no +1 is
						// needed. Day 5 with monthOfYear 2 formats as 05/03 followed by the
						// four-digit year.
						Date date = new Date(year-1900,monthOfYear, dayOfMonth);
						String tdate=simpledateformat.format(date.getTime());
						etxdate1.setText(tdate);
					}

				}, mYear, mMonth, mDay).show();
			}

		});
		etxdate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(Billingreport1.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

						// Same two-step text update as the start picker. The dd/MM/yyyy text set
						// last is what the tasks send as the end date.
						etxdate2.setText(dayOfMonth + "-"
								+ (monthOfYear + 1) + "-" + year);
						pyear=year;
						pmonth=monthOfYear;
						pday=dayOfMonth;
						SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy");
						Date date = new Date(year-1900,monthOfYear, dayOfMonth);
						String tdate=simpledateformat.format(date.getTime());
						etxdate2.setText(tdate);
					}

				}, mYear, mMonth, mDay).show();
			}

		});
		// default range: first to last day of the current month
		Date date=new Date();
	    // Last day of the current month: adding a month, moving to day 1 and stepping back one day
	    // lands on the month's final day. On day 15 of a 30-day month, the add reaches day 15 of
	    // the next month, setting DATE gives its first day, and minus one day gives day 30.
	    // Setting day 1 after the add also removes any clamping, so starting on day 31 gives the
	    // same result.
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTime(date);
	    calendar.add(Calendar.MONTH, 1);
	    calendar.set(Calendar.DATE, 1);
	    calendar.add(Calendar.DATE, -1);
	    Date lastDayOfMonth = calendar.getTime();
		SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy");
		String tdate=simpledateformat.format(lastDayOfMonth);
		etxdate2.setText(tdate);
		
		Date date1=new Date();
		Calendar calendar1 = Calendar.getInstance();
	    calendar1.setTime(date1);
	    // getActualMinimum of DAY_OF_MONTH is 1 for the Gregorian calendar, so this moves to the
	    // first day of the current month. The time of day is kept, but only day, month and year
	    // are formatted.
	    calendar1.set(Calendar.DATE, calendar1.getActualMinimum(Calendar.DAY_OF_MONTH));
	    Date lastDayOfMonth1 = calendar1.getTime();
	    SimpleDateFormat simpledateformat1 = new SimpleDateFormat("dd/MM/yyyy");
		String tdate1=simpledateformat1.format(lastDayOfMonth1);
		etxdate1.setText(tdate1);
	}
	/**
	 * Adapter over arrayproduct with no data of its own. The tasks call notifyDataSetChanged after
	 * changing the list so the ListView redraws.
	 */
	private class ListViewAdapter extends BaseAdapter {
		public ListViewAdapter() {
			super();
		}
		@Override
		public int getCount() {
			return arrayproduct.size();
		}
		@Override
		public Object getItem(int position) {
			return arrayproduct.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The row id is just its position. onItemClick uses position, not id.
			return position;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Person person = (Person) arrayproduct.get(position);
			view = getLayoutInflater().inflate(
					R.layout.listview_single_item_orderreplist, null);
			try {
				TextView txtdone = ((TextView) view
						.findViewById(R.id.single_textviewname));
				txtdone.setText(person.productname);
				TextView txtpending = ((TextView) view
						.findViewById(R.id.single_textviewcity));
				txtpending.setText(person.totalcount);
			} catch (Exception e) {

			}
			return view;
		}
	}
	 /**
	  * Employee tab task, given the start and end date strings as params[0] and params[1].
	  * onPreExecute shows the dialog and onPostExecute rebuilds the list, both on the UI thread,
	  * while doInBackground makes the CallSoap call off it.
	  */
	 private class LongOperation_clist5 extends AsyncTask<String, Void, String> {

	        /**
	         * One dialog per task instance, created when the click handler constructs the task on
	         * the UI thread.
	         */
	        ProgressDialog asyncDialog = new ProgressDialog(Billingreport1.this);
	        @Override
	        protected String doInBackground(String... params) {
				// Returns the raw response text. onPostExecute expects a JSON array of objects
				// with code, name and total keys.
				return new CallSoap().GetMarketingHeadwiseBillingReport(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[0],params[1]);
	        }

	        @Override
	        protected void onPostExecute(String result) {

	            asyncDialog.dismiss();
	            try {
	                asyncDialog.dismiss();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            // The list is cleared before parsing. Any exception ends the loop: malformed JSON,
	            // a missing "code", "name" or "total" key, or a total that is not a number. Rows
	            // added so far remain and the footer total is cleared. A response
	            // that cannot be parsed at all leaves the list empty.
	            try {

	                listViewAdapter.notifyDataSetChanged();
	                arrayproduct.clear();
					double tot=0;
	                JSONArray jarray = new JSONArray(result);
	                for (int i = 0; i < jarray.length(); i++) {
	                    Person cont = new Person();
	                    JSONObject jb1 = jarray.getJSONObject(i);
	                    cont.code = (jb1.getString("code"));
	                    cont.productname = (jb1.getString("name"));
	                    cont.totalcount = (jb1.getString("total"));
					// totals are parsed from their text to build the sum. Rows with totals "10.5"
					// and "2.25" add to 12.75, and the footer shows "12.75".
					double abc= Double.parseDouble(cont.totalcount);
	                  tot=tot+abc;
	                    arrayproduct.add(cont);
	                }
	                // String.format with no locale argument uses the device's default locale, so
	                // the decimal separator in the footer follows it; %.2f rounds to two places.
	                txttot.setText(""+String.format("%.2f",tot));

	            } catch (Exception e) {
	            	e.printStackTrace();
	            	txttot.setText("");
	            }
	            // Runs after the catch as well, so the ListView reflects whatever the list now
	            // holds, including an empty or partly filled list.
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
	  * Customer tab task. It follows the Employee task step for step, but calls
	  * GetDealerwiseBillingReport for its data.
	  */
	 private class LongOperation_clist4 extends AsyncTask<String, Void, String> {

	        ProgressDialog asyncDialog = new ProgressDialog(Billingreport1.this);
	        @Override
	        protected String doInBackground(String... params) {
				return new CallSoap().GetDealerwiseBillingReport(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[0],params[1]);
	            
	        }

	        @Override
	        protected void onPostExecute(String result) {

	            asyncDialog.dismiss();
	            try {
	                asyncDialog.dismiss();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            try {

	                listViewAdapter.notifyDataSetChanged();
	                // Clearing before parsing means a failed response never leaves rows from an
	                // earlier tab mixed with new ones.
	                arrayproduct.clear();
					double tot=0;
					JSONArray jarray = new JSONArray(result);
	                for (int i = 0; i < jarray.length(); i++) {
	                    Person cont = new Person();
	                    JSONObject jb1 = jarray.getJSONObject(i);
	                    cont.code = (jb1.getString("code"));
	                    cont.productname = (jb1.getString("name"));
	                    cont.totalcount = (jb1.getString("total"));
	                    double abc= Double.parseDouble(cont.totalcount);
	                    tot=tot+abc;
	                    arrayproduct.add(cont);
	                }

	                txttot.setText(""+String.format("%.2f",tot));

	            } catch (Exception e) {
	            	e.printStackTrace();
	            	txttot.setText("");
	            }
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
	  * Region tab task, following the same flow with GetRegionwiseBillingReport.
	  */
	 private class LongOperation_clist3 extends AsyncTask<String, Void, String> {

	        ProgressDialog asyncDialog = new ProgressDialog(Billingreport1.this);
	        @Override
	        protected String doInBackground(String... params) {
				return new CallSoap().GetRegionwiseBillingReport(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, params[0], params[1]);


	        }

	        @Override
	        protected void onPostExecute(String result) {

	            asyncDialog.dismiss();
	            try {
	                asyncDialog.dismiss();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            try {

	                listViewAdapter.notifyDataSetChanged();
	                arrayproduct.clear();

					// The sum starts at zero for each response. An empty JSON array therefore
					// gives an empty list and a footer of "0.00".
					double tot=0;

					JSONArray jarray = new JSONArray(result);
	                for (int i = 0; i < jarray.length(); i++) {
	                    Person cont = new Person();
	                    JSONObject jb1 = jarray.getJSONObject(i);
	                    cont.code = (jb1.getString("code"));
	                    cont.productname = (jb1.getString("name"));
	                    cont.totalcount = (jb1.getString("total"));
	                    double abc= Double.parseDouble(cont.totalcount);
	                    tot=tot+abc;
	                    arrayproduct.add(cont);
	                }
	                txttot.setText(""+String.format("%.2f",tot));


	            } catch (Exception e) {
	            	e.printStackTrace();
	            	txttot.setText("");
	            }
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
	  * Route tab task, following the same flow with GetRoutewiseBillingReport. Its rows lead to
	  * Billingreport2 with flag "3".
	  */
	 private class LongOperation_clist2 extends AsyncTask<String, Void, String> {

	        ProgressDialog asyncDialog = new ProgressDialog(Billingreport1.this);
	        @Override
	        protected String doInBackground(String... params) {
				return new CallSoap().GetRoutewiseBillingReport(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[0],params[1]);

	        }

	        @Override
	        protected void onPostExecute(String result) {

	            asyncDialog.dismiss();
	            try {
	                asyncDialog.dismiss();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            try {

	                listViewAdapter.notifyDataSetChanged();
	                arrayproduct.clear();
					double tot=0;

					JSONArray jarray = new JSONArray(result);
	                for (int i = 0; i < jarray.length(); i++) {
	                    Person cont = new Person();
	                    JSONObject jb1 = jarray.getJSONObject(i);
	                    cont.code = (jb1.getString("code"));
	                    cont.productname = (jb1.getString("name"));
	                    cont.totalcount = (jb1.getString("total"));
	                    double abc= Double.parseDouble(cont.totalcount);
	                    tot=tot+abc;
	                    arrayproduct.add(cont);
	                }
	                txttot.setText(""+String.format("%.2f",tot));

	            } catch (Exception e) {
	            	e.printStackTrace();
	            	txttot.setText("");
	            }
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
	  * Product tab task, following the same flow with GetProductwiseBillingReport.
	  */
	 private class LongOperation_clist1 extends AsyncTask<String, Void, String> {

	        ProgressDialog asyncDialog = new ProgressDialog(Billingreport1.this);
	        @Override
	        protected String doInBackground(String... params) {
				return new CallSoap().GetProductwiseBillingReport(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[0],params[1]);

	        }

	        @Override
	        protected void onPostExecute(String result) {

	            // Here both dismiss calls sit outside any try block, unlike in the Employee,
	            // Customer, Region and Route tasks.
	            asyncDialog.dismiss();
	            asyncDialog.dismiss();
	           
	            try {

	                listViewAdapter.notifyDataSetChanged();
	                arrayproduct.clear();

					double tot=0;

					JSONArray jarray = new JSONArray(result);
	                for (int i = 0; i < jarray.length(); i++) {
	                    Person cont = new Person();
	                    JSONObject jb1 = jarray.getJSONObject(i);
	                    cont.code = (jb1.getString("code"));
	                    cont.productname = (jb1.getString("name"));
	                    cont.totalcount = (jb1.getString("total"));
	                    double abc= Double.parseDouble(cont.totalcount);
	                    tot=tot+abc;
	                    arrayproduct.add(cont);
	                }
	                txttot.setText(""+String.format("%.2f",tot));


	            } catch (Exception e) {
	            	e.printStackTrace();
	            	txttot.setText("");
	            }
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
	  * Group tab task, following the same flow with GetGroupwiseBillingReport. Group rows open
	  * nothing when tapped.
	  */
	 private class LongOperation_clist extends AsyncTask<String, Void, String> {

	        ProgressDialog asyncDialog = new ProgressDialog(Billingreport1.this);
	        @Override
	        protected String doInBackground(String... params) {
				return new CallSoap().GetGroupwiseBillingReport(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[0],params[1]);

	        }

	        @Override
	        protected void onPostExecute(String result) {

	            asyncDialog.dismiss();
	            asyncDialog.dismiss();
	            try {

	                listViewAdapter.notifyDataSetChanged();
	                arrayproduct.clear();
					double tot=0;
					JSONArray jarray = new JSONArray(result);
	                for (int i = 0; i < jarray.length(); i++) {
	                    Person cont = new Person();
	                    JSONObject jb1 = jarray.getJSONObject(i);
	                    cont.code = (jb1.getString("code"));
	                    cont.productname = (jb1.getString("name"));
	                    // total is read as a string and parsed only afterwards. A JSON number
	                    // therefore passes through getString as its text, while any non-numeric
	                    // text stops the loop.
	                    cont.totalcount = (jb1.getString("total"));
	                    double abc= Double.parseDouble(cont.totalcount);
	                     tot=tot+abc;
	                    arrayproduct.add(cont);
	                }
	                txttot.setText(""+String.format("%.2f",tot));

	            } catch (Exception e) {
	            	e.printStackTrace();
	            	txttot.setText("");
	            }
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
	  * One report row. code is passed to Billingreport2 as the code extra, productname is the row
	  * label, and totalcount is the total as response text, shown as is and parsed only for the
	  * footer sum.
	  */
	 private class Person {
			public String code;
			public String productname;
			public String totalcount;
		}

	
}
