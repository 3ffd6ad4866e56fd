/*
 * Lists the gateway's devices and lets the user pick one plus an on or off command, then hands the
 * choice back to the caller as result extras. initView binds the adapter to the list field, and
 * initData fetches the device array and fills that same list, so the notify after addAll is what
 * makes rows appear. Tapping a row opens an action sheet, and choosing open or close puts the
 * device's id, endpoint, type, name and command into an Intent and finishes. Both choices return
 * result code 111, so the caller tells trigger from action only by its own request code.
 */
package com.valnodex.smarthome.another.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valnodex.smarthome.R
import com.valnodex.smarthome.another.adapter.AnoSceneConfigAdapter
import com.valnodex.smarthome.another.model.AnoDevice
import com.valnodex.smarthome.baselibs.base.BaseActivity
import com.valnodex.smarthome.baselibs.utils.AppUtils
import com.valnodex.smarthome.view.alertview.AlertView
import com.valnodex.smarthome.view.alertview.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_ano_scene_config_device_select.*

class AnoStrategyDeviceSelectActivity : BaseActivity() {

    // Backing list shared with the adapter. It is only appended to and never replaced, so the
    // adapter's reference to it stays valid.
    private var list = ArrayList<AnoDevice>()
    // Must be assigned in initView before the request in initData delivers its result, because
    // onSuccess calls notifyDataSetChanged on it.
    private lateinit var adapter: AnoSceneConfigAdapter
    private var onItemClickListener: BaseQuickAdapter.OnItemClickListener = ItemClickListener()
    // Rebuilt on each row tap, so it holds only the most recent action sheet.
    lateinit var alertView: AlertView

    override fun getIntent(intent: Intent) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ano_scene_config_device_select
    }

    override fun initView() {
        initListener()


        adapter = AnoSceneConfigAdapter(R.layout.item_ano_scnen_config, list)
        adapter.setEmptyView(AppUtils.getEmptyView(this, recycleView))
        recycleView.adapter = adapter


        recycleView.layoutManager = LinearLayoutManager(this)
        adapter.onItemClickListener = onItemClickListener

    }

    private fun initListener() {
        iv_back.setOnClickListener(View.OnClickListener {
            finish()
        })


    }

    override fun initData() {


        OkGo.get<String>("https://gateway.example:7071/v2/gateways/YOUR_GATEWAY_ID/devices")
            .tag(this)
            .headers("Authorization", "Bearer YOUR_ACCESS_TOKEN")
            .execute(object : DialogCallback<String>(this) {

                override fun onSuccess(response: Response<String>) {
                    // Only an HTTP 200 body is parsed, and any other code leaves the list as it
                    // was.
                    if (response.code() == 200) {

                        // Gson needs the TypeToken to keep the List<AnoDevice> element type.
                        val resultInfo = Gson().fromJson<List<AnoDevice>>(
                            response.body().toString(),
                            object : TypeToken<List<AnoDevice>>() {}.type
                        )

                        // Devices are appended rather than replacing the list, so a second
                        // successful load would list every device twice.
                        list.addAll(resultInfo)
                        adapter.notifyDataSetChanged()
                    }

                }
            })


    }

    private inner class ItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
            view: View,
            position: Int
        ) {
            // The cast assumes every item is an AnoDevice, which holds because the adapter is
            // built over list.
            val device = adapter.getItem(position) as AnoDevice

            alertView = AlertView(
                null,
                null,
                getString(R.string.cancel),
                null,
                arrayOf(getString(R.string.open), getString(R.string.close)),
                this@AnoStrategyDeviceSelectActivity,
                AlertView.Style.ActionSheet,
                object : OnItemClickListener {
                    override fun onItemClick(o: Any, position: Int) {

                        // Position 0 is the first listed label, the open string, and maps to cmd
                        // "on". Position 1 is close and maps to "off", and other positions do
                        // nothing.
                        when (position) {

                            0 -> {
                                val intent = Intent()

                                intent.putExtra("id", device.deviceId)
                                intent.putExtra("ep", device.endpoint)
                                intent.putExtra("type", device.type)
                                intent.putExtra("cmd", "on")
                                intent.putExtra("name", device.name)

                                setResult(111, intent)
                                finish()
                            }
                            1 -> {
                                val intent = Intent()

                                intent.putExtra("id", device.deviceId)
                                intent.putExtra("ep", device.endpoint)
                                intent.putExtra("type", device.type)
                                intent.putExtra("cmd", "off")
                                intent.putExtra("name", device.name)


                                setResult(111, intent)
                                finish()
                            }

                        }

                    }
                }
            )

            alertView.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        OkGo.getInstance().cancelTag(this)
    }
}
