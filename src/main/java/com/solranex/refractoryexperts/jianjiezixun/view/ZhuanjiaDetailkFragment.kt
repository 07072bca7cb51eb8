/*
 * Shows an expert or forum web page in a WebView, picking the page from the host activity's
 * "fromType" extra. A value of 2 loads the expert home page, 3 loads a forum detail page and also
 * fetches forum data for the bottom bar, and any other value loads an expert detail page.
 * onActivityCreated sets things up in a fixed order: it reads the stored user info, writes a login
 * cookie when a user exists, configures the WebView and its client, then loads the page. Page
 * scripts call back through the Isjs bridge, which posts each call to the main-thread handler and
 * starts other activities.
 */
package com.solranex.refractoryexperts.jianjiezixun.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.solranex.commonlib.utils.Timber
import com.solranex.refractoryexperts.ApiService
import com.solranex.refractoryexperts.DiscuzDetailBeans
import com.solranex.refractoryexperts.JianJieActivity
import com.solranex.refractoryexperts.LunTanCommentActivity
import com.solranex.refractoryexperts.LunTanReplyActivity
import com.solranex.refractoryexperts.R
import com.solranex.refractoryexperts.ZhuanjiaLuntanActivity
import com.solranex.refractoryexperts.base.BaseApplication
import com.solranex.refractoryexperts.bean.UserInfoBeans
import com.solranex.refractoryexperts.jianjiezixun.PtZixunActivity
import com.solranex.refractoryexperts.jianjiezixun.model.entity.BaseBeans
import com.solranex.refractoryexperts.login.LoginInActivity
import com.solranex.refractoryexperts.util.LogUtil

import kotlinx.android.synthetic.main.fragment_zhuanjia_dateil.*

import org.xutils.common.util.MD5

class ZhuanjiaDetailkFragment : Fragment() {
    private var mParam1: String? = null
    private var mParam2: String? = null
    lateinit var thisurl: String

    /**
     * Created with the looper of the thread that builds the fragment. The bridge methods post to
     * it because JavaScript interface calls arrive on a WebView background thread, not on the UI
     * thread.
     */
    var handler: Handler = Handler()
    /**
     * Read from the int extra "eid" on first access, defaulting to 0. It needs the activity
     * attached, so it must not be read before attach. It is sent as expertId for fromType 2 and as
     * bid for fromType 3.
     */
    val tid:Int by lazy{
        activity!!.intent.getIntExtra("eid",0)
    }

    /**
     * Read from the "exid" extra only when consultAdd first runs.
     */
    val exid:String by lazy{
        activity!!.intent.getStringExtra("exid")
    }
    /**
     * A missing extra gives 1, which falls into the expert-detail branch of onActivityCreated.
     */
    val fromType:Int by lazy { activity!!.intent.getIntExtra("fromType",1) }
    /**
     * Copies the two strings that newInstance stored in the arguments. When there are no
     * arguments, both stay null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater!!.inflate(R.layout.fragment_zhuanjia_dateil, container, false)
    }

    /**
     * Reloads the current page every time the fragment resumes, including on return from
     * activities started by the bridge or the bottom bar. Because onResume runs after
     * onActivityCreated, the first page is also requested again here.
     */
    override fun onResume() {
        super.onResume()
        webview_dew.reload()
    }

