/*
 * Runs the account page of a screen hosted by MainActivity: it shows the login state, a consent
 * dialog until the user accepts it, and menu rows that open other screens. On setup it shows the
 * consent dialog if it has not been accepted, then replays a saved login from the "loginInfo"
 * preferences. The name, host label and logout row are refreshed in onResume and again by
 * event-bus callbacks for auth and cancel results. The monitor row sends a "userInfo" request. Its
 * reply, delivered as a RequestTableEvent, either opens account creation or opens the camera list
 * and brings the camera SDK token into line with the server on a worker thread.
 */
package com.valnodex.smarthome.ui.fragment.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valnodex.smarthome.R;
import com.valnodex.smarthome.aop.CheckLogin;
import com.valnodex.smarthome.aop.SingleClick;
import com.valnodex.smarthome.app.App;
import com.valnodex.smarthome.baselibs.base.BaseFragment;
import com.valnodex.smarthome.baselibs.utils.AppUtils;
import com.valnodex.smarthome.baselibs.utils.Const;
import com.valnodex.smarthome.baselibs.utils.ToastUtils;
import com.valnodex.smarthome.data.model.RequestTableEvent;
import com.valnodex.smarthome.data.model.ResponseAuthEvent;
import com.valnodex.smarthome.data.model.ResponseCancelEvent;
import com.valnodex.smarthome.ui.activity.DeviceLinkActivity;
import com.valnodex.smarthome.ui.activity.HelpFeedBackActivity;
import com.valnodex.smarthome.ui.activity.MineInformationActivity;
import com.valnodex.smarthome.ui.activity.MineSettingActivity;
import com.valnodex.smarthome.ui.activity.TodayTimingTaskActivity;
import com.valnodex.smarthome.ui.activity.WebActivity;
import com.valnodex.smarthome.ui.activity.YSAccountCreateActivity;
import com.valnodex.smarthome.ui.activity.loginout.LoginOutActivity;
import com.valnodex.smarthome.ui.activity.main.MainActivity;
import com.valnodex.smarthome.ui.activity.usermanage.UserManageActivity;
import com.valnodex.smarthome.videogo.hikvision.TokenControllerTest;
import com.valnodex.smarthome.videogo.ui.cameralist.EZCameraListActivity;
import com.valnodex.smarthome.zigbeegate.RequestTable;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAccessToken;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment{

    /**
     * Fields marked with BindView are filled by MineFragment_ViewBinding from the inflated layout
     * and set back to null on unbind, so they are only usable between those two points.
     */
    @BindView(R.id.bg_head)
    ImageView mBgHead;
    @BindView(R.id.id_header_face)
    ImageView mIvHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_zigbee)
    TextView mTvZigBee;

    @BindView(R.id.root)
    FrameLayout mRoot;
    /**
     * This is the logout row. It is visible only while logged in, and its click is handled by
     * onViewClicked.
     */
    @BindView(R.id.lay_out)
    TextView mLayout;

    /**
     * Stays null until initView runs, and every login check and request in this class goes through
     * it.
     */
    private App mApp;


    public static MineFragment getInstance(){
        // The empty argument bundle means getArguments() returns a non-null Bundle for this
        // instance.
        MineFragment sf = new MineFragment();
        sf.setArguments(new Bundle());
        return sf;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // The cast to MainActivity means this fragment throws ClassCastException if hosted by any
        // other activity.
        mApp=(App)((MainActivity)getActivity()).getApplication();
        initShowProtocol();
    }

    @Override
    protected void initListener() {
        mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mApp.isLogin()) {
                    startActivity(MineInformationActivity.class);
                } else {
                    startActivity(LoginOutActivity.class);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Auto-login replays the saved credentials only when a password is stored and the saved
        // name is not "00000000000". That name is shown elsewhere as the internal-network user and
        // is never replayed here. An empty password, which responseCancel writes, turns auto-login
        // off. Port, gateway MAC and tokens are copied into Const before startLogin is called, and
        // a missing port becomes 0.
        SharedPreferences preferences=getBaseActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        String name=preferences.getString("name","");
        String pwd=preferences.getString("password","");
        if(!"00000000000".equals(name)&&!TextUtils.isEmpty(pwd)) {
            Const.PORT = preferences.getInt("port", 0);
            Const.GATE_MAC = preferences.getString("mac", "");
            Const.ACCESS_TOKEN = preferences.getString("accessToken", "");
            Const.REFRESH_TOKEN = preferences.getString("refreshToken", "");
            mApp.startLogin(name, pwd);
        }
    }

    private void initShowProtocol(){
        SharedPreferences sp=getBaseActivity().getSharedPreferences("protocol", Context.MODE_PRIVATE);
        // The "show" flag defaults to true, so the dialog appears on first launch and on every
        // later start until the user accepts.
        if(sp.getBoolean("show",true)){
            View view=LayoutInflater.from(getBaseActivity()).inflate(R.layout.dialog_protocol,null,false);
            TextView tvMsg=view.findViewById(R.id.dialog_msg);

            SpannableString spanString = new SpannableString("《服务协议》和《隐私政策》了解详细信息。如你同意，请点击同意开始接受我们的服务");
            // Span ends are exclusive. The first bracketed title occupies indices 0 to 5, so [0,6)
            // covers it, index 6 is the joining character, and [7,13) covers the second title at 7
            // to 12. Editing the text requires moving these offsets.
            spanString.setSpan(new CustomClickSpan(), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new CustomClickSpan(), 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
            tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight stops a pressed link from painting a background.
            tvMsg.setHighlightColor(Color.parseColor("#00000000"));
            tvMsg.append(spanString);

            AlertDialog dialog=new AlertDialog.Builder(getBaseActivity())
                .setView(view)
                .create();
            // Neither an outside tap nor Back can close the dialog, so the user must pick one of
            // the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Button btnCancel=view.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Declining ends the app process. Because "show" is still true, the dialog
                    // returns on the next launch.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            Button btnSure=view.findViewById(R.id.btn_sure);
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written before dismissing so acceptance persists even if the app
                    // is closed right after.
                    sp.edit().putBoolean("show",false).apply();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Both spans open the same local asset page in WebActivity, whichever title is tapped. Drawing
     * is overridden to orange text with no underline.
     */
    class CustomClickSpan extends ClickableSpan{
        @Override
        public void onClick(@NonNull View widget) {
            Bundle bundle=new Bundle();
            bundle.putString("url", "file:///android_asset/a.html");
            bundle.putString("title", "服务协议与隐私政策");
            startActivity(WebActivity.class, bundle);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#fc892e"));
            ds.setUnderlineText(false);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        if(mApp.isLogin()){
            if(mApp.loginName().equalsIgnoreCase("00000000000")){
                mTvName.setText("内网用户");
                SharedPreferences preferences=getBaseActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String macName=preferences.getString("serverAlias","");
                mTvZigBee.setText("当前主机："+macName);
                mIvHead.setImageResource(R.mipmap.ic_header_login);
            }else{
                String loginName=AppUtils.stringFormat(mApp.loginName(),3);
                mTvName.setText(loginName);
                SharedPreferences preferences=getBaseActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String gateName=preferences.getString("macName","");
                mTvZigBee.setText("当前主机："+gateName);
                mIvHead.setImageResource(R.mipmap.ic_header_login);
            }
            mLayout.setVisibility(View.VISIBLE);
        }else {
            mTvName.setText("请登录");
            mTvZigBee.setText("");
            mIvHead.setImageResource(R.mipmap.ic_header_logout);
            mLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void responseAuth(ResponseAuthEvent event){
        if(event.getResult()==0){
            if(mApp.loginName().equalsIgnoreCase("00000000000")){
                mTvName.setText("内网用户");
                SharedPreferences preferences=getBaseActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String macName=preferences.getString("serverAlias","");
                mTvZigBee.setText("当前主机："+macName);
                mIvHead.setImageResource(R.mipmap.ic_header_login);
            }else{
                String loginName=AppUtils.stringFormat(mApp.loginName(),3);
                mTvName.setText(loginName);
                SharedPreferences preferences=getBaseActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                String gateName=preferences.getString("macName","");
                mTvZigBee.setText("当前主机："+gateName);
                mIvHead.setImageResource(R.mipmap.ic_header_login);
            }
            mLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void responseCancel(ResponseCancelEvent event){
        // Only the stored password is cleared, which is the value initData checks, so auto-login
        // stops while the name, port and tokens stay saved. The header then returns to its
        // logged-out state.
        if(event.getResult()==0){
            SharedPreferences preferences = getBaseActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("password","");
            editor.apply();
            mTvName.setText("请登录");
            mTvZigBee.setText("");
            mIvHead.setImageResource(R.mipmap.ic_header_logout);
            mLayout.setVisibility(View.GONE);
        }
    }


    @CheckLogin
    @SingleClick
    @OnClick({R.id.lay_family_member, R.id.lay_link, R.id.lay_timing,
            R.id.lay_help,R.id.lay_out, R.id.lay_setting, R.id.lay_monitor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_family_member:
                // Family members cannot be viewed on an internal-network login, so only a toast is
                // shown.
                if (mApp.isInternalNet()) {
                    ToastUtils.showLong("内网登陆无法查看");
                } else {
                    startActivity(UserManageActivity.class);
                }
                break;
            case R.id.lay_link:
                startActivity(DeviceLinkActivity.class);
                break;
            case R.id.lay_timing:
                startActivity(TodayTimingTaskActivity.class);
                break;
            case R.id.lay_help:
                startActivity(HelpFeedBackActivity.class);
                break;
            case R.id.lay_out:
                if (mApp.isLogin()) {
                    // The local database is cleared and the app logged out before the login screen
                    // opens. When already logged out, only a toast is shown.
                    AppUtils.clearDataBase();
                    mApp.logOut();
                    startActivity(LoginOutActivity.class);
                } else {
                    ToastUtils.showLong("还未登陆");
                }
                break;
            case R.id.lay_setting:
                startActivity(MineSettingActivity.class);
                break;
            case R.id.lay_monitor:
                // This row does not open a screen directly. It sends a "userInfo" request of type
                // "4", and requestTableResponse acts on the reply.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("type", "4");
                    mApp.sendRequest(new RequestTable(Const.CLIENT_SESSION, Const.CLIENT_ID, "userInfo", obj.toString()).getByte());
                } catch (JSONException e) {
                    // On a JSONException no request is sent, and the user sees nothing.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTableResponse(RequestTableEvent evt){
        if("0".equals(evt.getResult())){
            if(!"userInfo".equals(evt.getData().optString("queryInfo"))) return;
            JSONArray arr = evt.getData().optJSONArray("value");
            // A missing or empty "value" array leads to account creation. Otherwise the first
            // entry's "account" is used.
            if(arr==null || arr.length()==0){
                startActivity(YSAccountCreateActivity.class);
            }else {
                startYs(arr.optJSONObject(0).optString("account"));
            }
        }
    }

    /**
     * The camera list opens at once. Token checks run on a background thread, and a failed one
     * shows a toast.
     */
    private void startYs(String userName) {
        startActivity(EZCameraListActivity.class);
        // The camera list has already been started, so it may open before this thread has set the
        // SDK token.
        new Thread(() -> {
            EZOpenSDK ezOpenSDK = EZOpenSDK.getInstance();
            if (ezOpenSDK == null){
                ToastUtils.showLong("参数出错，请重试");
                return;
            }
            TokenControllerTest tokenController = new TokenControllerTest();
            EZAccessToken ezAccessToken = ezOpenSDK.getEZAccessToken();
            // With an existing SDK token, the server token for userName is fetched. If it matches
            // the SDK token, its expiry is looked up and the token is refetched only when expired.
            // If it differs, the server token replaces the SDK one.
            if (ezAccessToken != null){
                String accessToken = tokenController.getAccessToken(userName);
                try {
                    JSONObject object = new JSONObject(accessToken).getJSONObject("result");
                    JSONObject data = object.getJSONObject("data");
                    String serverToken = data.getString("accessToken");
                    String sdkToken = ezAccessToken.getAccessToken();
                    if (serverToken.equals(sdkToken)){
                        accessToken = tokenController.getAccessTokenInfo(ezOpenSDK.getEZAccessToken().getAccessToken());
                        // Current epoch seconds are compared with expireTime. For example, now
                        // 1700 and expireTime 1600 means expired, so a new token is fetched and
                        // set, while expireTime 1800 keeps the current token.
                        long time = System.currentTimeMillis() / 1000;
                        object = new JSONObject(accessToken).getJSONObject("result");
                        long expireTime = object.getJSONObject("data").getLong("expireTime");
                        if (time > expireTime){
                            accessToken = tokenController.getAccessToken(userName);
                            ezOpenSDK.setAccessToken(new JSONObject(accessToken).getJSONObject("result").getJSONObject("data").getString("accessToken"));
                        }
                    }else {
                        ezOpenSDK.setAccessToken(new JSONObject(accessToken).getJSONObject("result").getJSONObject("data").getString("accessToken"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLong("参数出错，请重试");
                }
            }else {
                // With no SDK token, the server token is set directly. A failure leaves the SDK
                // without a token.
                String accessToken = tokenController.getAccessToken(userName);
                try {
                    JSONObject object = new JSONObject(accessToken).getJSONObject("result");
                    JSONObject data = object.getJSONObject("data");
                    ezOpenSDK.setAccessToken(data.getString("accessToken"));
                } catch (Exception e) {
                    ToastUtils.showLong("参数出错，请重试");
                }
            }
        }).start();

    }

}
