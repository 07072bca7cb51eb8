package com.solranex.refractoryexperts.wode.modle;

import com.solranex.refractoryexperts.base.BaseCallBack;
import com.solranex.refractoryexperts.zjzong.ShouruBeans;

/**
 * @描述： 需要的回调类型写到空类中
 */
public interface ShouruBack extends BaseCallBack<ShouruBeans>{
}