    /**
     * Shows the bottom bar, then posts uid and tid as "bid". Only a non-null response with
     * errorCode 0 fills the reply text and title and wires the three click listeners, each
     * capturing that response. On failure nothing happens, so the bar stays visible with no
     * listeners.
     */
    fun getDiscuzsDetail(){
        ll_bottom.visibility = View.VISIBLE
        val  map = HashMap<String, Any>()
        map["uid"] = BaseApplication.getUid()
        map["bid"] = tid
        ApiService.getDiscuzsDetail(map,object :ApiService.NetCallback<DiscuzDetailBeans>{
            override fun success(bean: DiscuzDetailBeans?) {
                if (bean!=null && bean.errorCode ==0){
                    tv_comment.text = bean.data.discuz.reply
                    backTitle.setTitel(bean.data.discuz.discuzname + "论坛")

                    rl_comment.setOnClickListener {
                        val bundle = Bundle()
                        // The comment screen gets the response wrapped in a Bundle, while the
                        // reply screen gets it directly as the "data" extra.
                        bundle.putSerializable( "data", bean)
                        startActivity(Intent(context,LunTanCommentActivity::class.java)
                                .putExtras(bundle))
                    }

                    rl_reply.setOnClickListener {
                        startActivity(Intent(context,LunTanReplyActivity::class.java)
                                .putExtra("data",bean))
                    }

                    rl_collect.setOnClickListener {
                        // The numeric forum id becomes a String by concatenating it with an empty
                        // string.
                        collect(""+ bean.data.discuz.id)
                    }
                }
            }

            override fun filed(bean: DiscuzDetailBeans?) {

            }

        })
    }



