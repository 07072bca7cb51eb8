/*
 * Receives the result of JJZXModel.getOpinionDetail: the parsed bean on a 200 response, otherwise
 * the HTTP status, or 1 when no response came.
 */
package com.solranex.refractoryexperts.jianjiezixun.model;

import com.solranex.refractoryexperts.jianjiezixun.model.entity.JianjieDetailBeans;

public interface JianjieDetailBack {
    //简介文档数据
    void onSuccess(JianjieDetailBeans bean);


    void onFails(int code);
}
