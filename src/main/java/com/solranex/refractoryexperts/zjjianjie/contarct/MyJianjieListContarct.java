/*
 * Pairs view and presenter for the user's entry list. The view is given a filled adapter, and
 * showSum also receives a money string; the presenter adds nothing to BasePresenter.
 */
package com.solranex.refractoryexperts.zjjianjie.contarct;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.base.BasePresenter;
import com.solranex.refractoryexperts.base.BaseView;

/**
 * 我的建言list合同
 */
public interface MyJianjieListContarct {

    interface View extends BaseView<Presenter> {
        void showList(final BaseQuickAdapter adapter);
        void showSum(final BaseQuickAdapter adapter,String money);
    }

    interface Presenter extends BasePresenter {

    }
}
