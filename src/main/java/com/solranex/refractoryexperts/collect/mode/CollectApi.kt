/*
 * Retrofit definitions for the two collection endpoints. Each one posts its map as form-encoded
 * fields and returns a Call for the caller to enqueue.
 */
package com.solranex.refractoryexperts.collect.mode

import com.solranex.refractoryexperts.collect.mode.entity.CollectBeans
import com.solranex.refractoryexperts.collect.mode.entity.DelectBean

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Keeps Any in the map type free of wildcards, which Retrofit rejects in parameter types.
 */
@JvmSuppressWildcards
interface CollectApi {
    @FormUrlEncoded
    @POST("user/opinionCollect")
    fun opinionCollect(@FieldMap params: MutableMap<String, @JvmSuppressWildcards Any>): Call<CollectBeans>

    @FormUrlEncoded
    @POST("user/opinionDeleteCollect")
    fun deleteCollect(@FieldMap params: MutableMap<String, @JvmSuppressWildcards Any>): Call<DelectBean>

}
