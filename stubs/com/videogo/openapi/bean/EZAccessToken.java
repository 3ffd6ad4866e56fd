// Stand-in for the Ezviz open SDK's access-token bean (not served by any registry).
package com.videogo.openapi.bean;

public class EZAccessToken {

    private final String mAccessToken;

    public EZAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
