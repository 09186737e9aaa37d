/*
 * Runs a group chat screen that loads the current day's messages and sends new ones through
 * CallSoap on background tasks. Each onResume, and each completed send, starts a receive task for
 * today's date. That task stores the raw JSON in ApplicationRuntimeStorage.Chat_LIST, and
 * listViewUpdate parses it into arrayPerson for the adapter. Every task registers its progress
 * dialog in openDialogs; onDestroy sets destroyed and dismisses them, and a task finishing after
 * that only removes its dialog. Rows whose userid matches the current USERID use the my_message
 * layout and show only the text; other rows also show the sender's name and time.
 */
package com.lanrilin.met;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Chatpage extends AppCompatActivity {

    EditText editTextmsg;
    ImageButton imgbtnsend;
    int ctype;
    ListViewAdapter listViewAdapter;
    ListView messages_view;
    private ArrayList<Person> arrayPerson = new ArrayList<Person>();
    /**
     * Dialogs of tasks still running; each task adds its dialog in onPreExecute and removes it in
     * onPostExecute.
     */
    private final ArrayList<ProgressDialog> openDialogs = new ArrayList<ProgressDialog>();
    /**
     * Set in onDestroy so tasks finishing later skip dismissing dialogs, showing toasts and
     * touching the list.
     */
    private boolean destroyed;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatpage);

        android.support.v7.app.ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_actionbar);
        View mCustomView = getSupportActionBar().getCustomView();
        LayoutInflater inflator = LayoutInflater.from(this);
        final View v = inflator.inflate(R.layout.custom_actionbar, null, false);
        TextView titletxt = (TextView) v.findViewById(R.id.titletxt);
        titletxt.setText("Group Chat");
        TextView lbl_username = (TextView) v.findViewById(R.id.lbl_username);
        lbl_username.setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);


        editTextmsg =(EditText) findViewById(R.id.editTextmsg);
        imgbtnsend =(ImageButton) findViewById(R.id.imgbtnsend);
        messages_view = (ListView) findViewById(R.id.messages_view);

        listViewAdapter = new Chatpage.ListViewAdapter();
        messages_view.setAdapter(listViewAdapter);

        imgbtnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String s = editTextmsg.getText().toString();
                // Empty text is not sent; the text is cleared right after the task starts, since
                // its value is already held in s.
                if (s.length() > 0) {
                    new Longoperationsend().execute(s);
                    editTextmsg.getText().clear();
                }

            }
        });




    }

    protected void onResume() {

        // Today's date from the device clock and default time zone, in dd/MM/yyyy form, so only
        // that day's messages are requested.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c);

        // A new fetch starts on every resume, including on return from another screen.
        new Longoperationreceive().execute(formattedDate);


        super.onResume();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        for (ProgressDialog d : openDialogs) {
            d.dismiss();
        }
        openDialogs.clear();
        super.onDestroy();
    }


    private class Longoperationreceive extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Chatpage.this);
        String user, pass;

        @Override
        protected String doInBackground(String... params) {

            // The date string passed to execute selects which day's messages are returned.
            String s_otherparam = params[0];


            return new CallSoap().GetGroupChatList(ApplicationRuntimeStorage.USERID, ApplicationRuntimeStorage.COMPANYID,s_otherparam);

        }

        @Override
        protected void onPostExecute(String result) {


            // Removing the dialog before the destroyed check keeps openDialogs limited to tasks
            // still running, whatever happens next.
            openDialogs.remove(asyncDialog);
            if (destroyed) {
                return;
            }
            asyncDialog.dismiss();
            try {
                // The response is stored in the shared field first because listViewUpdate reads it
                // from there rather than taking a parameter.
                ApplicationRuntimeStorage.Chat_LIST = result;
                listViewUpdate();

            } catch (Exception e) {
                e.printStackTrace();
            }


            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            openDialogs.add(asyncDialog);
            super.onPreExecute();
        }
    }


    /**
     * Rebuilds arrayPerson from Chat_LIST; if the text is not a JSON array or an object lacks a
     * key, parsing stops, the rows read so far remain, and the adapter is still notified.
     */
    private void listViewUpdate() {

        String s = ApplicationRuntimeStorage.Chat_LIST;

        arrayPerson.clear();

        Chatpage.Person person;

        try {

            arrayPerson.clear();

            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                person = new Chatpage.Person();

                person.userid = obj.getString("userid");
                person.username = obj.getString("username");
                person.ctime = obj.getString("ctime");
                person.cmessage = obj.getString("cmessage");

                arrayPerson.add(person);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        listViewAdapter.notifyDataSetChanged();

    }
    private void scrollMyListViewToBottom() {
        // Posting defers the selection until the list view has processed the pending changes, so
        // the last row can be scrolled into view.
        messages_view.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                messages_view.setSelection(listViewAdapter.getCount() - 1);
            }
        });
    }

    private class Longoperationsend extends AsyncTask<String, String, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Chatpage.this);
        String user, pass;

        @Override
        protected String doInBackground(String... params) {


            String s_cmessage = params[0];


            // The typed message is sent with the company and user ids; the returned text is shown
            // as is in onPostExecute.
            return new CallSoap().SaveGroupChat(ApplicationRuntimeStorage.COMPANYID,ApplicationRuntimeStorage.USERID,s_cmessage);
        }

        @Override
        protected void onPostExecute(String result) {


            openDialogs.remove(asyncDialog);
            if (destroyed) {
                return;
            }
            asyncDialog.dismiss();
            try {
                // The "" + prefix makes a null result show as "null" instead of throwing.
                Toast.makeText(Chatpage.this, "" + result, Toast.LENGTH_SHORT).show();



                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                String formattedDate = df.format(c);

                // Reloading after a send makes the new message show up in the list.
                new Longoperationreceive().execute(formattedDate);


            } catch (Exception e) {
                e.printStackTrace();
            }


            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
            openDialogs.add(asyncDialog);
            super.onPreExecute();
        }
    }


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
            return position;
        }

        /**
         * The row layout is chosen per item and a new view is inflated each time, so convertView,
         * which may have the other layout, is never reused.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Person p = arrayPerson.get(position);

            LayoutInflater li = null;
            li = getLayoutInflater();
            View vi = null;

            // A null userid never equals USERID, so such rows use the their_message layout.
            if (ApplicationRuntimeStorage.USERID.equals(p.userid)){
                vi = li.inflate(R.layout.my_message, null);
            }
            else
            {
                vi = li.inflate(R.layout.their_message, null);
            }


                try {

                    if (ApplicationRuntimeStorage.USERID.equals(p.userid)) {
                        TextView lblcmessage = (TextView) vi.findViewById(R.id.message_body);
                        lblcmessage.setText(p.cmessage);
                    }
                    else
                    {

                        TextView lblusername = (TextView) vi.findViewById(R.id.name);
                        TextView lblcmessage = (TextView) vi.findViewById(R.id.message_body);
                        // Other users' rows show the name and time joined by one space above the
                        // message text.
                        lblusername.setText(p.username+" "+p.ctime);
                        lblcmessage.setText(p.cmessage);
                    }



                } catch (Exception e) {
                    if (ApplicationRuntimeStorage.USERID.equals(p.userid)) {
                        e.printStackTrace();
                    }
                }


            return vi;

        }

    }
    /**
     * One chat message as returned by the server, with every field kept as a string.
     */
    private class Person {
        public String userid,username,cmessage,ctime;

    }
}
