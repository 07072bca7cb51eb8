/*
 * Switches the collection screen between a plain list and an edit mode with checkboxes. start()
 * loads the list through CollectModel, stores it in data and gives the view a fresh adapter, or an
 * empty adapter through noResult. edit() and canceledit() rebuild the adapter from the stored data
 * with type 1 or 0. In edit mode the picked collect ids gather in dianji, which delete() sends as
 * one ';'-joined string before reloading on success.
 */
package com.solranex.refractoryexperts.collect.presenter

import com.solranex.refractoryexperts.collect.contract.CollectContract
import com.solranex.refractoryexperts.collect.mode.CollectBack
import com.solranex.refractoryexperts.collect.mode.CollectModel
import com.solranex.refractoryexperts.collect.mode.DeleteCollectBack
import com.solranex.refractoryexperts.collect.mode.adapter.CollectAdapter
import com.solranex.refractoryexperts.collect.mode.entity.CollectBeans
import com.solranex.refractoryexperts.collect.mode.entity.DelectBean

class CollectPresenter (val view:CollectContract.View): CollectContract.Presenter{
    /**
     * Every answer to start() replaces this, failures included; a failure leaves a fresh
     * CollectBeans that carries only the error code.
     */
    var data :CollectBeans = CollectBeans()
    lateinit var adapter: CollectAdapter
    /**
     * This is 0 for the plain list and 1 while editing, and start() builds its adapter with the
     * current value.
     */
    var type :Int = 0
    val mode : CollectModel by lazy { CollectModel() }
    init {
        view.setPresenter(this)
    }
    /**
     * These are the ids chosen in edit mode. edit() clears the list and hands this same list to
     * its adapter.
     */
    var dianji =  mutableListOf<Int>()
    override fun delete() {
        // For example, ids 4 and 9 are sent as "4;9".
        mode.deleteCollect(dianji.todou(), object : DeleteCollectBack{
            override fun onSuccess(beans: DelectBean) {
                // A nonzero errorCode leaves the screen in edit mode and keeps the selection.
                if(beans.errorCode==0){
                    type = 0
                    start()
                }
            }

            override fun onFail(code: Int) {
                // A failed request drops back to the plain list, but dianji keeps its ids.
                canceledit()
            }
        })
    }

    override fun canceledit() {
        type = 0
        val adapter = CollectAdapter(data = data.data,type = type,myCallBack = {
            println("${it} hehehe ")
        })
        adapter.setOnRecyclerViewItemClickListener{v,p ->
            view.goDetail(adapter.data[p].d_money,adapter.data[p].i_opinion_identifier)
        }
        view.showAdapter(adapter)
    }

    override fun edit():Boolean {
        // data is empty until start() sets it; an empty or missing list refuses edit mode.
        if(data.data.isNullOrEmpty()){
            return false
        }
        type = 1
        dianji.clear()
        // toggles the clicked id in the selection
        val adapter = CollectAdapter(data = data.data,type = type,myCallBack = select@{
            // A click toggles the id: with dianji at [2,5], a click on 5 gives [2] and a click on
            // 8 gives [2,5,8]. Returning straight after the remove stops the loop from running on
            // a changed list.
            for (i in dianji) if (it == i) {
                dianji.remove(i)
                return@select
            }
            dianji.add(it)
        })
        adapter.dianji = dianji
        view.showAdapter(adapter)
        return true
    }

    override fun start() {
        mode.opinionCollect(object : CollectBack{
            override fun onSuccess(beans: CollectBeans) {
                data = beans
                // Only a zero errorCode with a non-empty list gets item clicks, which open the
                // detail with that row's price and opinion id.
                if (beans.errorCode == 0 && !beans.data.isNullOrEmpty()) {
                    adapter = CollectAdapter(data = beans.data,type = type,myCallBack = {
                         println("${it} hehehe ")
                    })
                    adapter.setOnRecyclerViewItemClickListener{v,p ->
                        view.goDetail(adapter.data[p].d_money,adapter.data[p].i_opinion_identifier)
                    }
                }else{
                    adapter = CollectAdapter(data = null,type = type,myCallBack = {
                        println("${it} hehehe ")
                    })
                    // Empty and failed answers reach the view through noResult and again through
                    // showAdapter below.
                    view.noResult(adapter)
                }
                view.showAdapter(adapter)
            }

            override fun onFail(code: Int) {
                // a lost connection shows as an error answer does: no result, nothing to edit
                onSuccess(CollectBeans().apply { errorCode = code })
            }

        })
    }
}

// joins the ids with ';'
fun MutableList<Int>.todou():String{
    // Each id is followed by ';' and the last separator is cut, so [3,7] becomes "3;7". An empty
    // list appends nothing and skips the cut.
    val buffer = StringBuffer()
    for (c in this){
        buffer.append("${c};")
    }
    if (buffer.isNotEmpty()) {
        buffer.delete(buffer.length-1,buffer.length)
    }
    return buffer.toString()
}
