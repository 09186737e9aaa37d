package com.lanrilin.met;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MenusTest extends StandInTest {

    /** Taps each tile of the menu's grid in turn: each shows its label and opens the screen at the same index. */
    static void tilesOpen(Activity menu, GridView grid, String[] labels, Class<?>[] screens) {
        assertEquals(labels.length, grid.getAdapter().getCount());
        for (int i = 0; i < labels.length; i++) {
            TextView label = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.textview_single);
            assertEquals(labels[i], label.getText().toString());
            assertEquals(View.VISIBLE, label.getVisibility());
            grid.performItemClick(null, i, i);
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(labels[i], screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void otherMenusOpenTheirScreens() {
        session("SALES1", 2, ",RULE_ACTIVITY,RULE_VISITS,");
        Activity settings = Robolectric.buildActivity(Settingsgrid.class).setup().get();
        tilesOpen(settings, settings.findViewById(R.id.gridView), new String[]{"Customer Master", "Authorization"},
                new Class<?>[]{Listofcustomers.class, Addauthorisation.class});
        Activity competitors = Robolectric.buildActivity(Competitorgrid.class).setup().get();
        tilesOpen(competitors, competitors.findViewById(R.id.gridView), new String[]{"Brand Wise", "Product Wise", "Subject Wise", "Region Wise"},
                new Class<?>[]{Competitoreport1.class, Competitoreport1.class, Competitoreport1.class, Competitoreport1.class});
    }
}
