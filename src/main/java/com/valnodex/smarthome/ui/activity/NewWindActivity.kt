/*
 * Controls a ventilation device from one screen by sending JSON feature requests through the
 * application object and redrawing the controls from status replies. The screen asks for full
 * status when it opens, and the switch and fan-speed taps send single control requests. Replies
 * arrive as EventBus events on the main thread. A full-status reply refreshes every control, while
 * any other reply is read according to the fc remembered from the last tap. Both the switch state
 * and the speed are kept as strings, and each holds the value the next tap will send.
 */
package com.valnodex.smarthome.ui.activity

import android.content.Intent
import android.os.Bundle

import com.valnodex.smarthome.R
import com.valnodex.smarthome.app.App
import com.valnodex.smarthome.baselibs.base.BaseActivity
import com.valnodex.smarthome.baselibs.utils.Const
import com.valnodex.smarthome.data.model.RequestSendEvent
import com.valnodex.smarthome.zigbeegate.RequestSend

import kotlinx.android.synthetic.main.activity_new_wind.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 换气系统
 * **/
class NewWindActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_new_wind

    /**
     * Fills the device ids and labels from the launching intent's extras and shows the name and
     * room labels right away.
     */
    override fun getIntent(intent: Intent) {
        mThirdDeviceId = intent.getStringExtra("thirdDeviceId")
        controlDeviceId = intent.getStringExtra("controlDeviceId")
        deviceName = intent.getStringExtra("deviceName")
        roomName = intent.getStringExtra("roomName")

        tv_name.text = deviceName
        tv_room.text = roomName
    }

    private var mThirdDeviceId = ""
    private var deviceName = "" //名称
    private var roomName = "" // 房间
    private var controlDeviceId = ""

    /**
     * Holds the opposite of the last reported switch state, so a tap sends the value that flips
     * it.
     */
    private var fvSwitch = "0"  //开关   0:关1:开
    private var fvSpeed = "0" //风速 0:停1:低

    override fun initView() {
        // Must be assigned before sendDone or checkState runs, since reading an unassigned
        // lateinit property throws.
        mApp = application as App
        initListener()
    }

    private lateinit var mApp: App
    private fun initListener() {
        iv_back.setOnClickListener { finish() }
        /* 进入设备详情页面*/
        re_setting.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("controlDeviceId", controlDeviceId)
            bundle.putString("deviceName", tv_name.text.toString())
            bundle.putString("roomName", tv_room.text.toString())
            // Request code 200 is the one onActivityResult checks to pick up renamed labels.
            startActivityForResult(DeviceDetailActivity::class.java, bundle, 200)
        }

        /**
         * 开关控制
         * **/
        iv_switch.setOnClickListener {
            // fc is stored so that the reply handler knows which control this reply answers.
            fc = "111"
            sendDone(fc, fvSwitch)
        }
        /**
         * 风扇控制  风速
         * **/
        iv_wind.setOnClickListener {
            fc = "112"
            // Cycles the speed 0→1→2→3→0, so "3" becomes "0". Any other value, including an empty
            // one, also restarts at "0".
            when (fvSpeed) {
                "0" -> fvSpeed = "1"
                "1" -> fvSpeed = "2"
                "2" -> fvSpeed = "3"
                else -> fvSpeed = "0"
            }
            // Sends under control code "113", and the reply branch for fc "112" reads key "113".
            sendDone("113", fvSpeed)
        }
    }

    /**
     * Wraps fc/fv in a featureType "26" object for the device and sends it as command "2050". If
     * JSON building throws, the error is printed and nothing is sent.
     */
    private fun sendDone(control: String, value: String) {
        val feature = JSONObject()
        try {
            feature.put("thirdDeviceId", mThirdDeviceId)
            feature.put("featureType", "26")
            val featureValue = JSONObject()
            featureValue.put("fc", control)
            featureValue.put("fv", value)
            feature.put("featureValue", featureValue)
            mApp.sendRequest(RequestSend(
                Const.CLIENT_SESSION, Const.CLIENT_ID,
                "2050", "0", feature.toString()
            ).byte)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        checkState()
    }

    /**
     * 获取状态
     */
    private fun checkState() {
        val feature = JSONObject()
        try {
            feature.put("thirdDeviceId", mThirdDeviceId)
            // featureType "35" with fc "110" asks for full status, and the reply carries the same
            // featureType so the handler can tell it apart.
            feature.put("featureType", "35")
            val featureValue = JSONObject()
            featureValue.put("fc", "110")
            featureValue.put("fv", "0")
            feature.put("featureValue", featureValue)

            mApp.sendRequest(RequestSend(
                Const.CLIENT_SESSION, Const.CLIENT_ID,
                "2050", "0", feature.toString()
            ).byte)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private var fc: String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200) {
            data?.let {
                // These locals shadow the fields, so only the labels change. Later settings taps
                // read the labels and so pass the new names on.
                val deviceName = data.getStringExtra("deviceName")
                val roomName = data.getStringExtra("roomName")
                tv_name.text = deviceName
                tv_room.text = roomName
            }

        }
    }


    /**
     * Runs on the main thread so it can change views directly. It ignores events whose cmd is not
     * "2421".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(event: RequestSendEvent) {
        if ("2421" == event.data.optString("cmd")) {
            val value = event.data.optJSONObject("value")
            val featureValue = value.optJSONObject("featureValue")
            if (value.optString("featureType") == "35") {
                /*开关*/
                if (featureValue.optString("111") != "1") {
                    iv_switch.setImageResource(R.mipmap.icon_home_toggle_open)
                    iv_wind.isEnabled = false
                    ll_1.alpha = 0.5f
                    ll_2.alpha = 0.5f
                    re_1.alpha = 0.5f
                    fvSwitch = "1"
                } else {
                    iv_switch.setImageResource(R.mipmap.icon_home_toggle_close)
                    iv_wind.isEnabled = true
                    ll_1.alpha = 1f
                    ll_2.alpha = 1f
                    re_1.alpha = 1f
                    fvSwitch = "0"
                }

                // Keeps the reported speed so the next wind tap continues the cycle from it.
                fvSpeed = featureValue.optString("112")
                when (featureValue.optString("112")) {
                    "0" -> iv_small_wind.setImageResource(R.drawable.icon_air_small_wind_close)
                    "1" -> iv_small_wind.setImageResource(R.drawable.icon_air_small_wind_low)
                    "2" -> iv_small_wind.setImageResource(R.drawable.icon_air_small_wind_mid)
                    "3" -> iv_small_wind.setImageResource(R.drawable.icon_air_small_wind_high)
                }
                // Key "114" is shown with a minutes suffix, and key "118" is shown as the
                // temperature text.
                tv_time.text = featureValue.optString("114") + "分钟"
                tv_temp.text = featureValue.optString("118")

            } else {
                /**
                 * 开关
                 * **/
                if (fc == "111") {
                    if (featureValue.optString("111") != "1") {
                        iv_switch.setImageResource(R.mipmap.icon_home_toggle_open)
                        iv_wind.isEnabled = false
                        ll_1.alpha = 0.5f
                        ll_2.alpha = 0.5f
                        re_1.alpha = 0.5f
                        fvSwitch = "1"
                    } else {
                        iv_switch.setImageResource(R.mipmap.icon_home_toggle_close)
                        iv_wind.isEnabled = true
                        ll_1.alpha = 1f
                        ll_2.alpha = 1f
                        re_1.alpha = 1f
                        fvSwitch = "0"
                    }
                } else if (fc == "112") {
                    when (featureValue.optString("113")) {
                        "0" -> iv_small_wind.setImageResource(R.drawable.icon_air_small_wind_close)
                        "1" -> iv_small_wind.setImageResource(R.drawable.icon_air_small_wind_low)
                        "2" -> iv_small_wind.setImageResource(R.drawable.icon_air_small_wind_mid)
                        "3" -> iv_small_wind.setImageResource(R.drawable.icon_air_small_wind_high)
                    }
                }
            }
        }
    }
}
