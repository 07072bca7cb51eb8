/*
 * Declares two form-encoded POST calls whose paths are relative to the Retrofit base URL. Each map
 * entry becomes one form field, and both calls return the same response bean.
 */
package com.solranex.refractoryexperts.ptmyzixun.model;

import com.solranex.refractoryexperts.ptmyzixun.model.entity.PtMyzixunBeans;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PtZixunApi {

    @FormUrlEncoded
    @POST("user/getConsults")
    Call<PtMyzixunBeans> getList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("user/consultDelete")
    Call<PtMyzixunBeans> delete(@FieldMap Map<String, Object> map);
}
