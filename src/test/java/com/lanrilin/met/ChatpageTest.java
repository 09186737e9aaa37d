package com.lanrilin.met;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.lanrilin.met.TasklistTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ChatpageTest extends StandInTest {

    @Test
    public void groupChatSendsAndShowsOwnAndOthersMessages() throws Exception {
        session("ADMIN1", 2, "");
        Chatpage chat = Robolectric.buildActivity(Chatpage.class).setup().get();
        click(chat, R.id.imgbtnsend);
        type(chat, R.id.editTextmsg, "Meeting at 5");
        click(chat, R.id.imgbtnsend);
        waitForToast("Message Sent");
        View mine = row(chat, R.id.messages_view, 0, 1);
        assertEquals("Meeting at 5", text(mine, R.id.message_body));
        assertNull(mine.findViewById(R.id.name));
        assertEquals("", text(chat, R.id.editTextmsg));

        session("SALES1", 2, "");
        chat = Robolectric.buildActivity(Chatpage.class).setup().get();
        View theirs = row(chat, R.id.messages_view, 0, 1);
        assertEquals("Meeting at 5", text(theirs, R.id.message_body));
        String time = standIn.value("SELECT ctime FROM groupchat");
        assertEquals("Asha Admin " + time, text(theirs, R.id.name));
        assertEquals("1", standIn.value("SELECT COUNT(*) FROM groupchat"));
    }
}
