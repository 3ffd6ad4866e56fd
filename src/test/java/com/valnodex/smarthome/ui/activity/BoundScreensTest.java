/*
 * Checks that KeyConfigurationFourActivity and LinkConfigActivity bind every listed field after
 * setup. It also checks that a click on a bound row leaves the screen open, while iv_back finishes
 * it. clickThenBack runs the main looper between the two clicks and after them, so the shared
 * debounce never swallows a click.
 */
package com.valnodex.smarthome.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valnodex.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The two screens whose bindings are given open with every bound view, and their clicks
 * reach onViewClicked, where back finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class BoundScreensTest {

    @Test
    public void keyConfigurationFourBindsItsViewsAndBackFinishes() {
        KeyConfigurationFourActivity activity = Robolectric.buildActivity(KeyConfigurationFourActivity.class).setup().get();
        // Each field is read directly, so a failed binding leaves null and fails here.
        for (Object view : new Object[]{activity.ivBack, activity.tvTitle, activity.re1, activity.re2, activity.re3,
                activity.re4, activity.iv4, activity.tv1, activity.tv22, activity.tv333, activity.tv444}) {
            assertNotNull(view);
        }
        clickThenBack(activity, activity.re1);
    }

    @Test
    public void linkConfigBindsItsViewsAndBackFinishes() {
        LinkConfigActivity activity = Robolectric.buildActivity(LinkConfigActivity.class).setup().get();
        for (Object view : new Object[]{activity.tvTaskName, activity.tvSelectDevice, activity.tvSensingType,
                activity.tvActionAim, activity.tvAction, activity.mReTaskAction, activity.seekbar, activity.mReCurtainAction}) {
            assertNotNull(view);
        }
        clickThenBack(activity, activity.mReTaskAction);
    }

    private static void clickThenBack(Activity activity, android.view.View row) {
        row.performClick();
        // A row click must not finish the screen.
        assertFalse(activity.isFinishing());
        // Runs the looper before the back click; otherwise the debounce set by the row click would
        // drop it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        // Butter Knife's click debounce is static: let it re-enable before the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
