/*
 * Contract between the search presenter and its view: the presenter saves and clears history, and
 * the view receives adapters to show a list and a header and can move to another page.
 */
package com.solranex.refractoryexperts.search.contarst;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.base.BasePresenter;
import com.solranex.refractoryexperts.base.BaseView;

public interface SearchSearchContarst {
    interface Presenter extends BasePresenter {
        void savahistroy(String data);
        void clearhistroy();
    }


    interface View extends BaseView<SearchSearchContarst.Presenter> {
        void showList(BaseQuickAdapter adapter);
        void showhead(BaseQuickAdapter adapter);
        void gopage();

    }
}
