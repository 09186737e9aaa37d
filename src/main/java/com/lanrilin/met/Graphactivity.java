/*
 * Builds a sales dashboard fragment that restores cached item-group settings, starts location
 * tracking and uploads stored offline GPS points. onViewCreated wires the view and starts several
 * AsyncTasks; each one calls a web service in doInBackground and, back on the main thread in
 * onPostExecute, parses the reply into fields the fragment shares: the group rows, three report
 * lists, the dealer totals, four count strings and the start and end times. ListViewAdapter builds
 * one row per group and draws every chart from those shared fields, so new report data appears
 * only when a row is built again after notifyDataSetChanged. Item-group labels come from
 * ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS, split on "@" into slots 2 to 5, and a missing
 * slot becomes "0_NA". Offline points are sent in batches of 50, and each batch is deleted from
 * the local store once the service answers "SUCCESS".
 */
package com.lanrilin.met;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.androidplot.pie.SegmentFormatter;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.XYPlot;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instance fields carry data from the tasks to the adapter. Each onPostExecute runs on the main
 * thread, but lst, strdate and dateStr are read from background threads, and some tasks write
 * ApplicationRuntimeStorage values inside doInBackground.
 */
public class Graphactivity extends Fragment {


    /**
     * The four count views, filled from data11 to data44 by longoperation_totalcount once its
     * reply arrives.
     */
    TextView data1;
    TextView data2;
    TextView data3;
    TextView data4;

    /**
     * These are the parts of the GetDashboardCounts reply split on "#". They are null until that
     * task finishes, and a missing part becomes "0".
     */
    String data11;
    String data22;
    String data33;
    String data44;
    /**
     * startT and endT come from the first object of the start/end time reply and are copied into
     * every list row. formattedDate is today's date as dd/MM/yyyy and is sent as "dashdate" by the
     * four report tiles.
     */
    String startT,formattedDate;
    String endT;
    LinearLayout llact,llvisit,llexp,llcoll;


    /**
     * Holds one entry per business group returned by GetBusinessGroupList, and each entry becomes
     * one list row, so the row count equals this list's size.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();

    /**
     * itemGrouplist feeds the Sale vs Order bar chart, while itemMilklist and itemProductslist
     * feed the two line charts for item-group slots 2 and 3. Each list is cleared and refilled
     * only by its own report task.
     */
    private ArrayList<ItemGroup> itemGrouplist = new ArrayList<ItemGroup>();
    private ArrayList<ItemGroup> itemMilklist = new ArrayList<ItemGroup>();
    private ArrayList<ItemGroup> itemProductslist = new ArrayList<ItemGroup>();

    ListView listview;
    ListViewAdapter listViewAdapter;
    String strdate;
    FloatingActionButton fabadd;


    /**
     * Offline GPS points read from the local store in onViewCreated. Longoperation_savelocation
     * iterates this list on its background thread, so it must be filled before that task is
     * started.
     */
    List<UserDataSource.GPSMaster> lst = new ArrayList<>();

