/*
 * Pairs view and presenter for publishing or editing an entry. The presenter's upload takes title,
 * content, guide and money as text, and the view has callbacks for finishing, picture and
 * collection-type display, and showing a loaded detail.
 */
package com.solranex.refractoryexperts.zjjianjie.contarct;

import com.solranex.refractoryexperts.base.BasePresenter;
import com.solranex.refractoryexperts.base.BaseView;
import com.solranex.refractoryexperts.zjjianjie.model.entity.MyjianjieDetailBeans;

/**
 * 发布建言 合同类
 */
public interface PublishContarct {

    interface View extends BaseView<Presenter> {
        void mingganci();
        void upfinish();
        void showPicture();
        void showCollectionType();
        void showDetail(MyjianjieDetailBeans detail);
    }

    interface Presenter extends BasePresenter {
        void upload(String title,String content,String guide,String money);
    }
}
