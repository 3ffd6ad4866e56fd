package com.valnodex.smarthome.videogo.hikvision;

import com.valnodex.smarthome.baselibs.utils.Const;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking calls to the camera token server at {@link Const#TOKEN_URL}; each returns the server's
 * JSON text ({"result":{"data":{...}}}), or "" when the call fails. Not for the main thread.
 */
public class TokenControllerTest {

    private final OkHttpClient mClient = new OkHttpClient();

    /**
     * Fetches the camera access token of an account.
     */
    public String getAccessToken(String userName) {
        return post("/token/get", new FormBody.Builder().add("userName", userName).build());
    }

    /**
     * Looks up a token's details, among them its expireTime in seconds.
     */
    public String getAccessTokenInfo(String accessToken) {
        return post("/token/info", new FormBody.Builder().add("accessToken", accessToken).build());
    }

    private String post(String path, FormBody body) {
        Request request = new Request.Builder().url(Const.TOKEN_URL + path).post(body).build();
        try (Response response = mClient.newCall(request).execute()) {
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
