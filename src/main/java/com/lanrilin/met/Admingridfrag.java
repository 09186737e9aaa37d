/*
 * Builds the main menu grid and sends each tile tap to its screen. On resume it opens Login while
 * the shared user id is still "0". When the view is created it saves the current credentials
 * through UserDataSource. It then fills a label list and an icon list with fixed tiles plus tiles
 * gated by the comma-separated access rights in ApplicationRuntimeStorage, and hands both lists to
 * Customgrid1. A click listener maps the tapped position back to its label to pick the screen.
 */
package com.lanrilin.met;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Admingridfrag extends Fragment {


    private UserDataSource datasource;

    private GridView gridView;
    /**
     * Icon resource ids for the tiles, appended alongside subjectname and cleared and refilled on
     * each onViewCreated.
     */
    ArrayList<Integer> imagesArray = new ArrayList<>();
    /**
     * Tile labels in display order. The click listener finds positions in this list with indexOf,
     * which returns the first match, so a label has to stay unique for its tile to open the right
     * screen.
     */
    ArrayList<String> subjectname = new ArrayList<>();
    /**
     * Split on commas once, when the fragment object is constructed, so a later change to
     * AccessRights only takes effect in a new instance. The contains checks below compare whole
     * elements: an empty AccessRights gives a one-element list holding "" that grants nothing, and
     * " RULE_TASK" with a leading space would not match "RULE_TASK".
     */
    List<String> list = Arrays.asList(ApplicationRuntimeStorage.AccessRights.split(","));

    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;

    public Admingridfrag() {

    }

    @Override
    public void onResume() {
        // USERID starts as "0" in ApplicationRuntimeStorage, so every resume opens Login until
        // something assigns a real id; the call does not prevent super.onResume below from
        // running.
        if(ApplicationRuntimeStorage.USERID.equals("0"))
            startActivity(new Intent(getActivity(),Login.class));

        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_admingridfrag, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        try {
            // The fragment object can outlive its view, so onViewCreated may run again on these
            // same lists; clearing first keeps every tile from being appended a second time.
            subjectname.clear();
            imagesArray.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Stores the user only when a company id is set and the user id is neither "0" nor
            // empty. Each try block catches and prints its own exception, so a database failure
            // here does not stop the grid from being built.
            if (ApplicationRuntimeStorage.COMPANYID > 0 && !"0".equals(ApplicationRuntimeStorage.USERID) && ApplicationRuntimeStorage.USERID.length() > 0) {
                // This local data source is opened, written and closed within the block and
                // shadows the datasource field.
                UserDataSource datasource = new UserDataSource(getActivity());
                datasource.open();
                // COMPANYID is a long passed as its decimal text, so 12 becomes "12".
                datasource.InsertUserIntoDB(ApplicationRuntimeStorage.USERID, ApplicationRuntimeStorage.PASSWORD, ApplicationRuntimeStorage.COMPANYID + "");
                datasource.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            gridView = (GridView) getView().findViewById(R.id.gridView);
            String menu = getResources().getString(R.string.menu_add_sale);
            // Tile order is the order of the add calls below. With no matching rights the grid
            // reads Activity, Visits, Check IN, Check OUT, Group Chat and so on.
            subjectname.add("Activity");
            imagesArray.add(R.drawable.ic_event_note_black_24dp);

            // Gated tiles are added only when the exact rule name is one of the split access-right
            // entries.
            if (list.contains("RULE_TASK")) {
                subjectname.add("Task");
                imagesArray.add(R.drawable.ic_work_black_24dp);
            }
            subjectname.add("Visits");
            imagesArray.add(R.drawable.ic_directions_run_black_24dp);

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
                subjectname.add("Order & Authorization");
                imagesArray.add(R.drawable.ic_add_shopping_cart_black_24dp);
            }

            if (list.contains("RULE_COMPANYSERVICE")) {
                subjectname.add("Services");
                imagesArray.add(R.drawable.ic_business_black_24dp);
            }

            if (list.contains("RULE_REPORTS")) {
                subjectname.add("Reports");
                imagesArray.add(R.drawable.ic_edit_black_24dp);
            }

            if (list.contains("RULE_COMPLAINTS")) {
                subjectname.add("Complaints");
                imagesArray.add(R.drawable.ic_error_outline_black_24dp);
            }

            if (list.contains("RULE_NOTIFICATION")) {
                subjectname.add("Notification");
                imagesArray.add(R.drawable.ic_notifications_black_24dp);
            }

            subjectname.add("Check IN");
            imagesArray.add(R.drawable.ic_arrow_downward_black_24dp);

            subjectname.add("Check OUT");
            imagesArray.add(R.drawable.ic_arrow_upward_black_24dp);

            subjectname.add("Group Chat");
            imagesArray.add(R.drawable.ic_chat_black_24dp);

            subjectname.add("Travel Expences");
            imagesArray.add(R.drawable.ic_attach_money_black_24dp);

            subjectname.add("Sale Point");
            imagesArray.add(R.drawable.ic_home_black_24dp);

            subjectname.add("Service Logger");
            imagesArray.add(R.drawable.ic_verified_user_black_24dp);

            subjectname.add("Leave Master");
            imagesArray.add(R.drawable.ic_beach_access_black_24dp);

            if(!ApplicationRuntimeStorage.companymode.equals("PAID"))
            {
                subjectname.add("Settings");
            }
            imagesArray.add(R.drawable.ic_settings_black_24dp);


            // The adapter and the click listener share these same list objects, so the positions
            // the listener resolves match the tiles the adapter was given.
            Customgrid1 adapterViewAndroid = new Customgrid1(getActivity(), subjectname, imagesArray);
            gridView.setAdapter(adapterViewAndroid);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    // Scans every label, but each test needs both the named label and a tapped
                    // position equal to that label's index, so one tap starts at most one screen.
                    // Example: with no gated rights the list starts Activity, Visits, so position
                    // 1 passes only at "Visits" and opens Listofvisits.
                    for (String data : subjectname) {
                        if (data.contains("Activity") && position == subjectname.indexOf("Activity")) {

                            Intent i = new Intent(getActivity(), Offlistactivity.class);
                            startActivity(i);
                        }
                        if (data.contains("Task") && position == subjectname.indexOf("Task")) {

                            Intent i = new Intent(getActivity(), Tasklist.class);
                            startActivity(i);
                        }

                        if (data.contains("MO") && position == subjectname.indexOf("MO")) {

                            Intent i = new Intent(getActivity(), Marketinglist.class);
                            startActivity(i);
                        }

                        if (data.contains("Visits") && position == subjectname.indexOf("Visits")) {

                            Intent i = new Intent(getActivity(), Listofvisits.class);
                            startActivity(i);
                        }

                        if (data.contains("Collections") && position == subjectname.indexOf("Collections")) {

                            Intent i = new Intent(getActivity(), Listofcollection.class);
                            startActivity(i);
                        }

                        // With contains, the "Travel Expences" entry would also pass the first
                        // test, and a tap on Expences would start AddExpencelistnorm twice in one
                        // scan.
                        if (data.equals("Expences") && position == subjectname.indexOf("Expences")) {

                            Intent i = new Intent(getActivity(), AddExpencelistnorm.class);
                            startActivity(i);
                        }
                        if (data.contains("Travel Expences") && position == subjectname.indexOf("Travel Expences")) {

                            Intent i = new Intent(getActivity(), AddExpencelist.class);
                            startActivity(i);
                        }
                        if (data.contains("Sale Point") && position == subjectname.indexOf("Sale Point")) {

                            Intent i = new Intent(getActivity(), Counternewsalelist.class);
                            startActivity(i);
                        }
                        if (data.contains("Competitor Tracker") && position == subjectname.indexOf("Competitor Tracker")) {

                            Intent i = new Intent(getActivity(), Listofcompetitors.class);
                            startActivity(i);
                        }
                        if (data.contains("Order & Authorization") && position == subjectname.indexOf("Order & Authorization")) {

                            Intent i = new Intent(getActivity(), Inventorygrid.class);
                            startActivity(i);
                        }
                        // "Service Logger" does not contain "Services", so this test and the
                        // Service Logger test below each match only their own tile.
                        if (data.contains("Services") && position == subjectname.indexOf("Services")) {

                            Intent i = new Intent(getActivity(), Listofcustomersforreport.class);
                            i.putExtra("flag", "2");
                            startActivity(i);
                        }
                        if (data.contains("Reports") && position == subjectname.indexOf("Reports")) {
                            Intent i = new Intent(getActivity(), Reportsgrid.class);
                            i.putExtra("ctype_", "5");
                            startActivity(i);
                        }

                        if (data.contains("Complaints") && position == subjectname.indexOf("Complaints")) {
                            Intent i = new Intent(getActivity(), Mdcomplaintlist.class);
                            startActivity(i);
                        }

                        if (data.contains("Notification") && position == subjectname.indexOf("Notification")) {
                            Intent i = new Intent(getActivity(), Notificationlist.class);
                            startActivity(i);
                        }

                        if (data.contains("Settings") && position == subjectname.indexOf("Settings")) {
                            Intent i = new Intent(getActivity(), Settingsgrid.class);
                            startActivity(i);
                        }
                        if (data.contains("Service Logger") && position == subjectname.indexOf("Service Logger")) {
                            Intent i = new Intent(getActivity(), ServiceList.class);
                            startActivity(i);
                        }

                        // "Check IN" is not a substring of "Check OUT", so these two tests each
                        // match only their own tile.
                        if (data.contains("Check IN") && position == subjectname.indexOf("Check IN")) {
                            Intent i = new Intent(getActivity(), AddcheckIN.class);
                            startActivity(i);
                        }

                        if (data.contains("Check OUT") && position == subjectname.indexOf("Check OUT")) {
                            Intent i = new Intent(getActivity(), AddcheckOUT.class);
                            startActivity(i);
                        }


                        if (data.contains("Group Chat") && position == subjectname.indexOf("Group Chat")) {
                            Intent i = new Intent(getActivity(), Chatpage.class);
                            startActivity(i);
                        }

                        if (data.contains("Leave Master") && position == subjectname.indexOf("Leave Master")) {
                            Intent i = new Intent(getActivity(), Listofleave.class);
                            startActivity(i);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building the grid is only printed; the grid keeps whatever adapter
            // and listener were set before the exception.
            e.printStackTrace();
        }





    }
}
