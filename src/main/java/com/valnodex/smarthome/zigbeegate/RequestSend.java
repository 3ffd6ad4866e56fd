package com.valnodex.smarthome.zigbeegate;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A command packet for the zigbee gateway. On the wire every packet, either way, is a 4-byte
 * big-endian length followed by that many bytes of UTF-8 JSON; a command carries session,
 * clientId, cmd, type and its JSON under "value".
 */
public class RequestSend {

    private final JSONObject packet = new JSONObject();

    public RequestSend(String session, String clientId, String cmd, String type, String json) {
        try {
            packet.put("session", session);
            packet.put("clientId", clientId);
            packet.put("cmd", cmd);
            packet.put("type", type);
            packet.put("value", new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public byte[] getByte() {
        return frame(packet);
    }

    /** One packet as it goes on the wire. */
    public static byte[] frame(JSONObject packet) {
        byte[] body = packet.toString().getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array();
    }

    /**
     * Reads one packet; blocks until it is whole.
     */
    public static JSONObject read(DataInputStream in) throws IOException, JSONException {
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        return new JSONObject(new String(body, StandardCharsets.UTF_8));
    }
}
