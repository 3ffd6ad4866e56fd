/*
 * Checks the first launch of MainActivity: the profile fragment fills fl_content, the name row
 * asks the user to log in, and a terms dialog is showing. Agreeing with btn_sure closes the dialog
 * and stores show as false in the protocol preferences, after which a second launch opens no
 * dialog. visibleTexts walks a view tree depth first and collects the visible, non-empty texts
 * that the test prints.
 */
package com.valnodex.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnodex.smarthome.ui.activity.main.MainActivity;
import com.valnodex.smarthome.ui.fragment.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the launcher opens on the profile tab, with the terms dialog until it is agreed to.
 * Prints the first screen's visible texts (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensProfileTabAndAsksForTermsUntilAgreed() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = first.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof MineFragment);
        assertEquals("请登录", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        System.out.println("First screen: " + visibleTexts(activity.getWindow().getDecorView()));
        System.out.println("Terms dialog: " + visibleTexts(terms.getWindow().getDecorView()));

        terms.findViewById(R.id.btn_sure).performClick();
        // Runs the work posted by the click before the dialog and the preference are checked.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(terms.isShowing());
        // Because the default is true, this passes only when the click has actually written show
        // as false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("protocol", Context.MODE_PRIVATE)
                .getBoolean("show", true));

        // Clearing the recorded dialogs makes getLatestDialog return null unless the second launch
        // shows a new one.
        ShadowDialog.reset();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        first.destroy();
        second.destroy();
    }

    static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each non-empty text is bracketed and followed by a space, for example "[请登录] ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
