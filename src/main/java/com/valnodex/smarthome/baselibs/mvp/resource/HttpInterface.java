package com.valnodex.smarthome.baselibs.mvp.resource;

/**
 * Calls to the account server. Each answer comes back as the raw response text.
 */
public interface HttpInterface {

    interface PublicCallBack<T> {
        void callBack(T t);
    }

    void getToken(String username, String pwd, String grantType, String clientId, PublicCallBack<String> callBack);

    void getGateWaysInfo(String username, String accessToken, PublicCallBack<String> callBack);

    void postBinding(String accessToken, String username, String gateMac, PublicCallBack<String> callBack);

    void postGateWayStatus(String accessToken, String gateMac, PublicCallBack<String> callBack);

    void cancelHttp(Object tag);
}
