/*
 * Shows a pie chart of active versus inactive employee counts for one group, with buttons that
 * open five report screens. onCreate reads the group name, id and the two counts from the
 * launching Intent's extras, or from the saved state after recreation. It stores the id in
 * ApplicationRuntimeStorage.groupid, where the task report reads it, and then builds the chart
 * through ShowEmployeeStatus_piechart. onStart replays a sweep-in animation each time the activity
 * becomes visible. Tapping a segment pulls it out from the center, and the touch handler keeps at
 * most one segment pulled out.
 */
package com.lanrilin.met;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.androidplot.pie.SegmentFormatter;
import com.androidplot.pie.SegmentRegistry;
import com.androidplot.util.PixelUtils;

public class SimplePieChartActivity extends Activity {
    Button btnActivities,btnTasks,btnVisits,btnExpenses,btnCollections;
    /**
     * The counts arrive as strings and are parsed only when the chart is built; every branch of
     * onCreate assigns all four of these fields.
     */
    String groupname = "",id = "",InActive="",Active="";

    /**
     * Distance in pixels that a selected segment's formatter offsets it from the center; the touch
     * handler treats a zero offset as not selected.
     */
    public static final int SELECTED_SEGMENT_OFFSET = 50;

    public PieChart pie;

    // keep the references so the segments can be updated instead of added again.
    private Segment s1, s2;


