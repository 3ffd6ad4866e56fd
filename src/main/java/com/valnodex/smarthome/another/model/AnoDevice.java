/*
 * Holds one device's fields behind read-only getters; the nested Attribute is the only part with a
 * setter, so a state value can be changed on the existing object without rebuilding the device.
 */
package com.valnodex.smarthome.another.model;

import java.util.List;

/**
 * A device of the REST gateway's device list; its first attribute is the on/off state.
 */
public class AnoDevice {

    private String name;
    private boolean online;
    private List<Attribute> attributes;
    private String deviceId;
    private String endpoint;
    private String type;

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getType() {
        return type;
    }

    /**
     * One attribute, holding only its value, which is kept as text whatever it stands for.
     */
    public static class Attribute {
        private String value;

        public String getValue() {
            return value;
        }

        /**
         * Changes the value on the object already held in the device's attribute list.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }
}
