/*
 * Shows a searchable list of sale points. The user first narrows the location through a chain of
 * spinners: loading talukas fills the taluka spinner, picking a taluka loads its areas, and
 * picking an area loads the counter types. The search button then fetches a report for the chosen
 * area and type, and stores the raw JSON in the shared static
 * ApplicationRuntimeStorage.Salepoint_TEAM_LIST. listViewUpdate parses that JSON into a full list
 * and a filtered copy, which the adapter displays and the text box narrows. Rows, their text
 * fields and the floating buttons open the edit, dialer and map screens with the selected sale
 * point's data.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list screen. Each network call runs in its own AsyncTask inner class, and the results are
 * written back to the fields below on the UI thread.
 */
public class Counternewsalelist extends AppCompatActivity{
    Button btnsearch;
    /**
     * Every sale point parsed from the last report, in server order. filter always rebuilds the
     * visible list from this one.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    /**
     * The rows the adapter actually shows: either all of arrayPerson or the entries that match the
     * search text. List positions index into this list, not into arrayPerson.
     */
    private ArrayList<Person> arrayPerson_search = new ArrayList<Person>();
    private ListView listView;
    ListViewAdapter listViewAdapter;
    EditText inputSearch;
    long ctype = 1;
    TextView daily_milk, daily_byproduct, daily_aqua, monthly_milk, monthly_byproduct, monthly_aqua;
    SearchableSpinner spntype, spntaluka, spnarea;
    /**
     * Backing lists for the three spinners. Each is cleared and refilled by its loader task, and
     * the same list instance is handed to that spinner's ArrayAdapter.
     */
    private ArrayList<Personspin> arraytype = new ArrayList<Personspin>();
    private ArrayList<Personspin> arraytaluka = new ArrayList<Personspin>();
    private ArrayList<Personspin> arraycity = new ArrayList<Personspin>();
    FloatingActionButton fab1, fab2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counternewsalelist);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The custom view set here is replaced below by a separately inflated copy whose title and
        // user labels have been filled in.
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();
        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView tv = (TextView) view.findViewById(R.id.titletxt);
        tv.setText("Sale Point List");
        TextView tvname = (TextView) view.findViewById(R.id.lbl_username);
        tvname.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        // Opens the Counternewsale screen with no extras.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent j = new Intent(Counternewsalelist.this, Counternewsale.class);
                startActivity(j);
            }
        });

        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map is shown only once a report JSON is held in the shared field.
                // listViewUpdate resets that field to empty when parsing fails, so a failed search
                // also leads back to this toast.
                if (!ApplicationRuntimeStorage.Salepoint_TEAM_LIST.equals("")) {
                    Intent j = new Intent(Counternewsalelist.this, MapsActivity2.class);
                    // The map screen receives the whole raw report string, not the parsed or
                    // filtered rows.
                    j.putExtra("JSON", ApplicationRuntimeStorage.Salepoint_TEAM_LIST);
                    startActivity(j);
                } else {
                    Toast.makeText(Counternewsalelist.this, "Click Search Button", Toast.LENGTH_SHORT).show();
                }
            }
        });

        spntype = (SearchableSpinner) findViewById(R.id.spntype);
        spntaluka = (SearchableSpinner) findViewById(R.id.spntaluka);
        spnarea = (SearchableSpinner) findViewById(R.id.spnarea);

        // A taluka choice reloads the area spinner for that taluka. Because the areas then change,
        // the area listener fires in turn and the type list is reloaded too.
        spntaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes arraytaluka directly, because the spinner's adapter was
                // built over that same list.
                Personspin usr = (Personspin) arraytaluka.get(position);
                new Longoperationarea().execute((usr.id));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnarea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                new Longoperationtype().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {

                                                // The lookup uses arrayPerson_search because adapter
                                                // positions refer to the filtered list. Reading
                                                // arrayPerson instead would open the wrong sale
                                                // point whenever a filter is active.
                                                Person _current = arrayPerson_search.get(position);
                                                // Sends all fourteen Person fields to the update
                                                // screen, using extra keys that match the JSON keys.
                                                // The per-field click listeners in getView send the
                                                // same set.
                                                Intent j = new Intent(Counternewsalelist.this, Counternewsaleupdate.class);
                                                j.putExtra("cname", _current.cname);
                                                j.putExtra("cid", _current.cid);
                                                j.putExtra("proprietor", _current.proprietor);
                                                j.putExtra("City", _current.City);
                                                j.putExtra("gpslatitude", _current.gpslatitude);
                                                j.putExtra("mobile", _current.mobile);
                                                j.putExtra("gpslongitude", _current.gpslongitude);
                                                j.putExtra("gpslocation", _current.gpslocation);
                                                j.putExtra("tal", _current.tal);
                                                j.putExtra("ctype", _current.ctype);
                                                j.putExtra("photo", _current.photo);
                                                j.putExtra("email", _current.email);
                                                j.putExtra("regioncode", _current.regioncode);
                                                j.putExtra("regionname", _current.regionname);
                                                startActivity(j);
                                            }
                                        }
        );
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);

        inputSearch = (EditText) findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Filters on every keystroke. The text is lowercased here, and filter lowercases
                // it again itself.
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                listViewAdapter.filter(text);
            }
        });

        btnsearch = (Button) findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem returns null while a spinner has no items, for example before
                // its loader has finished or after an empty result. In that case the search is
                // refused with a toast.
                Personspin usrarea = (Personspin) spnarea.getSelectedItem();
                Personspin usrtype = (Personspin) spntype.getSelectedItem();
                if (usrarea == null || usrtype == null) {
                    Toast.makeText(Counternewsalelist.this, "Select area and type", Toast.LENGTH_SHORT).show();
                    return;
                }
                String id_area = usrarea.id;
                String id_type = usrtype.id;

                showListdata(id_area, id_type);
            }
        });
        // Starts the taluka → area → type chain. Without this call no spinner would ever receive
        // items.
        new Longoperationtaluka().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs the report fetch off the UI thread. The list is refreshed from onPostExecute, not here.
     */
    private void showListdata(String area, String type) {
        new LongOperation_Marketing().execute(area, type);
    }

    /**
     * Rebuilds both row lists from the JSON in the shared field. It must run on the UI thread,
     * because it mutates the adapter's backing list and calls notifyDataSetChanged.
     */
    private void listViewUpdate() {
        String Salepoint_TEAM_LIST = ApplicationRuntimeStorage.Salepoint_TEAM_LIST;
        arrayPerson.clear();
        arrayPerson_search.clear();
        listViewAdapter.notifyDataSetChanged();
        try {
            arrayPerson.clear();
            // Expects a JSON array of objects. org.json getString throws when a key is missing, so
            // a single incomplete object sends the whole load to the catch block.
            JSONArray pa = new JSONArray(Salepoint_TEAM_LIST);
            for (int i = 0; i < pa.length(); i++) {
                JSONObject jsn = pa.getJSONObject(i);
                Person _current = new Person();
                _current.ctype = jsn.getString("ctype");
                _current.cid = jsn.getString("cid");
                _current.cname = jsn.getString("cname");
                _current.City = jsn.getString("City");
                _current.mobile = jsn.getString("mobile");
                _current.photo = jsn.getString("photo");
                _current.proprietor = jsn.getString("proprietor");
                _current.gpslatitude = jsn.getString("gpslatitude");
                _current.gpslocation = jsn.getString("gpslocation");
                _current.gpslongitude = jsn.getString("gpslongitude");
                _current.tal = jsn.getString("tal");
                _current.email = jsn.getString("email");
                _current.regioncode = jsn.getString("regioncode");
                _current.regionname = jsn.getString("regionname");
                arrayPerson.add(_current);
            }
            // The visible list is reset to every row, and any text already in inputSearch is not
            // applied again. All rows therefore stay visible until the search text changes.
            arrayPerson_search.clear();
            arrayPerson_search.addAll(arrayPerson);
        } catch (Exception ex) {
            ex.printStackTrace();
            arrayPerson.clear();
            ApplicationRuntimeStorage.Salepoint_TEAM_LIST = "";
            Toast.makeText(Counternewsalelist.this, "Could not load sale points", Toast.LENGTH_SHORT).show();
        }
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * One sale point from the report. Every field is kept as the string the JSON holds, including
     * the coordinates.
     */
    private class Person {
        public String ctype;
        public String cid;
        public String cname;
        public String City;
        public String mobile;
        public String proprietor;
        public String gpslatitude;
        public String gpslongitude;
        public String gpslocation;
        public String tal;
        public String email;
        public String photo;
        public String regioncode;
        public String regionname;
    }

    /**
     * Adapts arrayPerson_search to the list view and owns the search filter that rebuilds it.
     */
    private class ListViewAdapter extends BaseAdapter {
        public ListViewAdapter() {
        }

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
            // The row id is simply the position in the filtered list, so it is not stable across
            // filtering.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            // The row is marked final so that the click listeners created below capture this exact
            // sale point.
            final Person p = arrayPerson_search.get(i);
            // A new row layout is inflated on every call; the recycled view passed in is ignored.
            view = getLayoutInflater().inflate(R.layout.listview_single_item_poslist, null);
            try {
                TextView txttal = (TextView) view.findViewById(R.id.txttal);
                txttal.setText(p.tal);
                // Clicking any of the five text fields (taluka, city, name, proprietor, mobile)
                // opens the same update screen as clicking the row itself.
                txttal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent j = new Intent(Counternewsalelist.this, Counternewsaleupdate.class);
                        j.putExtra("cname", p.cname);
                        j.putExtra("cid", p.cid);
                        j.putExtra("proprietor", p.proprietor);
                        j.putExtra("City", p.City);
                        j.putExtra("gpslatitude", p.gpslatitude);
                        j.putExtra("mobile", p.mobile);
                        j.putExtra("gpslongitude", p.gpslongitude);
                        j.putExtra("gpslocation", p.gpslocation);
                        j.putExtra("tal", p.tal);
                        j.putExtra("ctype", p.ctype);
                        j.putExtra("photo", p.photo);
                        j.putExtra("email", p.email);
                        j.putExtra("regioncode", p.regioncode);
                        j.putExtra("regionname", p.regionname);
                        startActivity(j);
                    }
                });
                TextView txtcity = (TextView) view.findViewById(R.id.txtcity);
                txtcity.setText(p.City);
                // Same update-screen navigation as the taluka field, reached by clicking the city
                // text.
                txtcity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent j = new Intent(Counternewsalelist.this, Counternewsaleupdate.class);
                        j.putExtra("cname", p.cname);
                        j.putExtra("cid", p.cid);
                        j.putExtra("proprietor", p.proprietor);
                        j.putExtra("City", p.City);
                        j.putExtra("gpslatitude", p.gpslatitude);
                        j.putExtra("mobile", p.mobile);
                        j.putExtra("gpslongitude", p.gpslongitude);
                        j.putExtra("gpslocation", p.gpslocation);
                        j.putExtra("tal", p.tal);
                        j.putExtra("ctype", p.ctype);
                        j.putExtra("photo", p.photo);
                        j.putExtra("email", p.email);
                        j.putExtra("regioncode", p.regioncode);
                        j.putExtra("regionname", p.regionname);
                        startActivity(j);
                    }
                });
                TextView txtcname = (TextView) view.findViewById(R.id.txtcname);
                txtcname.setText(p.cname);
                // Same navigation, reached by clicking the name text.
                txtcname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent j = new Intent(Counternewsalelist.this, Counternewsaleupdate.class);
                        j.putExtra("cname", p.cname);
                        j.putExtra("cid", p.cid);
                        j.putExtra("proprietor", p.proprietor);
                        j.putExtra("City", p.City);
                        j.putExtra("gpslatitude", p.gpslatitude);
                        j.putExtra("mobile", p.mobile);
                        j.putExtra("gpslongitude", p.gpslongitude);
                        j.putExtra("gpslocation", p.gpslocation);
                        j.putExtra("tal", p.tal);
                        j.putExtra("ctype", p.ctype);
                        j.putExtra("photo", p.photo);
                        j.putExtra("email", p.email);
                        j.putExtra("regioncode", p.regioncode);
                        j.putExtra("regionname", p.regionname);
                        startActivity(j);
                    }
                });
                TextView txtproprietor = (TextView) view.findViewById(R.id.txtproprietor);
                txtproprietor.setText(p.proprietor);
                // Same navigation, reached by clicking the proprietor text.
                txtproprietor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent j = new Intent(Counternewsalelist.this, Counternewsaleupdate.class);
                        j.putExtra("cname", p.cname);
                        j.putExtra("cid", p.cid);
                        j.putExtra("proprietor", p.proprietor);
                        j.putExtra("City", p.City);
                        j.putExtra("gpslatitude", p.gpslatitude);
                        j.putExtra("mobile", p.mobile);
                        j.putExtra("gpslongitude", p.gpslongitude);
                        j.putExtra("gpslocation", p.gpslocation);
                        j.putExtra("tal", p.tal);
                        j.putExtra("ctype", p.ctype);
                        j.putExtra("photo", p.photo);
                        j.putExtra("email", p.email);
                        j.putExtra("regioncode", p.regioncode);
                        j.putExtra("regionname", p.regionname);
                        startActivity(j);
                    }
                });
                TextView txtmobile = (TextView) view.findViewById(R.id.txtmobile);
                txtmobile.setText(p.mobile);
                // Clicking the mobile text opens the update screen; only the separate call button
                // dials.
                txtmobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent j = new Intent(Counternewsalelist.this, Counternewsaleupdate.class);
                        j.putExtra("cname", p.cname);
                        j.putExtra("cid", p.cid);
                        j.putExtra("proprietor", p.proprietor);
                        j.putExtra("City", p.City);
                        j.putExtra("gpslatitude", p.gpslatitude);
                        j.putExtra("mobile", p.mobile);
                        j.putExtra("gpslongitude", p.gpslongitude);
                        j.putExtra("gpslocation", p.gpslocation);
                        j.putExtra("tal", p.tal);
                        j.putExtra("ctype", p.ctype);
                        j.putExtra("photo", p.photo);
                        j.putExtra("email", p.email);
                        j.putExtra("regioncode", p.regioncode);
                        j.putExtra("regionname", p.regionname);
                        startActivity(j);
                    }
                });
                ImageButton btncall = (ImageButton) view.findViewById(R.id.btnmobile);
                btncall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call. An empty mobile value produces the URI "tel:".
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + p.mobile));
                        startActivity(callIntent);
                    }
                });
                ImageButton btnmap = (ImageButton) view.findViewById(R.id.btnloc);
                // Passes only the two coordinate strings to the single-point map screen.
                btnmap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent j = new Intent(Counternewsalelist.this, Mapsactivitypos.class);
                        j.putExtra("gpslongitude", p.gpslongitude);
                        j.putExtra("gpslatitude", p.gpslatitude);
                        startActivity(j);
                    }
                });
            } catch (Exception ex) {

            }
            return view;
        }

        /**
         * Rebuilds arrayPerson_search from arrayPerson. An empty query shows every row; otherwise
         * it keeps each row whose joined text contains the query, ignoring case.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            arrayPerson_search.clear();
            if (charText.length() == 0) {
                arrayPerson_search.addAll(arrayPerson);
            } else {
                for (Person wp : arrayPerson) {
                    // Name, proprietor, city and taluka are joined with single spaces, so a query
                    // can match across a field boundary. For example, "shop ram" matches a row
                    // whose name ends in "Shop" and whose proprietor starts with "Ram".
                    String str = (wp.cname + " " + wp.proprietor + " " + wp.City + " " + wp.tal);
                    if (str.toLowerCase(Locale.getDefault()).contains(charText)) {
                        arrayPerson_search.add(wp);
                    }
                }
            }
            // Called on the adapter itself, so the list redraws from the rebuilt
            // arrayPerson_search.
            notifyDataSetChanged();
        }
    }

    /**
     * Fetches the sale point report for an area id and a type id, passed as execute arguments in
     * that order, and then refreshes the list.
     */
    private class LongOperation_Marketing extends AsyncTask<String, String, String> {
        String user, pass;
        /**
         * The dialog is built when the task object is created. Every execute call constructs a
         * fresh task, so each fetch gets its own dialog.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Counternewsalelist.this);

        @Override
        protected String doInBackground(String... params) {
            CallSoap s = new CallSoap();
            // Today's date on the device, formatted as two-digit day, two-digit month and
            // four-digit year separated by slashes, is sent along with the report request.
            SimpleDateFormat timeformat = new SimpleDateFormat("dd/MM/yyyy");
            Date date = new Date();
            String date_str = timeformat.format(date);
            // The argument order is company id, area id, the constant "2", type id, then date.
            // params[0] and params[1] come from showListdata in area-then-type order.
            String result = s.GetCounterReport(ApplicationRuntimeStorage.COMPANYID, params[0], "2", params[1], date_str);
            return result;
        }
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                // The result must be stored before listViewUpdate runs, because that method reads
                // only the shared field. This also makes the raw report available to the map
                // button.
                ApplicationRuntimeStorage.Salepoint_TEAM_LIST = result;
                listViewUpdate();
            } catch (Exception ex) {
                ex.printStackTrace();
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
     * Loads the counter type choices for the company and fills the type spinner. It is started
     * from the area listener, and each run replaces the spinner's adapter, which resets its
     * selection.
     */
    private class Longoperationtype extends AsyncTask<String, String, String> {
        String user, pass;
        ProgressDialog asyncDialog = new ProgressDialog(Counternewsalelist.this);

        @Override
        protected String doInBackground(String... params1) {
            CallSoap s = new CallSoap();
            // Runs on the worker thread. The execute arguments are not used.
            String result = s.GetCounterList(ApplicationRuntimeStorage.COMPANYID);
            return result;
        }

        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                arraytype.clear();
                try {
                    arraytype.clear();
                    // Expects a JSON array of objects that each have an id and a name. If either
                    // key is missing, or the text is not an array, the spinner keeps its previous
                    // adapter while arraytype is already cleared.
                    JSONArray pa = new JSONArray(result);
                    for (int i = 0; i < pa.length(); i++) {
                        JSONObject jsn = pa.getJSONObject(i);
                        Personspin _current = new Personspin();
                        _current.id = jsn.getString("id");
                        _current.name = jsn.getString("name");
                        arraytype.add(_current);
                    }
                    // The adapter displays each item through Personspin.toString, which returns
                    // the name.
                    ArrayAdapter<Personspin> dataAdapter = new ArrayAdapter<Personspin>(Counternewsalelist.this, android.R.layout.simple_spinner_item, arraytype);

                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spntype.setAdapter(dataAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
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
     * Loads the talukas for the current company and user into the first spinner. Started once from
     * onCreate, its result drives the rest of the selection chain.
     */
    private class Longoperationtaluka extends AsyncTask<String, String, String> {
        String user, pass;
        ProgressDialog asyncDialog = new ProgressDialog(Counternewsalelist.this);

        @Override
        protected String doInBackground(String... params1) {
            CallSoap s = new CallSoap();
            // The list is requested using the company id and the user id from the shared runtime
            // storage.
            String result = s.GetTalukaList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID);
            return result;
        }

        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                arraytaluka.clear();
                try {
                    arraytaluka.clear();
                    // Parsed in the same way as the type list: a JSON array of objects that each
                    // have an id and a name.
                    JSONArray pa = new JSONArray(result);
                    for (int i = 0; i < pa.length(); i++) {
                        JSONObject jsn = pa.getJSONObject(i);
                        Personspin _current = new Personspin();
                        _current.id = jsn.getString("id");
                        String tid;
                        if (i == 0) {
                            tid = _current.id;
                        }
                        _current.name = jsn.getString("name");
                        arraytaluka.add(_current);
                    }
                    // Setting this adapter gives the taluka spinner items; each taluka selection
                    // then starts the area load.
                    ArrayAdapter<Personspin> dataAdapter = new ArrayAdapter<Personspin>(Counternewsalelist.this, android.R.layout.simple_spinner_item, arraytaluka);

                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // attaching data adapter to spinner
                    spntaluka.setAdapter(dataAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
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
     * Loads the areas for a taluka into the area spinner. The taluka id is the single execute
     * argument, supplied by the taluka listener.
     */
    private class Longoperationarea extends AsyncTask<String, String, String> {
        String user, pass;
        ProgressDialog asyncDialog = new ProgressDialog(Counternewsalelist.this);

        @Override
        protected String doInBackground(String... params1) {
            CallSoap s = new CallSoap();
            // params1[0] is the taluka id. The request also carries the company id and the user
            // id.
            String result = s.GetCityList(ApplicationRuntimeStorage.COMPANYID, params1[0], ApplicationRuntimeStorage.USERID);
            return result;
        }

        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            try {
                arraycity.clear();
                try {
                    arraycity.clear();
                    JSONArray pa = new JSONArray(result);
                    for (int i = 0; i < pa.length(); i++) {
                        JSONObject jsn = pa.getJSONObject(i);
                        Personspin _current = new Personspin();
                        _current.id = jsn.getString("id");
                        _current.name = jsn.getString("name");
                        arraycity.add(_current);
                    }
                    ArrayAdapter<Personspin> dataAdapter = new ArrayAdapter<Personspin>(Counternewsalelist.this, android.R.layout.simple_spinner_item, arraycity);

                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Replacing the adapter gives the area spinner new items, and a selection
                    // there then starts the type load.
                    spnarea.setAdapter(dataAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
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
     * An id and name pair used for all three spinners. The id is what the queries send, and the
     * name is what the spinner shows.
     */
    private class Personspin {
        public String id;
        public String name;

        /**
         * ArrayAdapter renders each item by calling toString, so this is the text shown in the
         * spinner rows.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
