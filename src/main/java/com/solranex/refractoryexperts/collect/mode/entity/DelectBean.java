/*
 * Carries only the delete reply's errorCode, which stays 0 until setErrorCode is called.
 */
package com.solranex.refractoryexperts.collect.mode.entity;

/**
 * Result of deleting collected opinions (user/opinionDeleteCollect).
 */
public class DelectBean {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
