/*
 * Receives a ZjMyshipinBeans body on HTTP 200, otherwise the HTTP status, or 1 on network failure.
 */
package com.solranex.refractoryexperts.zjshipin.model;

import com.solranex.refractoryexperts.zjshipin.model.entity.ZjMyshipinBeans;

public interface ZjMyshipinBack {
    void onSuccess(ZjMyshipinBeans zjMyshipinBeans);
    void onFail(int code);
}
