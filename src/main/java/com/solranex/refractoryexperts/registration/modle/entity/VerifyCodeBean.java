package com.solranex.refractoryexperts.registration.modle.entity;

/**
 * Result of asking for an SMS code (user/check_security_code).
 */
public class VerifyCodeBean {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