    // controls for configuring chart:
    private TextView donutSizeTextView;
    private SeekBar donutSizeSeekBar;


    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pie_chart);
        // A null bundle means a fresh start, so values come from the Intent; otherwise they come
        // back under the keys onSaveInstanceState wrote.
        if (savedInstanceState == null) {

            Bundle extras = getIntent().getExtras();
            if (extras == null) {

                // Without extras the chart shows two zero segments and the group id becomes "0".
                groupname = "";InActive = "0";Active = "0";id = "0";

            } else {
                // getString returns null for a missing key, which makes the count parsing in
                // ShowEmployeeStatus_piechart throw and leaves the remaining counts at zero.
                groupname = extras.getString("groupname");
                InActive = extras.getString("InActive");
                Active = extras.getString("Active");
                id= extras.getString("id");
            }
        } else {
            groupname = (String) savedInstanceState.getSerializable("groupname");
            id =(String) savedInstanceState.getSerializable("id");
            InActive = (String) savedInstanceState.getSerializable("InActive");
            Active = (String) savedInstanceState.getSerializable("Active");
        }
        // Set before any report screen can be opened, because Taskactivity1 sends this global
        // value with its SOAP request.
        ApplicationRuntimeStorage.groupid = id;
        // Each of the five buttons starts its report activity without extras, so those screens
        // depend on the global group id set above.
        btnActivities = (Button) findViewById(R.id.btnActivities);
        btnActivities.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent i = new Intent(SimplePieChartActivity.this, Activityreport1.class);
                startActivity(i);
            }
        });
        btnTasks = (Button) findViewById(R.id.btnTasks);
        btnTasks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent i = new Intent(SimplePieChartActivity.this, Taskactivity1.class);
                startActivity(i);
            }
        });
        btnVisits = (Button) findViewById(R.id.btnVisits);
        btnVisits.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent i = new Intent(SimplePieChartActivity.this, Visitreport1.class);
                startActivity(i);
            }
        });
        btnExpenses = (Button) findViewById(R.id.btnExpenses);
        btnExpenses.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent i = new Intent(SimplePieChartActivity.this, Expencereports1.class);
                startActivity(i);
            }
        });
        btnCollections = (Button) findViewById(R.id.btnCollections);
        btnCollections.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent i = new Intent(SimplePieChartActivity.this, Collectionreport1.class);
                startActivity(i);
            }
        });
        TextView txt_groupname = (TextView) findViewById(R.id.txt_groupname);
        txt_groupname.setText(groupname);
        pie = ((PieChart) findViewById(R.id.mySimplePieChart));
        pie.setVisibility(View.VISIBLE);
        // Must run after pie is assigned, since it configures that view.
        ShowEmployeeStatus_piechart();

    }
    private void ShowEmployeeStatus_piechart()
    {
        TextView txt_ChartName = (TextView) findViewById(R.id.txt_ChartName);
        txt_ChartName.setText("Active / InActive Employees");
        // C1 holds the inactive count and C2 the active count; Active is parsed first, so a bad
        // Active string leaves both at zero, while a bad InActive string leaves only C1 at zero.
        long C1 = 0; long C2=0;
        try {
            C2 = Long.parseLong(Active);
            C1 = Long.parseLong(InActive);

        }catch (Exception e) {e.printStackTrace(); }


        pie.getLegend().setVisible(true);

        // 15 dp of padding around the pie, converted to pixels for the current screen density.
        float padding = PixelUtils.dpToPix(15);
        pie.getPie().setPadding(padding, padding, padding, padding);
        pie.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PointF touchPoint = new PointF(event.getX(), event.getY());

                // Only touches inside the pie's bounds are matched against segments.
                if(pie.getPie().containsPoint(touchPoint)) {

                    PieRenderer renderer = pie.getRenderer(PieRenderer.class);
                    Segment segment = renderer.getContainingSegment(touchPoint);
                    if(segment != null) {
                        // A nonzero offset marks the segment as selected, so tapping an already
                        // pulled-out segment puts it back.
                        boolean isSelected = getFormatter(segment).getOffset() != 0;

                        // Clearing every offset first keeps at most one segment pulled out.
                        deselectAll();
                        setSelected(segment, !isSelected);

                        pie.redraw();
                    }
                }
                // Returning false leaves the event unconsumed.
                return false;
            }

            private SegmentFormatter getFormatter(Segment segment) {
                return pie.getFormatter(segment, PieRenderer.class);
            }

            private void deselectAll() {
                SegmentRegistry registry = pie.getRegistry();
                for(Segment segment : registry.getSeriesList()) {
                    setSelected(segment, false);
                }
            }

            private void setSelected(Segment segment, boolean offsetSelected) {
                SegmentFormatter fmt = getFormatter(segment);
                if(offsetSelected) {
                    fmt.setOffset(SELECTED_SEGMENT_OFFSET);
                } else {
                    fmt.setOffset(0f);
                }
            }

        });

        updateDonutText();

        // One emboss filter is shared by both segment fills, and each label gets a black shadow of
        // radius 3 so it stays readable over either fill; the formatter styles are loaded from XML
        // resources.
        EmbossMaskFilter emf = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 10, 8.2f);
        SegmentFormatter sf1 = new SegmentFormatter(this, R.xml.pie_segment_formatter1);
        sf1.getLabelPaint().setShadowLayer(3, 0, 0, Color.BLACK);
        sf1.getFillPaint().setMaskFilter(emf);

        SegmentFormatter sf2 = new SegmentFormatter(this, R.xml.pie_segment_formatter2);
        sf2.getLabelPaint().setShadowLayer(3, 0, 0, Color.BLACK);
        sf2.getFillPaint().setMaskFilter(emf);

        //add a segment to the pie:
        if (s1 == null) {
            // On the first call each segment is created and registered; a later call only changes
            // its value and title, so the registry never gets duplicates. For example, C1 = 4
            // gives the label "InActive : 4".
            s1 = new Segment("InActive : "+ C1, C1);
            pie.addSegment(s1, sf1);
        } else {
            s1.setValue(C1);
            s1.setTitle("InActive : "+ C1);
        }

        if (s2 == null) {
            s2 = new Segment("Active : "+ C2, C2);
            pie.addSegment(s2, sf2);
        } else {
            s2.setValue(C2);
            s2.setTitle("Active : "+ C2);
        }

        // A transparent border and background let the layout behind the chart show through.
        pie.getBorderPaint().setColor(Color.TRANSPARENT);
        pie.getBackgroundPaint().setColor(Color.TRANSPARENT);
        pie.redraw();


    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen replays the sweep.
        setupIntroAnimation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putSerializable("groupname", groupname);
        outState.putSerializable("id", id);
        outState.putSerializable("InActive", InActive);
        outState.putSerializable("Active", Active);
    }

    protected void setupIntroAnimation() {
        PieRenderer renderer = (PieRenderer) pie.getRenderer(PieRenderer.class);
        // Collapses the pie to zero degrees so the animator can grow it from nothing.
        renderer.setExtentDegs(0);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float interpolatedTime = valueAnimator.getAnimatedFraction();
                // The animated fraction from 0 to 1 maps to 0 to 360 degrees, so 0.5 draws half
                // the circle; each update triggers a redraw.
                renderer.setExtentDegs(360 * interpolatedTime);
                pie.redraw();
            }
        });
        // The sweep lasts 1.5 seconds.
        animator.setDuration(1500);
        animator.start();
    }

    /**
     * Has no body, so the call from ShowEmployeeStatus_piechart changes nothing.
     */
    protected void updateDonutText() {
    }
}
