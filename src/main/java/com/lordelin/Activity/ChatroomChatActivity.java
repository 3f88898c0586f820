/*
 * Shows and sends the messages of one group by overriding ChatActivity's four hooks. title() sets
 * the group before the base onCreate loads rows, and rows are labelled with the sender's stored
 * user name, so my own messages show my display name, not "You". Sent messages go to the chat room
 * with the group id and are saved as group messages.
 */
package com.lordelin.Activity;

import com.inscripts.interfaces.Callbacks;
import com.lordelin.database.DBAdapter;
import com.lordelin.model.ChatroomChatMessage;
import com.lordelin.model.GroupDetail;

import java.util.ArrayList;

/**
 * The conversation of one group (extra group_detail), in the chat screen.
 */
public class ChatroomChatActivity extends ChatActivity {

    /**
     * Set in title() during onCreate, before loadMessages, send or stored can read it.
     */
    GroupDetail group;

    @Override
    protected String title() {
        group = getIntent().getParcelableExtra("group_detail");
        return group.getGroupName();
    }

    @Override
    protected ArrayList<String> loadMessages() {
        ArrayList<String> rows = new ArrayList<>();
        // My user id is parsed as a long; the group id is passed as the group holds it.
        for (ChatroomChatMessage message : new DBAdapter(this).getAllChatroomMessage(Long.parseLong(myDetail.getUserId()),
                group.getGroupId())) {
            rows.add(message.getUserName() + ": " + message.getMessage());
        }
        return rows;
    }

    @Override
    protected void send(String text, Callbacks callbacks) {
        // The group id is turned into the string form the chat room call takes.
        cometchat.sendChatroomMessage(String.valueOf(group.getGroupId()), text, callbacks);
    }

    @Override
    protected String stored(String messageId, String text) {
        ChatroomChatMessage message = new ChatroomChatMessage();
        message.setFrom(myDetail.getUserId());
        message.setChatroomid(String.valueOf(group.getGroupId()));
        message.setMessage(text);
        message.setMessage_id(messageId);
        message.setMessagetype("text");
        message.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // My display name is stored, so my rows read "Name: text" like everyone else's.
        message.setUserName(myDetail.getDisplayName());
        message.setIsMyMessage(true);
        // Unlike the one-to-one screen, no last-message entry is updated.
        new DBAdapter(this).insertChatroomMessage(message);
        return message.getUserName() + ": " + text;
    }
}
