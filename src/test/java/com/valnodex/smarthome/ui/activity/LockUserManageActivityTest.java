/*
 * Covers the door-lock user list. On start the screen queries the "doorUser" table and lists the
 * rows. A name is edited through a dialog that sends "2315", and in link mode the tapped user is
 * handed back to the caller. Replies are set on the gateway harness before the step that needs
 * them, and firstRow() waits for the list to bind before any row is touched.
 */
package com.valnodex.smarthome.ui.activity;

import static com.valnodex.smarthome.Screens.waitFor;
import static com.valnodex.smarthome.Screens.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnodex.smarthome.GatewayTestBase;
import com.valnodex.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "doorUser" table fills the list; renaming sends "2315" unless the name is empty;
 * a failed reply closes the loading dialog; in link mode a tap returns the user with result 888.
 */
@RunWith(RobolectricTestRunner.class)
public class LockUserManageActivityTest extends GatewayTestBase {

    /**
     * One user, "u1" on device "d1", with type "2"; link mode returns its id and name.
     */
    private static final String USERS = "{\"queryInfo\":\"doorUser\",\"result\":\"0\",\"value\":[{\"deviceId\":\"d1\","
            + "\"doorUserId\":\"u1\",\"doorUserType\":\"2\",\"doorUserName\":\"老王\"}]}";

    @Test
    public void tableFillsListAndRenameSendsOnlyANonEmptyName() throws Exception {
        gateway.reply("doorUser", USERS);
        // This success answer serves the "小李" rename, because the empty-name confirm sends
        // nothing.
        gateway.reply("2315", "{\"cmd\":\"2315\",\"result\":\"0\"}");
        LockUserManageActivity activity = start(LockUserManageActivity.class, "deviceId", "d1");
        assertEquals("d1", request("doorUser", 1).getJSONObject("value").getString("deviceId"));
        View row = firstRow(activity);
        assertEquals("老王", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.findViewById(R.id.iv_edit).performClick();
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.etName);
        // An empty field is refused on the screen: a toast appears and no "2315" request is sent.
        name.setText("");
        tapInDialog("确定");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertTrue(requests("2315").isEmpty());

        row.findViewById(R.id.iv_edit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("小李");
        tapInDialog("确定");
        assertEquals("小李", request("2315", 1).getJSONObject("value").getString("doorUserName"));
        // The first child is found again through the RecyclerView, so the check reads whatever
        // view the list holds once the reply is handled.
        waitFor(() -> "小李".equals(((TextView) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0)
                .findViewById(R.id.tv_name)).getText().toString()));

        // With a failing reply, the confirm below still sends the second "2315", and the test then
        // waits for the latest dialog to close.
        gateway.reply("2315", "{\"cmd\":\"2315\",\"result\":\"1\"}");
        row.findViewById(R.id.iv_edit).performClick();
        tapInDialog("确定");
        request("2315", 2);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedQueryClosesTheLoadingDialog() throws Exception {
        // Result "1" with no value list.
        gateway.reply("doorUser", "{\"queryInfo\":\"doorUser\",\"result\":\"1\"}");
        start(LockUserManageActivity.class, "deviceId", "d1");
        request("doorUser", 1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void linkModeReturnsThePickedUser() throws Exception {
        gateway.reply("doorUser", USERS);
        // isLink makes a row tap return a pick instead of editing. The intent is given its class
        // before start.
        Intent intent = new Intent().putExtra("deviceId", "d1").putExtra("isLink", true);
        LockUserManageActivity activity = start(LockUserManageActivity.class,
                intent.setClass(app, LockUserManageActivity.class));
        firstRow(activity).performClick();
        // The result has code 888, fc "7", and the picked user's name and id.
        assertEquals(888, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("7", result.getStringExtra("fc"));
        assertEquals("老王", result.getStringExtra("doorUserName"));
        assertEquals("u1", result.getStringExtra("doorUserId"));
    }

    private static View firstRow(LockUserManageActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for exactly one bound child with a name view, since rows appear only after the
        // reply is handled.
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_name) != null);
        return list.getChildAt(0);
    }
}
