package com.solranex.refractoryexperts.pay;

/**
 * Reply of app/EAliPay: errorCode 0 and, in data, the signed order string for Alipay.
 */
public class PayBean {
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
