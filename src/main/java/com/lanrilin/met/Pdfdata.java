package com.lanrilin.met;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The bill of one order: customer, GST no, bill date and the order's lines (product group, packing,
 * quantity and unit), shown on screen and written as a PDF file. Addorder hands over the lines it
 * submitted and Listoforder the GetOrderDetails reply; only the keys both carry are read.
 */
public class Pdfdata extends AppCompatActivity {
    String udislayname, gst, billdate;
    ArrayList<Line> lines = new ArrayList<Line>();
    TextView txtfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfdata);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View v = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        ((TextView) v.findViewById(R.id.titletxt)).setText("Order Bill");
        ((TextView) v.findViewById(R.id.lbl_username)).setText(ApplicationRuntimeStorage.USERID);
        getSupportActionBar().setCustomView(v);

        Bundle extras = getIntent().getExtras();
        udislayname = extras.getString("udislayname");
        gst = extras.getString("gst");
        billdate = extras.getString("billdate");
        try {
            JSONArray jsonarray = new JSONArray(extras.getString("jsonstring"));
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                Line line = new Line();
                line.itemname = jsonobject.getString("ItemName");
                line.packing = jsonobject.getString("ItemPackingName");
                line.qty = jsonobject.getString("Quantity");
                line.unit = jsonobject.getString("unitname");
                lines.add(line);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ((TextView) findViewById(R.id.txtcname)).setText(udislayname);
        ((TextView) findViewById(R.id.txtgst)).setText("GST No: " + gst);
        ((TextView) findViewById(R.id.txtbilldate)).setText("Date: " + billdate);
        txtfile = (TextView) findViewById(R.id.txtfile);
        ((ListView) findViewById(R.id.listview)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return lines.size();
            }

            @Override
            public Object getItem(int position) {
                return lines.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.simple_list_item_orderauth1, null);
                Line line = lines.get(position);
                ((TextView) view.findViewById(R.id.itemname)).setText(line.itemname);
                ((TextView) view.findViewById(R.id.packing)).setText(line.packing);
                ((TextView) view.findViewById(R.id.qty)).setText(line.qty);
                ((TextView) view.findViewById(R.id.unit)).setText(line.unit);
                return view;
            }
        });
        writePdf();
    }

    /** Writes the bill as one A4 page to the app's files, named after the customer and the date. */
    private void writePdf() {
        PdfDocument document = new PdfDocument();
        try {
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(595, 842, 1).create());
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            int y = 40;
            for (String text : new String[]{udislayname, "GST No: " + gst, "Date: " + billdate, ""}) {
                canvas.drawText(text, 40, y, paint);
                y += 20;
            }
            for (Line line : lines) {
                canvas.drawText(line.itemname + "  " + line.packing + "  " + line.qty + " " + line.unit, 40, y, paint);
                y += 20;
            }
            document.finishPage(page);
            File file = new File(getFilesDir(), (udislayname + "_" + billdate).replaceAll("[^A-Za-z0-9_]", "_") + ".pdf");
            FileOutputStream out = new FileOutputStream(file);
            try {
                document.writeTo(out);
            } finally {
                out.close();
            }
            txtfile.setText(file.getAbsolutePath());
        } catch (Exception ex) {
            Toast.makeText(Pdfdata.this, ex.toString(), Toast.LENGTH_LONG).show();
        } finally {
            document.close();
        }
    }

    private class Line {
        String itemname, packing, qty, unit;
    }
}
