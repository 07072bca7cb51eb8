/*
 * Two form-encoded POST calls on the Retrofit base URL, one for home content and one for search,
 * each taking a field map and parsed into AllBeans.
 */
package com.solranex.refractoryexperts.main.model;

import com.solranex.refractoryexperts.base.AllBeans;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MainApi {

    @FormUrlEncoded
    @POST("Content/getHomeContent")
    Call<AllBeans> getList(@FieldMap Map<String, Object> map);
    @FormUrlEncoded
    @POST("Content/getSearch")
    Call<AllBeans> getSearchList(@FieldMap Map<String, Object> map);
}
