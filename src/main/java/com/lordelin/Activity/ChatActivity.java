/*
 * onCreate reads the logged-in user from preferences and gets the chat client, then calls title()
 * before loadMessages(). That order is required because title() sets the conversation partner that
 * loadMessages() reads. The four hooks title, loadMessages, send and stored are the only places
 * that know about a single contact, which lets ChatroomChatActivity reuse this screen for groups
 * by overriding them. A row is appended and the input cleared only when the chat service reports
 * success.
 */
package com.lordelin.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.inscripts.cometchat.sdk.CometChat;
import com.inscripts.interfaces.Callbacks;
import com.lordelin.Contants.Constant;
import com.lordelin.CustomViews.CustomEditText;
import com.lordelin.R;
import com.lordelin.database.DBAdapter;
import com.lordelin.dialog.MyDialog;
import com.lordelin.model.SingleChatMessage;
import com.lordelin.model.UserDetail;
import com.lordelin.other.MyPrefrence;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The conversation with one contact (extra friend_detail); Send goes through the chat service and
 * stores the message with the id that the service gives it.
 */
public class ChatActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * The logged-in user; its id is parsed as a long for database queries and used as the sender
     * of stored messages.
     */
    protected UserDetail myDetail;
    protected CometChat cometchat;
    /**
     * Backs the list with plain text rows such as "You: hello"; sent messages are appended here
     * without reloading from the database.
     */
    protected ArrayAdapter<String> messages;
    CustomEditText edtMessage;
    UserDetail friend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myDetail = new MyPrefrence(this).getDetail();
        cometchat = CometChat.getInstance(getApplicationContext(), Constant.Pref.API_KEY);
        // setUpScreen calls title() here, so friend (or the subclass's group) is set before
        // loadMessages() runs on the next line.
        setUpScreen(R.layout.activity_chat, title());
        messages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, loadMessages());
        ((ListView) findViewById(R.id.list)).setAdapter(messages);
        edtMessage = (CustomEditText) findViewById(R.id.edt_message);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    /**
     * Besides giving the title, this sets friend from the friend_detail extra; a missing extra
     * makes getUserName throw.
     */
    protected String title() {
        friend = getIntent().getParcelableExtra("friend_detail");
        return friend.getUserName();
    }

    protected ArrayList<String> loadMessages() {
        ArrayList<String> rows = new ArrayList<>();
        // Both ids go through Long.parseLong, so a non-numeric user id throws
        // NumberFormatException here.
        for (SingleChatMessage message : new DBAdapter(this).getAllMessages(Long.parseLong(myDetail.getUserId()),
                Long.parseLong(friend.getUserId()))) {
            // A message of mine reading "hi" becomes "You: hi"; any other message is labelled with
            // the friend's user name.
            rows.add((message.getIsMyMessage() ? "You" : friend.getUserName()) + ": " + message.getMessage());
        }
        return rows;
    }

    @Override
    public void onClick(View v) {
        // Text is trimmed, so input of only spaces counts as empty and shows the field error.
        final String text = edtMessage.getText().toString().trim();
        if (text.isEmpty()) {
            MyDialog.dialog_(getString(R.string.field_error), this);
            return;
        }
        send(text, new Callbacks() {
            @Override
            public void successCallback(JSONObject response) {
                // Cleared only on success, so after a failure the typed text stays for another
                // try.
                edtMessage.setText("");
                // optString gives "" when the reply has no id, and the message is stored with that
                // empty id.
                messages.add(stored(response.optString("id"), text));
            }

            @Override
            public void failCallback(JSONObject reason) {
                MyDialog.dialog_(getString(R.string.something_wrong), ChatActivity.this);
            }
        });
    }

    /**
     * One-to-one delivery by the friend's user id; the group screen replaces this with a chat room
     * send.
     */
    protected void send(String text, Callbacks callbacks) {
        cometchat.sendMessage(friend.getUserId(), text, callbacks);
    }

    // stores the sent message and returns its row
    protected String stored(String messageId, String text) {
        SingleChatMessage message = new SingleChatMessage();
        message.setFrom(myDetail.getUserId());
        message.setTo(friend.getUserId());
        message.setMessage(text);
        message.setMessageId(messageId);
        message.setMessageType("text");
        // Local clock time in milliseconds, written as a decimal string.
        message.setTimestamp(String.valueOf(System.currentTimeMillis()));
        message.setIsMyMessage(true);
        DBAdapter dbAdapter = new DBAdapter(this);
        dbAdapter.insertOneOnOneMessage(message);
        // Besides the message row, the friend's last message is updated to this one.
        dbAdapter.updateLastMessage(message, friend.getUserId());
        return "You: " + text;
    }
}
