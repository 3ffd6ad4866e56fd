/*
 * Holds no data; posting an instance is itself the signal.
 */
package com.valnodex.smarthome.another.model;

public class DeviceState {
}
