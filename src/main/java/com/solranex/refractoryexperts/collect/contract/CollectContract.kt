/*
 * Pairs the view and presenter interfaces for the collection screen: the presenter handles edit
 * mode and deletion, and the view shows the adapter, the empty result and the detail navigation.
 */
package com.solranex.refractoryexperts.collect.contract

import com.solranex.refractoryexperts.base.BasePresenter
import com.solranex.refractoryexperts.base.BaseView
import com.solranex.refractoryexperts.collect.mode.adapter.CollectAdapter

interface CollectContract {

    interface View : BaseView<Presenter> {
        fun showAdapter(adapter: CollectAdapter)
        fun noResult(adapter:CollectAdapter)
        fun goDetail(money: String, id: Int)
    }

    interface Presenter : BasePresenter {
        fun edit():Boolean
        fun canceledit()
        fun delete()
    }

}
