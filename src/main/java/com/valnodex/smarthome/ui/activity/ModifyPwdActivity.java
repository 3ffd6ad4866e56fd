package com.valnodex.smarthome.ui.activity;

/**
 * Sets a new password and returns the account name and password.
 */
public class ModifyPwdActivity extends PlainActivity {

    @Override
    protected String title() {
        return "修改密码";
    }

    @Override
    protected String[] resultKeys() {
        return new String[]{"username", "password"};
    }
}
