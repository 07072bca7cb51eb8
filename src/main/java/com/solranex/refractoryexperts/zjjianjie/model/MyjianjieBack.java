/*
 * Callback for the list request: the parsed list on HTTP 200, otherwise the status code, or 1 for
 * a failed call.
 */
package com.solranex.refractoryexperts.zjjianjie.model;

import com.solranex.refractoryexperts.zjjianjie.model.entity.MyjianjieListBeans;

/**
 * 我的建言list
 */

public interface MyjianjieBack {
    void onSuccess(MyjianjieListBeans listBean);
    void onFail(int code);
}
