package com.lanrilin.met;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Sale of one item this month per customer of a user (from Mytarget) or of one customer (from
 * SimpleDealerReportChartActivity), as code/name/total rows with their sum, like Orderreport2.
 */
public class DealerwiseDurationItemSale extends AppCompatActivity {
    String itemcode, itemname, unitname, usercode, cmonth, target, target_achieved;
    TextView txttot;
    ListView listview;
    ListViewAdapter listViewAdapter;
    private ArrayList<Person> arrayproduct = new ArrayList<Person>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealerwise_duration_item_sale);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View v = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        ((TextView) v.findViewById(R.id.titletxt)).setText("Sale Current Month");
        ((TextView) v.findViewById(R.id.lbl_username)).setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(v);

        Bundle extras = getIntent().getExtras();
        itemcode = extras.getString("itemcode");
        itemname = extras.getString("itemname");
        unitname = extras.getString("unitname");
        usercode = extras.getString("usercode");
        cmonth = extras.getString("cmonth");
        target = extras.getString("target");
        target_achieved = extras.getString("target_achieved");

        ((TextView) findViewById(R.id.txttittle)).setText(itemname + " (" + unitname + ")");
        ((TextView) findViewById(R.id.txtmonth)).setText(cmonth + "  Target: " + target + "  Achieved: " + target_achieved);
        listview = (ListView) findViewById(R.id.listview);
        txttot = (TextView) findViewById(R.id.txttot);
        listViewAdapter = new ListViewAdapter();
        listview.setAdapter(listViewAdapter);

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();
        String todate = df.format(c.getTime());
        c.set(Calendar.DAY_OF_MONTH, 1);
        new longop1().execute(df.format(c.getTime()), todate);
    }

    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayproduct.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayproduct.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Person p = arrayproduct.get(position);
            convertView = getLayoutInflater().inflate(R.layout.listview_single_item_orderreplist, null);
            ((TextView) convertView.findViewById(R.id.single_textviewname)).setText(p.name);
            ((TextView) convertView.findViewById(R.id.single_textviewcity)).setText(p.total);
            return convertView;
        }
    }

    private class Person {
        public String code;
        public String name, total;
    }

    private class longop1 extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(DealerwiseDurationItemSale.this);

        @Override
        protected String doInBackground(String... params) {
            return new CallSoap().GetDealerwiseItemSale(ApplicationRuntimeStorage.COMPANYID, usercode, itemcode, params[0], params[1]);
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
            try {
                arrayproduct.clear();
                JSONArray jsonarray = new JSONArray(result);
                double tot = 0;
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    Person p = new Person();
                    p.code = jsonobject.getString("code");
                    p.name = jsonobject.getString("name");
                    p.total = jsonobject.getString("total");
                    tot += Double.parseDouble(p.total);
                    arrayproduct.add(p);
                }
                txttot.setText("" + String.format("%.2f", tot));
            } catch (Exception ex) {
                ex.printStackTrace();
                arrayproduct.clear();
                txttot.setText("");
                Toast.makeText(DealerwiseDurationItemSale.this, "Could not load sale data", Toast.LENGTH_LONG).show();
            }
            listViewAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }
}
