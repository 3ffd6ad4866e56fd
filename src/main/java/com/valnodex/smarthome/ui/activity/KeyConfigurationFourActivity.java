/*
 * A BaseActivity with four identical rows, each made of an icon, three texts and a container, held
 * in fields numbered 1 to 4. Only the layout hook has content: intent handling, view setup and
 * data loading do nothing. onViewClicked closes the screen for the back button and ignores every
 * other view.
 */
package com.valnodex.smarthome.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnodex.smarthome.R;
import com.valnodex.smarthome.baselibs.base.BaseActivity;

/**
 * Configuration of a four-key switch: one row per key.
 */
public class KeyConfigurationFourActivity extends BaseActivity {

    ImageView ivBack;
    TextView tvTitle;
    ImageView iv1;
    TextView tv1;
    TextView tv11;
    TextView tv111;
    RelativeLayout re1;
    ImageView iv2;
    TextView tv2;
    TextView tv22;
    TextView tv222;
    RelativeLayout re2;
    ImageView iv3;
    TextView tv3;
    TextView tv33;
    TextView tv333;
    RelativeLayout re3;
    ImageView iv4;
    TextView tv4;
    TextView tv44;
    TextView tv444;
    RelativeLayout re4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_key_configuration_four;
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

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
