package com.valnodex.smarthome.ui.activity;

/**
 * The account's device links.
 */
public class DeviceLinkActivity extends PlainActivity {

    @Override
    protected String title() {
        return "设备联动";
    }
}
