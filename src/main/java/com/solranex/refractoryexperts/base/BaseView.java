/*
 * View contract that receives its presenter, typed by T, through setPresenter.
 */
package com.solranex.refractoryexperts.base;

/**
 * 功能：基础的MVP
 */

public interface BaseView<T> {

    void setPresenter(T presenter);

}
