/*
 * Camera-list screen with a fixed title; everything else comes from PlainActivity.
 */
package com.valnodex.smarthome.videogo.ui.cameralist;

import com.valnodex.smarthome.ui.activity.PlainActivity;

/**
 * The account's cameras.
 */
public class EZCameraListActivity extends PlainActivity {

    @Override
    protected String title() {
        return "视频监控";
    }
}
