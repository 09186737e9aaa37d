/*
 * Shows a per-date activity report for one user code over a date range handed over by the calling
 * screen. On each onResume with a logged-in user, an AsyncTask fetches the list from CallSoap on a
 * background thread. Back on the UI thread, listViewUpdate parses the JSON into arrayPerson. The
 * adapter only displays arrayPerson_search, a filtered copy that ListViewAdapter.filter rebuilds
 * from the search box text, so every position reported by the list view indexes that copy. Tapping
 * a row opens Daytrackreport, a long press opens Activityreport3 for that row's date, and a row's
 * location icon opens Activitymap.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activityreport2 extends AppCompatActivity {

    private ListView listView;
    AdView mAdView;
    /**
     * Holds the full parsed result. The filter always rebuilds arrayPerson_search from this list,
     * never from the filtered list itself, so clearing the search brings every row back.
     */
    private ArrayList<Person> arrayPerson=new ArrayList<>();
    /**
     * Holds the rows currently shown. The adapter's count, items and click positions all refer to
     * this list, not to arrayPerson.
     */
    private ArrayList<Person> arrayPerson_search=new ArrayList<>();
    EditText inputSearch ;
    ListViewAdapter listViewAdapter;
    SimpleDateFormat df ;
    long ctype=1;
    /**
     * Sent as the "flag" extra to Activitymap. Activityreport3 sends "2" on the same extra.
     */
    String flag="1";
    ImageButton btndate;
    String todate,fromdate,strusername;
    String code;
    TextView txtdate,txtcount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activityreport2);
        try {

            // If the intent carries no extras, getExtras returns null and the resulting exception
            // is caught. The four strings then stay null, and are later shown and sent to the
            // service as they are.
            Bundle extras = getIntent().getExtras();
            todate = extras.getString("todate");
            fromdate = extras.getString("fromdate");
            strusername = extras.getString("username");
            code = extras.getString("code");
        }catch (Exception e){
            ctype=1;
        }

        //Action Bar customize
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM );
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.custom_actionbar);
        actionBar.getCustomView();
        // The custom view set from the resource above is replaced by this separately inflated copy
        // v, so that the title and username can be written into it before setCustomView(v)
        // attaches it.
        LayoutInflater inflater = LayoutInflater.from(this);            View v =inflater.inflate(R.layout.custom_actionbar, null);
        TextView t=(TextView)v.findViewById(R.id.titletxt);
        t.setText("Activity Reports");

        TextView txtusername=(TextView)v.findViewById(R.id.lbl_username);
        txtusername.setText(strusername);
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        txtcount=(TextView) findViewById(R.id.txtcount);

        listView = (ListView) findViewById(R.id.listview);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the adapter, which draws from arrayPerson_search, so the
                // filtered list must be used here. While a search is active, indexing arrayPerson
                // would pick the wrong row.
                Person person= arrayPerson_search.get(position);
                Intent nextScreen = new Intent(Activityreport2.this, Daytrackreport.class);
                nextScreen.putExtra("dealercode", person.userid);
                nextScreen.putExtra("Activitydate", person.actdatestr);
                nextScreen.putExtra("Atype", "1");
                nextScreen.putExtra("mobileno", "1");
                nextScreen.putExtra("udislayname", strusername);
                startActivity(nextScreen);
            }
        });

        // a long press lists that date's activities
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent nextScreen = new Intent(Activityreport2.this, Activityreport3.class);
                nextScreen.putExtra("todate", arrayPerson_search.get(position).actdatestr);
                nextScreen.putExtra("code", code);
                nextScreen.putExtra("strusername", strusername);
                startActivity(nextScreen);
                // Returning true consumes the long press, so onItemClick is not also delivered for
                // the same touch.
                return true;
            }
        });
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);

        inputSearch=(EditText) findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                listViewAdapter.filter(text);

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();


        // A USERID of "0" means nobody is logged in. In every other case the report is fetched
        // again on each resume, so returning from Daytrackreport, Activityreport3 or Activitymap
        // refreshes the list.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {

            Intent nextScreen = new Intent(this, Login.class);
            startActivity(nextScreen);

        }
        else{

            showListdata();
        }
    }
    private void showListdata() {
        // A new task is built for every load, because an AsyncTask instance can be executed only
        // once.
        LongOperation_Marketing runner = new LongOperation_Marketing();
        runner.execute(
                code,
                todate,
                fromdate);
    }
    /**
     * Both lists are cleared and the adapter notified before parsing, so the view never reports
     * rows that are about to disappear. A null or non-JSON result, or a row missing one of the
     * four keys, throws into the catch. In that case both lists are left empty and a message is
     * shown.
     */
    private void listViewUpdate(String result) {
        arrayPerson.clear();
        arrayPerson_search.clear();
        listViewAdapter.notifyDataSetChanged();
        try {
            arrayPerson.clear();
            JSONArray jsonarray = new JSONArray(result);

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);


                Person person = new Person();
                person.userid = jsonobject.getString("userid");
                person.activitycount =jsonobject.getString("activitycount");
                person.actdatestr = jsonobject.getString("actdatestr");
                person.diststr = jsonobject.getString("distance");

                arrayPerson.add(person);
            }
            arrayPerson_search.clear();
            // Text already typed in inputSearch is reapplied here, so the list matches the search.
            listViewAdapter.filter(inputSearch.getText().toString().toLowerCase(Locale.getDefault()));
        } catch (Exception e) {
            e.printStackTrace();
            arrayPerson.clear();
            arrayPerson_search.clear();
            Toast.makeText(Activityreport2.this, "Unable to load the report", Toast.LENGTH_SHORT).show();
        }

        // On the success path filter has already notified the adapter. This call matters on the
        // failure path, where the lists were emptied without a notify.
        listViewAdapter.notifyDataSetChanged();
    }

    private class LongOperation_Marketing extends AsyncTask<String, String, String> {

        String user,pass;
        /**
         * Built when the task is constructed, shown in onPreExecute and dismissed first in
         * onPostExecute, so it stays up for the whole fetch.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Activityreport2.this);

        @Override
        protected String doInBackground(String... params) {
             // Runs off the UI thread and reads the activity fields code, todate and fromdate
             // directly, together with the global COMPANYID.
             String res = new CallSoap().GetActivityReportDateWiseList(ApplicationRuntimeStorage.COMPANYID,code,todate,fromdate);
            return  res;

        }

        @Override
        protected void onPostExecute(final String result) {
            asyncDialog.dismiss();
            try{
                // The count is read after listViewUpdate, so it is the size of arrayPerson: all
                // parsed rows, not just the filtered ones. After a failed parse it is 0.
                listViewUpdate(result);
                txtcount.setText("Total No of Records = "+arrayPerson.size());
            }catch(Exception e){
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading Marketing Team...");
            // show dialog
            asyncDialog.show();
            super.onPreExecute();
        }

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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Shows date, activity count and distance. userid is not displayed, but it is what a
            // row tap sends to Daytrackreport.
            final Person p = arrayPerson_search.get(position);

            LayoutInflater inflater = getLayoutInflater();
            View twoLineListItem = inflater.inflate(
                    R.layout.listview_single_item_uireportlistactivity, null);

            try {

                TextView txtname = (TextView) twoLineListItem
                        .findViewById(R.id.single_textviewname);
                txtname.setText(p.actdatestr);

                TextView txtcity = (TextView) twoLineListItem
                        .findViewById(R.id.single_textviewmobile);
                txtcity.setText(p.activitycount);

                TextView txtarea = (TextView) twoLineListItem
                        .findViewById(R.id.single_textviewkm);
                txtarea.setText(p.diststr);

                ImageView loc=(ImageView)twoLineListItem.findViewById(R.id.imgloc);
                // The listener captures the final p, so each row's icon opens the map for that
                // row's own date, along with the screen's code, flag and username.
                loc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mapActivity = new Intent(Activityreport2.this, Activitymap.class);

                        mapActivity.putExtra("selecteddate", p.actdatestr);
                        mapActivity.putExtra("code", code);
                        mapActivity.putExtra("flag",flag);
                        mapActivity.putExtra("strusername",strusername);
                        startActivity(mapActivity);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while binding shows the exception text as a toast, and the partly
                // filled row is still returned.
                Toast.makeText(Activityreport2.this, "" + e, Toast.LENGTH_SHORT).show();
            }
            return twoLineListItem;
        }

        // Filter Class
        public void filter(String charText) {
            // Lowercasing here keeps the match case-insensitive whatever text the caller passes
            // in.
            charText = charText.toLowerCase(Locale.getDefault());
            arrayPerson_search.clear();
            if (charText.length() == 0) {
                arrayPerson_search.addAll(arrayPerson);
            }
            else
            {
                for (Person p : arrayPerson)
                {
                    // Date and count are joined with no separator before matching, so a match can
                    // span both. For example, actdatestr "x1" and activitycount "7" give "x17",
                    // which a search for "17" finds although neither field contains it. userid and
                    // diststr are never searched.
                    if ((p.actdatestr+p.activitycount).toLowerCase(Locale.getDefault()).contains(charText))
                    {
                        arrayPerson_search.add(p);
                    }
                }
            }
            // The adapter is notified after every rebuild, so the ListView redraws with the new
            // contents.
            notifyDataSetChanged();
        }
    }

    /**
     * A plain holder for one JSON row. Every field is kept as the string that getString returned.
     */
    private class Person {
        public String userid,activitycount,diststr,actdatestr;
    }
}
