/*
 * Lists the services registered for one customer and lets the user add, edit, activate or
 * deactivate them. The customer comes from the vname, mobile and userid extras, which
 * ListOfDealers sends on item click. Each onResume may request an interstitial ad once, then
 * either starts Login when USERID is "0" or runs LongOperation_Marketing. That task fetches the
 * customer's services as JSON into arrayPerson, which ListViewAdapter renders. A tap sends every
 * field of the chosen service to Addupdatecustomerservice. A long press runs Longoperationdelete
 * with a status flag and then reloads through LongOperation_Marketing.
 */
package com.lanrilin.met;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListofCompanyservice extends AppCompatActivity {

    FloatingActionButton fabadd;
    private ListView listView;
    ListViewAdapter listViewAdapter;
    String flag="0";
    String udislayname,mobile,custCode;
    TextView txtuser;

    /**
     * The customer's services, one Person per service. List positions index straight into it
     * because this screen has no filtering.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    /**
     * Makes sure the ad is requested at most once per activity instance, even though onResume runs
     * on every return to this screen.
     */
    boolean interstitialRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listof_companyservice);





        //custom_actionbar

        getSupportActionBar().setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        getSupportActionBar().getCustomView();

        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_actionbar, null);
        TextView title = (TextView)v.findViewById(R.id.titletxt);
        title.setText("List Of Services");
        TextView username = (TextView)v.findViewById(R.id.lbl_username);
        username.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // A missing bundle throws and falls back to name "0" with empty mobile and custCode. A
        // bundle without these keys gives nulls instead, with no exception.
        try
        {
            Bundle bundle=getIntent().getExtras();
            udislayname=bundle.getString("vname");
            mobile=bundle.getString("mobile");
            custCode=bundle.getString("userid");
        }
        catch (Exception abc)
        {
            custCode="";
            udislayname="0";
            mobile="";
            custCode="";
        }
        txtuser=(TextView)findViewById(R.id.txtuser);
        txtuser.setText("Customer Name: "+udislayname);

        fabadd=(FloatingActionButton)findViewById(R.id.fabadd);
        fabadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same customer identity on, but under the keys udislayname, mobile and
                // custCode.
                Intent intent=new Intent(ListofCompanyservice.this,Addcustomerservice.class);
                intent.putExtra("udislayname",udislayname);
                intent.putExtra("mobile",mobile);
                intent.putExtra("custCode",custCode);
                startActivity(intent);
            }
        });

        listView = (ListView)findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
                // The tapped position indexes arrayPerson directly, so it must match the order the
                // adapter drew from.
                final Person person=arrayPerson.get(arg2);
                Intent intent=new Intent(ListofCompanyservice.this,Addupdatecustomerservice.class);
                // userid is the customer code from this screen's extras, not person.userid, which
                // the parsing never sets.
                intent.putExtra("id",person.id);
                intent.putExtra("userid",custCode);
                intent.putExtra("registerdate",person.registerdate);
                intent.putExtra("servicestatus",person.servicestatus);
                intent.putExtra("servicename",person.servicename);
                intent.putExtra("amcstartdate",person.amcstartdate);
                intent.putExtra("installamount",person.installamount);
                intent.putExtra("amcamount",person.amcamount);
                intent.putExtra("servicemode",person.servicemode);
                intent.putExtra("servicemodetype",person.servicemodetype);
                intent.putExtra("serviceid",person.serviceid);

                intent.putExtra("gpslatitude",person.gpslatitude);
                intent.putExtra("gpslongitude",person.gpslongitude);
                 intent.putExtra("validuptodate",person.validuptodate);

                intent.putExtra("udislayname",udislayname);
                startActivity(intent);
            }
        });

          listViewAdapter = new ListViewAdapter();


        listView.setAdapter(listViewAdapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int arg2,
                                           long arg3) {
                try {

                    final Person person = arrayPerson.get(arg2);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ListofCompanyservice.this);

                    builder.setMessage("Do you want to Activate or Deactivate Service?");
                    builder.setCancelable(false);
                    // Activate sends "1" and Deactivate sends "0" as the fourth argument. That
                    // flag goes to ActiveInactiveCustomerService after the service's id, serviceid
                    // and the customer code.
                    builder.setPositiveButton("Activate", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            listViewAdapter.notifyDataSetChanged();

                            // The reload is started right after the status change. Under the
                            // default serial executor used by AsyncTask.execute, its fetch runs
                            // after the change's call.
                            new Longoperationdelete().execute(person.id, person.serviceid,custCode,"1");
                            new LongOperation_Marketing().execute();
                        }
                    });
                    builder.setNegativeButton("Deactivate", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            listViewAdapter.notifyDataSetChanged();

                            new Longoperationdelete().execute(person.id, person.serviceid,custCode,"0");
                            new LongOperation_Marketing().execute();
                        }
                    });

                    builder.show();
                }
                catch (Exception abc)
                {
                    abc.printStackTrace();
                }
                // Returning true consumes the long press, so the normal item click does not also
                // open the edit screen.
                return true;
            }
        });

    }
    private class Longoperationdelete extends AsyncTask<String, Void, String> {



        ProgressDialog asyncDialog = new ProgressDialog(ListofCompanyservice.this);

        @Override
        protected String doInBackground(String... params) {

            // Sends id, serviceid, customer code, status flag and company id. The reply is passed
            // on but not used to update the list.
            CallSoap callSoap=new CallSoap();
              return   callSoap.ActiveInactiveCustomerService(params[0],params[1],params[2],params[3],ApplicationRuntimeStorage.COMPANYID);
        }

        @Override
        protected void onPreExecute() {
            this.asyncDialog.setMessage("Loading...");
            this.asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {


        }

        protected void onStop(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissal errors are only logged, so the adapter is still notified afterwards.
            try {
                this.asyncDialog.dismiss();
            }

            catch (Exception e) {
                e.printStackTrace();
            }
            // This only redraws the current rows; fresh statuses come from the
            // LongOperation_Marketing started alongside.
            listViewAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }


    }


    private  class Person{

        public String servicestatus;
        public String amcstartdate;
        public String servicename;
        public String registerdate;
        public String userid;
        public String id;
        public String installamount;
        public String amcamount;
        public String servicemode;
        public String servicemodetype;
        public String serviceid;
        public String validuptodate;

        public String gpslatitude;
        public String gpslongitude;

    }


    /**
     * Fetches the services for custCode and company id. Its execute arguments are ignored, so
     * callers pass none.
     */
    private class LongOperation_Marketing extends AsyncTask<String,String,String> {
        String user, pass;
        ProgressDialog asyncDialog = new ProgressDialog(ListofCompanyservice.this);

        @Override
        protected String doInBackground(String... string) {

            CallSoap callSoap=new CallSoap();
            String result=callSoap.GetCustomerService(ApplicationRuntimeStorage.COMPANYID,custCode);
            return result;

        }

        @Override
        protected void onPreExecute() {
            this.asyncDialog.setMessage("Loading...");
            this.asyncDialog.show();
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(String result) {

            this.asyncDialog.dismiss();
            try {

                // Clearing and notifying before the parse means an unparsable reply leaves an
                // empty list plus the error toast, not stale rows.
                arrayPerson.clear();

                listViewAdapter.notifyDataSetChanged();


                try
                {
                    arrayPerson.clear();

                    JSONArray jsonArray=new JSONArray(result);

                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        Person person=new Person();
                        // Every key is required. A missing one throws, keeps the services parsed
                        // before it, shows the toast and still reaches the notify below.
                        person.servicestatus= jsonObject.getString("servicestatus");
                        person.registerdate =jsonObject.getString("registerdate");
                        person.amcstartdate=jsonObject.getString("amcstartdate");
                        person.servicename=jsonObject.getString("servicename");
                        person.installamount=jsonObject.getString("installamount");
                        person.amcamount=jsonObject.getString("amcamount");
                        person.id=jsonObject.getString("id");
                        person.servicemode=jsonObject.getString("servicemode");
                        person.servicemodetype=jsonObject.getString("servicemodetype");

                        person.validuptodate=jsonObject.getString("validuptodate");

                        person.gpslongitude=jsonObject.getString("gpslongitude");
                        person.gpslatitude=jsonObject.getString("gpslatitude");
                        person.serviceid=jsonObject.getString("serviceid");

                        arrayPerson.add(person);

                    }
                }
                catch (Exception abc)
                {
                    abc.printStackTrace();
                    Toast.makeText(ListofCompanyservice.this, "Unable to load services", Toast.LENGTH_LONG).show();
                }
                listViewAdapter.notifyDataSetChanged();
            }
            catch (Exception abc)
            {
                abc.printStackTrace();
            }
            super.onPostExecute(result);
        }

    }

    private class ListViewAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return arrayPerson.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arrayPerson.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @SuppressWarnings({"deprecation", "NewApi"})
        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {

            Person person=arrayPerson.get(arg0);

            LayoutInflater layoutInflater=getLayoutInflater();
            // A fresh row is inflated per call, showing service name, register date, AMC start
            // date and status in that order.
            View view=layoutInflater.inflate(R.layout.listview_single_item_uicustserlist,null);
            try
            {
                TextView textViewfnmae=(TextView)view.findViewById(R.id.single_textviewusername);
                textViewfnmae.setText(person.servicename);
                TextView textViewvname=(TextView)view.findViewById(R.id.single_textviewcity);
                textViewvname.setText( person.registerdate);
                TextView textViewversion=(TextView)view.findViewById(R.id.single_textviewmobile);
                textViewversion.setText( person.amcstartdate);
                TextView textViewmobile=(TextView)view.findViewById(R.id.single_textviewmobile2);
                textViewmobile.setText(person.servicestatus);

            }
            catch (Exception abc)
            {

            }
            return  view;        }


    }


    @Override
    protected void onResume() {
        // Ads are only requested when ORG_ADS is non-zero. An interstitial is requested on the
        // first resume only and shown once it loads.
        if(ApplicationRuntimeStorage.ORG_ADS!=0 && !interstitialRequested)
        {
            interstitialRequested = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // Set an AdListener.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown as soon as it finishes loading, whatever this screen is
                    // doing at that moment.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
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


        // When USERID is "0", the Login screen is started instead of loading. Otherwise every
        // resume reloads the list, which refreshes it after returning from the add or edit
        // screens.
        if (ApplicationRuntimeStorage.USERID.equals("0"))
        {
            Intent intent=new Intent(this,Login.class);
            startActivity(intent);
        }
        else
        {
            new LongOperation_Marketing().execute();
        }

        super.onResume();
    }


}
