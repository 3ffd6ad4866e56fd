/*
 * Lists the remote-control brands for one category and passes the chosen brand on to the next
 * setup screen. initData shows a loading dialog and sends a "2503" request with the category.
 * requestSendResponse, run on the main thread by EventBus, fills the shared list from the reply's
 * brands array, sorts it, places a fixed custom-remote entry first and refreshes the adapter. The
 * SideBar jumps the RecyclerView to brands by first letter. A tap opens either
 * RcSelectCustomTypeAddActivity or RemoteControlSelectTypeActivity, carrying the device fields
 * taken from the launching Intent.
 */
package com.valnodex.smarthome.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valnodex.smarthome.R
import com.valnodex.smarthome.adapter.BrandSelectAdapter
import com.valnodex.smarthome.app.App
import com.valnodex.smarthome.baselibs.app.AppManager
import com.valnodex.smarthome.baselibs.base.BaseActivity
import com.valnodex.smarthome.baselibs.utils.AppUtils
import com.valnodex.smarthome.baselibs.utils.Const
import com.valnodex.smarthome.data.model.Brand
import com.valnodex.smarthome.data.model.RequestSendEvent
import com.valnodex.smarthome.view.LoadingDialog
import com.valnodex.smarthome.view.SideBar
import com.valnodex.smarthome.zigbeegate.RequestSend

import kotlinx.android.synthetic.main.activity_brand_select.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class BrandSelectActivity : BaseActivity() {

    lateinit var app: App
    lateinit var adapter: BrandSelectAdapter

    private lateinit var loadDialog: LoadingDialog

    /**
     * This same instance backs the adapter, so the adapter sees entries added here once
     * notifyDataSetChanged runs. Assigning a new list to this var would cut it off from the
     * adapter.
     */
    private var list = mutableListOf<Brand>()

    private var category = ""
    private var deviceId = ""
    private var deviceType = ""
    private var deviceSubType = ""
    private var extDeviceType = ""
    private var deviceName = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_brand_select
    }

    override fun getIntent(intent: Intent) {
        category = intent.getStringExtra("category")
        deviceId = intent.getStringExtra("deviceId")
        deviceType = intent.getStringExtra("deviceType")
        deviceSubType = intent.getStringExtra("deviceSubType")
        extDeviceType = intent.getStringExtra("extDeviceType")
        deviceName = intent.getStringExtra("deviceName")
    }

    override fun initView() {
        iv_back.setOnClickListener {
            finish()
        }

        app = application as App
        AppManager.getInstance().addActivity(this)

        loadDialog = LoadingDialog(this)
        // Outside taps do not close it. It is dismissed only in requestSendResponse, when the
        // result is "0" or a "2503" reply fails.
        loadDialog.setCanceledOnTouchOutside(false)

        //adapter
        recycleView.layoutManager = LinearLayoutManager(this)
        adapter = BrandSelectAdapter(R.layout.item_brand_select, list)
        recycleView.adapter = adapter
        // The empty view stays visible while the list has no items, for example before the "2503"
        // reply arrives.
        adapter.emptyView = AppUtils.getEmptyView(this, recycleView)
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        adapter.onItemClickListener = onItemClickListener

        side_bar.setOnStrSelectCallBack(object : SideBar.ISideBarSelectCallBack {
            override fun onSelectStr(index: Int, selectStr: String?) {
                // The loop does not break, so scrollToPosition runs for every case-insensitive
                // match and the last matching index is where the list ends up. The custom entry at
                // index 0 is compared too.
                for (i in 0 until list.size) {
                    if (selectStr.equals(list.get(i).firstLetter, true)) {
                        recycleView.scrollToPosition(i)
                    }
                }
            }
        })
    }

    override fun initData() {
        // The dialog is shown before sending, and only requestSendResponse dismisses it.
        loadDialog.show()

        val hashMap = hashMapOf<String,String>("category" to category)
        app.sendRequest(RequestSend(Const.CLIENT_SESSION,
            Const.CLIENT_ID,
            "2503",
            "0",
            JSONObject(hashMap).toString()
        ).byte)
    }

    /**
     * Declared as a property so it already exists when initView assigns it to the adapter.
     */
    private var onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        val item = adapter.getItem(position) as Brand
        // This name matches the entry that requestSendResponse inserts at index 0. That path does
        // not pass category, brand or deviceName.
        if ("自定义遥控器" == item.name){
            var bundle = Bundle()
            bundle.putString("deviceId", deviceId)
            bundle.putString("deviceType", deviceType)
            bundle.putString("deviceSubType", deviceSubType)
            bundle.putString("extDeviceType", extDeviceType)
            startActivity(RcSelectCustomTypeAddActivity::class.java, bundle)
        } else {
            var bundle = Bundle()
            bundle.putString("category", category)
            bundle.putString("brand", item.name)
            bundle.putString("deviceId", deviceId)
            bundle.putString("deviceType", deviceType)
            bundle.putString("deviceSubType", deviceSubType)
            bundle.putString("extDeviceType", extDeviceType)
            // The brand name is placed directly in front of the passed name. For example, brand
            // "A" with deviceName "TV" gives "ATV".
            bundle.putString("deviceName", item.name + deviceName)
            startActivity(RemoteControlSelectTypeActivity::class.java, bundle)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestSendResponse(event: RequestSendEvent) {
        // Any reply with result "0" dismisses the dialog, whatever its cmd. A failed reply
        // dismisses it only when its cmd is "2503".
        if ("0" == event.result) {
            when (event.data.optString("cmd")) {
                "2503" -> {
                    val jsonArray = event.data.getJSONObject("value").optJSONArray("brands")
                    // When the array is empty the range 0..-1 has no values, so only the custom
                    // entry is added.
                    for (i in 0..(jsonArray.length() - 1)) {
                        var brand = Brand(jsonArray.get(i).toString())
                        // The list is not cleared first, so each further "2503" reply appends its
                        // brands after the existing entries.
                        list.add(brand)
                    }
                    // Sorting uses Brand's natural ordering. Because it runs before the custom
                    // entry is inserted, that entry always stays at index 0.
                    list.sort()
                    list.add(0, Brand("自定义遥控器"))
                    adapter.notifyDataSetChanged()
                }
            }
            loadDialog.dismiss()
        } else if ("2503" == event.data.optString("cmd")) {
            loadDialog.dismiss()
        }
    }
}
