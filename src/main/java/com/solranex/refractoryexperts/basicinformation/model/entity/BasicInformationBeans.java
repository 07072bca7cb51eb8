/*
 * Holds the getUserInfo response: an envelope with a message, an error code and a total count,
 * wrapped around a DataBean of profile fields. BasicInformationModel passes the object to
 * OnSuccess whenever the HTTP status is 200. A caller therefore reads errorCode and msg only after
 * that status check has passed, and their values play no part in choosing between OnSuccess and
 * OnFail.
 */
package com.solranex.refractoryexperts.basicinformation.model.entity;

public class BasicInformationBeans {

    /**
     * Has no initializer, so it stays null until set; code that reads profile fields from it has
     * to allow for null.
     */
    private DataBean data;
    private String msg;
    /**
     * Separate from the HTTP status: a 200 response reaches the callback with whatever value this
     * field holds.
     */
    private int errorCode;
    /**
     * Defaults to 0 when not set; nothing in the model reads it.
     */
    private int totalCount;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Profile fields of one user. The String fields default to null and is_expert defaults to 0
     * until a setter or the response assigns them.
     */
    public static class DataBean {

        private String nvc_logo;
        /**
         * An int, unlike the other fields, so an absent value reads as 0 rather than null.
         */
        private int is_expert;
        private String mobile;
        private String nvc_wechart;
        private String prefiximg;
        private String nvc_expert_title;
        private String nvc_school;
        private String nvc_sphere;
        private String nvc_mail;//邮箱
        private String nvc_password;//密码
        private String nvc_belong_company;
        private String nvc_name;

        public String getNvc_logo() {
            return nvc_logo;
        }

        public void setNvc_logo(String nvc_logo) {
            this.nvc_logo = nvc_logo;
        }

        public String getNvc_name() {
            return nvc_name;
        }

        public void setNvc_name(String nvc_name) {
            this.nvc_name = nvc_name;
        }

        public String getNvc_belong_company() {
            return nvc_belong_company;
        }

        public void setNvc_belong_company(String nvc_belong_company) {
            this.nvc_belong_company = nvc_belong_company;
        }

        public int getIs_expert() {
            return is_expert;
        }

        public void setIs_expert(int is_expert) {
            this.is_expert = is_expert;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNvc_password() {
            return nvc_password;
        }

        public void setNvc_password(String nvc_password) {
            this.nvc_password = nvc_password;
        }

        public String getNvc_mail() {
            return nvc_mail;
        }

        public void setNvc_mail(String nvc_mail) {
            this.nvc_mail = nvc_mail;
        }

        public String getNvc_wechart() {
            return nvc_wechart;
        }

        public void setNvc_wechart(String nvc_wechart) {
            this.nvc_wechart = nvc_wechart;
        }

        public String getPrefiximg() {
            return prefiximg;
        }

        public void setPrefiximg(String prefiximg) {
            this.prefiximg = prefiximg;
        }

        public String getNvc_expert_title() {
            return nvc_expert_title;
        }

        public void setNvc_expert_title(String nvc_expert_title) {
            this.nvc_expert_title = nvc_expert_title;
        }

        public String getNvc_school() {
            return nvc_school;
        }

        public void setNvc_school(String nvc_school) {
            this.nvc_school = nvc_school;
        }

        public String getNvc_sphere() {
            return nvc_sphere;
        }

        public void setNvc_sphere(String nvc_sphere) {
            this.nvc_sphere = nvc_sphere;
        }
    }
}
