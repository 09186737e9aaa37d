/*
 * Shows a searchable list of marketing team members for the signed-in user, reloaded from a SOAP
 * service every time the screen resumes. LongOperation_Marketing fetches JSON text on a background
 * thread and stores it in ApplicationRuntimeStorage.MARKETING_TEAM_LIST. It asks the dashboard
 * call first and falls back to the customer list call. listViewUpdate parses that text into
 * arrayPerson, and the adapter's filter copies matching entries into arrayPerson_search. The
 * ListView, the row views and item clicks all read arrayPerson_search. Tapping a row opens
 * Daytrackreport, and the two floating buttons open a day summary and a group map.
 */
package com.lanrilin.met;

import Decoder.BASE64Decoder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Marketinglist extends AppCompatActivity {
    TextView daily_milk, monthly_milk, daily_aqua,monthly_aqua;
    TextView daily_byproduct, monthly_byproduct;
    TextView txtsummary;
    LinearLayout llsummary;
    TextView date; ImageButton datebtn,btndate;
    private ListView listView;
    RadioGroup idgrpctype;
    ImageView imgprev,imgnext;
    TextView txtdate;
    /**
     * Full parsed list from the last load; rebuilt from the JSON by listViewUpdate and never shown
     * directly.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    /**
     * Filtered subset of arrayPerson that backs the adapter, so list positions index this list,
     * not arrayPerson.
     */
    private ArrayList<Person> arrayPerson_search = new ArrayList<Person>();
    public int pyear;
    public int pmonth;
    public int pday;
    long ctype=5;
   String fromdate;
    public Calendar c = Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR);
    public final int mMonth = c.get(Calendar.MONTH);
    public final int mDay = c.get(Calendar.DAY_OF_MONTH);
    public int i;
    ListViewAdapter listViewAdapter;
    EditText inputSearch;
    String datestr;
    SimpleDateFormat df;
    /**
     * Runs after onCreate on first start and again whenever the screen returns to the front, so
     * the list is fetched fresh each time; by then the adapter and search box exist for
     * onPostExecute to use.
     */
    @Override
    public void onResume() {
        showListdata();
        super.onResume();
    }
    private void showListdata() {
        String user = ApplicationRuntimeStorage.USERID;
        String pass=ApplicationRuntimeStorage.PASSWORD;
        // The password is passed but doInBackground only reads args[0]; every other value comes
        // from ApplicationRuntimeStorage.
        new LongOperation_Marketing().execute(user,pass);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketinglist);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.custom_actionbar, null);

        TextView titletxt = ( TextView )view.findViewById( R.id.titletxt );
        titletxt.setText("Activity Reports");
        TextView txtusername = ( TextView )view.findViewById( R.id.lbl_username );
        txtusername.setText(ApplicationRuntimeStorage.USERID);

        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);


        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Positions refer to the filtered list, so the tapped row maps to the right member
                // even while a search is active.
                Person _person = arrayPerson_search.get(position);

                String name = _person.name;
                String mobile = _person.mobile;
                String code = _person.code;
                Intent is = new Intent(Marketinglist.this, Daytrackreport.class);
                is.putExtra("dealercode", code);
                is.putExtra("mobileno", mobile);
                // The display name joins code and name with a space, the same "code name" text the
                // rows show and the search matches.
                is.putExtra("udislayname", code +" "+ name);
                startActivity(is);

            }
        });
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);
        inputSearch = (EditText) findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                // Lower-cased here and again inside filter, so the match ignores case either way.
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
        try {
            FloatingActionButton fabAdd = (FloatingActionButton) findViewById(R.id.fab);
            fabAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                      Intent iss = new Intent(Marketinglist.this, DayConclusionSuumary.class);
                      // The type is sent as the string "5", not as an int extra.
                      iss.putExtra("ctype_", ""+5);
                      startActivity(iss);
                }
            });
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        try {

            FloatingActionButton fabAdd = (FloatingActionButton) findViewById(R.id.fab1);
            fabAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent iss = new Intent(Marketinglist.this, Groupmaps.class);
                    startActivity(iss);
                }
            });

        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }



    }
    /**
     * Loads the team list off the UI thread with a progress dialog, then hands the raw text to
     * listViewUpdate on the UI thread.
     */
    private class LongOperation_Marketing extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Marketinglist.this);
        String user, pass;
        /**
         * Set only when a service call throws; onPostExecute still stores and parses whatever
         * result holds.
         */
        boolean loadFailed;
        @Override
        protected String doInBackground(String... args) {
            // Starts empty so a call that throws leaves "" rather than null as the result.
            String result = "";
            try {
                Calendar c;
                SimpleDateFormat df;
                c = Calendar.getInstance();
                // Both the from and to dates sent are today's date in day/month/year form, so the
                // dashboard query covers today only.
                df = new SimpleDateFormat("dd/MM/yyyy");
                String formattedDate = df.format(c.getTime());

                CallSoap obj = new CallSoap();

                result = obj.GetDashboardData_marketinglist(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, "data9", formattedDate, formattedDate);

                // A reply containing "anyType{}" is treated the same as no data, which triggers
                // the fallback below.
                if ((result == null) || result.contains("anyType{}")) {
                    result = "";
                }
                // Fall back to the customer list when the dashboard returns nothing
                if ((result == null) || result.length() == 0) {
                    // The fallback uses the user id passed to execute, the fixed type 5 and
                    // today's date.
                    result = obj.GetRMCustomersList_newWithGpsLocation(ApplicationRuntimeStorage.COMPANYID, args[0], 5L, formattedDate);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // Whichever call throws, result is still "" at this point, so listViewUpdate gets
                // an empty string that is not valid JSON and ends with an empty list.
                loadFailed = true;
            }
            return result;
        }
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            arrayPerson_search.clear();
            if (charText.length() == 0) {
                arrayPerson_search.addAll(arrayPerson);

            } else {
                for (Person _person : arrayPerson) {
                   String _cname=_person.code+" "+_person.name;

                    if (_cname.toLowerCase(Locale.getDefault()).contains(charText)) {
                       arrayPerson_search.add(_person);
                    }

                }

            }

        }
        @Override
        protected void onPostExecute(String result) {

            // The dialog is dismissed before any failure toast or parsing, so it closes even if
            // the update throws.
            asyncDialog.dismiss();
            if (loadFailed) {
                Toast.makeText(Marketinglist.this, "Unable to load Marketing Team", Toast.LENGTH_SHORT).show();
            }
            try {
                // Stored globally first because listViewUpdate reads the JSON from this field, not
                // from a parameter.
                ApplicationRuntimeStorage.MARKETING_TEAM_LIST = result;
                listViewUpdate();

            } catch (Exception ert) {


                ert.printStackTrace();
            }
            super.onPostExecute(result);

        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading Marketing Team...");
            asyncDialog.show();
            super.onPreExecute();
        }
    }
    /**
     * Reads arrayPerson_search directly; any change to that list must be followed by
     * notifyDataSetChanged, as filter and listViewUpdate do.
     */
    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayPerson_search.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayPerson_search.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position in the filtered list, so it changes when the filter
            // changes.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ctype = 5;
            // A new row view is inflated on every call and the recycled view argument is ignored.
            Person _person = arrayPerson_search.get(position);
            View mView;
            LayoutInflater inflater = getLayoutInflater();
            mView = inflater.inflate(R.layout.listview_single_item_ui_mr_gps, null);
            if (ctype == 5) {
                mView = inflater.inflate(R.layout.listview_single_item_ui_mr_gps, null);
            }



            try {
                TextView single_textviewname = (TextView) mView.findViewById(R.id.single_textviewname);
                String cname = _person.name;
                String city = _person.city;
                String code = _person.code;
                single_textviewname.setText(code + " " + cname);

                TextView single_textviewcity = (TextView) mView.findViewById(R.id.single_textviewcity);
                single_textviewcity.setText("City:" + city);

                TextView single_textviewmobile = (TextView) mView.findViewById(R.id.single_textviewmobile);
                String mobile = _person.mobile;
                single_textviewmobile.setText("Mobile:" + mobile);


                if (ctype == 5) {

                    try {

                        TextView single_txt_longitude = (TextView) mView.findViewById(R.id.txt_longitude);

                        // Each GPS field is shown only when it is non-null, non-blank and not the
                        // literal text "null". Otherwise its label is hidden, so a row without a
                        // location shows no LO, LA or CITY lines.
                        if (_person.gps_longitude != null && _person.gps_longitude.trim().length() > 0 && !"null".equals(_person.gps_longitude.trim())) {
                            String gps_longitude = _person.gps_longitude;
                            single_txt_longitude.setText("LO:" + gps_longitude);
                        } else {
                            single_txt_longitude.setText("LO:");
                            single_txt_longitude.setVisibility(View.GONE);
                        }

                        TextView single_txt_latitude = (TextView) mView.findViewById(R.id.txt_latitude);

                        if (_person.gps_latitude != null && _person.gps_latitude.trim().length() > 0 && !"null".equals(_person.gps_latitude.trim())) {
                            String gps_latitude = _person.gps_latitude;
                            single_txt_latitude.setText("LA:" + gps_latitude);
                        } else {
                            single_txt_latitude.setText("LA:");
                            single_txt_latitude.setVisibility(View.GONE);
                        }
                        TextView single_txt_gpscity = (TextView) mView.findViewById(R.id.txt_gpscity);
                        if (_person.gps_cityname != null && _person.gps_cityname.trim().length() > 0 && !"null".equals(_person.gps_cityname.trim())) {
                            String gps_cityname = _person.gps_cityname;
                            single_txt_gpscity.setText("CITY:" + gps_cityname);

                            // The row is tinted only when a GPS city is present and neither
                            // coordinate is the string "0.0". An exception here is caught below
                            // and leaves the row untinted.
                            if (!_person.gps_latitude.equals("0.0") && !_person.gps_longitude.equals("0.0")) {
                                mView.setBackgroundColor(Color.rgb(13, 178, 140));
                            }
                        } else {
                            single_txt_gpscity.setText("CITY:");
                            single_txt_gpscity.setVisibility(View.GONE);
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                ImageView logoView = (ImageView) mView.findViewById(R.id.single_imageview);
                try {
                    String sourcePhoto = _person.photo;
                    // The photo is Base64 text; listViewUpdate never sets it, so for parsed
                    // entries it stays at its default.
                    BASE64Decoder decoder1 = new BASE64Decoder();
                    byte[] imageByteArray1 = decoder1.decodeBuffer(sourcePhoto);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray1, 0, imageByteArray1.length);
                    // Bytes that do not form an image give a null bitmap, and the default account
                    // icon is shown instead.
                    if (bitmap == null) {
                        logoView.setImageResource(R.drawable.ic_account_box_black_24dp);
                    } else {
                        logoView.setImageBitmap(bitmap);
                    }
                    logoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                } catch (Exception ert) {
                    // A decoding failure also falls back to the default icon, so every row shows
                    // some image.
                    logoView.setImageResource(R.drawable.ic_account_box_black_24dp);
                }
            } catch (Exception ex) {
            }

            return mView;
        }

        /**
         * Case-insensitive substring match on "code name". For example, code "D12" and name
         * "North" give "d12 north", which the text "12 n" matches. Empty text restores the whole
         * list.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // Cleared first so repeated filtering never leaves duplicates from an earlier search.
            arrayPerson_search.clear();
            if (charText.length() == 0) {
                arrayPerson_search.addAll(arrayPerson);

            } else {
                for (Person _person : arrayPerson) {
                    String _cname=_person.code+" "+_person.name;

                    if (_cname.toLowerCase(Locale.getDefault()).contains(charText)) {
                        arrayPerson_search.add(_person);
                    }

                }

            }
            notifyDataSetChanged();
        }
    }

    /**
     * Parses the stored JSON array into Person entries and rebuilds the visible list using the
     * current search text.
     */
    private void listViewUpdate() {
        String listjson = ApplicationRuntimeStorage.MARKETING_TEAM_LIST;
        arrayPerson.clear();
        // Both lists are emptied and the view notified before parsing, so invalid JSON leaves an
        // empty list rather than stale rows.
        arrayPerson_search.clear();
        listViewAdapter.notifyDataSetChanged();
        try {


            arrayPerson.clear();
            // Throws on an empty or non-array string, which skips straight to the catch with both
            // lists still empty.
            JSONArray jsonArray = new JSONArray(listjson);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Person desinformation = new Person();
                // getString throws if any of these keys is missing. The loop then stops, entries
                // already added stay in arrayPerson, and the filter is not reapplied, so nothing
                // shows.
                desinformation.code = jsonObject.getString("custcode");
                desinformation.name = jsonObject.getString("cname");
                desinformation.city = jsonObject.getString("city");
                desinformation.mobile = jsonObject.getString("mobile");
                desinformation.gps_latitude = jsonObject.getString("gps_latitude");
                desinformation.gps_longitude = jsonObject.getString("gps_longitude");
                desinformation.gps_cityname = jsonObject.getString("gps_cityname");
                arrayPerson.add(desinformation);
            }

            // After a reload the visible list is filtered again by the text still in the search
            // box.
            listViewAdapter.filter(inputSearch.getText().toString());
        } catch (Exception ex) {
            // Parse errors are only logged; the screen shows no message beyond the load-failure
            // toast.
            ex.printStackTrace();
        }

        // Refreshes the view after both success and failure paths, since the catch skips the
        // filter's own notify.
        listViewAdapter.notifyDataSetChanged();



    }
    /**
     * One list entry holding the member's fields as plain strings, exactly as read from the JSON.
     */
    private class Person {
        public String code;
        public String name;
        public String city;
        public String mobile;
        /**
         * Not filled by listViewUpdate; getView decodes it as a Base64 image when present.
         */
        public String photo;
        public String gps_latitude;
        public String gps_longitude;
        public String gps_cityname;
    }
}
