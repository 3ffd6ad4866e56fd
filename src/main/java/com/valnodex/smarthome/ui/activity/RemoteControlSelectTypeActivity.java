package com.valnodex.smarthome.ui.activity;

/**
 * Picks the remote-control model of the brand it is handed.
 */
public class RemoteControlSelectTypeActivity extends PlainActivity {

    @Override
    protected String title() {
        return "选择遥控器型号";
    }
}
