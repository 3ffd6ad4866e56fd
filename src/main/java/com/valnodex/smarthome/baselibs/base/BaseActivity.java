/*
 * Subclasses supply four hooks (layout id, intent handling, view setup, data loading), and
 * onCreate calls them around view binding and EventBus registration. The startActivity helpers
 * wrap a target class and an optional bundle into an explicit intent. onDestroy undoes the
 * registration and the view binding.
 */
package com.valnodex.smarthome.baselibs.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen template: sets the layout, binds the views, registers on EventBus when the screen has
 * {@link Subscribe} methods, then runs getIntent, initView and initData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected abstract void getIntent(Intent intent);

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        // EventBus throws when asked to register a class with no Subscribe methods, so this check
        // comes first; the isRegistered test also avoids the exception a second register would
        // raise.
        if (hasSubscribers(this) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs before initView, so values taken from the intent are in place when the views are
        // set up.
        getIntent(getIntent());
        initView();
        initData();
    }

    /**
     * getMethods lists only public methods, inherited ones included, so a Subscribe method that is
     * not public is not found here.
     */
    static boolean hasSubscribers(Object subscriber) {
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        // A null bundle simply adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clz, int requestCode) {
        startActivityForResult(clz, null, requestCode);
    }

    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Null only when onCreate did not reach the binding step.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
