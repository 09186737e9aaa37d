/*
 * Shows the signed-in user's transaction history as a searchable list. On each resume where the
 * user id is not "0", a Longoperationlistvisit task fetches a JSON array through CallSoap off the
 * main thread. Its onPostExecute parses the array into Person rows in arrayPerson, then rebuilds
 * arrayPerson_search through ListViewAdapter.filter using the current search text. Both lists are
 * touched only in main-thread callbacks, never in doInBackground. Typing in inputSearch runs the
 * same filter again, and the payment button opens Paymentlist.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckoutActivity extends AppCompatActivity {
    ListView Listview;

    Button btnpayment;
    FloatingActionButton fabadd;
    Calendar c;
    String formatteddate,amount;
    RadioGroup idgrpctype;
    EditText inputSearch;
    ListView listView;
    ListViewAdapter listViewAdapter;
    /**
     * Every row from the last parse; filter reads from it and never changes it.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    /**
     * The rows the adapter shows, rebuilt from arrayPerson by filter on each search change and on
     * each reload.
     */
    private ArrayList<Person> arrayPerson_search =  new ArrayList<Person>();
    /**
     * Holds the newest task so onDestroy can reach its progress dialog; each resume replaces it.
     */
    private Longoperationlistvisit historyTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();
        // A fresh copy of the layout is inflated here, its title and user labels are filled, and
        // it is then installed as the action bar's custom view.
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        final TextView titleTV = (TextView) view.findViewById(R.id.titletxt);
        titleTV.setText("Payment Details");
        final TextView lbluser = (TextView) view.findViewById(R.id.lbl_username);
        // Shows the same static user id that onResume compares with "0".
        lbluser.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        listView = (ListView) findViewById(R.id.Listview);
        btnpayment = (Button) findViewById(R.id.btnpayment);
        btnpayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CheckoutActivity.this, Paymentlist.class);
                startActivity(intent);
            }
        });



        inputSearch = (EditText) findViewById(R.id.inputSearch);
        // Filtering runs on every keystroke and works only on the rows already fetched; no service
        // call is made.
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                listViewAdapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // filter is reached through this adapter both from the search watcher and from the task's
        // onPostExecute.
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);

    }



    /**
     * One transaction row; every field keeps the raw string from the JSON, with no number or date
     * parsing.
     */
    private class Person {
        public String transid;
        public String transdate;
        public String empcount;
        public String duration;
        public String amount;
        public String status;
    }

    /**
     * Fetches the history for COMPANYID and USERID while a progress dialog is shown; execute is
     * called with no arguments and none are read.
     */
    private class Longoperationlistvisit extends AsyncTask<String, Void, String> {
        /**
         * Created along with the task so that onDestroy can dismiss it.
         */
        ProgressDialog asyncDialog = new ProgressDialog(
                CheckoutActivity.this);
        @Override
        protected void onPreExecute() {
            //set message of the dialog
            asyncDialog.setMessage("Loading...");
            //show dialog
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            CallSoap web = new CallSoap();
            // The result is parsed as a JSON array in onPostExecute; any other text makes that
            // parse throw.
            String s = web.GetUserTransactionHistory(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID);
            return s;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        protected void onStop(Void... param) {
        }

        @Override
        protected void onPostExecute(String result) {
            try
            {
                // A failure to dismiss is only logged, so parsing and the list refresh below still
                // run.
                asyncDialog.dismiss();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            try {
                Person person;
                listViewAdapter.notifyDataSetChanged();
                // Example: a result holding one object with all six keys yields one Person. An
                // object missing a key throws JSONException, leaving arrayPerson with only the
                // rows parsed before it.
                arrayPerson.clear();
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    person = new Person();
                    JSONObject json_data = jArray.getJSONObject(i);

                    person.transid = json_data.getString("transid");
                    person.transdate = json_data.getString("transdate");
                    person.empcount = json_data.getString("empcount");
                    person.duration = json_data.getString("duration");
                    person.amount= json_data.getString("amount");
                    person.status= json_data.getString("status");
                    arrayPerson.add(person);
                }
                //set to array list
                arrayPerson_search.clear();
                // The shown list is replaced only after every row parsed, so on a failure the
                // previous rows stay displayed. The text in inputSearch is applied here, so a
                // reload keeps the current filter.
                listViewAdapter.filter(inputSearch.getText().toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after both success and failure so the ListView redraws from arrayPerson_search.
            listViewAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }

    /**
     * Each call builds a new task because an AsyncTask instance can be executed only once.
     */
    private void callwebservice() {
        historyTask = new Longoperationlistvisit();
        historyTask.execute();
    }
    @Override
    protected void onDestroy() {
        if (historyTask != null) {
            // Only the dialog of the newest task is reachable here.
            historyTask.asyncDialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        // A user id of "0" opens Login instead of loading. Otherwise the history reloads on every
        // resume, including on return from Paymentlist.
        if(ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent viewIntent = new Intent(CheckoutActivity.this, Login.class);
            startActivity(viewIntent);
        }
        else {
            callwebservice();
        }
        super.onResume();
    }
    /**
     * Serves rows from arrayPerson_search, so getCount, getItem and getView all index the filtered
     * list.
     */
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
        public View getView(int position, View convertView, ViewGroup parent) {

            Person person = arrayPerson_search.get(position);
            LayoutInflater inflater = getLayoutInflater();
            View myView = inflater.inflate(R.layout.listview_single_item_uicheckout, null);
            // A failure while filling a row is swallowed and the row is returned with the labels
            // set so far.
            try {

                // The view ids do not follow the field names; these pairs alone decide which label
                // shows which field.
                TextView txtuname = (TextView) myView.findViewById(R.id.single_textviewcomment1);
                txtuname.setText(person.transid);

                TextView textviewname = (TextView) myView.findViewById(R.id.single_textviewname);
                textviewname.setText(person.transdate);

                TextView textviewemp = (TextView) myView.findViewById(R.id.single_textviewctype);
                textviewemp.setText(person.empcount);

                TextView textviewduration = (TextView) myView.findViewById(R.id.single_textviewfollowup);
                textviewduration.setText(person.duration);

                TextView textviewamount = (TextView) myView.findViewById(R.id.single_textviewcomment);
                textviewamount.setText(person.amount);

                TextView textviewstatus = (TextView) myView.findViewById(R.id.single_textviewstatus);
                textviewstatus.setText(person.status);


            } catch (Exception ex) {

            }
            return myView;
        }

        // Filters the list by the search text
        public void filter(String charText) {
            // The match is a case-insensitive substring test on transdate, duration and empcount
            // joined with no separator, so a query can span two fields. For example, transdate
            // "01/05" and duration "3" give "01/053", which contains "53". transid, amount and
            // status are not searched, and empty text shows every row.
            charText = charText.toLowerCase(Locale.getDefault());
            arrayPerson_search.clear();
            if (charText.length() == 0) {
                arrayPerson_search.addAll(arrayPerson);
            }
            else
            {
                for (Person wp : arrayPerson)
                {
                    String comp=wp.transdate + wp.duration + wp.empcount;
                    if (comp.toLowerCase(Locale.getDefault())
                            .contains(charText))
                    {
                        arrayPerson_search.add(wp);
                    }
                }
            }
            // Called here so that every caller, the watcher and the reload, gets a redraw.
            notifyDataSetChanged();
        }
    }
}
