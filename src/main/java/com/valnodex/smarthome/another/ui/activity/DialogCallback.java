package com.valnodex.smarthome.another.ui.activity;

import android.app.Activity;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.Request;
import com.valnodex.smarthome.view.LoadingDialog;

/**
 * Request callback that shows a loading dialog while its request runs and hands on the response
 * text as the body.
 */
public abstract class DialogCallback<T> extends AbsCallback<T> {

    private final LoadingDialog mDialog;

    public DialogCallback(Activity activity) {
        mDialog = new LoadingDialog(activity);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        mDialog.show();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        return (T) response.body().string();
    }

    @Override
    public void onFinish() {
        mDialog.dismiss();
    }
}
