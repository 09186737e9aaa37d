/*
 * Shows today's check-in list for the current user in a fragment and opens other screens from it.
 * onViewCreated wires the two floating buttons and the row clicks, binds the adapter to
 * arrayPerson and starts a LongOperation_Marketing task. The task shows a progress dialog and
 * fetches the list through CallSoap on a background thread. It then stores the reply in the shared
 * ApplicationRuntimeStorage.MARKETING_TEAM_LIST and calls listViewUpdate, which refills
 * arrayPerson from that JSON. The adapter reads the same arrayPerson list, so each refill ends
 * with notifyDataSetChanged.
 */
package com.lanrilin.met;

import Decoder.BASE64Decoder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class Listofcheck extends Fragment {
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    private ListView listView;
    long ctype = 5;
    public int i;
    ListViewAdapter listViewAdapter;
    /**
     * Kept so onDestroyView can reach the task's progress dialog; it holds only the most recently
     * started task.
     */
    private LongOperation_Marketing loadTask;
    /**
     * One backing list shared by the row click handler, the adapter and listViewUpdate; row
     * positions index straight into it.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    public Listofcheck() {
        // Required empty public constructor
    }
    /**
     * A new task is built for each load because an AsyncTask instance can be executed only once.
     * doInBackground takes the company and user from ApplicationRuntimeStorage itself rather than
     * from the arguments passed here.
     */
    private void showListdata() {
        Listofcheck.LongOperation_Marketing task = new  Listofcheck.LongOperation_Marketing();
        loadTask = task;
        task.execute(ApplicationRuntimeStorage.USERID, ApplicationRuntimeStorage.PASSWORD);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_listofcheck, container, false);
    }
    /**
     * Field initializers run in textual order, so c must stay above mYear, mMonth and mDay or they
     * would read it while still null. All three keep the values from when the fragment object was
     * built, and mMonth is zero-based as Calendar returns it.
     */
    public Calendar c =  Calendar.getInstance();
    public final int mYear = c.get(Calendar.YEAR); // current year
    public final int mMonth =c.get( Calendar.MONTH); // current month
    public final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

    FloatingActionButton fab;
    SimpleDateFormat df;
    public int pyear;
    public int pmonth;
    ImageButton btndate;
    public int pday;
    ImageView imgnext,imgprev;
    String fromdate,datestr;
    RadioGroup idgrpctype;
    TextView date,txtdate;
    EditText inputSearch;
    LinearLayout llsummary;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout; the views are looked up on each call, so a recreated view is wired again.
        fab = (FloatingActionButton) getView().findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), AddcheckIN.class);
                startActivity(i);
            }
        });
        listView = (ListView)getView().findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
                // position matches the index in arrayPerson because getCount and getItem use that
                // list directly, with no filtering or header rows.
                Person person = arrayPerson.get(position);
                Intent i = new Intent(getActivity(), Daytrackreport.class);
                i.putExtra("dealercode", person.code);
                // Atype and Activitydate are sent as fixed values for every row; only the code,
                // mobile and name come from the clicked Person.
                i.putExtra("Atype","0");
                i.putExtra("Activitydate","demo");
                i.putExtra("mobileno",person.mobile);
                // The display text joins code and name with one space, so code C12 and name North
                // give "C12 North".
                i.putExtra("udislayname",person.code+" "+person.name);
                startActivity(i);
            }
        });
        listViewAdapter = new ListViewAdapter(getActivity(), arrayPerson);
        listView.setAdapter(listViewAdapter);
        // A failure while wiring fab1 is shown as a short toast with the exception message and
        // does not stop the list from loading below.
        try{
            FloatingActionButton fab1 = (FloatingActionButton)getView().findViewById(R.id.fab1);
            fab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(getActivity(), Groupmaps.class);
                    startActivity(i);
                }
            });

        }catch(Exception ex){Toast.makeText(getActivity(),ex.getMessage(),Toast.LENGTH_SHORT).show();};
        // The load starts only after the adapter is set, since listViewUpdate calls
        // notifyDataSetChanged on listViewAdapter.
        showListdata();
        super.onViewCreated(view, savedInstanceState);
    }
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The RuntimeException thrown for a host that does not implement the listener is caught a
        // few lines down and only printed. Attaching still succeeds and mListener stays null, so
        // onButtonPressed then does nothing.
        try{
            if (context instanceof OnFragmentInteractionListener) {
                mListener = (OnFragmentInteractionListener) context;
            } else {
                throw new RuntimeException(context.toString()
                        + " must implement OnFragmentInteractionListener");
            }}catch(Exception err){err.printStackTrace();}
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }
    @Override
    public void onDestroyView() {
        // A task still running when the view is torn down would otherwise leave its progress
        // dialog on screen; onPostExecute checks isShowing before dismissing, so it does not
        // dismiss twice.
        if (loadTask != null && loadTask.asyncDialog.isShowing()) {
            loadTask.asyncDialog.dismiss();
        }
        super.onDestroyView();
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Rebuilds arrayPerson from the JSON array held in
     * ApplicationRuntimeStorage.MARKETING_TEAM_LIST. The list is cleared and the adapter notified
     * before parsing, so text that is not a JSON array, such as "" or an exception message, leaves
     * an empty list on screen. getString throws when a key is missing: if row 3 lacks city, rows 0
     * to 2 stay in the list and the rest are dropped.
     */
    private void listViewUpdate(){
        String user="";
        user=ApplicationRuntimeStorage.MARKETING_TEAM_LIST;

        arrayPerson.clear();
        listViewAdapter.notifyDataSetChanged();
        try{
            arrayPerson.clear();
            JSONArray jsonArray = new JSONArray(user);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject e = jsonArray.getJSONObject(i);
                Person person = new Person();
                person.code = e.getString("custcode");
                person.name = e.getString("cname");
                person.city = e.getString("city");
                person.mobile = e.getString("mobile");
                person.gps_latitude = e.getString("gps_latitude");
                person.gps_longitude = e.getString("gps_longitude");
                person.gps_cityname = e.getString("gps_cityname");
                arrayPerson.add(person);
            }}catch(Exception ex){ex.printStackTrace();}

        listViewAdapter.notifyDataSetChanged();

    }
    /**
     * One row of the list, filled from one JSON object; listViewUpdate never assigns photo, so it
     * is null for each row built there.
     */
    private class Person {
        public String code;
        public String name;
        public String city;
        public String photo;
        public  String mobile;
        public String gps_latitude ;
        public String gps_longitude ;
        public String gps_cityname ;

    }
    /**
     * Adapter over arrayPerson; the constructor receives that same list, so getCount and getView
     * agree on size.
     */
    private class ListViewAdapter extends BaseAdapter {

        // Declare Variables
        private Context mContext;
        private ArrayList<Person> arrayPerson_search;

        public ListViewAdapter(FragmentActivity context,
                               ArrayList<Person> arrayPerson_searchr) {
            mContext = context;
            this.arrayPerson_search = arrayPerson_searchr;
        }

        public int getCount() {
            return arrayPerson.size();
        }

        public Object getItem(int position) {
            return arrayPerson.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on each call rather than reusing view. Any failure while filling
         * the text fields is swallowed, and the row is returned with whatever was set up to that
         * point.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            ctype = 5;
            final Person person = arrayPerson_search.get(position);
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = new View(mContext);
            itemView = mInflater.inflate(R.layout.listview_single_item_check, null);
            try{
                TextView etxtime = (TextView) itemView.findViewById(R.id.etxtime);
                etxtime.setText(person.name);
                TextView etxloc = (TextView) itemView.findViewById(R.id.etxloc);
                etxloc.setText(person.city);
                TextView etxkm= (TextView) itemView.findViewById(R.id.etxkm);
                etxkm.setText(person.mobile);
                TextView etxstatus= (TextView) itemView.findViewById(R.id.etxstatus);
                etxstatus.setText(person.mobile);
                ImageView imgLoc = (ImageView) itemView.findViewById(R.id.imgloc);
                // The photo text is decoded from base64 into bytes and then into an image. If
                // decoding throws, or BitmapFactory returns null for bytes it cannot read as an
                // image, the placeholder icon is shown.
                try {
                    BASE64Decoder decoder = new BASE64Decoder();
                    byte[] decodedBytes = decoder.decodeBuffer(person.photo);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    if (bitmap == null)
                    {
                        imgLoc.setImageResource(R.drawable.ic_account_box_black_24dp);
                    }else {
                        imgLoc.setImageBitmap(bitmap);
                    }
                    imgLoc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                }catch (Exception ex){
                    imgLoc.setImageResource(R.drawable.ic_account_box_black_24dp);
                }

            }catch (Exception ex){

            }

            return itemView;
        }
    }

    /**
     * The fetch runs in doInBackground off the main thread; onPreExecute and onPostExecute run on
     * the main thread and handle the dialog and the list.
     */
    private class LongOperation_Marketing extends AsyncTask<String, String, String> {
        String user;
        String pass;
        /**
         * The dialog is created with getActivity() when the task object is built, so the task must
         * be created while the fragment is attached.
         */
        ProgressDialog asyncDialog = new ProgressDialog(getActivity());
        @Override
        protected String doInBackground(String... urls) {
            String booking_dtls="";
            try{
                // The request date is today in dd/MM/yyyy form; day 5 of the third month gives
                // 05/03/ followed by the four-digit year.
                Calendar cal=Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String strDate=dateFormat.format(cal.getTime());
                CallSoap callSoap= new CallSoap();
                booking_dtls=callSoap.GetCheckInOutList(ApplicationRuntimeStorage.COMPANYID,strDate,ApplicationRuntimeStorage.USERID);
            }catch (Exception e){
                e.printStackTrace();
            }
            // On any failure this stays "", which listViewUpdate cannot parse, so the list ends up
            // empty and onPostExecute shows a message.
            return booking_dtls;

        }
        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation
            if (asyncDialog.isShowing()) {
                asyncDialog.dismiss();
            }
            // CallSoap returns a failed call as the exception text, and a throw here leaves "".
            if(result.length()==0 || result.contains("Exception")){
                Toast.makeText(asyncDialog.getContext(),"Unable to load check in list",Toast.LENGTH_SHORT).show();
            }
            // The result is stored and parsed even after the failure toast, so a failed load
            // empties the list instead of keeping the old rows.
            try{

                ApplicationRuntimeStorage.MARKETING_TEAM_LIST = result;
                listViewUpdate();
            }catch (Exception ex){
                ex.printStackTrace();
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

}
