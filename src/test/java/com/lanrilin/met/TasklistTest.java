package com.lanrilin.met;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TasklistTest extends StandInTest {

    @Before
    public void signedIn() {
        session("ADMIN1", 2, "");
        ApplicationRuntimeStorage.groupid = "1";
    }

    /** The list's row at the position once the list shows exactly that many rows. */
    static View row(Activity screen, int listId, int position, int count) {
        ListView list = screen.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return count == 0 ? null : list.getAdapter().getView(position, null, list);
    }

    @Test
    public void tasksAddListOpenCommentChangeStatusAndDelete() throws Exception {
        Tasklist tasks = Robolectric.buildActivity(Tasklist.class).setup().get();
        click(tasks, R.id.myfab);
        Addmytask add = open(Addmytask.class, waitForStart(tasks, Addmytask.class));
        type(add, R.id.etxtitle, "Visit Shree Dairy");
        type(add, R.id.etxdetail, "Collect the dues");
        type(add, R.id.etxassignto, "sales1");
        click(add, R.id.btnsave);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(add.isFinishing());

        click(tasks, R.id.btnsearch);
        View row = row(tasks, R.id.listtask, 0, 1);
        assertEquals("Visit Shree Dairy", text(row, R.id.single_textviewname));
        assertEquals("ADMIN1", text(row, R.id.single_textviewCreatedby));
        assertEquals("SALES1", text(row, R.id.single_textviewupdatedby));
        ((RadioButton) tasks.findViewById(R.id.grpctype_2)).setChecked(true);
        row(tasks, R.id.listtask, 0, 0);
        ApplicationRuntimeStorage.USERID = "SALES1";
        click(tasks, R.id.btnsearch);
        row(tasks, R.id.listtask, 0, 1);

        clickRow(tasks, R.id.listtask, 0, false);
        Tasklistdetail detail = open(Tasklistdetail.class, waitForStart(tasks, Tasklistdetail.class));
        assertEquals("Collect the dues", text(detail, R.id.etxdetail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnupdate).getVisibility());
        click(detail, R.id.addcomment);
        assertEquals("Required", ((EditText) detail.findViewById(R.id.comment)).getError().toString());
        type(detail, R.id.comment, "On my way");
        click(detail, R.id.addcomment);
        waitForToast("Comment Saved Successfully");
        pick(detail, R.id.etxstatus, "INPROGRESS");
        type(detail, R.id.comment, "Half collected");
        click(detail, R.id.btnupdate);
        View history = row(detail, R.id.commentlist, 1, 2);
        assertEquals("Half collected", text(history, R.id.txtcomment));
        assertEquals("INPROGRESS", text(history, R.id.txtstatus));
        assertEquals("SALES1", text(history, R.id.txtname));

        click(tasks, R.id.btnpending);
        row(tasks, R.id.listtask, 0, 0);
        click(tasks, R.id.btninprogress);
        row(tasks, R.id.listtask, 0, 1);
        clickRow(tasks, R.id.listtask, 0, true);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast("SUCCESS: TASK DELETED");
        row(tasks, R.id.listtask, 0, 0);
        assertEquals("0", standIn.value("SELECT COUNT(*) FROM task"));
    }
}
