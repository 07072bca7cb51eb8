/*
 * Receives the result of JJZXModel.getZhuanjiaDetail: the parsed bean on a 200 response, otherwise
 * the HTTP status, or 1 without any response.
 */
package com.solranex.refractoryexperts.jianjiezixun.model;

import com.solranex.refractoryexperts.jianjiezixun.model.entity.ZhuanjiaDetailBeans;

public interface ZJDetailBack {
    //专家文档数据
    void onSuccess(ZhuanjiaDetailBeans bean);

    //失败
    void onFail(int code);
}
