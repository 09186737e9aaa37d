/*
 * Screen that adds an entry from typed text and lists the current entries. onResume opens Login
 * for a USERID of "0"; otherwise it starts LongOperation_Services. That task fetches
 * GetCounterList for the company, caches the raw result in
 * ApplicationRuntimeStorage.VISIT_COMMENTS_JSON and in the "loginPrefs" preferences under
 * "visitcommentsJSON", and parses it into arrayPerson for ListViewAdapter. Submitting sends the
 * text through AddCounterMaster, then shows the outcome and reloads the list.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Addpostype extends AppCompatActivity {
    long idl;
    Button btnsubmit;
    ListViewAdapter listViewAdapter;
    ListView listview;
    /**
     * Rows of the list, cleared and refilled by each LongOperation_Services result.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();

    /**
     * Obtained afresh inside each background load and only written here.
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    EditText txtdetails;
    String strdetails;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpostype);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();
        LayoutInflater inflater=LayoutInflater.from(this);
        View v=inflater.inflate(R.layout.custom_actionbar, null);
        ((TextView) v.findViewById(R.id.titletxt)).setText("Add Counter Type");
        ((TextView) v.findViewById(R.id.lbl_username)).setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        listview = (ListView)findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapter();

        listview.setAdapter(listViewAdapter);
        btnsubmit=(Button)findViewById(R.id.btnsubmit);
        txtdetails=(EditText) findViewById(R.id.txtdetails);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strdetails= txtdetails.getText().toString();
                // The text is sent as typed, and an empty field is still submitted.
                new Spnlongoperation().execute(strdetails);
            }
        });
    }

    private class Spnlongoperation extends AsyncTask<String, Void, String> {

        ProgressDialog asyncDialog = new ProgressDialog(
               Addpostype.this);
        @Override
        protected String doInBackground(String... args) {

            CallSoap objcall = new CallSoap();
            // Only the company id and the typed text are sent. No user id is passed to this call.
            String result = objcall.AddCounterMaster(ApplicationRuntimeStorage.COMPANYID, args[0]);
            return result;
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

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            // A failed call comes back empty or as the exception text.
            boolean added = result != null && result.trim().length() > 0 && !result.contains("Exception");
            // The toast and the alert report the same outcome. The reload starts either way, so
            // the cached JSON is rewritten after every submit.
            Toast.makeText(Addpostype.this, added ? "Service Added" : "Data not Saved", Toast.LENGTH_SHORT).show();
            new LongOperation_Services().execute();
            AlertDialog.Builder alert = new AlertDialog.Builder(
                    Addpostype.this);
            alert.setMessage(added ? "Data Added Successfully" : "Data not Saved");
            alert.setCancelable(true);

            // The only button closes the alert and does nothing else.
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alertDialog = alert.create();
            alertDialog.show();
            super.onPostExecute(result);

        }
    }
    protected void onResume() {
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent i = new Intent(Addpostype.this, Login.class);
            startActivity(i);
        }
        else{
            // The load starts only when the user check passes, so no fetch runs for USERID "0".
            new LongOperation_Services().execute();

        }
        super.onResume();
    }
    /**
     * A plain id and name pair, read directly by ListViewAdapter.
     */
    private class Person {
        public String id;
        public String name;

    }

    /**
     * Loads the entry list, caches its raw text in memory and in preferences, then rebuilds
     * arrayPerson on the UI thread.
     */
    private class LongOperation_Services extends AsyncTask<String, String, String> {

        public String pass;
        public String user;

        ProgressDialog asyncDialog = new ProgressDialog(
               Addpostype.this);
        @Override
        protected String doInBackground(String... args) {
            CallSoap request_cal = new CallSoap();
            // The list is requested by company id alone.
            String result = request_cal.GetCounterList(ApplicationRuntimeStorage.COMPANYID);

            // Stored before any parsing, so whatever the call returned is what gets cached.
            ApplicationRuntimeStorage.VISIT_COMMENTS_JSON = result;

            try {

                // Runs on the background thread. commit() writes synchronously, and any exception
                // here is dropped so the result still reaches onPostExecute.
                loginPreferences = getSharedPreferences("loginPrefs",
                        MODE_PRIVATE);
                loginPrefsEditor = loginPreferences.edit();


                loginPrefsEditor.putString("visitcommentsJSON",
                        ApplicationRuntimeStorage.VISIT_COMMENTS_JSON);
                loginPrefsEditor.commit();
            }
            catch(Exception e)
            {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            asyncDialog.dismiss();

            try
            {
                // The list is emptied and redrawn before parsing, so a failed parse leaves only
                // the rows read before the failure.
                arrayPerson.clear();listViewAdapter.notifyDataSetChanged();
                try
                {
                    arrayPerson.clear();
                    // If the result is not a JSON array, this throws into the inner catch and the
                    // list stays empty.
                    JSONArray json = new JSONArray(result);

                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonobject = json.getJSONObject(i);
                        Addpostype.Person person = new Addpostype.Person();
                        // Retrive JSON Objects
                        person.id = jsonobject.getString("id");
                        // A missing id or name key makes getString throw, which stops the loop
                        // with the rows read so far.
                        person.name =  jsonobject.getString("name");
                        arrayPerson.add(person);

                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                // Runs after the inner catch too, so the list always redraws.
                listViewAdapter.notifyDataSetChanged();

            }
            catch (Exception e) {
                e.printStackTrace();

            }
            super.onPostExecute(result);
        }
        @Override
        protected void onPreExecute()
        {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Adapter over arrayPerson. Item ids equal row positions.
     */
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayPerson.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayPerson.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Addpostype.Person person = (Addpostype.Person) arrayPerson.get(i);
            // A new row is inflated on every call rather than reusing the recycled view. The first
            // text view shows the id and the second shows the name.
            view = getLayoutInflater().inflate(R.layout.listview_single_item_uiservicelist, null);
            try
            {

                ((TextView) view.findViewById(R.id.single_textviewname)).setText(person.id);
                ((TextView) view.findViewById(R.id.single_textviewcity)).setText(person.name);
            }
            catch (Exception e) {
            }
            return view;
        }
    }
}
