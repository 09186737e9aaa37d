package com.lanrilin.met;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.lanrilin.met.TasklistTest.row;
import static org.junit.Assert.assertEquals;

public class ComplaintTest extends StandInTest {

    @Test
    public void complaintsAddListAndOpenOne() throws Exception {
        session("SALES1", 2, "");
        ApplicationRuntimeStorage.groupid = "1";
        Mdcomplaintlist complaints = Robolectric.buildActivity(Mdcomplaintlist.class).setup().get();
        click(complaints, R.id.fabadd);
        MdaddComplaint add = open(MdaddComplaint.class, waitForStart(complaints, MdaddComplaint.class));
        type(add, R.id.etxtitle, "Leaking crates");
        type(add, R.id.etxdetails, "Two crates leak at the depot");
        click(add, R.id.btnsave);
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        click(complaints, R.id.btnsearch);
        View row = row(complaints, R.id.listview, 0, 1);
        assertEquals("Leaking crates", text(row, R.id.single_textviewtitle));
        assertEquals("Open", text(row, R.id.single_textviewstatus));
        assertEquals("Total Complaints = 1", text(complaints, R.id.txtcompno));

        clickRow(complaints, R.id.listview, 0, false);
        Mdcomplaint1 one = open(Mdcomplaint1.class, waitForStart(complaints, Mdcomplaint1.class));
        assertEquals("Two crates leak at the depot", text(one, R.id.txtdetail));
        assertEquals("Sunil Sales", text(one, R.id.txtusername));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(one, R.id.txtdate));

        // a failed reload empties the list and says so
        standIn.update("ALTER TABLE complaint RENAME TO complaint_away");
        click(complaints, R.id.btnsearch);
        waitForToast("Unable to load list");
        assertEquals("Total Complaints = 0", text(complaints, R.id.txtcompno));
        assertEquals(0, ((ListView) complaints.findViewById(R.id.listview)).getCount());
    }
}
