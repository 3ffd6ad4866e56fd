/*
 * Settings screen with a fixed title; PlainActivity supplies the layout, the back button and the
 * content.
 */
package com.valnodex.smarthome.ui.activity;

/**
 * The app's settings.
 */
public class MineSettingActivity extends PlainActivity {

    @Override
    protected String title() {
        return "设置";
    }
}
