package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Customer and employee master list. The extra "radioflag" "0" lists customers (type 1); without it
 * the list holds employees (type 5). A row opens AddCustomersupdate with the record, and the add button
 * opens AddCustomers with the same radioflag.
 */
public class Listofcustomers extends AppCompatActivity {
    ListViewAdapter listViewAdapter;
    ListView listView;
    EditText inputSearch;
    AdView mAdView;
    FloatingActionButton fabadd;
    String radioflag = "1";
    int ctype = 5;
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    private ArrayList<Person> arrayPerson_search = new ArrayList<Person>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listofcustomers);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.custom_actionbar, null);
        TextView uname = (TextView) view.findViewById(R.id.lbl_username);
        uname.setText(ApplicationRuntimeStorage.USERID);
        // Without extras getExtras() is null and radioflag keeps "1": the employee list.
        try {
            if (getIntent().getExtras().getString("radioflag") != null) {
                radioflag = getIntent().getExtras().getString("radioflag");
            }
        } catch (Exception ex) {
        }
        if (radioflag.equals("0")) {
            ctype = 1;
        }
        TextView textView = (TextView) view.findViewById(R.id.titletxt);
        textView.setText(ctype == 1 ? "List Of Customers" : "List Of Employees");
        actionBar.setCustomView(view);
        actionBar.setDisplayShowCustomEnabled(true);
        mAdView = (AdView) findViewById(R.id.adView_grid);
        if (ApplicationRuntimeStorage.ORG_ADS == 1) {
            mAdView.loadAd(new AdRequest.Builder().build());
        } else {
            mAdView.setVisibility(View.GONE);
        }
        listView = (ListView) findViewById(R.id.Listview);
        fabadd = (FloatingActionButton) findViewById(R.id.fabadd);
        fabadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Listofcustomers.this, AddCustomers.class);
                in.putExtra("radioflag", radioflag);
                startActivity(in);
            }
        });
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                listViewAdapter.filter(inputSearch.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AddCustomersupdate reads these String extras and the int ctype.
                Person t = arrayPerson_search.get(position);
                Intent intent = new Intent(Listofcustomers.this, AddCustomersupdate.class);
                intent.putExtra("strvname", t.vname);
                intent.putExtra("strmobile", t.mobile);
                intent.putExtra("stremail", t.email);
                intent.putExtra("straddress", t.address);
                intent.putExtra("strphoto", t.photo);
                intent.putExtra("strpassword", t.password);
                intent.putExtra("struserid", t.userid);
                intent.putExtra("reportto", t.reportto);
                intent.putExtra("region", t.region);
                intent.putExtra("rcid", t.rcid);
                intent.putExtra("rcname", t.rcname);
                intent.putExtra("crlimit", t.crlimit);
                intent.putExtra("accessrights", t.accessrights);
                intent.putExtra("ctype", ctype);
                startActivity(intent);
            }
        });
    }

    /**
     * USERID "0" means no signed-in user, so Login is started instead. Otherwise the list is fetched
     * again, so records added or changed on the other screens show on return.
     */
    @Override
    protected void onResume() {
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            startActivity(new Intent(Listofcustomers.this, Login.class));
        } else {
            new Longoperationlist().execute();
        }
        super.onResume();
    }

    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayPerson_search.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayPerson_search.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Person t = arrayPerson_search.get(position);
            View v = getLayoutInflater().inflate(R.layout.listview_single_item_ui, null);
            ((TextView) v.findViewById(R.id.single_textviewname)).setText(t.vname);
            ((TextView) v.findViewById(R.id.single_textviewcity)).setText(t.mobile);
            ((TextView) v.findViewById(R.id.single_textviewmobile)).setText(t.email);
            return v;
        }

        /**
         * Keeps the records whose name or user id contains the text, ignoring case. Empty text shows
         * every record.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            arrayPerson_search.clear();
            for (Person p : arrayPerson) {
                if ((p.vname + " " + p.userid).toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayPerson_search.add(p);
                }
            }
            notifyDataSetChanged();
        }
    }

    private class Longoperationlist extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Listofcustomers.this);

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return new CallSoap().GetNewCustomerList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, ctype, ApplicationRuntimeStorage.groupid);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                asyncDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                arrayPerson.clear();
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject p = jsonArray.getJSONObject(i);
                    Person t = new Person();
                    t.vname = p.optString("name");
                    t.email = p.optString("email");
                    t.userid = p.optString("userid");
                    t.mobile = p.optString("mobile");
                    t.photo = p.optString("photo");
                    t.address = p.optString("address");
                    t.password = p.optString("password");
                    t.reportto = p.optString("reportto");
                    t.region = p.optString("region");
                    t.rcid = p.optString("rcid");
                    t.rcname = p.optString("rcname");
                    t.crlimit = p.optString("crlimit");
                    t.accessrights = p.optString("accessrights");
                    arrayPerson.add(t);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(Listofcustomers.this, "Unable to load the list", Toast.LENGTH_LONG).show();
            }
            listViewAdapter.filter(inputSearch.getText().toString());
            super.onPostExecute(result);
        }
    }

    /**
     * One customer or employee, with every field AddCustomersupdate prefills.
     */
    private class Person {
        public String vname, mobile, photo, email, userid, address, password;
        public String reportto, region, rcid, rcname, crlimit, accessrights;
    }
}
