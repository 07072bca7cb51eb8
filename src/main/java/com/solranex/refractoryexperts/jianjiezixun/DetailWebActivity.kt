/*
 * Shows one opinion page, chosen by the intent's id, in a WebView, and uses a detail lookup to
 * decide whether to show the pay view or the comment entry. onCreate reads the cached user, wires
 * up the comment dialog, share button and WebView, then starts loading the page. onStart runs
 * after it: it fetches the detail and, when a user is present, sets a login cookie and reloads, so
 * the page is fetched again with that cookie. A payment event from the EventBus repeats the lookup
 * and reloads, and so does a posted comment. onDestroy clears the WebView cookies and undoes the
 * EventBus register from onCreate.
 */
package com.solranex.refractoryexperts.jianjiezixun

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.onekeyshare.OnekeyShare

import com.alibaba.fastjson.JSON
import com.solranex.commonlib.uislister.OtherListener
import com.solranex.commonlib.utils.Timber
import com.solranex.refractoryexperts.R
import com.solranex.refractoryexperts.base.BaseApplication
import com.solranex.refractoryexperts.bean.UserInfoBeans
import com.solranex.refractoryexperts.jianjiezixun.model.EditZixunBack
import com.solranex.refractoryexperts.jianjiezixun.model.JJZXModel
import com.solranex.refractoryexperts.jianjiezixun.model.JianjieDetailBack
import com.solranex.refractoryexperts.jianjiezixun.model.ZixunPublishModel
import com.solranex.refractoryexperts.jianjiezixun.model.entity.EditZixunBean
import com.solranex.refractoryexperts.jianjiezixun.model.entity.JianjieDetailBeans
import com.solranex.refractoryexperts.pay.PayStateEvent
import com.solranex.refractoryexperts.login.LoginInActivity
import com.solranex.refractoryexperts.uis.KeyMapDailog
import com.solranex.refractoryexperts.util.CustomToast
import com.solranex.refractoryexperts.util.LogUtil

import kotlinx.android.synthetic.main.activity_detail_web.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.xutils.common.util.MD5

class DetailWebActivity : AppCompatActivity() {
    //传来的ID
    val id: Int by lazy { intent.getIntExtra("id", 0) }
    /**
     * Price passed by the caller. It is used only for the first pay-view state, before the server
     * detail arrives.
     */
    val money: String by lazy { intent.getStringExtra("money") }
    //分享的内容
    var content: String? = null
    //页面加载完成后的URL，作为分享的链接
    lateinit var thisurl: String
    //用户信息
    var mInfo: UserInfoBeans.DataBean? = null
    /**
     * A new dialog is assigned on each tap of the comment entry. The delayed callback reads this
     * field, so it acts on the latest dialog.
     */
    lateinit var dialog: KeyMapDailog
    val errorHtml: String by lazy {
        // 加载出错时显示的页面
        "<html><title>请求失败</title><body><font style='font-size:3em'>请求失败!</font></body></html>"
    }

