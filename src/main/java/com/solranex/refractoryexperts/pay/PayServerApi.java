/*
 * Retrofit interface for two form-encoded payment POST calls, sending the map entries as form
 * fields and parsing the reply into PayBean or PayWxBean.
 */
package com.solranex.refractoryexperts.pay;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayServerApi {
    /**
     * An absolute URL here takes the place of the Retrofit base URL for this call.
     */
    @POST("http://api.service.example/app/EAliPay ")
    @FormUrlEncoded
    Call<PayBean> getBeans(@FieldMap Map<String,Object> map);
    @POST("http://api.service.example/app/EWPay")
    @FormUrlEncoded
    Call<PayWxBean> getWXBeans(@FieldMap Map<String, Object> map);
}
