/*
 * Receives a parsed TokenBean on HTTP 200, otherwise the HTTP status, or 1.
 */
package com.solranex.refractoryexperts.zjshipin.model;

import com.solranex.refractoryexperts.zjshipin.model.entity.TokenBean;

public interface TokenBack  {
    void onSuccess(TokenBean tokenBean);
    void onFail(int code);
}
