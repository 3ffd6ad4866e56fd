package com.valnodex.smarthome.ui.activity;

/**
 * Adds a custom remote control for the device it is handed.
 */
public class RcSelectCustomTypeAddActivity extends PlainActivity {

    @Override
    protected String title() {
        return "自定义遥控器";
    }
}
