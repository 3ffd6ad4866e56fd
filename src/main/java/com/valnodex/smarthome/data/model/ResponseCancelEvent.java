package com.valnodex.smarthome.data.model;

/**
 * Result of a logout: 0 when the session ended.
 */
public class ResponseCancelEvent {

    private final int result;

    public ResponseCancelEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
