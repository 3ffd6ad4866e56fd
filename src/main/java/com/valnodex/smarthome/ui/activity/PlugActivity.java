/*
 * Shows one plug device and switches it on or off through the gateway connection held by App.
 * getIntent reads the device fields from the launching Intent and draws the name, room, plug image
 * and power icon, so it relies on the views being bound first. onViewClicked routes taps: it
 * closes the screen, opens ManageDetectionActivity, sends a toggle, or opens DeviceDetailActivity
 * under request code 200. A toggle flips mFeatureValue before sending, shows mLoadingDialog and
 * sends command "2049". requestSendResponse then redraws the image from mFeatureValue or flips the
 * value back, and onActivityResult copies the edited name and room back into the labels.
 */
package com.valnodex.smarthome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valnodex.smarthome.R;
import com.valnodex.smarthome.aop.SingleClick;
import com.valnodex.smarthome.app.App;
import com.valnodex.smarthome.baselibs.base.BaseActivity;
import com.valnodex.smarthome.baselibs.utils.Const;
import com.valnodex.smarthome.data.model.RequestSendEvent;
import com.valnodex.smarthome.view.LoadingDialog;
import com.valnodex.smarthome.zigbeegate.RequestSend;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PlugActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.iv_3)
    ImageView mIvTiming;

    @BindView(R.id.iv_plug)
    ImageView ivPlug;

    @BindView(R.id.iv_2)
    ImageView mIvToggle;

    @BindView(R.id.iv_1)
    ImageView mIvPower;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_room)
    TextView tvRoom;

    private String mDeviceId;
    private String mDeviceName;
    private String mRoomName;
    private String mControlDeviceId;
    /**
     * Plug state as "0" (off) or "1" (on). It is replaced from the Intent, flipped before each
     * toggle request, and flipped back when the reply fails. Any other value is left unchanged by
     * every flip and selects no image.
     */
    private String mFeatureValue = "0";
    /**
     * "1" hides the power icon and "2" shows it. The value is also passed to the toggle request
     * and to ManageDetectionActivity.
     */
    private String mDeviceSubType;

    private LoadingDialog mLoadingDialog;
    private App mApp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plug;
    }

    @Override
    protected void getIntent(Intent intent) {

        mDeviceId = intent.getStringExtra("deviceId");
        mDeviceName = intent.getStringExtra("deviceName");
        mRoomName = intent.getStringExtra("roomName");
        mControlDeviceId = intent.getStringExtra("controlDeviceId");
        mFeatureValue = intent.getStringExtra("featureValue");
        mDeviceSubType = intent.getStringExtra("deviceSubType");

        tvName.setText(mDeviceName);
        tvRoom.setText(mRoomName);

        // A value other than "0" or "1" keeps whatever image the layout starts with.
        if ("0".equals(mFeatureValue)){
            ivPlug.setImageResource(R.mipmap.icon_plug_off);
        }else if ("1".equals(mFeatureValue)){
            ivPlug.setImageResource(R.mipmap.icon_plug_on);
        }

        // Any other sub type keeps the icon's visibility from the layout.
        if (mDeviceSubType.equals("1")){
            mIvPower.setVisibility(View.GONE);
        }else if (mDeviceSubType.equals("2")){
            mIvPower.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {

        // The cast requires the application class to be App; every toggle request is sent through
        // it.
        mApp = (App) getApplication();
        mLoadingDialog = new LoadingDialog(this);



    }

    @Override
    protected void initData() {

    }

    /**
     * One handler serves every bound tap and picks its branch by view id. The view with id
     * 2131296808 is named by number, not by an R.id constant.
     */
    @SingleClick
    @OnClick({R.id.iv_back, R.id.iv_1, R.id.iv_2, R.id.iv_3, 2131296808})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_1:
                Bundle bundle1 = new Bundle();
                bundle1.putString("controlDeviceId", mControlDeviceId);
                bundle1.putString("deviceSubType", mDeviceSubType);
                startActivity(ManageDetectionActivity.class,bundle1);
                break;

            case R.id.iv_2:


                // A "2049" reply in requestSendResponse dismisses this dialog, whatever its result.
                mLoadingDialog.show();

                // Flipped before sending so the request carries the new state. For example, "0"
                // becomes "1", so the request asks for on. The image only changes once the reply
                // arrives.
                if ("0".equals(mFeatureValue)) {
                    mFeatureValue = "1";
                }else if ("1".equals(mFeatureValue)){
                    mFeatureValue = "0";
                }

                // These pairs become the JSON payload string of the request. The feature and
                // device types are fixed for this screen.
                Map<String, String> map = new HashMap<>();
                map.put("deviceId", mDeviceId);
                map.put("controldeviceId", mControlDeviceId);
                map.put("featureType", "5");
                map.put("featureValue", mFeatureValue);
                map.put("deviceType", "3");
                map.put("deviceSubType", mDeviceSubType);

                // The command is wrapped in a RequestSend with the client session and id, turned
                // into bytes and handed to App to send.
                mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID
                        , "2049", "0", new JSONObject(map).toString()).getByte());

                break;

            // Taps on iv_3 are accepted but change nothing.
            case R.id.iv_3:
                break;

            // Passes the name and room currently shown, so edits start from what is displayed.
            // Code 200 is matched in onActivityResult.
            case 2131296808:
                Bundle bundle = new Bundle();
                bundle.putString("controlDeviceId", mControlDeviceId);
                bundle.putString("deviceName", tvName.getText().toString());
                bundle.putString("roomName", tvRoom.getText().toString());
                startActivityForResult(DeviceDetailActivity.class,bundle,200);
                break;
        }
    }


    /**
     * Runs on the main thread because it touches views. Any successful "2049" reply redraws the
     * image from mFeatureValue, not from the reply data; a failed one flips mFeatureValue back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event){

        // Only a "0" result takes the success path. Replies to other commands fall through both
        // branches untouched.
        if ("0".equals(event.getResult())){
            if ("2049".equals(event.getData().optString("cmd"))){

                mLoadingDialog.dismiss();
                if ("0".equals(mFeatureValue)){
                    ivPlug.setImageResource(R.mipmap.icon_plug_off);
                }else if ("1".equals(mFeatureValue)){
                    ivPlug.setImageResource(R.mipmap.icon_plug_on);
                }
            }
        } else if ("2049".equals(event.getData().optString("cmd"))) {
            // Undoes the flip made in onViewClicked so mFeatureValue again matches the image still
            // shown. For example, a toggle that set "1" goes back to "0".
            mLoadingDialog.dismiss();
            if ("0".equals(mFeatureValue)) {
                mFeatureValue = "1";
            } else if ("1".equals(mFeatureValue)) {
                mFeatureValue = "0";
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail screen's request code is handled. The result code is not checked, and
        // null data leaves the labels as they are.
        if (requestCode == 200) {
            if (data != null) {
                String deviceName = data.getStringExtra("deviceName");
                String roomName = data.getStringExtra("roomName");

                tvName.setText(deviceName);
                tvRoom.setText(roomName);
            }
        }
    }
}
