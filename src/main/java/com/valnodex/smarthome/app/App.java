/*
 * Runs each gateway session on its own thread: that thread opens the socket, writes the login
 * packet, then reads replies until the stream fails. Meanwhile sendRequest queues writes on a
 * single-thread executor, so queued packets go out one at a time in call order. The threads share
 * the socket through a volatile field, and closeSocket clears it first so that a replaced session
 * thread can tell it no longer owns the connection. Login state is kept both in memory and in the
 * LoginState preferences.
 */
package com.valnodex.smarthome.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnodex.smarthome.baselibs.app.BaseApplication;
import com.valnodex.smarthome.baselibs.utils.Const;
import com.valnodex.smarthome.baselibs.utils.LogUtils;
import com.valnodex.smarthome.data.model.RequestSendEvent;
import com.valnodex.smarthome.data.model.RequestTableEvent;
import com.valnodex.smarthome.data.model.ResponseAuthEvent;
import com.valnodex.smarthome.data.model.ResponseCancelEvent;
import com.valnodex.smarthome.zigbeegate.RequestSend;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app and its one channel to the zigbee gateway at {@link Const#GATE_HOST}:{@link Const#PORT}.
 * startLogin connects and sends a "login" command; the reply sets the session and is posted as
 * {@link ResponseAuthEvent}. Every later reply is posted as {@link RequestTableEvent} when it
 * answers a table query, else as {@link RequestSendEvent}.
 */
public class App extends BaseApplication {

    private static final String TAG = "App";
    /**
     * Account name checked by isInternalNet; a session logged in under it counts as the internal
     * network.
     */
    private static final String INTERNAL_USER = "00000000000";

    public static Context sContext;

    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();
    /**
     * Current connection or null; the session thread and closeSocket write it and the writer
     * thread reads it, hence volatile.
     */
    private volatile Socket mSocket;
    private volatile boolean mLogin;
    /**
     * Set only on a successful login reply and left as it is by logOut.
     */
    private volatile String mLoginName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public boolean isLogin() {
        return mLogin;
    }

    public String loginName() {
        return mLoginName;
    }

    public boolean isInternalNet() {
        return INTERNAL_USER.equals(mLoginName);
    }

    public void startLogin(String name, String password) {
        // Closing the old socket makes the old session thread's read fail, and its final ownership
        // check then sees a different mSocket, so it leaves the login flag to the new session.
        closeSocket();
        new Thread(() -> runSession(name, password), "gateway").start();
    }

    private void runSession(String name, String password) {
        Socket socket;
        try {
            socket = new Socket(Const.GATE_HOST, Const.PORT);
            // Published before the login write, so sendRequest can use the connection at once,
            // even before the login reply arrives.
            mSocket = socket;
            JSONObject login = new JSONObject();
            login.put("username", name);
            login.put("password", password);
            login.put("zigbeeId", Const.GATE_MAC);
            // The login packet goes straight to the stream, not through mWriter; RequestSend
            // builds it from the client id, the "login" command and the JSON body.
            socket.getOutputStream().write(new RequestSend("", Const.CLIENT_ID, "login", "0", login.toString()).getByte());
        } catch (IOException | JSONException e) {
            LogUtils.i(TAG, "gateway login failed: " + e);
            // A result of -1 tells listeners that connecting or sending failed, unlike 1, which
            // means the gateway rejected the login.
            EventBus.getDefault().post(new ResponseAuthEvent(-1));
            return;
        }
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The loop has no normal exit: it ends only when RequestSend.read throws, which is
            // what a closed socket or broken stream causes.
            while (true) {
                JSONObject reply = RequestSend.read(in);
                String result = reply.optString("result");
                // Login replies are matched first, so a login answer is never posted as a table or
                // command reply.
                if ("login".equals(reply.optString("cmd"))) {
                    // Only "0" counts as success; any other result, including a missing one that
                    // optString turns into "", is posted as 1.
                    if ("0".equals(result)) {
                        // The session and login flag are set before the success event is posted,
                        // so listeners can send commands as soon as they hear of it.
                        Const.CLIENT_SESSION = reply.optString("session");
                        mLoginName = name;
                        setLogin(true);
                        // Stores the name, password, port and gateway id this login used under
                        // loginInfo.
                        getSharedPreferences("loginInfo", MODE_PRIVATE).edit()
                                .putString("name", name)
                                .putString("password", password)
                                .putInt("port", Const.PORT)
                                .putString("mac", Const.GATE_MAC)
                                .apply();
                        EventBus.getDefault().post(new ResponseAuthEvent(0));
                    } else {
                        EventBus.getDefault().post(new ResponseAuthEvent(1));
                    }
                } else if (reply.has("queryInfo")) {
                    EventBus.getDefault().post(new RequestTableEvent(result, reply));
                } else {
                    EventBus.getDefault().post(new RequestSendEvent(result, reply));
                }
            }
        } catch (IOException | JSONException e) {
            LogUtils.i(TAG, "gateway session ended: " + e);
        }
        // Only the session that still owns mSocket clears the login flag; a session that
        // startLogin replaced or logOut ended leaves it alone.
        if (mSocket == socket) {
            setLogin(false);
        }
    }

    /**
     * Writes one packet to the gateway; without a connection it is dropped.
     */
    public void sendRequest(byte[] packet) {
        // The write runs on mWriter, so the caller never blocks on the network.
        mWriter.execute(() -> {
            // Read once into a local, so a concurrent closeSocket cannot null it between the check
            // and the write.
            Socket socket = mSocket;
            if (socket == null) {
                LogUtils.i(TAG, "not connected, request dropped");
                return;
            }
            try {
                OutputStream out = socket.getOutputStream();
                out.write(packet);
                out.flush();
            } catch (IOException e) {
                // A failed write is only logged; the caller is not told.
                LogUtils.i(TAG, "request failed: " + e);
            }
        });
    }

    public void logOut() {
        // Closing first ends the session thread's read loop, and because mSocket is now null that
        // thread will not touch the login flag again.
        closeSocket();
        setLogin(false);
        EventBus.getDefault().post(new ResponseCancelEvent(0));
    }

    private void setLogin(boolean login) {
        mLogin = login;
        // Mirrors the flag into the LoginState preferences under "Login"; apply writes to disk in
        // the background.
        SharedPreferences.Editor editor = getSharedPreferences("LoginState", MODE_PRIVATE).edit();
        editor.putBoolean("Login", login).apply();
    }

    private void closeSocket() {
        Socket socket = mSocket;
        // Cleared before closing, so other threads stop picking up the socket at once; a close
        // failure is ignored because the socket is dropped either way.
        mSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
