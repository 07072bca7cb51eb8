/*
 * Contract between a presenter and a view that displays a list adapter, shows a total as text, and
 * opens one training item by its id.
 */
package com.solranex.refractoryexperts.zjshipin.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.base.BasePresenter;
import com.solranex.refractoryexperts.base.BaseView;

public interface ZjWodePeixunContract {
    interface  Presenter extends BasePresenter {

    }

    interface  View extends BaseView<Presenter> {
        void showAdapter(BaseQuickAdapter adapter);
        void showZong(String count);
        void goDetail(int trainId);
    }
}
