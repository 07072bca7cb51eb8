package com.solranex.refractoryexperts.wode.modle;

import com.solranex.refractoryexperts.base.BaseCallBack;
import com.solranex.refractoryexperts.wode.modle.entity.WodeBeans;

/**
 * @描述： 需要的回调类型写到空类中
 */
public interface WodeBack extends BaseCallBack<WodeBeans>{
}
