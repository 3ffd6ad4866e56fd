/*
 * Launcher activity that puts the profile fragment into its fl_content container.
 */
package com.valnodex.smarthome.ui.activity.main;

import android.content.Intent;

import com.valnodex.smarthome.R;
import com.valnodex.smarthome.baselibs.base.BaseActivity;
import com.valnodex.smarthome.ui.fragment.mine.MineFragment;

/**
 * The launcher screen; it hosts the profile tab.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void getIntent(Intent intent) {
    }

    @Override
    protected void initView() {
        // The fragment is added only when the container is empty, so after recreation the instance
        // restored by the fragment manager does not get a second copy beside it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, MineFragment.getInstance())
                    .commit();
        }
    }

    @Override
    protected void initData() {
    }
}
