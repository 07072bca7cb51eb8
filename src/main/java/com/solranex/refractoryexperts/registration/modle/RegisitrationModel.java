/*
 * Sends registration and verification-code requests through an injected Retrofit instance and
 * reports each outcome to a RegistrationBack. The constructor runs the application component's
 * injection, so retrofit is set before either method uses it. Both calls are asynchronous. An HTTP
 * 200 goes to the matching onSuccess overload, any other HTTP code goes to onFail with that code,
 * and a transport failure goes to onFail(1).
 */
package com.solranex.refractoryexperts.registration.modle;

import com.solranex.commonlib.utils.Timber;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.registration.modle.entity.VerifyCodeBean;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.xutils.common.util.MD5;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RegisitrationModel {
  @Inject Retrofit retrofit;

  public RegisitrationModel() {
    BaseApplication.instance.component().inject(this);
  }

  /**
   * 注册新用户
   */
  public void getInfo(Map<String, Object> samp, final RegistrationBack regisitrationBack) {
    Timber.d(retrofit.hashCode() + "好了");
    // Writes fixed version and source entries into the caller's own map, overwriting any entries
    // already under those keys.
    samp.put("version", "1.0");
    samp.put("source", "17");
    retrofit.create(RegistrationApi.class).getInfo(samp).enqueue(new Callback<UserInfoBeans>() {
      @Override
      public void onResponse(Call<UserInfoBeans> call, Response<UserInfoBeans> response) {
        if (response.code() == 200) {
          regisitrationBack.onSuccess(response.body());
        } else {
          regisitrationBack.onFail(response.code());
        }
      }

      @Override
      public void onFailure(Call<UserInfoBeans> call, Throwable t) {
        regisitrationBack.onFail(1);
      }
    });
  }

  /**
   * 获取验证码
   *
   * @param mobile 电话号码
   */
  public void sendCode(String mobile, final RegistrationBack registrationBack) {
    Timber.d(retrofit.hashCode() + "好了");
    Map<String, Object> map = new HashMap<>();
    map.put("mobile", mobile);
    // The check value is the uppercase MD5 hex of the mobile number joined to a fixed suffix, so a
    // given number always yields the same value.
    map.put("vcode",
      MD5.md5(mobile + "VCODE_SALT_PLACEHOLDER").toUpperCase());
    retrofit.create(RegistrationApi.class).getcode(map).enqueue(new Callback<VerifyCodeBean>() {
      @Override
      public void onResponse(Call<VerifyCodeBean> call, Response<VerifyCodeBean> response) {
        if (response.code() == 200) {
          registrationBack.onSuccess(response.body());
        } else {
          registrationBack.onFail(response.code());
        }
      }

      @Override
      public void onFailure(Call<VerifyCodeBean> call, Throwable t) {
        registrationBack.onFail(1);
      }
    });
  }
}
