/*
 * Relays the registration form and the code request from the view to RegisitrationModel, passing
 * itself as the RegistrationBack so that the model's results come back to its onSuccess and onFail
 * overloads. Results are shown as toasts. The view is called back only to stop the code countdown,
 * when the code request reports an error or any request fails.
 */
package com.solranex.refractoryexperts.registration.presenter;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.registration.contract.RegistrationContract;
import com.solranex.refractoryexperts.registration.modle.RegisitrationModel;
import com.solranex.refractoryexperts.registration.modle.RegistrationBack;
import com.solranex.refractoryexperts.registration.modle.entity.VerifyCodeBean;
import com.solranex.refractoryexperts.util.CustomToast;

import java.util.Map;

public class RegistrationPresenter implements RegistrationContract.Presenter,RegistrationBack {

    private RegisitrationModel model;
    private RegistrationContract.View view;
    private Map<String, Object> map;
    /**
     * Registers itself with the view inside the constructor, so the view holds its presenter as
     * soon as this object exists.
     */
    public RegistrationPresenter(RegistrationContract.View view){
        this.view=view;
        model=new RegisitrationModel();
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    //获取注册信息
    @Override
    public void getRegisitration(Map<String, Object> map) {
        this.map=map;
        model.getInfo(map,this);
    }
    //发送验证码
    @Override
    public void sendVerificationCode(String mobil) {
        model.sendCode(mobil,this);
    }

    @Override
    public void onSuccess(UserInfoBeans beans) {
        // An error code of 0 means success; otherwise the server's own message is shown, and the
        // view is left as it is.
        if (beans.getErrorCode()==0){
            CustomToast.showToast("注册成功");
        }else {
            CustomToast.showToast(beans.getMsg());
        }
    }

    @Override
    public void onSuccess(VerifyCodeBean bean) {
        // Only a failed code request acts here: any type other than 1 makes the view cancel its
        // countdown and re-enable the code button.
        if (bean.getErrorCode()!=0){
            view.waitVerificationCode(2);
        }
    }

    @Override
    public void onFail(int code) {
        // Any failure, whether from registration or from the code request, resets the code button
        // and tells the user the server could not be reached. Type 3 stops the countdown.
        CustomToast.showToast(BaseApplication.instance.getString(R.string.server_fail));
        view.waitVerificationCode(3);
    }
}
