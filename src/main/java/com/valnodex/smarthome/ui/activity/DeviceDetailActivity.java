package com.valnodex.smarthome.ui.activity;

/**
 * Device details: edits the device's name and room and returns them.
 */
public class DeviceDetailActivity extends PlainActivity {

    @Override
    protected String title() {
        return "设备详情";
    }

    @Override
    protected String[] resultKeys() {
        return new String[]{"deviceName", "roomName"};
    }
}
