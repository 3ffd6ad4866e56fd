package com.valnodex.smarthome.data.model;

import org.json.JSONObject;

/**
 * A gateway reply to a table query; data holds "queryInfo" and the rows under "value".
 */
public class RequestTableEvent {

    private final String result;
    private final JSONObject data;

    public RequestTableEvent(String result, JSONObject data) {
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
