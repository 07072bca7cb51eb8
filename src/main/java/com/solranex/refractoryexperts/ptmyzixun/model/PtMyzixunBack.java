/*
 * Callback type for the consultation model, fixing the base callback's result type to the list
 * response bean.
 */
package com.solranex.refractoryexperts.ptmyzixun.model;

import com.solranex.refractoryexperts.base.BaseCallBack;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.PtMyzixunBeans;

public interface PtMyzixunBack extends BaseCallBack<PtMyzixunBeans> {
}
