/*
 * Pairs the consultation list screen with its presenter: the View receives a ready
 * BaseQuickAdapter through showList, while the Presenter adds nothing beyond BasePresenter.
 */
package com.solranex.refractoryexperts.zjmyzixun.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.base.BasePresenter;
import com.solranex.refractoryexperts.base.BaseView;

/**
 * 我的咨询的契约
 */

public interface MyZixunContract {

    interface View extends BaseView<Presenter> {
        void showList(BaseQuickAdapter adapter);
    }

    interface Presenter extends BasePresenter{
    }
}
