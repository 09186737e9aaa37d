/*
 * Screen that adds an item under an entry picked from a searchable spinner, and lists the items
 * already stored for that entry. onResume starts Longoperation, which fetches the entries with
 * GetTalukaList, fills arrayPerson1 and the spinner, then starts LongOperation_Services with the
 * selected entry's id. That task fetches with GetCityList into arrayPerson, which ListViewAdapter
 * shows. The submit button sends the typed text and the selected id through AddPosCity and starts
 * the same list fetch. Network calls run in AsyncTask background steps, and the lists and adapters
 * are changed only in onPostExecute.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Addposcity extends AppCompatActivity {
    long idl;
    Button btnsubmit;
    SearchableSpinner spntaluka;
    ListViewAdapter listViewAdapter;
    ListView listview;
    /**
     * Rows shown by ListViewAdapter. LongOperation_Services clears and refills it, and
     * Longoperation clears it when the spinner load fails.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    /**
     * Entries behind the spinner's ArrayAdapter, rebuilt from each Longoperation result.
     */
    private ArrayList<Person> arrayPerson1 = new ArrayList<Person>();

    /**
     * Id of the spinner entry last read. It is sent as the second argument of AddPosCity and as
     * the GetCityList filter.
     */
    String strspn1;
    EditText txtdetails;
    String strdetails;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addposcity);
        // The custom view set here from the layout id is replaced below by a separately inflated
        // copy whose title and user label are filled in.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();
        LayoutInflater inflater=LayoutInflater.from(this);
        View v=inflater.inflate(R.layout.custom_actionbar, null);
        ((TextView) v.findViewById(R.id.titletxt)).setText("Add Company Services");
        ((TextView) v.findViewById(R.id.lbl_username)).setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        spntaluka=(SearchableSpinner)findViewById(R.id.spntaluka);

        // Selecting an entry only records its id and does not reload the list below. That happens
        // on submit or on the next onResume.
        spntaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the spinner's adapter is built from arrayPerson1, a list
                // of Person.
                Addposcity.Person country = (Addposcity.Person) spntaluka.getSelectedItem();
                strspn1 = country.id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        listview = (ListView)findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapter();

        listview.setAdapter(listViewAdapter);
        btnsubmit=(Button)findViewById(R.id.btnsubmit);
        txtdetails=(EditText) findViewById(R.id.txtdetails);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strdetails= txtdetails.getText().toString();
                // The selection is read again instead of relying on strspn1. A null selection, as
                // with an empty spinner, ends the click without sending anything.
                Addposcity.Person country = (Addposcity.Person)spntaluka.getSelectedItem();
                if (country == null) {
                    return;
                }
                strspn1 = country.id;
                // The arguments are the typed details then the entry id, matching args[0] and
                // args[1] in Spnlongoperation. The second task refreshes the list for the same id.
                new Spnlongoperation().execute(strdetails,strspn1);
                new LongOperation_Services().execute(strspn1);
            }
        });
    }

    /**
     * Sends one add request and reports the outcome in an alert. It does not refresh the list
     * itself, because the click handler starts that separately.
     */
    private class Spnlongoperation extends AsyncTask<String, Void, String> {

        /**
         * Shown in onPreExecute and dismissed first thing in onPostExecute, so it stays up for the
         * whole network call.
         */
        ProgressDialog asyncDialog = new ProgressDialog(
               Addposcity.this);
        @Override
        protected String doInBackground(String... args) {

            CallSoap objcall = new CallSoap();
            // Argument order is company id, typed details, selected entry id, user id.
            String result = objcall.AddPosCity(ApplicationRuntimeStorage.COMPANYID, args[0],args[1],
                    ApplicationRuntimeStorage.USERID);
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
            // A failed call comes back empty or as the exception text, and the alert says so.
            boolean added = result != null && result.trim().length() > 0 && !result.contains("Exception");
            AlertDialog.Builder alert = new AlertDialog.Builder(
                    Addposcity.this);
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
        // The entries are fetched on every resume, so the spinner and list reload each time the
        // screen returns. The fetch starts before the USERID check below runs.
        new Longoperation().execute();
        // A USERID of "0" opens Login, and this screen stays on the back stack beneath it because
        // it is not finished.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent i = new Intent(Addposcity.this, Login.class);
            startActivity(i);
        }
        super.onResume();
    }
    /**
     * Loads the spinner entries, then chains the list load for whichever entry the spinner reports
     * as selected once its new adapter is set.
     */
    private class Longoperation extends AsyncTask<String, Void, String> {

        ProgressDialog asyncDialog = new ProgressDialog(Addposcity.this);
        @Override
        protected String doInBackground(String... params) {
            CallSoap objcall = new CallSoap();
            String result = objcall.GetTalukaList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID);

            return result;
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Deleting...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                arrayPerson1.clear();
                try {

                    arrayPerson1.clear();
                    // If the result is not a JSON array, this throws. The inner catch then
                    // installs an empty spinner and empties the list.
                    JSONArray json = new JSONArray(result);

                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonobject = json.getJSONObject(i);
                        Addposcity.Person person = new Addposcity.Person();
                        // Retrive JSON Objects
                        person.id = jsonobject.getString("id");
                        // Each element needs both id and name. getString throws on a missing key,
                        // which ends the loop in the inner catch with only the entries read so
                        // far.
                        person.name = jsonobject.getString("name");
                        arrayPerson1.add(person);

                    }
                    // The adapter is built over arrayPerson1 itself, so later clears of that list
                    // change what the spinner holds.
                    ArrayAdapter<Addposcity.Person> adapter = new ArrayAdapter<Addposcity.Person>(
                            Addposcity.this, android.R.layout.simple_spinner_item,
                            arrayPerson1);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spntaluka.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // With an empty array there is no selected item and the next line throws. The
                    // inner catch absorbs it and clears the city list.
                    Person country = (Person)spntaluka.getSelectedItem();
                    strspn1 = country.id;
                    // The list is loaded for the entry selected after the new adapter is set.
                    new LongOperation_Services().execute(strspn1);
                } catch (Exception e) {
                    e.printStackTrace();
                    ArrayAdapter<Addposcity.Person> adapter = new ArrayAdapter<Addposcity.Person>(
                            Addposcity.this, android.R.layout.simple_spinner_item,
                            arrayPerson1);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spntaluka.setAdapter(adapter);
                    // Clearing arrayPerson keeps the list from showing rows for an entry the
                    // spinner may no longer hold.
                    arrayPerson.clear();
                    listViewAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * One id and name pair. toString returns name, which is the text ArrayAdapter shows for each
     * spinner entry.
     */
    private class Person {
        public String id;
        public String name;

        public String toString() {
            return name;
        }
    }




    /**
     * Fetches the stored items for the entry id in args[0] and rebuilds arrayPerson for
     * ListViewAdapter.
     */
    private class LongOperation_Services extends AsyncTask<String, String, String> {

        public String pass;
        public String user;

        ProgressDialog asyncDialog = new ProgressDialog(
              Addposcity.this);
        @Override
        protected String doInBackground(String... args) {
            CallSoap request_cal = new CallSoap();
            String result = request_cal.GetCityList(ApplicationRuntimeStorage.COMPANYID, args[0],ApplicationRuntimeStorage.USERID);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            asyncDialog.dismiss();

            try
            {
                // The list is emptied and redrawn before parsing. A result that fails to parse
                // therefore shows only the rows read before the failure, never the previous
                // entry's rows.
                arrayPerson.clear();listViewAdapter.notifyDataSetChanged();
                try
                {
                    arrayPerson.clear();
                    JSONArray json = new JSONArray(result);

                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonobject = json.getJSONObject(i);
                        Addposcity.Person person = new Addposcity.Person();
                        // Retrive JSON Objects
                        person.id = jsonobject.getString("id");
                        person.name =  jsonobject.getString("name");
                        arrayPerson.add(person);

                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                // Runs after the inner catch as well, so the list always redraws with whatever
                // rows were read.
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
     * Adapter over arrayPerson. Item ids are the row positions.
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
            Addposcity.Person person = (Addposcity.Person) arrayPerson.get(i);
            // A new row is inflated on every call, and the recycled view passed in is ignored.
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
