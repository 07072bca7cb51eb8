/*
 * Presenter contract with a single no-argument start() hook.
 */
package com.solranex.refractoryexperts.base;

/**
 * 功能：基础的MVP
 */

public interface  BasePresenter {

    void start();
}
