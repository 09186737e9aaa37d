/*
 * Shows one order to an authoriser and sends that user's accept or reject decision to a backend
 * through CallSoap. onCreate reads the order fields from the launching intent's extras, fills the
 * header views and decoded images, and starts Longmytask1, which fetches the order's item rows as
 * a JSON array into arrayTask. CustomAdapter renders arrayTask in table1. The accept and reject
 * buttons start Longoperation with the current date, time, typed comment and a decision flag.
 * onResume redirects to Login when USERID is "0" and may show an interstitial ad once.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Listoforderauthleveldetails extends AppCompatActivity{
	/**
	 * Filled only from the intent extras in onCreate and then read by the views and by both
	 * background tasks, which use custid1 and orderId1 to address the order on the server.
	 */
	String Createdby1,orderId1,cname1,DeliveryDateStr1,Amount1,ctype1,OrderDateStr1,custid1,photo1,address1,Comment1,createdon1,OrderStatus1;
	String level1comment1,level2comment1,level3comment1,paymentphoto1;
	ImageView ivImage,ivImage2;
	EditText etxcomment;
	ListView table1;
	Button btnaccept,btnreject;
	TextView txtlevelc1,txtlevelc2,txtlevelc3,txtodate,txtddate,txtcid,txtcname,txtaddress,txtcomment,txtcreateddate,txtcreated,txtstatus;
	LinearLayout llevel1,llevel2,llevel3;
	/**
	 * Set on the first resume that starts an ad load, so later resumes of this same activity
	 * instance skip the ad block.
	 */
	private boolean adRequested;
	
	@Override
	protected void onResume() {
		// Declared final so the anonymous listener below can call isLoaded and show on this same
		// instance.
		final InterstitialAd mInterstitialAd;
		// Ads load only when ORG_ADS is non-zero, and only once for this screen. The interstitial
		// is shown as soon as it loads, and the other callbacks do nothing.
		if(ApplicationRuntimeStorage.ORG_ADS!=0 && !adRequested){
			adRequested=true;
			MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
		     mInterstitialAd = new InterstitialAd(this);
		    mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
		    mInterstitialAd.loadAd(new AdRequest.Builder().build());
		      mInterstitialAd
		        .setAdListener(new AdListener() {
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

		          @Override
		          public void onAdLoaded() {
		            if (mInterstitialAd.isLoaded()) {
		              mInterstitialAd.show();
		            }
		          }
		        });
		}
		 // Starts Login on top of this screen without finishing it, so returning from Login
		 // resumes this activity again.
		 if(ApplicationRuntimeStorage.USERID.equals("0")){
		    	Intent io=new Intent(Listoforderauthleveldetails.this,Login.class);
				startActivity(io);
		    }
			super.onResume();}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listoforderauthleveldetails);
		// The custom view is set twice: first from the layout id, then from the inflated copy
		// below. The second call replaces the first with the copy whose title and username texts
		// were filled in.
		getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.custom_actionbar);
		getSupportActionBar().getCustomView();
		LayoutInflater inflater = LayoutInflater.from(this);
		View customView = inflater.inflate(R.layout.custom_actionbar, null);
		TextView textview = (TextView)customView.findViewById(R.id.titletxt);
		textview.setText("Order Details");
		TextView textview1=(TextView)customView.findViewById(R.id.lbl_username);
		textview1.setText(ApplicationRuntimeStorage.USERID);
		getSupportActionBar().setCustomView(customView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		try
		{
			// If the intent carries no extras, the exception is caught and every field stays null.
			// A missing single key returns null for that field only.
			Bundle extras = getIntent().getExtras();
			Createdby1=extras.getString("Createdby");
			orderId1=extras.getString("orderId");
			cname1=extras.getString("cname");
			DeliveryDateStr1=extras.getString("DeliveryDateStr");
			Amount1=extras.getString("Amount");
			ctype1=extras.getString("ctype");
			OrderDateStr1=extras.getString("OrderDateStr");
			custid1=extras.getString("custid");
			photo1=extras.getString("photo");
			paymentphoto1=extras.getString("paymentphoto");
			address1=extras.getString("address");
			Comment1=extras.getString("Comment");
			createdon1=extras.getString("createdon");
			OrderStatus1=extras.getString("OrderStatus");
			level1comment1=extras.getString("level1comment");
			level2comment1=extras.getString("level2comment");
			level3comment1=extras.getString("level3comment");
		}catch (Exception e) {
			
		}
		
		// Its onPostExecute runs on the UI thread only after onCreate returns, so customadapter is
		// assigned before the task uses it.
		new Longmytask1().execute();
		etxcomment=(EditText)findViewById(R.id.etxcomment);
		txtlevelc1=(TextView)findViewById(R.id.txtlevelc1);
		txtlevelc2=(TextView)findViewById(R.id.txtlevelc2);
		txtlevelc3=(TextView)findViewById(R.id.txtlevelc3);
		llevel1=(LinearLayout)findViewById(R.id.llevel1);
		llevel2=(LinearLayout)findViewById(R.id.llevel2);
		llevel3=(LinearLayout)findViewById(R.id.llevel3);
		txtlevelc1.setText(level1comment1);
		txtlevelc2.setText(level2comment1);
		txtlevelc3.setText(level3comment1);
		// These checks run in order from level 1 to level 3, and each later match overrides the
		// earlier one. A user with several rights sees the panels of the highest level held.
		if((ApplicationRuntimeStorage.AccessRights.contains("RULE_LEVEL1AUTHORIZER"))){
			llevel1.setVisibility(View.VISIBLE);
			llevel2.setVisibility(View.GONE);
			llevel3.setVisibility(View.GONE);
		}
		if((ApplicationRuntimeStorage.AccessRights.contains("RULE_LEVEL2AUTHORIZER"))){
			llevel1.setVisibility(View.VISIBLE);
			llevel2.setVisibility(View.VISIBLE);
			llevel3.setVisibility(View.GONE);
		}
		
		if((ApplicationRuntimeStorage.AccessRights.contains("RULE_LEVEL3AUTHORIZER"))){
			llevel1.setVisibility(View.VISIBLE);
			llevel2.setVisibility(View.VISIBLE);
			llevel3.setVisibility(View.VISIBLE);
		}
		btnaccept=(Button)findViewById(R.id.btnaccept);
		btnreject=(Button)findViewById(R.id.btnreject);
		
		ivImage=(ImageView)findViewById(R.id.ivImage);
		ivImage2=(ImageView)findViewById(R.id.ivImage2);
		// Base64.decode throws on malformed input, which is caught and leaves the layout's own
		// image. Decoded bytes that are not an image make decodeByteArray return null, which
		// clears the ImageView.
		if(photo1!=null)
		{
			try {
			byte[] decodedString = Base64.decode(photo1, Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
	ivImage.setImageBitmap(decodedByte);
			} catch (Exception  e) {
				String s=e.getMessage();
			}
		}
		// Same decoding as the order photo, for the payment photo shown in ivImage2.
		if(paymentphoto1!=null)
		{
			try {
			byte[] decodedString = Base64.decode(paymentphoto1, Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			ivImage2.setImageBitmap(decodedByte);
			} catch (Exception  e) {
				String s=e.getMessage();
			}
		}
		
		txtodate=(TextView)findViewById(R.id.txtodate);
		txtodate.setText(OrderDateStr1);
		txtddate=(TextView)findViewById(R.id.txtddate);
		txtddate.setText(DeliveryDateStr1);
		txtcid=(TextView)findViewById(R.id.txtcid);
		txtcid.setText(custid1);
		txtcname=(TextView)findViewById(R.id.txtcname);
		txtcname.setText(cname1);
		txtaddress=(TextView)findViewById(R.id.txtaddress);
		txtaddress.setText(address1);
		txtcomment=(TextView)findViewById(R.id.txtcomment);
		txtcomment.setText(Comment1);
		txtcreateddate=(TextView)findViewById(R.id.txtcreateddate);
		txtcreateddate.setText(createdon1);
		txtcreated=(TextView)findViewById(R.id.txtcreated);
		txtcreated.setText(Createdby1);
		txtstatus=(TextView)findViewById(R.id.txtstatus);
		txtstatus.setText(OrderStatus1);
		
		table1=(ListView) findViewById(R.id.table2);
		setListViewHeightBasedOnChildren(table1);
		  // The constructor arguments are not stored; the adapter reads the activity's arrayTask
		  // directly, so clearing or filling that list changes what the list shows after
		  // notifyDataSetChanged.
		  customadapter=new CustomAdapter(getBaseContext(),arrayTask);
		table1.setAdapter(customadapter);
		// let the list scroll inside its scrolling parent
		table1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from intercepting the current gesture; returning false still
                // lets the ListView handle the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
	
		btnaccept.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						  SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy",  
	                               Locale.getDefault());
			          
			            Date dateObj = new Date();
			            // "HH" is a 24-hour clock, so 14:05 is sent as
			            // "14:05".
			            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");              
			 	           String fromTime = formatter.format(dateObj);
							String date = curFormater.format(dateObj);
							String comment=etxcomment.getText().toString();
							// Only an exactly empty string is rejected; a comment of spaces passes
							// and is sent.
							if(comment.equals(""))
							{
								Toast.makeText(Listoforderauthleveldetails.this,"Enter comment",Toast.LENGTH_SHORT).show();
							}
							else
							{
							// The fourth argument is the decision flag: "0" here for accept, "1"
							// in the reject handler. Longoperation passes it last to
							// AuthoriseCustomerOrder.
							new Longoperation().execute(date,fromTime,comment,"0");
							}
				}
			});
		btnreject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				  SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy",  
                       Locale.getDefault());
	          
	            Date dateObj = new Date();
	            // Same 24-hour "HH:mm" time and "dd/MM/yyyy" date as the accept handler, so both
	            // decisions reach the server in one format.
	            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");              
	 	           String fromTime = formatter.format(dateObj);
					String date = curFormater.format(dateObj);
					String comment=etxcomment.getText().toString();
					if(comment.equals(""))
					{
						Toast.makeText(Listoforderauthleveldetails.this,"Enter comment",Toast.LENGTH_SHORT).show();
					}
					else
					{
					// Identical to accept except the flag "1", so the server tells the two
					// decisions apart only by this value.
					new Longoperation().execute(date,fromTime,comment,"1");
					}
		}
	});	
	}
	
	/****** Function to set ListView heights *****/
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        // Makes the list as tall as all its rows so it needs no scrolling of its own. For example,
        // three rows measuring 50 px each with a 2 px divider give 150 + 2 × 2 = 154 px.
        ListAdapter listAdapter = listView.getAdapter(); 
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Reuses the previous row view as the convert view. CustomAdapter inflates a new row
            // anyway.
            listItem = listAdapter.getView(i, listItem, listView);
            
            if (i == 0) {
                // Only the first row gets explicit layout params, so measure has params to read.
                // Rows are measured with the list's width and an unconstrained height.
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

	/**
	 * One item row of the order, every field kept as the string read from the JSON object in
	 * Longmytask1.
	 */
	private class Task {
	       
	        public String ItemName;
	        public String ItemPackingName;
	        public String Quantity;
	        public String unitname;
	        public String Amount;
	      
	    }
	 /**
	  * Shared by Longmytask1, which clears and refills it, and CustomAdapter, which reads it by
	  * position.
	  */
	 private ArrayList<Task> arrayTask = new ArrayList<Task>();
	 CustomAdapter customadapter;
	 private class CustomAdapter extends BaseAdapter {
		    /**
		     * Both arguments are ignored; the adapter always reads the enclosing activity's
		     * arrayTask.
		     */
		    public CustomAdapter(Context _context, ArrayList<Task> array) {
		    	
		    }
		    @Override
		    public int getCount() {
		        return arrayTask.size();
		    }

		    @Override
		    public Object getItem(int position) {
		        return arrayTask.get(position);
		    }

		    @Override
		    public long getItemId(int position) {
		        return position;
		    }

		    @Override
		    public View getView(int index, View view, ViewGroup parent) {
		    	Task s = arrayTask.get(index);
		       // A fresh row is inflated on every call and the recycled view passed in is ignored,
		       // so each call costs one inflation.
		       view = getLayoutInflater().inflate(R.layout.simple_list_item_orderauth1, null, true);
		        TextView textview = (TextView)view.findViewById(R.id.itemname);
		        String name=s.ItemName;
		        textview.setText(name);
		        TextView textview4 = (TextView)view.findViewById(R.id.qty);
		        textview4.setText(s.Quantity);
		        TextView textview11 = (TextView)view.findViewById(R.id.unit);
		        textview11.setText(s.unitname);
		        
		        TextView textview2 = (TextView)view.findViewById(R.id.packing);
		        textview2.setText(s.ItemPackingName);
		        // The Amount value goes into the view with id delete, as the row layout defines
		        // it.
		        TextView textview6 = (TextView)view.findViewById(R.id.delete);
		        textview6.setText(s.Amount);
		                return view;
			}
			
		  }
	/**
	 * Takes four strings (date, time, comment, decision flag) and returns the server's reply text,
	 * which onPostExecute shows as a toast.
	 */
	private class Longoperation  extends AsyncTask<String, Void, String>{

        /**
         * Created when the task object is built, which happens on the UI thread inside a button
         * click.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Listoforderauthleveldetails.this);

        @Override
        protected String doInBackground(String... params) {
            

            String result=null;
            CallSoap ob = new CallSoap();
            // Company, user and group come from ApplicationRuntimeStorage, the customer and order
            // from the intent extras. The fixed "1" sits before the decision flag in params[3].
            result=ob.AuthoriseCustomerOrder(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,custid1,ApplicationRuntimeStorage.groupid,orderId1,params[0],params[1],params[2],"1",params[3]);
            return result;
        }
				
        @Override
        protected void onPostExecute(String result) {
                // Dismissed before anything else so the dialog closes even if showing the reply
                // fails.
                asyncDialog.dismiss(); 
                
            try {
                Toast.makeText(Listoforderauthleveldetails.this,result,Toast.LENGTH_SHORT).show();
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            // arrayTask is not changed by this task, so the list keeps the rows loaded by
            // Longmytask1.
            customadapter.notifyDataSetChanged();
            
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
            super.onProgressUpdate(values);
        }
    }
	
	/**
	 * Loads the item rows of the order once, from onCreate; it takes no parameters and returns the
	 * raw JSON text.
	 */
	private class Longmytask1  extends AsyncTask<String, Void, String>{

        ProgressDialog asyncDialog = new ProgressDialog(Listoforderauthleveldetails.this);

        @Override
         protected String doInBackground(String... params) {
             
             String result=null;
             CallSoap ob = new CallSoap();
             // Unlike the authorise call this one does not send the user id, only company,
             // customer, order and group.
             result = ob.GetOrderListForApproval(ApplicationRuntimeStorage.COMPANYID,custid1,orderId1,ApplicationRuntimeStorage.groupid);
             return result;
         }

         @Override
         protected void onPostExecute(String result) {
                 asyncDialog.dismiss(); 
                 
             try {
                 // Cleared first so a reload replaces rows rather than appending. If parsing fails
                 // partway, rows added before the failing object stay in the list.
                 arrayTask.clear();
                 // A null or non-array result throws here, which the catch turns into the "Unable
                 // to load order details" toast with an empty list.
                 JSONArray jsar = new JSONArray(result);
            for (int i = 0; i < jsar.length(); i++) {
                Task task = new Task();
                JSONObject jsobj = jsar.getJSONObject(i);
                // getString throws when a key is missing, so one incomplete object stops parsing
                // of it and of every later object.
                task.ItemName = jsobj.getString("ItemName");
                task.ItemPackingName = jsobj.getString("ItemPackingName");
                task.Quantity = jsobj.getString("Quantity");
                
                task.unitname = jsobj.getString("unitname");
                task.Amount = jsobj.getString("Amount");
                
                arrayTask.add(task);
               
            }
             } catch (Exception e) {
                 e.printStackTrace();
                 Toast.makeText(Listoforderauthleveldetails.this,"Unable to load order details",Toast.LENGTH_SHORT).show();
             }
             // Runs after both success and failure, so the list always reflects whatever arrayTask
             // now holds, possibly nothing.
             customadapter.notifyDataSetChanged();
             
            
             super.onPostExecute(result);
         }

         

         @Override
         protected void onPreExecute() {

             // Shown until onPostExecute dismisses it; the call in doInBackground blocks, so the
             // dialog spans the whole request.
             asyncDialog.setMessage("Loading...");
             asyncDialog.show();
            super.onPreExecute();

         }

         @Override
         protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
         }
     }
	
}
