package com.valnodex.smarthome.ui.activity;

/**
 * A plug's power readings, for the device it is handed.
 */
public class ManageDetectionActivity extends PlainActivity {

    @Override
    protected String title() {
        return "电量统计";
    }
}
