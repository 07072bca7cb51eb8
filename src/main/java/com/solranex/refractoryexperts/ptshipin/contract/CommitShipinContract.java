/*
 * Pairs a view that shows a list through a BaseQuickAdapter with a presenter that takes
 * commit(parentId, content) and zan(id) calls.
 */
package com.solranex.refractoryexperts.ptshipin.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.base.BasePresenter;
import com.solranex.refractoryexperts.base.BaseView;

public interface CommitShipinContract {

    interface View extends BaseView<Presenter>{

        void showList(BaseQuickAdapter mAdapter);//Api返回数据后显示
    }

    interface Presenter extends BasePresenter {
        void commit(int parentId,String content);
        void zan(int id);
    }
}
