/*
 * Receives the parsed PublishBackBeans of an upload, or an integer code on failure.
 */
package com.solranex.refractoryexperts.jianjiezixun.model;

import com.solranex.refractoryexperts.jianjiezixun.model.entity.PublishBackBeans;

public interface PublishBack {
    //上传数据返回
    void onSuccess(PublishBackBeans bean);

    //失败
    void onFails(int code);
}
