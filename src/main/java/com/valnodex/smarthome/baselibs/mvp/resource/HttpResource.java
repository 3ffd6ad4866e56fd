/*
 * Sends the four account-server calls through OkGo and turns each response into text via
 * TextCallback, which passes the body to the caller on success and "" on failure. Request bodies
 * are JSON; a JSONException while building one is printed, and the request is still sent with
 * whatever was put so far. The Authorization header differs by call: getGateWaysInfo prefixes the
 * token with "Bearer ", while postBinding and postGateWayStatus send it as given.
 */
package com.valnodex.smarthome.baselibs.mvp.resource;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.valnodex.smarthome.baselibs.utils.Const;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpInterface over HTTP to the account server at {@link Const#ACCOUNT_URL}. Every request is
 * tagged with this instance, so cancelHttp drops all that it started.
 */
public class HttpResource implements HttpInterface {

    @Override
    public void getToken(String username, String pwd, String grantType, String clientId, PublicCallBack<String> callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("username", username);
            body.put("password", pwd);
            body.put("grant_type", grantType);
            body.put("client_id", clientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tagged with this instance so cancelHttp can find it; the caller's callback then runs
        // once, with the body or with "".
        OkGo.<String>post(Const.ACCOUNT_URL + "/oauth/token").tag(this)
                .upJson(body)
                .execute(new TextCallback(callBack));
    }

    @Override
    public void getGateWaysInfo(String username, String accessToken, PublicCallBack<String> callBack) {
        OkGo.<String>get(Const.ACCOUNT_URL + "/users/" + username + "/gateways").tag(this)
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new TextCallback(callBack));
    }

    @Override
    public void postBinding(String accessToken, String username, String gateMac, PublicCallBack<String> callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("zigbeeId", gateMac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<String>post(Const.ACCOUNT_URL + "/users/" + username + "/gateways").tag(this)
                .headers("Authorization", accessToken)
                .upJson(body)
                .execute(new TextCallback(callBack));
    }

    @Override
    public void postGateWayStatus(String accessToken, String gateMac, PublicCallBack<String> callBack) {
        OkGo.<String>post(Const.ACCOUNT_URL + "/gateways/" + gateMac + "/status").tag(this)
                .headers("Authorization", accessToken)
                .execute(new TextCallback(callBack));
    }

    @Override
    public void cancelHttp(Object tag) {
        // Cancels by this instance instead of the tag passed in, because every request here is
        // tagged with this.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Hands the response text to the caller; a failed request or error status hands on "", which
     * no caller takes for success.
     */
    private static class TextCallback extends AbsCallback<String> {
        private final PublicCallBack<String> mCallBack;

        TextCallback(PublicCallBack<String> callBack) {
            mCallBack = callBack;
        }

        @Override
        public String convertResponse(okhttp3.Response response) throws Throwable {
            // Reads the whole body as text; an OkHttp body can be read only once, so this is its
            // one read.
            return response.body().string();
        }

        @Override
        public void onSuccess(Response<String> response) {
            mCallBack.callBack(response.body());
        }

        @Override
        public void onError(Response<String> response) {
            mCallBack.callBack("");
        }
    }
}
