package com.lanrilin.met;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class ReportcardTest extends StandInTest {

    @Test
    public void reportCardShowsWhereTheGroupWasOnADate() throws Exception {
        session("ADMIN1", 2, "");
        ApplicationRuntimeStorage.groupid = "1";
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        standIn.update("INSERT INTO userlocation(companyid, userid, longitude, latitude, locationname, locationdate, locationtime) VALUES"
                + " (2, 'SALES1', '73.85', '18.52', 'Pune', ?, '09:10'), (2, 'SALES1', '73.85', '18.52', 'Pune', ?, '11:40')", today, today);
        Reportcard card = Robolectric.buildActivity(Reportcard.class).setup().get();
        ExpandableListView list = card.findViewById(R.id.listview);
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(0));
        View child = adapter.getChildView(0, 0, true, null, list);
        assertEquals("Sunil Sales", text(child, R.id.txtusername));
        assertEquals("Pune", text(child, R.id.txtlocationname));
        assertEquals("09:10 - 11:40", text(child, R.id.txttimespan));

        click(card, R.id.imgprev);
        waitForToast("No Reports");
    }
}
