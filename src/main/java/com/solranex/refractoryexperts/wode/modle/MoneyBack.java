package com.solranex.refractoryexperts.wode.modle;

import com.solranex.refractoryexperts.base.BaseCallBack;
import com.solranex.refractoryexperts.wode.modle.entity.ExpertMoneyBeans;

/**
 * @描述： 需要的回调类型写到空类中
 */
public interface MoneyBack extends BaseCallBack<ExpertMoneyBeans>{
}
