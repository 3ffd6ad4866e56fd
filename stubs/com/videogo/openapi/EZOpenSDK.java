// Stand-in for the Ezviz open SDK's entry point (not served by any registry): a plain holder of
// the access token the app sets, with only the members this app calls. No camera service behind it.
package com.videogo.openapi;

import com.videogo.openapi.bean.EZAccessToken;

public class EZOpenSDK {

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private EZAccessToken mAccessToken;

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    /** The token last set, or null before any. */
    public EZAccessToken getEZAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = new EZAccessToken(accessToken);
    }
}
