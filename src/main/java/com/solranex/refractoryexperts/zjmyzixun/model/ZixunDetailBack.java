package com.solranex.refractoryexperts.zjmyzixun.model;

import com.solranex.refractoryexperts.base.BaseCallBack;
import com.solranex.refractoryexperts.zjmyzixun.model.entity.ZixunDetailBeans;

/**
 * 咨询详情的回调
 */

public interface ZixunDetailBack extends BaseCallBack<ZixunDetailBeans> {
}
