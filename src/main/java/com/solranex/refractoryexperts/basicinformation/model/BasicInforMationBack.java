/*
 * Callback through which BasicInformationModel reports results: one OnSuccess overload per
 * response type, and OnFail with an int code.
 */
package com.solranex.refractoryexperts.basicinformation.model;

import com.solranex.refractoryexperts.basicinformation.model.entity.BasicInformationBeans;
import com.solranex.refractoryexperts.bean.UserInfoBeans;

public interface BasicInforMationBack {
    void OnSuccess(BasicInformationBeans basicInformationBeans);
    void OnSuccess(UserInfoBeans info);
    void OnFail(int erroeCode);

}
