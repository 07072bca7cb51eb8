/*
 * Pairs a view that shows a list through a BaseQuickAdapter and opens a detail from an id plus its
 * PtmyShipinBeans.DataBean with a presenter that adds nothing beyond BasePresenter.
 */
package com.solranex.refractoryexperts.ptshipin.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.base.BasePresenter;
import com.solranex.refractoryexperts.base.BaseView;
import com.solranex.refractoryexperts.ptshipin.model.entity.PtmyShipinBeans;

public interface PtMyshipinContract {
    interface View extends BaseView<Presenter>{
        void showList(BaseQuickAdapter mAdapter);
        void goDetail(int id, PtmyShipinBeans.DataBean item);
    }

    interface Presenter extends BasePresenter {


    }
}
