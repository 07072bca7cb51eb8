/*
 * Receives the GetEpNum result: the parsed body, or an int code.
 */
package com.solranex.refractoryexperts.wode.modle;

import com.solranex.refractoryexperts.wode.modle.entity.EpNumBeans;

public interface EpNumBack {
   void onSuccess(EpNumBeans epNumBeans);
   void onFail(int fail);
}
