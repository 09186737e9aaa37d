package com.lanrilin.met;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the company's notifications; tapping one opens NotificationDetail with its id as the
 * "ImageId" text.
 */
public class Notificationlist extends AppCompatActivity {
    ListView listview;
    private ArrayList<Notice> arrayNotice = new ArrayList<Notice>();
    ListViewAdapter listViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificationlist);
        Addmytask.setTitleBar(this, "Notifications");

        listview = (ListView) findViewById(R.id.listview);
        listViewAdapter = new ListViewAdapter();
        listview.setAdapter(listViewAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Notificationlist.this, NotificationDetail.class);
                i.putExtra("ImageId", arrayNotice.get(position).id);
                startActivity(i);
            }
        });
        new Longoperation().execute();
    }

    private class Longoperation extends AsyncTask<Void, Void, String> {
        ProgressDialog asyncDialog = new ProgressDialog(Notificationlist.this);

        @Override
        protected void onPreExecute() {
            asyncDialog.setMessage("Loading...");
            asyncDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            return new Delercallsoap().GetNotificationList(ApplicationRuntimeStorage.COMPANYID);
        }

        @Override
        protected void onPostExecute(String result) {
            asyncDialog.dismiss();
            arrayNotice.clear();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Notice n = new Notice();
                    n.id = object.getString("id");
                    n.title = object.getString("title");
                    n.sdetail = object.getString("sdetail");
                    arrayNotice.add(n);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            listViewAdapter.notifyDataSetChanged();
        }
    }

    private class Notice {
        public String id, title, sdetail;
    }

    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayNotice.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayNotice.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Notice n = arrayNotice.get(position);
            View view = getLayoutInflater().inflate(R.layout.listview_single_item_notification, null);
            ((TextView) view.findViewById(R.id.single_textviewtitle)).setText(n.title);
            ((TextView) view.findViewById(R.id.single_textviewdetail)).setText(n.sdetail);
            return view;
        }
    }
}
