/*
 * Holds one expert record under data, next to a count, a message and an error code; the record has
 * an int id and seven text fields. Every member is a plain getter/setter pair with no validation
 * or defaults, so unset strings read as null and unset ints as 0.
 */
package com.solranex.refractoryexperts.jianjiezixun.model.entity;

/**
 * 专家详情
 */
public class ZhuanjiaDetailBeans {

    private int totalCount;
    /**
     * Single record rather than a list, so callers read getData() directly and must handle null
     * when nothing was set.
     */
    private DataBean data;
    private String msg;
    private int errorCode;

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

    public static class DataBean {

        /**
         * The same field name appears in the JianjieDetailBeans and ShipinBeans records; nothing
         * in this file relates them beyond that name.
         */
        private int i_e_identifier;
        private String nvc_expert_title;
        private String nvc_school;
        private String nvc_sphere;
        private String nvc_expert_abstract;
        private String nvc_name;
        private String nvc_logo;
        private String nvc_education;

        public int getI_e_identifier() {
            return i_e_identifier;
        }

        public void setI_e_identifier(int i_e_identifier) {
            this.i_e_identifier = i_e_identifier;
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

        public String getNvc_expert_abstract() {
            return nvc_expert_abstract;
        }

        public void setNvc_expert_abstract(String nvc_expert_abstract) {
            this.nvc_expert_abstract = nvc_expert_abstract;
        }

        public String getNvc_name() {
            return nvc_name;
        }

        public void setNvc_name(String nvc_name) {
            this.nvc_name = nvc_name;
        }

        public String getNvc_logo() {
            // The stored path is returned unchanged with no host prefix, unlike the image getters
            // in GetAllLunTanBeans and ShipinBeans, so a relative logo path stays relative.
            return nvc_logo;
        }

        public void setNvc_logo(String nvc_logo) {
            this.nvc_logo = nvc_logo;
        }

        public String getNvc_education() {
            return nvc_education;
        }

        public void setNvc_education(String nvc_education) {
            this.nvc_education = nvc_education;
        }
    }
}
