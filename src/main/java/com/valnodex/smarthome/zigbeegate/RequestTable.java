package com.valnodex.smarthome.zigbeegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A table query for the zigbee gateway: session, clientId, the table's name under "queryInfo"
 * and the query's JSON under "value", framed as {@link RequestSend} frames a command.
 */
public class RequestTable {

    private final JSONObject packet = new JSONObject();

    public RequestTable(String session, String clientId, String queryInfo, String json) {
        try {
            packet.put("session", session);
            packet.put("clientId", clientId);
            packet.put("queryInfo", queryInfo);
            packet.put("value", new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public byte[] getByte() {
        return RequestSend.frame(packet);
    }
}
