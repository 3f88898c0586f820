/*
 * Holds one group chat message with plain getters and setters and no checks. The group screen
 * fills one when sending and reads rows from the database through it.
 */
package com.lordelin.model;

public class ChatroomChatMessage {

    private String from;
    /**
     * The group id in string form.
     */
    private String chatroomid;
    private String message;
    private String message_id;
    private String messagetype;
    /**
     * Time in milliseconds written as a decimal string.
     */
    private String timestamp;
    /**
     * The sender's display name; the group screen uses it as the row label.
     */
    private String userName;
    /**
     * true for messages sent from this device.
     */
    private boolean isMyMessage;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getChatroomid() {
        return chatroomid;
    }

    public void setChatroomid(String chatroomid) {
        this.chatroomid = chatroomid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean getIsMyMessage() {
        return isMyMessage;
    }

    public void setIsMyMessage(boolean isMyMessage) {
        this.isMyMessage = isMyMessage;
    }
}
