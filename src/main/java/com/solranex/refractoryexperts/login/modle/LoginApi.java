/*
 * Declares a form-encoded POST to user/login on the Retrofit base URL; each map entry is sent as
 * one field, and the reply is parsed into UserInfoBeans.
 */
package com.solranex.refractoryexperts.login.modle;

import com.solranex.refractoryexperts.bean.UserInfoBeans;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {
    @FormUrlEncoded
    @POST("user/login")
    Call<UserInfoBeans> getInfo(@FieldMap Map<String, Object> hashMap);
}
