/*
 * Tests the plug screen, which starts from the featureValue extra and sends "2049" with the
 * opposite value on each toggle tap. The icon changes only after a success reply, while both
 * outcomes close the loading dialog. The other two rows start other screens, checked through
 * Robolectric's record of started activities.
 */
package com.valnodex.smarthome.ui.activity;

import static com.valnodex.smarthome.Screens.waitFor;
import static com.valnodex.smarthome.Screens.idle;
import static com.valnodex.smarthome.ui.activity.AirQualityActivityTest.level;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.valnodex.smarthome.GatewayTestBase;
import com.valnodex.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The toggle sends "2049" with the flipped value and the reply redraws the plug; a failed
 * reply leaves it as it was and closes the loading dialog; the power and detail rows open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PlugActivityTest extends GatewayTestBase {

    @Test
    public void toggleRedrawsOnlyOnSuccessAndRowsOpenTheirScreens() throws Exception {
        PlugActivity activity = start(PlugActivity.class, "deviceId", "d1", "deviceName", "插座", "roomName", "客厅",
                "controlDeviceId", "c1", "featureValue", "0", "deviceSubType", "2");
        // featureValue "0" draws the off icon before any request is made.
        assertEquals(R.mipmap.icon_plug_off, level(activity, R.id.iv_plug));

        gateway.reply("2049", "{\"cmd\":\"2049\",\"result\":\"0\"}");
        activity.findViewById(R.id.iv_2).performClick();
        // The value flips from "0" to "1", and the success reply turns the icon on.
        assertEquals("1", request("2049", 1).getJSONObject("value").getString("featureValue"));
        waitFor(() -> level(activity, R.id.iv_plug) == R.mipmap.icon_plug_on);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        gateway.reply("2049", "{\"cmd\":\"2049\",\"result\":\"1\"}");
        activity.findViewById(R.id.iv_2).performClick();
        // The screen now holds "1", so this tap sends "0". Result "1" leaves the on icon.
        assertEquals("0", request("2049", 2).getJSONObject("value").getString("featureValue"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.mipmap.icon_plug_on, level(activity, R.id.iv_plug));

        activity.findViewById(R.id.iv_1).performClick();
        assertEquals(ManageDetectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Pending main-thread work runs before the next tap.
        idle();
        // This row is found by its raw resource id and opens the detail screen for a result.
        activity.findViewById(2131296808).performClick();
        assertEquals(DeviceDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
