/*
 * Holds the publish or edit reply's errorCode and msg through plain accessors.
 */
package com.solranex.refractoryexperts.jianjiezixun.model.entity;

/**
 * Result of sending or editing a consultation (content/consultExpert, user/editConsult).
 */
public class PublishBackBeans {

    private int errorCode;
    private String msg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Renders both fields for logs. For example, errorCode 0 with msg "ok" gives
     * PublishBackBeans{errorCode=0, msg=ok}, and a null msg prints as null.
     */
    @Override
    public String toString() {
        return "PublishBackBeans{errorCode=" + errorCode + ", msg=" + msg + "}";
    }
}
