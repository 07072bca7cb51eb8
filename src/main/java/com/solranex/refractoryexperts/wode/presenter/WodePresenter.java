/*
 * Joins the Wode presenter contract and the WodeBack load callbacks in one object, so the object
 * that starts loading also receives the success, other, failure and stop results. Every method
 * body here is empty.
 */
package com.solranex.refractoryexperts.wode.presenter;

import com.solranex.refractoryexperts.wode.contract.WodeContract;
import com.solranex.refractoryexperts.wode.modle.WodeBack;
import com.solranex.refractoryexperts.wode.modle.entity.WodeBeans;

public class WodePresenter implements WodeContract.Presenter, WodeBack {
    @Override
    public void start() {

    }

    @Override
    public void onLoadSuccess(WodeBeans entity) {

    }

    @Override
    public void onLoadother(WodeBeans entity) {

    }

    @Override
    public void onFail(int errorCode) {

    }

    @Override
    public void onStopLoad() {

    }
}
