package com.lanrilin.met;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.lanrilin.met.TasklistTest.row;
import static org.junit.Assert.assertEquals;

public class NotificationTest extends StandInTest {

    @Test
    public void notificationsListAndOpenOne() {
        session("SALES1", 2, "");
        Notificationlist list = Robolectric.buildActivity(Notificationlist.class).setup().get();
        assertEquals("Route meeting", text(row(list, R.id.listview, 0, 2), R.id.single_textviewtitle));
        clickRow(list, R.id.listview, 1, false);
        NotificationDetail detail = open(NotificationDetail.class, waitForStart(list, NotificationDetail.class));
        assertEquals("Monsoon offer", text(detail, R.id.txtnottittle));
        assertEquals("Book Ghee 1L orders at the monsoon rate until the end of the month.", text(detail, R.id.txtnotfdetail));
        assertEquals(48, ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.imgnot)).getDrawable()).getBitmap().getWidth());
    }
}
