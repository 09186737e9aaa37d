/*
 * Lets the user list, add and delete services for the company in
 * ApplicationRuntimeStorage.COMPANYID. Every server call runs through CallSoap inside an AsyncTask
 * subclass that shows its own ProgressDialog while it works. LongOperation_Services fetches the
 * list as a JSON array and refills arrayPerson, the same ArrayList that ListViewAdapter reads
 * directly. Submitting the text field runs Spnlongoperation, and a long press confirmed with Yes
 * runs Longoperation with that row's id; both reload the list through LongOperation_Services when
 * they finish. onResume may show an interstitial ad, then either opens Login when USERID is "0" or
 * reloads the list.
 */
package com.lanrilin.met;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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

public class AddServices extends AppCompatActivity {

    ListView listview;
    ListViewAdapter listViewAdapter;
    /**
     * Backing data for ListViewAdapter. It is changed only in
     * LongOperation_Services.onPostExecute, on the main thread, and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();

    Button btnsubmit;

    EditText txtdetails;
    String strdetails;
    long idl;
    /**
     * Set just before an interstitial is shown, because showing it pauses this activity and
     * closing it calls onResume again. onResume reads and clears the flag at once, so exactly that
     * one resume skips a new ad request.
     */
    private boolean returningFromAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_services);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();

        // The view fetched above is replaced by a fresh inflation. The title and user label are
        // set on this new copy, which is then installed as the custom view.
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView textView = (TextView) view.findViewById(R.id.titletxt);

        textView.setText("Add Company Services");
        TextView txtlbl= (TextView) view.findViewById(R.id.lbl_username);
        // The label shows the raw USERID string from ApplicationRuntimeStorage.
        txtlbl.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        listview = (ListView) findViewById(R.id.listview);

        listViewAdapter = new ListViewAdapter();

        listview.setAdapter(listViewAdapter);
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                try
                {
                    // The position indexes arrayPerson directly because getView builds row n from
                    // element n of the same list.
                    final Person p= (Person) arrayPerson.get(position);
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddServices.this);
                    builder.setMessage("Do you want to Delete?");
                    // Not cancelable, so only Yes or No can close the dialog.
                    builder.setCancelable(false);

                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {

                                @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
                                public void onClick(DialogInterface dialog, int id) {

                                        // p is captured when the long press happens. A reload
                                        // before Yes replaces the list with new Person objects,
                                        // but the id sent is still that of the pressed row.
                                        new Longoperation().execute(p.id);


                                }
                            });

                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();

                                }
                            });
                    builder.show();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                // Returning true consumes the long click, so no ordinary item click follows it.
                return true;
            }

        });
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        txtdetails=(EditText)findViewById(R.id.txtdetails);

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strdetails=txtdetails.getText().toString();
                // The text is passed on as typed. Spnlongoperation receives it as params[0].
                new Spnlongoperation().execute(strdetails);

            }
        });
    }

    /**
     * One row of the service list. Both fields are copied from the "id" and "name" keys of one
     * JSON object. Both are shown in the row, and id is what a delete sends.
     */
    private class Person {

        public String id;
        public String name;


    }
    /**
     * Saves one service by passing params[0] and COMPANYID to CallSoap.SaveCompanyService. The
     * returned string is not read; on completion the task shows "Service Added" and starts a
     * reload.
     */
    private class Spnlongoperation extends AsyncTask<String, Void, String> {
        /**
         * Each task instance owns its own dialog. onPreExecute shows it and onPostExecute
         * dismisses it.
         */
        ProgressDialog asyncDialog = new ProgressDialog(
                AddServices.this);
        @Override
        protected String doInBackground(String... params) {
            CallSoap obj=new CallSoap();

            String id=obj.SaveCompanyService(params[0], ApplicationRuntimeStorage.COMPANYID);

            return id;
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            Toast.makeText(AddServices.this, "Service Added", Toast.LENGTH_SHORT).show();
            // The reload starts only after the save has returned, so the fetch can include the new
            // service.
            new LongOperation_Services().execute();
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
     * Deletes the service whose id arrives as params[0], for COMPANYID. It ignores the returned
     * string and reloads the list the same way as the save task.
     */
    private class Longoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                AddServices.this);
        @Override
        protected String doInBackground(String... params) {
            CallSoap obj=new CallSoap();

            String id=obj.DeleteCompanyService(params[0],ApplicationRuntimeStorage.COMPANYID);

            return id;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            new LongOperation_Services().execute();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Deleting...");
            asyncDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Fetches every service of COMPANYID as one string, which onPostExecute parses as a JSON array
     * of objects with "id" and "name" keys.
     */
    private class LongOperation_Services extends AsyncTask<String, String, String> {

        ProgressDialog asyncDialog = new ProgressDialog(AddServices.this);
        String user;
        String pass;

        @Override
        protected String doInBackground(String... params) {
            CallSoap obj=new CallSoap();
            String soapres = obj.GetCompanyService(ApplicationRuntimeStorage.COMPANYID);
            return soapres;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                // Emptying the list and notifying first means that, if parsing throws, the screen
                // shows an empty list rather than the previous rows.
                arrayPerson.clear();
                listViewAdapter.notifyDataSetChanged();
                try {
                    arrayPerson.clear();
                    // For example, a result of
                    // [{"id":"7","name":"Cleaning"},{"id":"9","name":"Repairs"}] yields two Person
                    // rows in that order. A missing key throws at getString and ends the loop, but
                    // rows added before it are kept.
                    JSONArray jsonArray = new JSONArray(result);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        Person person = new Person();
                        person.id = jsonObject.getString("id");
                        person.name = jsonObject.getString("name");

                        arrayPerson.add(person);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // This runs after the inner catch, so rows parsed before any failure are still
                // displayed.
                listViewAdapter.notifyDataSetChanged();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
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
     * Reads arrayPerson directly and keeps no copy. getItemId returns the position, so the id
     * handed to item listeners is the row index, not Person.id.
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
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final Person person = (Person) arrayPerson.get(position);

            // A new row view is inflated on every call, and the recycled view passed in is not
            // reused.
            view = getLayoutInflater().inflate(R.layout.listview_single_item_uiservicelist, null);

            try {

                TextView myTextView = (TextView) view.findViewById(R.id.single_textviewname);
                // The first text view shows the service id and the second shows its name.
                myTextView.setText(person.id);

                TextView myTextView1 = (TextView) view.findViewById(R.id.single_textviewcity);
                myTextView1.setText(person.name);
            } catch (Exception ex) {
            }


            return view;
        }
    }

    @Override
    protected void onResume() {
        // Show an interstitial ad as soon as it has loaded, when ads are enabled
        boolean fromAd = returningFromAd;
        // The flag is copied and cleared before anything else, so it suppresses at most one ad
        // request.
        returningFromAd = false;
        // An ORG_ADS value of zero turns ads off entirely. Key goes to MobileAds.initialize and
        // Key1 is used as the ad unit id.
        if (ApplicationRuntimeStorage.ORG_ADS!=0 && !fromAd) {
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd=new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener(){
                public void onAdLoaded(){
                    if(mInterstitialAd.isLoaded()){
                        // The flag is set before show(), because the ad's screen pauses this
                        // activity and its return triggers onResume.
                        returningFromAd = true;
                        mInterstitialAd.show();
                    }
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }
            });

        }
        // onCreate loads nothing, so this branch fills the list on the first resume and refreshes
        // it on every later one.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            startActivity(new Intent(AddServices.this, Login.class));
        } else {
            new LongOperation_Services().execute();
        }
        super.onResume();
    }
}
