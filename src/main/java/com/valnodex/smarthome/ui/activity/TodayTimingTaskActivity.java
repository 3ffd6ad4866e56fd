/*
 * Timed-task screen with a fixed title, built entirely by PlainActivity, with no result keys.
 */
package com.valnodex.smarthome.ui.activity;

/**
 * Today's timed tasks.
 */
public class TodayTimingTaskActivity extends PlainActivity {

    @Override
    protected String title() {
        return "定时任务";
    }
}
