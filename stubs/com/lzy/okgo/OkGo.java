// Stand-in for the OkGo HTTP library (not served by any registry): a small working replacement on OkHttp 3.14.9 with only the members this app calls.
package com.lzy.okgo;

import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static OkGo instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();
    // Calls not yet delivered; a call stays reachable (and so listed) until its callback has run.
    private final Set<Call> calls = Collections.newSetFromMap(new WeakHashMap<Call, Boolean>());

    private OkGo() {
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }

    /**
     * Makes a call on the shared client and remembers it so that cancelTag finds it until its
     * result has been delivered.
     */
    public Call newCall(okhttp3.Request request) {
        Call call = okHttpClient.newCall(request);
        synchronized (calls) {
            calls.add(call);
        }
        return call;
    }

    /**
     * Cancels every queued, running or not yet delivered call made with this tag; their callbacks
     * are then never called.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        List<Call> all;
        synchronized (calls) {
            all = new ArrayList<>(calls);
        }
        for (Call call : all) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
