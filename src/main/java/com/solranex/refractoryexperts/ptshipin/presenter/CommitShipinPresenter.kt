/*
 * Drives the comment screen for one training item: it registers with the view on construction,
 * loads comments into a fresh CommitAdapter, and posts comments and likes through a lazily built
 * PtShipinModel. Every request uses the constructor's tid. A successful post calls start() again,
 * so the list reloads after each comment.
 */
package com.solranex.refractoryexperts.ptshipin.presenter

import com.solranex.refractoryexperts.R
import com.solranex.refractoryexperts.base.BaseApplication
import com.solranex.refractoryexperts.ptshipin.contract.CommitShipinContract
import com.solranex.refractoryexperts.ptshipin.model.CommitDetailBack
import com.solranex.refractoryexperts.ptshipin.model.PtShipinBack
import com.solranex.refractoryexperts.ptshipin.model.PtShipinModel
import com.solranex.refractoryexperts.ptshipin.model.adapter.CommitAdapter
import com.solranex.refractoryexperts.ptshipin.model.entity.CommitDetailBeans
import com.solranex.refractoryexperts.ptshipin.model.entity.PtmyShipinBeans
import com.solranex.refractoryexperts.util.CustomToast

class CommitShipinPresenter(val view: CommitShipinContract.View,val tid:Int) : CommitShipinContract.Presenter {



    override fun zan(tid: Int) {
        // Sends this.tid, not the tid argument; a successful reply is ignored.
        model.agreeTrain(this.tid,object : PtShipinBack{
            override fun onSuccess(beans: PtmyShipinBeans?) {
            }
            override fun onFail(code: Int) {
                CustomToast.showToast(BaseApplication.instance.getString(R.string.server_fail))
            }

        })
    }
    /**
     * Runs during construction, so the view holds its presenter before the constructor returns.
     */
    init {
        view.setPresenter(this)
    }
    val model:PtShipinModel by lazy {
        PtShipinModel()
    }

    override fun commit(tid: Int, content: String?) {
        model.commentTrain(this.tid,content,object : PtShipinBack{
            override fun onSuccess(beans: PtmyShipinBeans?) {
                if (beans != null) {
                    // Only errorCode 0 reloads; other codes and a null body give no feedback.
                    if (beans.errorCode == 0){
                        start()
                    }
                }
            }

            override fun onFail(code: Int) {
                CustomToast.showToast(BaseApplication.instance.getString(R.string.server_fail))
            }
        })
    }

    override fun start() {
        model.getTrainComment(tid,object: CommitDetailBack {
            override fun onSuccess(beans: CommitDetailBeans?) {
                if (beans?.errorCode == 0) {
                    // Each load builds a new adapter that replaces the old one; its oid is not
                    // read by convert.
                    val adapter: CommitAdapter =
                            CommitAdapter(data = beans?.data, oid = 225595)
                    view.showList(adapter)
                }
            }
            // A load failure is ignored and the previously shown list stays.
            override fun onFail(code: Int) {
            }
        })
    }


}
