package com.valnodex.smarthome.data.model;

/**
 * A user of a door lock, as the "doorUser" table gives it.
 */
public class DoorUser {

    private String deviceId;
    private String doorUserId;
    private String doorUserType;
    private String doorUserName;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDoorUserId() {
        return doorUserId;
    }

    public String getDoorUserType() {
        return doorUserType;
    }

    public String getDoorUserName() {
        return doorUserName;
    }

    public void setDoorUserName(String doorUserName) {
        this.doorUserName = doorUserName;
    }
}
