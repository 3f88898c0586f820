/*
 * Checks the contact list, one-to-one chat and group chat screens end to end under Robolectric,
 * building each activity from an Intent as the app would. Each test signs in through AppTestBase
 * and seeds contacts or messages in the local database first. It then reads the screen back
 * through rows or the inherited texts helper. Rebuilding a chat from the same Intent shows that
 * messages were stored, not only held in memory.
 */
package com.lordelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordelin.Activity.ChatActivity;
import com.lordelin.Activity.ChatroomChatActivity;
import com.lordelin.Activity.ContactListActivity;
import com.lordelin.Activity.CreateGroupActivity;
import com.lordelin.Activity.HomeActivity;
import com.lordelin.database.DBAdapter;
import com.lordelin.model.GroupDetail;
import com.lordelin.model.SingleChatMessage;
import com.lordelin.model.UserDetail;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatTest extends AppTestBase {

    /**
     * Lists the chat adapter's items one per line using each item's toString; the expected values
     * show a sender label followed by the text, with "You" for this user's messages.
     */
    private static String rows(Activity chat) {
        ListAdapter adapter = ((ListView) chat.findViewById(R.id.list)).getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.append(adapter.getItem(i)).append('\n');
        }
        return rows.toString();
    }

    /**
     * Types into the message field and presses send, the same two steps a user takes.
     */
    private static void send(Activity chat, String text) {
        ((TextView) chat.findViewById(R.id.edt_message)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void contactsShowAHeaderThenEachContactByNameAndOpenAChat() throws Exception {
        signIn("9876543501", "Me");
        contact("602", "Bela");
        contact("601", "Anil");
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        // The list's first child holds the rows. Anil is added after Bela yet shown first, so
        // contacts are ordered by name after the Create group header.
        ViewGroup rows = (ViewGroup) ((ViewGroup) contacts.findViewById(R.id.list)).getChildAt(0);
        assertEquals("Create group\nAnil\nBela\n", texts(rows));

        // Row 0 is the header and opens group creation; row 2 is Bela because row 1 is Anil.
        rows.getChildAt(0).performClick();
        next(CreateGroupActivity.class);
        rows.getChildAt(2).performClick();
        assertEquals("Bela", next(ChatActivity.class).txtHeader.getText().toString());
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void aSentMessageIsStoredWithTheConversationAndHeadsTheChats() throws Exception {
        JSONObject me = signIn("9876543511", "Me");
        UserDetail gita = contact("611", "Gita");
        contact("612", "Hari");
        SingleChatMessage incoming = new SingleChatMessage();
        incoming.setFrom("611");
        incoming.setTo(me.getString("user_id"));
        incoming.setMessage("Hello there");
        incoming.setMessageId("1");
        incoming.setMessageType("text");
        incoming.setTimestamp("1");
        // Seeded straight into the database with Gita's id as sender, so the chat has to load it
        // on create and label it with her name.
        new DBAdapter(app).insertOneOnOneMessage(incoming);
        Intent open = new Intent(app, ChatActivity.class).putExtra("friend_detail", gita);

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals("Gita", chat.txtHeader.getText().toString());
        assertEquals("Gita: Hello there\n", rows(chat));
        // A single space counts as empty: it shows the field_error dialog and adds no row.
        send(chat, " ");
        assertTrue(dialogText().contains(app.getString(R.string.field_error)));
        send(chat, "How are you? :)");
        assertEquals("Gita: Hello there\nYou: How are you? :)\n", rows(chat));
        assertEquals("", ((TextView) chat.findViewById(R.id.edt_message)).getText().toString());

        // A fresh activity from the same Intent still shows both rows, so the sent message was
        // stored and not only added to the adapter.
        chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals("Gita: Hello there\nYou: How are you? :)\n", rows(chat));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home list shows ":)" as U+1F642, while the database value read next keeps the typed
        // text.
        assertEquals("Gita\nHow are you? \uD83D\uDE42\n", texts(home.findViewById(R.id.list)));
        assertEquals("How are you? :)", new DBAdapter(app).openForRead().getMembersid(611).getUserLastMassage());
    }

    @Test
    public void aGroupMessageIsSentStoredAndShownWithTheSendersName() throws Exception {
        signIn("9876543521", "Priya");
        GroupDetail family = new GroupDetail();
        family.setGroupId(70);
        family.setGroupName("Family");
        // Only the group's id and name are set, and no members are stored locally; sending still
        // has to work.
        Intent open = new Intent(app, ChatroomChatActivity.class).putExtra("group_detail", family);

        ChatroomChatActivity chat = Robolectric.buildActivity(ChatroomChatActivity.class, open).setup().get();
        assertEquals("Family", chat.txtHeader.getText().toString());
        assertEquals("", rows(chat));
        send(chat, "Dinner at 8");
        send(chat, "Bring sweets");
        // Group rows label this user's messages with the signed-in name, unlike the "You" label in
        // the one-to-one chat.
        assertEquals("Priya: Dinner at 8\nPriya: Bring sweets\n", rows(chat));
        chat = Robolectric.buildActivity(ChatroomChatActivity.class, open).setup().get();
        assertEquals("Priya: Dinner at 8\nPriya: Bring sweets\n", rows(chat));
    }
}
