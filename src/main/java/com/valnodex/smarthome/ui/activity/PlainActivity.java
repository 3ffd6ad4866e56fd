package com.valnodex.smarthome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnodex.smarthome.R;
import com.valnodex.smarthome.baselibs.base.BaseActivity;

/**
 * A plain screen: a title, a back button and what its caller handed it. A screen with result keys
 * lets the user type those values, starting from the ones handed in, and returns them.
 */
public abstract class PlainActivity extends BaseActivity {

    private final EditText[] mInputs = new EditText[2];

    protected abstract String title();

    /** The extras this screen returns, at most two; null when it returns nothing. */
    protected String[] resultKeys() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void getIntent(Intent intent) {
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        StringBuilder content = new StringBuilder();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                content.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_content)).setText(content.toString().trim());
        String[] keys = resultKeys();
        if (keys == null) {
            return;
        }
        mInputs[0] = findViewById(R.id.et_1);
        mInputs[1] = findViewById(R.id.et_2);
        for (int i = 0; i < keys.length; i++) {
            mInputs[i].setVisibility(View.VISIBLE);
            mInputs[i].setHint(keys[i]);
            mInputs[i].setText(intent.getStringExtra(keys[i]));
        }
        findViewById(R.id.btn_sure).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(v -> finish());
        Button sure = findViewById(R.id.btn_sure);
        sure.setOnClickListener(v -> {
            Intent data = new Intent();
            String[] keys = resultKeys();
            for (int i = 0; i < keys.length; i++) {
                data.putExtra(keys[i], mInputs[i].getText().toString());
            }
            setResult(RESULT_OK, data);
            finish();
        });
    }

    @Override
    protected void initData() {
    }
}
