package com.valnodex.smarthome.data.model;

import org.json.JSONObject;

/**
 * A gateway reply to a command; data holds the whole reply, its "cmd" names it.
 */
public class RequestSendEvent {

    private final String result;
    private final JSONObject data;

    public RequestSendEvent(String result, JSONObject data) {
        this.result = result;
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public JSONObject getData() {
        return data;
    }
}
