/*
 * Pairs each presenter request of the login screen with the view callback of the same name plus a
 * Data suffix, which receives the reply as a string.
 */
package com.valnodex.smarthome.ui.activity.loginout;

import com.valnodex.smarthome.baselibs.mvp.BasePresenter;
import com.valnodex.smarthome.baselibs.mvp.BaseView;

public interface LoginOutContract {

    interface View extends BaseView<Presenter> {
        void getTokenData(String result);

        void getGateWaysInfoData(String result);

        void postBindingData(String result);

        void postGateWayStatusData(String result);

    }

    interface Presenter extends BasePresenter {
        void getToken(String username, String pwd);

        void getGateWaysInfo(String username, String accessToken);

        void postBinding(String accessToken, String username, String gateMac);

        void postGateWayStatus(String accessToken, String gateMac);
    }


}
