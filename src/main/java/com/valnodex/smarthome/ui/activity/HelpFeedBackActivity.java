/*
 * Reuses PlainActivity and only supplies the screen title.
 */
package com.valnodex.smarthome.ui.activity;

/**
 * Help and feedback.
 */
public class HelpFeedBackActivity extends PlainActivity {

    @Override
    protected String title() {
        return "帮助与反馈";
    }
}
