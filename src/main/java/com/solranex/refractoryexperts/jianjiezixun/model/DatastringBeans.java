package com.solranex.refractoryexperts.jianjiezixun.model;

/**
 * Reply whose data is a string: user/getforbidenuser, "0" when the user may post.
 */
public class DatastringBeans {

    private int errorCode;
    private String data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
