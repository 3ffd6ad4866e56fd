/*
 * Drives the sign-in screen: it checks the two input fields, asks the presenter for a token, then
 * asks for the user's gateways, and settles on one before handing the credentials to the
 * application's startLogin. The presenter answers through the get*Data and post*Data methods, and
 * a gateway picked along the way is left in Const.GATE_MAC and Const.GATE_MAC_NAME for later
 * steps. An account with no gateway triggers UDP discovery through PrepareDomainHelper, which can
 * lead to a bind prompt; an account with several gets an action sheet to choose from. A
 * ResponseAuthEvent with result 0 ends the flow by posting message "12", which dismisses the
 * loading dialog and leaves the screen.
 */
package com.valnodex.smarthome.ui.activity.loginout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valnodex.smarthome.R;
import com.valnodex.smarthome.aop.SingleClick;
import com.valnodex.smarthome.app.App;
import com.valnodex.smarthome.baselibs.base.BaseActivity;
import com.valnodex.smarthome.baselibs.mvp.Injection;
import com.valnodex.smarthome.baselibs.utils.Const;
import com.valnodex.smarthome.baselibs.utils.ToastUtils;
import com.valnodex.smarthome.data.model.MessageEvent;
import com.valnodex.smarthome.data.model.ResponseAuthEvent;
import com.valnodex.smarthome.socket.PrepareDomainHelper;
import com.valnodex.smarthome.ui.activity.ModifyPwdActivity;
import com.valnodex.smarthome.ui.activity.ShakeActivity;
import com.valnodex.smarthome.ui.activity.WebActivity;
import com.valnodex.smarthome.ui.activity.main.MainActivity;
import com.valnodex.smarthome.ui.activity.registerphone.RegisterActivity;
import com.valnodex.smarthome.view.LoadingDialog;
import com.valnodex.smarthome.view.alertview.AlertView;
import com.valnodex.smarthome.view.alertview.OnItemClickListener;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginOutActivity extends BaseActivity implements LoginOutContract.View, PrepareDomainHelper.NetCallBack,
        OnItemClickListener {

    @BindView(R.id.btn_sure)
    Button mBtnSure;

    /**
     * Built in initView with this activity as its view; every server call in the flow goes through
     * it, and onDestroy cancels its requests using this activity as the tag.
     */
    private LoginOutPresenter mPresenter;
    private App mApp;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    private String mUsername;
    private String mPassword;
    /**
     * Read from the launching intent; when true, a completed sign-in only finishes this screen,
     * otherwise it opens MainActivity.
     */
    private boolean isCheck;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the last gateway list from the server; the single-gateway branch, the action sheet
     * built for message 1000 and onItemClick all index into it, so sheet positions line up with
     * its entries.
     */
    private JSONArray mJsonArray;
    /**
     * Kept so onItemClick can tell by identity which dialog a click came from; clicks on
     * gateNotFind match neither of its branches.
     */
    private AlertView gateSelect;
    private AlertView gateDiscovery;
    private AlertView gateNotFind;
    private PrepareDomainHelper mPrepareDomainHelper;
    /**
     * Carries discovery and list results to its looper as messages 1000, 1001 and 1003, which
     * UiHandle turns into dialogs.
     */
    private UiHandle mHandle;
    /**
     * Gates the discovery prompt in onDiscoverGate, which shows it only while the count is odd.
     * Starting at 3, successful callbacks go show (4), skip (5), show (6), and so on.
     */
    private int discoveryCount = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_out;
    }


    /**
     * Registration and password reset share request code 200, so onActivityResult fills both
     * fields from whichever of the two screens returns data.
     */
    @SingleClick
    @OnClick({R.id.btn_sure, R.id.iv_back, R.id.tv_sign_in, R.id.tv_fast_login, R.id.tv_forget_pwd, R.id.iv_login_weixin, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                sureLogin();
                break;
            case R.id.tv_sign_in:
                startActivityForResult(RegisterActivity.class, 200);
                break;
            case R.id.tv_fast_login:
                startActivity(ShakeActivity.class);
                break;
            case R.id.tv_forget_pwd:
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                startActivityForResult(ModifyPwdActivity.class, bundle, 200);
                break;
            case R.id.tv_protocol:
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", "file:///android_asset/a.html");
                bundle1.putString("title", "服务协议与隐私政策");
                startActivity(WebActivity.class, bundle1);
                break;
        }
    }

    /**
     * Checks the name first and stops at the first empty field, so when both are empty only the
     * name toast appears; after the request is sent, the loading dialog stays up until a later
     * callback dismisses it.
     */
    private void sureLogin() {
        if (TextUtils.isEmpty(mEtName.getText().toString())) {
            ToastUtils.showLong(R.string.not_yet_input_username);
            return;
        }

        if (TextUtils.isEmpty(mEtPwd.getText().toString())) {
            ToastUtils.showLong(R.string.not_yet_input_pwd);
            return;
        }
        mLoadingDialog.show();
        mPresenter.getToken(mEtName.getText().toString(), mEtPwd.getText().toString());

    }


    @Override
    protected void getIntent(Intent intent) {
        if (intent != null) {
            mUsername = intent.getStringExtra("name");
            mPassword = intent.getStringExtra("password");
            if (!TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mPassword)) {
                mEtName.setText(mUsername);
                mEtPwd.setText(mPassword);
            }
            isCheck = intent.getBooleanExtra("isCheck", false);
        }
    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        mPresenter = new LoginOutPresenter(this, Injection.provideData(getApplicationContext()));
        mLoadingDialog = new LoadingDialog(this);
        // Created here, before any request runs, so discovery callbacks can reach the UI through
        // it.
        mHandle = new UiHandle(this);
        mPrepareDomainHelper = new PrepareDomainHelper(getApplicationContext());
        // Registers this activity to receive onDiscoverGate once udpDiscoverGate has run.
        mPrepareDomainHelper.setCallBackListener(this);
        // A stored name equal to "00000000000" leaves the field empty instead of showing it.
        String username = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("name", "");
        if ("00000000000".equals(username)) {
            mEtName.setText("");
        } else {
            mEtName.setText(username);
        }
    }

    /**
     * Runs on a background thread, so it only writes preferences and posts MessageEvent "12"; the
     * UI work happens in onMessageEvent on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void responseAuth(ResponseAuthEvent result) {
        if (result.getResult() == 0) {
            SharedPreferences.Editor editor = getSharedPreferences("loginInfo", MODE_PRIVATE).edit();
            editor.putString("serverAlias", Const.SERVER_ALIAS);
            // Const.GATE_MAC_NAME was set by the single-gateway branch or by onItemClick before
            // startLogin was called.
            editor.putString("macName", Const.GATE_MAC_NAME);
            editor.apply();
            MessageEvent event = new MessageEvent();
            event.setSend("12");
            EventBus.getDefault().post(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the send value "12" is acted on; any other value falls through the switch without
        // effect.
        switch (event.getSend()) {
            case "12":
                mLoadingDialog.dismiss();
                if (isCheck) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    // CLEAR_TOP together with SINGLE_TOP makes an existing MainActivity in the
                    // task receive the intent and removes the activities above it, this one
                    // included, instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(LoginOutActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        initListener();
    }

    private void initListener() {
        // Pressing the keyboard's done action on the password field submits just like the button;
        // returning false lets the system's default handling for that action run as well.
        mEtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        sureLogin();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned extras are named username and password, unlike the name extra read in
        // getIntent.
        if (requestCode == 200 && data != null) {
            mUsername = data.getStringExtra("username");
            mPassword = data.getStringExtra("password");
            mEtName.setText(mUsername);
            mEtPwd.setText(mPassword);
        }
    }

    @Override
    public void getTokenData(String result) {
        if (result.equals("1")) {
            mLoadingDialog.dismiss();
            ToastUtils.showLong(R.string.account_pwd_error);
        } else if (result.equals("2")) {
            mLoadingDialog.dismiss();
            ToastUtils.showLong("未注册手机号");

        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optString returns an empty string for a missing key, so an absent token becomes
                // empty rather than null.
                Const.ACCESS_TOKEN = jsonObject.optString("access_token");
                Const.REFRESH_TOKEN = jsonObject.optString("refresh_token");
                SharedPreferences sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
                sp.edit().putString("accessToken", Const.ACCESS_TOKEN).apply();
                sp.edit().putString("refreshToken", Const.REFRESH_TOKEN).apply();
                if (!TextUtils.isEmpty(mEtName.getText().toString())) {
                    // Passes the fresh access token on; the answer comes back in
                    // getGateWaysInfoData.
                    mPresenter.getGateWaysInfo(mEtName.getText().toString(), Const.ACCESS_TOKEN);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void getGateWaysInfoData(String result) {
        try {
            mJsonArray = new JSONArray(result);
            if (mJsonArray.length() == 0) {//没有网关
                mPrepareDomainHelper.udpDiscoverGate();
            } else if (mJsonArray.length() == 1) {
                // A gateway whose roleName is inactive is still waiting for an administrator's
                // approval, so the flow stops with a toast instead of signing in.
                if ("inactive".equals(mJsonArray.optJSONObject(0).optString("roleName"))) {
                    mLoadingDialog.dismiss();
                    ToastUtils.showLong("绑定成功，请联系管理员同意请求后重新登陆");
                } else {
                    Const.GATE_MAC = mJsonArray.optJSONObject(0).optString("zigbeeId");
                    // A gatewayName that is empty or the literal text null gets the fallback
                    // alias; UiHandle and onItemClick apply the same rule.
                    if (TextUtils.isEmpty(mJsonArray.optJSONObject(0).optString("gatewayName")) || (mJsonArray.optJSONObject(0).optString("gatewayName").equals("null"))) {
                        Const.GATE_MAC_NAME = "未设置别名";
                    } else {
                        Const.GATE_MAC_NAME = mJsonArray.optJSONObject(0).optString("gatewayName");
                    }
                    // Continues sign-in in the application object using the current field values;
                    // the loading dialog stays shown.
                    mApp.startLogin(mEtName.getText().toString(), mEtPwd.getText().toString());
                }
            } else {
                mHandle.sendEmptyMessage(1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void postBindingData(String result) {
        if (result.equals("1")) {
            mPresenter.getGateWaysInfo(mEtName.getText().toString(), Const.ACCESS_TOKEN);
            ToastUtils.showLong("绑定成功");
        } else {
            mLoadingDialog.dismiss();
            ToastUtils.showLong("绑定失败");
        }
    }

    @Override
    public void postGateWayStatusData(String result) {
        ToastUtils.showLong(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Cancels pending requests tagged with this activity so their replies do not reach a
            // destroyed screen.
            mPresenter.cancelHttp(this);
        }
    }

    @Override
    public void onDiscoverGate(int errorCode, String errorMsg) {
        // A non-zero errorCode always shows the not-found dialog. A success shows the bind prompt
        // only on every other call; see discoveryCount.
        if (errorCode == 0) {
            if (discoveryCount % 2 == 1) {
                // Both dialogs are posted through mHandle so they are built on the handler's
                // looper and not on the thread that delivers the discovery callback.
                mHandle.sendEmptyMessage(1001);
            } else {
                discoveryCount++;
                return;
            }
            discoveryCount++;
        } else {
            mHandle.sendEmptyMessage(1003);
        }
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep the activity
     * alive; messages that arrive after it has been collected are dropped.
     */
    private static class UiHandle extends Handler {
        private WeakReference<LoginOutActivity> mWeakReference;

        public UiHandle(LoginOutActivity reference) {
            mWeakReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginOutActivity activity = mWeakReference.get();
            if (activity != null) {
                // Every handled message first dismisses the loading dialog, because each one ends
                // a wait that began with the dialog shown.
                activity.mLoadingDialog.dismiss();
                if (msg.what == 1000) {
                    // Builds one label per gateway in server order, so the chosen sheet position
                    // maps back to mJsonArray by index in onItemClick.
                    String[] gateList = new String[activity.mJsonArray.length()];
                    for (int i = 0; i < activity.mJsonArray.length(); i++) {
                        if (TextUtils.isEmpty(activity.mJsonArray.optJSONObject(i).optString("gatewayName")) || (activity.mJsonArray.optJSONObject(i).optString("gatewayName").equals("null"))) {
                            gateList[i] = "未设置别名";
                        } else {
                            gateList[i] = activity.mJsonArray.optJSONObject(i).optString("gatewayName");
                        }
                    }
                    activity.gateSelect = new AlertView("请选择网关", null, "取消", null, gateList, activity, AlertView.Style.ActionSheet, activity);
                    activity.gateSelect.show();
                } else if (msg.what == 1001) {
                    // Confirming this prompt reaches the gateDiscovery branch of onItemClick,
                    // which posts a bind request.
                    activity.gateDiscovery = new AlertView("首次激活", "当前网络下发现可用网关，立即绑定？", "取消", new String[]{"确定"}, null, activity, AlertView.Style.Alert, activity);
                    activity.gateDiscovery.show();
                } else if (msg.what == 1003) {
                    // This dialog has no cancel button, and its clicks match neither branch in
                    // onItemClick, so it only informs the user.
                    activity.gateNotFind = new AlertView("首次激活", "当前网络下未发现可用网关，激活失败", null, new String[]{"确定"}, null, activity, AlertView.Style.Alert, activity);
                    activity.gateNotFind.show();
                }
            }
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (o == gateSelect) {
            // Position -1 is not acted on; any other position from gateSelect is an index into
            // mJsonArray.
            if (position != -1) {
                mLoadingDialog.show();
                if ("inactive".equals(mJsonArray.optJSONObject(position).optString("roleName"))) {
                    mLoadingDialog.dismiss();
                    ToastUtils.showLong("绑定成功，请联系管理员同意请求后重新登陆");
                } else {
                    Const.GATE_MAC = mJsonArray.optJSONObject(position).optString("zigbeeId");
                    if (TextUtils.isEmpty(mJsonArray.optJSONObject(position).optString("gatewayName")) || (mJsonArray.optJSONObject(position).optString("gatewayName").equals("null"))) {
                        Const.GATE_MAC_NAME = "未设置别名";
                    } else {
                        Const.GATE_MAC_NAME = mJsonArray.optJSONObject(position).optString("gatewayName");
                    }
                    // The status check runs alongside startLogin; its reply only shows a toast
                    // when the gateway is offline and does not stop the sign-in.
                    mPresenter.postGateWayStatus("Bearer " + Const.ACCESS_TOKEN, Const.GATE_MAC);
                    mApp.startLogin(mEtName.getText().toString(), mEtPwd.getText().toString());
                }
            }
        } else if (o == gateDiscovery) {
            if (position != -1) {
                mLoadingDialog.show();
                // Binds the account to whatever Const.GATE_MAC holds at this moment;
                // postBindingData handles the reply.
                mPresenter.postBinding("Bearer " + Const.ACCESS_TOKEN, mEtName.getText().toString(), Const.GATE_MAC);
            }
        }
    }
}
