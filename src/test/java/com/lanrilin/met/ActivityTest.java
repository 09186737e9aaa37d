package com.lanrilin.met;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ActivityTest extends StandInTest {

    @Before
    public void signedIn() {
        session("ADMIN1", 2, ",RULE_ADMIN,RULE_SHOW_GOOGLE_MAP,");
        ApplicationRuntimeStorage.Groupid = "1";
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static AddConclusion conclusion(String user, String date) {
        Intent intent = new Intent().putExtra("udislayname", user).putExtra("dealercode", user).putExtra("cdate", date);
        return Robolectric.buildActivity(AddConclusion.class, intent).setup().get();
    }

    @Test
    public void dayConclusionIsSavedAndReadBackForOwnAndTeamMember() throws Exception {
        AddConclusion own = conclusion("ADMIN1", "05/03/2026");
        assertEquals("", text(own, R.id.txtdetails));
        type(own, R.id.txtdetails, "Visited three dairies");
        click(own, R.id.btnsubmit);
        waitForToast("Conclusion Saved");
        AddConclusion member = conclusion("SALES1", "05/03/2026");
        type(member, R.id.txtdetails, "Met the Pune dealers");
        click(member, R.id.btnsubmit);
        waitForToast("Conclusion Saved");

        assertEquals("[{userid=ADMIN1, details=Visited three dairies, byteam=0}, {userid=SALES1, details=Met the Pune dealers, byteam=1}]",
                standIn.rows("SELECT userid, details, byteam FROM dayconclusion WHERE cdate = '05/03/2026' ORDER BY userid").toString());
        assertEquals("Visited three dairies", text(conclusion("ADMIN1", "05/03/2026"), R.id.txtdetails));
        assertEquals("Met the Pune dealers", text(conclusion("SALES1", "05/03/2026"), R.id.txtdetails));
        assertEquals("", text(conclusion("SALES1", "06/03/2026"), R.id.txtdetails));
    }
}
