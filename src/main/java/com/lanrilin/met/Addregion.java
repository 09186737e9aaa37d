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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for adding a marketing region and listing the existing ones.
 */
public class Addregion extends AppCompatActivity {
    Button btnsubmit;
    ListViewAdapter listViewAdapter;
    ListView listview;
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();

    EditText txtdetails;
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addregion);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        ((TextView) v.findViewById(R.id.titletxt)).setText("Add Region");
        ((TextView) v.findViewById(R.id.lbl_username)).setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        listview = (ListView) findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapter();
        listview.setAdapter(listViewAdapter);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        txtdetails = (EditText) findViewById(R.id.txtdetails);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Spnlongoperation().execute(txtdetails.getText().toString());
            }
        });
    }

    /**
     * The list is loaded only when a user id other than "0" is set; otherwise the user goes to
     * Login.
     */
    protected void onResume() {
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            startActivity(new Intent(Addregion.this, Login.class));
        } else {
            new LongOperation_Services().execute();
        }
        super.onResume();
    }

    /**
     * Sends the entered region name with the company and user ids, then reloads the list.
     */
    private class Spnlongoperation extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Addregion.this);

        @Override
        protected String doInBackground(String... args) {
            return new CallSoap().AddPosRegion(ApplicationRuntimeStorage.COMPANYID, args[0],
                    ApplicationRuntimeStorage.USERID);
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
            // A failed call comes back empty or as the exception text.
            boolean added = result != null && result.trim().length() > 0 && !result.contains("Exception");
            new LongOperation_Services().execute();
            AlertDialog.Builder alert = new AlertDialog.Builder(Addregion.this);
            alert.setMessage(added ? "Data Added Successfully" : "Data not Saved");
            alert.setCancelable(true);
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alert.create().show();
            super.onPostExecute(result);
        }
    }

    private class Person {
        public String id;
        public String name;
    }

    /**
     * Fetches the region list, keeps it in REGION_JSON and "regionJSON" for the screens that read
     * it, and fills the list view.
     */
    private class LongOperation_Services extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Addregion.this);

        @Override
        protected String doInBackground(String... args) {
            String result = new CallSoap().GetMarketingRegionList(ApplicationRuntimeStorage.COMPANYID,
                    ApplicationRuntimeStorage.USERID);
            ApplicationRuntimeStorage.REGION_JSON = result;
            try {
                loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                loginPrefsEditor = loginPreferences.edit();
                loginPrefsEditor.putString("regionJSON", ApplicationRuntimeStorage.REGION_JSON);
                loginPrefsEditor.commit();
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            arrayPerson.clear();
            try {
                JSONArray json = new JSONArray(result);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonobject = json.getJSONObject(i);
                    Person person = new Person();
                    person.id = jsonobject.getString("id");
                    person.name = jsonobject.getString("RegionName");
                    arrayPerson.add(person);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            listViewAdapter.notifyDataSetChanged();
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
     * Adapter over arrayPerson: the id, then the region name.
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
            Person person = arrayPerson.get(i);
            view = getLayoutInflater().inflate(R.layout.listview_single_item_uiservicelist, null);
            ((TextView) view.findViewById(R.id.single_textviewname)).setText(person.id);
            ((TextView) view.findViewById(R.id.single_textviewcity)).setText(person.name);
            return view;
        }
    }
}
