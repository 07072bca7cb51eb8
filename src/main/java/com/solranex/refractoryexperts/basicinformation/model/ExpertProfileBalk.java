/*
 * Callback for the expert-introduction calls: onSuccess gets the parsed body, onFail gets an HTTP
 * status or a failure code.
 */
package com.solranex.refractoryexperts.basicinformation.model;

import com.solranex.refractoryexperts.basicinformation.model.entity.ExpertProfileBeans;

public interface ExpertProfileBalk {
    void onSuccess(ExpertProfileBeans expertProfileBeans);
    void onFail(int code);
}
