package com.lanrilin.met;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.lanrilin.met.TasklistTest.row;
import static org.junit.Assert.assertEquals;

public class NotificationTest extends StandInTest {

    @Test
    public void notificationsListAndOpenOne() {
        session("SALES1", 2, "");
        Notificationlist list = Robolectric.buildActivity(Notificationlist.class).setup().get();
        assertEquals("Route meeting", text(row(list, R.id.listview, 0, 2), R.id.single_textviewtitle));
        clickRow(list, R.id.listview, 1, false);
        refuseNetworkOnMainThread();
        ActivityController<NotificationDetail> opened = Robolectric.buildActivity(NotificationDetail.class, waitForStart(list, NotificationDetail.class)).setup();
        NotificationDetail detail = opened.get();
        waitFor(() -> text(detail, R.id.txtnottittle).equals("Monsoon offer"));
        assertEquals("Book Ghee 1L orders at the monsoon rate until the end of the month.", text(detail, R.id.txtnotfdetail));
        assertEquals(48, ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.imgnot)).getDrawable()).getBitmap().getWidth());

        // turned, the screen shows the same notification
        NotificationDetail turned = opened.recreate().get();
        waitFor(() -> text(turned, R.id.txtnottittle).equals("Monsoon offer"));
    }
}
