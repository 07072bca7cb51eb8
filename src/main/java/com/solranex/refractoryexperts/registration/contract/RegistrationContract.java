/*
 * Pairs the registration view, which can be told to wait for a verification code, with a presenter
 * that submits a registration map and requests a code for a mobile number.
 */
package com.solranex.refractoryexperts.registration.contract;

import com.solranex.refractoryexperts.base.BasePresenter;
import com.solranex.refractoryexperts.base.BaseView;

import java.util.Map;

public class RegistrationContract {
  public interface View extends BaseView<Presenter> {
    void waitVerificationCode(int type);
  }

  public interface Presenter extends BasePresenter {
    /**
     * 注册按钮
     */
    void getRegisitration(Map<String, Object> samp);

    /**
     * 发送验证码
     *
     * @param mobile 手机号码
     */
    void sendVerificationCode(String mobile);
  }
}
