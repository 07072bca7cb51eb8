/*
 * Pairs a single consultation's action screen with its presenter: the View shows a
 * ZixunDetailBeans and handles onFinish, and the Presenter takes the huifu content or the dingjia
 * price and info, all as strings.
 */
package com.solranex.refractoryexperts.zjmyzixun.contract;

import com.solranex.refractoryexperts.base.BasePresenter;
import com.solranex.refractoryexperts.base.BaseView;
import com.solranex.refractoryexperts.zjmyzixun.model.entity.ZixunDetailBeans;

/**
 * 我的咨询允许的操作的契约
 */

public interface OperatZixunContract {
    interface View extends BaseView<Presenter> {
        void showDetail(ZixunDetailBeans data);

        void onFinish();
    }

    interface Presenter extends BasePresenter {
        void huifu(String content);

        void dingjia(String price, String info);
    }
}
