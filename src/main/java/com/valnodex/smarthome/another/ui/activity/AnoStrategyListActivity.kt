package com.valnodex.smarthome.another.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.valnodex.smarthome.R
import com.valnodex.smarthome.baselibs.base.BaseActivity
import com.lzy.okgo.OkGo
import kotlinx.android.synthetic.main.activity_ano_scene_list.*

class AnoStrategyListActivity : BaseActivity() {

    override fun getIntent(intent: Intent) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ano_scene_list
    }

    override fun initView() {
        initListener()
        recycleView.layoutManager = LinearLayoutManager(this)


    }

    private fun initListener() {
        iv_back.setOnClickListener(View.OnClickListener {
            finish()
        })
    }

    override fun initData() {
        // Fetches the gateway's policies. It is tagged with this activity so that cancelTag in
        // onDestroy drops it if the screen closes first.
        OkGo.get<String>("https://gateway.example:7071/v2/gateways/YOUR_GATEWAY_ID/polices").tag(this)
            .headers("Authorization","Bearer YOUR_ACCESS_TOKEN")
            .execute(object : DialogCallback<String>(this) {

                override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {


                }

            })

    }

    // Cancels requests still pending for this activity so their callbacks do not run after it is
    // destroyed.
    override fun onDestroy() {
        super.onDestroy()
        OkGo.getInstance().cancelTag(this)
    }

}
