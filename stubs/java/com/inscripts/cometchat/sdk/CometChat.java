// Stand-in for the chat service SDK (a chat server not rebuilt here): login checks that a user and
// a password are given; each sent message gets a message id unique across runs.
package com.inscripts.cometchat.sdk;

import android.content.Context;

import com.inscripts.interfaces.Callbacks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

public class CometChat {
    private static final AtomicLong lastMessageId = new AtomicLong(System.currentTimeMillis());

    public static CometChat getInstance(Context context, String apiKey) {
        return new CometChat();
    }

    public void login(String siteUrl, String user, String password, Callbacks callbacks) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            callbacks.failCallback(reply("message", "Login failed"));
        } else {
            callbacks.successCallback(reply("message", "Login successful"));
        }
    }

    /**
     * Recipient and text are ignored; sending always succeeds, reaching no server.
     */
    public void sendMessage(String toUserId, String text, Callbacks callbacks) {
        callbacks.successCallback(reply("id", lastMessageId.incrementAndGet()));
    }

    public void sendChatroomMessage(String chatroomId, String text, Callbacks callbacks) {
        callbacks.successCallback(reply("id", lastMessageId.incrementAndGet()));
    }

    private static JSONObject reply(String key, Object value) {
        JSONObject reply = new JSONObject();
        try {
            reply.put(key, value);
        } catch (JSONException ignored) {
        }
        return reply;
    }
}
