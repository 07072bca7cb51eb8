/*
 * Holds a user-info response: a message, a status, an error code, a total count and one DataBean
 * with the account's identifiers, names, credentials, image prefix and expert flag. Both the outer
 * type and DataBean implement Serializable, so the whole object graph can go through Java
 * serialization. Most members are plain accessors. The exceptions are getNvc_logo, which fills
 * nvc_logo from nvc_log when it is empty, and getIs_expert, which turns the stored text flag into
 * 0 or 1.
 */
package com.solranex.refractoryexperts.bean;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

public class UserInfoBeans implements Serializable{

    private String Msg;
    private String status;
    private DataBean data;
    private int errorCode;
    private int totalCount;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        this.Msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Must stay Serializable because the outer class holds it in a field; a field type that is not
     * serializable would make serializing the outer object fail with NotSerializableException.
     */
    public static class DataBean implements Serializable{

        private int i_ui_identifier;
        private String nvc_logo;
        private String nvc_name;
        private String accountName;
        private String is_expert;
        private String password;
        private String prefiximg;
        private String nvc_log;

        public void setNvc_log(String nvc_log) {
            this.nvc_log = nvc_log;
        }

        public int getI_e_identifier() {
            return i_e_identifier;
        }

        public void setI_e_identifier(int i_e_identifier) {
            this.i_e_identifier = i_e_identifier;
        }

        private int i_e_identifier;

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }


        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getI_ui_identifier() {
            return i_ui_identifier;
        }

        public void setI_ui_identifier(int i_ui_identifier) {
            this.i_ui_identifier = i_ui_identifier;
        }

        public String getNvc_name() {
            return nvc_name;
        }

        public void setNvc_name(String nvc_name) {
            this.nvc_name = nvc_name;
        }


        /**
         * Logs both values on every call, then applies the fallback. The fallback writes nvc_log
         * into nvc_logo, so after the first call the field itself holds that value and later calls
         * return it directly. If both are null or empty, the original nvc_logo is returned as it
         * is.
         */
        public String getNvc_logo() {
            Log.e("====1","====" + prefiximg + "===" + nvc_logo);
            // fall back to nvc_log when no logo is set
            if (TextUtils.isEmpty(nvc_logo)) {
                if(!TextUtils.isEmpty(nvc_log))
                    nvc_logo = nvc_log;
            }
            return nvc_logo;
        }

        public void setNvc_logo(String nvc_logo) {
            this.nvc_logo = nvc_logo;
        }

        /**
         * Compares case-sensitively with the literal "true": "true" gives 1, while "True", "1",
         * null or anything else give 0. The setter stores the raw string, so the stored text and
         * this int view differ in type.
         */
        public int getIs_expert() {
            return  "true".equals(is_expert) ? 1 : 0;
        }

        public void setIs_expert(String is_expert) {
            this.is_expert = is_expert;
        }
        public String getPrefiximg() {
            return prefiximg;
        }

        public void setPrefiximg(String prefiximg) {
            this.prefiximg = prefiximg;
        }

        private String is_appshow;

        public String getIs_appshow() {
            return is_appshow;
        }

        public void setIs_appshow(String is_appshow) {
            this.is_appshow = is_appshow;
        }
    }
}
