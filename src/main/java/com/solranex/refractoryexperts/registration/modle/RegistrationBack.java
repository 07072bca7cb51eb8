package com.solranex.refractoryexperts.registration.modle;

import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.registration.modle.entity.VerifyCodeBean;

public interface RegistrationBack {
  /**
   * 请求成功获取的数据
   *
   * @param userInfoBeans 实体类；
   */
  void onSuccess(UserInfoBeans userInfoBeans);

  /**
   * 获取验证码成功
   *
   * @param verifyCodeBean 实体类；
   */
  void onSuccess(VerifyCodeBean verifyCodeBean);

  /**
   * 请求失败
   *
   * @param code 错误码
   */
  void onFail(int code);
}