    override fun onStart() {
        super.onStart()
        val model = JJZXModel()
        // Runs on every start, so returning from another screen, such as login or payment,
        // refreshes the paywall state.
        model.getOpinionDetail(id, object : JianjieDetailBack {
            override fun onSuccess(backBeans: JianjieDetailBeans) {
                LogUtil.e(JSON.toJSONString(backBeans))
                if (backBeans.errorCode == 0) {
                    content = backBeans.data.nvc_title
                    // The paywall is skipped for type "1", for a price of "0.00", or when the
                    // user's i_e_identifier matches the item's. For example, type "2", d_money
                    // "12.50" and another identifier go to the else branch: setValue(title, 12.5,
                    // opinionId, 3), and the comment entry is hidden.
                    if (backBeans.data.type == "1" || backBeans.data.d_money == "0.00" || (mInfo != null && mInfo!!.i_e_identifier == backBeans.data.i_e_identifier)) {
                        payview.visibility = View.GONE
                        ll_pinglunqian.visibility = View.VISIBLE
                    } else {
                        payview.setValue(backBeans.data.nvc_title, backBeans.data.d_money.toDouble(), backBeans.data.i_opinion_identifier, 3)
                        ll_pinglunqian.visibility = View.GONE
                        payview.setMoneyNumber(backBeans.data.d_money)
                    }
                }
            }

            // A failed lookup falls back to showing the pay view and hiding the comment entry.
            override fun onFails(code: Int) {
                payview.visibility = View.VISIBLE
                ll_pinglunqian.visibility = View.GONE
            }
        })
        if (mInfo != null) {

            // createInstance must come before the getInstance().sync() call below.
            CookieSyncManager.createInstance(this)
            val cookieManager = CookieManager.getInstance()
            val url = "https://api.expertsite.example/expertapp/OpinionDetail?oid=" + id
            // The cookie carries the user id and the uppercased MD5 of the stored password. It is
            // scoped to the site's domain and marked secure.
            val newCookie = "expertInfo=UserID=" + mInfo?.i_ui_identifier + "&Pw=" + MD5.md5(mInfo?.password).toUpperCase() + ";domain=expertsite.example;secure"
            cookieManager.setCookie(url, newCookie)

            val newCookie2 = "expertInfo=UserID=" + mInfo?.i_ui_identifier + "&Pw=" + MD5.md5("") + ";domain=expertsite.example"
            Timber.d(newCookie2)

            CookieSyncManager.getInstance().sync()
            // onCreate already started loading without this cookie, so a reload is needed for the
            // page to see the logged-in user.
            webview_de.reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_detail_web)
        // Hides the pay view early from the intent price. onStart may later show or hide it again.
        if ("0.00" == money) {
            payview.visibility = View.GONE
        }
        payview.setMoneyNumber(money)
        // A null mInfo is treated as "not logged in" throughout: no cookie is set, and commenting
        // leads to the login screen.
        mInfo = if (BaseApplication.infodetails == null)
            BaseApplication.getUserInfo(this)
        else
            BaseApplication.infodetails

        ll_pinglunqian.setOnClickListener {
            dialog = KeyMapDailog("写评论...", KeyMapDailog.SendBackListener { content ->
                Handler().postDelayed({
                    dialog.hideProgressdialog()
                    if (mInfo != null) {
                        if (!TextUtils.isEmpty(content))
                            commint(content)
                    } else {
                        startActivity(Intent(this@DetailWebActivity, LoginInActivity::class.java))
                    }
                    dialog.dismiss()
                }, 1000)
            })
            dialog.show(supportFragmentManager, "dialog")
        }


        backTitle.setOtherListener(object : OtherListener {
            override fun onClick() {
                LogUtil.e(webview_de.title)
                if (content == null) {
                    content = BaseApplication.sharecontent
                }
                // thisurl is set only once a page has finished loading. Before that, the share
                // link is built from the id.
                showShare(if (this@DetailWebActivity::thisurl.isInitialized) thisurl else "https://api.expertsite.example/expertapp/OpinionDetail?oid=" + id)

            }
        })



        webview_de.settings.javaScriptEnabled = true
        webview_de.settings.setSupportZoom(true)
        webview_de.settings.useWideViewPort = true
        //自适应屏幕
        webview_de.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webview_de.settings.loadWithOverviewMode = true
        // Replaces the whole default user agent with this fixed value.
        webview_de.settings.userAgentString = "fm_Android"
        webview_de.setWebViewClient(object : WebViewClient() {
            // Every link is loaded in this same WebView. Returning true stops the system from
            // handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Records the last finished URL, including pages reached by following links, so
                // sharing uses the page currently shown.
                thisurl = url!!
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only a failure of the main page swaps in errorHtml. Failed images or scripts
                // leave the page as it is.
                if (request?.isForMainFrame == true)
                    view?.loadDataWithBaseURL(null, errorHtml, "text/html", "UTF-8", "")

            }
        })
        webview_de.loadUrl("https://api.expertsite.example/expertapp/OpinionDetail?oid=" + id)
        Timber.d("https://api.expertsite.example/expertapp/OpinionDetail?oid=" + id)
    }

    override fun onDestroy() {
        super.onDestroy()
        CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        // Removes every WebView cookie, including the login cookie set in onStart, and syncs so
        // the removal is persisted.
        cookieManager.removeAllCookie()
        CookieSyncManager.getInstance().sync()
        EventBus.getDefault().unregister(this)

    }

    // Alipay's success posts 1, WeChat's posts the order type (3 for an opinion).
    @Subscribe
    fun payState(state: PayStateEvent) {
        // A state of 1 or 3 re-runs the detail lookup to update the paywall, and reloads the page
        // to show any newly unlocked content.
        if (state.state == 1 || state.state == 3) {
            getDetail()
            webview_de.reload()
        }
    }

    /**
     * Same lookup and paywall rule as in onStart, used after a payment event.
     */
    fun getDetail() {
        val model = JJZXModel()
        model.getOpinionDetail(id, object : JianjieDetailBack {
            override fun onSuccess(backBeans: JianjieDetailBeans) {
                if (backBeans.errorCode == 0) {
                    content = backBeans.data.nvc_title
                    if (backBeans.data.type == "1" || backBeans.data.d_money == "0.00" || (mInfo != null && mInfo!!.i_e_identifier == backBeans.data.i_e_identifier)) {
                        payview.visibility = View.GONE
                        ll_pinglunqian.visibility = View.VISIBLE
                    } else {
                        payview.setValue(backBeans.data.nvc_title, backBeans.data.d_money.toDouble(), backBeans.data.i_opinion_identifier, 3)
                        ll_pinglunqian.visibility = View.GONE
                        payview.setMoneyNumber(backBeans.data.d_money)
                    }
                }
            }

            override fun onFails(code: Int) {
                payview.visibility = View.VISIBLE
                ll_pinglunqian.visibility = View.GONE
            }
        })
    }


    /**
     * On errorCode 0, shows the server message and reloads so the new comment appears. Any other
     * reply, including a null one, just shows its message.
     */
    fun commint(content: String) {
        val model = ZixunPublishModel()
        model.commentOpinion(id, content, object : EditZixunBack {
            override fun onSuccess(backBeans: EditZixunBean?) {
                if (backBeans != null && backBeans.errorCode == 0) {
                    CustomToast.showToast(backBeans.msg)
                    webview_de.reload()
                } else {
                    CustomToast.showToast(backBeans?.msg)
                }
            }

            override fun onFails(code: Int) {
                CustomToast.showToast(BaseApplication.instance.getString(R.string.server_fail))
            }
        })
    }

    private fun showShare(url: String) {
        // The SDK is initialised on each share before OnekeyShare is built.
        ShareSDK.initSDK(this)
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()
        // title标题
        oks.setTitle("耐材专家")
        oks.setTitleUrl(url)
        // text是分享文本
        oks.setText(content)
        oks.setImageUrl("http://api.expertsite.example/content/expertapp/images/icon512.png")
        // The same URL serves as the title link, the shared link and the site link.
        oks.setUrl(url)
        // comment是对这条分享的评论
        oks.setComment(content)
        oks.setSiteUrl(url)
        oks.show(this)

    }
}
