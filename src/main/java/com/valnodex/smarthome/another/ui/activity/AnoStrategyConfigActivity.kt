/*
 * Builds one automation policy from a name, a trigger device and an action device, and posts it to
 * the gateway's policies endpoint. The two rows open the device picker with request codes 111 and
 * 222. onActivityResult turns each returned device into a JSON object string kept in cond or act,
 * and the done button splices those strings into the request body. Devices may be picked in either
 * order and picked again, and only the latest pick of each is sent. Requests carry the activity as
 * their tag, so onDestroy can cancel any that are still running.
 */
package com.valnodex.smarthome.another.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.valnodex.smarthome.R
import com.valnodex.smarthome.baselibs.base.BaseActivity
import com.lzy.okgo.OkGo
import kotlinx.android.synthetic.main.activity_ano_scene.*

import org.json.JSONObject

class AnoStrategyConfigActivity : BaseActivity() {

    /**
     * Serialized JSON object for the trigger device, written by onActivityResult for request 111
     * and inserted as it stands into the cond array.
     */
    var cond: String = ""
    /**
     * Same as cond but for request 222, inserted into the act array.
     */
    var act: String = ""

    override fun getIntent(intent: Intent) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ano_scene
    }

    override fun initView() {

        initListener()
    }

    private fun initListener() {
        iv_back.setOnClickListener(View.OnClickListener {
            finish()
        })

        iv_done.setOnClickListener(View.OnClickListener {
            // JSONObject.quote escapes the typed name and wraps it in quotes, so quotes or
            // backslashes in the name cannot break the body.
            val et_name=findViewById<EditText>(R.id.et_name)
            val json="""
            {
                "name": ${JSONObject.quote(et_name.text.toString())},
                "state": 1,
                "trig": 2,
                "ct": "2019-07-26T12:23:42",
                "exp": "function main(a1,a2) if ((a1 == a2)) then return true else return false end end",
                "cond": [
                  $cond
                ],
                  "act": [
                   $act
                ]
            }
        """.trimIndent()

            OkGo.post<String>("https://gateway.example:7071/v2/gateways/YOUR_GATEWAY_ID/polices").tag(this@AnoStrategyConfigActivity)
                .headers("Authorization","Bearer YOUR_ACCESS_TOKEN")
                .upJson(json)
                .execute(object : DialogCallback<String>(this) {

                    override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {

                        // Only this callback closes the screen, and nothing here handles an error
                        // response.
                        finish()



                    }

                })

        })


        re_1.setOnClickListener(View.OnClickListener {
            startActivityForResult(AnoStrategyDeviceSelectActivity::class.java,111)
        })
        re_2.setOnClickListener(View.OnClickListener {
            startActivityForResult(AnoStrategyDeviceSelectActivity::class.java,222)
        })

    }


    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back on the select screen picks nothing, so the earlier choice stays.
        if (resultCode == Activity.RESULT_CANCELED) return
        // If data is null, every value below is null. JSONObject.put with a null value leaves that
        // key out, and the label then shows "null" before the suffix.
        var id=data?.getStringExtra("id")
        var ep=data?.getStringExtra("ep")
        var type=data?.getStringExtra("type")
        var cmd=data?.getStringExtra("cmd")
        var name=data?.getStringExtra("name")

        when (requestCode) {

            // device chosen as the trigger condition
            111 -> {

                val tv_1=findViewById<TextView>(R.id.tv_1)
                // Any cmd other than "on", including "off" or null, gets the second suffix.
                tv_1.text=name+"${if(cmd=="on")" \u6253\u5f00" else " \u5173\u95ed"}"


                var json=JSONObject()
                json.put("idx",1)
                json.put("type",type)
                json.put("id",id)
                json.put("ep",ep)
                json.put("cmd",cmd)
                json.put("val","true")

               // This overwrites any earlier condition, so picking again replaces the condition
               // rather than adding one.
               cond=json.toString()
            }


            // device chosen as the action
            222 -> {

                val tv_2=findViewById<TextView>(R.id.tv_2)
                tv_2.text=name+"${if(cmd=="on")" \u6253\u5f00" else " \u5173\u95ed"}"


                var json=JSONObject()
                json.put("idx",1)
                json.put("delay",0)
                json.put("type",type)
                json.put("id",id)
                json.put("ep",ep)
                json.put("cmd",cmd)
                // Unlike the condition, val is put as a boolean, so it serializes unquoted, and
                // delay is fixed at 0.
                json.put("val",true)

                act=json.toString()

            }

        }



    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        OkGo.getInstance().cancelTag(this)
    }
}
