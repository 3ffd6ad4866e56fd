package com.valnodex.smarthome.socket;

import android.content.Context;

import com.valnodex.smarthome.baselibs.utils.Const;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Finds an unbound gateway on the local network: sends a discovery datagram to
 * {@link Const#DISCOVERY_HOST}:{@link Const#DISCOVERY_PORT} and waits for a gateway to answer with
 * its JSON ("zigbeeId", "serverAlias"). The answer's id goes to {@link Const#GATE_MAC}; the
 * callback gets 0, or 1 when no gateway answered in time.
 */
public class PrepareDomainHelper {

    public interface NetCallBack {
        void onDiscoverGate(int errorCode, String errorMsg);
    }

    private NetCallBack mCallBack;

    public PrepareDomainHelper(Context context) {
    }

    public void setCallBackListener(NetCallBack callBack) {
        mCallBack = callBack;
    }

    public void udpDiscoverGate() {
        new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setBroadcast(true);
                socket.setSoTimeout(Const.DISCOVERY_TIMEOUT);
                byte[] request = new JSONObject().put("cmd", "discover").toString().getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(request, request.length,
                        InetAddress.getByName(Const.DISCOVERY_HOST), Const.DISCOVERY_PORT));
                byte[] buffer = new byte[1024];
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                socket.receive(answer);
                JSONObject gate = new JSONObject(new String(buffer, 0, answer.getLength(), StandardCharsets.UTF_8));
                Const.GATE_MAC = gate.optString("zigbeeId");
                Const.SERVER_ALIAS = gate.optString("serverAlias");
                mCallBack.onDiscoverGate(0, "");
            } catch (IOException | JSONException e) {
                mCallBack.onDiscoverGate(1, "no gateway found: " + e.getMessage());
            }
        }, "discovery").start();
    }
}
