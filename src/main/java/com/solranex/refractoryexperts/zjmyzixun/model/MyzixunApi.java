/*
 * Declares four form-encoded POST calls resolved against the Retrofit base URL, each sending every
 * map entry as a form field. getList returns MyZixunBeans, while the detail, price and reply calls
 * all return ZixunDetailBeans.
 */
package com.solranex.refractoryexperts.zjmyzixun.model;

import com.solranex.refractoryexperts.zjmyzixun.model.entity.MyZixunBeans;
import com.solranex.refractoryexperts.zjmyzixun.model.entity.ZixunDetailBeans;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MyzixunApi {
    @FormUrlEncoded
    @POST("expert/getConsults")
    Call<MyZixunBeans> getList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("expert/getConsult")
    Call<ZixunDetailBeans> getDetail(@FieldMap Map<String, Object> map);

    /**
     * Shares the detail response type, so a price reply is parsed into the same bean as a detail
     * fetch.
     */
    @FormUrlEncoded
    @POST("expert/ensureMoney")
    Call<ZixunDetailBeans> putPrice(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("expert/replyConsult")
    Call<ZixunDetailBeans> putreply(@FieldMap Map<String, Object> map);

}
