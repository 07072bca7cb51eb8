/*
 * Callback shared by add, edit, detail and delete. onSuccess is overloaded per result bean, and
 * onFails gets the HTTP status or 1.
 */
package com.solranex.refractoryexperts.zjjianjie.model;

import com.solranex.refractoryexperts.zjjianjie.model.entity.MyjianjieDetailBeans;
import com.solranex.refractoryexperts.zjjianjie.model.entity.PublishBackBeans;

/**
 * 发布回调
 */

public interface PublishBack {
    void onSuccess(PublishBackBeans backBeans);
    void onSuccess(MyjianjieDetailBeans backBeans);
    void onFails(int code);
}
