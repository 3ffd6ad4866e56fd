/*
 * Singleton list of registered activities held through weak references, so a registered activity
 * can still be garbage collected; registering only appends an entry.
 */
package com.valnodex.smarthome.baselibs.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that register themselves, without holding them alive.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(new WeakReference<>(activity));
    }
}
