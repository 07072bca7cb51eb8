/*
 * Result callback carrying a ShipinDetailBeans on success or an integer code on failure.
 */
package com.solranex.refractoryexperts.ptshipin.model;

import com.solranex.refractoryexperts.ptshipin.model.entity.ShipinDetailBeans;

public interface PtShipinDetailBack {
    void onSuccess(ShipinDetailBeans bean);
    void onFail(int result);
}
