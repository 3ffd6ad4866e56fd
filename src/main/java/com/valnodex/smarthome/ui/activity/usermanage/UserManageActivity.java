package com.valnodex.smarthome.ui.activity.usermanage;

import com.valnodex.smarthome.ui.activity.PlainActivity;

/**
 * The family members who share the gateway.
 */
public class UserManageActivity extends PlainActivity {

    @Override
    protected String title() {
        return "家庭成员";
    }
}
