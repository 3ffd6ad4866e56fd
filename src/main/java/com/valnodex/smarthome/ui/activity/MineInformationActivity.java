/*
 * Account-details screen with a fixed title; PlainActivity supplies everything else.
 */
package com.valnodex.smarthome.ui.activity;

/**
 * The logged-in account's details.
 */
public class MineInformationActivity extends PlainActivity {

    @Override
    protected String title() {
        return "个人信息";
    }
}
