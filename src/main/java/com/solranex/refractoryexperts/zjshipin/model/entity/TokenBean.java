/*
 * Holds a server reply as plain mutable fields with getters and setters and no logic. It has a
 * status string, two messages, a count, an error code and a nested DataBean carrying two strings.
 * Nothing is validated or defaulted, so unset strings stay null and unset ints stay 0.
 */
package com.solranex.refractoryexperts.zjshipin.model.entity;

public class TokenBean {

    private String status;
    private DataBean data;
    private String Msg;
    private String IntegralMsg;
    private int totalCount;
    private int ErrorCode;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getIntegralMsg() {
        return IntegralMsg;
    }

    public void setIntegralMsg(String IntegralMsg) {
        this.IntegralMsg = IntegralMsg;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    /**
     * Nested payload that only stores the two strings it is given. It is static, so it can be
     * built and read without an outer TokenBean.
     */
    public static class DataBean {

        private String newfilename;
        private String qiniutoken;

        public String getNewfilename() {
            return newfilename;
        }

        public void setNewfilename(String newfilename) {
            this.newfilename = newfilename;
        }

        public String getQiniutoken() {
            return qiniutoken;
        }

        public void setQiniutoken(String qiniutoken) {
            this.qiniutoken = qiniutoken;
        }
    }
}
