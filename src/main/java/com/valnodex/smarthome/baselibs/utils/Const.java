package com.valnodex.smarthome.baselibs.utils;

import java.util.UUID;

/**
 * Shared login state and settings. The server addresses are settings: runs and tests point them
 * at their own hosts.
 */
public class Const {

    /** Account server (token, gateways, binding, gateway status). */
    public static String ACCOUNT_URL = "http://localhost:8090";
    /** Token server of the camera accounts. */
    public static String TOKEN_URL = "http://localhost:8091";
    /** The zigbee gateway's host; its port is {@link #PORT}. */
    public static String GATE_HOST = "localhost";
    public static int PORT = 0;
    /** Where gateway discovery sends its datagram, and how long it waits for an answer. */
    public static String DISCOVERY_HOST = "255.255.255.255";
    public static int DISCOVERY_PORT = 9999;
    public static int DISCOVERY_TIMEOUT = 3000;

    public static String CLIENT_ID = UUID.randomUUID().toString();
    public static String CLIENT_SESSION = "";
    public static String ACCESS_TOKEN = "";
    public static String REFRESH_TOKEN = "";
    public static String GATE_MAC = "";
    public static String GATE_MAC_NAME = "";
    public static String SERVER_ALIAS = "";
    /** Id of the REST gateway whose MQTT topic StateService follows. */
    public static String GATE_MAC_ANO = "00ff2c2c2c6a6f005267";
}
