/*
 * Result callback for the collection list, or an integer error code.
 */
package com.solranex.refractoryexperts.collect.mode

import com.solranex.refractoryexperts.collect.mode.entity.CollectBeans

interface CollectBack {
    fun onSuccess(collectBeans: CollectBeans)
    fun onFail(errorCode:Int)
}
