/*
 * Lets the signed-in user price a subscription by employee count and time span, then pay for it or
 * record a trial. The seek bar and the etxval field mirror each other. Done maps the spinner's
 * span to ctype and runs Longoperation, which fetches a price card through CallSoap and writes the
 * price and validity dates into the screen and the startdate/enddate fields. The pay button opens
 * a checkout for that price, and onPaymentSuccess records the transaction while onPaymentError
 * reports a failure; the trial button records a trial directly. Both confirm buttons reject an
 * empty price or the text "Amount", so Done normally runs first.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Paymentlist extends AppCompatActivity implements PaymentResultListener {
    Calendar c;
    String formatteddate;
    private Button buttonConfirmOrder,buttonConfirmfreeOrder;
    /**
     * Duration code sent to the price service: 0 for "1 Month", 1 for "3 Months", 2 for "1 Year".
     * It keeps its previous value, initially 0, when the spinner text matches none of these.
     */
    int ctype;
    private TextView editTextPayment;
    /**
     * Price text with the currency prefix removed, set just before each save or checkout.
     */
    String payment1;
    SeekBar customSeekBar;
    /**
     * Taken from the last price card Longoperation received; null until then, and passed as they
     * are to SaveUserTransaction.
     */
    String price=null,startdate=null,enddate=null;
    /**
     * Last seek bar position of at least 1, copied into etxval when a drag ends.
     */
    int progressChangedValue = 0;
    private TextView txtemp;
    EditText etxval;
    Button done;
    String strempcount,strtime;
    Spinner spntime,spnemp;
    /**
     * Set on the first resume that has ads enabled, so each instance of this screen requests at
     * most one interstitial.
     */
    boolean interstitialRequested = false;
    @Override
    protected void onResume() {

        if(ApplicationRuntimeStorage.ORG_ADS!=0 && !interstitialRequested){
            interstitialRequested = true;
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd = new InterstitialAd(Paymentlist.this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                @Override
                public void onAdOpened() {
                }
                @Override
                public void onAdLeftApplication() {
                }
                @Override
                public void onAdClosed() {
                }
                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
        }
        // A user id of "0" is treated as signed out and Login is started over this screen on every
        // resume.
        if(ApplicationRuntimeStorage.USERID.equals("0")){
            startActivity(new Intent(Paymentlist.this,Login.class));
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentlist);


        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();
        LayoutInflater inflater = LayoutInflater.from(Paymentlist.this);

        View v = inflater.inflate(R.layout.custom_actionbar, null);
        TextView title = (TextView)v.findViewById(R.id.titletxt);
        TextView uname = (TextView)v.findViewById(R.id.lbl_username);
        title.setText("Payment Details");
        uname.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // Today's date in day/month/year form, computed once at create time and used for every
        // transaction this instance saves.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        formatteddate = sdf.format(cal.getTime());
        txtemp=(TextView)findViewById(R.id.txtemp);
        etxval=(EditText)findViewById(R.id.etxval);
        editTextPayment=(TextView)findViewById(R.id.editTextPayment);
        customSeekBar=(SeekBar)findViewById(R.id.customSeekBar);

        customSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                     @Override
                                                     public void onProgressChanged(SeekBar seekBar, int headPosition, boolean fromUser) {

                                                         // Positions below 1 are pushed back to 1.
                                                         // setProgress calls this listener again with 1,
                                                         // which is then recorded, so only positions of at
                                                         // least 1 are ever stored.
                                                         if(customSeekBar.getProgress() < 1) {
                                                             customSeekBar.setProgress(1);

                                                         } else {
                                                             progressChangedValue = headPosition;

                                                         }

                                                     }

                                                     @Override
                                                     public void onStartTrackingTouch(SeekBar seekBar) {
                                                     }
                                                     @Override
                                                     public void onStopTrackingTouch(SeekBar seekBar) {
                                                         // The field is written only when a drag ends; its
                                                         // text watcher then sets the same value back on the
                                                         // bar.
                                                         etxval.setText(""+progressChangedValue);

                                                     }
                                                 }

        );
        spntime=(Spinner)findViewById(R.id.spntime);
        done=(Button)findViewById(R.id.btndone);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strtime=spntime.getSelectedItem().toString();
                // "Select Category" is the unselected prompt; only the three known labels change
                // ctype.
                if(strtime.equals("Select Category")){
                    Toast.makeText(Paymentlist.this, "Please Select the Time Span", Toast.LENGTH_SHORT).show();
                }else{
                    if(strtime.equals("1 Month")) ctype=0;
                    if(strtime.equals("3 Months")) ctype=1;
                    if(strtime.equals("1 Year")) ctype=2;

                    strempcount=etxval.getText().toString();
                    // An empty count or "0" is rejected; any other text, even non-numeric, goes to
                    // the price service as typed.
                    if(strempcount.equals("0") || strempcount.equals("")) {
                        Toast.makeText(Paymentlist.this, "Select Employee Count", Toast.LENGTH_SHORT).show();
                    }else{
                        // The count is the task parameter, while ctype is read from the field by
                        // the background thread.
                        new Longoperation().execute(strempcount);

                    }
                }
            }
        });
        findViews();
        listeners();
    }

    public void findViews() {
        buttonConfirmOrder = (Button) findViewById(R.id.buttonConfirmOrder);
        buttonConfirmfreeOrder = (Button) findViewById(R.id.buttonConfirmfreeOrder);
    }

    public void listeners() {

        // Records a trial without checkout. "Trial" is sent as both transaction fields and the
        // last argument is "1", where a paid save sends "0". The call runs inside the click
        // handler, so the screen waits for the reply, which is shown as a toast.
        buttonConfirmfreeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editTextPayment.getText().toString().equals("") || etxval.getText().toString().equals("")){
                    Toast.makeText(Paymentlist.this, "Check Amount or Employee Count", Toast.LENGTH_LONG).show();
                }else{

                    String amt=editTextPayment.getText().toString();
                    if(amt.equals("Amount")){
                        Toast.makeText(Paymentlist.this, "Click Calculate Amount or add Employee", Toast.LENGTH_SHORT).show();
                    }else {
                        // Strips the rupee sign and the space after it, e.g. "₹ 499" becomes
                        // "499"; text without that prefix is sent unchanged.
                        payment1 = amt.replace("₹ ", "");
                        CallSoap cs = new CallSoap();
                        String s = cs.SaveUserTransaction(ApplicationRuntimeStorage.USERID,ApplicationRuntimeStorage.COMPANYID,"Trial",formatteddate,"Trial",strempcount,strtime,payment1,"Successfull",startdate,enddate,"1");

                        Toast.makeText(Paymentlist.this, ""+s, Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
        buttonConfirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editTextPayment.getText().toString().equals("") || etxval.getText().toString().equals("")){
                    Toast.makeText(Paymentlist.this, "Check Amount or Employee Count", Toast.LENGTH_LONG).show();
                }else{

                    String amt=editTextPayment.getText().toString();
                    if(amt.equals("Amount")){
                        Toast.makeText(Paymentlist.this, "Click Done or add Employee", Toast.LENGTH_SHORT).show();
                    }else {

                        startPayment();

                    }

                }

            }
        });
        // Keeps the bar in step with typed text by parsing it as a float and rounding, e.g. "12.6"
        // sets progress 13. Empty or non-numeric text throws and is ignored. Typing "0" makes the
        // bar snap to 1 while the field still shows "0".
        etxval.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    int cur = Math.round(Float.parseFloat(s.toString()));
                    customSeekBar.setProgress(cur);
                }catch (Exception ex){

                }

            }
        });
    }

    /**
     * Builds checkout options from the shown price and the user's stored email and mobile number,
     * then opens the checkout. The outcome arrives later on this activity through onPaymentSuccess
     * or onPaymentError.
     */
    public void startPayment(){
        final  Checkout co=new Checkout();
        try {
            JSONObject options=new JSONObject();
            options.put("name", "Acme Apps");
            options.put("description","MET Application Service Charges");
            options.put("image",R.mipmap.logo1);
            options.put("currency", "INR");
            // Only the rupee sign is removed here, and parseDouble ignores the leftover leading
            // space, so "₹ 499" parses as 499.0. That value is then multiplied by 100, giving
            // 49900.0.
            payment1 = editTextPayment.getText().toString().replace("₹","");
            double total = Double.parseDouble(payment1);
            total = total * 100;
            options.put("amount",total);
            JSONObject preFill = new JSONObject();
            preFill.put("email", ApplicationRuntimeStorage.Email);
            preFill.put("contact", ApplicationRuntimeStorage.MOBILENO);
            options.put("prefill", preFill);
            co.open(this, options);

        }catch (Exception e){
            Toast.makeText(this, "Error in payment: "+ e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * Called by the checkout with the payment id, which is saved as both transaction fields along
     * with the count, span, price, the last price card's dates and flag "0". The service reply and
     * the id appear in a dialog that can only be closed with its button.
     */
    @Override
    public void onPaymentSuccess(String s) {
        payment1 = editTextPayment.getText().toString().replace("₹ ","");
        CallSoap cs = new CallSoap();
        String res = cs.SaveUserTransaction(ApplicationRuntimeStorage.USERID,ApplicationRuntimeStorage.COMPANYID,s,formatteddate,s,strempcount,strtime,payment1,"Successfull",startdate,enddate,"0");

        try{
            AlertDialog.Builder alerDialog = new AlertDialog.Builder(Paymentlist.this);
            alerDialog.setMessage(res+".Your transaction id is "+s+".Please note transaction Id for any issue regarding payment.");
            alerDialog.setCancelable(false);
            alerDialog.setPositiveButton("ok",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {


                    dialogInterface.cancel();

                }

            });

            alerDialog.show();
        }catch (Exception ex) {

        }
    }

    /**
     * The error code and description are ignored; the user only sees a generic toast.
     */
    @Override
    public void onPaymentError(int i, String s) {
        try {
            Toast.makeText(this, "Payment error please try again", Toast.LENGTH_SHORT).show();
        }
        catch (Exception e){
            Log.e("OnPaymentError", "Exception in onPaymentError", e);
        }
    }
    /**
     * Fetches the price card for the given employee count and the current ctype.
     */
    private  class   Longoperation extends AsyncTask<String, Void, String>

    {
        ProgressDialog asyncDialog = new ProgressDialog(Paymentlist.this);
        @Override
        protected String doInBackground(String... params) {
            CallSoap cs = new CallSoap();
            // Runs on a background thread; params[0] is the count string passed in by the Done
            // handler.
            return cs.GetPriceCardDuration2(params[0],ctype);
        }

        @Override

        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...Please Wait");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        // -- gets called just after thread completes
        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();

            try {
                // Each element overwrites price and the dates, so the last entry wins. A response
                // that does not parse is only logged, and the shown price and dates keep their old
                // values.
                JSONArray jsonarray = new JSONArray(result);

                for (int i = 0; i < jsonarray.length(); i++) {

                    JSONObject jsonobject = jsonarray.getJSONObject(i);


                    price = jsonobject.getString("price");
                    startdate = jsonobject.getString("startdate");
                    enddate = jsonobject.getString("enddate");

                }
                // Fills the price field that both confirm buttons check and that the checkout
                // amount is parsed from.
                editTextPayment.setText(price);
                txtemp.setText("Valid From "+startdate+" Till "+enddate);

            }catch (Exception ex){
                ex.printStackTrace();
            }

            super.onPostExecute(result);
        }
    }
}
