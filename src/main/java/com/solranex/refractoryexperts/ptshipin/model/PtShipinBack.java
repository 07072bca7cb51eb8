/*
 * Result callback for replies parsed as PtmyShipinBeans. On failure it gets an integer code
 * instead of a body.
 */
package com.solranex.refractoryexperts.ptshipin.model;

import com.solranex.refractoryexperts.ptshipin.model.entity.PtmyShipinBeans;

public interface PtShipinBack {
    void onSuccess(PtmyShipinBeans bean);
    void onFail(int result);
}
