// Stand-in for the chat service SDK's callback interface.
package com.inscripts.interfaces;

import org.json.JSONObject;

public interface Callbacks {
    void successCallback(JSONObject response);

    void failCallback(JSONObject reason);
}
