package com.valnodex.smarthome.ui.activity;

/**
 * Fast login by shaking the phone.
 */
public class ShakeActivity extends PlainActivity {

    @Override
    protected String title() {
        return "快速登录";
    }
}
