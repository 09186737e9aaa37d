/*
 * Shows, in a fragment, a list of daily target rows for the current user, fetched for today's date
 * when the view is created. onViewCreated binds a ListViewAdapter to arrayPerson and starts
 * longoperation2 with today's date. The task shows a loading dialog and calls
 * GetDailyTargetFeedback off the UI thread. On the UI thread it parses the JSON array into Person
 * rows in that same list and re-attaches the adapter so the list redraws. onDestroyView cancels a
 * running task and dismisses its dialog.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Listoffeedback extends Fragment{
    TextView id_currM, id_nextM;
    long flagl = 2L;
    ListView table1;
    ListViewAdapter listViewAdapter;
    longoperation2 feedbackTask;
    String strdate;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private String userChoosenTask;

    /**
     * Rows shown in table2; the adapter keeps this same list instance, so clearing and filling it
     * in the task changes what the adapter reports.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    /**
     * Split once, when the fragment object is built, from the comma-separated AccessRights string
     * current at that moment; "a,b" gives a two-element list.
     */
    List<String> list = Arrays.asList(ApplicationRuntimeStorage.AccessRights.split(","));
    LayoutInflater inflater11=null;
    ViewGroup container11=null;
    @Override
    public void onResume()
    {
        super.onResume();

    }
    @Override
    public void onStart() {
        super.onStart();



    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {


            // getView() returns the layout that onCreateView has already inflated, so table2 can
            // be found here.
            table1 = (ListView) getView().findViewById(R.id.table2);
            listViewAdapter = new ListViewAdapter(getActivity(), arrayPerson);
            table1.setAdapter(listViewAdapter);
            // The request covers today only, sent as two-digit day, two-digit month and four-digit
            // year separated by slashes.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            String today = format.format(new Date());
            feedbackTask = new longoperation2();
            feedbackTask.execute(today);




    }
    @Override
    public void onDestroyView() {
        // cancel(true) also interrupts a background call still in progress; a cancelled task never
        // reaches onPostExecute, so its dialog would stay open unless it is dismissed here.
        if (feedbackTask != null) {
            feedbackTask.cancel(true);
            feedbackTask.asyncDialog.dismiss();
            feedbackTask = null;
        }
        super.onDestroyView();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater11=inflater;
        container11=container;
        return inflater.inflate(R.layout.activity_listoffeedback, container, false);
    }

    private class Person {
        public String category;
        public String target;
        public String achieved;
        public String remaining;
        public String requiredavg;

    }

    private class ListViewAdapter extends BaseAdapter{
        private Context mContext;
        private ArrayList<Person> arrayPerson = null;


        public ListViewAdapter(FragmentActivity context, ArrayList<Person> arrpersonlist){
            mContext = context;
            this.arrayPerson = arrpersonlist;

        }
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

            final Person person = arrayPerson.get(i);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused as is; a new row layout is inflated only when the ListView
            // supplies none.
            if (view == null) {
                View v = new View(mContext);
                v = inflater.inflate(R.layout.listview_single_item_uitargetlist, null);
                view = v;
            }
            // Lookup or setText failures are swallowed, so a row whose layout lacks one of the
            // views is still returned, partly filled.
            try {
                TextView txtView1 = (TextView) view.findViewById(R.id.single_textview1);
                txtView1.setText(person.category);
                TextView txtView2 = (TextView) view.findViewById(R.id.single_textview2);
                txtView2.setText(person.target);
                TextView txtView3 = (TextView) view.findViewById(R.id.single_textview3);
                txtView3.setText(person.achieved);
                TextView txtView4 = (TextView) view.findViewById(R.id.single_textview4);
                txtView4.setText(person.remaining);
                TextView txtView5 = (TextView) view.findViewById(R.id.single_textview5);
                txtView5.setText(person.requiredavg);


            } catch (Exception e) {

            }
            return view;
        }

    }



    private class longoperation2 extends AsyncTask<String, Void, String> {
        /**
         * Built together with the task, so getActivity() must be non-null when the task is
         * constructed in onViewCreated.
         */
        ProgressDialog asyncDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the UI thread; strings[0] is the date passed to execute, and 1L is passed
            // through unchanged.
            return new CallSoap().GetDailyTargetFeedback(ApplicationRuntimeStorage.USERID, ApplicationRuntimeStorage.COMPANYID,1L,strings[0]);

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation
            asyncDialog.dismiss();
            // Old rows are dropped before parsing; if parsing fails midway the rows added before
            // the failure stay, and a result that is not a JSON array leaves the list empty.
            arrayPerson.clear();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Person p = new Person();
                    JSONObject object = jsonArray.getJSONObject(i);
                    p.achieved = object.getString("achieved");
                    p.category = object.getString("category");
                    p.remaining = object.getString("remaining");
                    p.requiredavg = object.getString("requiredavg");
                    p.target = object.getString("target");

                    arrayPerson.add(p);

                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            // Setting the same adapter again makes the ListView rebuild its rows from the refilled
            // list.
            table1.setAdapter(listViewAdapter);
            super.onPostExecute(result);
        }


        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Loading...");

            asyncDialog.show();

            super.onPreExecute();
        }
    }

}
