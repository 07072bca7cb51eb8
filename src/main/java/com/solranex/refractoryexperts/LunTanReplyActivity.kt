/*
 * Lets a signed-in user post a reply. The "发布" action in the title bar calls send. send checks for
 * a stored login and builds form fields from that login, from the discussion passed in the "data"
 * intent extra and from the typed text. It then posts them through ApiService.replyDiscuzs. The
 * screen closes only when the server answers with errorCode 0; a failure or a null body leaves it
 * open.
 */
package com.solranex.refractoryexperts

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.solranex.commonlib.uislister.OtherListener
import com.solranex.refractoryexperts.base.BaseApplication
import com.solranex.refractoryexperts.jianjiezixun.model.entity.BaseBeans
import com.solranex.refractoryexperts.login.LoginInActivity
import com.solranex.refractoryexperts.util.LogUtil

import kotlinx.android.synthetic.main.activity_luntan_reply.*

class LunTanReplyActivity : Activity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_luntan_reply)
        backTitle.setOther("发布")



        backTitle.setOtherListener(object : OtherListener {
            override fun onClick() {
                LogUtil.e("=backTitle==")
                send()
            }
        })
    }

    fun send() {
        var beans = BaseApplication.getInfo()
        // Without a stored login the reply is not sent and the login screen opens instead.
        if (beans == null) {
            startActivity(Intent(this, LoginInActivity::class.java))
            return
        }

        // The cast requires the launching intent to carry a DiscuzDetailBeans under "data".
        var data = (intent.getSerializableExtra("data") as DiscuzDetailBeans).data

        var map = HashMap<String, Any?>()
        map.put("mobile", beans.accountName)
        map.put("passwd", beans.password)

        // bid is the id of the discussion being replied to.
        map.put("bid", data.discuz.id)

        map.put("uid", beans.i_ui_identifier)
        map.put("content", et_content.text)

        ApiService.replyDiscuzs(map, object : ApiService.NetCallback<BaseBeans>{
            override fun success(body: BaseBeans?) {
                if (body==null){
                    return
                }
                if (body.errorCode == 0){
                    finish()
                }
            }

            override fun filed(body: BaseBeans?) {
            }

        })
    }
}
