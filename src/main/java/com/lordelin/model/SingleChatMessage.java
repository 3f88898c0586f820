/*
 * Holds one one-to-one chat message with plain getters and setters and no checks. The chat screen
 * fills one when a message is sent, and rows read back from the database come in this form.
 */
package com.lordelin.model;

public class SingleChatMessage {

    private String from;
    private String to;
    private String message;
    /**
     * The id from the chat service reply, or "" when the reply had none.
     */
    private String messageId;
    private String messageType;
    /**
     * Time in milliseconds written as a decimal string.
     */
    private String timestamp;
    /**
     * Not set when the chat screen stores a sent message, so it stays 0 there.
     */
    private int tickStatus;
    /**
     * Decides the row label: "You" when true, otherwise the friend's name.
     */
    private boolean isMyMessage;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getTickStatus() {
        return tickStatus;
    }

    public void setTickStatus(int tickStatus) {
        this.tickStatus = tickStatus;
    }

    public boolean getIsMyMessage() {
        return isMyMessage;
    }

    public void setIsMyMessage(boolean isMyMessage) {
        this.isMyMessage = isMyMessage;
    }
}
