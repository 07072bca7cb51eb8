/*
 * Holds the expert introduction reply: an errorCode, a message and a data object whose one field
 * is the introduction text, each read and set through plain accessors with no checks.
 */
package com.solranex.refractoryexperts.basicinformation.model.entity;

/**
 * 专家简介 (user/getExpertIntroduce, user/editExpertIntroduce).
 */
public class ExpertProfileBeans {

    private int errorCode;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested data object; getData() returns null until setData is called, so callers must check it
     * before reading introduce.
     */
    public static class DataBean {

        private String introduce;

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }
    }
}
