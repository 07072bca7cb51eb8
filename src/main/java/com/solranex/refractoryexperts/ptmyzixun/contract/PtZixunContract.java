/*
 * Defines the two sides of the consultation list screen: the view is handed a ready-built list
 * adapter either when results exist or when none do, and is asked to open one entry's detail with
 * its type.
 */
package com.solranex.refractoryexperts.ptmyzixun.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.base.BasePresenter;
import com.solranex.refractoryexperts.base.BaseView;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.PtMyzixunBeans;

public interface PtZixunContract {

    interface View extends BaseView<Presenter> {

        void showList(BaseQuickAdapter adapter);

        void noResult(BaseQuickAdapter adapter);

        void goDetail(PtMyzixunBeans.DataBean dataBean, int type);
    }
    interface Presenter extends BasePresenter {

    }
}
