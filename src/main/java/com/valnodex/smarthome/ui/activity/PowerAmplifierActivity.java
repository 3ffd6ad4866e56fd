/*
 * Controls an amplifier-type third-party device by sending "2050" requests whose payload nests a
 * feature code and value. Releasing the seek bar sends code "115" with the last progress. Two
 * views with numeric ids send "111" with "1" or "0", and iv_toggle sends "112" with a value that
 * alternates. ll_3 opens a bottom grid dialog, and the detail view opens DeviceDetailActivity for
 * result 200. Each request shows mLoadingDialog, which requestSendResponse dismisses on any "2050"
 * reply. No device state is read back.
 */
package com.valnodex.smarthome.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valnodex.smarthome.R;
import com.valnodex.smarthome.adapter.AvBottomAdapter;
import com.valnodex.smarthome.aop.SingleClick;
import com.valnodex.smarthome.app.App;
import com.valnodex.smarthome.baselibs.base.BaseActivity;
import com.valnodex.smarthome.baselibs.utils.Const;
import com.valnodex.smarthome.baselibs.utils.ToastUtils;
import com.valnodex.smarthome.data.model.RequestSendEvent;
import com.valnodex.smarthome.view.LoadingDialog;
import com.valnodex.smarthome.zigbeegate.RequestSend;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PowerAmplifierActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.seekbar)
    SeekBar mSeekBar;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_room)
    TextView tvRoom;

    private String mThirdDeviceId;
    private String mDeviceName;
    private String mRoomName;
    private String mControlDeviceId;
    private LoadingDialog mLoadingDialog;

    private App mApp;

    /**
     * The value the next iv_toggle tap sends. It starts at "1" and alternates after each send, so
     * taps send "1", "0", "1". Replies do not reset it, so a failed send still advances it.
     */
    private String toggle = "1";
    /**
     * The seek bar position as text, sent with code "115" when the user lets go of the bar.
     */
    private String mSeekBarProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_amplifier;
    }

    @Override
    protected void getIntent(Intent intent) {

        mThirdDeviceId = intent.getStringExtra("thirdDeviceId");
        mDeviceName = intent.getStringExtra("deviceName");
        mRoomName = intent.getStringExtra("roomName");
        mControlDeviceId = intent.getStringExtra("controlDeviceId");


        tvName.setText(mDeviceName);
        tvRoom.setText(mRoomName);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mApp = (App) getApplication();
        mLoadingDialog = new LoadingDialog(this);
        // Seeds the value so a release without any movement still sends the starting progress.
        mSeekBarProgress = String.valueOf(mSeekBar.getProgress());

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updated on every progress change, whether from the user or not. Until the first
                // change it holds the bar's starting progress.
                mSeekBarProgress = String.valueOf(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends only when the touch ends, so one drag produces one request rather than one
                // per step. For example, releasing at 40 sends fv "40".
                sendDone("115", mSeekBarProgress);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestSendResponse(RequestSendEvent event){
        if ("0".equals(event.getResult())){
            // The dialog is dismissed for any "2050" reply; only a successful one shows the toast.
            if ("2050".equals(event.getData().optString("cmd"))){
                mLoadingDialog.dismiss();
                ToastUtils.showLong("执行成功");
            }
        } else if ("2050".equals(event.getData().optString("cmd"))) {
            mLoadingDialog.dismiss();
        }
    }


    /**
     * Five taps share this handler, chosen by view id; three of those ids appear only as numbers.
     */
    @SingleClick
    @OnClick({R.id.iv_back, R.id.iv_toggle, R.id.ll_3, 2131297185, 2131297154, 2131296808})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;

            // The view with id 2131297185 sends code "111" with "1", and 2131297154 sends it with
            // "0".
            case 2131297185:
                sendDone("111", "1");
                break;

            case 2131297154:
                sendDone("111", "0");
                break;

            case R.id.iv_toggle:
                // The current value is sent first and flipped afterwards, so the next tap sends
                // the opposite value.
                sendDone("112", toggle);
                if ("1".equals(toggle)) {
                    toggle = "0";
                } else {
                    toggle = "1";
                }
                break;

            case R.id.ll_3:
                showBottomDialog();
                break;

            case 2131296808:
                Bundle bundle = new Bundle();
                bundle.putString("controlDeviceId", mControlDeviceId);
                bundle.putString("deviceName", tvName.getText().toString());
                bundle.putString("roomName", tvRoom.getText().toString());
                startActivityForResult(DeviceDetailActivity.class, bundle, 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 200 from the detail screen. The result code is not checked,
        // and null data leaves the labels unchanged.
        if (requestCode == 200) {
            if (data != null) {
                String deviceName = data.getStringExtra("deviceName");
                String roomName = data.getStringExtra("roomName");

                tvName.setText(deviceName);
                tvRoom.setText(roomName);
            }
        }
    }

    /**
     * Builds {"thirdDeviceId", "featureType":"37", "featureValue":{"fc","fv"}} and sends it as
     * command "2050" with the client session and id. The dialog is shown only after the payload is
     * complete, so if building fails there is neither a dialog nor a request.
     */
    private void sendDone(String featureCode, String featureValue) {

        JSONObject feature = new JSONObject();

        try {
            feature.put("thirdDeviceId", mThirdDeviceId);
            feature.put("featureType", "37");

            JSONObject featureValueJson = new JSONObject();
            featureValueJson.put("fc", featureCode);
            featureValueJson.put("fv", featureValue);
            feature.put("featureValue", featureValueJson);

            mLoadingDialog.show();

            mApp.sendRequest(new RequestSend(Const.CLIENT_SESSION,Const.CLIENT_ID,
                    "2050","0",feature.toString()).getByte());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows a cancelable dialog at the bottom of the screen holding a grid of items. Tapping an
     * item shows it in a toast and closes the dialog, and sends no request.
     */
    private void showBottomDialog() {
        //1、使用Dialog、设置style
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        //2、设置布局
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_bottom_av, null);
        RecyclerView recyclerView = root.findViewById(R.id.rv);

        List<String> list = new ArrayList<>();
        // Ten items "0" to "9", which fill two rows of the five-column grid.
        for (int i = 0; i < 10; i++) {
            list.add(i + "");
        }

        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        AvBottomAdapter adapter = new AvBottomAdapter(R.layout.item_av_bottom, list);
        recyclerView.setAdapter(adapter);
        // adapter1.getItem(position) is the tapped string, for example "7".
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ToastUtils.showLong(adapter1.getItem(position).toString());
            dialog.dismiss();
        });

        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Width spans the screen. Height comes from measuring root unconstrained, so it is the
        // content's natural height.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        // Lets the user close the dialog without picking an item.
        dialog.setCancelable(true);
        dialog.show();
    }
}
