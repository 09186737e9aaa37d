/*
 * Shows one item's monthly target figures and lets the user set the next month's target and a
 * comment, then sends both to a SOAP service. The figures come as strings from the launching
 * intent on first creation, or from the saved state that onSaveInstanceState writes under the same
 * keys. A spinner can fill the next target with a value computed from last month's or last year's
 * achieved figure. The update button packs the fields and the two edited values into a one-element
 * JSON array and hands its text to a background task, which shows a progress dialog, calls the
 * service off the UI thread and toasts its reply.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MytargetDetails extends AppCompatActivity {
    /**
     * Each value is kept as the string it arrived as and is shown unchanged; only the two achieved
     * values are parsed as numbers, and only when a spinner option needs them.
     */
    String itemname1, nmonth1, year1, prev_month_target1, cmonth1,
            target1, target_achieved1, ly_prev_month_target1,pmonth1,ypmonth1,
            ly_prev_month_target_achieved1, prev_month_target_achieved1, comment1,
            nexttarget1,itemcode1,unitname1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mytarget_details);


        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        this.getSupportActionBar().getCustomView();
        // A separate copy of the action bar layout is inflated so its title can be set before it
        // is installed, replacing the copy set just above.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView t = (TextView) view.findViewById(R.id.titletxt);
        t.setText("Update Target");

        this.getSupportActionBar().setCustomView(view);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);


        // A null saved state means first creation, so values come from the intent; otherwise they
        // come from what onSaveInstanceState stored.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // With no extras every field stays null, and the screen opens with nothing to edit
            // from.
            if (extras == null) {
                itemname1 = null;
                nmonth1 = null;
                year1 = null;
                prev_month_target1 = null;
                cmonth1 = null;
                target1 = null;
                target_achieved1 = null;
                ly_prev_month_target1 = null;
                ly_prev_month_target_achieved1 = null;
                prev_month_target_achieved1 = null;
                comment1 = null;
                nexttarget1 = null;
                itemcode1 = null;
                unitname1 = null;
            } else {
                itemname1 = extras.getString("itemname");
                nmonth1 = extras.getString("nmonth");
                year1 = extras.getString("year");
                prev_month_target1 = extras.getString("prev_month_target");
                cmonth1 = extras.getString("cmonth");
                target1 = extras.getString("target");
                target_achieved1 = extras.getString("target_achieved");
                ly_prev_month_target1 = extras.getString("ly_prev_month_target");
                ly_prev_month_target_achieved1 = extras.getString("ly_prev_month_target_achieved");
                prev_month_target_achieved1 = extras.getString("prev_month_target_achieved");
                comment1 = extras.getString("comment");
                nexttarget1 = extras.getString("nexttarget");
                itemcode1 = extras.getString("itemcode1");
                unitname1 = extras.getString("unitname1");
                pmonth1 = extras.getString("pmonth");
                ypmonth1 = extras.getString("ypmonth");
                itemcode1 = extras.getString("itemcode");
                unitname1 = extras.getString("unitname");
            }
        } else {
            // These keys match the ones written in onSaveInstanceState, and only strings or nulls
            // are stored there, so each cast holds.
            itemname1 = (String) savedInstanceState.getSerializable("itemname");
            nmonth1 = (String) savedInstanceState.getSerializable("nmonth");
            year1 = (String) savedInstanceState.getSerializable("year");
            prev_month_target1 = (String) savedInstanceState.getSerializable("prev_month_target");
            cmonth1 = (String) savedInstanceState.getSerializable("cmonth");
            pmonth1 = (String) savedInstanceState.getSerializable("pmonth");
            ypmonth1 = (String) savedInstanceState.getSerializable("ypmonth");
            target1 = (String) savedInstanceState.getSerializable("target");
            target_achieved1 = (String) savedInstanceState.getSerializable("target_achieved");
            ly_prev_month_target1 = (String) savedInstanceState.getSerializable("ly_prev_month_target");
            ly_prev_month_target_achieved1 = (String) savedInstanceState.getSerializable("ly_prev_month_target_achieved");
            prev_month_target_achieved1 = (String) savedInstanceState.getSerializable("prev_month_target_achieved");
            comment1 = (String) savedInstanceState.getSerializable("comment");
            nexttarget1 = (String) savedInstanceState.getSerializable("nexttarget");
            itemcode1 = (String) savedInstanceState.getSerializable("itemcode");
            unitname1 = (String) savedInstanceState.getSerializable("unitname");
        }

        // The nine views form three rows (last month, current month, same month last year), each
        // with a label, the target and the achieved value.
        TextView txttittle = (TextView) findViewById(R.id.txttittle);
        txttittle.setText(itemname1);
      TextView t1=(TextView) findViewById(R.id.single_textviewcity1);
      t1.setText("Last Month "+pmonth1);
        TextView t2=(TextView) findViewById(R.id.single_textviewcity11);
        t2.setText(prev_month_target1);
        TextView t3=(TextView) findViewById(R.id.single_textviewcity111);
        t3.setText(prev_month_target_achieved1);
       TextView t4=(TextView) findViewById(R.id.single_textviewcity2);
        t4.setText("Current Month "+cmonth1);
        TextView t5=(TextView) findViewById(R.id.single_textviewcity22);
        t5.setText(target1);
        TextView t6=(TextView) findViewById(R.id.single_textviewcity222);
        t6.setText(target_achieved1);
        TextView t7=(TextView) findViewById(R.id.single_textviewcity3);
        t7.setText("Last Year "+ypmonth1);
        TextView t8=(TextView) findViewById(R.id.single_textviewcity33);
        t8.setText(ly_prev_month_target1);
        TextView t9=(TextView) findViewById(R.id.single_textviewcity333);
        t9.setText(ly_prev_month_target_achieved1);
        // The comment and value fields start with what the caller passed, and either can be
        // overwritten by a spinner choice or by typing.
        final TextView etxcomment = (TextView) findViewById(R.id.etxcomment);
        etxcomment.setText(comment1);
        final TextView etxval = (TextView) findViewById(R.id.etxval);

        etxval.setText(nexttarget1);
        final Spinner spnper = (Spinner) findViewById(R.id.spnper);
        // Android also reports the spinner's initial selection here, so if the first entry matches
        // an option below, the prefilled comment and value are replaced as soon as the screen
        // appears.
        spnper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Options are matched by exact text, so any other entry changes nothing.
                String item = spnper.getSelectedItem().toString();

                // Custom resets the value to "0" for the user to type their own figure.
                if(item.equals("Custom")){etxcomment.setText("Custom");etxval.setText("0");
                }

                // Suggested next target: achieved value plus 10%
                if(item.equals("10% added on Previous Month")){etxcomment.setText("10% added on Previous Month");
                    // An achieved value that is not whole-number text (null, or a decimal like
                    // "12.5") leaves the value field as it was. Integer division truncates, so
                    // 1234 gives 123 and a total of 1357.
                    try {
                    // The multiplication comes before the division, so very large achieved values
                    // overflow a long before the tenth is taken.
                    long tax_amount1 = (Long.parseLong(prev_month_target_achieved1) * 10)/100;
                    long  final_amount = Long.parseLong(prev_month_target_achieved1)+tax_amount1;
                    etxval.setText(""+final_amount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }}
                // Same rule, applied to last year's achieved value: 500 gives 50 and a total of
                // 550. If the value does not parse, the comment text still changes but the value
                // field keeps its old text.
                if(item.equals("10% added on Previous Year")){etxcomment.setText("10% added on Previous Year");
                    try {
                    long tax_amount2 = (Long.parseLong(ly_prev_month_target_achieved1) * 10)/100;
                    long  final_amount1 = Long.parseLong(ly_prev_month_target_achieved1)+tax_amount2;
                    etxval.setText(""+final_amount1);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }}

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });




        Button btnupdate = (Button) findViewById(R.id.btnupdate);

        // Each tap sends the current state of the two editable fields, so typed edits after a
        // spinner choice are what get saved.
        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service receives an array holding a single object, in string form.
                JSONArray jsonArray = new JSONArray();

                JSONObject jsonObj = new JSONObject();

                try {
                    // Company and user ids come from shared runtime storage; they are also passed
                    // as separate arguments to the service call.
                    jsonObj.put("companyid", ApplicationRuntimeStorage.COMPANYID);
                    jsonObj.put("userid", ApplicationRuntimeStorage.USERID);
                    jsonObj.put("itemname", itemname1);
                    // The original current target is sent unchanged next to the edited next target
                    // and comment.
                    jsonObj.put("target", target1);
                    jsonObj.put("nexttarget", etxval.getText().toString());
                    jsonObj.put("comment", etxcomment.getText().toString());
                    jsonObj.put("itemcode", itemcode1);
                    jsonObj.put("unitname", unitname1);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // After a failure here the toast appears, but the partly filled object is
                    // still added and sent.
                    Toast.makeText(MytargetDetails.this, "ERROR :" +e.getMessage(), Toast.LENGTH_SHORT).show();
                }


                jsonArray.put(jsonObj);

                try {
                    // A new task is created on every tap because an AsyncTask instance can only be
                    // executed once.
                    new MytargetDetails.LongOperation_savedata().execute(jsonArray.toString());
                }

                catch (Exception e){
                    Toast.makeText(MytargetDetails.this, "ERROR :" +e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }
        });



    }


    /**
     * Writes every field under the keys read back in onCreate; a new field must be added in both
     * places or it is lost on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("itemname", itemname1);
        outState.putSerializable("nmonth", nmonth1);
        outState.putSerializable("year", year1);
        outState.putSerializable("prev_month_target", prev_month_target1);
        outState.putSerializable("cmonth", cmonth1);
        outState.putSerializable("pmonth", pmonth1);
        outState.putSerializable("ypmonth", ypmonth1);
        outState.putSerializable("target", target1);
        outState.putSerializable("target_achieved", target_achieved1);
        outState.putSerializable("ly_prev_month_target", ly_prev_month_target1);
        outState.putSerializable("ly_prev_month_target_achieved", ly_prev_month_target_achieved1);
        outState.putSerializable("prev_month_target_achieved", prev_month_target_achieved1);
        outState.putSerializable("comment", comment1);
        outState.putSerializable("nexttarget", nexttarget1);
        outState.putSerializable("itemcode", itemcode1);
        outState.putSerializable("unitname", unitname1);
    }

    /**
     * Runs the update request: the dialog opens on the UI thread before the call, the call runs on
     * a worker thread, and the reply is shown back on the UI thread.
     */
    private class LongOperation_savedata extends AsyncTask<String, Void, String> {

        /**
         * The dialog is created with the task and belongs to this activity; it is shown in
         * onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog asyncDialog=new ProgressDialog(MytargetDetails.this);

        @Override
        protected String doInBackground(String... params) {

            CallSoap sp=new CallSoap();

            // params[0] is the JSON array text built by the update button.
            return sp.UpdateUserTarget(params[0],ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID);
        }


        @Override
        protected void onPostExecute(String result) {

            asyncDialog.dismiss();
            try{

                // The service's reply string is shown to the user as it is.
                Toast.makeText(MytargetDetails.this,result,Toast.LENGTH_LONG).show();

            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Saving...Please Wait");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

}
