/*
 * Runs the login screen against two local servers. A MockWebServer handles the account HTTP calls,
 * answered from a method-and-path map. The gateway harness records the "login" request sent once a
 * gateway is chosen. Each test fills the map before signing in, and a missing entry returns 404.
 * Sign-in posts the token request, then fetches the user's gateways with the bearer token, so two
 * account requests come before any binding call. From the gateway list, the screen opens the main
 * screen, offers a picker, or searches the network for a gateway.
 */
package com.valnodex.smarthome.ui.activity.loginout;

import static com.valnodex.smarthome.Screens.idle;
import static com.valnodex.smarthome.Screens.inDialog;
import static com.valnodex.smarthome.Screens.tapInDialog;
import static com.valnodex.smarthome.Screens.text;
import static com.valnodex.smarthome.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.valnodex.smarthome.GatewayTestBase;
import com.valnodex.smarthome.R;
import com.valnodex.smarthome.baselibs.utils.Const;
import com.valnodex.smarthome.ui.activity.ModifyPwdActivity;
import com.valnodex.smarthome.ui.activity.ShakeActivity;
import com.valnodex.smarthome.ui.activity.WebActivity;
import com.valnodex.smarthome.ui.activity.main.MainActivity;
import com.valnodex.smarthome.ui.activity.registerphone.RegisterActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Sign-in through the account server's stand-in, the gateway picker, gateway discovery
 * and binding (a failed one closes the loading dialog), and the login screen's links.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginOutActivityTest extends GatewayTestBase {

    /**
     * The key is in the dispatcher's "METHOD path" form; the number is the user name signIn()
     * types.
     */
    private static final String GATEWAYS = "GET /users/13800000000/gateways";
    /**
     * The map is concurrent because MockWebServer calls the dispatcher on its own threads while
     * the test thread writes answers.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private MockWebServer account;

    @Override
    protected boolean startLoggedIn() {
        // Tests here begin without a login, so the screen under test makes each sign-in itself.
        return false;
    }

    @Before
    public void startAccountServer() throws Exception {
        // Port 0 picks any free port, and Const.ACCOUNT_URL points at it before any screen starts.
        // A test can replace the default token answer before its first sign-in.
        account = new MockWebServer();
        account.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // For example, "POST /oauth/token" finds the token answer; any path missing from
                // the map gets 404.
                String body = answers.get(request.getMethod() + " " + request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        account.start(InetAddress.getByName("localhost"), 0);
        Const.ACCOUNT_URL = "http://localhost:" + account.getPort();
        answers.put("POST /oauth/token", "{\"access_token\":\"a1\",\"refresh_token\":\"r1\"}");
    }

    @After
    public void stopAccountServer() throws Exception {
        account.shutdown();
    }

    @Test
    public void oneGatewaySignsInAndOpensMain() throws Exception {
        answers.put(GATEWAYS, "[{\"zigbeeId\":\"m1\",\"gatewayName\":\"客厅网关\",\"roleName\":\"admin\"}]");
        LoginOutActivity activity = start(LoginOutActivity.class);
        // An empty password is refused before any HTTP call, so the account server counts zero
        // requests.
        signIn(activity, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, account.getRequestCount());

        signIn(activity, "secret");
        // takeRequest() returns requests in arrival order: first the token POST carrying the user
        // name, then the gateway list with access_token "a1" as bearer.
        waitFor(() -> account.getRequestCount() == 2);
        assertEquals("13800000000", new JSONObject(account.takeRequest().getBody().readUtf8()).getString("username"));
        assertEquals("Bearer a1", account.takeRequest().getHeader("Authorization"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With one gateway, the screen logs in to it directly: its zigbeeId goes to the gateway
        // and its name is saved as macName.
        assertEquals("m1", requests("login").get(0).getJSONObject("value").getString("zigbeeId"));
        assertEquals("客厅网关", activity.getSharedPreferences("loginInfo", 0).getString("macName", ""));
        assertTrue(app.isLogin());

        // With isCheck set, a successful sign-in ends with this screen finishing.
        LoginOutActivity check = start(LoginOutActivity.class, new Intent(app, LoginOutActivity.class).putExtra("isCheck", true));
        signIn(check, "secret");
        waitFor(check::isFinishing);
    }

    @Test
    public void wrongPasswordToastsTheAccountError() throws Exception {
        // "1" is not a token object, and the screen reports it with the account-error toast.
        answers.put("POST /oauth/token", "1");
        LoginOutActivity activity = start(LoginOutActivity.class);
        signIn(activity, "wrong");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void severalGatewaysArePickedFromAList() throws Exception {
        // m1 has no name and m2 has role "inactive". Both appear in the picker, with m1 under the
        // "未设置别名" label.
        answers.put(GATEWAYS, "[{\"zigbeeId\":\"m1\",\"gatewayName\":null,\"roleName\":\"admin\"},"
                + "{\"zigbeeId\":\"m2\",\"gatewayName\":\"二楼\",\"roleName\":\"inactive\"}]");
        answers.put("POST /gateways/m1/status", "{\"status\":\"offline\"}");
        LoginOutActivity activity = start(LoginOutActivity.class);
        signIn(activity, "secret");
        waitFor(() -> inDialog("请选择网关") != null);
        // Picking the inactive gateway gives the approval-pending toast.
        tapInDialog("二楼");
        assertEquals("绑定成功，请联系管理员同意请求后重新登陆", ShadowToast.getTextOfLatestToast());

        signIn(activity, "secret");
        // A count of 4 means the second sign-in's token and gateway requests are in, so the picker
        // shown is the new one.
        waitFor(() -> inDialog("请选择网关") != null && account.getRequestCount() == 4);
        tapInDialog("未设置别名");
        // The status POST answers "offline", which gives the offline toast, while the gateway
        // still receives a "login" request for m1.
        waitFor(() -> "当前网关不在线".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("m1", request("login", 1).getJSONObject("value").getString("zigbeeId"));
    }

    @Test
    public void noGatewayDiscoversOneAndBindsIt() throws Exception {
        // Answer "1" is taken as a successful binding.
        bindDiscoveredGateway("1");
        // The four calls are the token request, the gateway list, the binding POST with the
        // discovered zigbeeId, and the list again; the first two are skipped.
        waitFor(() -> account.getRequestCount() == 4);
        account.takeRequest();
        account.takeRequest();
        assertEquals("{\"zigbeeId\":\"m9\"}", account.takeRequest().getBody().readUtf8());
        // getRequestLine ends with the protocol, which is cut off so the line can be compared with
        // the map key.
        assertEquals(GATEWAYS, account.takeRequest().getRequestLine().replace(" HTTP/1.1", ""));
    }

    @Test
    public void failedBindingClosesTheLoadingDialog() throws Exception {
        // Answer "0" is a failed binding: a toast appears and the loading dialog is closed.
        bindDiscoveredGateway("0");
        waitFor(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noGatewayAndNoAnswerShowsNotFound() throws Exception {
        answers.put(GATEWAYS, "[]");
        // No discovery answer is arranged, so the search ends after the 300 timeout and the
        // not-found dialog appears.
        Const.DISCOVERY_HOST = "localhost";
        Const.DISCOVERY_PORT = 9;
        Const.DISCOVERY_TIMEOUT = 300;
        signIn(start(LoginOutActivity.class), "secret");
        waitFor(() -> inDialog("当前网络下未发现可用网关，激活失败") != null);
    }

    @Test
    public void linksReturnCredentialsAndOpenTheirScreens() throws Exception {
        LoginOutActivity activity = start(LoginOutActivity.class);
        // The register link is started for a result, and the register screen is built from that
        // same intent.
        activity.findViewById(R.id.tv_sign_in).performClick();
        ShadowActivity.IntentForResult register = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());
        RegisterActivity registerScreen = Robolectric.buildActivity(RegisterActivity.class, register.intent).setup().get();
        ((EditText) registerScreen.findViewById(R.id.et_1)).setText("13900000000");
        ((EditText) registerScreen.findViewById(R.id.et_2)).setText("pw");
        registerScreen.findViewById(R.id.btn_sure).performClick();
        // receiveResult hands the register screen's result intent to the login screen, which fills
        // both fields from it.
        shadowOf(activity).receiveResult(register.intent, Activity.RESULT_OK, shadowOf(registerScreen).getResultIntent());
        assertEquals("13900000000", text(activity, R.id.et_name));
        assertEquals("pw", text(activity, R.id.et_pwd));

        idle();
        activity.findViewById(R.id.tv_forget_pwd).performClick();
        ShadowActivity.IntentForResult forget = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ModifyPwdActivity.class.getName(), forget.intent.getComponent().getClassName());
        // The forgot-password screen gets type "1" and request code 200.
        assertEquals("1", forget.intent.getStringExtra("type"));
        assertEquals(200, forget.requestCode);

        idle();
        activity.findViewById(R.id.tv_fast_login).performClick();
        assertEquals(ShakeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        idle();
        activity.findViewById(R.id.tv_protocol).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        // Building WebActivity from the started intent shows that it loads the local terms page
        // with its title.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, terms).setup().get();
        assertEquals("file:///android_asset/a.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("服务协议与隐私政策", text(web, R.id.tv_title));
    }

    /** Signs in to an account with no gateway and confirms binding the one that discovery finds. */
    private void bindDiscoveredGateway(String bindingAnswer) throws Exception {
        answers.put(GATEWAYS, "[]");
        answers.put("POST /users/13800000000/gateways", bindingAnswer);
        Const.DISCOVERY_HOST = "localhost";
        // Discovery is sent to the port answerDiscovery returns, so the screen finds gateway "m9"
        // named "新网关".
        Const.DISCOVERY_PORT = gateway.answerDiscovery(0, "m9", "新网关");
        signIn(start(LoginOutActivity.class), "secret");
        waitFor(() -> inDialog("当前网络下发现可用网关，立即绑定？") != null);
        tapInDialog("确定");
    }

    private static void signIn(LoginOutActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.et_name)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        activity.findViewById(R.id.btn_sure).performClick();
        idle();
    }
}
