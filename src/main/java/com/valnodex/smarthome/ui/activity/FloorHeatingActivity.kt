/*
 * Shows and controls one floor heating device through the app's gateway connection. Intent extras
 * supply the device ids and names. initData sends a status query, and the plus, minus and switch
 * buttons send control commands, all through mApp.sendRequest. Replies arrive asynchronously as
 * RequestSendEvent on the main thread and redraw the power state, current temperature and
 * setpoint. Two fields carry state between sends and replies: fc remembers the last command code
 * sent so a reply can be read, and fvSwitch holds the power value the switch will send next. mApp
 * is lateinit, so it must be assigned in initView before checkState or sendDone runs.
 */
package com.valnodex.smarthome.ui.activity

import android.content.Intent
import android.os.Bundle

import com.valnodex.smarthome.R
import com.valnodex.smarthome.app.App
import com.valnodex.smarthome.baselibs.base.BaseActivity
import com.valnodex.smarthome.baselibs.utils.Const
import com.valnodex.smarthome.baselibs.utils.ToastUtils
import com.valnodex.smarthome.data.model.RequestSendEvent
import com.valnodex.smarthome.zigbeegate.RequestSend

import kotlinx.android.synthetic.main.activity_floor_heating.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class FloorHeatingActivity : BaseActivity() {

    private var mThirdDeviceId: String = ""
    private var deviceName: String = ""
    private var roomName: String = ""
    private var controlDeviceId: String = ""
    // Value sent by the switch button to toggle the power state
    private var fvSwitch: String = "0"
    /**
     * Function code of the most recent control command, either 111 or 113; requestSendResponse
     * uses it to decide how to read replies that are not status replies.
     */
    private var fc: String = ""
    private lateinit var mApp: App

    override fun getLayoutId(): Int = R.layout.activity_floor_heating

    /**
     * Each of the four extras must be present, since they are assigned to non-null String
     * properties.
     */
    override fun getIntent(intent: Intent) {
        mThirdDeviceId = intent.getStringExtra("thirdDeviceId")
        controlDeviceId = intent.getStringExtra("controlDeviceId")
        deviceName = intent.getStringExtra("deviceName")
        roomName = intent.getStringExtra("roomName")
        tv_name.text = deviceName
        tv_room.text = roomName
    }

    override fun initView() {
        mApp = application as App
        initListener()
    }

    private fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        // Opens the detail screen with request code 200 and passes the name and room currently
        // shown, so edits made there come back through onActivityResult.
        re_setting.setOnClickListener {
            val bundle: Bundle = Bundle()
            bundle.putString("controlDeviceId", controlDeviceId)
            bundle.putString("deviceName", tv_name.text.toString())
            bundle.putString("roomName", tv_room.text.toString())
            startActivityForResult(
                DeviceDetailActivity::class.java,
                bundle,
                200
            )
        }
        iv_add.setOnClickListener {
            // The displayed setpoint must parse as a number. Float plus Double gives a Double, so
            // "21.5" becomes "22.0" when sent. 31.5 passes because 32.0 is not above 32, while 32
            // is rejected because 32.5 is.
            if (((tv_setting_temp.text.toString().toFloat()) + 0.5) > 32) {
                ToastUtils.showShort("最高设置32度")
                return@setOnClickListener
            }
            // Set before sending so the reply handler refreshes only the setpoint text.
            fc = "113"
            sendDone(fc, ((tv_setting_temp.text.toString().toFloat()) + 0.5).toString())
        }
        iv_reduce.setOnClickListener {
            // Lower bound mirrors the upper one: 10.5 steps down to 10.0 and is allowed, while 10
            // would become 9.5 and is refused.
            if (((tv_setting_temp.text.toString().toFloat()) - 0.5) < 10) {
                ToastUtils.showShort("最低设置10度")
                return@setOnClickListener
            }
            fc = "113"
            sendDone(fc, ((tv_setting_temp.text.toString().toFloat()) - 0.5).toString())
        }
        // Sends whatever the last reply left in fvSwitch, which is the opposite of the reported
        // power state, so each tap toggles.
        iv_switch.setOnClickListener {
            fc = "111"
            sendDone(fc, fvSwitch)
        }
    }

    override fun initData() {
        checkState()
    }

    /**
     * Status query with featureType 35 and fc 110; its reply is handled by the featureType 35
     * branch of requestSendResponse.
     */
    private fun checkState() {
        val feature = JSONObject()
        try {
            feature.put("thirdDeviceId", mThirdDeviceId)
            feature.put("featureType", "35")
            val featureValue = JSONObject()
            featureValue.put("fc", "110")
            featureValue.put("fv", "0")
            feature.put("featureValue", featureValue)
            // Wraps the JSON in a RequestSend envelope with the client session, client id, "2050"
            // and "0", and getByte turns it into the bytes mApp sends.
            mApp.sendRequest(
                RequestSend(
                    Const.CLIENT_SESSION,
                    Const.CLIENT_ID,
                    "2050",
                    "0",
                    feature.toString()
                ).getByte()
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same envelope as checkState, but with featureType 26 and the caller's fc and fv as the
     * command.
     */
    private fun sendDone(fc: String, fv: String) {
        val feature = JSONObject()
        try {
            feature.put("thirdDeviceId", mThirdDeviceId)
            feature.put("featureType", "26")
            val featureValue = JSONObject()
            featureValue.put("fc", fc)
            featureValue.put("fv", fv)
            feature.put("featureValue", featureValue)
            mApp.sendRequest(
                RequestSend(
                    Const.CLIENT_SESSION,
                    Const.CLIENT_ID,
                    "2050",
                    "0",
                    feature.toString()
                ).getByte()
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 200 is the request code used by the re_setting listener.
        if (requestCode == 200) {
            if (data != null) {
                val deviceName = data.getStringExtra("deviceName")
                val roomName = data.getStringExtra("roomName")
                tv_name.text = deviceName
                tv_room.text = roomName
            }
        }
    }


    /**
     * ThreadMode.MAIN delivers on the UI thread, so views are changed directly; only events whose
     * cmd is 2421 are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(event: RequestSendEvent) {
        if ("2421" == event.data.optString("cmd")) {
            val value = event.data.optJSONObject("value")
            val featureValue = value.optJSONObject("featureValue")
            if (value.optString("featureType") == "35") {
                // Key "111" holds the power state, and any value other than "1" is treated as off.
                // The screen then dims the setpoint controls, disables plus and minus, and sets
                // fvSwitch to "1" so the next tap turns the device on.
                if (featureValue.optString("111") != "1") {
                    tv_setting_temp.alpha = 0.5f
                    iv_add.alpha = 0.5f
                    iv_reduce.alpha = 0.5f
                    ll_1.alpha = 0.5f
                    iv_add.isEnabled = false
                    iv_reduce.isEnabled = false
                    iv_switch.setImageResource(R.mipmap.icon_home_toggle_open)
                    fvSwitch = "1"
                } else {
                    tv_setting_temp.alpha = 1f
                    iv_add.alpha = 1f
                    iv_reduce.alpha = 1f
                    ll_1.alpha = 1f
                    iv_add.isEnabled = true
                    iv_reduce.isEnabled = true
                    iv_switch.setImageResource(R.mipmap.icon_home_toggle_close)
                    fvSwitch = "0"
                }
                // Key "112" is the measured temperature and "113" the setpoint; both are shown as
                // the text received.
                tv_temp.text = featureValue.optString("112") + "°C"
                tv_setting_temp.text = featureValue.optString("113")
            } else {
                // Other replies are read according to the last command sent. 111 redraws the power
                // state, 113 updates only the setpoint, and any other fc leaves the screen
                // unchanged.
                when (fc) {
                    "111" -> {
                        if (featureValue.optString("111") != "1") {
                            tv_setting_temp.alpha = 0.5f
                            iv_add.alpha = 0.5f
                            iv_reduce.alpha = 0.5f
                            ll_1.alpha = 0.5f
                            iv_add.isEnabled = false
                            iv_reduce.isEnabled = false
                            iv_switch.setImageResource(R.mipmap.icon_home_toggle_open)
                            fvSwitch = "1"
                        } else {
                            tv_setting_temp.alpha = 1f
                            iv_add.alpha = 1f
                            iv_reduce.alpha = 1f
                            ll_1.alpha = 1f
                            iv_add.isEnabled = true
                            iv_reduce.isEnabled = true
                            iv_switch.setImageResource(R.mipmap.icon_home_toggle_close)
                            fvSwitch = "0"
                        }
                    }
                    "113" -> {
                        tv_setting_temp.text = featureValue.optString("113")
                    }
                }
            }
        }
    }

}
