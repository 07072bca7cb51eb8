/*
 * Fetches and deletes a user's collected items over Retrofit and reports the outcome through
 * CollectBack or DeleteCollectBack. The constructor injects retrofit and context, then takes the
 * user info from BaseApplication.infodetails, or from getUserInfo(context) when that is null. Both
 * requests read uid from that user info, so a user must be known when they run. Both send version
 * "1.0" and source "17" with uid, and delete also sends ocid. HTTP 200 passes the body on, any
 * other status passes the status code, and a transport failure reports 1.
 */
package com.solranex.refractoryexperts.collect.mode

import android.content.Context

import com.solranex.refractoryexperts.base.BaseApplication
import com.solranex.refractoryexperts.bean.UserInfoBeans
import com.solranex.refractoryexperts.collect.mode.entity.CollectBeans
import com.solranex.refractoryexperts.collect.mode.entity.DelectBean

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class CollectModel {
    @Inject
    lateinit var retrofit: Retrofit
    @Inject
    lateinit var context: Context
    private var mInfo: UserInfoBeans.DataBean? = null

    init {
        // Injection must come first, because context is used on the next lines.
        BaseApplication.instance.component().inject(this)
        if (BaseApplication.infodetails == null)
            mInfo = BaseApplication.getUserInfo(context)
        else mInfo = BaseApplication.infodetails
    }

    fun opinionCollect(back: CollectBack) {
        var params = mutableMapOf<String, Any>(
                "version" to "1.0",
                "uid" to mInfo!!.i_ui_identifier,
                "source" to "17"
        )
        retrofit.create(CollectApi::class.java).opinionCollect(params).enqueue(object :
                Callback<CollectBeans> {
            override fun onFailure(call: Call<CollectBeans>?, t: Throwable?) {
                // 1 marks a transport failure; it cannot clash with HTTP status codes, which start
                // at 100.
                back.onFail(1)
            }

            override fun onResponse(call: Call<CollectBeans>?, response: Response<CollectBeans>?) {
                if (response==null)throw NullPointerException()
                if (response.code() == 200) {
                    back.onSuccess(response.body()!!)
                } else {
                    back.onFail(response.code())
                }
            }

        })
    }


    fun deleteCollect(deleteitem: String, back: DeleteCollectBack) {
        var params = mutableMapOf<String, Any>(
                "version" to "1.0",
                "uid" to mInfo!!.i_ui_identifier,
                "source" to "17",
                "ocid" to deleteitem

        )
        retrofit.create(CollectApi::class.java).deleteCollect(params).enqueue(object :
                Callback<DelectBean> {
            override fun onFailure(call: Call<DelectBean>?, t: Throwable?) {
                back.onFail(1)
            }

            override fun onResponse(call: Call<DelectBean>?, response: Response<DelectBean>) {
                if (response.code() == 200) {
                    back.onSuccess(response.body()!!)
                } else {
                    back.onFail(response.code())
                }
            }

        })
    }
}
