/*
 * Shows a light control widget whose every value change is reported as a long toast, with a back
 * icon that finishes the screen and a toggle icon that alternately locks and unlocks the widget.
 * Locking sets the widget's button value to true and installs a touch listener that consumes every
 * event; unlocking sets it to false and installs one that lets events through.
 */
package com.valnodex.smarthome.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.valnodex.smarthome.R;
import com.valnodex.smarthome.baselibs.base.BaseActivity;
import com.valnodex.smarthome.baselibs.utils.ToastUtils;
import com.valnodex.smarthome.view.LightControlView;

public class LightControlActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.light_control)
    LightControlView mLightControlView;
    @BindView(R.id.iv_toggle)
    ImageView mIvToggle;
    /**
     * True while the control is unlocked, so the next toggle tap locks it.
     */
    private boolean unlocked = true;

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initView() {
        mIvBack.setOnClickListener(v -> {
            finish();
        });
        mLightControlView.setOnLightChangeListener(new LightControlView.OnLightChangeListener() {
            @Override
            public void change(int value) {
                // The value is shown as plain text, so change(42) toasts "42".
                ToastUtils.showLong(value + "");
            }
        });
        mIvToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a touch listener returning true swallows touches and locks the control
                if (unlocked) {
                    // The flag flips before the new state is applied: starting from true, the
                    // first tap sets it false and locks the widget, and the second sets it true
                    // and unlocks it.
                    unlocked = !unlocked;
                    mLightControlView.setButtonValue(true);
                    mLightControlView.setOnTouchListener((v1, event) -> true);
                } else {
                    unlocked = !unlocked;
                    mLightControlView.setButtonValue(false);
                    mLightControlView.setOnTouchListener((v1, event) -> false);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_light_control;
    }

    @Override
    protected void initData() {

    }
}
