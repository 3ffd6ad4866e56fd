package com.valnodex.smarthome;

import static com.valnodex.smarthome.Screens.idle;
import static com.valnodex.smarthome.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;

import com.valnodex.smarthome.app.App;
import com.valnodex.smarthome.baselibs.utils.Const;
import com.valnodex.standin.GatewayStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs the real App in to the gateway stand-in on loopback; screens start by Intent and are
 * destroyed after each test, so none stays subscribed to EventBus.
 */
public abstract class GatewayTestBase {

    protected GatewayStandIn gateway;
    protected App app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void loginToGateway() throws Exception {
        gateway = new GatewayStandIn(0);
        Const.GATE_HOST = "localhost";
        Const.PORT = gateway.getPort();
        app = (App) RuntimeEnvironment.getApplication();
        app.startLogin("13800000000", "secret");
        waitFor(app::isLogin);
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        app.logOut();
        gateway.close();
        idle();
    }

    protected <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(screen, intent);
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The last request the gateway received with this cmd or queryInfo; waits for it. */
    protected JSONObject request(String name, int count) throws InterruptedException {
        waitFor(() -> requests(name).size() >= count);
        return requests(name).get(count - 1);
    }

    protected List<JSONObject> requests(String name) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject request : gateway.received()) {
            if (name.equals(request.optString("cmd")) || name.equals(request.optString("queryInfo"))) {
                found.add(request);
            }
        }
        return found;
    }
}
