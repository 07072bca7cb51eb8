/*
 * Shows an order's amount and name from the intent and lets the user pay by WeChat or Alipay. It
 * resolves the current user, builds one parameter map from the order id, type, user identifier and
 * password, and passes it to PayUtils with a callback Handler for whichever row is tapped. The
 * WeChat callback stores the order type on WXPayEntryActivity and closes the screen. The Alipay
 * callback reads the result status from the message and, on success, posts a PayStateEvent, opens
 * PayResultActivity and closes.
 */
package com.solranex.refractoryexperts.paymanager

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.annotation.RequiresApi
import android.support.v7.app.AppCompatActivity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.solranex.refractoryexperts.R
import com.solranex.refractoryexperts.base.BaseApplication
import com.solranex.refractoryexperts.bean.UserInfoBeans
import com.solranex.refractoryexperts.pay.PayResult
import com.solranex.refractoryexperts.pay.PayStateEvent
import com.solranex.refractoryexperts.pay.PayUtils
import com.solranex.refractoryexperts.util.CustomToast
import com.solranex.refractoryexperts.wxapi.WXPayEntryActivity
import org.greenrobot.eventbus.EventBus

class CommitOrderActivity : AppCompatActivity() {
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commit_order)
        // Missing extras default to 0.0 for money and 0 for id and type, and name may be null.
        val money=intent.getDoubleExtra("money",0.0)
        val name=intent.getStringExtra("name")
        val id=intent.getIntExtra("id",0)
        val type=intent.getIntExtra("type",0)
        val spannableString =SpannableString(money.toString()+"元")

        // The span from length-1-L to length-1, where L is the number's text length, covers
        // exactly the number and leaves the trailing 元 uncoloured: for 12.5 the text "12.5元" has
        // length 5, so the span runs from 0 to 4.
        spannableString.setSpan(ForegroundColorSpan(
                resources.getColor(R.color.color_red)), spannableString.length-1-money.toString().length, spannableString.length-1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.textmoney).text=spannableString
        findViewById<TextView>(R.id.textname).text=money.toString()
        findViewById<TextView>(R.id.textname).text=name
        // Uses the cached infodetails when present and calls getUserInfo(this) only when it is
        // null.
        var userinfo: UserInfoBeans.DataBean = if (BaseApplication.infodetails==null){
            BaseApplication.getUserInfo(this)
        }else{
            BaseApplication.infodetails
        }
        val compid= userinfo.i_ui_identifier
        // The same map serves both payment buttons, with the user's password sent under the key
        // rcode.
        val map=mapOf("id" to id,"type" to type,"compid" to compid,"rcode" to userinfo.password)
        findViewById<RelativeLayout>(R.id.relaweixin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PayUtils.With(this@CommitOrderActivity).
                        WXPay(object: Handler(){
                            override fun handleMessage(msg: Message?) {
                                // Runs on any message without reading it, so the type is stored
                                // and the screen closes whatever the WeChat call reports.
                                WXPayEntryActivity.type=type

                                finish()
                            }

                        },map)
            }
        })
        findViewById<RelativeLayout>(R.id.relazhifubao).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PayUtils.With(this@CommitOrderActivity)
                        .ZFBPay(object : Handler() {
                            override fun handleMessage(msg: Message?) {
                                super.handleMessage(msg)
                                // msg.obj must hold the Alipay result string that PayResult reads
                                // the status and info from.
                                val result: String = msg?.obj as String
                                val payResult = PayResult(result)
                                val resultInfo = payResult.getResult()// 同步返回需要验证的信息
                                val resultStatus = payResult.getResultStatus()
                                // 判断resultStatus 为9000则代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    CustomToast.showToast("支付成功")
                                    // Other screens subscribed on EventBus learn of the successful
                                    // payment through this event, which carries 1.
                                    EventBus.getDefault().post(PayStateEvent(1))
                                    startActivity(Intent(this@CommitOrderActivity, PayResultActivity::class.java)
                                            .putExtra("type", type.toString()).putExtra("money", money.toString()))
                                    finish()
                                } else {
                                    // Both the pending and the failure branches leave this screen
                                    // open, so the user can retry or pick the other method.
                                    if (TextUtils.equals(resultStatus, "8000")) {
                                        CustomToast.showToast("支付结果确认中")
                                    } else {
                                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的其他错误
                                        CustomToast.showToast("支付失败")
                                    }
                                }
                            }
                        },map)
            }
        })


    }
}