    /**
     * Replaced by today's dd/MM/yyyy in onViewCreated before the count and start/end time tasks
     * read it.
     */
    String dateStr = "04/05/2010";
    /**
     * This initializer runs when the fragment object is constructed, so AccessRights must already
     * be non-null then. The string is split on commas.
     */
    List<String> list = Arrays.asList(ApplicationRuntimeStorage.AccessRights.split(","));
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs after onCreateView has returned the layout. It restores cached settings, wires the
     * tiles and list, starts the location service and then starts the tasks. Tasks started with
     * execute run one after another on AsyncTask's shared background thread, in the order started,
     * while their onPostExecute calls are posted back to the main thread.
     */
    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {

        /* Company item groups for the product graphs */
        try {

            // Restores three cached strings into the shared runtime store. A missing key yields
            // "", which makes the item-group task below call the web service.
            loginPreferences = getActivity().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
            loginPrefsEditor = loginPreferences.edit();
            ApplicationRuntimeStorage.MARKETING_TEAM_LIST = loginPreferences.getString("MARKETING_TEAM_LIST", "");
            ApplicationRuntimeStorage.DEALERS_LIST = loginPreferences.getString("DEALERS_LIST", "");
            ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS = loginPreferences.getString("COMPANY_ITEM_GROUPS", "");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Started before the report tasks so that, on the serial executor, any fetch of item
            // groups runs first. Its onPostExecute saves the groups and splits them into the slots
            // again.
            Longoperation_GetComapnyItemGroups task_GetComapnyItemGroups = new Longoperation_GetComapnyItemGroups();
            task_GetComapnyItemGroups.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // This split runs at once on the cached value, without waiting for the task above. For
            // example, "1_AAA@1_BBB" gives slot 2 "1_AAA" and slot 3 "1_BBB"; index 2 is out of
            // range, so slots 4 and 5 fall back to "0_NA". An empty cache splits into a single
            // empty string, making slot 2 "" and the other slots "0_NA".
            ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2 = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS.split("@")[0];
        } catch (Exception e) {
            ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2 = "0_NA";
            e.printStackTrace();
        }

        try {
            ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3 = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS.split("@")[1];
        } catch (Exception e) {
            ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3 = "0_NA";
            e.printStackTrace();
        }

        try {
            ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_4 = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS.split("@")[2];
        } catch (Exception e) {
            ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_4 = "0_NA";
            e.printStackTrace();
        }

        try {
            ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_5 = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS.split("@")[3];
        } catch (Exception e) {
            ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_5 = "0_NA";
            e.printStackTrace();
        }
        // Today's date is kept in formattedDate, and the tile listeners read that field only when
        // they are clicked.
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        formattedDate = df.format(c);

        llact=(LinearLayout)v.findViewById(R.id.llact);
        // Each of the four tiles opens its report screen with dashtype "1" and today's date; only
        // the target activity differs.
        llact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), Activityreport1.class);
                i.putExtra("dashtype","1");
                i.putExtra("dashdate",formattedDate);
                startActivity(i);
            }});

        llvisit=(LinearLayout)v.findViewById(R.id.llvisit);
        llvisit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), Visitreport1.class);
                i.putExtra("dashtype","1");
                i.putExtra("dashdate",formattedDate);
                startActivity(i);
            }});

        llexp=(LinearLayout)v.findViewById(R.id.llexp);
        llexp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), Expencereports1.class);
                i.putExtra("dashtype","1");
                i.putExtra("dashdate",formattedDate);
                startActivity(i);
            }});

        llcoll=(LinearLayout)v.findViewById(R.id.llcoll);
        llcoll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(getActivity(), Collectionreport1.class);
                i.putExtra("dashtype","1");
                i.putExtra("dashdate",formattedDate);
                startActivity(i);
            }});

        // Set with data11 to data44 as they are at this point. On first creation they are null,
        // which leaves the view empty until the count task writes real values.
        data1=(TextView)v.findViewById(R.id.data1);
        data1.setText(data11);

        data2=(TextView)v.findViewById(R.id.data2);
        data2.setText(data22);

        data3=(TextView)v.findViewById(R.id.data3);
        data3.setText(data33);

        data4=(TextView)v.findViewById(R.id.data4);
        data4.setText(data44);




        // Today's date is formatted again as dd/MM/yyyy and stored in dateStr, which the count and
        // start/end time tasks started below send to the service.
        Date currentTime = Calendar.getInstance().getTime();

        System.out.println("Current time => " + currentTime);

        SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");

        String date1 = df1.format(currentTime);

        dateStr = date1;

        try {
            // Requests location and foreground-service permissions with request code 1, and the
            // answer is delivered to the host activity. The check that follows repeats the
            // location request only when neither fine nor coarse location has been granted.
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.FOREGROUND_SERVICE}, 1);

            if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)
                    && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Saves the signed-in user to the local database only when the company id is above
            // zero and the user id is non-empty and not "0". The restore block further down reads
            // the user and company ids back through the same UserDataSource.
            if (ApplicationRuntimeStorage.COMPANYID>0 && (!"0".equals(ApplicationRuntimeStorage.USERID)) && ApplicationRuntimeStorage.USERID.length() > 0) {
                UserDataSource source;
                source = new UserDataSource(getActivity());
                source.open();
                source.InsertUserIntoDB(ApplicationRuntimeStorage.USERID, ApplicationRuntimeStorage.PASSWORD, ApplicationRuntimeStorage.COMPANYID + "");
                source.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Starts the GPS location service, passing the user id and the company id as strings.
            // A failure is shown as a long toast, and the rest of setup still runs.
            Intent i = new Intent(getActivity(), MyLocationService_GPSProvider.class);
            i.putExtra("userid", ApplicationRuntimeStorage.USERID);
            i.putExtra("companyid", "" + ApplicationRuntimeStorage.COMPANYID);
            getActivity().startService(i);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "ERROR WHILE STARTING LOCAION SERVICE " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // strdate is the date every group and report task sends, and it is set here before any of
        // those tasks starts.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        strdate = sdf.format(new Date());

        // Inside onViewCreated, getView() returns the view that onCreateView returned, the same
        // object as v.
        listview = (ListView) getView().findViewById(R.id.listview);


        fabadd = (FloatingActionButton) getView().findViewById(R.id.fabadd);

        // The add button opens the customer list with radioflag "0".
        fabadd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), Listofcustomers.class);
                intent.putExtra("radioflag", "0");

                startActivity(intent);
            }
        });

        // The access-rights check right after this sets visibility in both of its branches, so
        // RULE_ALLGROUPS alone decides whether the add button shows.
        if (ApplicationRuntimeStorage.companymode.equals("PAID")) {
            fabadd.setVisibility(View.GONE);
        }

        if (ApplicationRuntimeStorage.AccessRights.contains("RULE_ALLGROUPS")) {
            fabadd.setVisibility(View.VISIBLE);
        } else {
            fabadd.setVisibility(View.GONE);
        }
        // The adapter reads arrayPerson directly, so the tasks only have to fill that list and
        // call notifyDataSetChanged for the rows to change.
        listViewAdapter = new ListViewAdapter();
        listview.setAdapter(listViewAdapter);

        // A long press only looks up the row's Person and returns true, which consumes the event
        // so no ordinary item click follows it.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position,
                                           final long id) {

                final Person p = arrayPerson.get(position);

                return true;
            }
        });


        // Both branches call the same group service. longoperation shows a progress dialog and can
        // set groupid to "1" on the first row; longoperation2 runs without a dialog.
        if (ApplicationRuntimeStorage.AccessRights.contains("RULE_ALLGROUPS")) {
            longoperation task = new longoperation();
            task.execute();

        } else {
            longoperation2 task = new longoperation2();
            task.execute();
        }

            // These three are queued behind the group task on the serial executor. The
            // empty-string argument makes longoperation_Groupreport take its dashboard-data path
            // rather than the "U" path used by the row button.
            longoperation_GetEmployeeStratEndTime task2 = new longoperation_GetEmployeeStratEndTime();
            task2.execute("");

            longoperation_totalcount task3 = new longoperation_totalcount();
            task3.execute("");

            longoperation_Groupreport task4 = new longoperation_Groupreport();
            task4.execute("");
        try {
            {
                UserDataSource source;
                source = new UserDataSource(getActivity());
                source.open();


                try {

                    // If the runtime ids have been lost (a null or "0" user id, or company 0),
                    // they are read back from the local database. Errors here are ignored so that
                    // the offline upload check below still runs.
                    if (ApplicationRuntimeStorage.USERID == null || "0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID)
                            || 0 == ApplicationRuntimeStorage.COMPANYID) {

                        if (source == null) {
                            source = new UserDataSource(getActivity());
                        }
                        source.open();
                        ApplicationRuntimeStorage.USERID = source.GetUserId();
                        ApplicationRuntimeStorage.COMPANYID = source.GetComapnyid();

                        source.close();

                    }
                } catch (Exception e) {

                }

                try {
                    // The toast reports how many offline points are stored. The upload task starts
                    // only when there is at least one point, and it works from lst instead of
                    // querying the store again.
                    lst = source.getAllGpslog();
                    Toast.makeText(getActivity()," OFFLINE LOCATION COUNT :  " + lst.size(),Toast.LENGTH_SHORT).show();

                    if (lst != null && lst.size() > 0) {
                        Longoperation_savelocation task1 = new Longoperation_savelocation();
                        task1.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                source.close();

            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(),  " :  "+ e.getMessage(), Toast.LENGTH_LONG).show();

        }


    }
    /**
     * Reverse-geocodes one point with the device locale and returns the first address line, or
     * "G." if the geocoder throws IOException. The lookup blocks, and its only caller here runs
     * inside doInBackground.
     */
    private String getGPSCityname(double latitude, double longitude) {
        String cityname = "G.";
        try{
            Geocoder geocoder;
            List<Address> addresses = new ArrayList();
            geocoder = new Geocoder(getActivity().getBaseContext(), Locale.getDefault());

            addresses = geocoder.getFromLocation(latitude, longitude, 1); // 1 is the maximum number of results

            if (addresses.size() > 0) {
                System.out.println(addresses.get(0).getAddressLine(0));
            }

            cityname = addresses.get(0).getAddressLine(0);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return cityname;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    LayoutInflater inflater = null;
    ViewGroup container = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.inflater = inflater;
        this.container = container;

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_graphactivity, container, false);
    }

    /* * *
     * Sale totals LINE CHART
     * @param mChart
     * */
    private void linechart(LineChart mChart) {
        // Plots itemMilklist totals in list order, starting at x=1. Three groups with totals 40,
        // 10 and 25 become the points (1,40), (2,10) and (3,25).
        try {

            mChart.setDrawGridBackground(false);

            ArrayList<String> xVals = new ArrayList<String>();
            ArrayList<Entry> yVals = new ArrayList<Entry>();

            int i = 1;
            for (ItemGroup ig : itemMilklist) {

                // x-vals
                String code = ig.code;
                xVals.add(code);

                yVals.add(new Entry(i, (float) ig.total));
                i++;

            }


            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");

            set1.setDrawFilled(true);
            set1.setFillAlpha(110);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data

            mChart.setData(data);

            mChart.getLegend().setForm(Legend.LegendForm.LINE);

            mChart.setTouchEnabled(true);
            mChart.setDragEnabled(true);
            mChart.setScaleEnabled(true);


            // The limit lines are fixed at 130 and -30, inside the left-axis range of -50 to 220
            // set below, so both stay on screen whatever the data.
            LimitLine upper_limit = new LimitLine(130f, "Upper Limit");
            upper_limit.setLineWidth(4f);
            upper_limit.enableDashedLine(10f, 10f, 0f);
            upper_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            upper_limit.setTextSize(10f);

            LimitLine lower_limit = new LimitLine(-30f, "Lower Limit");
            lower_limit.setLineWidth(4f);
            lower_limit.enableDashedLine(10f, 10f, 0f);
            lower_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            lower_limit.setTextSize(10f);


            XAxis xAxis = mChart.getXAxis();
            // The label formatter uses the axis value, cast to int, directly as an index into
            // xVals.
            xAxis.setValueFormatter(new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // "value" represents the position of the label on the axis
                    // (x or y)
                    return xVals.get((int) value);
                }


            });

            // In Axis, add limit-lines and set other properties...
            YAxis leftAxis = mChart.getAxisLeft();
            // Existing limit lines are removed first, so drawing the same chart again does not
            // stack duplicate lines.
            leftAxis.removeAllLimitLines();
            leftAxis.addLimitLine(upper_limit);
            leftAxis.addLimitLine(lower_limit);
            leftAxis.setAxisMaxValue(220f);
            leftAxis.setAxisMinValue(-50f);
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setDrawZeroLine(false);

            // limit lines are drawn behind data (and not on top)
            leftAxis.setDrawLimitLinesBehindData(true);
            mChart.getAxisRight().setEnabled(false);

            // Animates the x direction over 2500 ms with ease-in-out quartic timing.
            mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

            // dont forget to refresh the drawing
            mChart.invalidate();

        } catch (Exception ex) {

        }
    }

    /* * *
     * Sale vs Order LINE CHART
     * @param mChart
     * */
    private void showLineChart(LineChart mChart) {
        // Plots two series over the same x positions: Sale from each group's total and Order from
        // its totalbooking, both read from itemMilklist. Any exception while building the chart is
        // shown as a long toast.
        try{


            mChart.setDrawGridBackground(false);
            mChart.getDescription().setEnabled(false);
            mChart.setDrawBorders(false);

            // Only the right axis keeps its labels. The left axis is turned off, and the x axis
            // keeps its labels but loses its line and grid.
            mChart.getAxisLeft().setEnabled(false);
            mChart.getAxisRight().setDrawAxisLine(false);
            mChart.getAxisRight().setDrawGridLines(false);
            mChart.getXAxis().setDrawAxisLine(false);
            mChart.getXAxis().setDrawGridLines(false);


            mChart.setTouchEnabled(true);
            mChart.setDragEnabled(true);
            mChart.setScaleEnabled(true);
            mChart.setPinchZoom(false);

            // get the legend
            Legend l = mChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            List<String> xvalues = new ArrayList<String>();
            List<Entry> values = new ArrayList<Entry>();
            List<Entry> values_order = new ArrayList<Entry>();

            // With an empty list, two identical points at x=1, y=0 are added to each series and
            // two "0" labels are added, so both data sets and the label list have entries.
            if(itemMilklist.size()==0){
                float x,y;
                //DUMMY SIZE 2
                xvalues.add("0");
                x=1; y=0;
                values.add(new Entry((float) x, (float) y));
                values_order.add(new Entry((float) x, (float) y));

                xvalues.add("0");
                x=1; y=0;
                values.add(new Entry((float) x, (float) y));
                values_order.add(new Entry((float) x, (float) y));

            }else{

                // For example, groups A (total 40, booking 55) and B (total 10, booking 0) give
                // Sale points (1,40) and (2,10), Order points (1,55) and (2,0), and labels A and
                // B.
                int i = 1;
                for (ItemGroup ig : itemMilklist) {

                    // x-vals
                    String code = ig.code;
                    xvalues.add(code);

                    float x,y,y_order;
                    x=i; y=(float) ig.total;
                    values.add(new Entry((float) x, (float) y));

                    y_order=(float) ig.totalbooking;
                    values_order.add(new Entry((float) x, (float) y_order));

                    i++;
                }
            }





            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "Sale");
            set1.setDrawFilled(true);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            dataSets.add(set1); // add the datasets


            // create a dataset and give it a type
            LineDataSet set2 = new LineDataSet(values_order, "Order");
            set2.setDrawFilled(true);
            set2.setColor(Color.BLACK);
            set2.setCircleColor(Color.BLACK);
            set2.setLineWidth(1f);
            set2.setCircleRadius(3f);
            set2.setDrawCircleHole(false);
            set2.setValueTextSize(9f);
            dataSets.add(set2); // add the datasets

            ((LineDataSet) dataSets.get(0)).enableDashedLine(10f, 10f, 0f);
            ((LineDataSet) dataSets.get(0)).setColors(ColorTemplate.VORDIPLOM_COLORS);
            ((LineDataSet) dataSets.get(0)).setCircleColors(ColorTemplate.VORDIPLOM_COLORS);
            // Sale, the first set, was restyled just above as a dashed line with per-point colors
            // from VORDIPLOM_COLORS. The formatter maps an x value to a label: x=1 gives index 0,
            // the first code, and any value outside 1 to the list size, such as 0 at the axis
            // start, gives an empty label.
            try{
                mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // "value" represents the position of the label on the axis (x or y)
                        int index = (int) value - 1;
                        return index >= 0 && index < xvalues.size() ? xvalues.get(index) : "";
                    }


                });
            }catch (Exception e){
                e.printStackTrace();
            }
            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            mChart.setData(data);
            mChart.invalidate();
        }catch (Exception e){
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /*
    * Products sale vs order line chart
    * **/
    private void showLineChart_(LineChart mChart) {
        // Builds the same two-series chart as showLineChart but from itemProductslist. Here the
        // restyling of the Sale set sits in its own try, so a failure there still lets the
        // formatter and data be set.
        try{


            mChart.setDrawGridBackground(false);
            mChart.getDescription().setEnabled(false);
            mChart.setDrawBorders(false);

            mChart.getAxisLeft().setEnabled(false);
            mChart.getAxisRight().setDrawAxisLine(false);
            mChart.getAxisRight().setDrawGridLines(false);
            mChart.getXAxis().setDrawAxisLine(false);
            mChart.getXAxis().setDrawGridLines(false);


            mChart.setTouchEnabled(true);
            mChart.setDragEnabled(true);
            mChart.setScaleEnabled(true);
            mChart.setPinchZoom(false);

            // get the legend
            Legend l = mChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            List<String> xvalues = new ArrayList<String>();
            List<Entry> values = new ArrayList<Entry>();
            List<Entry> values_order = new ArrayList<Entry>();
            // An empty list gets the same two dummy points at x=1, y=0, so each series has
            // entries.
            if(itemProductslist.size()==0){
                float x,y;
                //DUMMY SIZE 2
                xvalues.add("0");
                x=1; y=0;
                values.add(new Entry((float) x, (float) y));
                values_order.add(new Entry((float) x, (float) y));

                xvalues.add("0");
                x=1; y=0;
                values.add(new Entry((float) x, (float) y));
                values_order.add(new Entry((float) x, (float) y));
            }else{
                int i = 1;
                for (ItemGroup ig : itemProductslist) {

                    // x-vals
                    String code = ig.code;
                    xvalues.add(code);

                    float x,y,y_order;
                    x=i; y=(float) ig.total;
                    values.add(new Entry((float) x, (float) y));

                    y_order=(float) ig.totalbooking;
                    values_order.add(new Entry((float) x, (float) y_order));

                    i++;
                }

            }
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "Sale");
            set1.setDrawFilled(true);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            dataSets.add(set1); // add the datasets



            // create a dataset and give it a type
            LineDataSet set2 = new LineDataSet(values_order, "Order");
            set2.setDrawFilled(true);
            set2.setColor(Color.BLACK);
            set2.setCircleColor(Color.BLACK);
            set2.setLineWidth(1f);
            set2.setCircleRadius(3f);
            set2.setDrawCircleHole(false);
            set2.setValueTextSize(9f);
            dataSets.add(set2); // add the datasets

            try{
                ((LineDataSet) dataSets.get(0)).enableDashedLine(10f, 10f, 0f);
                ((LineDataSet) dataSets.get(0)).setColors(ColorTemplate.VORDIPLOM_COLORS);
                ((LineDataSet) dataSets.get(0)).setCircleColors(ColorTemplate.VORDIPLOM_COLORS);
            }catch (Exception e){
                e.printStackTrace();
            }
            try{

                // The same label lookup as the other line chart: an x value of 1 maps to the first
                // code, and anything out of range gives "".
                mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // "value" represents the position of the label on the axis (x or y)
                        int index = (int) value - 1;
                        return index >= 0 && index < xvalues.size() ? xvalues.get(index) : "";
                    }


                });
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();

            }

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            mChart.setData(data);
            mChart.invalidate();
        }catch (Exception e){
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pie chart value formatter
     * **/
    public class MyValueFormatter implements IValueFormatter {

        /**
         * The pattern groups thousands and drops decimals; DecimalFormat rounds half-even, so
         * 1234567.6 prints as "1,234,568" under a comma-grouping locale and 0 prints as "0".
         */
        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            return "" + mFormat.format(value);
        }
    }

    private final int[] colors = {
            ColorTemplate.VORDIPLOM_COLORS[0], ColorTemplate.VORDIPLOM_COLORS[1]
    };

    /**
     * Styles a two-part center title split at its first newline. For "Dealer App \n Active Vs
     * Inactive" (length 31, newline at index 11), first=11 and last=31-11-2=18, so [0,11) is
     * enlarged 1.7 times, [11,13) is normal, gray and 0.8 times, [20,31) is italic and [13,31) is
     * holo blue. With no newline, first is -1, setSpan throws and showPieChart's catch shows the
     * message.
     */
    private SpannableString generateCenterSpannableText(String centerText) {

        int first = centerText.indexOf("\n");
        int last = centerText.length() - first - 2;

        SpannableString s = new SpannableString(centerText);
        s.setSpan(new RelativeSizeSpan(1.7f), 0, first, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), first, s.length() - last, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), first, s.length() - last, 0);
        s.setSpan(new RelativeSizeSpan(.8f), first, s.length() - last, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - first, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), first + 2, s.length(), 0);

        return s;
    }

    /**
     * Dealer counts parsed from the "total#active#inactive" reply. They stay 0 until the dealer
     * report button runs its task, and the pie chart in every row reads these same fields.
     */
    int totalDeales = 0;
    int totalActive = 0;
    int totalInActive = 0;

    /*Piechart for Active vs Inactive*/
    private void showPieChart(PieChart mChart,String PieName) {
        // Draws two slices, Active and Inactive, from the fragment-wide dealer totals rather than
        // the row's Person, so every row shows the same values. The data-set label shows the
        // overall total.
        try{
            mChart.setUsePercentValues(false);
            mChart.getDescription().setEnabled(false);
            mChart.setExtraOffsets(12, 10, 12, 10);

            mChart.setDragDecelerationFrictionCoef(0.95f);

            mChart.setCenterText(generateCenterSpannableText(PieName));

            mChart.setDrawHoleEnabled(true);
            mChart.setHoleColor(Color.WHITE);

            mChart.setTransparentCircleColor(Color.WHITE);
            mChart.setTransparentCircleAlpha(110);

            mChart.setHoleRadius(58f);
            mChart.setTransparentCircleRadius(61f);

            mChart.setDrawCenterText(true);

            mChart.setRotationAngle(0);
            // enable rotation of the chart by touch
            mChart.setRotationEnabled(true);
            mChart.setHighlightPerTapEnabled(true);

            Legend l = mChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.VERTICAL);
            l.setDrawInside(false);

            // entry label styling
            mChart.setEntryLabelColor(Color.BLACK);
            mChart.setEntryLabelTextSize(10f);

            ArrayList<PieEntry> entries = new ArrayList<>();

            // Each slice gets an icon, but setDrawIcons(false) below keeps the icons from being
            // drawn.
            entries.add(new PieEntry((float) totalActive, "Active",
                    getResources().getDrawable(R.drawable.aboutus)));
            entries.add(new PieEntry((float) totalInActive, "Inactive",
                    getResources().getDrawable(R.drawable.aboutus)));

            PieDataSet dataSet = new PieDataSet(entries, "Total : "+totalDeales);
            dataSet.setDrawIcons(false);

            dataSet.setSliceSpace(3f);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(5f);


            // add a lot of colors

            ArrayList<Integer> colorss = new ArrayList<Integer>();

            // The color list is the VORDIPLOM colors, then the JOYFUL colors, then holo blue. With
            // two slices, only the first two VORDIPLOM colors are used.
            for (int c : ColorTemplate.VORDIPLOM_COLORS)
                colorss.add(c);

            for (int c : ColorTemplate.JOYFUL_COLORS)
                colorss.add(c);

            colorss.add(ColorTemplate.getHoloBlue());

            dataSet.setColors(colorss);
            // Values are drawn outside the slices and run through MyValueFormatter, so counts
            // appear as whole numbers with thousands grouping.
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            PieData data = new PieData(dataSet);
            data.setValueFormatter(new MyValueFormatter());
            data.setValueTextSize(10f);
            data.setValueTextColor(Color.BLACK);
            mChart.setData(data);

            mChart.invalidate();
        }catch (Exception ex){
            Toast.makeText(getActivity(),ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /*BAR CHART GROUP REPORT*/
    private void barchart1(BarChart mChart) {

        // Builds grouped bars from itemGrouplist: for each row, a Sale bar from total and an Order
        // bar at the same x from totalbooking, with x starting at 1. Any exception leaves the
        // chart as it was, without any message.
        try{
            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
            ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

            // Holds one label per group, at index x-1 of that group's bars.
            final String[] xValues=new String[itemGrouplist.size()];

            int i = 1;
            for (ItemGroup ig : itemGrouplist) {
                float x,y;
                x=(float) i;
                y=(float) ig.total;
                yVals1.add(new BarEntry((float) x, (float) y));

                y=(float) ig.totalbooking;
                yVals2.add(new BarEntry((float) x, (float) y));

                // The label depends on the row code: "MC" takes slot 2's name, "AC" takes slot
                // 5's, and every other code takes slot 3's. substring(2) drops the two-character
                // prefix, so "1_AAA" shows as "AAA"; a slot shorter than two characters throws
                // there and leaves an empty title.
                if ("MC".equals(ig.code)){
                    String title="";
                    try{
                        title=ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2.substring(2);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    xValues[i-1]=".       "+title;
                }else if ("AC".equals(ig.code)){
                    String title="";
                    try{
                        title=ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_5.substring(2);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    xValues[i-1]=".    "+title;
                }else{
                    String title="";
                    try{
                        title=ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3.substring(2);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    xValues[i-1]=".                        "+title;
                }
                i++;
            }

            BarDataSet set1, set2;

            set1 = new BarDataSet(yVals1, "Sale");
            set1.setColor(Color.parseColor("#F44336"));
            set2 = new BarDataSet(yVals2, "Order");
            set2.setColors(new int[]{Color.parseColor("#9C27B0")});
            BarData data = new BarData(set1, set2);

            mChart.setData(data);
            XAxis xAxis = mChart.getXAxis();


            // IndexAxisValueFormatter rounds each axis value and uses it as an index into xValues,
            // returning an empty label when the index is out of range.
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xValues));
            mChart.getAxisLeft().setAxisMinimum(0f);

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);
            xAxis.setCenterAxisLabels(true);
            xAxis.setGranularityEnabled(true);

            float groupSpace = 0.02f;
            float barSpace = 0.02f;
            float barWidth = 0.3f;

            // The bar width of 0.5 set on the data is the width that groupBars and getGroupWidth
            // use for each bar.
            data.setBarWidth(0.5f);

            // restrict the x-axis range
            mChart.getXAxis().setAxisMinimum(0f);

            // barData.getGroupWith(...) is a helper that calculates the width each group needs based on the provided parameters
            mChart.getXAxis().setAxisMaximum(0f+ mChart.getBarData().getGroupWidth(barWidth, groupSpace) * itemGrouplist.size());
            // groupBars lays out the groups starting at x=0. The axis maximum set just above is
            // the number of groups times the width one group needs.
            mChart.groupBars(0f, barWidth, barSpace);

            // The description text is set but disabled, so nothing is drawn for it.
            Description d1 = new Description();
            d1.setText("Order Vs Sale");
            d1.setEnabled(false);
            mChart.setDescription(d1);

            // The legend is drawn inside the chart at the top right, stacked vertically with small
            // text.
            Legend l = mChart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.VERTICAL);
            l.setDrawInside(true);
            l.setYOffset(10f);
            l.setXOffset(30f);
            l.setYEntrySpace(0f);
            l.setTextSize(8f);

            mChart.invalidate();
        }catch (Exception e) {
        }

    }


    /**
     * Adapter over arrayPerson. Each getView inflates a new row, ignoring the recycled view, and
     * draws that row's charts from the shared report fields.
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

        /**
         * These plot fields belong to the adapter, not to a row, so pie points at the pie of the
         * row built most recently. The touch listener reads that field at the moment a touch
         * arrives.
         */
        XYPlot groupReport, milkReport;

        /**
         * Offset given to the formatter of a selected slice; an offset of 0 marks an unselected
         * slice.
         */
        public static final int SELECTED_SEGMENT_OFFSET = 15;

        public com.androidplot.pie.PieChart pie;
        private Segment s1;
        private Segment s2;

        /**
         * Grows the pie from 0 to 360 degrees over 1500 ms with an accelerate-decelerate curve,
         * redrawing on every animation update.
         */
        protected void setupIntroAnimation() {
            final PieRenderer renderer = pie.getRenderer(PieRenderer.class);
            renderer.setExtentDegs(0);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float progress = valueAnimator.getAnimatedFraction();
                    renderer.setExtentDegs(progress * 360.0f);
                    pie.redraw(); //redrawing on every animation update.
                }
            });
            animator.setDuration(1500);
            animator.start();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Of these four colors, only the first and the fourth are applied, and only when
            // groupid is "1".
            int intITSAGENTFactoryColor = Color.parseColor("#228b22");
            int intFIFactoryColor = Color.parseColor("#eeeeee");
            int intINDSOFTFactoryColor = Color.parseColor("#CD1D5E");
            int intINDSTOPEXLFactoryColor = Color.parseColor("#ffffff");



            final Person p = arrayPerson.get(position);


            // Inflating with a null parent always creates a new row, so scrolling rebuilds every
            // chart in the rows that come into view.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.listview_single_item_uigrouplist, null);
            try {

                TextView txttitle = (TextView) v.findViewById(R.id.txttitle);
                txttitle.setText(p.groupname);

                TextView txtuser = (TextView) v.findViewById(R.id.txtuser);
                txtuser.setText(p.totalusers);

                TextView txtcustomer = (TextView) v.findViewById(R.id.txtcustomer);
                txtcustomer.setText(p.totalcustomers);

                TextView txtactive = (TextView) v.findViewById(R.id.txtactive);
                txtactive.setText(p.active);

                TextView txtinactive = (TextView) v.findViewById(R.id.txtinactive);
                txtinactive.setText(p.inactive);

                TextView data1_start = (TextView) v.findViewById(R.id.data1_start);
                TextView data1_End = (TextView) v.findViewById(R.id.data1_End);

                data1_start.setText(startT);
                data1_End.setText(endT);


                // These are parsed before any chart is drawn. If id, active or inactive is not a
                // whole number, the outer catch returns the row with only its text fields filled.
                long companyid = Long.parseLong(p.id.trim());
                long total = Long.parseLong(p.active.trim());
                long reported = Long.parseLong(p.inactive.trim());

                /*Piechart for Active vs Inactive*/
                PieChart mChart2 = (PieChart) v.findViewById(R.id.chart2);
                // The same fragment-wide dealer totals are drawn into every row's pie chart.
                showPieChart(mChart2, "Dealer App \n Active Vs Inactive");

                /*BARCHART-BIG*/
                BarChart mChart1 = (BarChart) v.findViewById(R.id.chart1);
                barchart1(mChart1);

                /*LINECHART*/
                LineChart mChart = (LineChart) v.findViewById(R.id.chart);
                // A slot that starts with "0_", including the "0_NA" default, hides its line
                // chart; any other value shows the chart and draws it from the matching list.
                if(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2.startsWith("0_")){
                    mChart.setVisibility(View.GONE);
                }else{
                    mChart.setVisibility(View.VISIBLE);
                    showLineChart(mChart);
                }
                LineChart mChart_ = (LineChart) v.findViewById(R.id.chart_);
                if(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3.startsWith("0_")){
                    mChart_.setVisibility(View.GONE);
                }else{
                    mChart_.setVisibility(View.VISIBLE);
                    showLineChart_(mChart_);
                }

                // Builds the androidplot doughnut from this row's own active and inactive counts.
                // Failures here are swallowed so that the buttons below are still wired.
                try{

                    /*DoughnutChart for Active vs InActive*/
                    pie = (com.androidplot.pie.PieChart) v.findViewById(R.id.mySimplePieChart);
                    pie.getLegend().setVisible(false);
                    float padding = PixelUtils.dpToPix(1);
                    pie.getPie().setPadding(padding, padding, padding, padding);
                    // Reacts to each motion event it receives inside the pie by opening the detail
                    // screen with this row's group name, counts and id. Returning false leaves the
                    // event to the view's own handling.
                    pie.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
                            if (pie.getPie().containsPoint(point)) {
                                Segment segment = ((PieRenderer) pie.getRenderer(
                                        PieRenderer.class)).getContainingSegment(point);

                                Intent intent = new Intent(getContext(),SimplePieChartActivity.class);
                                intent.putExtra("groupname",p.groupname);
                                intent.putExtra("Active","" + p.active);
                                intent.putExtra("InActive","" + p.inactive);
                                intent.putExtra("id",p.id);

                                startActivity(intent);


                                // Toggles the touched slice: every offset is reset to 0, then the
                                // touched slice gets SELECTED_SEGMENT_OFFSET unless it already had
                                // a nonzero offset, in which case it stays at 0.
                                if (segment != null) {
                                    boolean selected = getFormatter(segment).getOffset() != 0;
                                    deselectAll();
                                    setSelected(segment, !selected);
                                    pie.redraw();
                                }
                            }
                            return false;
                        }


                        private SegmentFormatter getFormatter(Segment segment) {
                            return pie.getFormatter(segment, PieRenderer.class);
                        }

                        private void deselectAll() {
                            // Walks every segment registered on the pie and clears its offset.
                            List<Segment> segmentList = pie.getRegistry().getSeriesList();
                            for (Segment segment : segmentList) {
                                setSelected(segment, false);
                            }
                        }

                        private void setSelected(Segment segment, boolean selected) {
                            SegmentFormatter f = getFormatter(segment);
                            if (selected) {
                                f.setOffset(SELECTED_SEGMENT_OFFSET);
                            } else {
                                f.setOffset(0);
                            }

                        }

                    });


                    // Slice labels carry the parsed counts, so active 9 and inactive 3 give
                    // "Active:9" and "InActive:3". Both slices share one emboss filter.
                    s1 = new Segment("InActive:" + reported, reported);
                    s2 = new Segment("Active:" + total, total);

                    EmbossMaskFilter emf = new EmbossMaskFilter(
                            new float[]{1, 1, 1}, 0.4f, 10, 8.2f);

                    // Slice styles are loaded from XML, then given a black label shadow and the
                    // emboss mask.
                    SegmentFormatter formatter1 = new SegmentFormatter(getContext(), R.xml.pie_segment_formatter1);
                    formatter1.getLabelPaint().setShadowLayer(3, 0, 0, Color.BLACK);
                    formatter1.getFillPaint().setMaskFilter(emf);

                    SegmentFormatter formatter2 = new SegmentFormatter(getContext(), R.xml.pie_segment_formatter2);
                    formatter2.getLabelPaint().setShadowLayer(3, 0, 0, Color.BLACK);
                    formatter2.getFillPaint().setMaskFilter(emf);

                    pie.addSegment(s1, formatter1);
                    pie.addSegment(s2, formatter2);

                    // Border and background are made transparent so the row's own background shows
                    // around the doughnut.
                    pie.getBorderPaint().setColor(Color.TRANSPARENT);

                    pie.getBackgroundPaint().setColor(Color.TRANSPARENT);

                    pie.redraw();
                }catch (Exception ex){

                }


                // Opens the group map screen with no extras.
                Button btnlocation = (Button) v.findViewById(R.id.btnlocation);
                btnlocation.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View v) {

                        Intent i = new Intent(getActivity(), Groupmaps.class);
                        startActivity(i);
                    }
                });

                // Refetches the bar-chart data with "U", which calls the group report service
                // directly. The chart itself changes only when a row is built again.
                Button btn_barchart = (Button) v.findViewById(R.id.btn_barchart);
                btn_barchart.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        longoperation_Groupreport task = new longoperation_Groupreport();
                        task.execute("U");
                    }
                });

                Button btn_linechartmilk = (Button) v.findViewById(R.id.btn_linechartmilk);
                try{
                    // The button text is the slot name without its two-character prefix plus a
                    // fixed suffix. If substring throws on a short value, the catch skips both the
                    // text and the visibility change, leaving the layout's defaults.
                    btn_linechartmilk.setText(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2.substring(2) + " Sale - 5 Days Report");
                    if(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2.startsWith("0_")){
                        btn_linechartmilk.setVisibility(View.GONE);
                    }else{
                        btn_linechartmilk.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                btn_linechartmilk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // "U" asks the milk report service for item code "MC" directly instead of
                        // using the dashboard data.
                        longoperation_Milkreport task = new longoperation_Milkreport();
                        task.execute("U");
                    }
                });

                Button btn_linechartproduct = (Button) v.findViewById(R.id.btn_linechartproduct);
                try{
                    // Same rule as the first line-chart button, applied to slot 3.
                    btn_linechartproduct.setText(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3.substring(2) +" Sale - 5 Days Report");
                    if(ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3.startsWith("0_")){
                        btn_linechartproduct.setVisibility(View.GONE);
                    }else{
                        btn_linechartproduct.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                btn_linechartproduct.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // "U" asks the same report service for item code "PC".
                        longoperation_Productsreport task = new longoperation_Productsreport();
                        task.execute("U");
                    }
                });

                Button btn_piechartactive = (Button) v.findViewById(R.id.btn_piechartactive);
                btn_piechartactive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        // "U" calls the dealer active-count service. This is the only shown path
                        // that fills the dealer totals used by the pie charts.
                        longoperation_Dealerreport task = new longoperation_Dealerreport();
                        task.execute("U");
                    }
                });

                // A customer count that is not a number leaves qtybalance at 0.
                long qtybalance = 0;

                try {
                    qtybalance = Long.parseLong(p.totalcustomers.trim());
                } catch (Exception e) {
                }
                try {
                    Long.parseLong(p.totalusers.trim());
                } catch (Exception e) {
                }

                int icase = qtybalance < 0 ? -1 : qtybalance == 0 ? 0 : 1;

                // Only when groupid is "1" does the location button get a green background with
                // white text and the title a green background; otherwise the layout colors stay.
                if(ApplicationRuntimeStorage.groupid.equals("1")){
                    btnlocation.setBackgroundColor(intITSAGENTFactoryColor);
                    btnlocation.setTextColor(intINDSTOPEXLFactoryColor);
                    txttitle.setBackgroundColor(intITSAGENTFactoryColor);
                }



            } catch (Exception e) {
            }

            // The row is returned even if building it failed part way, so the list always gets a
            // view for each position.
            return v;

        }
    }

    /* Group list for users with all-groups access */
    private class longoperation extends AsyncTask<String, Void, String> {
        /**
         * The dialog is created together with the task object, so the task must be constructed
         * while the fragment is attached and getActivity() is non-null.
         */
        ProgressDialog asyncDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Fetching Marketing Team Active vs Inactive Summary...");
            asyncDialog.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Sends strdate, set in onViewCreated before this task starts, as the report date.
            String strDate1 = strdate;
            CallSoap callSoap = new CallSoap();
            return callSoap.GetBusinessGroupList(ApplicationRuntimeStorage.COMPANYID, strDate1);
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // The list is cleared and the dialog dismissed first, so the dialog closes even if
                // parsing fails below.
                arrayPerson.clear();
                asyncDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                listViewAdapter.notifyDataSetChanged();
                arrayPerson.clear();
                // The reply must be a JSON array of group objects. Anything else throws here, the
                // catch leaves arrayPerson empty, and the list shows no rows.
                JSONArray jsonarray = new JSONArray(result);
                if (jsonarray.equals("")) {
                    Toast.makeText(getActivity(), "Please Create Group", Toast.LENGTH_SHORT).show();
                } else {

                    JSONObject jsonobject;

                    for (int i = 0; i < jsonarray.length(); i++) {
                        Person map = new Person();
                        jsonobject = jsonarray.getJSONObject(i);

                        map.groupname = jsonobject.getString("groupname");
                        map.id = jsonobject.getString("groupid");

                        // While groupid is null, empty, "0" or "1", the first group sets it to
                        // "1", and the check after the loop does the same; any other groupid is
                        // kept.
                        if (ApplicationRuntimeStorage.groupid == null || ApplicationRuntimeStorage.groupid.equals("") || ApplicationRuntimeStorage.groupid.equals("0") || ApplicationRuntimeStorage.groupid.equals("1")) {
                            if (i == 0) {
                                ApplicationRuntimeStorage.groupid = "1";
                            }
                        }

                        // Counts are stored as received strings; getView parses them only when it
                        // draws the row.
                        map.totalcustomers = jsonobject.getString("totalcustomer");
                        map.totalusers = jsonobject.getString("totalemployee");
                        map.total = jsonobject.getString("total");
                        map.active = jsonobject.getString("active");
                        map.inactive = jsonobject.getString("inactive");

                        arrayPerson.add(map);
                    }
                    if (ApplicationRuntimeStorage.groupid == null || ApplicationRuntimeStorage.groupid.equals("") || ApplicationRuntimeStorage.groupid.equals("0") || ApplicationRuntimeStorage.groupid.equals("1")) {
                        ApplicationRuntimeStorage.groupid = "1";
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Notifying after the refill makes the list build one row per parsed group.
            listViewAdapter.notifyDataSetChanged();

            super.onPostExecute(result);

        }

        protected void onStop(Void... values) {

        }
    }

    /* Group list for other users */
    private class longoperation2 extends AsyncTask<String, Void, String> {
        /**
         * Fetches and parses like longoperation, but shows no progress dialog and sets groupid
         * only after the loop.
         */
        ProgressDialog asyncDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String strDate1 = strdate;
            CallSoap callSoap = new CallSoap();
            return callSoap.GetBusinessGroupList(ApplicationRuntimeStorage.COMPANYID, strDate1);
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                arrayPerson.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                listViewAdapter.notifyDataSetChanged();
                arrayPerson.clear();
                // A reply that is not a JSON array throws here and leaves the list empty.
                JSONArray jsonarray = new JSONArray(result);

                    JSONObject jsonobject;
                    for (int i = 0; i < jsonarray.length(); i++) {
                        Person map = new Person();
                        jsonobject = jsonarray.getJSONObject(i);
                        map.groupname = jsonobject.getString("groupname");
                        map.id = jsonobject.getString("groupid");


                        map.totalcustomers = jsonobject.getString("totalcustomer");
                        map.totalusers = jsonobject.getString("totalemployee");
                        map.total = jsonobject.getString("total");
                        map.active = jsonobject.getString("active");
                        map.inactive = jsonobject.getString("inactive");
                        arrayPerson.add(map);
                    }
                    // Same groupid rule as longoperation: an unset, "0" or "1" value becomes "1".
                    if (ApplicationRuntimeStorage.groupid == null || ApplicationRuntimeStorage.groupid.equals("") || ApplicationRuntimeStorage.groupid.equals("0") || ApplicationRuntimeStorage.groupid.equals("1")) {
                        ApplicationRuntimeStorage.groupid = "1";
                    }

            } catch (Exception e) {
                e.printStackTrace();
            }
            listViewAdapter.notifyDataSetChanged();

            super.onPostExecute(result);

        }

        protected void onStop(Void... values) {

        }
    }

    private class Longoperation_savelocation extends AsyncTask<String, Void, String> {


        /**
         * The progress dialog stays up until onPostExecute dismisses it, whatever the upload
         * result.
         */
        ProgressDialog asyncDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {


            asyncDialog.setMessage("Uploading Offline Location Data...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            // Returns the reply to the last SaveUserLocationBulk call, or "" when nothing was sent
            // or an exception stopped the work.
            String responce = "";
            try {
                UserDataSource source;

                source = new UserDataSource(getActivity());

                try {

                    // Restores lost ids from the local database before any point is tagged with
                    // them; an empty user id also counts as lost here.
                    if (ApplicationRuntimeStorage.USERID == null || "".equalsIgnoreCase(ApplicationRuntimeStorage.USERID)
                            || "0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID)
                            || 0 == ApplicationRuntimeStorage.COMPANYID) {

                        if (source == null) {
                            source = new UserDataSource(getActivity());
                        }
                        source.open();
                        ApplicationRuntimeStorage.USERID = source.GetUserId();
                        ApplicationRuntimeStorage.COMPANYID = source.GetComapnyid();

                        source.close();

                    }
                } catch (Exception e) {

                }


                // Points come from lst, which onViewCreated filled. The store is opened for the
                // deletes that follow each accepted batch and closed after the remainder is sent.
                if (lst != null && lst.size() > 0) {
                    source.open();


                    CallSoap callSoap = new CallSoap();
                    LocationObj obj;
                    List<LocationObj> listObj = new ArrayList<>();
                    for (UserDataSource.GPSMaster g : lst) {

                        String lognitude = "" + g.getLongitude();
                        String latitude = "" + g.getLatitude();

                        String cityName = "" + g.getCityname();

                        // A stored name equal to one of these placeholders, ignoring case and
                        // surrounding spaces, is replaced by a fresh reverse-geocoded address. If
                        // the coordinates do not parse, the placeholder is sent unchanged.
                        if (cityName == null || "G.".equalsIgnoreCase(cityName.trim()) || "G.null".equalsIgnoreCase(cityName.trim())
                                || "".equalsIgnoreCase(cityName.trim()) || "G.NA".equalsIgnoreCase(cityName.trim())
                                || "G.G.".equalsIgnoreCase(cityName.trim()) || "G.N.G.".equalsIgnoreCase(cityName.trim())) {

                            try {
                                double latitude1 = Double.parseDouble(g.getLatitude());
                                double longitude1 = Double.parseDouble(g.getLongitude());
                                cityName = getGPSCityname(latitude1, longitude1);

                            } catch (Exception ex) {
                            }
                        }

                        String localdate = "" + g.getTimestamp();
                        String localtime = "" + g.getLocaltime();

                        // Each point is tagged with the current runtime company and user ids, not
                        // ids stored with the point.
                        obj = new LocationObj();
                        obj.companyid = ApplicationRuntimeStorage.COMPANYID;
                        obj.userid = ApplicationRuntimeStorage.USERID;
                        obj.longitude = lognitude;
                        obj.latitude = latitude;
                        obj.locationname = cityName;
                        obj.locationdate = localdate;
                        obj.locationtime = localtime;
                        listObj.add(obj);

                        // upload in batches of 50
                        if (listObj.size() >= 50) {
                            // For example, 120 stored points are sent as batches at the 50th and
                            // 100th point and the remaining 20 after the loop. A batch is deleted
                            // locally only on a "SUCCESS" reply in any letter case; otherwise it
                            // stays in listObj and is sent again, one point larger, as each later
                            // point arrives.
                            JSONArray jsonarray = new JSONArray();
                            JSONObject json;
                            for (LocationObj dd : listObj) {
                                json = new JSONObject();
                                json.put("companyid", ApplicationRuntimeStorage.COMPANYID);
                                json.put("userid", ApplicationRuntimeStorage.USERID);
                                json.put("longitude", dd.longitude);
                                json.put("latitude", dd.latitude);
                                json.put("locationname", dd.locationname);
                                json.put("locationdate", dd.locationdate);
                                json.put("locationtime", dd.locationtime);
                                jsonarray.put(json);
                            }

                            responce = callSoap.SaveUserLocationBulk(jsonarray.toString(), ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID);
                            if ("SUCCESS".equalsIgnoreCase(responce)) {
                                int count = listObj.size();
                                for (LocationObj dd : listObj) {
                                    try {
                                        // Each delete has its own try, so one failing row does not
                                        // stop the others from being removed.
                                        source.DeleteGpsLog(dd.latitude, dd.longitude, dd.locationname, dd.locationdate, dd.locationtime);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                listObj.clear();
                            }
                        }
                    }

                    // Sends whatever is left after the loop, fewer than 50 points when every
                    // earlier batch was accepted, and deletes it under the same "SUCCESS" rule.
                    if (listObj.size() > 0) {
                        JSONArray jsonarray = new JSONArray();
                        JSONObject json;
                        for (LocationObj dd : listObj) {
                            json = new JSONObject();
                            json.put("companyid", ApplicationRuntimeStorage.COMPANYID);
                            json.put("userid", ApplicationRuntimeStorage.USERID);
                            json.put("longitude", dd.longitude);
                            json.put("latitude", dd.latitude);
                            json.put("locationname", dd.locationname);
                            json.put("locationdate", dd.locationdate);
                            json.put("locationtime", dd.locationtime);
                            jsonarray.put(json);
                        }

                        responce = callSoap.SaveUserLocationBulk(jsonarray.toString(), ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID);
                        if ("SUCCESS".equalsIgnoreCase(responce)) {
                            int count = listObj.size();
                            for (LocationObj dd : listObj) {
                                try {
                                    source.DeleteGpsLog(dd.latitude, dd.longitude, dd.locationname, dd.locationdate, dd.locationtime);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            listObj.clear();
                        }

                    }


                    source.close();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responce;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            try{
                // Dismisses the upload dialog; the reply is not checked here.
                asyncDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Holds one point while a batch is built. The JSON takes companyid and userid from the runtime
     * store rather than from these fields.
     */
    private class LocationObj {

        public long companyid;
        public String userid;
        public String longitude;
        public String latitude;
        public String locationname;
        public String locationdate;
        public String locationtime;
    }

    /**
     * Sends the current GPS fix from the runtime store as a single location, with today's date and
     * a time in GMT+5:30.
     */
    private class Longoperation_savelocation_1 extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String responce = "";
            try {

                // The date uses the device's default time zone, while the time below is fixed to
                // GMT+5:30.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                String date = sdf.format(new Date()).trim();

                Date currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30")).getTime();
                // "HH:mm a" gives a 24-hour hour followed by the AM/PM marker, for example "14:05
                // PM".
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm a");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
                String timeStr = simpleDateFormat.format(currentTime);

                CallSoap callSoap = new CallSoap();

                // Sends only for a user id other than "0" and only when neither coordinate is
                // exactly 0.
                if (!"0".equalsIgnoreCase(ApplicationRuntimeStorage.USERID)) {
                    if (!(ApplicationRuntimeStorage.GPS_Longitude == 0) && !(ApplicationRuntimeStorage.GPS_Latitude == 0)) {
                        responce = callSoap.GetDealerLocation(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, ApplicationRuntimeStorage.GPS_Longitude + "", ApplicationRuntimeStorage.GPS_Latitude + "", ApplicationRuntimeStorage.GPS_CityName, date, timeStr);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return responce;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {

        }

    }

    private class longoperation_Groupreport extends AsyncTask<String, Void, String> {


        /**
         * This task shows its dialog, unlike the milk and product report tasks, whose dialogs are
         * never shown.
         */
        ProgressDialog asyncDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {

                asyncDialog.setMessage("Fetching Sale Vs Order Summary...");
                asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            String result1 = "";
            // params[0] chooses the source. "U" calls the group report service directly; any other
            // value first tries GetDashboardData with key "data1" and falls back to the group
            // report only when that reply is null, empty or contains "anyType{}".
            String modeFlag=params[0];
            try {


                Calendar cal = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                dateFormat.format(cal.getTime());

                CallSoap callSoap = new CallSoap();

                if("U".equals(modeFlag)) {
                    result1 = callSoap.dashboard_getGroupReportData(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, strdate, strdate);
                }else{
                    result1 = callSoap.GetDashboardData(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,"data1", strdate, strdate);
                    if(result1==null || result1.contains("anyType{}")){
                        result1 = "";
                    }

                    if(result1!=null && result1.length()!=0){
                        return result1;
                    }
                    result1 = callSoap.dashboard_getGroupReportData(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, strdate, strdate);

                }

            } catch (Exception e) {
                e.printStackTrace();

            }


            return result1;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                itemGrouplist.clear();
                asyncDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                listViewAdapter.notifyDataSetChanged();
                itemGrouplist.clear();
                JSONArray jsonarray;
                JSONObject jsonobject;

                // A null reply, or one containing "Exception" or "anyType{}", leaves the list
                // empty and shows a toast.
                if(result==null || result.contains("Exception") || result.contains("anyType{}")){
                    Toast.makeText(getActivity(), "Empty Result", Toast.LENGTH_SHORT).show();
                }else {
                    jsonarray = new JSONArray(result);
                    if (jsonarray.equals("")) {
                        Toast.makeText(getActivity(), "Empty Result", Toast.LENGTH_SHORT).show();
                    } else {

                        for (int i = 0; i < jsonarray.length(); i++) {
                            ItemGroup ig = new ItemGroup();
                            jsonobject = jsonarray.getJSONObject(i);

                            ig.name = jsonobject.getString("name");
                            ig.code = jsonobject.getString("code");
                            String total = jsonobject.getString("total");

                            // A blank total becomes 0. A non-numeric total also ends as 0.0, the
                            // default of the new ItemGroup, because the parse error is swallowed.
                            if (total == null || total.trim().length() == 0) {
                                ig.total = 0;

                            } else {
                                try {
                                    ig.total = Double.parseDouble(total.trim());
                                } catch (Exception ex) {
                                }
                            }


                            String total_booking = jsonobject.getString("total_booking");

                            // total_booking follows the same rule and feeds the Order bar.
                            if (total_booking == null || total_booking.trim().length() == 0) {
                                ig.totalbooking = 0;

                            } else {
                                try {
                                    ig.totalbooking = Double.parseDouble(total_booking.trim());
                                } catch (Exception ex) {
                                }
                            }

                            itemGrouplist.add(ig);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);

        }

        protected void onStop(Void... values) {

        }
    }
    private class longoperation_Milkreport extends AsyncTask<String, Void, String> {


        ProgressDialog asyncDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            String result1 = "";
            // "U" asks the milk report service for code "MC"; any other value uses dashboard key
            // "data3" with no fallback, and a null or "anyType{}" reply becomes "".
            String modeFlag=params[0];
            try {


                Calendar cal = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                dateFormat.format(cal.getTime());

                CallSoap callSoap = new CallSoap();


                if("U".equals(modeFlag)) {
                    result1 = callSoap.dashboard_getMilkReportData(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, strdate, strdate,"MC");
                }else{
                    result1 = callSoap.GetDashboardData(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,"data3", strdate, strdate);
                    if(result1==null || result1.contains("anyType{}")){
                        result1 = "";
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();

            }


            return result1;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                itemMilklist.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                listViewAdapter.notifyDataSetChanged();
                itemMilklist.clear();
                JSONArray jsonarray;
                JSONObject jsonobject;

                // Same reply checks as the group report; an error while parsing shows its message
                // as a long toast.
                if(result==null || result.contains("Exception") || result.contains("anyType{}")){
                    Toast.makeText(getActivity(), "Empty Result", Toast.LENGTH_SHORT).show();
                }else {
                    jsonarray = new JSONArray(result);
                    if (jsonarray.equals("")) {
                        Toast.makeText(getActivity(), "Empty Result", Toast.LENGTH_SHORT).show();
                    } else {

                        for (int i = 0; i < jsonarray.length(); i++) {
                            ItemGroup ig = new ItemGroup();
                            jsonobject = jsonarray.getJSONObject(i);

                            ig.name = jsonobject.getString("name");
                            ig.code = jsonobject.getString("code");
                            String total = jsonobject.getString("total");

                            // Blank or non-numeric totals end as 0, so that point is drawn at y=0.
                            if (total == null || total.trim().length() == 0) {
                                ig.total = 0;

                            } else {
                                try {
                                    ig.total = Double.parseDouble(total.trim());
                                } catch (Exception ex) {
                                }
                            }


                            String total_booking = jsonobject.getString("total_booking");

                            if (total_booking == null || total_booking.trim().length() == 0) {
                                ig.totalbooking = 0;

                            } else {
                                try {
                                    ig.totalbooking = Double.parseDouble(total_booking.trim());
                                } catch (Exception ex) {
                                }
                            }

                            itemMilklist.add(ig);
                        }
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

            super.onPostExecute(result);

        }

        protected void onStop(Void... values) {

        }
    }
    private class longoperation_Productsreport extends AsyncTask<String, Void, String> {


        ProgressDialog asyncDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            String result1 = "";
            // "U" asks the report service for code "PC"; any other value uses dashboard key
            // "data4", and a null or "anyType{}" reply becomes "".
            String modeFlag=params[0];
            try {


                Calendar cal = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                dateFormat.format(cal.getTime());

                CallSoap callSoap = new CallSoap();

                if("U".equals(modeFlag)) {
                    result1 = callSoap.dashboard_getMilkReportData(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, strdate, strdate,"PC");
                }else{
                    result1 = callSoap.GetDashboardData(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,"data4", strdate, strdate);
                    if(result1==null || result1.contains("anyType{}")){
                        result1 = "";
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();

            }


            return result1;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                itemProductslist.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                listViewAdapter.notifyDataSetChanged();
                itemProductslist.clear();
                JSONArray jsonarray;
                JSONObject jsonobject;

                if(result==null || result.contains("Exception") || result.contains("anyType{}")){
                    Toast.makeText(getActivity(), "Empty Result", Toast.LENGTH_SHORT).show();
                }else {
                    jsonarray = new JSONArray(result);
                    if (jsonarray.equals("")) {
                        Toast.makeText(getActivity(), "Empty Result", Toast.LENGTH_SHORT).show();
                    } else {

                        for (int i = 0; i < jsonarray.length(); i++) {
                            ItemGroup ig = new ItemGroup();
                            jsonobject = jsonarray.getJSONObject(i);

                            ig.name = jsonobject.getString("name");
                            ig.code = jsonobject.getString("code");
                            String total = jsonobject.getString("total");

                            // Same parsing as the milk list; this list feeds the second line chart
                            // of each row.
                            if (total == null || total.trim().length() == 0) {
                                ig.total = 0;

                            } else {
                                try {
                                    ig.total = Double.parseDouble(total.trim());
                                } catch (Exception ex) {
                                }
                            }


                            String total_booking = jsonobject.getString("total_booking");

                            if (total_booking == null || total_booking.trim().length() == 0) {
                                ig.totalbooking = 0;

                            } else {
                                try {
                                    ig.totalbooking = Double.parseDouble(total_booking.trim());
                                } catch (Exception ex) {
                                }
                            }

                            itemProductslist.add(ig);
                        }
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            super.onPostExecute(result);

        }

        protected void onStop(Void... values) {

        }
    }
    private class longoperation_Dealerreport extends AsyncTask<String, Void, String> {


        ProgressDialog asyncDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {

                asyncDialog.setMessage("Fetching Dealer App User Count...");
                asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            String result1 = "";
            // "U" calls the dealer active-count service; any other value uses dashboard key
            // "data2", and a null or "anyType{}" reply becomes "".
            String modeFlag = params[0];
            try {


                Calendar cal = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                dateFormat.format(cal.getTime());

                CallSoap callSoap = new CallSoap();

                if ("U".equals(modeFlag)) {
                    result1 = callSoap.dashboard_GetDealersActiveCountReport(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, strdate, strdate);
                } else {
                    result1 = callSoap.GetDashboardData(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, "data2", strdate, strdate);
                    if (result1 == null || result1.contains("anyType{}")) {
                        result1 = "";
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();

            }


            return result1;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The counters are reset before parsing, so a failed or empty reply shows zero
                // slices.
                totalDeales = 0;
                totalActive = 0;
                totalInActive = 0;
                asyncDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            /* Response format: total#active#inactive */
            try {
                if (result != null && result.trim().length() > 0 && result.trim().contains("#")) {
                    // For example, the reply "\"12#9#3\"" has its quotes turned into spaces, is
                    // trimmed to "12#9#3", and gives total 12, active 9 and inactive 3. A part
                    // that is missing or not an integer leaves its counter at 0.
                    result = result.replace('"', ' ');
                    result = result.trim();
                    String ar[] = result.split("#");
                    try {
                        totalDeales = Integer.parseInt(ar[0].trim());
                    } catch (Exception ex) {
                    }
                    try {
                        totalActive = Integer.parseInt(ar[1].trim());
                    } catch (Exception ex) {
                    }
                    try {
                        totalInActive = Integer.parseInt(ar[2].trim());
                    } catch (Exception ex) {
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            // Rows are built again so every pie chart picks up the new totals.
            listViewAdapter.notifyDataSetChanged();

            super.onPostExecute(result);

        }

        protected void onStop(Void... values) {

        }
    }

    private class longoperation_totalcount extends AsyncTask<String, Void, String> {


        ProgressDialog asyncDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {

                asyncDialog.setMessage("loading Data");
                asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            asyncDialog.dismiss();

            String result1 = "";


            try {
                CallSoap callSoap = new CallSoap();


                // Sends dateStr as both ends of the range, together with the current groupid,
                // which the group task's onPostExecute may or may not have set to "1" by the time
                // this runs.
                result1 = callSoap.GetDashboardCounts(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, dateStr, dateStr, ApplicationRuntimeStorage.groupid);

            } catch (Exception e) {
                e.printStackTrace();

            }

            return result1;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {


            // For example, "5#3#2" gives data11 "5", data22 "3" and data33 "2"; there is no fourth
            // part, so data44 becomes "0".
            String[] ar = result.split("#");
            try {
                data11 = ar[0];
            } catch (Exception e) {
                e.printStackTrace();
                data11 = "0";
            }

            try {
                data22 = ar[1];
            } catch (Exception e) {
                e.printStackTrace();
                data22 = "0";
            }

            try {
                data33 = ar[2];
            } catch (Exception e) {
                e.printStackTrace();
                data33 = "0";
            }

            try {
                data44 = ar[3];
            } catch (Exception e) {
                e.printStackTrace();
                data44 = "0";
            }

            // Only the first count is checked for error text; a value containing "Exception", or
            // null, shows "0".
            if(data11!=null && !data11.contains("Exception")) {
                data1.setText(data11);
            }else{
                data1.setText("0");
            }
            data2.setText(data22);
            data3.setText(data33);
            data4.setText(data44);




        }
    }

    private class longoperation_GetEmployeeStratEndTime extends AsyncTask<String, Void, String> {


        ProgressDialog asyncDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {

                asyncDialog.setMessage("loading Employee Start End Time");
                asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            asyncDialog.dismiss();

            String result1 = "";


            try {
                CallSoap callSoap = new CallSoap();
                // Asks for the user's start and end time on today's date.
                result1 = callSoap.GetEmployeeStartEndTime(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, dateStr);

            } catch (Exception e) {
                e.printStackTrace();

            }


            return result1;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {


                // Only the first array element is used. startT and endT appear in rows built after
                // this point, because this task does not notify the adapter.
                if (result != null && result.trim().length() != 0 && !result.contains("Exception")) {
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        startT = jsonObject.getString("starttime");
                        endT = jsonObject.getString("endtime");

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * One group row. All values stay strings as received, and getView parses id, active and
     * inactive as longs when drawing.
     */
    private class Person {
        public String groupname;
        public String id;
        public String totalcustomers;
        public String totalusers;
        public String total;
        public String active;
        public String inactive;
    }
    /**
     * One chart point: code picks the label, total is the Sale value and totalbooking is the Order
     * value.
     */
    private class ItemGroup {
        public String name;
        public String code;
        public double total;
        public double totalbooking;
    }


    private class Longoperation_GetComapnyItemGroups extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            try {
                // The service is called only when no item groups are cached. Otherwise result
                // stays "", and onPostExecute writes the current COMPANY_ITEM_GROUPS to preferences.
                if (ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS == null || ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS.length() == 0) {
                    CallSoap callSoap = new CallSoap();
                    result = callSoap.GetCompanyItemGroups(ApplicationRuntimeStorage.COMPANYID);
                    if (result != null && !result.contains("Exception") && !result.contains("anyType{}")) {
                        // A leading "@" is dropped so that slot 2 is the first real group;
                        // "@1_AAA@1_BBB" is stored as "1_AAA@1_BBB".
                        if (result.startsWith("@")) {
                            ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS = result.trim().substring(1);
                        } else {
                            ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS = result.trim();
                        }
                    } else {
                        // A reply that is null or contains an error clears the groups, so the
                        // split gives an empty slot 2 and "0_NA" for slots 3 to 5.
                        ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS = "";
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // Saves the groups, fetched or unchanged, so the next onViewCreated can split them
                // without a network call; an empty value causes another fetch next time.
                loginPreferences = getActivity().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
                loginPrefsEditor = loginPreferences.edit();
                loginPrefsEditor.putString("COMPANY_ITEM_GROUPS", ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS);
                loginPrefsEditor.apply();

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Re-splits after the fetch and overwrites the slots set in onViewCreated; rows
                // built after this use the new labels and visibility.
                ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2 = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS.split("@")[0];

            } catch (Exception e) {
                ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_2 = "0_NA";
                e.printStackTrace();
            }

            try {
                ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3 = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS.split("@")[1];

            } catch (Exception e) {
                ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_3 = "0_NA";
                e.printStackTrace();
            }

            try {
                ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_4 = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS.split("@")[2];

            } catch (Exception e) {
                ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_4 = "0_NA";
                e.printStackTrace();
            }

            try {
                ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_5 = ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS.split("@")[3];

            } catch (Exception e) {
                ApplicationRuntimeStorage.COMPANY_ITEM_GROUPS_5 = "0_NA";
                e.printStackTrace();
            }

        }

    }
}
