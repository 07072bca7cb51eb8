/*
 * Receives the parsed detail body on HTTP 200, otherwise the HTTP status, or 1 on network failure.
 */
package com.solranex.refractoryexperts.zjshipin.model;

import com.solranex.refractoryexperts.zjshipin.model.entity.PeixunDetailBean;

public interface PeixunDetailBack  {
    void onSuccess(PeixunDetailBean peixunDetailBean);
    void onFail(int code);
}
