/*
 * Fetches the gateway's stored policies and shows each policy's name in a list. The adapter is
 * created only inside the success callback, so until a 200 response arrives the RecyclerView has a
 * layout manager but no adapter. Each successful load replaces the adapter rather than updating
 * it.
 */
package com.valnodex.smarthome.another.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.valnodex.smarthome.R
import com.valnodex.smarthome.baselibs.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import kotlinx.android.synthetic.main.activity_ano_scene_list.*
import org.json.JSONArray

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
        OkGo.get<String>("https://gateway.example:7071/v2/gateways/YOUR_GATEWAY_ID/polices").tag(this)
            .headers("Authorization","Bearer YOUR_ACCESS_TOKEN")
            .execute(object : DialogCallback<String>(this) {

                override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                    if (response?.code() == 200) {
                        // The body must be a JSON array. Each element is read as an object, and
                        // only its name is kept.
                        val policies = JSONArray(response.body())
                        // optString does not throw when name is missing, so such a policy still
                        // gets a row.
                        val names = (0 until policies.length()).map { policies.getJSONObject(it).optString("name") }
                        recycleView.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_scene_policy, names) {
                            override fun convert(helper: BaseViewHolder, item: String) {
                                helper.setText(R.id.tv_name, item)
                            }
                        }
                    }
                }

            })

    }

    override fun onDestroy() {
        super.onDestroy()
        OkGo.getInstance().cancelTag(this)
    }

}
