/*
 * Shows a dealer's sale-versus-order dashboard with four views switched by tab buttons: a grouped
 * bar chart of sale and order totals per item group, two line charts for single item groups (codes
 * MC and PC), and a list of monthly target rows. Each view is filled by an AsyncTask that calls a
 * SOAP method on a background thread, parses the returned JSON array on the UI thread, then shows
 * its own view and hides the others. ctype comes from the launch intent or from saved state; when
 * it is 1, the dealer-side service variants are used and the target tab is hidden. Item group
 * names come from ApplicationRuntimeStorage strings that carry a two-character prefix, and a "0_"
 * prefix hides the matching buttons. The target list's group is held in flagl, which the four
 * group buttons set before reloading.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleDealerReportChartActivity extends AppCompatActivity {

    Button btnaqua,btndrinks,btnproduct,btnmilk;
    ListView table1;
    ListViewAdapter listViewAdapter;
    /**
     * Rows for the target list. longoperation2 clears and refills it, and ListViewAdapter reads it
     * by position.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    String udislayname;
    /**
     * Sent as the customer argument to every SOAP call. It is also passed on as usercode when a
     * target row opens the item sale screen.
     */
    String custCode = ""; //DealerCode
    String mobile = "";
    /**
     * 1 selects the dealer-side SOAP methods and hides btnExpenses; any other value selects the
     * general methods. It stays 0 on a new instance if the passed string does not parse.
     */
    int ctype=0;
    List<String> list = Arrays.asList(ApplicationRuntimeStorage.AccessRights.split(","));
    /**
     * Row of target buttons, made visible only while the target list is showing; every chart task
     * hides it again.
     */
    LinearLayout layout_targetbtns;
    Button btnActivities,btnTasks,btnVisits,btnExpenses,btnCollections;
    /**
     * chart2 holds the single-group line charts and chart1 the all-groups bar chart; each task
     * makes its own chart visible and hides the other.
     */
    LineChart chart2;
    BarChart chart1;
    /**
     * Item group number (2 to 5) for which longoperation2 requests target data. The four group
     * buttons set it before each reload, and it starts at 2 so the target tab has a group before
     * any button is pressed.
     */
    long flagl=2;
    /**
     * Selection colours for the four group buttons: the pink background with white text marks the
     * chosen button, and gray with black text marks the rest.
     */
    final int pink= Color.parseColor("#ff14b590");
    final int white= Color.parseColor("#ffffff");
    final int black= Color.parseColor("#000000");
    final int gray= Color.parseColor("#eeeeee");
    private SeekBar donutSizeSeekBar;
    private TextView donutSizeTextView;
    public static final int SELECTED_SEGMENT_OFFSET = 50;
    /**
     * Filled by longoperation_Groupreport and read directly by barchart1 rather than passed in, so
     * the list must be refilled before barchart1 runs.
     */
    private ArrayList<ItemGroup> itemGrouplist=new ArrayList<ItemGroup>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_dealer_report_chart);

        // A fresh launch reads the intent extras; a recreation reads the values that
        // onSaveInstanceState stored under the same keys.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // Without extras the screen runs in dealer mode (ctype 1) with customer code "0" and
            // mobile "0".
            if(extras == null) {
                udislayname= "";
                custCode= "0";
                mobile= "0";
                ctype= 1;
            } else {
                udislayname= extras.getString("udislayname");
                custCode= extras.getString("dealercode");
                mobile= extras.getString("mobileno");
                String sctype= extras.getString("ctype");
                // ctype arrives as a string. A missing or non-numeric value makes parseInt throw,
                // and ctype keeps its field default of 0.
                try {
                    ctype= Integer.parseInt(sctype);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            udislayname= (String) savedInstanceState.getSerializable("udislayname");
            custCode= (String) savedInstanceState.getSerializable("dealercode");
            mobile= (String) savedInstanceState.getSerializable("mobileno");
            String sctype= (String) savedInstanceState.getSerializable("ctype");
            try {
                ctype= Integer.parseInt(sctype);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        btnActivities=(Button) findViewById(R.id.btnActivities);
        btnTasks=(Button) findViewById(R.id.btnTasks);
        btnVisits=(Button) findViewById(R.id.btnVisits);
        btnExpenses=(Button) findViewById(R.id.btnExpenses);

        try {
            // substring(2) drops the two-character prefix, so a value of the form 1_Name labels
            // the tab "Name Sale - 5 Days Report". A shorter or null string throws before the
            // visibility is set, leaving the layout's text and visibility for this button.
            String ItemGroup = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2.substring(2);
            btnTasks.setText(ItemGroup+" Sale - 5 Days Report");
            if(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2.startsWith("0_"))
                btnTasks.setVisibility(View.GONE);
            else
                btnTasks.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String ItemGroup = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3.substring(2);
            btnVisits.setText(ItemGroup+" Sale - 5 Days Report");
            if(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3.startsWith("0_"))
                btnVisits.setVisibility(View.GONE);
            else
                btnVisits.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each tab listener resets the other three tabs to teal, marks itself gray and starts its
        // own task. The task decides which view becomes visible once its data arrives.
        btnActivities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                btnTasks.setBackgroundColor(Color.rgb(13, 178, 140));
                btnVisits.setBackgroundColor(Color.rgb(13, 178, 140));
                btnExpenses.setBackgroundColor(Color.rgb(13, 178, 140));
                btnActivities.setBackgroundColor(Color.GRAY);

                new longoperation_Groupreport().execute();
            }
        });
        // Line chart for item group code MC, whose display name comes from COMPANY_ITEM_GROUPS_2,
        // as in barchart1's labels.
        btnTasks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                btnActivities.setBackgroundColor(Color.rgb(13, 178, 140));
                btnVisits.setBackgroundColor(Color.rgb(13, 178, 140));
                btnExpenses.setBackgroundColor(Color.rgb(13, 178, 140));
                btnTasks.setBackgroundColor(Color.GRAY);

                new longoperation_Milkreport().execute();
            }
        });
        // Line chart for group code PC; this tab's label and visibility follow
        // COMPANY_ITEM_GROUPS_3.
        btnVisits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                btnTasks.setBackgroundColor(Color.rgb(13, 178, 140));
                btnActivities.setBackgroundColor(Color.rgb(13, 178, 140));
                btnExpenses.setBackgroundColor(Color.rgb(13, 178, 140));
                btnVisits.setBackgroundColor(Color.GRAY);

                new longoperation_Productsreport().execute();
            }
        });
        // Target list for the group already held in flagl; this tab does not change flagl, so it
        // shows group 2 until a group button is pressed.
        btnExpenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnTasks.setBackgroundColor(Color.rgb(13, 178, 140));
                btnActivities.setBackgroundColor(Color.rgb(13, 178, 140));
                btnVisits.setBackgroundColor(Color.rgb(13, 178, 140));
                btnExpenses.setBackgroundColor(Color.GRAY);

                new longoperation2().execute();
            }
        });

        // Header text is the display name passed in by the launching screen, or empty when there
        // were no extras.
        TextView txt_groupname= findViewById(R.id.txt_groupname);
        txt_groupname.setText(udislayname);
        // The Activities tab starts selected because the group report is the first task started
        // below; btnExpenses keeps its layout colour.
        btnTasks.setBackgroundColor(Color.rgb(13, 178, 140));
        btnVisits.setBackgroundColor(Color.rgb(13, 178, 140));
        btnActivities.setBackgroundColor(Color.GRAY);
        chart1= findViewById(R.id.barchart1);
        chart1.setVisibility(View.VISIBLE);
        chart2= findViewById(R.id.linechart1);
        chart2.setVisibility(View.GONE);

        layout_targetbtns=findViewById(R.id.layout_targetbtns);
        layout_targetbtns.setVisibility(View.GONE);
        // The target tab exists only outside dealer mode.
        if (ctype == 1) { //At dealer
            btnExpenses.setVisibility(View.GONE);
        } else {
            btnExpenses.setVisibility(View.VISIBLE);
        }

        // Started before table1 and the group buttons are looked up. That works because
        // onPostExecute is posted to the main thread and cannot run until onCreate has returned
        // and these views are assigned.
        new longoperation_Groupreport().execute();
        new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        table1= findViewById(R.id.table1);
        table1.setVisibility(View.GONE);
        btnmilk = findViewById(R.id.btnmilk);
        btnproduct = findViewById(R.id.btnproduct);
        btndrinks = findViewById(R.id.btndrinks);
        btnaqua = findViewById(R.id.btnaqua);


        // Hidden first, then shown again below unless their group string starts with "0_".
        btndrinks.setVisibility(View.GONE);
        btnaqua.setVisibility(View.GONE);


        // One try covers all four labels, so a short string in an earlier group leaves the later
        // buttons with their layout text.
        try {
            btnmilk.setText(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2.substring(2));
            btnproduct.setText(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3.substring(2));
            btndrinks.setText(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_4.substring(2));
            btnaqua.setText(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_5.substring(2));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A group string starting with "0_" hides its button. These checks run after the labels
        // are set and are independent of whether labelling succeeded.
        if(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2.startsWith("0_"))
            btnmilk.setVisibility(View.GONE);
        else
            btnmilk.setVisibility(View.VISIBLE);
        if(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3.startsWith("0_"))
            btnproduct.setVisibility(View.GONE);
        else
            btnproduct.setVisibility(View.VISIBLE);


        if(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_4.startsWith("0_"))
            btndrinks.setVisibility(View.GONE);
        else
            btndrinks.setVisibility(View.VISIBLE);


        if(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_5.startsWith("0_"))
            btnaqua.setVisibility(View.GONE);
        else
            btnaqua.setVisibility(View.VISIBLE);



        // Each group button highlights itself, grays out the other three, stores its group number
        // (2 to 5) in flagl and reloads the target list for that group.
        btnmilk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnmilk.setBackgroundColor(pink);
                btnproduct.setBackgroundColor(gray);
                btndrinks.setBackgroundColor(gray);
                btnaqua.setBackgroundColor(gray);

                btnmilk.setTextColor(white);
                btnproduct.setTextColor(black);
                btndrinks.setTextColor(black);
                btnaqua.setTextColor(black);

                flagl = 2;
                new longoperation2().execute();
            }
        });

        btnproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnproduct.setBackgroundColor(pink);
                btnmilk.setBackgroundColor(gray);
                btndrinks.setBackgroundColor(gray);
                btnaqua.setBackgroundColor(gray);

                btnproduct.setTextColor(white);
                btnmilk.setTextColor(black);
                btndrinks.setTextColor(black);
                btnaqua.setTextColor(black);

                flagl = 3;
                new longoperation2().execute();
            }
        });

        btndrinks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btndrinks.setBackgroundColor(pink);
                btnproduct.setBackgroundColor(gray);
                btnmilk.setBackgroundColor(gray);
                btnaqua.setBackgroundColor(gray);

                btndrinks.setTextColor(white);
                btnproduct.setTextColor(black);
                btnmilk.setTextColor(black);
                btnaqua.setTextColor(black);

                flagl = 4;
                new longoperation2().execute();
            }
        });

        btnaqua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnaqua.setBackgroundColor(pink);
                btnproduct.setBackgroundColor(gray);
                btndrinks.setBackgroundColor(gray);
                btnmilk.setBackgroundColor(gray);

                btnaqua.setTextColor(white);
                btnproduct.setTextColor(black);
                btndrinks.setTextColor(black);
                btnmilk.setTextColor(black);

                flagl = 5;
                new longoperation2().execute();
            }
        });

        // Created over the still-empty arrayPerson; rows appear once longoperation2 fills the list
        // and sets the adapter again.
        listViewAdapter = new ListViewAdapter();
        table1.setAdapter(listViewAdapter);
    }
    /**
     * Draws two line series over the same x positions: Packing(Sale) from each item's total and
     * Order from its totalbooking, with the item code as the x label. The left axis, grid and
     * borders are turned off, so only the right axis keeps its value labels. Any exception becomes
     * a long toast showing its message.
     */
    private void showLineChart(LineChart mChart, final ArrayList<ItemGroup> data) {
        try {
            mChart.setDrawGridBackground(false);
            mChart.getDescription().setEnabled(false);
            mChart.setDrawBorders(false);
            mChart.getAxisLeft().setEnabled(false);
            mChart.getAxisRight().setDrawAxisLine(false);
            mChart.getAxisRight().setDrawGridLines(false);
            mChart.getXAxis().setDrawAxisLine(false);
            mChart.getXAxis().setDrawGridLines(false);
            mChart.setTouchEnabled(true);// enable touch gestures
            mChart.setDragEnabled(true);
            mChart.setScaleEnabled(true);
            mChart.setPinchZoom(false);

            Legend l = mChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);


            // Entries take x = 1, 2, 3 and so on; for three items the points sit at 1 to 3, and
            // xvalues holds their codes at indexes 0 to 2.
            final List<String> xvalues = new ArrayList<>();
            List<Entry> values1 = new ArrayList<Entry>();
            List<Entry> values2 = new ArrayList<Entry>();
            int position=1;
            for(ItemGroup item:data) {
                xvalues.add(item.code);
                values1.add(new Entry(position, (float)item.total));
                values2.add(new Entry(position, (float)item.totalbooking));
                position++;
            }
            // Both sets get the same black line, circles and fill here; only the first is restyled
            // after both are added.
            LineDataSet set1 = new LineDataSet(values1, "Packing(Sale)");
            set1.setDrawFilled(true);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets


            LineDataSet set2 = new LineDataSet(values2, "Order");
            set2.setDrawFilled(true);
            set2.setColor(Color.BLACK);
            set2.setCircleColor(Color.BLACK);
            set2.setLineWidth(1f);
            set2.setCircleRadius(3f);
            set2.setDrawCircleHole(false);
            set2.setValueTextSize(9f);


            // Once set2 is added, the first set is reached through dataSets to give it a dashed
            // line and per-point colours from ColorTemplate.VORDIPLOM_COLORS, which replace the
            // black set above and set it apart from the solid Order line.
            dataSets.add(set2); // add the datasets


            ((LineDataSet) dataSets.get(0)).enableDashedLine(10f, 10f, 0f);

            ((LineDataSet) dataSets.get(0)).setColors(ColorTemplate.VORDIPLOM_COLORS);
            ((LineDataSet) dataSets.get(0)).setCircleColors(ColorTemplate.VORDIPLOM_COLORS);

            mChart.getXAxis().setValueFormatter(new IAxisValueFormatter(){
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // entries start at x = 1, labels at index 0
                    int index = (int) value - 1;
                    // Values the axis asks for outside the entry range, such as 0 or one past the
                    // last point, get an empty label instead of an index error.
                    if (index < 0 || index >= xvalues.size()) {
                        return "";
                    }
                    return xvalues.get(index);
                }
            });

            LineData lineData = new LineData(dataSets);

            mChart.setData(lineData);

            mChart.invalidate();
        } catch (Exception e) {
            Toast.makeText(SimpleDealerReportChartActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds a grouped bar chart from itemGrouplist with a Sale bar (total) and an Order bar
     * (totalbooking) for each item group. Each label is looked up from the group's code: MC uses
     * COMPANY_ITEM_GROUPS_2, AC uses COMPANY_ITEM_GROUPS_5, and every other code uses
     * COMPANY_ITEM_GROUPS_3, each with its two-character prefix removed. Exceptions are caught and
     * dropped without a message.
     */
    private void barchart1(BarChart barChart) {
        try {
            ArrayList<BarEntry> values1 = new ArrayList<>();
            ArrayList<BarEntry> values2 = new ArrayList<>();

            // One label per group, indexed at position-1, so the first group fills labels[0].
            String[] labels=new String[itemGrouplist.size()];

            int position=1;
            for (ItemGroup item : itemGrouplist) {
                values1.add(new BarEntry(position, (float) item.total));
                values2.add(new BarEntry(position, (float) item.totalbooking));
                // Labels begin with a dot and a run of spaces whose length differs per code. A
                // prefix that cannot be stripped leaves only the dot and spaces.
                if("MC".equals(item.code)) {
                    String itemname="";
                    try {
                        itemname = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2.substring(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    labels[position-1]=".       " + itemname;
                } else if("AC".equals(item.code)) {
                    String itemname="";
                    try {
                        itemname = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_5.substring(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    labels[position-1]=".    " + itemname;
                } else {
                    String itemname="";
                    try {
                        itemname = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3.substring(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    labels[position-1]=".                        " + itemname;
                }
                position++;
            }

            BarDataSet set1 = new BarDataSet(values1, "Sale");
            // Sale bars are red and Order bars purple; set2 takes a one-element colour array, so
            // every Order bar gets the same colour.
            set1.setColor(Color.parseColor("#F44336"));

            BarDataSet set2 = new BarDataSet(values2, "Order");
            set2.setColors(new int[]{Color.parseColor("#9C27B0")});
            BarData data = new BarData(set1,set2);


            barChart.setData(data);
            XAxis xAxis = barChart.getXAxis();
            IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(labels);
            xAxis.setValueFormatter(formatter);
            // The value axis starts at zero, so small totals still show bars that rise from the
            // baseline.
            barChart.getAxisLeft().setAxisMinimum(0f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);
            xAxis.setCenterAxisLabels(true);
            xAxis.setGranularityEnabled(true);
            data.setBarWidth(0.5f);

            // With bar width 0.5, bar space 0.02 and group space 0.3, each group is (0.5 + 0.02) *
            // 2 + 0.3 = 1.34 wide, so the x range runs from 0 to 4.02, room for three groups.
            barChart.getXAxis().setAxisMinimum(0f);
            barChart.getXAxis().setAxisMaximum(0f + barChart.getBarData().getGroupWidth(0.3f, 0.02f) *3);
            // groupBars places the Sale and Order bars side by side, starting group i at 0 + i *
            // 1.34 and replacing the 1, 2, 3 x values set in the loop. It must follow setData and
            // setBarWidth because it works on the chart's current BarData.
            barChart.groupBars(0f, 0.3f, 0.02f);

            // The description is given text but then disabled, so nothing is drawn for it.
            Description description=new Description();
            description.setText("Order Vs Sale");
            description.setEnabled(false);
            barChart.setDescription(description);

            //set legend on the side
            Legend leg = barChart.getLegend();
            // The legend is drawn inside the chart at the top right, stacked vertically with small
            // text.
            leg.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            leg.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            leg.setOrientation(Legend.LegendOrientation.VERTICAL);
            leg.setDrawInside(true);
            leg.setYOffset(10f);
            leg.setXOffset(30f);
            leg.setYEntrySpace(0f);
            leg.setTextSize(8f);

            barChart.invalidate();
        } catch (Exception e) {
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("udislayname", udislayname);
        outState.putSerializable("dealercode", custCode);
        outState.putSerializable("mobileno", mobile);
        outState.putSerializable("ctype", String.valueOf(ctype));
    }

    /**
     * Fetches group PC data for the line chart. The dialog is built when the task object is
     * created on the UI thread, shown in onPreExecute and dismissed first thing in onPostExecute.
     */
    private class longoperation_Productsreport extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(SimpleDealerReportChartActivity.this);
        @Override
        protected String doInBackground(String... params) {
            // Both ends of the date range are today's date in dd/MM/yyyy form, using the device's
            // default locale.
            final String firstdate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            final String todate = firstdate;

            String results="";
            CallSoap cs = new CallSoap();
            String group="PC";
            // Dealer mode calls the _dealer variant with the same arguments.
            if (ctype == 1) { //At dealer
                results = cs.dashboard_getMilkReportData_dealer(ApplicationRuntimeStorage.COMPANYID, custCode, firstdate,todate,group);
            } else {
                results = cs.dashboard_getMilkReportData(ApplicationRuntimeStorage.COMPANYID, custCode, firstdate, todate, group);
            }
            return results;
        }
        @Override
        protected void onPostExecute(String results) {
            try {
                asyncDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                ArrayList<ItemGroup> data=new ArrayList<>();
                // A null result, one containing "Exception", or an "anyType{}" body is reported as
                // empty. The task then returns early, leaving whichever view was visible before
                // unchanged.
                if (results == null || results.contains("Exception") || results.contains("anyType{}")) {
                    Toast.makeText(SimpleDealerReportChartActivity.this, "Empty Result", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONArray jsonArray = new JSONArray(results);
                if (jsonArray.equals("")) {
                    Toast.makeText(SimpleDealerReportChartActivity.this, "Empty Result", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ItemGroup item=new ItemGroup();
                        //Getting json object
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        item.name= jsonObject.getString("name");
                        item.code= jsonObject.getString("code");
                        // Blank totals become 0, and " 12.5 " is trimmed to 12.5. A value that
                        // does not parse, such as "n/a", leaves the ItemGroup default of 0. A
                        // missing key makes getString throw, and the outer catch shows that as a
                        // toast.
                        String total=jsonObject.getString("total");
                        if(total!=null && total.trim().length()==0)
                            item.total=0;
                        else {
                            try {
                                item.total = Double.parseDouble(total.trim());
                            } catch (Exception e) {}
                        }
                        total=jsonObject.getString("total_booking");
                        if(total!=null && total.trim().length()==0)
                            item.totalbooking=0;
                        else {
                            try {
                                item.totalbooking = Double.parseDouble(total.trim());
                            } catch (Exception e) {}
                        }

                        data.add(item);
                    }
                }

                // With no rows, the chart still gets six placeholder points at 0, each labelled
                // "0" by ItemGroup's default code.
                if (data.size() == 0) {
                    data.add(new ItemGroup());
                    data.add(new ItemGroup());
                    data.add(new ItemGroup());
                    data.add(new ItemGroup());
                    data.add(new ItemGroup());
                    data.add(new ItemGroup());
                }
                // The line chart is shown and the bar chart, target buttons and table are hidden
                // before drawing.
                chart2.setVisibility(View.VISIBLE);
                chart1.setVisibility(View.GONE);
                layout_targetbtns.setVisibility(View.GONE);
                table1.setVisibility(View.GONE);
                showLineChart(chart2,data);
            } catch (Exception e) {
                Toast.makeText(SimpleDealerReportChartActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            super.onPostExecute(results);
        }

        @Override
        protected void onPreExecute() {
            // The progress message names this report-2 so it can be told apart from the MC
            // report's report-1 message.
            asyncDialog.setMessage("Fetching Last 5 Days report-2 data...");
            asyncDialog.show();
            super.onPreExecute();
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
        protected void onStop(Void... values) {
        }
    }
    /**
     * Follows the same flow as longoperation_Productsreport, but requests group code MC and shows
     * its own progress message.
     */
    private class longoperation_Milkreport extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(SimpleDealerReportChartActivity.this);
        @Override
        protected String doInBackground(String... params) {
            final String firstdate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            final String todate = firstdate;

            String results="";
            CallSoap cs = new CallSoap();
            String group="MC";
            if (ctype == 1) { //At dealer
                results = cs.dashboard_getMilkReportData_dealer(ApplicationRuntimeStorage.COMPANYID, custCode, firstdate,todate,group);
            } else {
                results = cs.dashboard_getMilkReportData(ApplicationRuntimeStorage.COMPANYID, custCode, firstdate, todate, group);
            }
            return results;
        }
        @Override
        protected void onPostExecute(String results) {
            try {
                asyncDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                ArrayList<ItemGroup> data=new ArrayList<>();
                if (results == null || results.contains("Exception") || results.contains("anyType{}")) {
                    Toast.makeText(SimpleDealerReportChartActivity.this, "Empty Result", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONArray jsonArray = new JSONArray(results);
                if (jsonArray.equals("")) {
                    Toast.makeText(SimpleDealerReportChartActivity.this, "Empty Result", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ItemGroup item=new ItemGroup();
                        //Getting json object
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        item.name= jsonObject.getString("name");
                        item.code= jsonObject.getString("code");
                        String total=jsonObject.getString("total");
                        if(total!=null && total.trim().length()==0)
                            item.total=0;
                        else {
                            try {
                                item.total = Double.parseDouble(total.trim());
                            } catch (Exception e) {}
                        }
                        total=jsonObject.getString("total_booking");
                        if(total!=null && total.trim().length()==0)
                            item.totalbooking=0;
                        else {
                            try {
                                item.totalbooking = Double.parseDouble(total.trim());
                            } catch (Exception e) {}
                        }

                        data.add(item);
                    }
                }

                if (data.size() == 0) {
                    data.add(new ItemGroup());
                    data.add(new ItemGroup());
                    data.add(new ItemGroup());
                    data.add(new ItemGroup());
                    data.add(new ItemGroup());
                    data.add(new ItemGroup());
                }
                chart2.setVisibility(View.VISIBLE);
                chart1.setVisibility(View.GONE);
                table1.setVisibility(View.GONE);
                layout_targetbtns.setVisibility(View.GONE);
                showLineChart(chart2,data);
            } catch (Exception e) {
                Toast.makeText(SimpleDealerReportChartActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            super.onPostExecute(results);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Fetching Last 5 Days report-1 data...");
            asyncDialog.show();
            super.onPreExecute();
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
        protected void onStop(Void... values) {
        }
    }
    /**
     * Fetches sale and order totals for all item groups, stores them in itemGrouplist and draws
     * the bar chart. Unlike the line-chart tasks, it sends no group code and adds no placeholders
     * when the result is empty.
     */
    private class longoperation_Groupreport extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(SimpleDealerReportChartActivity.this);
        @Override
        protected String doInBackground(String... params) {
            final String firstdate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            final String todate = firstdate;

            String results="";
            CallSoap cs = new CallSoap();
            if (ctype == 1) { //At dealer
                results = cs.dashboard_getGroupReportData_dealer(ApplicationRuntimeStorage.COMPANYID, custCode, firstdate,todate);
            } else {
                results = cs.dashboard_getGroupReportData(ApplicationRuntimeStorage.COMPANYID, custCode, firstdate, todate);
            }
            return results;
        }
        @Override
        protected void onPostExecute(String results) {
            try {
                itemGrouplist.clear();
                asyncDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // itemGrouplist is emptied before parsing, so each run replaces the previous
                // groups instead of adding to them. After an early return the list is empty while
                // the bar chart keeps its previous drawing.
                itemGrouplist.clear();
                if (results == null || results.contains("Exception") || results.contains("anyType{}")) {
                    Toast.makeText(SimpleDealerReportChartActivity.this, "Empty Result", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONArray jsonArray = new JSONArray(results);
                if (jsonArray.equals("")) {
                    Toast.makeText(SimpleDealerReportChartActivity.this, "Empty Result", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ItemGroup item=new ItemGroup();
                        //Getting json object
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        item.name= jsonObject.getString("name");
                        item.code= jsonObject.getString("code");
                        String total=jsonObject.getString("total");
                        if(total!=null && total.trim().length()==0)
                            item.total=0;
                        else {
                            try {
                                item.total = Double.parseDouble(total.trim());
                            } catch (Exception e) {}
                        }
                        total=jsonObject.getString("total_booking");
                        if(total!=null && total.trim().length()==0)
                            item.totalbooking=0;
                        else {
                            try {
                                item.totalbooking = Double.parseDouble(total.trim());
                            } catch (Exception e) {}
                        }
                        itemGrouplist.add(item);
                    }
                }
                chart1.setVisibility(View.VISIBLE);
                chart2.setVisibility(View.GONE);
                table1.setVisibility(View.GONE);
                layout_targetbtns.setVisibility(View.GONE);
                // barchart1 reads itemGrouplist itself, so it runs only after the loop has
                // refilled the list.
                barchart1(chart1);
            } catch (Exception e) {
                Toast.makeText(SimpleDealerReportChartActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            super.onPostExecute(results);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Fetching Sale Vs Order Summary...");
            asyncDialog.show();
            super.onPreExecute();
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }
        protected void onStop(Void... values) {
        }
    }
    /**
     * One row of report results. The "0" and 0 defaults are what placeholder rows and unparsed
     * totals show.
     */
    private class ItemGroup {
        public String name="0";
        public String code="0";
        public double total=0;
        public double totalbooking=0;
    }
    /**
     * One target row built by longoperation2. Only the first four fields start as empty strings;
     * the rest stay null until set from the JSON.
     */
    private class Person {
        public String ypmonth="";
        public String pmonth="";
        public String currentAvg="";
        public String requiredAvg="";
        public String cmonth;
        public String comment;
        public String nmonth;
        public String itemcode;
        public String itemname;
        public String unitname;
        public String target;
        public String target_achieved;
        public String nexttarget;
        public String year;
        public String prev_month_target;
        public String prev_month_target_achieved;
        public String ly_prev_month_target;
        public String ly_prev_month_target_achieved;
    }
    /**
     * Binds arrayPerson to the target list, inflating one row per Person.
     */
    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayPerson.size();
        }
        @Override
        public Object getItem(int position) {
            return arrayPerson.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Person p = arrayPerson.get(position);
            View view = getLayoutInflater().inflate(R.layout.listview_single_item_uitargetlist, null);
            try {
                TextView single_txttittle = (TextView) view.findViewById(R.id.txttittle);
                single_txttittle.setText(p.itemname);

                TextView single_textcity3 = (TextView) view.findViewById(R.id.single_textviewcity3);
                single_textcity3.setText("Last Year " + p.ypmonth);
                TextView single_textcity33 = (TextView) view.findViewById(R.id.single_textviewcity33);
                single_textcity33.setText(p.ly_prev_month_target);
                TextView single_textcity333 = (TextView) view.findViewById(R.id.single_textviewcity333);
                single_textcity333.setText(p.ly_prev_month_target_achieved);

                TextView single_textcity111 = (TextView) view.findViewById(R.id.single_textviewcity1);
                single_textcity111.setText("Last Month " + p.pmonth);
                TextView single_textcity1111 = (TextView) view.findViewById(R.id.single_textviewcity11);
                single_textcity1111.setText(p.prev_month_target);
                TextView single_textcity11111 = (TextView) view.findViewById(R.id.single_textviewcity111);
                single_textcity11111.setText(p.prev_month_target_achieved);

                TextView single_textcity2 = (TextView) view.findViewById(R.id.single_textviewcity2);
                single_textcity2.setText("Current Month " + p.cmonth);
                TextView single_textcity22 = (TextView) view.findViewById(R.id.single_textviewcity22);
                single_textcity22.setText(p.target);
                TextView single_textcity222 = (TextView) view.findViewById(R.id.single_textviewcity222);
                single_textcity222.setText(p.target_achieved);
                TextView single_textCurrentMonthAvg = (TextView) view.findViewById(R.id.single_textcurrentMonthAvg);
                single_textCurrentMonthAvg.setText("" + p.currentAvg);
                TextView single_textCurrentMonthRem = (TextView) view.findViewById(R.id.single_textcurrentMonthRem);
                single_textCurrentMonthRem.setText("" + p.requiredAvg);


                TextView single_labelview_nextTarget = (TextView) view.findViewById(R.id.single_labelview_nextTarget);
                single_labelview_nextTarget.setText("Next Month " + p.nmonth);

                TextView single_textview_nextTarget = (TextView) view.findViewById(R.id.single_textview_nextTarget);
                single_textview_nextTarget.setText("" + p.nexttarget);

                TextView single_textview_nextTargetComment = (TextView) view.findViewById(R.id.single_textview_nextTargetComment);
                single_textview_nextTargetComment.setText(p.comment);

                Button btnupdate = (Button) view.findViewById(R.id.btnupdate);
                btnupdate.setVisibility(View.GONE);

                Button btnsaleCmonth = (Button) view.findViewById(R.id.btn_saleCurrentMonth);
                // Opens DealerwiseDurationItemSale for this row, passing its target and month
                // fields along with custCode under the key usercode.
                btnsaleCmonth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SimpleDealerReportChartActivity.this, DealerwiseDurationItemSale.class);
                        intent.putExtra("comment",p.comment);
                        intent.putExtra("itemcode",p.itemcode);
                        intent.putExtra("unitname",p.unitname);
                        intent.putExtra("comment",p.comment);
                        intent.putExtra("nexttarget",p.nexttarget);
                        intent.putExtra("itemname",p.itemname);
                        intent.putExtra("nmonth",p.nmonth);
                        intent.putExtra("pmonth",p.pmonth);
                        intent.putExtra("ypmonth",p.ypmonth);
                        intent.putExtra("usercode",custCode);
                        intent.putExtra("year",p.year);
                        intent.putExtra("prev_month_target",p.prev_month_target);
                        intent.putExtra("cmonth",p.cmonth);
                        intent.putExtra("target",p.target);
                        intent.putExtra("target_achieved",p.target_achieved);
                        intent.putExtra("ly_prev_month_target",p.ly_prev_month_target);
                        intent.putExtra("prev_month_target_achieved",p.prev_month_target_achieved);
                        intent.putExtra("ly_prev_month_target_achieved",p.ly_prev_month_target_achieved);
                        intent.putExtra("itemcode",p.itemcode);
                        intent.putExtra("unitname",p.unitname);
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
            }
            return view;
        }
    }
    /**
     * Loads the target list for the item group in flagl and shows it in table1 in place of both
     * charts.
     */
    private class longoperation2 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(SimpleDealerReportChartActivity.this);

        @Override
        protected String doInBackground(String... params) {
            String resultflag2 = "";
            // The chain makes resultflag5 equal to the one call that matched flagl. With flagl 3,
            // only the second call runs, and resultflag4 and resultflag5 copy its result. A flagl
            // outside 2 to 5 makes no call and returns the empty string.
            if (flagl == 2) {

                resultflag2 = new CallSoap().GetSalesTargetList_MO(custCode, ApplicationRuntimeStorage.COMPANYID, 2L);
            }

            String resultflag3 = "";
            if (flagl == 3) {

                resultflag3 = new CallSoap().GetSalesTargetList_MO(custCode, ApplicationRuntimeStorage.COMPANYID, 3L);

            } else {
                resultflag3 = resultflag2;
            }

            String resultflag4 = "";
            if (flagl == 4) {

                resultflag4 = new CallSoap().GetSalesTargetList_MO(custCode, ApplicationRuntimeStorage.COMPANYID, 4L);

            } else {
                resultflag4 = resultflag3;
            }

            String resultflag5 = "";
            if (flagl == 5) {

                resultflag5 = new CallSoap().GetSalesTargetList_MO(custCode, ApplicationRuntimeStorage.COMPANYID, 5L);

            } else {
                resultflag5 = resultflag4;
            }
            return resultflag5;

        }

        @Override
        protected void onPostExecute(String results) {
            try {
                asyncDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // arrayPerson is cleared before parsing. A parse error stops the loop but keeps the
            // rows already added, so an empty or unparseable result leaves the list empty.
            arrayPerson.clear();

            try {
                // Every field is read with getString, so a row missing any of these keys throws
                // and ends parsing at that row.
                JSONArray jsonArray = new JSONArray(results);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Person person = new Person();
                    person.cmonth = jsonObject.getString("currentmonthname");
                    person.comment = jsonObject.getString("comment");
                    person.nmonth = jsonObject.getString("nextmonthname");
                    person.itemcode = jsonObject.getString("itemcode");
                    person.itemname = jsonObject.getString("itemname");
                    person.unitname = jsonObject.getString("unitname");
                    person.target = jsonObject.getString("target");
                    person.nexttarget = jsonObject.getString("nexttarget");
                    person.year = jsonObject.getString("year");
                    person.target_achieved = jsonObject.getString("target_achieved");
                    person.prev_month_target = jsonObject.getString("prev_month_target");
                    person.prev_month_target_achieved = jsonObject.getString("prev_month_target_achieved");
                    person.ly_prev_month_target = jsonObject.getString("ly_prev_month_target");
                    person.ly_prev_month_target_achieved = jsonObject.getString("ly_prev_month_target_achieved");
                    person.pmonth = jsonObject.getString("prevmonthname");
                    person.ypmonth = jsonObject.getString("ypprevmonthname");

                    person.requiredAvg = jsonObject.getString("requiredAvg");
                    person.currentAvg = jsonObject.getString("currentAvg");


                    arrayPerson.add(person);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The table is shown even when parsing failed, in which case the user sees an empty or
            // partial list.
            chart2.setVisibility(View.GONE);
            chart1.setVisibility(View.GONE);
            layout_targetbtns.setVisibility(View.VISIBLE);
            table1.setVisibility(View.VISIBLE);
            // Setting the same adapter again makes the ListView read the count and rows from the
            // refilled arrayPerson.
            table1.setAdapter(listViewAdapter);
            super.onPostExecute(results);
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
    }

}