    /**
     * With no stored user info, this opens the login screen and returns without a request.
     * Otherwise it sends the user id, forum id, account name and password. An errorCode of 0 shows
     * a fixed confirmation toast, and any other code shows the server's msg. The failure callback
     * does nothing.
     */
    fun collect(id:String){
        val map = HashMap<String, Any>()
        val data = BaseApplication.getInfo()
        if (data == null){
            startActivity(Intent(activity, LoginInActivity::class.java))
            return
        }else{
            map["uid"] = data.i_ui_identifier
            map["bid"] = id
            map["mobile"] = data.accountName
            map["passwd"] = data.password
            ApiService.CollectDiscuzs(map, object : ApiService.NetCallback<BaseBeans> {
                override fun success(bean: BaseBeans) {
                    if (bean.errorCode == 0){
                        Toast.makeText(activity, "已关注", Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(activity, bean.msg, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun filed(bean: BaseBeans?) {

                }

            })

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Prefers the in-memory infodetails and falls back to loading user info through the
        // context. This is the only place mInfo is assigned.
        mInfo = if (BaseApplication.infodetails==null){
            BaseApplication.getUserInfo(context)
        }else{
            BaseApplication.infodetails
        }
        if (mInfo!=null){
            // The cookie is written only when user info exists. It is scoped to the expert home
            // address for this tid and carries the user id and the upper-cased MD5 of the
            // password. sync then flushes it before the reload.
            CookieSyncManager.createInstance(activity);

            //添加新的cookie
            CookieManager.getInstance().setCookie("https://api.expertsite.example/expertapp/ExpertHome?expertId=" + tid, "expertInfo=UserID=" + mInfo?.i_ui_identifier + "&Pw=" + MD5.md5(mInfo?.password).toUpperCase() + ";domain=expertsite.example;secure")
            Timber.d("expertInfo=UserID=" + mInfo?.i_ui_identifier + "&Pw=" + MD5.md5("") + ";domain=expertsite.example")

            CookieSyncManager.getInstance().sync()
            webview_dew.reload()

        }

        // JavaScript must be on for the page to reach the "expert" bridge.
        webview_dew.settings.javaScriptEnabled = true
//设置可以支持缩放
        webview_dew.settings.setSupportZoom(true);
//扩大比例的缩放
        webview_dew.settings.useWideViewPort = true;
//自适应屏幕
        webview_dew.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
        webview_dew.settings.loadWithOverviewMode = true;
        // Replaces the whole default user agent with a fixed string, so the server sees only that
        // value.
        webview_dew.settings.userAgentString="fm_Android"
        // Registered before any loadUrl below, so the first page already has the bridge.
        webview_dew.addJavascriptInterface(Isjs(),"expert")



        webview_dew.setWebViewClient(object : WebViewClient() {
            // Returning true cancels the original navigation after reloading the same URL here. As
            // a result, every link stays inside this WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url);
                return true;
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                // Records the last finished URL. Being lateinit, thisurl throws if read before any
                // page has finished.
                thisurl=url!!
                super.onPageFinished(view, url);
                // On the expert home flow, the title depends on history. After moving from the
                // home page into an expert page, canGoBack is true and the first title shows; back
                // at the root, the other one does.
                if (fromType == 2) {
                    backTitle.setTitel(if (view!!.canGoBack()) "专家介绍" else "专家展厅")
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures swap the page for errorHtml; failed images or scripts
                // leave the page as it is. This overload is called only on API 23 and above.
                if (request?.isForMainFrame == true)
                    view?.loadDataWithBaseURL(null, errorHtml, "text/html", "UTF-8", "")
            }
        })

        // The three branches choose the page by fromType, and only the forum branch (3) also calls
        // getDiscuzsDetail.
        if (fromType == 2){
            webview_dew.loadUrl("https://api.expertsite.example/expertapp/ExpertHome?expertId=" + tid)
            backTitle.setTitel("专家展厅")
        }else if (fromType == 3 ){
            webview_dew.loadUrl("https://api.expertsite.example/expertapp/DiscuzDetail?bid=" + tid)
            backTitle.setTitel( activity!!.intent.getStringExtra("title")+"论坛")
            getDiscuzsDetail()
        } else{
            // Reads the same "eid" extra that tid reads, so this loads the detail page for the
            // same id.
            val eid = activity!!.intent.getIntExtra("eid", 0)
            webview_dew.loadUrl("https://api.expertsite.example/expertapp/ExpertDetail?expertId=" + eid)
        }

        Timber.d("https://api.expertsite.example/expertapp/ExpertDetail?expertId=$tid")

    }
    var mInfo : UserInfoBeans.DataBean? = null

    /**
     * Built once, on the first main-frame error.
     */
    val errorHtml by lazy {
        "<html><title>请求失败</title><body><font style='font-size:3em'>请求失败!</font></body></html>"
    }

    companion object {
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ZhuanjiaDetailkFragment.
         */
        fun newInstance(param1: String, param2: String) =
                ZhuanjiaDetailkFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }

    }

    // Bridge exposed to page scripts as "expert"; calls are posted to the main thread
    inner class Isjs{
        @JavascriptInterface
        fun consultAdd(){
            // mInfo reflects the user state from onActivityCreated, so a login made after that is
            // not seen here until it is assigned again.
            handler.post  {
                if (mInfo != null){
                    startActivity(Intent(context, PtZixunActivity::class.java)
                            .putExtra("exid","$exid"))
                }else{
                    startActivity(Intent(context, LoginInActivity::class.java))
                }
            }
        }

        @JavascriptInterface
        fun godiscuz(uid: String){
            handler.post  {
                LogUtil.e(uid)
                // The value from the page is forwarded as the "id" extra.
                startActivity(Intent(context,ZhuanjiaLuntanActivity::class.java).putExtra("id",uid))
            }
        }

        @JavascriptInterface
        fun goption(eid: String){
            handler.post  {
                LogUtil.e(eid)
                // Opens JianJieActivity at position 1. gotrain opens the same activity at position
                // 3.
                startActivity(Intent(context, JianJieActivity::class.java).putExtra("position", 1).putExtra("eid", eid))
            }
        }

        @JavascriptInterface
        fun goconsult(eid: String){
            handler.post  {
                LogUtil.e(eid)
                // The page's value is sent as "exid", while "eid" is set to an empty string.
                startActivity(Intent(context, PtZixunActivity::class.java).putExtra("eid", "").putExtra("exid", "" + eid))

            }
        }

        @JavascriptInterface
        fun gotrain(eid: String){
            handler.post  {
                LogUtil.e(eid)
                startActivity(Intent(context, JianJieActivity::class.java).putExtra("position", 3).putExtra("eid", eid))
            }
        }


        @JavascriptInterface
        fun denglu(eid: String){
            handler.post  {
                // Opens the login screen whatever value the page passes.
                startActivity(Intent(context,LoginInActivity::class.java)
                )

            }
        }

    }


}
