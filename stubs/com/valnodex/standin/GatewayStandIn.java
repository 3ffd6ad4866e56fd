// Stand-in for the zigbee gateway (a device, not rebuilt). It listens on loopback on the port it is
// given (0: any free one), speaks the app's own framing (RequestSend/RequestTable: 4-byte length +
// UTF-8 JSON), accepts every login, and answers each request with the reply that whoever runs it
// set for that request's "cmd" or "queryInfo"; requests with no reply set get none. It also
// answers the app's UDP gateway discovery on a port of its own.
package com.valnodex.standin;

import com.valnodex.smarthome.zigbeegate.RequestSend;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GatewayStandIn implements Closeable {

    private final ServerSocket mServer;
    private final Map<String, String> mReplies = new ConcurrentHashMap<>();
    private final List<JSONObject> mReceived = new CopyOnWriteArrayList<>();
    private DatagramSocket mDiscovery;

    public GatewayStandIn(int port) throws IOException {
        mServer = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this::accept, "gateway-stand-in").start();
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    /** Sets the reply (a JSON object's text) sent for each request with this cmd or queryInfo. */
    public void reply(String cmdOrQueryInfo, String replyJson) {
        mReplies.put(cmdOrQueryInfo, replyJson);
    }

    /** Every request received so far, the login included, in order. */
    public List<JSONObject> received() {
        return mReceived;
    }

    /** Answers discovery datagrams on loopback with {"zigbeeId", "serverAlias"}; returns the port. */
    public int answerDiscovery(int port, String zigbeeId, String serverAlias) throws IOException {
        mDiscovery = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        byte[] answer = ("{\"zigbeeId\":" + JSONObject.quote(zigbeeId) + ",\"serverAlias\":"
                + JSONObject.quote(serverAlias) + "}").getBytes(StandardCharsets.UTF_8);
        DatagramSocket socket = mDiscovery;
        new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                while (true) {
                    DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                    socket.receive(request);
                    socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
                }
            } catch (IOException closed) {
                // stopped
            }
        }, "discovery-stand-in").start();
        return socket.getLocalPort();
    }

    private void accept() {
        try {
            while (true) {
                Socket client = mServer.accept();
                new Thread(() -> serve(client), "gateway-client").start();
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                JSONObject request = RequestSend.read(in);
                mReceived.add(request);
                String reply = "login".equals(request.optString("cmd"))
                        ? "{\"cmd\":\"login\",\"result\":\"0\",\"session\":\"session-1\"}"
                        : mReplies.get(request.has("queryInfo") ? request.optString("queryInfo") : request.optString("cmd"));
                if (reply != null) {
                    out.write(RequestSend.frame(new JSONObject(reply)));
                    out.flush();
                }
            }
        } catch (Exception ended) {
            // the app closed the connection
        }
    }

    @Override
    public void close() throws IOException {
        mServer.close();
        if (mDiscovery != null) {
            mDiscovery.close();
        }
    }
}
