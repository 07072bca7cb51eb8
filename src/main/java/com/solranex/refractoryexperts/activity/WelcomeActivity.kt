/*
 * A splash screen that waits two seconds and then opens MainActivity if ACache holds an entry
 * keyed by the app's current versionCode, or GuideActivity if it does not, and finishes itself in
 * both cases. The cache is injected through the application component, so inject must run before
 * the delayed check reads acha.
 */
package com.solranex.refractoryexperts.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent

import com.solranex.commonlib.utils.ACache
import com.solranex.refractoryexperts.GuideActivity
import com.solranex.refractoryexperts.MainActivity
import com.solranex.refractoryexperts.R
import com.solranex.refractoryexperts.base.BaseApplication

import javax.inject.Inject

class WelcomeActivity : AppCompatActivity() {
    @Inject
    lateinit var acha: ACache

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        BaseApplication.instance.component.inject(this)

        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode

        Handler().postDelayed({
            // With versionCode 5 the key is "5", so each new version code has no entry yet and the
            // guide shows again.
            if (acha.getAsString(versionCode.toString()) != null) {
                startActivity(Intent(this@WelcomeActivity,MainActivity::class.java))
            } else {
                startActivity(Intent(this@WelcomeActivity,GuideActivity::class.java))
            }
            finish()
        }, 2000)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            BaseApplication.instance.exit()
        }
        // Back exits the whole app; returning false leaves every key unconsumed.
        return false
    }
}
