package com.valnodex.smarthome.data.model;

/**
 * A screen-to-screen message; send names what happened ("12": gateway login done).
 */
public class MessageEvent {

    private String send;

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }
}
