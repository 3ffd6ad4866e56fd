/*
 * Starts a MockWebServer over HTTPS before each test and shuts it down after the test, with
 * helpers to queue replies and to reach a RecyclerView's adapter and rows. The server's key
 * material is read from the JVM's trust store file, so the certificate it presents is one the
 * app's client accepts.
 */
package com.valnodex.smarthome.another;

import static com.valnodex.smarthome.Screens.freshEventBus;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The REST gateway's stand-in: a local HTTPS server for gateway.example:7071 (the hosts file points
 * the name at this machine), with the certificate the test JVM trusts.
 */
public abstract class RestGatewayTestBase {

    protected MockWebServer gateway;

    @Before
    public void startGateway() throws Exception {
        // Done here too, because these tests use EventBus without GatewayTestBase.
        freshEventBus();
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        // Only key managers are given; passing null for the trust managers and the random source
        // selects the platform defaults.
        tls.init(keys.getKeyManagers(), null, null);
        gateway = new MockWebServer();
        gateway.useHttps(tls.getSocketFactory(), false);
        // Binds to the address the name resolves to, on the fixed port the app calls.
        gateway.start(InetAddress.getByName("gateway.example"), 7071);
    }

    @After
    public void stopGateway() throws Exception {
        gateway.shutdown();
    }

    /**
     * Replies are served in queue order, one per request.
     */
    protected void answer(int code, String body) {
        gateway.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    protected static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    protected static View row(RecyclerView list, int position) {
        // The position must be laid out; otherwise findViewHolderForAdapterPosition returns null
        // and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
