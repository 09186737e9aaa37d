/*
 * Shows the competitor-tracking entries for one chosen day and lets the user open, add or delete
 * them. The date shown in the txtdate view is the only source of the day. The date picker, the
 * previous and next arrows, the initial load and onResume each read it and pass it to
 * callwebservice, which runs Longoperationlistvisit on a background thread. That task fetches a
 * JSON array through CallSoap, parses it into Person rows and replaces the shared arrayPerson list
 * that ListViewAdapter draws. A long press removes a row locally, and Longoperationdelete sends
 * the id and date to the server and then starts a fresh list load.
 */
package com.lanrilin.met;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Listofcompetitors extends AppCompatActivity {
    ListView listView;
    TextView etxdate1;
    FloatingActionButton fabadd;
    ImageButton imgdate1;
    /**
     * Backing list shared by ListViewAdapter, the click handlers and both tasks; it is only
     * replaced after the load task's background work returns.
     */
    private ArrayList<Person> arrayPerson = new ArrayList<>();
    ListViewAdapter listViewAdapter;
    TextView txtnoticeno;
    ImageView imgnext, imgprev;
    public int pyear, pmonth, pday;
    Calendar c = Calendar.getInstance();
    /**
     * These three values are read once, when the activity object is built, and are used only as
     * the date picker's starting day, not the day currently shown.
     */
    public final int mYear = c.get(Calendar.YEAR); // current year
    public final int mMonth = c.get(Calendar.MONTH); // current month
    public final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
    AdView mAdView;
    /**
     * Set on the first onResume with ads enabled, so the interstitial is requested at most once
     * per activity instance.
     */
    boolean interstitialRequested = false;
    /**
     * Written by the picker, the initial load and onResume; the item click handler reads the label
     * text into its own local variable instead.
     */
    String strdate;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_listofcompetitors);
    // The custom view set here is replaced at the setCustomView call below by a freshly inflated
    // copy whose title and user id have been filled in.
    getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setCustomView(R.layout.custom_actionbar);
    View view = getSupportActionBar().getCustomView();
    view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
    TextView titletxt = (TextView) view.findViewById(R.id.titletxt);
    titletxt.setText("Competitor Tracking");
    TextView userTital = (TextView) view
            .findViewById(R.id.lbl_username);
    userTital.setText(ApplicationRuntimeStorage.USERID);
    getSupportActionBar().setCustomView(view);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    // Banner ads load only when ORG_ADS is exactly 1; any other value hides the banner.
    mAdView = (AdView) findViewById(R.id.adView_grid);
    // Load a banner ad only when ads are enabled.
    if (ApplicationRuntimeStorage.ORG_ADS == 1) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    } else {
        mAdView.setVisibility(View.GONE);
    }

    etxdate1 = (TextView) findViewById(R.id.txtdate);
    listView = (ListView) findViewById(R.id.listview);
    fabadd = (FloatingActionButton) findViewById(R.id.fabadd);
    fabadd.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Listofcompetitors.this, Addcompetitors.class);
            startActivity(intent);
        }
    });
    txtnoticeno = (TextView) findViewById(R.id.txtnoticeno);

    // This local calendar and formatter shadow the field c and are captured by both arrow
    // listeners, so all date arithmetic there goes through this single calendar instance.
    Calendar c = Calendar.getInstance();
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    String formattedDate = df.format(c.getTime());
    // The label starts on today's date in dd/MM/yyyy, the same format the arrow listeners parse
    // back.
    etxdate1.setText(formattedDate);

    listViewAdapter = new ListViewAdapter();
    listView.setAdapter(listViewAdapter);

    // A tap hands the tapped entry's fields and the displayed date to the update screen as intent
    // extras; the extra keys must match what that screen reads.
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String strdate = etxdate1.getText().toString();
            // position indexes arrayPerson directly, which matches the adapter because getItem and
            // getCount use the same list.
            Person p = arrayPerson.get(position);
            Intent intent = new Intent(Listofcompetitors.this, Updatelistofcopetitors.class);

            intent.putExtra("BrandName", p.BrandName);
            intent.putExtra("BrandProductName", p.BrandProductName);
            intent.putExtra("BrandSubjectName", p.BrandSubjectName);

            intent.putExtra("id", p.id);
            intent.putExtra("ispositive", p.ispositive);
            intent.putExtra("comment", p.comment);
            intent.putExtra("strdate", strdate);
            startActivity(intent);
        }
    });

    // A long press asks for confirmation before deleting the entry at that position.
    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            try {
                final Person p = arrayPerson.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(Listofcompetitors.this);
                builder.setMessage("Do you want to Delete?");
                // Not cancelable, so the dialog closes only through Yes or No.
                builder.setCancelable(false);

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is removed locally before the server call, and the list is
                        // reloaded afterwards.
                        arrayPerson.remove(position);
                        listViewAdapter.notifyDataSetChanged();
                        // t is the date shown, which the arrows also change.
                        String s = p.id, t = etxdate1.getText().toString();
                        Listofcompetitors.Longoperationdelete longoperationdelete = new Listofcompetitors.Longoperationdelete();
                        // Parameter order matters: Longoperationdelete reads the entry id as its
                        // first argument and the date as its second.
                        longoperationdelete.execute(s, t);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true consumes the long press, so the ordinary item click does not also
            // open the update screen.
            return true;
        }
    });

    // Tapping the date label opens a picker; choosing a day reformats it and reloads the list for
    // that day.
    etxdate1.setOnClickListener(new View.OnClickListener()

                                {

                                    @Override
                                    public void onClick(View v) {
                                        DatePickerDialog dpd = new DatePickerDialog(Listofcompetitors.this,
                                                new DatePickerDialog.OnDateSetListener() {

                                                    @Override
                                                    public void onDateSet(DatePicker view, int year,
                                                                          int monthOfYear, int dayOfMonth) {
                                                        // This dash form is overwritten a few lines below by
                                                        // the dd/MM/yyyy text, which is the format the arrow
                                                        // listeners can parse.
                                                        etxdate1.setText(dayOfMonth + "-" + (monthOfYear + 1)
                                                                + "-" + year);
                                                        pyear = year;
                                                        pmonth = monthOfYear;
                                                        pday = dayOfMonth;
                                                        // The Date constructor takes years since 1900 and a
                                                        // zero-based month, so choosing day 5 of March gives
                                                        // monthOfYear 2 and formats as 05/03 followed by the
                                                        // four-digit year.
                                                        Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                                                        String strDateFormat = "dd/MM/yyyy";
                                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                                                strDateFormat);
                                                        Long timeInMilliseconds = date.getTime();
                                                        String selectedDate = simpleDateFormat.format(timeInMilliseconds);
                                                        etxdate1.setText(selectedDate);
                                                        String pt = etxdate1.getText().toString();
                                                        strdate = pt;
                                                        callwebservice(pt);
                                                    }
                                                }, mYear, mMonth, mDay);
                                        dpd.show();
                                    }
                                }

        );

        imgprev = (ImageView)

        findViewById(R.id.imgprev);

        // The previous arrow parses the label, steps back one day and reloads.
        imgprev.setOnClickListener(new View.OnClickListener()

                                   {

                                       @Override
                                       public void onClick(View view) {
                                           String s = etxdate1.getText().toString();
                                           try {
                                               Date date1 = null;
                                               date1 = (new SimpleDateFormat("dd/MM/yyyy")).parse(s);
                                               c.setTime(date1);
                                               // Calendar.add rolls across month and year ends, so
                                               // 01/03 minus one day becomes the last day of
                                               // February for that year.
                                               c.add(Calendar.DATE, -1);
                                               s = df.format(c.getTime());
                                               Log.v("PREVIOUS DATE : ", s);
                                               etxdate1.setText(s);
                                           } catch (ParseException e) {
                                               e.printStackTrace();
                                           }

                                           String pt = etxdate1.getText().toString();
                                           callwebservice(pt);

                                       }
                                   }

        );
        imgnext = (ImageView)

        findViewById(R.id.imgnext);

        // The next arrow mirrors the previous arrow with a step of plus one day; 31/12 moves to
        // 01/01 of the following year.
        imgnext.setOnClickListener(new View.OnClickListener()

                                   {

                                       @Override
                                       public void onClick(View view) {
                                           String s = etxdate1.getText().toString();

                                           try {
                                               Date date1 = null;
                                               date1 = (new SimpleDateFormat("dd/MM/yyyy")).parse(s);
                                               c.setTime(date1);
                                               c.add(Calendar.DATE, 1);
                                               s = df.format(c.getTime());
                                               Log.v("NEXT DATE : ", s);
                                               etxdate1.setText(s);
                                           } catch (ParseException e) {
                                               e.printStackTrace();
                                           }

                                           String pt = etxdate1.getText().toString();
                                           callwebservice(pt);

                                       }
                                   }

        );
        strdate = etxdate1.getText().toString();
        // First list load for today's date; onResume, which runs after onCreate, starts another
        // load for the same date.
        callwebservice(strdate);
    }

    /**
     * Each call starts a new Longoperationlistvisit; AsyncTask instances run only once, so a fresh
     * one is needed every time.
     */
    private void callwebservice(String ptt) {
        Listofcompetitors.Longoperationlistvisit longoperation = new Listofcompetitors.Longoperationlistvisit();
        longoperation.execute(ptt);

    }

    @Override
    protected void onResume() {
        // The interstitial is requested when ORG_ADS is any non-zero value, unlike the banner,
        // which needs exactly 1.
        if (ApplicationRuntimeStorage.ORG_ADS != 0 && !interstitialRequested) {
            interstitialRequested = true;
            // Key initialises the ads SDK and Key1 is the interstitial ad unit id, both taken from
            // ApplicationRuntimeStorage.
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The interstitial is shown as soon as it loads, and is requested on the first
                    // resume only.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Called when an ad request failed.
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                    // Called when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Called when the interstitial ad is closed.
                }
            });

        }
        // A USERID of "0" sends the user to the login screen instead of loading the list; any
        // other id reloads the list for the displayed date.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            Intent intent = new Intent(Listofcompetitors.this, Login.class);
            startActivity(intent);
        } else {
            strdate = etxdate1.getText().toString();
            Listofcompetitors.Longoperationlistvisit longoperation = new Listofcompetitors.Longoperationlistvisit();
            longoperation.execute(strdate);
        }
        // super.onResume runs last, after the ad request and the list load have been started.
        super.onResume();
    }

    //region InnerClass
    private class Person {
        /**
         * All fields are stored as strings exactly as the server JSON gives them; ispositive is
         * compared against "0" when drawn.
         */
        public String BrandName, BrandProductName, id, BrandSubjectName, ispositive, comment;

    }

    /**
     * Draws arrayPerson directly, so callers must call notifyDataSetChanged after changing that
     * list.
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
            // Uses the position as the id; the server id is held separately in Person.id.
            return position;
        }

        /**
         * Inflates a new row view on every call rather than reusing arg1, then fills in the brand,
         * product, subject, comment and a yes or no flag.
         */
        @Override
        public View getView(int position, View arg1, ViewGroup arg2) {
            Person p = arrayPerson.get(position);
            LayoutInflater mInflater = getLayoutInflater();
            View myView = mInflater.inflate(R.layout.listview_single_item_uitracklist, null);
            // Errors while filling the row are swallowed by the empty catch, so the row is still
            // returned with whatever fields were set before the failure.
            try {
                TextView txtname = (TextView) myView.findViewById(R.id.single_textviewname);
                txtname.setText(p.BrandName);
                TextView txtmovement = (TextView) myView.findViewById(R.id.single_textviewname1);
                txtmovement.setText(p.BrandProductName);
                TextView txtmode = (TextView) myView.findViewById(R.id.single_textviewctype);
                txtmode.setText(p.BrandSubjectName);
                TextView txtcomment = (TextView) myView.findViewById(R.id.single_textviewcomment);
                txtcomment.setText(p.comment);
                TextView txtispositive = (TextView) myView.findViewById(R.id.single_textviewfollowup);

                // Only the exact string "0" shows a red No; any other value, including an empty
                // string, shows a green Yes.
                if (p.ispositive.equals("0")) {
                    int red = Color.parseColor("#ff0000");
                    txtispositive.setText("No");
                    txtispositive.setTextColor(red);
                } else {
                    int green = Color.parseColor("#00ff00");
                    txtispositive.setText("Yes");
                    txtispositive.setTextColor(green);
                }
            } catch (Exception e) {

            }
            return myView;
        }
    }

    /**
     * Takes the date string as its only parameter and returns the raw server response, which
     * onPostExecute parses as JSON.
     */
    private class Longoperationlistvisit extends AsyncTask<String, Void, String> {
        /**
         * Created when the task object is built, which happens on the UI thread inside
         * callwebservice or onResume.
         */
        ProgressDialog asyncDialog = new ProgressDialog(Listofcompetitors.this);

        /**
         * Runs off the UI thread and queries with the stored company id, user id and the given
         * date; it does not touch any views.
         */
        @Override
        protected String doInBackground(String... arg0) {
            CallSoap cs = new CallSoap();
            String xmlQuery = cs.GetCompetitorTrackingList(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, arg0[0]);
            return xmlQuery;

        }

        @Override
        protected void onPreExecute() {
            // set message of the dialog
            asyncDialog.setMessage("Loading...");
            // show dialog
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        protected void onStop(Void... values) {
        }

        /**
         * Runs on the UI thread, so it can update arrayPerson, the count label and the adapter.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                asyncDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                listViewAdapter.notifyDataSetChanged();
                // Rows are gathered in a separate list, so arrayPerson is replaced only once the
                // whole array has parsed; a missing key in any object throws and falls through to
                // the catch.
                ArrayList<Person> loaded = new ArrayList<>();
                // If parsing fails, the list is emptied, the count label shows 0 and the user is told.
                JSONArray ja = new JSONArray(result);
                for (int i = 0; i < ja.length(); i++) {
                    Person p = new Person();
                    JSONObject jo = ja.getJSONObject(i);
                    p.BrandName = jo.getString("BrandName");
                    p.BrandProductName = jo.getString("BrandProductName");
                    p.BrandSubjectName = jo.getString("BrandSubjectName");

                    p.comment = jo.getString("comment");
                    p.ispositive = jo.getString("ispositive");

                    p.id = jo.getString("id");
                    loaded.add(p);
                }
                // A response of "[]" parses successfully and sets the label to "Total Records = 0"
                // without the error toast.
                arrayPerson.clear();
                arrayPerson.addAll(loaded);
                txtnoticeno.setText("Total Records = " + String.valueOf(arrayPerson.size()));
            } catch (Exception ex) {
                ex.printStackTrace();
                arrayPerson.clear();
                txtnoticeno.setText("Total Records = 0");
                Toast.makeText(Listofcompetitors.this, "Unable to load list", Toast.LENGTH_SHORT).show();
            }

            // Runs on both the success path and the failure path, so the list view always redraws
            // from the current arrayPerson.
            listViewAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }

    /**
     * Takes the entry id and the displayed date, asks the server to delete the entry, then
     * triggers a fresh list load.
     */
    private class Longoperationdelete extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Listofcompetitors.this);

        @Override
        protected String doInBackground(String... arg0) {
            CallSoap cs = new CallSoap();
            String xmlQuery = cs.DeleteCompetitorTracking(ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID, arg0[0], arg0[1]);
            return xmlQuery;

        }

        @Override
        protected void onPreExecute() {
            // set message of the dialog
            asyncDialog.setMessage("Loading...");
            // show dialog
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        protected void onStop(Void... values) {
        }

        /**
         * The server's reply is not inspected; the list is reloaded either way.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                asyncDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The list is reloaded from the server so it shows the entries actually stored.
            listViewAdapter.notifyDataSetChanged();
            // Reads the label at completion time, so if the user changed the date while the delete
            // ran, the list for the new date is loaded.
            callwebservice(etxdate1.getText().toString());
            super.onPostExecute(result);
        }
    }
    //endregion
}
