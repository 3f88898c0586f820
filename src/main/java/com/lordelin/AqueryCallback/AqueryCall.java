/*
 * Two request styles: register and verify post a JSON body without a token, while profile and
 * add-to-group post form parameters with the token in an auth_key header. Every reply goes through
 * reply(), which turns it into exactly one of the RequestCallback methods. Each instance holds one
 * AQuery built from the given context, whose strings are also used for error texts.
 */
package com.lordelin.AqueryCallback;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lordelin.Interface.RequestCallback;
import com.lordelin.R;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's requests to the backend and hands each reply on to a RequestCallback.
 */
public class AqueryCall {

    private final Context context;
    private final AQuery aq;

    public AqueryCall(Context context) {
        this.context = context;
        this.aq = new AQuery(context);
    }

    /**
     * The exception comes from building the UTF-8 body in postJson.
     */
    public void userRegister(String url, JSONObject input, RequestCallback callback) throws UnsupportedEncodingException {
        postJson(url, input, callback);
    }

    public void userVerify(String url, JSONObject input, RequestCallback callback) throws UnsupportedEncodingException {
        postJson(url, input, callback);
    }

    // posts the params as a form, or as multipart when one of them is a byte[]
    public void userProfile(String url, Map<String, Object> params, String token, RequestCallback callback) {
        aq.ajax(url, params, JSONObject.class, reply(callback).header("auth_key", token));
    }

    /**
     * Same form post with auth_key header as userProfile.
     */
    public void addFriendToGroup(String url, Map<String, Object> params, String token, RequestCallback callback) {
        aq.ajax(url, params, JSONObject.class, reply(callback).header("auth_key", token));
    }

    private void postJson(String url, JSONObject input, RequestCallback callback) throws UnsupportedEncodingException {
        Map<String, Object> params = new HashMap<>();
        // POST_ENTITY makes AQuery send this entity as the whole body, here the JSON text in
        // UTF-8.
        params.put(AQuery.POST_ENTITY, new StringEntity(input.toString(), "UTF-8"));
        aq.ajax(url, params, JSONObject.class, reply(callback));
    }

    private AjaxCallback<JSONObject> reply(final RequestCallback callback) {
        return new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // A null reply stands for no usable JSON, such as a network failure; callers get
                // an empty object and the no-connection text.
                if (json == null) {
                    callback.onNull(new JSONObject(), context.getString(R.string.no_connection));
                    return;
                }
                // Read before the status check so both branches get it; "" when the reply has no
                // message.
                String message = json.optString("message");
                try {
                    // For {"status":"Success","message":"ok","data":{}} onSucess gets the data
                    // object and "ok"; any other status calls onFailed with the whole reply. A
                    // missing status, or a missing data object on success, throws and ends in
                    // onException.
                    if (json.getString("status").equalsIgnoreCase("success")) {
                        callback.onSucess(json.getJSONObject("data"), message);
                    } else {
                        callback.onFailed(json, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onException(json, context.getString(R.string.something_wrong));
                }
            }
        };
    }
}
