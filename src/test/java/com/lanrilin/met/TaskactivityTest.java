package com.lanrilin.met;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.lanrilin.met.TasklistTest.row;
import static org.junit.Assert.assertEquals;

public class TaskactivityTest extends StandInTest {

    @Test
    public void taskReportCountsPerUserAndDrillsDownToTheTasks() throws Exception {
        session("ADMIN1", 2, "");
        ApplicationRuntimeStorage.groupid = "1";
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        standIn.update("INSERT INTO task(companyid, tcode, tname, startdate, enddate, createdby, assignedby, assignedto, status) VALUES"
                + " (2, 'T1', 'Stock count', ?, ?, 'ADMIN1', 'ADMIN1', 'SALES1', 'COMPLETED'),"
                + " (2, 'T2', 'Collect dues', ?, ?, 'ADMIN1', 'ADMIN1', 'SALES1', 'PENDING'),"
                + " (2, 'T3', 'Plan routes', ?, ?, 'ADMIN1', 'ADMIN1', 'ADMIN1', 'PENDING')", today, today, today, today, today, today);
        Taskactivity1 report = Robolectric.buildActivity(Taskactivity1.class).setup().get();
        View sales = row(report, R.id.listview, 1, 2);
        assertEquals("SALES1", text(sales, R.id.single_textview1));
        assertEquals("1", text(sales, R.id.single_textview2));
        assertEquals("1", text(sales, R.id.single_textview5));
        assertEquals("2", text(report, R.id.txtpending));
        assertEquals("Total no of Records = 2", text(report, R.id.txtcount));

        sales.findViewById(R.id.single_textview5).performClick();
        Taskactivity2 tasks = open(Taskactivity2.class, waitForStart(report, Taskactivity2.class));
        View task = row(tasks, R.id.listview, 0, 1);
        assertEquals("Stock count", text(task, R.id.single_textview4));
        assertEquals("COMPLETED", text(task, R.id.single_textview6));
    }
}
