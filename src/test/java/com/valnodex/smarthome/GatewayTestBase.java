package com.valnodex.smarthome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valnodex.smarthome.app.App;
import com.valnodex.smarthome.baselibs.utils.Const;
import com.valnodex.standin.GatewayStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

    /** Runs the main looper until the condition holds (replies come in on the socket thread). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs what is due, and lets the click debounce and @SingleClick interval pass. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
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

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the button with this text in the dialog on top. */
    protected static void tapInDialog(String label) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(label)) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
