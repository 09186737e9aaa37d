/*
 * Builds the main menu from the user's comma-separated access rights. Each granted rule adds a
 * label and an icon to two parallel lists, then two entries that every user gets are appended, and
 * a grid adapter shows them in that order. A tap is mapped back to a screen by comparing the
 * tapped position with each label's index, so the mapping holds for whatever subset is shown. On
 * create the screen also sets a custom action bar, sends a stored FCM key to the server through a
 * background task if it is not yet registered, and may show an interstitial ad. Resuming while the
 * user ID is "0" opens the login screen.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Menu_grid extends AppCompatActivity {
    private GridView gridView;
    /**
     * Icons, kept parallel to subjectname: entry i of each list forms one grid cell. Any new menu
     * entry must add to both lists in the same order, or labels and icons shift against each
     * other.
     */
    ArrayList<Integer> imagesArray = new ArrayList<Integer>();
    ArrayList<String> subjectname = new ArrayList<String>();
    /**
     * Built once, when the activity is created, from the rights string in shared storage.
     * contains() below needs exact matches, so with "RULE_TASK, RULE_VISITS" the second token is "
     * RULE_VISITS" and the Visits entry would not appear.
     */
    List<String> list = Arrays.asList(ApplicationRuntimeStorage.AccessRights.split(","));
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;

    protected void onResume() {
        // A user ID of "0" sends the user to the login screen. This runs on every return to the
        // screen, not just on first start.
        if (ApplicationRuntimeStorage.USERID.equals("0")) {
            startActivity(new Intent(Menu_grid.this, Login.class));
        }
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_grid);

        getResources().getString(R.string.menu_add_sale);

        // Menu entries depend on the user's access rights
        if (list.contains("RULE_ACTIVITY")) {
            // The order of these checks sets the order of cells in the grid; the click handler
            // looks labels up by name, so reordering them needs no change there.
            subjectname.add("Activity");
            imagesArray.add(R.drawable.ic_event_note_black_24dp);

        }
        if (list.contains("RULE_TASK")) {
            subjectname.add("Task");
            imagesArray.add(R.drawable.ic_work_black_24dp);
        }
        if (list.contains("RULE_VISITS")) {

            subjectname.add("Visits");
            imagesArray.add(R.drawable.ic_directions_run_black_24dp);

        }
        if (list.contains("RULE_MCOLLECTION")) {
            subjectname.add("Collections");
            imagesArray.add(R.drawable.ic_attach_money_black_24dp);
        }

        if (list.contains("RULE_EXPENSES")) {
            subjectname.add("Expences");
            imagesArray.add(R.drawable.ic_account_balance_wallet_black_24dp);
        }

        if (list.contains("RULE_COMPTRACKING")) {
            subjectname.add("Competitor Tracker");
            imagesArray.add(R.drawable.ic_track_changes_black_24dp);
        }

        if (list.contains("RULE_BOOKING")) {
            subjectname.add("Add Order");
            imagesArray.add(R.drawable.ic_add_shopping_cart_black_24dp);

        }

        if (list.contains("RULE_COMPLAINTS")) {
            subjectname.add("Complaints");
            imagesArray.add(R.drawable.ic_error_outline_black_24dp);

        }
        if (list.contains("RULE_NOTIFICATION")) {
            subjectname.add("Notification");
            imagesArray.add(R.drawable.ic_notifications_black_24dp);
        }
        if (list.contains("RULE_REPORTS")) {
            subjectname.add("Reports");
            imagesArray.add(R.drawable.ic_edit_black_24dp);

        }
        // These two entries need no access rule. They are added after every rule-based entry, so
        // they always take the last two positions.
        subjectname.add("My Profile");
        subjectname.add("About us");
        imagesArray.add(R.drawable.ic_account_box_black_24dp);
        imagesArray.add(R.drawable.logo1);


        // The action bar is first given the layout by resource ID. A separately inflated copy, v,
        // is then filled in and installed, and that copy is the view the later title change
        // affects.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        getSupportActionBar().getCustomView();

        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.custom_actionbar, null);
        TextView titletxt = (TextView) v.findViewById(R.id.titletxt);

        ((TextView) v.findViewById(R.id.titletxt))
                .setText("Menu");

        TextView username = (TextView) v.findViewById(R.id.lbl_username);
        // The username label shows the raw user ID, not a display name.
        username.setText(ApplicationRuntimeStorage.USERID);

        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);


        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        ApplicationRuntimeStorage.MARKETING_TEAM_LIST.length();
        ApplicationRuntimeStorage.DEALERS_LIST.length();


        try {
            // An empty key means none was stored, and the check below then skips registration.
            String s = loginPreferences.getString("FCMKEY", "");

            // A missing status defaults to "0", meaning not registered. LongOperation_1 overwrites
            // it with whatever the server returns.
            String status = loginPreferences.getString("FCM_REG_STATUS", "0");

            // Register the FCM key once, if not yet registered
            if ("0".equalsIgnoreCase(status) && s != null && s.length() > 0) {
                // Registration runs in the background. A result of "1" stops later creates from
                // retrying; a stored "0" makes the next onCreate try again.
                new LongOperation_1().execute(s);
            }
        } catch (Exception e2) {
            Toast.makeText(Menu_grid.this, "ERROR: " + e2.getMessage(), Toast.LENGTH_SHORT).show();
        }


        // Replaces the literal "Menu" set above with the localized string. v is already the
        // installed custom view, so the change shows.
        titletxt.setText(getResources().getString(R.string.lbl_Menu));

        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        String sValue = ApplicationRuntimeStorage.Key;
        String sValue1 = ApplicationRuntimeStorage.Key1;

        // Any nonzero ORG_ADS turns on the interstitial. It is shown as soon as it loads, with no
        // user action.
        if (ApplicationRuntimeStorage.ORG_ADS != 0) {

            MobileAds.initialize(this, sValue);

            // Declared final so the anonymous listener can reach it to check isLoaded() and call
            // show().
            final InterstitialAd mInterstitialAd;

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(sValue1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }
            });
        }


        // The adapter gets the two parallel lists, so the cell at position p shows subjectname[p]
        // with imagesArray[p].
        Customgrid1 adapter = new Customgrid1(Menu_grid.this, subjectname, imagesArray);


        gridView = (GridView) findViewById(R.id.gridView);

        gridView.setAdapter(adapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View v,
                                    int position, long arg3) {
                // Every label is scanned, but each branch fires only when the tapped position
                // equals that label's index, so one tap starts one screen. Example: with only
                // RULE_TASK and RULE_REPORTS, the list is [Task, Reports, My Profile, About us];
                // tapping position 1 matches indexOf("Reports") = 1 and opens Reportsgrid.
                for (String lm : subjectname) {

                    if (lm.contains("Activity")) {
                        if (position == subjectname.indexOf("Activity")) {
                            Intent intent = new Intent(Menu_grid.this,
                                    Listofsalesactivities.class);

                            // The dealer code and mobile number are sent empty. The display name
                            // is built as the user ID, a space and the customer name.
                            intent.putExtra("dealercode", "");
                            intent.putExtra("mobileno", "");
                            String sUserName = ApplicationRuntimeStorage.USERID + " " + ApplicationRuntimeStorage.CUST_NAME;
                            intent.putExtra("udislayname", sUserName);
                            startActivity(intent);
                        }
                    }


                    if (lm.contains("Task")) {
                        if (position == subjectname.indexOf("Task")) {
                            Intent intent = new Intent(Menu_grid.this, Tasklist.class);

                            startActivity(intent);

                        }
                    }
                    if (lm.contains("Visits")) {
                        if (position == subjectname.indexOf("Visits")) {

                            Intent intent = new Intent(Menu_grid.this, Listofvisits.class);

                            startActivity(intent);
                        }
                    }

                    if (lm.contains("Collections")) {
                        if (position == subjectname.indexOf("Collections")) {

                            Intent intent = new Intent(Menu_grid.this, Listofcollection.class);

                            startActivity(intent);

                        }
                    }
                    if (lm.contains("Expences")) {
                        if (position == subjectname.indexOf("Expences")) {

                            Intent intent = new Intent(Menu_grid.this, AddExpencelist.class);

                            startActivity(intent);

                        }
                    }
                    // Matching is by substring, so a label must not appear inside another label.
                    // If it did, both branches would test the same tap.
                    if (lm.contains("Competitor Tracker")) {
                        if (position == subjectname
                                .indexOf("Competitor Tracker")) {

                            Intent intent = new Intent(Menu_grid.this,
                                    Listofcompetitors.class);

                            startActivity(intent);

                        }
                    }
                    if (lm.contains("Add Order")) {
                        if (position == subjectname.indexOf("Add Order")) {

                            // The Add Order entry opens the customer list screen, not an order
                            // form directly.
                            Intent intent = new Intent(Menu_grid.this, Listofcustomersforreport.class);

                            startActivity(intent);

                        }
                    }
                    if (lm.contains("Reports")) {
                        if (position == subjectname.indexOf("Reports")) {

                            Intent intent = new Intent(Menu_grid.this, Reportsgrid.class);

                            startActivity(intent);

                        }
                    }
                    if (lm.contains("Complaints")) {
                        if (position == subjectname.indexOf("Complaints")) {

                            Intent intent = new Intent(Menu_grid.this, Mdcomplaintlist.class);

                            startActivity(intent);

                        }
                    }

                    if (lm.contains("Notification")) {
                        if (position == subjectname.indexOf("Notification")) {

                            Intent intent = new Intent(Menu_grid.this, Notificationlist.class);

                            startActivity(intent);

                        }
                    }

                    if (lm.contains("My Profile")) {
                        if (position == subjectname.indexOf("My Profile")) {
                            Intent intent = new Intent(Menu_grid.this, Myprofile.class);

                            startActivity(intent);

                        }

                    }


                    if (lm.contains("About us")) {
                        if (position == subjectname.indexOf("About us")) {
                            Intent intent = new Intent(Menu_grid.this, Aboutus.class);

                            startActivity(intent);

                        }

                    }

                }
            }

        });


    }

    /**
     * Fetches a customer list for the current company and group, passing 5 as the third argument.
     * The trimmed reply is stored in MARKETING_TEAM_LIST for other screens to read.
     */
    private class LongOperation_Marketing extends AsyncTask<String, Void, String> {
        String user;
        String pass;

        ProgressDialog asyncDialog = new ProgressDialog(Menu_grid.this);



        @Override
        protected String doInBackground(String... params) {
            // execute() must be given at least two strings, or reading params[1] throws. Only
            // params[0] is sent to the server.
            user = params[0];
            pass = params[1];

            String resp = "";
            resp = new CallSoap().GetRMCustomersList_new(ApplicationRuntimeStorage.COMPANYID, params[0], 5, ApplicationRuntimeStorage.groupid);
            return resp;
        }

        protected void onPostExecute(String result) {
            try {
                // If the call returned null, trim() throws. The exception is caught and printed,
                // and the earlier list is kept.
                ApplicationRuntimeStorage.MARKETING_TEAM_LIST = result.trim();

            } catch (Exception e) {
                e.printStackTrace();
            }


            super.onPostExecute(result);
        }


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Same as LongOperation_Marketing, but passes 1 as the third argument and stores the reply in
     * DEALERS_LIST.
     */
    private class LongOperation_Dealers extends AsyncTask<String, Void, String> {
        String user;
        String pass;

        ProgressDialog asyncDialog = new ProgressDialog(Menu_grid.this);



        @Override
        protected String doInBackground(String... params) {
            user = params[0];
            pass = params[1];

            String resp = "";
            resp = new CallSoap().GetRMCustomersList_new(ApplicationRuntimeStorage.COMPANYID, params[0], 1, ApplicationRuntimeStorage.groupid);
            return resp;
        }

        protected void onPostExecute(String result) {
            try {
                ApplicationRuntimeStorage.DEALERS_LIST = result.trim();

            } catch (Exception e) {
                e.printStackTrace();
            }


            super.onPostExecute(result);
        }


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Sends the FCM key given as params[0] to the server with the company and user IDs. The reply
     * is saved as the registration status, which controls the retry check in onCreate.
     */
    private class LongOperation_1 extends AsyncTask<String, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Menu_grid.this);



        @Override
        protected String doInBackground(String... params) {

            String resp = "";

            resp = new CallSoap().registerfcmkey(params[0], ApplicationRuntimeStorage.COMPANYID, ApplicationRuntimeStorage.USERID);

            return resp;
        }

        protected void onPostExecute(String result) {
            try {
                // The preferences are fetched again because this runs later on the UI thread.
                // commit() writes them synchronously, so the status is on disk before the toast.
                loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
                loginPrefsEditor = loginPreferences.edit();

                try {
                    loginPrefsEditor.putString("FCM_REG_STATUS", result);
                    loginPrefsEditor.commit();

                    // Only "1", in any letter case, counts as success. Any other reply, including
                    // an empty one, shows the not-registered message but is still stored as the
                    // status.
                    if ("1".equalsIgnoreCase(result)) {
                        Toast.makeText(Menu_grid.this, "App Registered for Alerts.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Menu_grid.this, "App Not Registered for Alerts.", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e2) {
                    Toast.makeText(Menu_grid.this, "ERROR: " + e2.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

}
