package com.valnodex.smarthome.baselibs.utils;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.valnodex.smarthome.baselibs.app.BaseApplication;

import java.lang.ref.WeakReference;

/**
 * Small helpers shared by the screens.
 */
public class AppUtils {

    private static long sLastClickTime;
    private static WeakReference<View> sLastClickView = new WeakReference<>(null);

    /**
     * True when the same view was clicked less than intervalMillis ago.
     */
    public static boolean isFastDoubleClick(View view, long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = view == sLastClickView.get() && now - sLastClickTime < intervalMillis;
        sLastClickView = new WeakReference<>(view);
        sLastClickTime = now;
        return fast;
    }

    /**
     * The view a list shows while it has no rows.
     */
    public static View getEmptyView(Context context, RecyclerView recyclerView) {
        TextView empty = new TextView(context);
        empty.setText("暂无数据");
        empty.setGravity(Gravity.CENTER);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return empty;
    }

    /**
     * Masks an account name after its first {@code keep} characters, leaving the last four:
     * "13812345678" with 3 gives "138****5678". Shorter names are left as they are.
     */
    public static String stringFormat(String name, int keep) {
        if (name == null || name.length() <= keep + 4) {
            return name;
        }
        return name.substring(0, keep) + "****" + name.substring(name.length() - 4);
    }

    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Deletes every database of the app.
     */
    public static void clearDataBase() {
        Context context = BaseApplication.getContext();
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }
}
