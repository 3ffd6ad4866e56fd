/*
 * Holds the link-configuration layout and goes back to the previous screen when onViewClicked
 * receives the view with id iv_back. The intent, view and data hooks are empty, and the view
 * fields are declared but not set anywhere in this class.
 */
package com.valnodex.smarthome.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valnodex.smarthome.R;
import com.valnodex.smarthome.baselibs.base.BaseActivity;

/**
 * Configuration of a device link: task name, sensing device and type, target and action.
 */
public class LinkConfigActivity extends BaseActivity {

    TextView tvTaskName;
    TextView tvSelectDevice;
    TextView tvSensingType;
    TextView tvActionAim;
    TextView tvAction;
    RelativeLayout mReTaskAction;
    SeekBar seekbar;
    RelativeLayout mReCurtainAction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link_config;
    }

    @Override
    protected void getIntent(Intent intent) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Any view id other than iv_back is ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
