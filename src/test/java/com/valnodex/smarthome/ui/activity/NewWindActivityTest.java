/*
 * Drives the fresh-air screen with the same reply() and featureValue() helpers as the
 * floor-heating test. A featureType "35" reply fills the state on start. Each tap then sends one
 * "2050" control request, and its answer redraws the screen. The fan level is read back as the
 * drawable resource id the icon was created from.
 */
package com.valnodex.smarthome.ui.activity;

import static com.valnodex.smarthome.Screens.waitFor;
import static com.valnodex.smarthome.Screens.text;
import static com.valnodex.smarthome.ui.activity.FloorHeatingActivityTest.featureValue;
import static com.valnodex.smarthome.ui.activity.FloorHeatingActivityTest.reply;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.valnodex.smarthome.GatewayTestBase;
import com.valnodex.smarthome.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * State reply, the fan speed cycle and the power switch.
 */
@RunWith(RobolectricTestRunner.class)
public class NewWindActivityTest extends GatewayTestBase {

    @Test
    public void stateFanSpeedAndPower() throws Exception {
        // "114" becomes the "30分钟" time text, "118" the "22" temperature, and "112" = "1" the low
        // fan icon.
        gateway.reply("2050", reply("35", "{\"111\":\"1\",\"112\":\"1\",\"114\":\"30\",\"118\":\"22\"}"));
        NewWindActivity activity = start(NewWindActivity.class, "thirdDeviceId", "t1",
                "controlDeviceId", "c1", "deviceName", "新风", "roomName", "客厅");
        waitFor(() -> "30分钟".equals(text(activity, R.id.tv_time)));
        assertEquals("22", text(activity, R.id.tv_temp));
        assertEquals(R.drawable.icon_air_small_wind_low, wind(activity));

        // The speed tap sends fc "113" with fv "2", one past the "1" in the state. The matching
        // reply switches the icon to the mid level.
        gateway.reply("2050", reply("26", "{\"113\":\"2\"}"));
        activity.findViewById(R.id.iv_wind).performClick();
        // This is request 2, since request 1 was the state query at start.
        JSONObject speed = featureValue(request("2050", 2));
        assertEquals("113", speed.getString("fc"));
        assertEquals("2", speed.getString("fv"));
        waitFor(() -> wind(activity) == R.drawable.icon_air_small_wind_mid);

        gateway.reply("2050", reply("26", "{\"111\":\"0\"}"));
        activity.findViewById(R.id.iv_switch).performClick();
        JSONObject power = featureValue(request("2050", 3));
        assertEquals("111", power.getString("fc"));
        assertEquals("0", power.getString("fv"));
        // Power "0" disables the fan button.
        waitFor(() -> !activity.findViewById(R.id.iv_wind).isEnabled());
    }

    /**
     * Robolectric's drawable shadow records the resource the drawable came from, so the icon can
     * be compared with R.drawable ids.
     */
    private static int wind(NewWindActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_small_wind)).getDrawable()).getCreatedFromResId();
    }
}
