/*
 * Receives the outcome of fetching an entry for editing: the parsed EditZixunBean on success, or
 * an integer code on failure.
 */
package com.solranex.refractoryexperts.jianjiezixun.model;

import com.solranex.refractoryexperts.jianjiezixun.model.entity.EditZixunBean;

public interface EditZixunBack {
    //获取编辑咨询成功返回数据
    void onSuccess(EditZixunBean bean);

    //失败
    void onFails(int code);
}
