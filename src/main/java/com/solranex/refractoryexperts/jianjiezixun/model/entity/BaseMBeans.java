/*
 * Holds a reply's errorCode, status and message, each behind one plain getter and setter pair with
 * no checks.
 */
package com.solranex.refractoryexperts.jianjiezixun.model.entity;

/**
 * Plain result read with Gson (user/editPwd): field names are the JSON keys.
 */
public class BaseMBeans {

    private int errorCode;
    /**
     * status is kept as text beside the numeric errorCode; nothing here ties the two together.
     */
    private String status;
    private String msg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
