package com.valnodex.smarthome.data.model;

/**
 * Result of a gateway login: 0 when it succeeded.
 */
public class ResponseAuthEvent {

    private final int result;

    public ResponseAuthEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
