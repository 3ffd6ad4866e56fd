/*
 * Opens AirQualityActivity with its device extras, logged in to GatewayStandIn through
 * GatewayTestBase. The screen's "2420" query must carry the deviceId extra, and the prepared
 * "2419" reply must fill in the readings, the level icons and the aqi label. The settings row then
 * starts DeviceDetailActivity for a result, and the returned name and room must replace the ones
 * shown. level reads which drawable resource an ImageView was created from.
 */
package com.valnodex.smarthome.ui.activity;

import static com.valnodex.smarthome.Screens.waitFor;
import static com.valnodex.smarthome.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.valnodex.smarthome.GatewayTestBase;
import com.valnodex.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The air quality query and its "2419" reply, and the settings row's round trip.
 */
@RunWith(RobolectricTestRunner.class)
public class AirQualityActivityTest extends GatewayTestBase {

    @Test
    public void replyShowsLevelsAndSettingsReturnNameAndRoom() throws Exception {
        // Set before the screen starts, so the query it sends on opening gets this reply.
        gateway.reply("2420", "{\"cmd\":\"2419\",\"result\":\"0\",\"value\":{\"envInfo\":[{\"PM2.5\":\"80\","
                + "\"co2\":\"1000\",\"aqi\":\"2\",\"humidity\":\"45\",\"temperature\":\"23\"}]}}");
        AirQualityActivity activity = start(AirQualityActivity.class, "controlDeviceId", "c1", "deviceSubType", "1",
                "deviceId", "d1", "deviceName", "空气盒子", "roomName", "客厅");

        assertEquals("d1", request("2420", 1).getJSONObject("value").getString("deviceId"));
        // Once the PM2.5 text shows, the reply has been applied, so the other fields are checked
        // without waiting.
        waitFor(() -> "80".equals(text(activity, R.id.tv_111)));
        assertEquals("1000", text(activity, R.id.tv_222));
        // PM2.5 of 80 must map to the third-level icon and co2 of 1000 to the second; aqi 2 maps
        // to 良, humidity 45 to 45% and temperature 23 to 23°C.
        assertEquals(R.mipmap.icon_air_quality_3, level(activity, R.id.iv_pm));
        assertEquals(R.mipmap.icon_air_quality_2, level(activity, R.id.iv_co));
        assertEquals("良", text(activity, R.id.tv_aiq));
        assertEquals("45%", text(activity, R.id.tv_humidity));
        assertEquals("23°C", text(activity, R.id.tv_temperature));

        activity.findViewById(R.id.re_setting).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DeviceDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("空气盒子", detail.intent.getStringExtra("deviceName"));
        // Returns RESULT_OK with both extras, as DeviceDetailActivity would, and delivers it to
        // onActivityResult.
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK,
                new Intent().putExtra("deviceName", "新名字").putExtra("roomName", "卧室"));
        assertEquals("新名字", text(activity, R.id.tv_name));
        assertEquals("卧室", text(activity, R.id.tv_room));
    }

    static int level(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
