/*
 * Tests the profile tab hosted by MainActivity, starting logged out and signing in through the
 * base class's login() where a step needs it. profile() sets the "protocol" preference before the
 * activity starts, and that preference decides whether the terms dialog is shown. opened() taps a
 * row and returns the intent it started, or null. The monitor test adds a MockWebServer that
 * answers token requests.
 */
package com.valnodex.smarthome.ui.fragment.mine;

import static com.valnodex.smarthome.Screens.idle;
import static com.valnodex.smarthome.Screens.text;
import static com.valnodex.smarthome.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.valnodex.smarthome.GatewayTestBase;
import com.valnodex.smarthome.R;
import com.valnodex.smarthome.baselibs.utils.Const;
import com.valnodex.smarthome.ui.activity.DeviceLinkActivity;
import com.valnodex.smarthome.ui.activity.HelpFeedBackActivity;
import com.valnodex.smarthome.ui.activity.MineInformationActivity;
import com.valnodex.smarthome.ui.activity.MineSettingActivity;
import com.valnodex.smarthome.ui.activity.TodayTimingTaskActivity;
import com.valnodex.smarthome.ui.activity.WebActivity;
import com.valnodex.smarthome.ui.activity.YSAccountCreateActivity;
import com.valnodex.smarthome.ui.activity.loginout.LoginOutActivity;
import com.valnodex.smarthome.ui.activity.main.MainActivity;
import com.valnodex.smarthome.ui.activity.usermanage.UserManageActivity;
import com.valnodex.smarthome.videogo.ui.cameralist.EZCameraListActivity;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The profile tab in MainActivity, its terms dialog, header, auto-login, and its
 * rows behind @CheckLogin and @SingleClick.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends GatewayTestBase {

    @Override
    protected boolean startLoggedIn() {
        return false;
    }

    private MainActivity profile(boolean termsAgreed) {
        // commit() writes synchronously, so MainActivity reads the flag on start. "show" is the
        // inverse, so profile(true) stores false and no terms dialog appears.
        app.getSharedPreferences("protocol", Context.MODE_PRIVATE).edit().putBoolean("show", !termsAgreed).commit();
        return start(MainActivity.class);
    }

    private static Intent opened(MainActivity activity, int row) {
        activity.findViewById(row).performClick();
        idle();
        // getNextStartedActivity() consumes the intent, so later checks do not see it again.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void termsLinksOpenTheTermsAndDeclineEndsTheProcess() {
        MainActivity activity = profile(false);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg);
        Spanned text = (Spanned) message.getText();
        // Each link in the dialog text opens WebActivity with the same asset page as its "url"
        // extra.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(message);
            Intent terms = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
            assertEquals("file:///android_asset/a.html", terms.getStringExtra("url"));
        }
        // Back leaves the dialog open. The cancel button ends the process, and "show" stays true.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(app.getSharedPreferences("protocol", Context.MODE_PRIVATE).getBoolean("show", false));
    }

    @Test
    public void headerFollowsLoginStateAndAvatarOpensItsScreen() throws Exception {
        // macName is saved before start and appears in the host line once logged in.
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("macName", "客厅网关").commit();
        MainActivity activity = profile(true);
        assertEquals("请登录", text(activity, R.id.tv_name));
        assertEquals(LoginOutActivity.class.getName(), opened(activity, R.id.id_header_face).getComponent().getClassName());

        login("13800000000");
        // The phone number keeps its first three and last four digits: 13800000000 shows as
        // 138****0000.
        assertEquals("138****0000", text(activity, R.id.tv_name));
        assertEquals("当前主机：客厅网关", text(activity, R.id.tv_zigbee));
        assertEquals(MineInformationActivity.class.getName(), opened(activity, R.id.id_header_face).getComponent().getClassName());

        app.logOut();
        idle();
        assertEquals("请登录", text(activity, R.id.tv_name));
        // Logging out clears the saved password to "" and resets the header.
        assertEquals("", app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("password", null));
    }

    @Test
    public void storedCredentialsStartAnAutoLogin() throws Exception {
        // The stored port is read from Const.PORT here, before Const.PORT is set to 0 below. The
        // stored mac "m5" is what the automatic login sends as zigbeeId.
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("name", "13800000000")
                .putString("password", "secret").putInt("port", Const.PORT).putString("mac", "m5").commit();
        Const.PORT = 0;
        profile(true);
        // No tap is needed, because starting with stored credentials leads to the first gateway
        // login.
        waitForLogins(1);
        assertEquals("m5", request("login", 1).getJSONObject("value").getString("zigbeeId"));
    }

    @Test
    public void rowsAskForLoginThenOpenTheirScreensOnce() throws Exception {
        MainActivity activity = profile(true);
        // While logged out, this @CheckLogin row opens the login screen in check mode and toasts
        // "未登录" instead of opening its own screen.
        Intent check = opened(activity, R.id.lay_link);
        assertEquals(LoginOutActivity.class.getName(), check.getComponent().getClassName());
        assertTrue(check.getBooleanExtra("isCheck", false));
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());

        login("13800000000");
        assertEquals(UserManageActivity.class.getName(), opened(activity, R.id.lay_family_member).getComponent().getClassName());
        assertEquals(DeviceLinkActivity.class.getName(), opened(activity, R.id.lay_link).getComponent().getClassName());
        assertEquals(TodayTimingTaskActivity.class.getName(), opened(activity, R.id.lay_timing).getComponent().getClassName());
        assertEquals(MineSettingActivity.class.getName(), opened(activity, R.id.lay_setting).getComponent().getClassName());
        // The help row is tapped twice with only the main looper drained in between, which does
        // not move the clock. Exactly one start is recorded, and assertNull shows there is no
        // second.
        activity.findViewById(R.id.lay_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.lay_help).performClick();
        assertEquals(HelpFeedBackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void intranetUserIsRefusedFamilyMembersAndLogoutClearsEverything() throws Exception {
        MainActivity activity = profile(true);
        // The all-zero number logs in as the intranet user. That user's family-member row opens
        // nothing and shows a toast.
        login("00000000000");
        assertEquals("内网用户", text(activity, R.id.tv_name));
        assertNull(opened(activity, R.id.lay_family_member));
        assertEquals("内网登陆无法查看", ShadowToast.getTextOfLatestToast());

        // An empty database is created so the logout check can show that every app database is
        // deleted.
        app.openOrCreateDatabase("devices.db", Context.MODE_PRIVATE, null).close();
        // Logout opens the login screen, clears the login flag in app and in "LoginState", and
        // resets the header.
        assertEquals(LoginOutActivity.class.getName(), opened(activity, R.id.lay_out).getComponent().getClassName());
        assertEquals(0, app.databaseList().length);
        assertFalse(app.isLogin());
        assertFalse(app.getSharedPreferences("LoginState", Context.MODE_PRIVATE).getBoolean("Login", true));
        assertEquals("请登录", text(activity, R.id.tv_name));
    }

    @Test
    public void monitorOpensAccountCreationOrCamerasWithATokenCheck() throws Exception {
        MockWebServer tokens = new MockWebServer();
        tokens.start(InetAddress.getByName("localhost"), 0);
        // Const.TOKEN_URL points at this server before the tab starts, so token requests from the
        // monitor row reach it.
        Const.TOKEN_URL = "http://localhost:" + tokens.getPort();
        MainActivity activity = profile(true);
        login("13800000000");
        gateway.reply("userInfo", "{\"queryInfo\":\"userInfo\",\"result\":\"0\"}");
        activity.findViewById(R.id.lay_monitor).performClick();
        // The monitor row queries "userInfo" with type "4". With no value in the reply, it opens
        // account creation.
        assertEquals("4", request("userInfo", 1).getJSONObject("value").getString("type"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(YSAccountCreateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        gateway.reply("userInfo", "{\"queryInfo\":\"userInfo\",\"result\":\"0\",\"value\":[]}");
        // An empty value list also opens account creation, while a list holding an account opens
        // the camera list.
        assertEquals(YSAccountCreateActivity.class.getName(), monitor(activity, 2).getComponent().getClassName());

        gateway.reply("userInfo", "{\"queryInfo\":\"userInfo\",\"result\":\"0\",\"value\":[{\"account\":\"acc1\"}]}");
        tokens.enqueue(token("\"accessToken\":\"t-1\""));
        assertEquals(EZCameraListActivity.class.getName(), monitor(activity, 3).getComponent().getClassName());
        waitFor(() -> EZOpenSDK.getInstance().getEZAccessToken() != null);
        // The token request posts the account as userName, and the "accessToken" from the answer
        // is set on EZOpenSDK.
        assertEquals("userName=acc1", tokens.takeRequest().getBody().readUtf8());
        assertEquals("t-1", EZOpenSDK.getInstance().getEZAccessToken().getAccessToken());

        // Answers are served in queue order, and the wait ends once EZOpenSDK holds "t-2", the
        // token from the third answer.
        tokens.enqueue(token("\"accessToken\":\"t-1\""));
        tokens.enqueue(token("\"expireTime\":1"));
        tokens.enqueue(token("\"accessToken\":\"t-2\""));
        monitor(activity, 4);
        waitFor(() -> "t-2".equals(EZOpenSDK.getInstance().getEZAccessToken().getAccessToken()));
        tokens.shutdown();
    }

    /**
     * count is the running number of "userInfo" requests. idle() first lets earlier taps finish,
     * and the started intent is consumed so the next call starts clean.
     */
    private Intent monitor(MainActivity activity, int count) throws Exception {
        idle();
        activity.findViewById(R.id.lay_monitor).performClick();
        request("userInfo", count);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Wraps the fields as the token body: token("\"expireTime\":1") gives
     * {"result":{"data":{"expireTime":1}}}.
     */
    private static MockResponse token(String data) {
        return new MockResponse().setBody("{\"result\":{\"data\":{" + data + "}}}");
    }
}
