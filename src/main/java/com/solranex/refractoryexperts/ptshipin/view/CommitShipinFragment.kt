package com.solranex.refractoryexperts.ptshipin.view

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solranex.commonlib.utils.Timber
import com.solranex.refractoryexperts.R
import com.solranex.refractoryexperts.base.BaseListFragment
import com.solranex.refractoryexperts.ptshipin.contract.CommitShipinContract
import com.solranex.refractoryexperts.uis.KeyMapDailog

/**
 * A simple [Fragment] subclass.
 * Use the [CommitShipinFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CommitShipinFragment : BaseListFragment(),CommitShipinContract.View {

    // TODO: Rename and change types of parameters
    private var mParam1: String? = null
    private var mParam2: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }

    }
    val linmagaer: LinearLayoutManager by lazy {
        LinearLayoutManager(context)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Does nothing unless setPresenter has already run.
        presenter?.start()
        val rycle = view!!.findViewById<RecyclerView>(R.id.rcyle)
        rycle.layoutManager = linmagaer
        // Every tap creates a new dialog and replaces the one held in dialog.
        view!!.findViewById<RelativeLayout>(R.id.ll_pinglunqian).setOnClickListener {
            dialog = KeyMapDailog("写评论...",object : KeyMapDailog.SendBackListener {
                override fun sendBack(inputText: String){
                    // Waits 1000 ms before sending. Empty input is not sent, but the dialog is
                    // still closed.
                    Handler().postDelayed({
                        dialog.hideProgressdialog()
                        if(!TextUtils.isEmpty(inputText)){
                            commint(inputText)
                        }
                        dialog.dismiss()
                    },1000)
                }
            })
            dialog.show(childFragmentManager,"dialog")
        }
        // The like: like commint, the 0 is ignored and the presenter sends for its own tid.
        view!!.findViewById<View>(R.id.textdianzan).setOnClickListener { presenter?.zan(0) }
    }
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_commit_shipin, container, false)
    }
    /**
     * Only assigned on the first tap. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog : KeyMapDailog
    private var presenter: CommitShipinContract.Presenter? = null
    override fun setPresenter(presenter: CommitShipinContract.Presenter?) {
        this.presenter = presenter
    }
    /**
     * Swaps in the given adapter and scrolls to the end of its data.
     */
    override fun showList(adapter: BaseQuickAdapter<*>) {
        // No view once the screen is gone: the list is then dropped.
        val recycleView = view?.findViewById<RecyclerView>(R.id.rcyle)
        recycleView?.let {
            it.adapter = adapter
            adapter.data.let {
                Timber.d("第" + it.size + " 个")
                recycleView.scrollToPosition(it.size)
                linmagaer.scrollToPositionWithOffset(it.size, 0)
            }

        }
    }
    /**
     * Removes every WebView cookie the app holds, not just those for this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        // CookieSyncManager.getInstance throws unless createInstance has been called first.
        CookieSyncManager.createInstance(activity)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        CookieSyncManager.getInstance().sync()
    }
    fun commint(content: String){
        // The 0 is ignored; the presenter sends for its own tid.
        presenter?.commit(0,content)
    }
    companion object {
        // TODO: Rename parameter arguments, choose names that match
        // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"

        /**
         * Instances come from here; the system recreates one through the no-argument constructor.
         * The bundle keeps both values across fragment recreation.
         */
        fun newInstance(param1: String, param2: String) =
            CommitShipinFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
