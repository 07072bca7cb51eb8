/*
 * Callback for the three paged list requests in JJZXModel. The onSuccess overloads receive the
 * first page and the loadMore overloads receive any later page, each typed by the bean of its
 * list.
 */
package com.solranex.refractoryexperts.jianjiezixun.model;

import com.solranex.refractoryexperts.jianjiezixun.model.entity.JianjieBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ShipinBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ZixunBeans;

public interface JJZXBack {
    //返回简介数据
    void onSuccess(JianjieBeans bean);

    //返回咨询数据
    void onSuccess(ZixunBeans bean);

    //返回视频数据
    void onSuccess(ShipinBeans bean);


    //返回简介数据
    void loadMore(JianjieBeans bean);

    //返回咨询数据
    void loadMore(ZixunBeans bean);

    //返回视频数据
    void loadMore(ShipinBeans bean);

    /**
     * The code is the HTTP status of a non-200 response, or 1 when JJZXModel got no response at
     * all.
     */
    void onFail(int code);
}
