/*
 * Pairs a package-private view interface with a public presenter interface; neither adds members
 * to its base interface.
 */
package com.solranex.refractoryexperts.wode.contract;

import com.solranex.refractoryexperts.base.BasePresenter;
import com.solranex.refractoryexperts.base.BaseView;

/**
 * @描述： 契约类，包含presenter与view的接口
 */
public class WodeContract {

    interface View extends BaseView<Presenter> {

    }

    public interface Presenter extends BasePresenter {

    }
}
