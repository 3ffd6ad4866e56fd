/*
 * Shows one air-quality sensor's readings. getIntent stores the device identifiers from the
 * launching Intent and shows the name and room. initData sends a "2420" request through the App
 * with those identifiers. The answer comes back asynchronously as a RequestSendEvent, and
 * requestSendResponse reacts only to a "2419" reply, filling in PM2.5, CO2, air quality, humidity
 * and temperature. The settings row opens DeviceDetailActivity with request code 200, and
 * onActivityResult copies the returned name and room back onto the screen.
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

import kotlinx.android.synthetic.main.activity_air_quality.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class AirQualityActivity : BaseActivity() {
    private lateinit var mApp: App

    private var deviceId = ""
    private var deviceName = ""
    private var roomName = ""
    private var controlDeviceId = ""
    private var deviceSubType = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_air_quality
    }

    override fun getIntent(intent: Intent) {
        controlDeviceId = intent.getStringExtra("controlDeviceId")
        deviceSubType = intent.getStringExtra("deviceSubType")

        deviceId = intent.getStringExtra("deviceId")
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

        re_setting.setOnClickListener {
            var bundle = Bundle()
            bundle.putString("controlDeviceId", controlDeviceId)
            // The displayed texts are sent rather than the launch extras, so a name or room
            // already changed through an earlier return from the detail screen is what it
            // receives.
            bundle.putString("deviceName", tv_name.text.toString())
            bundle.putString("roomName", tv_room.text.toString())
            startActivityForResult(DeviceDetailActivity::class.java, bundle, 200)
        }
    }

    override fun initData() {
        // deviceOrigin and deviceType are fixed values, and the other three come from the Intent.
        // JSONObject turns the map into the JSON text used as the request payload.
        val hashMap = hashMapOf<String,String>("deviceId" to deviceId, "controlDeviceId" to controlDeviceId, "deviceOrigin" to "1", "deviceType" to "5"
            , "deviceSubType" to deviceSubType
            )
        // The bytes of the built request go to the App, and nothing is returned here. The readings
        // arrive later through requestSendResponse.
        mApp.sendRequest(RequestSend(Const.CLIENT_SESSION, Const.CLIENT_ID, "2420", "0", JSONObject(hashMap).toString()).byte)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The local variables shadow the fields, so only the labels change. The deviceName and
        // roomName fields keep their launch values.
        if (requestCode == 200 && data != null) {
            var deviceName = data.getStringExtra("deviceName")
            var roomName = data.getStringExtra("roomName")
            tv_name.text = deviceName
            tv_room.text = roomName
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(event: RequestSendEvent) {
        if ("2419" == event.data.optString("cmd")) {
            // Only the first entry of the envInfo array is read.
            val value = event.data.optJSONObject("value").optJSONArray("envInfo").get(0) as JSONObject
            /**Pm 2.5*/
            tv_111.text = value.optString("PM2.5")
            val pm = Integer.parseInt(value.optString("PM2.5"))
            // Branches are tested in order, so a value on a shared boundary takes the lower band.
            // For example, 35 gives icon 1, 75 gives icon 2, 150 gives icon 4 and 151 gives icon
            // 5. A negative value falls to the else and gives icon 1.
            if (0 <= pm && pm <= 35) {
                iv_pm.setImageResource(R.mipmap.icon_air_quality_1)
            } else if (35 <= pm && pm <= 75) {
                iv_pm.setImageResource(R.mipmap.icon_air_quality_2)
            } else if (75 <= pm && pm <= 115) {
                iv_pm.setImageResource(R.mipmap.icon_air_quality_3)
            } else if (115 <= pm && pm <= 150) {
                iv_pm.setImageResource(R.mipmap.icon_air_quality_4)
            } else if (pm > 150) {
                iv_pm.setImageResource(R.mipmap.icon_air_quality_5)
            } else {
                iv_pm.setImageResource(R.mipmap.icon_air_quality_1)
            }
            /**co2*/
            tv_222.text = value.optString("co2")
            val co2 = Integer.parseInt(value.optString("co2"))
            // The second branch is reached only above 450, so 451..1000 gives icon 2. For example,
            // 450 gives icon 1, 1000 gives icon 2 and 5000 gives icon 4. Any value below 350, such
            // as 300, falls to the else and shows icon 1.
            if (350 <= co2 && co2 <= 450) {
                iv_co.setImageResource(R.mipmap.icon_air_quality_1)
            } else if (350 <= co2 && co2 <= 1000) {
                iv_co.setImageResource(R.mipmap.icon_air_quality_2)
            } else if (1000 <= co2 && co2 <= 2000) {
                iv_co.setImageResource(R.mipmap.icon_air_quality_3)
            } else if (2000 <= co2 && co2 <= 5000) {
                iv_co.setImageResource(R.mipmap.icon_air_quality_4)
            } else if (co2 > 5000) {
                iv_co.setImageResource(R.mipmap.icon_air_quality_5)
            } else {
                iv_co.setImageResource(R.mipmap.icon_air_quality_1)
            }
            /**aqi*/
            tv_aiq.text = when (value.optString("aqi")) {
                "1" -> "优"
                "2" -> "良"
                "3" -> "差"
                else -> ""
            }
            /**humidity*/
            tv_humidity.text = value.optString("humidity") + "%"
            /**temperature*/
            tv_temperature.text = value.optString("temperature") + "°C"
        }
    }
}
