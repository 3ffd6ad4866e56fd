/*
 * Loads a web page in the activity_web layout, taking its title and address from the intent
 * extras, and closes when the back arrow is tapped.
 */
package com.valnodex.smarthome.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.valnodex.smarthome.R;
import com.valnodex.smarthome.baselibs.base.BaseActivity;

/**
 * Shows the page at the "url" it is handed under its "title".
 */
public class WebActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * Only the "title" and "url" extras are read; any other extras are ignored.
     */
    @Override
    protected void getIntent(Intent intent) {
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));
        ((WebView) findViewById(R.id.web_view)).loadUrl(intent.getStringExtra("url"));
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
    }
}
