/*
 * Order menu screen: a four-cell grid whose cells open customer selection for a new order, order
 * authorisation, order reports and dispatched orders. The two cells that depend on authorisation
 * run an AsyncTask, which asks CallSoap.GetAutherisationLevelSetting for the level set for the
 * current group. Its onPostExecute then either opens the next screen or shows an access-denied
 * dialog. Each task shows a progress dialog from onPreExecute until onPostExecute, and each uses
 * publishProgress to show a "Select Group" toast when no group is set. onResume redirects to Login
 * while USERID is "0", and onCreate loads and shows an interstitial when ORG_ADS is nonzero.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Inventorygrid extends AppCompatActivity {
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    private GridView gridView;
    /**
     * Four icons, matched by position with the four labels set in onCreate; Customgrid receives
     * both arrays.
     */
    int[] imagesArray = { R.drawable.ic_add_shopping_cart_black_24dp,
            R.drawable.ic_add_shopping_cart_black_24dp,
            R.drawable.ic_add_shopping_cart_black_24dp,
            R.drawable.ic_add_shopping_cart_black_24dp};
    /**
     * Replaced in onCreate before the grid is built, so these eight labels never reach the
     * adapter.
     */
    String[] subjectname={"Activity","Task","Visits","Collections","Expences","Competitor Tracker","Order","Billing"};

    @Override
    protected void onResume() {
        // Login is started over this screen without finishing it, so Back returns here.
        if (ApplicationRuntimeStorage.USERID.equals("0"))
        {
            Intent intent=new Intent(this,Login.class);
            startActivity(intent);
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventorygrid);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View view = getSupportActionBar().getCustomView();
        // A fresh inflated copy replaces the view set just above; it carries the title and the
        // logged-in USERID.
        view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        TextView textviewtitle = (TextView) view.findViewById(R.id.titletxt);
        textviewtitle.setText("Order and Authorisation");
        TextView textViewUsername = (TextView) view
                .findViewById(R.id.lbl_username);
        textViewUsername.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // This runs in onCreate with no guard flag, so an ad is requested each time the activity
        // is created, including after recreation.
        if (ApplicationRuntimeStorage.ORG_ADS != 0) {
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, ApplicationRuntimeStorage.Key);
            final InterstitialAd mInterstitialAd=new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ApplicationRuntimeStorage.Key1);
            AdRequest adRequest=new AdRequest.Builder().build();

            mInterstitialAd.loadAd(adRequest);
            // The ad shows itself once it loads; the other callbacks are empty, so a failed load
            // is ignored.
            mInterstitialAd.setAdListener(new AdListener(){

                @Override
                public void onAdLoaded() {
                    if(mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {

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

            });
        }
        // Four labels to match the four icons; the positions 0 to 3 in the click listener follow
        // this order.
        subjectname = new String[]{
                "Add Order",
                "Order Authorization",  "Order Reports","Dispatched Order"};

        Customgrid customgrid = new Customgrid(this, subjectname, imagesArray);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(customgrid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position 0 passes the extra "flag" = "1" to the customer list screen, which
                // decides what it selects.
                if (position == 0) {
                                Intent intent= new Intent(Inventorygrid.this,Listofcustomersforreport.class);
                        intent.putExtra("flag","1");
                        startActivity(intent);

                }
                else if (position == 1) {

                            // Order authorisation needs a server check first, so it goes through
                            // Spnlongoperation2 instead of starting a screen directly.
                            new Spnlongoperation2().execute();
                }
                else if (position == 2) {
                                Intent intent3=new Intent(Inventorygrid.this,Orderreport1.class);
                                startActivity(intent3);

                }
                else if (position == 3) {

                    // Dispatched orders also depend on the group's authorisation level, which
                    // Spnlongoperation3 checks.
                    new Spnlongoperation3().execute();



                }
            }
        });
    }
    /**
     * Fetches the group's authorisation level before opening Listoforderauthlevel. The progress
     * dialog belongs to this task instance, so each click creates and shows its own dialog.
     */
    private class Spnlongoperation2 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Inventorygrid.this);

        @Override
        protected String doInBackground(String... arg0) {
            CallSoap callSoap = new CallSoap();

            String retun = "";
            // An empty or "0" group id counts as no group chosen; the server is skipped and retun
            // stays "".
            if ("".equals(ApplicationRuntimeStorage.groupid) || "0".equals(ApplicationRuntimeStorage.groupid)) {
                // A toast needs the main thread, so it is shown from onProgressUpdate.
                publishProgress();

            } else {
                retun = callSoap.GetAutherisationLevelSetting(
                        ApplicationRuntimeStorage.COMPANYID,
                        ApplicationRuntimeStorage.groupid);
            }
            // Returns "" when no group is set, or otherwise the level string from the server.
            return retun;
        }

        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation
            asyncDialog.dismiss();
            try {
                // Only "0" blocks access here; any other value, including the "" returned when no
                // group is set, opens Listoforderauthlevel.
                if (result.equals("0")) {
                    try {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(Inventorygrid.this);

                        dialog.setMessage("Sorry Access Denied!Change Authorisation Level Setting");
                        // The dialog is not cancelable, so the user must press "ok", which only
                        // closes it and leaves them on the grid.
                        dialog.setCancelable(false);
                        dialog.setPositiveButton("ok",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.cancel();

                                    }
                                });

                        AlertDialog alert11 = dialog.create();
                        alert11.show();

                    } catch (Exception y) {

                    }
                }else{
                    Intent intent= new Intent(Inventorygrid.this,Listoforderauthlevel.class);

                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread after publishProgress, so the toast appears while the
            // progress dialog is still showing.
            Toast.makeText(Inventorygrid.this, "Select Group", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Opens Listofdispatchedorder only when the user's AccessRights include the right that matches
     * the group's authorisation level.
     */
    private class Spnlongoperation3 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Inventorygrid.this);

        @Override
        protected String doInBackground(String... arg0) {
            CallSoap callSoap = new CallSoap();

            String retun = "";
            if ("".equals(ApplicationRuntimeStorage.groupid) || "0".equals(ApplicationRuntimeStorage.groupid)) {
                // A toast needs the main thread, so it is shown from onProgressUpdate.
                publishProgress();

            } else {
                retun = callSoap.GetAutherisationLevelSetting(
                        ApplicationRuntimeStorage.COMPANYID,
                        ApplicationRuntimeStorage.groupid);
            }
            return retun;
        }

        @Override
        protected void onPostExecute(String result) {
            // execution of result of Long time consuming operation
            asyncDialog.dismiss();
            try {
                // result is the authorisation level configured for the group
                if (result.equals("1")) {
                    // Level n requires RULE_LEVELnAUTHORIZER; for example, result "2" with rights
                    // that lack RULE_LEVEL2AUTHORIZER shows the access-denied dialog and opens
                    // nothing.
                    if (ApplicationRuntimeStorage.AccessRights
                            .contains("RULE_LEVEL1AUTHORIZER")) {
                        Intent intent= new Intent(Inventorygrid.this,Listofdispatchedorder.class);

                        startActivity(intent);
                    } else {
                        try {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(Inventorygrid.this);

                            dialog.setMessage("Sorry Access Denied!Check Authorisation Level Setting");
                            dialog.setCancelable(false);
                            dialog.setPositiveButton("ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.cancel();

                                        }
                                    });

                            AlertDialog alert11 = dialog.create();
                            alert11.show();

                        } catch (Exception y) {

                        }
                    }
                } else if (result.equals("2")) {
                    if (ApplicationRuntimeStorage.AccessRights
                            .contains("RULE_LEVEL2AUTHORIZER")) {
                        Intent intent= new Intent(Inventorygrid.this,Listofdispatchedorder.class);

                        startActivity(intent);
                    } else {
                        try {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(Inventorygrid.this);

                            dialog.setMessage("Sorry Access Denied!Check Authorisation Level Setting");
                            dialog.setCancelable(false);
                            dialog.setPositiveButton("ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.cancel();

                                        }
                                    });

                            AlertDialog alert11 = dialog.create();
                            alert11.show();

                        } catch (Exception y) {

                        }
                    }
                } else if (result.equals("3")) {
                    if (ApplicationRuntimeStorage.AccessRights
                            .contains("RULE_LEVEL3AUTHORIZER")) {
                        Intent intent= new Intent(Inventorygrid.this,Listofdispatchedorder.class);

                        startActivity(intent);
                    } else {
                        try {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(Inventorygrid.this);

                            dialog.setMessage("Sorry Access Denied!Check Authorisation Level Setting");
                            dialog.setCancelable(false);
                            dialog.setPositiveButton("ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialogInterface.cancel();

                                        }
                                    });

                            AlertDialog alert11 = dialog.create();
                            alert11.show();

                        } catch (Exception y) {

                        }
                    }
                }
                else if (result.equals("0")) {
                    // A level of "0" opens the list without checking AccessRights.
                    Intent intent= new Intent(Inventorygrid.this,Listofdispatchedorder.class);

                    startActivity(intent);
                }
                // Results other than "0" to "3", such as the "" returned when no group is set,
                // match no branch, so the task ends with only the earlier "Select Group" toast.
                super.onPostExecute(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            Toast.makeText(Inventorygrid.this, "Select Group", Toast.LENGTH_SHORT).show();
        }
    }
}
