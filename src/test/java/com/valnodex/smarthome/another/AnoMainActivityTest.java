/*
 * Drives AnoMainActivity against the HTTPS server from RestGatewayTestBase and a local MQTT
 * broker. The grid is loaded from a queued device list. Taps toggle online devices through PUT,
 * and long presses delete through DELETE after confirmation; a 500 reply leaves the grid as it
 * was. The popup menu's first two items open the strategy screens, and the third posts to the
 * devices path. A retained message on the gateway's apps topic must then change the first device's
 * state; device builds the device JSON that AnoStrategyActivitiesTest also uses.
 */
package com.valnodex.smarthome.another;

import static com.valnodex.smarthome.Screens.idle;
import static com.valnodex.smarthome.Screens.tapInDialog;
import static com.valnodex.smarthome.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valnodex.smarthome.R;
import com.valnodex.smarthome.another.model.AnoDevice;
import com.valnodex.smarthome.another.ui.activity.AnoMainActivity;
import com.valnodex.smarthome.another.ui.activity.AnoStrategyConfigActivity;
import com.valnodex.smarthome.another.ui.activity.AnoStrategyListActivity;
import com.valnodex.smarthome.baselibs.utils.Const;

import io.moquette.broker.Server;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The device grid over the REST gateway, its menu, and the MQTT state service.
 */
@RunWith(RobolectricTestRunner.class)
public class AnoMainActivityTest extends RestGatewayTestBase {

    private static final String DEVICES = "/v2/gateways/00ff2c2c2c6a6f005267/devices";

    @Test
    public void gridTogglesDeletesOpensMenuAndFollowsMqtt() throws Exception {
        // Robolectric does not run services by itself, so the MqttService is created here and its
        // binder is registered as the answer to any bindService call for that component.
        Server broker = startBroker();
        Application app = RuntimeEnvironment.getApplication();
        MqttService mqttService = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqttService.onBind(new Intent(app, MqttService.class)));

        // Three lights, all OFF: id 1 online, id 2 offline, id 3 online; grid rows 0 to 2 are
        // expected in this order.
        answer(200, "[" + device("1", true, "OFF") + "," + device("2", false, "OFF") + "," + device("3", true, "OFF") + "]");
        ActivityController<AnoMainActivity> controller = Robolectric.buildActivity(AnoMainActivity.class).setup();
        AnoMainActivity activity = controller.get();
        RecordedRequest list = gateway.takeRequest();
        assertEquals("GET " + DEVICES, list.getMethod() + " " + list.getPath());
        assertEquals("Bearer YOUR_API_TOKEN", list.getHeader("Authorization"));
        RecyclerView grid = activity.findViewById(R.id.recycleView);
        // Also waits for row 2 to be laid out, because row() needs a bound view holder.
        waitFor(() -> adapter(grid).getItemCount() == 3 && grid.findViewHolderForAdapterPosition(2) != null);

        // Row 1 is the offline device 2: the tap must send nothing, leaving only the list request
        // counted.
        row(grid, 1).performClick();
        idle();
        assertEquals(1, gateway.getRequestCount());

        // Each queued answer serves the next request, so this 500 goes to the turn-on request for
        // device 3.
        answer(500, "");
        row(grid, 2).performClick();
        RecordedRequest refused = gateway.takeRequest();
        assertEquals("PUT " + DEVICES + "/3/endpoints/1/actions/turn-on", refused.getMethod() + " " + refused.getPath());
        assertEquals("{\"onOffState\":{\"value\":\"ON\"}}", refused.getBody().readUtf8());
        idle();
        // The refused toggle keeps OFF; only the 200 that follows turns the device ON.
        assertEquals("OFF", state(grid, 2));
        answer(200, "");
        row(grid, 2).performClick();
        gateway.takeRequest();
        waitFor(() -> "ON".equals(state(grid, 2)));

        answer(500, "");
        // Long press on device 2 with the delete refused: the dialog closes, but all three rows
        // stay.
        row(grid, 1).performLongClick();
        idle();
        tapInDialog("确定");
        gateway.takeRequest();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, adapter(grid).getItemCount());
        answer(200, "");
        row(grid, 1).performLongClick();
        idle();
        tapInDialog("确定");
        RecordedRequest delete = gateway.takeRequest();
        assertEquals("DELETE " + DEVICES + "/2/endpoints/1", delete.getMethod() + " " + delete.getPath());
        // After the accepted DELETE, the grid holds devices 1 and 3.
        waitFor(() -> adapter(grid).getItemCount() == 2);

        assertEquals(AnoStrategyListActivity.class.getName(), menu(activity, 0).getComponent().getClassName());
        assertEquals(AnoStrategyConfigActivity.class.getName(), menu(activity, 1).getComponent().getClassName());
        answer(200, "");
        // The third item starts no screen; it posts to the devices path and is answered by the 200
        // queued just above.
        menu(activity, 2);
        RecordedRequest autoNet = gateway.takeRequest();
        assertEquals("POST " + DEVICES, autoNet.getMethod() + " " + autoNet.getPath());

        MqttClient publisher = new MqttClient("tcp://mqtt.example:1883", "test-publisher", new MemoryPersistence());
        publisher.connect();
        // Sent retained at QoS 1, so the app's subscriber still receives it if it subscribes after
        // the publish.
        publisher.publish("/gw-id/" + Const.GATE_MAC_ANO + "/apps",
                ("{\"uuid\":\"" + Const.CLIENT_ID + "\"}").getBytes(StandardCharsets.UTF_8), 1, true);
        publisher.disconnect();
        // Position 0 is now device 1, which must read ON once the message has been handled.
        waitFor(() -> "ON".equals(state(grid, 0)));

        controller.pause().stop().destroy();
        // The broker always uses port 1883, so it is stopped only after destroying the screen has
        // left it with no clients.
        waitFor(() -> broker.listConnectedClients().isEmpty());
        broker.stopServer();
    }

    /**
     * Opens the popup from iv_add, descends through first children to its ListView, clicks the
     * item and returns the started Intent, which is null when the item starts no screen.
     */
    private static Intent menu(AnoMainActivity activity, int item) throws InterruptedException {
        activity.findViewById(R.id.iv_add).performClick();
        idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(popup instanceof ListView)) {
            popup = ((ViewGroup) popup).getChildAt(0);
        }
        ((ListView) popup).performItemClick(null, item, item);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String state(RecyclerView grid, int position) {
        // Reads the first attribute value of the device at that adapter position, for example OFF.
        return ((AnoDevice) adapter(grid).getItem(position)).getAttributes().get(0).getValue();
    }

    static String device(String id, boolean online, String value) {
        // device("2", false, "OFF") gives an offline light named 灯2 with endpoint 1 and one
        // attribute whose value is OFF.
        return "{\"name\":\"灯" + id + "\",\"online\":" + online + ",\"attributes\":[{\"value\":\"" + value
                + "\"}],\"deviceId\":\"" + id + "\",\"endpoint\":\"1\",\"type\":\"light\"}";
    }

    private static Server startBroker() throws Exception {
        Properties config = new Properties();
        // Listens on loopback only, accepts anonymous clients and keeps no persistence; the data
        // path is a new temp directory, so no state carries over between runs.
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "1883");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("data_path", Files.createTempDirectory("broker").toString());
        Server broker = new Server();
        broker.startServer(config);
        return broker;
    }
}
