package com.solranex.refractoryexperts.zjmyzixun.model;

import com.solranex.refractoryexperts.base.BaseCallBack;
import com.solranex.refractoryexperts.zjmyzixun.model.entity.MyZixunBeans;

/**
 * 咨询列表的回调接口
 */

public interface MyZixunBack extends BaseCallBack<MyZixunBeans> {
}
