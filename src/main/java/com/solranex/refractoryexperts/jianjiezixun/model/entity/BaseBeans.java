package com.solranex.refractoryexperts.jianjiezixun.model.entity;

/**
 * Plain result: errorCode 0 is success, msg says why not.
 */
public class BaseBeans {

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
}
