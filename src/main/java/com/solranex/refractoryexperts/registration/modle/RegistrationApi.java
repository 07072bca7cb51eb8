/*
 * Declares the two form-encoded POST calls used for registration, with paths relative to the
 * Retrofit base URL. Each map entry is sent as one form field, and each method returns a Call that
 * runs only when started.
 */
package com.solranex.refractoryexperts.registration.modle;

import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.registration.modle.entity.VerifyCodeBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RegistrationApi {
  //添加新用户
  @FormUrlEncoded @POST("user/register") Call<UserInfoBeans> getInfo(
      @FieldMap Map<String, Object> samp);

  //获取验证码
  @FormUrlEncoded @POST("user/check_security_code") Call<VerifyCodeBean> getcode(
      @FieldMap Map<String, Object> samp);
}
