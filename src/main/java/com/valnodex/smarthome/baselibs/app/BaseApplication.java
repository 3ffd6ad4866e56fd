package com.valnodex.smarthome.baselibs.app;

import android.app.Application;
import android.content.Context;

/**
 * Application base: keeps the application context for code that has no other one.
 */
public class BaseApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
