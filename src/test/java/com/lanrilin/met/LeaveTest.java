package com.lanrilin.met;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.lanrilin.met.TasklistTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LeaveTest extends StandInTest {

    @Test
    public void leaveApplyApproveAndDeleteAPendingOne() throws Exception {
        session("SALES1", 2, "");
        Listofleave leaves = Robolectric.buildActivity(Listofleave.class).setup().get();
        for (String details : new String[]{"Family function", "Doctor visit"}) {
            click(leaves, R.id.fabadd);
            Addleave add = open(Addleave.class, waitForStart(leaves, Addleave.class));
            type(add, R.id.etxdetails, details);
            click(add, R.id.btnsave);
            answerDialog(DialogInterface.BUTTON_POSITIVE);
            assertTrue(add.isFinishing());
        }
        click(leaves, R.id.btnsearch);
        assertEquals("Pending", text(row(leaves, R.id.listview, 1, 2), R.id.single_textviewstatus));
        assertEquals("Total Visits= 2", text(leaves, R.id.txtnoticeno));

        session("ADMIN1", 2, "");
        Listofleave approver = Robolectric.buildActivity(Listofleave.class).setup().get();
        click(approver, R.id.btnapprove);
        View first = row(approver, R.id.listview, 0, 2);
        assertEquals("SALES1", text(first, R.id.single_textviewcreateby));
        clickRow(approver, R.id.listview, 0, false);
        Addleaveupdate update = open(Addleaveupdate.class, waitForStart(approver, Addleaveupdate.class));
        assertEquals("Family function", text(update, R.id.etxdetails));
        click(update, R.id.btnAccept);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Approved", standIn.value("SELECT status FROM employeeleave WHERE narration = 'Family function'"));

        click(approver, R.id.btnsearch);
        waitFor(() -> "Approved".equals(text(row(approver, R.id.listview, 0, 2), R.id.single_textviewstatus)));
        clickRow(approver, R.id.listview, 0, false);
        waitForToast("Status Updated Already");
        clickRow(approver, R.id.listview, 0, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Sorry,can't Delete");
        clickRow(approver, R.id.listview, 1, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Approved", text(row(approver, R.id.listview, 0, 1), R.id.single_textviewstatus));
        assertEquals("1", standIn.value("SELECT COUNT(*) FROM employeeleave"));
    }
}
