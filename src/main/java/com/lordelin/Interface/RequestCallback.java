/*
 * Declares four request-outcome handlers, each given a JSONObject response and a message string.
 */
package com.lordelin.Interface;

import org.json.JSONObject;

public interface RequestCallback {
    void onSucess(JSONObject response, String message);

    void onFailed(JSONObject response, String message);

    void onException(JSONObject response, String message);

    void onNull(JSONObject response, String message);
}
