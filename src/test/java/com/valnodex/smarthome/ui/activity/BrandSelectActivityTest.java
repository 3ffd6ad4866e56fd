/*
 * Opens BrandSelectActivity with TV extras against GatewayStandIn and answers its "2503" query.
 * The first test checks the order of the 30 list entries and that a touch on the side bar's S
 * scrolls to the S entries. It also checks where taps on the first two rows lead. The second test
 * answers with result 1 and expects the loading dialog to close.
 */
package com.valnodex.smarthome.ui.activity;

import static com.valnodex.smarthome.Screens.waitFor;
import static com.valnodex.smarthome.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.valnodex.smarthome.GatewayTestBase;
import com.valnodex.smarthome.R;
import com.valnodex.smarthome.data.model.Brand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * "2503" brands sorted by first letter with the custom entry first, the side bar's letter
 * jump, and a tap opening the custom-type or the select-type screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandSelectActivityTest extends GatewayTestBase {

    @Test
    public void brandsSortJumpAndOpen() throws Exception {
        // Four names that start with a Chinese character or a digit, plus Y-brand down to A-brand,
        // make 29 brands in reverse order, so the screen must sort them; the custom entry makes
        // 30.
        StringBuilder brands = new StringBuilder("\"索尼\",\"格力\",\"美的\",\"9号\"");
        for (char c = 'Y'; c >= 'A'; c--) {
            brands.append(",\"").append(c).append("-brand\"");
        }
        gateway.reply("2503", "{\"cmd\":\"2503\",\"result\":\"0\",\"value\":{\"brands\":[" + brands + "]}}");
        BrandSelectActivity activity = start(BrandSelectActivity.class, "category", "tv", "deviceId", "d1",
                "deviceType", "7", "deviceSubType", "1", "extDeviceType", "0", "deviceName", "电视");
        assertEquals("tv", request("2503", 1).getJSONObject("value").getString("category"));
        RecyclerView list = activity.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter().getItemCount() == 30);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            names.add(((Brand) activity.adapter.getItem(i)).getName());
        }
        // Expected order: the custom entry first, then by letter, with each Chinese name right
        // after the Latin entry of its letter (G-brand at 7 and 格力 at 8, S-brand at 21 and 索尼 at
        // 22), and the digit-led 9号 last at 29.
        assertEquals("自定义遥控器", names.get(0));
        assertEquals("G-brand", names.get(7));
        assertEquals("格力", names.get(8));
        assertEquals("美的", names.get(15));
        assertEquals("索尼", names.get(22));
        assertEquals("Y-brand", names.get(28));
        assertEquals("9号", names.get(29));

        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Position 22 is off screen before the jump.
        assertNull(layout.findViewByPosition(22));
        View sideBar = activity.findViewById(R.id.side_bar);
        // Assumes the bar splits its height into 27 equal slots with A first; S is index 18, so y
        // is the middle of that slot, 18.5/27 of the height.
        float letterS = sideBar.getHeight() * ('S' - 'A' + 0.5f) / 27;
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, letterS, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, letterS, 0));
        idle();
        assertNotNull(layout.findViewByPosition(22));

        // Scrolls back to the top so rows 0 and 1 are laid out for the taps.
        list.scrollToPosition(0);
        idle();
        layout.findViewByPosition(0).performClick();
        Intent custom = shadowOf(activity).getNextStartedActivity();
        assertEquals(RcSelectCustomTypeAddActivity.class.getName(), custom.getComponent().getClassName());
        // The custom entry opens the custom-type screen without a brand extra.
        assertNull(custom.getStringExtra("brand"));
        layout.findViewByPosition(1).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoteControlSelectTypeActivity.class.getName(), select.getComponent().getClassName());
        // Row 1 is A-brand, whose name is joined to the deviceName extra 电视.
        assertEquals("A-brand电视", select.getStringExtra("deviceName"));
        assertEquals("d1", select.getStringExtra("deviceId"));
    }

    @Test
    public void failedBrandListClosesTheLoadingDialog() throws Exception {
        // Result 1 with no value: the screen must still close its loading dialog.
        gateway.reply("2503", "{\"cmd\":\"2503\",\"result\":\"1\"}");
        start(BrandSelectActivity.class, "category", "tv", "deviceId", "d1", "deviceType", "7",
                "deviceSubType", "1", "extDeviceType", "0", "deviceName", "电视");
        request("2503", 1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
