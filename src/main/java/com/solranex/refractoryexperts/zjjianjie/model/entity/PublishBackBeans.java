/*
 * Holds a publish or edit result as an error code and a message, with a toString that prints both
 * for logging.
 */
package com.solranex.refractoryexperts.zjjianjie.model.entity;

/**
 * Result of publishing or editing an opinion (expert/addOpinion, expert/editOpinion).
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

    @Override
    public String toString() {
        // msg is concatenated as is, so a null message prints as the word null.
        return "PublishBackBeans{errorCode=" + errorCode + ", msg=" + msg + "}";
    }
}
