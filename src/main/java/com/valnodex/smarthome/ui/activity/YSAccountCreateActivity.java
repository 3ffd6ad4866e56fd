package com.valnodex.smarthome.ui.activity;

/**
 * Creates the camera account of a user who has none.
 */
public class YSAccountCreateActivity extends PlainActivity {

    @Override
    protected String title() {
        return "创建监控账号";
    }
}
