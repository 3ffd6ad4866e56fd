/*
 * Tests the policy screens against the HTTPS server from RestGatewayTestBase. The first test fills
 * the config screen's trigger and action rows through pick. pick builds the device-select screen
 * by hand from the requested Intent and feeds its result back. The test then posts the policy and
 * checks the JSON the server received. The second test loads two policies and checks the list
 * rows.
 */
package com.valnodex.smarthome.another;

import static com.valnodex.smarthome.Screens.idle;
import static com.valnodex.smarthome.Screens.tapInDialog;
import static com.valnodex.smarthome.Screens.waitFor;
import static com.valnodex.smarthome.another.AnoMainActivityTest.device;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.valnodex.smarthome.R;
import com.valnodex.smarthome.another.ui.activity.AnoStrategyConfigActivity;
import com.valnodex.smarthome.another.ui.activity.AnoStrategyDeviceSelectActivity;
import com.valnodex.smarthome.another.ui.activity.AnoStrategyListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * A policy built from a trigger and an action picked on the device-select screen
 * and posted; the policy list shows what the gateway holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AnoStrategyActivitiesTest extends RestGatewayTestBase {

    @Test
    public void policyFromPickedTriggerAndActionIsPosted() throws Exception {
        AnoStrategyConfigActivity config = Robolectric.buildActivity(AnoStrategyConfigActivity.class).setup().get();
        pick(config, R.id.re_1, "打开");
        pick(config, R.id.re_2, "关闭");
        config.findViewById(R.id.re_1).performClick();
        // A canceled second pick must leave the trigger chosen earlier, still shown as 灯1 打开.
        shadowOf(config).receiveResult(shadowOf(config).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals("灯1 打开", ((TextView) config.findViewById(R.id.tv_1)).getText().toString());
        ((EditText) config.findViewById(R.id.et_name)).setText("回家\"模式");

        // Queued before the tap so the POST is answered; a 200 lets the screen finish, which the
        // last wait checks.
        answer(200, "");
        config.findViewById(R.id.iv_done).performClick();
        RecordedRequest post = gateway.takeRequest();
        assertEquals("POST /v2/gateways/YOUR_GATEWAY_ID/polices", post.getMethod() + " " + post.getPath());
        // The name contains a quote, so reading it back checks that the body was escaped as JSON.
        JSONObject policy = new JSONObject(post.getBody().readUtf8());
        assertEquals("回家\"模式", policy.getString("name"));
        // The trigger from re_1 carries cmd on, device id 1 and type light; the action from re_2
        // carries cmd off with delay 0.
        JSONObject cond = policy.getJSONArray("cond").getJSONObject(0);
        assertEquals("on", cond.getString("cmd"));
        assertEquals("1", cond.getString("id"));
        assertEquals("light", cond.getString("type"));
        JSONObject act = policy.getJSONArray("act").getJSONObject(0);
        assertEquals("off", act.getString("cmd"));
        assertEquals(0, act.getInt("delay"));
        waitFor(config::isFinishing);
    }

    /** Opens the device-select screen from the row, picks the first device with the sheet's entry. */
    private void pick(AnoStrategyConfigActivity config, int row, String entry) throws Exception {
        config.findViewById(row).performClick();
        // Robolectric records the request without opening the screen, so the select screen is
        // built from this Intent.
        ShadowActivity.IntentForResult request = shadowOf(config).getNextStartedActivityForResult();
        // Queued before setup, because the select screen requests its device list while it is
        // being created.
        answer(200, "[" + device("1", true, "OFF") + "]");
        AnoStrategyDeviceSelectActivity select = Robolectric.buildActivity(AnoStrategyDeviceSelectActivity.class,
                request.intent).setup().get();
        assertEquals("/v2/gateways/YOUR_GATEWAY_ID/devices", gateway.takeRequest().getPath());
        RecyclerView devices = select.findViewById(R.id.recycleView);
        // Waits for the item and its bound row before row() reads the view holder.
        waitFor(() -> adapter(devices).getItem(0) != null && devices.findViewHolderForAdapterPosition(0) != null);
        row(devices, 0).performClick();
        idle();
        tapInDialog(entry);
        ShadowActivity shadowSelect = shadowOf(select);
        // The select screen must have set result code 111; that code and its result Intent are
        // passed to the config screen as if the select screen had returned them.
        assertEquals(111, shadowSelect.getResultCode());
        shadowOf(config).receiveResult(request.intent, 111, shadowSelect.getResultIntent());
    }

    @Test
    public void policyListShowsThePolicies() throws Exception {
        // Two policies answer the list GET; the test waits for two laid-out rows and reads the
        // name on the second one.
        answer(200, "[{\"name\":\"回家模式\",\"state\":1},{\"name\":\"离家模式\",\"state\":1}]");
        AnoStrategyListActivity activity = Robolectric.buildActivity(AnoStrategyListActivity.class).setup().get();
        RecordedRequest get = gateway.takeRequest();
        assertEquals("GET /v2/gateways/YOUR_GATEWAY_ID/polices", get.getMethod() + " " + get.getPath());
        RecyclerView list = activity.findViewById(R.id.recycleView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("离家模式", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }
}
