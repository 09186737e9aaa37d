package com.lanrilin.met;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.lanrilin.met.TasklistTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckTest extends StandInTest {

    private static <T extends AddcheckIN> T save(Class<T> screen, String km) {
        T form = Robolectric.buildActivity(screen).setup().get();
        type(form, R.id.etxkm, km);
        click(form, R.id.btnsave);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        return form;
    }

    @Test
    public void checkInAndOutShowInTodaysListTheReportAndSignIn() throws Exception {
        session("SALES1", 2, "");
        ApplicationRuntimeStorage.GPS_CityName = "Pune";
        assertFalse(save(AddcheckOUT.class, "1250.5").isFinishing());
        assertTrue(save(AddcheckIN.class, "1200").isFinishing());

        waitForStart(signIn("SALES1", "sales123", false), Paymentlist.class);
        assertEquals("True", ApplicationRuntimeStorage.CheckInStatus);

        GetCurrentLocation home = Robolectric.buildActivity(GetCurrentLocation.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Check IN/OUT".equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        View checked = row(home, R.id.listview, 0, 1);
        assertEquals("Sunil Sales", text(checked, R.id.etxtime));
        assertEquals("Pune", text(checked, R.id.etxloc));
        clickRow(home, R.id.listview, 0, false);
        assertEquals("SALES1", waitForStart(home, Daytrackreport.class).getStringExtra("dealercode"));

        assertTrue(save(AddcheckOUT.class, "1250.5").isFinishing());
        Listofcheckreport report = Robolectric.buildActivity(Listofcheckreport.class).setup().get();
        View row = row(report, R.id.listview, 0, 1);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(row, R.id.etxtime));
        assertEquals("1200.00", text(row, R.id.etxloc));
        assertEquals("1250.50", text(row, R.id.etxkm));
        assertEquals("50.50", text(row, R.id.etxstatus));
    }
}
