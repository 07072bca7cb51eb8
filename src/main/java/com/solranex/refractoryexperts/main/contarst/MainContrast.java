/*
 * Contract for the main screen: the presenter runs keyword searches, and the view shows a filled
 * adapter and opens detail pages by type, id and extra text.
 */
package com.solranex.refractoryexperts.main.contarst;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.base.BasePresenter;
import com.solranex.refractoryexperts.base.BaseView;

public interface MainContrast   {

    interface View extends BaseView<Presenter>{
         void showList(BaseQuickAdapter mAdapter);
        void goDetail(int type, int tid, String extra);
    }
   interface  Presenter extends BasePresenter{
       void searchWordkey(String key);
   }
}
