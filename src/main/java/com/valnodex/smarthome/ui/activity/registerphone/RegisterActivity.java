package com.valnodex.smarthome.ui.activity.registerphone;

import com.valnodex.smarthome.ui.activity.PlainActivity;

/**
 * Registers an account and returns its name and password.
 */
public class RegisterActivity extends PlainActivity {

    @Override
    protected String title() {
        return "注册";
    }

    @Override
    protected String[] resultKeys() {
        return new String[]{"username", "password"};
    }
}
