/*
 * Every toast goes through show, which builds it with the application context, so no activity
 * needs to be alive. On the main thread it shows at once; from any other thread it is posted to
 * the main looper.
 */
package com.valnodex.smarthome.baselibs.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valnodex.smarthome.baselibs.app.BaseApplication;

/**
 * Toasts from any thread: off the main thread the toast is posted to it.
 */
public class ToastUtils {

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        // The resource string is looked up on the calling thread, before show.
        show(BaseApplication.getContext().getString(resId), Toast.LENGTH_LONG);
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private static void show(String msg, int duration) {
        Runnable toast = () -> Toast.makeText(BaseApplication.getContext(), msg, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
