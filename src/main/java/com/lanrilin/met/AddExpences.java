/*
 * Collects one travel expense entry: start and end places and times, distance, bus, rail and taxi
 * fares, a DA cost, an other cost, a comment and a date. Five text watchers keep a running total
 * in txttotcost, and the date label can be moved a day at a time or picked from a dialog. Submit
 * checks that every input is non-empty, then passes the field text, the displayed total and values
 * from ApplicationRuntimeStorage (GPS position, city, company and user) to
 * DatabaseHelperexp.insertData. On resume the screen may also load and show one interstitial ad.
 */
package com.lanrilin.met;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AddExpences extends AppCompatActivity {
ArrayAdapter<String> dataAdapter2;
EditText etxfrom,etxftime,etxto,etxttime,etxdist,etxbus,etxrail,etxtaxi,txtDAcost,txtothercost,txtcomment;
Button btnsubmit;
DatabaseHelperexp myDb;
AdView mAdView;
boolean interstitialRequested = false;
/**
 * Read once when the activity object is built, so mYear, mMonth and mDay hold the creation day and
 * stay fixed. mMonth is zero-based like Calendar.MONTH, so March is 2.
 */
Calendar c = Calendar.getInstance();
public final int mYear = c.get(Calendar.YEAR);
public final int mMonth = c.get(Calendar.MONTH);
public final int mDay = c.get(Calendar.DAY_OF_MONTH);
String cdate,status,title,photo,txtname1,detail;
/**
 * Submit turns a null or blank value here into "0" before it reads the form.
 */
String ids = "";
private ArrayList<String> listViewArray = new ArrayList<String>();
private ArrayList<String> arrayPerson= new ArrayList<String>();
Spinner spnsubject;
TextView date,txttotcost;
/**
 * Set by the date picker to the last picked date, with pmonth zero-based as the picker reports it.
 */
public int pyear,pmonth,pday;
ImageView imgnext,imgprev;
ImageButton btnadd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expences);
        // The database helper is made before any listener that uses it is attached, because submit
        // calls insertData on it.
        myDb = new DatabaseHelperexp(this);
        btnsubmit=(Button) findViewById(R.id.btnsubmit);
        txttotcost=(TextView) findViewById(R.id.txttotcost);
        etxfrom= (EditText)findViewById(R.id.etxfrom);
        etxftime=(EditText)findViewById(R.id.etxftime);
        etxto=(EditText)findViewById(R.id.etxto);
        etxttime=(EditText)findViewById(R.id.etxttime);
        etxdist=(EditText)findViewById(R.id.etxdist);
        etxbus=(EditText)findViewById(R.id.etxbus);
        etxrail=(EditText)findViewById(R.id.etxrail);
        etxtaxi=(EditText)findViewById(R.id.etxtaxi);
        txtDAcost=(EditText)findViewById(R.id.txtDAcost);
        txtothercost=(EditText)findViewById(R.id.txtothercost);
        txtcomment=(EditText)findViewById(R.id.txtcomment);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        // The custom view fetched here is replaced at once by a newly inflated copy of the same
        // layout. The title and user labels are filled on that copy, which is then installed as
        // the action bar view.
        View view = getSupportActionBar().getCustomView();
        view = ((LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_actionbar, null);
        TextView textView = (TextView)view.findViewById(R.id.titletxt);
        textView.setText(getResources().getString(R.string.lbl_Expences));
        TextView textView2 = (TextView)view.findViewById(R.id.lbl_username);
        // Shows the user id held in ApplicationRuntimeStorage, the same value that submit saves
        // with the record.
        textView2.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        date=(TextView) findViewById(R.id.txtdate);


        // Each of the five cost watchers recomputes the whole total from all five cost fields, not
        // just the edited one, so the result is the same whichever field changes. An empty or
        // non-numeric field counts as zero because parseDouble throws and the catch sets 0.00. For
        // example, bus "12.5", rail empty, taxi "abc", DA "100" and other "7" give 12.5+0+0+100+7
        // = 119.5.
        txtothercost.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                double busfees,railfees,taxifees,dacost,othercost,totcost;

                try {
                    busfees= java.lang.Double.parseDouble(etxbus.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    busfees=0.00;
                }
                try {
                    railfees= java.lang.Double.parseDouble(etxrail.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    railfees=0.00;
                }
                try {
                    taxifees= java.lang.Double.parseDouble(etxtaxi.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    taxifees=0.00;
                }
                try {
                    dacost= java.lang.Double.parseDouble(txtDAcost.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    dacost=0.00;
                }
                try {
                    othercost= java.lang.Double.parseDouble(txtothercost.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    othercost=0.00;
                }
                // String concatenation of a double always shows a decimal part, so a sum of 20
                // displays as "20.0". This text is what submit later stores as the total.
                totcost=busfees+railfees+taxifees+dacost+othercost;
                txttotcost.setText(""+totcost);


            }

            @Override
            public void beforeTextChanged(CharSequence s, int fstart, int before,int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Same recomputation, triggered by edits to the bus fare.
        etxbus.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                double busfees,railfees,taxifees,dacost,othercost,totcost;

                try {
                    busfees= java.lang.Double.parseDouble(etxbus.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    busfees=0.00;
                }
                try {
                    railfees= java.lang.Double.parseDouble(etxrail.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    railfees=0.00;
                }
                try {
                    taxifees= java.lang.Double.parseDouble(etxtaxi.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    taxifees=0.00;
                }
                try {
                    dacost= java.lang.Double.parseDouble(txtDAcost.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    dacost=0.00;
                }
                try {
                    othercost= java.lang.Double.parseDouble(txtothercost.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    othercost=0.00;
                }
                totcost=busfees+railfees+taxifees+dacost+othercost;
                txttotcost.setText(""+totcost);


            }

            @Override
            public void beforeTextChanged(CharSequence s, int fstart, int before,int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Same recomputation, triggered by edits to the rail fare.
        etxrail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                double busfees,railfees,taxifees,dacost,othercost,totcost;

                try {
                    busfees= java.lang.Double.parseDouble(etxbus.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    busfees=0.00;
                }
                try {
                    railfees= java.lang.Double.parseDouble(etxrail.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    railfees=0.00;
                }
                try {
                    taxifees= java.lang.Double.parseDouble(etxtaxi.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    taxifees=0.00;
                }
                try {
                    dacost= java.lang.Double.parseDouble(txtDAcost.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    dacost=0.00;
                }
                try {
                    othercost= java.lang.Double.parseDouble(txtothercost.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    othercost=0.00;
                }
                totcost=busfees+railfees+taxifees+dacost+othercost;
                txttotcost.setText(""+totcost);


            }

            @Override
            public void beforeTextChanged(CharSequence s, int fstart, int before,int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Same recomputation, triggered by edits to the taxi fare.
        etxtaxi.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                double busfees,railfees,taxifees,dacost,othercost,totcost;

                try {
                    busfees= java.lang.Double.parseDouble(etxbus.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    busfees=0.00;
                }
                try {
                    railfees= java.lang.Double.parseDouble(etxrail.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    railfees=0.00;
                }
                try {
                    taxifees= java.lang.Double.parseDouble(etxtaxi.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    taxifees=0.00;
                }
                try {
                    dacost= java.lang.Double.parseDouble(txtDAcost.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    dacost=0.00;
                }
                try {
                    othercost= java.lang.Double.parseDouble(txtothercost.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    othercost=0.00;
                }
                totcost=busfees+railfees+taxifees+dacost+othercost;
                txttotcost.setText(""+totcost);


            }

            @Override
            public void beforeTextChanged(CharSequence s, int fstart, int before,int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Same recomputation, triggered by edits to the DA cost. Distance and the time fields have
        // no watcher, so they never change the total.
        txtDAcost.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                double busfees,railfees,taxifees,dacost,othercost,totcost;

                try {
                    busfees= java.lang.Double.parseDouble(etxbus.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    busfees=0.00;
                }
                try {
                    railfees= java.lang.Double.parseDouble(etxrail.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    railfees=0.00;
                }
                try {
                    taxifees= java.lang.Double.parseDouble(etxtaxi.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    taxifees=0.00;
                }
                try {
                    dacost= java.lang.Double.parseDouble(txtDAcost.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    dacost=0.00;
                }
                try {
                    othercost= java.lang.Double.parseDouble(txtothercost.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    othercost=0.00;
                }
                totcost=busfees+railfees+taxifees+dacost+othercost;
                txttotcost.setText(""+totcost);


            }

            @Override
            public void beforeTextChanged(CharSequence s, int fstart, int before,int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // This local calendar hides the field c. The previous and next listeners capture this
        // local one together with df, and overwrite its time on every click.
        Calendar c = Calendar.getInstance();
        // dd/MM/yyyy is the one format the label uses, because the previous and next handlers
        // parse the label back with this exact pattern.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());
        // formattedDate have current date/time
        date.setText(formattedDate);
        imgprev=(ImageView)findViewById(R.id.imgprev);
        // Parses the shown date, subtracts one day and writes it back. Calendar rolls across month
        // and year ends, so 01/01 of a year becomes 31/12 of the year before. If the label can't
        // be parsed, the error is only logged and the label stays as it was.
        imgprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dtpFreshDate = date.getText().toString();
                Date dt = null;
                try {
                    dt = new SimpleDateFormat("dd/MM/yyyy").parse(dtpFreshDate);
                    c.setTime(dt);
                    c.add(Calendar.DAY_OF_MONTH, -1);
                    String moddate = df.format(c.getTime());
                    date.setText(moddate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        imgnext=(ImageView)findViewById(R.id.imgnext);
        // Mirror of the previous-day handler: adds one day, so 31/12 of a year becomes 01/01 of
        // the next.
        imgnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dtpFreshDate = date.getText().toString();
                Date dt = null;
                try {
                    dt = new SimpleDateFormat("dd/MM/yyyy").parse(dtpFreshDate);
                    c.setTime(dt);
                    c.add(Calendar.DAY_OF_MONTH, +1);
                    String moddate = df.format(c.getTime());
                    date.setText(moddate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // The picker always opens at the activity's creation date (mYear, mMonth, mDay), not at
        // the date shown in the label.
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DatePickerDialog datePickerDialog = new DatePickerDialog(AddExpences.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int yeardig,
                                                  int monthOfYear, int dayOfMonth) {
                                // This d-M-yyyy text is overwritten a few lines later by the
                                // dd/MM/yyyy form. That later form is the one the previous and
                                // next handlers can parse.
                                date.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + yeardig);
                                pyear = yeardig;
                                pmonth = monthOfYear;
                                pday = dayOfMonth;
                                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                                // The legacy Date constructor takes the year minus 1900 and a
                                // zero-based month. Picking day 5 with monthOfYear 2 in year Y
                                // therefore gives millis for 5 March, which formats to "05/03/Y".
                                long millis = new Date(yeardig-1900,monthOfYear,dayOfMonth).getTime();
                                String ssdate=dateFormat.format(millis);
                                date.setText(ssdate);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        // Reads every input as raw text. Only the empty checks in Validate guard the save, and a
        // field that fails them gets its error marker.
        btnsubmit.setOnClickListener(  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ids==null||"".equalsIgnoreCase(ids.trim())){
                    ids="0";
                }
                String dfrom= etxfrom.getText().toString();
                String dftime =  etxftime.getText().toString();
                String dto = etxto.getText().toString();
                String dttime= etxttime.getText().toString();
                String ddist =  etxdist.getText().toString();
                String dbus = etxbus.getText().toString();
                String drail = etxrail.getText().toString();
                String dtaxi =  etxtaxi.getText().toString();
                String ddacost = txtDAcost.getText().toString();
                String dothcost = txtothercost.getText().toString();
                String dcomment =  txtcomment.getText().toString();
                // The total is taken from the label, so it is whatever the watchers last computed
                // and is not recalculated here.
                String dtotcost = txttotcost.getText().toString();
                String fromdate = date.getText().toString();



                    // Validate only requires non-empty text. A fare typed as "abc" passes and is
                    // stored as typed, while the total counted it as zero.
                    if(Validate()){
                        boolean ss=false;
                        try {
                             // Nineteen string arguments: eleven form fields, GPS longitude and
                             // latitude, city name, company id, user id, the label date, the
                             // total, and a literal "0". The doubles and the company id are turned
                             // into strings with "" + value. Any exception from the insert counts
                             // as a failed save.
                             ss = myDb.insertData(dfrom,dftime,dto,dttime,ddist,dbus,drail,dtaxi,ddacost,dothcost,dcomment,""+ApplicationRuntimeStorage.GPS_Longitude,""+ApplicationRuntimeStorage.GPS_Latitude,ApplicationRuntimeStorage.GPS_CityName,""+ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,fromdate,dtotcost,"0");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ss=false;
                        }

                        // On success the screen closes through onBackPressed. On failure the user
                        // stays on the screen with every input kept, so they can try again.
                        if(ss== true){
                            Toast.makeText(AddExpences.this,"Data Saved", Toast.LENGTH_LONG).show();
                            onBackPressed();
                        }else{
                            Toast.makeText(AddExpences.this,"Data not Saved", Toast.LENGTH_LONG).show();
                        }
                    }

            }
        });

    }

    /**
     * Uses "Required" as the error text for the one-argument form.
     */
    public static boolean hasText(EditText editText) {
        return hasText(editText,"Required");
    }
    public static boolean hasText(EditText editText, String message) {
        // Text is trimmed first, so a field holding only spaces counts as empty.
        final String text = editText.getText().toString().trim();
        // Clears any earlier error first, so a field the user has since filled loses its marker
        // when checked again.
        editText.setError(null);
        if (text.length()==0) {
            editText.setError(message);
            return false;
        }
        return true;
    }
    // Stops at the first empty field
    private boolean Validate() {
        // Checks run in the form's top-to-bottom order, so only the first empty field is marked.
        // Fields after it are not checked, and any earlier error on them stays. The date label and
        // the total are never checked.
        if (!hasText(etxfrom)) return false;
        if (!hasText(etxftime)) return false;
        if (!hasText(etxto)) return false;
        if (!hasText(etxttime)) return false;
        if (!hasText(etxdist)) return false;
        if (!hasText(etxbus)) return false;
        if (!hasText(etxrail)) return false;
        if (!hasText(etxtaxi)) return false;
        if (!hasText(txtDAcost)) return false;
        if (!hasText(txtothercost)) return false;
        if (!hasText(txtcomment)) return false;

        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onResume() {

// Ads run only when ORG_ADS is non-zero. An interstitial is created and requested on the
// first resume only; returning from the ad itself does not request another one.
if(ApplicationRuntimeStorage.ORG_ADS != 0 && !interstitialRequested) {
    interstitialRequested = true;
    // Initialised with ApplicationRuntimeStorage.Key, and the ad unit comes from Key1.
    // interstitialRequested is an instance field, so an activity that is created again, such as
    // after a rotation, starts with false and requests another ad.
    MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
    final InterstitialAd mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
    mInterstitialAd.loadAd(new AdRequest.Builder().build());
    // The listener is attached after loadAd is called. The ad is shown only from onAdLoaded, and
    // only if isLoaded is true. The other callbacks are empty, so a failed load or a closed ad
    // changes nothing on the screen.
    mInterstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }

        @Override
        public void onAdClosed() {


        }

        @Override
        public void onAdFailedToLoad(int errorCode) {

        }

        @Override
        public void onAdLeftApplication() {

        }

        @Override
        public void onAdOpened() {

        }
    });

}

        // The superclass onResume runs after the ad setup, on every resume, whether or not an ad
        // was requested.
        super.onResume();
    }

}
