/*
 * Gives each gateway test an App that is logged in to a GatewayStandIn on a free loopback port,
 * plus helpers to open screens and to read what the gateway received. Setup swaps in a new default
 * EventBus, points Const at the server and registers an AuthWatch. Unless startLoggedIn says
 * otherwise, it then logs in and waits until the result has reached the main thread. Screens
 * opened through start are kept, so teardown can pause, stop and destroy them before it logs out,
 * unregisters the watch and closes the server. Received requests are matched by cmd or queryInfo
 * and counted in arrival order.
 */
package com.valnodex.smarthome;

import static com.valnodex.smarthome.Screens.freshEventBus;
import static com.valnodex.smarthome.Screens.idle;
import static com.valnodex.smarthome.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;

import com.valnodex.smarthome.app.App;
import com.valnodex.smarthome.baselibs.utils.Const;
import com.valnodex.smarthome.data.model.ResponseAuthEvent;
import com.valnodex.standin.GatewayStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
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
    /**
     * Every screen opened by start, in opening order; stop destroys each of them.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final AuthWatch auth = new AuthWatch();

    /** Counts the login results delivered on the main thread. */
    public static class AuthWatch {
        /**
         * Written by onAuth on the main thread and read from waitFor's condition; login waits for
         * it to reach a target number rather than checking a flag, so each new result counts.
         */
        volatile int count;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onAuth(ResponseAuthEvent event) {
            count++;
        }
    }

    @Before
    public void loginToGateway() throws Exception {
        // Must run before auth is registered, or the watch would sit on the bus that is discarded
        // here.
        freshEventBus();
        // Port 0 lets the system pick a free port, which the app then learns through getPort.
        gateway = new GatewayStandIn(0);
        // Host and port are static and are read when the app connects, so they are set before any
        // login starts.
        Const.GATE_HOST = "localhost";
        Const.PORT = gateway.getPort();
        app = (App) RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(auth);
        if (startLoggedIn()) {
            login("13800000000");
        }
    }

    /**
     * Subclasses return false to begin logged out and call login themselves.
     */
    protected boolean startLoggedIn() {
        return true;
    }

    protected void login(String name) throws InterruptedException {
        // The target is taken before startLogin, so a result from an earlier login cannot end the
        // wait; for example, after one login the count is 1 and this waits for 2.
        int logins = auth.count + 1;
        app.startLogin(name, "secret");
        waitForLogins(logins);
    }

    /** Waits until this many login results have reached the main thread. */
    protected void waitForLogins(int count) throws InterruptedException {
        waitFor(() -> auth.count >= count && app.isLogin());
    }

    @After
    public void stop() throws Exception {
        // Runs pending main-thread work first, so queued replies are handled before the screens
        // are destroyed.
        idle();
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        app.logOut();
        EventBus.getDefault().unregister(auth);
        gateway.close();
    }

    protected <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as key, value pairs: start(X.class, "deviceId", "d1") adds one string extra,
        // and an odd count reads past the end of the array.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(screen, intent);
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives the screen through create, start and resume; the controller is kept so stop
        // can tear the screen down.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The last request the gateway received with this cmd or queryInfo; waits for it. */
    protected JSONObject request(String name, int count) throws InterruptedException {
        // count is 1-based and the result is the count-th match in arrival order, so
        // request("2503", 1) is the first such packet, not the last.
        waitFor(() -> requests(name).size() >= count);
        return requests(name).get(count - 1);
    }

    protected List<JSONObject> requests(String name) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject request : gateway.received()) {
            // A packet matches by either key, so a command and a table query with the same name
            // are both counted.
            if (name.equals(request.optString("cmd")) || name.equals(request.optString("queryInfo"))) {
                found.add(request);
            }
        }
        return found;
    }
}
