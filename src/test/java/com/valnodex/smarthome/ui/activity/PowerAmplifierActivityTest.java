/*
 * Checks each control on the amplifier screen by the "fc"/"fv" pair it sends in "2050" requests.
 * No state request is made on start, so the volume command is request 1 and the count climbs by
 * one per tap. A success reply is set once for all taps, then swapped for a failing one. The last
 * step opens the key-pad dialog.
 */
package com.valnodex.smarthome.ui.activity;

import static com.valnodex.smarthome.Screens.waitFor;
import static com.valnodex.smarthome.Screens.idle;
import static com.valnodex.smarthome.ui.activity.FloorHeatingActivityTest.featureValue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnodex.smarthome.GatewayTestBase;
import com.valnodex.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Volume on seek release, on/off by their raw ids, the alternating toggle, the 0–9 pad.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerAmplifierActivityTest extends GatewayTestBase {

    @Test
    public void commandsCarryTheirFeatureCodesAndThePadListsTenKeys() throws Exception {
        gateway.reply("2050", "{\"cmd\":\"2050\",\"result\":\"0\"}");
        PowerAmplifierActivity activity = start(PowerAmplifierActivity.class, "thirdDeviceId", "t1",
                "deviceName", "功放", "roomName", "客厅", "controlDeviceId", "c1");

        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        // setProgress does not run onStopTrackingTouch, so the listener is called directly. The
        // volume goes out on release as fc "115", fv "40".
        seekBar.setProgress(40);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertFeature("115", "40", 1);
        waitFor(() -> "执行成功".equals(ShadowToast.getTextOfLatestToast()));

        // Two views found by raw id send fc "111" with "1" and "0". idle() runs pending work
        // between taps.
        activity.findViewById(2131297185).performClick();
        assertFeature("111", "1", 2);
        idle();
        activity.findViewById(2131297154).performClick();
        assertFeature("111", "0", 3);
        idle();
        // The toggle keeps its own state: the first tap sends "112" = "1", the next "0".
        activity.findViewById(R.id.iv_toggle).performClick();
        assertFeature("112", "1", 4);
        idle();
        activity.findViewById(R.id.iv_toggle).performClick();
        assertFeature("112", "0", 5);
        idle();
        // With result "1", the sixth request is still sent and the latest dialog closes.
        gateway.reply("2050", "{\"cmd\":\"2050\",\"result\":\"1\"}");
        activity.findViewById(2131297185).performClick();
        request("2050", 6);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        idle();

        activity.findViewById(R.id.ll_3).performClick();
        // The pad's adapter lists the keys as strings "0" through "9" in order, ten in all.
        RecyclerView pad = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        BaseQuickAdapter<?, ?> keys = (BaseQuickAdapter<?, ?>) pad.getAdapter();
        assertEquals(10, keys.getItemCount());
        assertEquals("0", keys.getItem(0));
        assertEquals("9", keys.getItem(9));
    }

    /**
     * count picks the nth "2050" request, and fc and fv are both read from that same request.
     */
    private void assertFeature(String fc, String fv, int count) throws Exception {
        assertEquals(fc, featureValue(request("2050", count)).getString("fc"));
        assertEquals(fv, featureValue(request("2050", count)).getString("fv"));
    }
}
