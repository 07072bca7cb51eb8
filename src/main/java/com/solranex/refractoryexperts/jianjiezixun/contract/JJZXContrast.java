/*
 * Declares the presenter and view pair for a paged, searchable list. The presenter handles
 * loadmore and searchKeyword. The view is handed a ready BaseQuickAdapter through showList or
 * noResult, and opens detail screens with godetail or goShipindetail.
 */
package com.solranex.refractoryexperts.jianjiezixun.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.base.BasePresenter;
import com.solranex.refractoryexperts.base.BaseView;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ShipinBeans;

public interface JJZXContrast {
    interface Presenter extends BasePresenter {
        void loadmore();
        //关键字搜索
        void searchKeyword(String key);
    }

    interface View extends BaseView<Presenter> {
        //显示数据
        void showList(BaseQuickAdapter adapter);

        //跳转详情界面
        void godetail(int type, int id, String money);

        //跳转视频详情界面
        void goShipindetail(ShipinBeans.DataBean bean);

        void noResult(BaseQuickAdapter adapter);
    }
}
