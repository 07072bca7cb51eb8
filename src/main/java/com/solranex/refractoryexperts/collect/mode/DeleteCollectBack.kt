/*
 * Result callback for a deletion, or an integer error code.
 */
package com.solranex.refractoryexperts.collect.mode

import com.solranex.refractoryexperts.collect.mode.entity.DelectBean

interface DeleteCollectBack{
    fun onSuccess(collectBeans: DelectBean)
    fun onFail(errorCode:Int)
}
