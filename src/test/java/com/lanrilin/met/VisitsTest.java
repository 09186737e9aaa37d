package com.lanrilin.met;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VisitsTest extends StandInTest {

    @Before
    public void signedIn() {
        session("SALES1", 2, ",RULE_ACTIVITY,RULE_VISITS,");
    }

    /** The text of a view in a list's row, as the list shows it. */
    private static String rowText(Activity screen, int listId, int position, int id) {
        ListView list = screen.findViewById(listId);
        waitFor(() -> list.getAdapter().getCount() > position);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Types a name on an add screen (route, counter type, area, region), adds it and sees it listed. */
    private static void addAndSee(Activity screen, String name) {
        type(screen, R.id.txtdetails, name);
        click(screen, R.id.btnsubmit);
        answerDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ((ListView) screen.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        assertEquals(name, rowText(screen, R.id.listview, 0, R.id.single_textviewcity));
    }

    @Test
    public void routesCounterTypesAreasAndRegionsAreAddedAndListed() throws Exception {
        addAndSee(Robolectric.buildActivity(Addpostaluka.class).setup().get(), "North Route");
        addAndSee(Robolectric.buildActivity(Addpostype.class).setup().get(), "Dairy Booth");
        addAndSee(Robolectric.buildActivity(Addregion.class).setup().get(), "West Region");
        assertTrue(ApplicationRuntimeStorage.REGION_JSON.contains("\"RegionName\":\"West Region\""));
        Activity areas = Robolectric.buildActivity(Addposcity.class).setup().get();
        pick(areas, R.id.spntaluka, "North Route");
        addAndSee(areas, "Market Yard");
        assertEquals("[{name=Market Yard, route=North Route}]",
                standIn.rows("SELECT c.name, t.name AS route FROM city c JOIN taluka t ON t.id = c.talukaid").toString());
    }
}
