/*
 * Exercises the light control's vertical drag without the gateway harness: the activity is built
 * directly with Robolectric, and drag() replays a down-move-up gesture on the control view. The
 * toggle is tapped twice, and toasts are the only output checked.
 */
package com.valnodex.smarthome.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valnodex.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A changed light value is toasted; the toggle locks the control, then unlocks it.
 */
@RunWith(RobolectricTestRunner.class)
public class LightControlActivityTest {

    @Test
    public void changedValueIsToastedAndTheToggleLocksAndUnlocks() {
        LightControlActivity activity = Robolectric.buildActivity(LightControlActivity.class).setup().get();
        View control = activity.findViewById(R.id.light_control);

        // Bottom edge to top gives "100" and top to bottom gives "0", so the top of the control is
        // the high end.
        drag(control, control.getHeight() - 1, 0);
        assertEquals("100", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_toggle).performClick();
        // Clearing old toasts keeps the "100" from above from being read as the result of the
        // locked drag.
        ShadowToast.reset();
        drag(control, 0, control.getHeight() - 1);
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_toggle).performClick();
        drag(control, 0, control.getHeight() - 1);
        assertEquals("0", ShadowToast.getTextOfLatestToast());
    }

    private static void drag(View view, float fromY, float toY) {
        // All three events share the down time and x = 10, spaced 10 ms apart. The final idle runs
        // what the gesture posted to the main thread, such as the toast.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
