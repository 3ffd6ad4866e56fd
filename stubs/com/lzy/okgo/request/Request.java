// Stand-in for the OkGo HTTP library's request base (not served by any registry): a small working replacement on OkHttp 3.14.9 with only the members this app calls.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.RequestBody;

/**
 * One HTTP request. R is the concrete subclass, so that chained calls keep its type.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    /** The HTTP method name. */
    protected abstract String method();

    /** The body to send, or null for none. */
    protected abstract RequestBody body();

    /**
     * Calls onStart here, then sends the request on OkHttp's threads. An answer with status 404
     * or 500 and above goes to onError, as does a failure; any other answer is converted there and
     * handed to onSuccess. Both are followed by onFinish, on the main thread. A cancelled call
     * delivers nothing.
     */
    public void execute(final AbsCallback<T> callback) {
        callback.onStart(this);
        Call call;
        try {
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(url)
                    .headers(headers.build())
                    .method(method(), body())
                    .tag(tag)
                    .build();
            call = OkGo.getInstance().newCall(request);
        } catch (RuntimeException e) {
            // A malformed URL or header: reported like a failed call, so onFinish still runs.
            deliver(null, callback, Response.<T>error(e, -1));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, Response.<T>error(e, -1));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                Response<T> response;
                int code = rawResponse.code();
                try {
                    response = code == 404 || code >= 500
                            ? Response.<T>error(new IOException("HTTP " + code + " " + rawResponse.message()), code)
                            : Response.success(callback.convertResponse(rawResponse), code);
                } catch (Throwable e) {
                    response = Response.error(e, code);
                } finally {
                    rawResponse.close();
                }
                deliver(call, callback, response);
            }
        });
    }

    private static <T> void deliver(final Call call, final AbsCallback<T> callback,
                                    final Response<T> response) {
        if (call != null && call.isCanceled()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked again here: cancelTag may have run while this was waiting.
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
