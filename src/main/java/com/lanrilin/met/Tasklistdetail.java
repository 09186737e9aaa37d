/*
 * Shows one task whose details arrive as Intent extras, lists its history of status changes and
 * comments, and lets the user add a comment or, if they created or were assigned the task, post a
 * new status with a comment. onCreate reads the extras, fills the views and starts
 * LongOperation_showcomment. Each of the three AsyncTasks calls the SOAP service through CallSoap
 * in doInBackground. Both the status update and the comment save start a fresh history load when
 * they finish. The history load is the only writer of arraycomment, and it rebinds the list to a
 * new ListViewAdapter that reads that list directly.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tasklistdetail extends AppCompatActivity{
    TextView txttodate,txtfromdate,etxcode,etxtitle,etxdetail,etxassignto,etxassignby, txtassignto, txtassignby;
    /**
     * Task values copied from the Intent extras. strdate holds today's date as dd/MM/yyyy and is
     * sent as both date arguments of the status update.
     */
    String Title,Detail,Assignedby, Createdby,ctype,Todate, Fromdate, Status, Code,strdate, Tid;
    Spinner etxstatus;
    EditText comment;
    /**
     * Tid parsed to a long for the save-comment call; it stays 0 when the Tid extra is absent.
     */
    long id;
    Button btnupdate,addcomment;
    ImageButton btnsearch;
    String thisDate;
    //region comment
    ListViewAdapter listViewAdapter;
    ListView commentlist;
    /**
     * Filled only in LongOperation_showcomment.onPostExecute on the UI thread and read by
     * ListViewAdapter, so the adapter always reflects the latest load.
     */
    private ArrayList<Comment> arraycomment = new ArrayList<Comment>();
    //endregion
    AdView mAdView;
    @Override
    protected void onResume() {
        // A USERID of "0" sends the user to Login; this activity is not finished, so it stays on
        // the back stack underneath.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            startActivity(new Intent(this, Login.class));
        }
        super.onResume();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasklistdetail);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);

        getSupportActionBar().getCustomView();
        LayoutInflater li = LayoutInflater.from(this);
        View customView = li.inflate (R.layout.custom_actionbar, null);

        TextView text = (TextView)customView.findViewById(R.id.titletxt);
        text.setText("Task Details");

        TextView txtusername = (TextView)customView.findViewById(R.id.lbl_username);
        txtusername.setText(ApplicationRuntimeStorage.USERID);

        getSupportActionBar().setCustomView(customView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // If there are no extras, getExtras returns null and the first getString throws. The catch
        // then blanks the text fields, but Tid and ctype stay null, which leaves id at 0 below.
        try{
            Bundle bun=getIntent().getExtras();
            Title=bun.getString("Title");
            Detail=bun.getString("Detail");
            Assignedby=bun.getString("Assignedby");
            Createdby=bun.getString("Createdby");
            Fromdate=bun.getString("Fromdate");
            Todate=bun.getString("Todate");
            Status=bun.getString("Status");
            Code=bun.getString("Code");
            Tid=bun.getString("Tid");
            ctype=bun.getString("ctype");
        }
        catch (Exception ex){
            Title="";Detail="";Assignedby="";Createdby="";Fromdate="";Todate="";Status="";Code="";
        }
        //region fill spinner
        etxstatus = (Spinner)findViewById(R.id.etxstatus);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.Task_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        etxstatus.setAdapter(adapter);
        // A missing Status extra keeps the spinner's default first entry selected.
        if (Status != null) {
            int spinnerPosition = adapter.getPosition(Status);
            etxstatus.setSelection(spinnerPosition);
        }
        //endregion

        strdate = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        txttodate=(TextView)findViewById(R.id.txttodate);
        txtfromdate=(TextView)findViewById(R.id.txtfromdate);
        etxcode=(TextView)findViewById(R.id.etxcode);
        etxtitle=(TextView)findViewById(R.id.etxtitle);
        etxdetail=(TextView)findViewById(R.id.etxdetail);
        etxassignto=(TextView)findViewById(R.id.etxassignto);
        etxassignby=(TextView)findViewById(R.id.etxassignby);
        txtassignto=(TextView)findViewById(R.id.txtassignto);
        txtassignby=(TextView)findViewById(R.id.txtassignby);
        btnupdate=(Button)findViewById(R.id.btnupdate);
        // Started before commentlist is assigned on the next line; this works because
        // onPostExecute runs on the UI thread only after onCreate has returned.
        new LongOperation_showcomment().execute();
        commentlist = (ListView) findViewById(R.id.commentlist);
        //set value
        txttodate.setText(Todate);
        txtfromdate.setText(Fromdate);
        etxcode.setText(Code);
        etxtitle.setText(Title);
        etxdetail.setText(Detail);
        // The "assign to" view gets Assignedby and the "assign by" view gets Createdby.
        etxassignto.setText(Assignedby);
        etxassignby.setText(Createdby);

        btnupdate.setVisibility(View.GONE);
        // Uppercases only the task's names, not USERID, so a creator "abc" matches USERID "ABC"
        // but not USERID "abc".
        if(Createdby.toUpperCase().equals(ApplicationRuntimeStorage.USERID) || Assignedby.toUpperCase().equals(ApplicationRuntimeStorage.USERID))
        {
            btnupdate.setVisibility(View.VISIBLE);
        }
        else
        {
            btnupdate.setVisibility(View.GONE);
        }
        thisDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        comment=(EditText)findViewById(R.id.comment);
        // When Tid is null, id keeps its default of 0.
        if (Tid != null) {
            id = Long.parseLong(Tid);
        }
        addcomment = (Button)findViewById(R.id.addcomment);
        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //update taskhistory
                String staus=etxstatus.getSelectedItem().toString();
                String commentxt=comment.getText().toString();
                new Longupdatestatus().execute(staus, commentxt);
            }
        });
        addcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks the save when the comment is blank and marks the field with an error.
                boolean valid=Validate();
                if(valid==true){
                String commentxt=comment.getText().toString();
                new Longoperationsavecomment().execute(commentxt,thisDate);
                }
            }
        });

    }

    /**
     * Same check as the two-argument form, with "Required" as the error text.
     */
    public static boolean hasText(EditText editText) {
        return Tasklistdetail.hasText(editText, "Required");
    }
    /**
     * Trims before checking, so "   " counts as empty. Clearing the error first removes a stale
     * error once text has been entered.
     */
    public static boolean hasText(EditText editText, String error) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        // length 0 means there is no text
        if (text.length() == 0) {
            editText.setError(error);
            return false;
        }
        return true;
    }//hasText()
    /**
     * Currently checks only the comment field; add further checks here by setting result to false.
     */
    private boolean Validate()
    {
        boolean result=true;
        if (!hasText(comment))
        {
            result= false;
        }
        return  result  ;
    }
    //region Service calls
    private class Longupdatestatus  extends AsyncTask<String, Void, String> {
        /**
         * Created with the task, shown in onPreExecute and dismissed in onPostExecute, so each
         * execution has its own dialog.
         */
        ProgressDialog asyncDialog = new ProgressDialog(
                Tasklistdetail.this);
        @Override
        protected String doInBackground(String... params) {
            CallSoap cs=new CallSoap();
            // Sends the comment (params[1]), Tid, today's date twice, and the status (params[0]).
            // The returned string is not shown to the user.
            String status=cs.UpdateTaskStatusWithComments(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[1],Tid,strdate,strdate,params[0],"1");
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            // Reloads the history so the new status entry appears; this load shows its own dialog.
            new LongOperation_showcomment().execute();
            asyncDialog.dismiss();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            // show dialog
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
    /**
     * Reads arraycomment directly instead of holding a copy, and a new instance is set on the list
     * after each successful load.
     */
    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arraycomment.size();
        }
        @Override
        public Object getItem(int position) {
            return arraycomment.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The row position is used as the id because comments carry no numeric key.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Comment bean = arraycomment.get(position);
            // Inflates a new row on every call and ignores convertView, so rows are never
            // recycled.
            View newView = getLayoutInflater().inflate(R.layout.complaintcomments, null);
            // Lookup or binding errors are swallowed, and the row is returned with whatever fields
            // were set before the failure.
            try{
                TextView txtcomment = (TextView)newView.findViewById(R.id.txtcomment);
                txtcomment.setText(bean.Comment);
                TextView txtname = (TextView)newView.findViewById(R.id.txtname);
                txtname.setText(bean.updatedby);
                TextView txtdate = (TextView)newView.findViewById(R.id.txtdate);
                txtdate.setText(bean.updatedonstr);
                TextView txtstatus = (TextView)newView.findViewById(R.id.txtstatus);
                txtstatus.setText(bean.status);
            }catch (Exception ex){

            }
            return newView;
        }
    }
    private class LongOperation_showcomment extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Tasklistdetail.this);
        @Override
        protected String doInBackground(String... params) {
            CallSoap cs=new CallSoap();
            // Expected to be a JSON array of history entries. A null or non-JSON reply makes the
            // parse below throw.
            String status=cs.TaskHistoryList(ApplicationRuntimeStorage.COMPANYID,Tid);
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Dismissed before parsing so the dialog closes even when parsing fails.
                asyncDialog.dismiss();
                // Cleared before parsing, so a failure partway leaves only the entries parsed so
                // far. For example, if the third object lacks "status", two entries remain and the
                // catch refreshes the existing adapter to show them.
                arraycomment.clear();
                JSONArray ja=new JSONArray(result);
                for (int a=0;a<ja.length();a++) {
                    Comment bean = new Comment();
                    JSONObject jo = ja.getJSONObject(a);
                    // getString throws on any missing key, which sends the whole load to the
                    // catch.
                    bean.updatedonstr = jo.getString("updatedonstr");
                    bean.updatedby = jo.getString("updatedby");
                    bean.Comment = jo.getString("comment");
                    bean.taskid = jo.getString("taskid");
                    bean.Companyid = jo.getString("companyid");
                    bean.status=jo.getString("status");
                    arraycomment.add(bean);
                }
                listViewAdapter = new ListViewAdapter();
                commentlist.setAdapter(listViewAdapter);
            }catch (Exception ex){
                ex.printStackTrace();
                // On a failed first load there is no adapter yet, so the list stays empty.
                if (listViewAdapter != null) {
                    listViewAdapter.notifyDataSetChanged();
                }
            }
            super.onPostExecute(result);
        }
        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading Comments...");
            // show dialog
            asyncDialog.show();
            super.onPreExecute();
        }
        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
    //region add comment
    private class Longoperationsavecomment extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(
                Tasklistdetail.this);
        @Override
        protected String doInBackground(String... params) {
            CallSoap cs=new CallSoap();
            // Sends the comment, the numeric id (0 if Tid was missing) and the date captured in
            // onCreate as params[1].
            String status=cs.SaveTaskComments(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,params[0],id,params[1]);
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            // Shows the service's raw reply; concatenating with "" turns a null reply into the
            // text "null".
            Toast.makeText(Tasklistdetail.this, "" + result, Toast.LENGTH_SHORT).show();
            // Reloads the history so the saved comment appears.
            new LongOperation_showcomment().execute();
        }
        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Saving Comment");
            // show dialog
            asyncDialog.show();
            super.onPreExecute();
        }
        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
    //endregion
    //region comment bean
    private class Comment {
        /**
         * Each field holds the string from the matching key in a history entry, for example
         * "updatedonstr" or "comment", with no date parsing or conversion.
         */
        public String updatedonstr;
        public String updatedby,status;
        public String taskid;
        public String Companyid;
        public String Userid;
        public String Comment;
    }
    //endregion
    //endregion

}
