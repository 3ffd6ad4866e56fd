/*
 * Shows the gateway's devices in a two-column grid and lets the user switch them on or off and
 * delete them. initView starts the state service login and binds the adapter to the list field.
 * initData then fetches the devices over HTTP and appends them to that same list, so it relies on
 * initView having set the adapter first. A tap sends an on/off action and flips the row only after
 * a 200 reply, while a long press asks for confirmation before deleting. Every request is tagged
 * with the activity, so onDestroy can cancel them all and close the MQTT connection.
 */
package com.valnodex.smarthome.another.ui.activity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.PopupMenu
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valnodex.smarthome.R
import com.valnodex.smarthome.another.adapter.AnoControlAdapter
import com.valnodex.smarthome.another.model.AnoDevice
import com.valnodex.smarthome.another.model.BaseConst
import com.valnodex.smarthome.another.model.DeviceState
import com.valnodex.smarthome.another.mqtt.StateService
import com.valnodex.smarthome.baselibs.base.BaseActivity
import com.valnodex.smarthome.baselibs.utils.AppUtils
import com.valnodex.smarthome.view.alertview.AlertView
import com.valnodex.smarthome.view.alertview.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_ano_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class AnoMainActivity : BaseActivity() {

    /**
     * Shared with the adapter as its data, so appending here or calling adapter.remove changes the
     * same rows.
     */
    private var list = ArrayList<AnoDevice>()
    private lateinit var adapter: AnoControlAdapter
    private val onItemClickListener = ItemClickListener()
    private val onItemLongClickListener = ItemLongClickListener()
    /**
     * Set by the tap handler just before it builds the action URL, and read as that URL's last
     * path segment.
     */
    var turn = ""
    /**
     * Replaced on each long press; the dialog callback compares its source against this field to
     * recognise its own events.
     */
    lateinit var alertView: AlertView

    override fun getIntent(intent: Intent) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ano_main
    }

    override fun initView() {
        StateService.getInstance().startLogin("10000000000", "PASSWORD_PLACEHOLDER")
        initListener()
        var manager = GridLayoutManager(this, 2)
        recycleView.layoutManager = manager
        adapter = AnoControlAdapter(R.layout.item_home_device, list)
        // Shown while the list is empty, including before the first fetch returns.
        adapter.emptyView = AppUtils.getEmptyView(this, recycleView)
        recycleView.adapter = adapter
        adapter.onItemClickListener = onItemClickListener
        adapter.onItemLongClickListener = onItemLongClickListener
    }

    private fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }

        iv_add.setOnClickListener {
            var popupMenu = PopupMenu(this, iv_add)
            menuInflater.inflate(R.menu.menu_ano_add, popupMenu.menu)
            // Returning true marks the menu click as handled.
            popupMenu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.scene_list -> {
                        startActivity(AnoStrategyListActivity::class.java)
                    }
                    R.id.scene_config -> {
                        startActivity(AnoStrategyConfigActivity::class.java)
                    }
                    R.id.auto_net -> {
                        var deviceUrl =
                            "https://gateway.example:7071/v2/gateways/00ff2c2c2c6a6f005267/devices"
                        // Tagged with the activity, as are all the requests here, so cancelTag in
                        // onDestroy stops it.
                        OkGo.post<String>(deviceUrl).tag(this)
                            .headers("Authorization", BaseConst.HEADERS)
                            .execute(object : DialogCallback<String>(this) {

                                override fun onSuccess(response: Response<String>?) {
                                }
                            })
                    }
                }
                return@setOnMenuItemClickListener true
            }
            popupMenu.show()
        }
    }

    override fun initData() {
        var deviceUrl =
            "https://gateway.example:7071/v2/gateways/00ff2c2c2c6a6f005267/devices"
        OkGo.get<String>(deviceUrl).tag(this)
            .headers("Authorization", BaseConst.HEADERS)
            .execute(object : DialogCallback<String>(this) {

                override fun onSuccess(response: Response<String>) {
                    // Only a 200 reply is parsed; any other status leaves the list as it was.
                    if (response.code() == 200) {
                        // A TypeToken is needed because Gson cannot recover the element type of a
                        // generic List from the class alone.
                        var devices: List<AnoDevice> =
                            Gson().fromJson(response.body().toString(),
                                object : TypeToken<List<AnoDevice>>() {}.type
                            )
                        // The field list is the adapter's backing list, so rows appended here show
                        // up after notifyDataSetChanged.
                        list.addAll(devices)
                        adapter.notifyDataSetChanged()
                    }
                }
            })
    }

    // On a state service event, device "1" is shown as switched on
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stateServiceResponse(event: DeviceState) {
        // The event's fields are never read, so any DeviceState post runs this loop, on the main
        // thread because the adapter is touched.
        for (item in list) {
            if (item.deviceId == "1") {
                // The first attribute holds the on/off state, the same slot the tap handler reads
                // and toggles.
                item.attributes[0].value = "ON"
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        StateService.getInstance().mqttDisconnect()
        // Cancelling the tagged requests keeps their callbacks from touching the adapter after the
        // activity is gone.
        OkGo.getInstance().cancelTag(this)
    }


    private inner class ItemLongClickListener : BaseQuickAdapter.OnItemLongClickListener {
        override fun onItemLongClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
            view: View,
            i: Int
        ): Boolean {
            // Every adapter item is an AnoDevice because the adapter was built over the list
            // field.
            var device = adapter.getItem(i) as AnoDevice
            alertView =
                AlertView(device.name, getString(R.string.delete_device), getString(R.string.cancel), null,
                    arrayOf(getString(R.string.sure)), this@AnoMainActivity,
                    AlertView.Style.Alert, object : OnItemClickListener {
                        override fun onItemClick(o: Any?, position: Int) {
                            // Position -1 is treated as the cancel button; any other position is
                            // the single confirm button.
                            if (o === alertView && position == -1) {
                                alertView.dismiss()
                            } else if (o === alertView && position != -1) {
                                // The path names both the device id and the endpoint, so the
                                // delete targets that one endpoint of the device.
                                var deleteUrl =
                                    "https://gateway.example:7071/v2/gateways/00ff2c2c2c6a6f005267/devices/" +
                                            device.deviceId +
                                            "/endpoints/" + device.endpoint
                                OkGo.delete<String>(deleteUrl).tag(this@AnoMainActivity)
                                    .headers("Authorization", BaseConst.HEADERS)
                                    .execute(object : DialogCallback<String>(this@AnoMainActivity) {

                                        override fun onSuccess(response: Response<String>?) {
                                            // Removes the row at the position captured when the
                                            // long press happened, both from the shared list and
                                            // from the view.
                                            adapter.remove(i)
                                        }
                                    })
                            }
                        }
                    })
            alertView.show()
            return true
        }

    }

    private inner class ItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            var device = adapter.getItem(position) as AnoDevice
            // Offline devices are ignored, so no request is sent for them.
            if (!device.isOnline) {
                return
            }
            var json = JSONObject()
            var value = JSONObject()
            // For example, a current value of "OFF" sends {"onOffState":{"value":"ON"}} to
            // .../actions/turn-on. Any value other than "OFF" counts as on and sends turn-off.
            if (device.attributes[0].value == "OFF") {
                value.put("value", "ON")
                turn = "turn-on"
            } else {
                value.put("value", "OFF")
                turn = "turn-off"
            }
            json.put("onOffState", value)
            var turnUrl =
                "https://gateway.example:7071/v2/gateways/00ff2c2c2c6a6f005267/devices/"+device.deviceId+
                        "/endpoints/"+device.endpoint+"/actions/"+turn
            OkGo.put<String>(turnUrl).tag(this@AnoMainActivity)
                .headers("Authorization", BaseConst.HEADERS)
                .upJson(json)
                .execute(object : DialogCallback<String>(this@AnoMainActivity) {

                    override fun onSuccess(response: Response<String>) {
                        if (response.code() == 200) {
                            // The toggle is recomputed from the current value rather than the
                            // value sent, so on a 200 reply "OFF" becomes "ON" and anything else
                            // becomes "OFF".
                            device.attributes[0].value=if (device.attributes[0].value == "OFF") "ON" else "OFF"
                            // Only the tapped row is redrawn, not the whole grid.
                            adapter.notifyItemChanged(position)
                        }
                    }
                })
        }
    }
}
