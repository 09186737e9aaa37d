package com.lanrilin.met;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Creates a task for a user of the company: title, detail, start and end date and the user it is
 * assigned to. The service files it as PENDING with the signed-in user as its creator.
 */
public class Addmytask extends AppCompatActivity {
    EditText etxtitle, etxdetail, etxassignto;
    TextView txttodate, txtfromdate;
    Button btnsave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmytask);
        setTitleBar(this, "Add Task");

        etxtitle = (EditText) findViewById(R.id.etxtitle);
        etxdetail = (EditText) findViewById(R.id.etxdetail);
        etxassignto = (EditText) findViewById(R.id.etxassignto);
        txttodate = (TextView) findViewById(R.id.txttodate);
        txtfromdate = (TextView) findViewById(R.id.txtfromdate);
        // txttodate holds the start and txtfromdate the end, as in the task list; both start today.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        txttodate.setText(today);
        txtfromdate.setText(today);
        pickDate(this, txttodate);
        pickDate(this, txtfromdate);

        btnsave = (Button) findViewById(R.id.btnsave);
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tasklistdetail.hasText(etxtitle) & Tasklistdetail.hasText(etxassignto)) {
                    new Save(Addmytask.this) {
                        @Override
                        protected String doInBackground(Void... params) {
                            return new CallSoap().SaveTask(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID,
                                    etxtitle.getText().toString(), etxdetail.getText().toString(), txttodate.getText().toString(),
                                    txtfromdate.getText().toString(), etxassignto.getText().toString());
                        }
                    }.execute();
                }
            }
        });
    }

    /** The custom action bar of these screens: a title and the signed-in user. */
    static void setTitleBar(AppCompatActivity activity, String title) {
        activity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_actionbar, null);
        ((TextView) view.findViewById(R.id.titletxt)).setText(title);
        ((TextView) view.findViewById(R.id.lbl_username)).setText(ApplicationRuntimeStorage.USERID);
        activity.getSupportActionBar().setCustomView(view);
        activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
    }

    /** Tapping the field opens a picker on its date; the picked date is written back as dd/MM/yyyy. */
    static void pickDate(final Activity activity, final TextView field) {
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                Calendar shown = Calendar.getInstance();
                try {
                    shown.setTime(format.parse(field.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(year, monthOfYear, dayOfMonth);
                        field.setText(format.format(picked.getTime()));
                    }
                }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Runs one save off the UI thread and shows the service's reply in a dialog. "ok" closes the
     * screen when the reply says the save worked.
     */
    abstract static class Save extends AsyncTask<Void, Void, String> {
        final Activity activity;
        final ProgressDialog asyncDialog;

        Save(Activity activity) {
            this.activity = activity;
            asyncDialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Saving...");
            asyncDialog.show();
        }

        @Override
        protected void onPostExecute(final String result) {
            asyncDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(result);
            builder.setCancelable(false);
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    if (result.contains("Successfully")) {
                        activity.finish();
                    }
                }
            });
            builder.show();
        }
    }
}
