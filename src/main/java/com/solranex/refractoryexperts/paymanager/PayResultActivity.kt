/*
 * Displays the payment result layout. Its only behaviour is the OK button, which closes the
 * screen.
 */
package com.solranex.refractoryexperts.paymanager

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import com.solranex.refractoryexperts.R

/**
 * 支付结果
 *
 */
class PayResultActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_result)
        // CommitOrderActivity's Alipay success path supplies type and money as strings and puts no
        // ordernumber extra.
        val type=intent.getStringExtra("type")
        val ordernumber=intent.getStringExtra("ordernumber")
        val money=intent.getStringExtra("money")
        findViewById<Button>(R.id.btnok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }
}
