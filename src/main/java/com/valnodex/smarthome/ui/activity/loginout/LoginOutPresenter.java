package com.valnodex.smarthome.ui.activity.loginout;

import android.text.TextUtils;

import com.valnodex.smarthome.baselibs.mvp.resource.HttpInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view from construction onward and calls it back from every reply.
 */
public class LoginOutPresenter implements LoginOutContract.Presenter {

    private LoginOutContract.View view;
    private HttpInterface httpInterface;

    public LoginOutPresenter(LoginOutContract.View view, HttpInterface httpInterface) {
        this.view = view;
        this.httpInterface = httpInterface;
    }

    @Override
    public void cancelHttp(Object tag) {
        httpInterface.cancelHttp(tag);
    }

    @Override
    public void getToken(String name, String pwd) {
        // Requests a token with the password grant type and a fixed client id; the answer, whether
        // an error code or JSON, goes to getTokenData unchanged.
        httpInterface.getToken(name, pwd, "password","YOUR_CLIENT_ID",new HttpInterface.PublicCallBack<String>() {

            @Override
            public void callBack(String s) {
                view.getTokenData(s);
            }
        });
    }

    @Override
    public void getGateWaysInfo(String username, String accessToken) {
        httpInterface.getGateWaysInfo(username, accessToken, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String s) {
                view.getGateWaysInfoData(s);

            }
        });
    }

    @Override
    public void postBinding(String accessToken, String username, String gateMac) {
        httpInterface.postBinding(accessToken, username, gateMac, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String s) {
                view.postBindingData(s);
            }
        });
    }

    @Override
    public void postGateWayStatus(String accessToken, String gateMac) {
        // accessToken already carries the Bearer prefix added by the activity.
        httpInterface.postGateWayStatus(accessToken, gateMac, new HttpInterface.PublicCallBack<String>() {
            @Override
            public void callBack(String s) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    // TextUtils.equals keeps a missing status, read as an empty string, from
                    // matching; a reply that is not JSON is only logged, so the view is not
                    // called.
                    if (TextUtils.equals(jsonObject.optString("status"),"offline")){
                        view.postGateWayStatusData("当前网关不在线");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
