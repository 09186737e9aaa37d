/*
 * Shows a searchable list of customers fetched from a SOAP service and opens a customer's order
 * screen on tap. onCreate reads the launch extras, builds the custom action bar, the add button,
 * the search watcher and the item-click handler, then starts LongOperation_Dealers with mocode.
 * That task stores the service reply in ApplicationRuntimeStorage.DEALERS_LIST, and listViewUpdate
 * parses whichever stored JSON string ctype selects into arrayPerson. arrayPerson is then copied
 * into arrayPerson_search. The adapter, the click handler and filter all work on
 * arrayPerson_search, while filter rebuilds it from arrayPerson.
 */
package com.lanrilin.met;

import Decoder.BASE64Decoder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListOfDealers extends AppCompatActivity {

    ListViewAdapter listViewAdapter;

    FloatingActionButton fabadd,fabadd1;
    EditText inputSearch;
    /**
     * Full parsed list. It is only rebuilt by listViewUpdate and is the source filter copies from.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<>();
    /**
     * Displayed subset. List positions index into this list, not arrayPerson, so the adapter and
     * click handler must both read it.
     */
    private ArrayList<Person> arrayPerson_search = new ArrayList<>();

    /**
     * Selects the data and the layout. 1 or 10 parse DEALERS_LIST, and 5 parses
     * MARKETING_TEAM_LIST and uses the GPS row layout. Any other value leaves an empty string,
     * whose parse fails, so the list stays empty.
     */
    long ctype=0;
    String mocode,udislayname;
    /**
     * Holds the running task's dialog so onDestroy can dismiss it if the activity goes away while
     * loading.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_dealers);


        //custom_actionbar


        getSupportActionBar().setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        getSupportActionBar().getCustomView();

        LayoutInflater inflator = LayoutInflater.from(this);
        // This inflated view replaces the layout set by resource id just above, so the title and
        // username are set on the view actually shown.
        View v = inflator.inflate(R.layout.custom_actionbar, null);
        TextView title = (TextView)v.findViewById(R.id.titletxt);
        title.setText("Customers List");
        TextView username = (TextView)v.findViewById(R.id.lbl_username);
        username.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // A null bundle or a non-numeric ctype_ throws here, and then all three values fall back
        // together: ctype 1, empty mocode and an empty name.
        try {
            Bundle extras = getIntent().getExtras();
            ctype=Long.parseLong(extras.getString("ctype_"));
            mocode=extras.getString("mocode");
            udislayname=extras.getString("udislayname");
        }
        catch (Exception abc)
        {
            ctype=1;
            mocode="";
            udislayname="";
        }

        if (mocode!=null)
        {
            mocode.trim().length();
        }
        TextView txt_PersonName = (TextView) findViewById(R.id.txt_PersonName);
        try
        {
            txt_PersonName.setText(udislayname);
        }
        catch (Exception abc)
        {
            abc.printStackTrace();
        }

        fabadd=(FloatingActionButton)findViewById(R.id.fabadd);
        fabadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(ListOfDealers.this,AddCustomers.class);
                intent.putExtra("radioflag","0");
                startActivity(intent);
            }
        });
        // The add-customer button is hidden only when companymode is exactly "PAID".
        if (ApplicationRuntimeStorage.companymode.equals("PAID"))
        {
            fabadd.setVisibility(View.GONE);
        }
        else
        {
            fabadd.setVisibility(View.VISIBLE);
        }
        ListView listView = (ListView)findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);

        final  EditText inputSearch = (EditText) findViewById(R.id.inputSearch);

        // Every edit lowercases the whole box text and re-filters, so deleting characters widens
        // the result again.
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


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
                // arg2 is a position in the displayed, possibly filtered list, so the person must
                // come from arrayPerson_search. Code, name and mobile travel as userid, vname and
                // mobile, the keys ListofCompanyservice reads.
                Person person=arrayPerson_search.get(arg2);
                Intent intent=new Intent(ListOfDealers.this,Listoforder.class);
                intent.putExtra("vname",person.name);
                intent.putExtra("mobile",person.mobile);
                intent.putExtra("userid",person.code);
                startActivity(intent);
            }
        });

        // Only the first argument reaches the service call; the second is just kept in pass.
        new LongOperation_Dealers().execute(mocode,mocode);

    }


    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayPerson_search.size();
        }

        @Override
        public Object getItem(int arg0) {

            return arrayPerson_search.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {

            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {


            final Person person=arrayPerson_search.get(arg0);
            LayoutInflater layoutInflater=getLayoutInflater();
            // A fresh row is inflated on every call. For ctype 5 the first inflation is discarded
            // and the GPS layout is used instead.
            View view=layoutInflater.inflate(R.layout.listview_single_item_ui,null);
            if (ctype==5) {
                view = layoutInflater.inflate(R.layout.listview_single_item_ui_mr_gps, null);
            }
            try {
                TextView textViewuserid = (TextView) view.findViewById(R.id.single_textviewname);
                TextView textViewcity = (TextView) view.findViewById(R.id.single_textviewcity);
                TextView textViewmobile = (TextView) view.findViewById(R.id.single_textviewmobile);
                // The row shows code and name joined by one space, the same string filter matches
                // against.
                textViewuserid.setText(person.code +" " +person.name);
                textViewcity.setText("City:" + person.city);
                textViewmobile.setText("Mobile:" + person.mobile);
                final ImageView image = (ImageView) view.findViewById(R.id.single_imageview);
                try {

                    BASE64Decoder decoder = new BASE64Decoder();
                    // listViewUpdate never fills photo, so whether a bitmap appears depends on
                    // this decode. A null bitmap or any exception from decoding both fall back to
                    // the default account icon.
                    byte[] decodedBytes = decoder.decodeBuffer(person.photo);
                    Bitmap bmp = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    if (bmp == null) //photo not exist
                    {
                        image.setImageResource(R.drawable.ic_account_box_black_24dp);

                    } else {
                        image.setImageBitmap(bmp);
                    }

                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                        }
                    });

                } catch (Exception ee) {
                    image.setImageResource(R.drawable.ic_account_box_black_24dp);
                }
            }
            catch (Exception abc)
            {

            }
            return  view;
        }
        /**
         * Builds arrayPerson_search from arrayPerson. An empty query copies everything, otherwise
         * it keeps rows whose lowercased "code name" contains the query. Example: query "2 a"
         * matches code "12", name "Abc", since "12 abc" contains it.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            arrayPerson_search.clear();
            if (charText.length() == 0) {
                arrayPerson_search.addAll(arrayPerson);
            }
            else
            {
                for (Person wp : arrayPerson)
                {
                    if ((wp.code +" "+wp.name).toLowerCase(Locale.getDefault()).contains(charText))
                    {
                        arrayPerson_search.add(wp);
                    }
                }
            }
            // Without this notify the ListView keeps drawing the old rows and counts.
            notifyDataSetChanged();
        }
    }


    /**
     * listViewUpdate fills code, name, city and mobile, and getView reads photo.
     */
    private  class Person{
        public String code;
        public String name;
        public String city;
        public String mobile;
        public String photo;
        //GPS
        public String gps_cityname;
        public String gps_latitude;
        public String gps_longitude;


    }

    private class LongOperation_Dealers extends AsyncTask<String,Void,String> {
        String   user,pass;

        ProgressDialog asyncDialog = new ProgressDialog(ListOfDealers.this);

        @Override
        protected String doInBackground(String ... string) {
            user = string[0];
            pass = string[1];
            try {
                CallSoap callSoap = new CallSoap();
                String result = callSoap.GetRMCustomersList_new(ApplicationRuntimeStorage.COMPANYID, string[0], 1,ApplicationRuntimeStorage.groupid);
                return result;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPreExecute() {
            this.asyncDialog.setMessage("Loading Dealers List...");
            this.asyncDialog.show();
            // Publishes the dialog to the activity field so onDestroy can dismiss it.
            loadingDialog = asyncDialog;
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            this.asyncDialog.dismiss();
            try {
                // The reply must be stored before listViewUpdate, which reads the static field
                // rather than this parameter.
                ApplicationRuntimeStorage.DEALERS_LIST=result;
                listViewUpdate();
            }
            catch (Exception abc)
            {
                abc.printStackTrace();
            }
            super.onPostExecute(result);
        }

    }




    private void listViewUpdate() {
        String NewResult="";

        if (ctype==1 || ctype==10){
            NewResult=ApplicationRuntimeStorage.DEALERS_LIST;
        }else if(ctype==5){
            NewResult=ApplicationRuntimeStorage.MARKETING_TEAM_LIST;
        }

        // Both lists are emptied and the adapter notified first, so a failed parse shows an empty
        // list instead of stale rows.
        arrayPerson.clear();
        arrayPerson_search.clear();
        listViewAdapter.notifyDataSetChanged();
        try {

            arrayPerson.clear();
            JSONArray jsonArray=new JSONArray(NewResult);
            for (int i1=0;i1<jsonArray.length();i1++)
            {
                JSONObject jsonObject=jsonArray.getJSONObject(i1);
                Person person=new Person();
                // getString throws when a key is missing, ending the loop. Rows parsed so far stay
                // in arrayPerson but are not shown, because the copy below is skipped.
                person.code=jsonObject.getString("custcode");
                person.name=jsonObject.getString("cname");
                person.city=jsonObject.getString("city");
                person.mobile=jsonObject.getString("mobile");
                arrayPerson.add(person);


            }

            // Resetting the displayed list to every row discards any filter applied before the
            // reload.
            arrayPerson_search.clear();
            arrayPerson_search.addAll(arrayPerson);
        }
        catch (Exception abc)
        {
            abc.printStackTrace();
        }
        listViewAdapter.notifyDataSetChanged();
    }
}
