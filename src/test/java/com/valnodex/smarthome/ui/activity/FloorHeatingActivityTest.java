/*
 * Drives the floor-heating and fresh-air screens through Robolectric against the gateway harness
 * from GatewayTestBase. Each "2050" answer is set before the tap that triggers it. Every step
 * checks the JSON the screen sent, then waits for the view the reply should change. The two static
 * helpers at the bottom build "2421" reply envelopes and unwrap a request's featureValue, and
 * other screen tests import them.
 */
package com.valnodex.smarthome.ui.activity;

import static com.valnodex.smarthome.Screens.idle;
import static com.valnodex.smarthome.Screens.waitFor;
import static com.valnodex.smarthome.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valnodex.smarthome.GatewayTestBase;
import com.valnodex.smarthome.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * State reply, setpoint steps within 10..32 with toasts at the bounds, power switch; a
 * control reply before any press is handled without error here and on the fresh-air screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorHeatingActivityTest extends GatewayTestBase {

    @Test
    public void setpointStaysWithinBoundsAndPowerSwitches() throws Exception {
        // Key "112" shows up as the room reading "21°C" and "113" as the setpoint "31.5". The
        // first request, featureType "35", is the state query this answers.
        gateway.reply("2050", reply("35", "{\"111\":\"1\",\"112\":\"21\",\"113\":\"31.5\"}"));
        FloorHeatingActivity activity = start(FloorHeatingActivity.class, "thirdDeviceId", "t1",
                "controlDeviceId", "c1", "deviceName", "地暖", "roomName", "客厅");
        assertEquals("35", request("2050", 1).getJSONObject("value").getString("featureType"));
        waitFor(() -> "31.5".equals(text(activity, R.id.tv_setting_temp)));
        assertEquals("21°C", text(activity, R.id.tv_temp));

        // Steps move by 0.5: from 31.5 the add sends "32.0". With the screen at 32.0, the next add
        // sends nothing and toasts the upper limit instead.
        gateway.reply("2050", reply("26", "{\"113\":\"32.0\"}"));
        activity.findViewById(R.id.iv_add).performClick();
        assertEquals("32.0", featureValue(request("2050", 2)).getString("fv"));
        waitFor(() -> "32.0".equals(text(activity, R.id.tv_setting_temp)));
        activity.findViewById(R.id.iv_add).performClick();
        assertEquals("最高设置32度", ShadowToast.getTextOfLatestToast());

        // The reply, not the request, sets the display. The reduce sends 32.0 − 0.5 = "31.5", yet
        // the screen shows the "10.0" returned, so the following reduce hits the lower bound.
        gateway.reply("2050", reply("26", "{\"113\":\"10.0\"}"));
        activity.findViewById(R.id.iv_reduce).performClick();
        assertEquals("31.5", featureValue(request("2050", 3)).getString("fv"));
        waitFor(() -> "10.0".equals(text(activity, R.id.tv_setting_temp)));
        activity.findViewById(R.id.iv_reduce).performClick();
        assertEquals("最低设置10度", ShadowToast.getTextOfLatestToast());
        // Three requests show that neither bound tap reached the gateway.
        assertEquals(3, requests("2050").size());

        gateway.reply("2050", reply("26", "{\"111\":\"0\"}"));
        activity.findViewById(R.id.iv_switch).performClick();
        JSONObject power = featureValue(request("2050", 4));
        assertEquals("111", power.getString("fc"));
        assertEquals("0", power.getString("fv"));
        // Power "0" disables both setpoint buttons but leaves the switch enabled so it can be
        // turned back on.
        waitFor(() -> !activity.findViewById(R.id.iv_add).isEnabled());
        assertTrue(activity.findViewById(R.id.iv_switch).isEnabled());
        assertFalse(activity.findViewById(R.id.iv_reduce).isEnabled());
    }

    @Test
    public void controlReplyBeforeAnyTapIsHandledWithoutError() throws Exception {
        // Both screens get this featureType "26" reply to their first request, although neither
        // has had a tap yet.
        gateway.reply("2050", reply("26", "{\"111\":\"0\"}"));
        start(FloorHeatingActivity.class, "thirdDeviceId", "t1", "controlDeviceId", "c1", "deviceName", "地暖", "roomName", "客厅");
        start(NewWindActivity.class, "thirdDeviceId", "t2", "controlDeviceId", "c2", "deviceName", "新风", "roomName", "客厅");
        // The result is discarded; the call only lets the second "2050", one from each screen, be
        // sent before the checks.
        request("2050", 2);
        // The pause and idle() let the replies reach both screens and let main-thread work they
        // post run before the EventBus log is read.
        Thread.sleep(200);
        idle();
        assertTrue(ShadowLog.getLogsForTag("EventBus").isEmpty());
    }

    /**
     * featureValue is spliced in raw, so it must be JSON object text: reply("26",
     * "{\"111\":\"0\"}") gives
     * {"cmd":"2421","result":"0","value":{"featureType":"26","featureValue":{"111":"0"}}}.
     */
    static String reply(String featureType, String featureValue) {
        return "{\"cmd\":\"2421\",\"result\":\"0\",\"value\":{\"featureType\":\"" + featureType
                + "\",\"featureValue\":" + featureValue + "}}";
    }

    /**
     * Reads value.featureValue, the object holding "fc" and "fv" in the control requests checked
     * here.
     */
    static JSONObject featureValue(JSONObject request) throws Exception {
        return request.getJSONObject("value").getJSONObject("featureValue");
    }
}
