/*
 * Holds a list of records, each with an int id, an image path, a name, three product type names,
 * an added time and several string identifiers, inside a wrapper that also carries a count, a
 * message and an error code. Both the wrapper and the nested DataBean implement Serializable, so a
 * filled instance can go through Java serialization as a whole, as long as the list it holds is
 * serializable too. Every member is a plain getter/setter pair except getNvc_image, which turns a
 * relative image path into an absolute URL on read and leaves the stored value unchanged.
 */
package com.solranex.refractoryexperts.jianjiezixun.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 全部论坛信息
 */
public class GetAllLunTanBeans implements Serializable {

    /**
     * No field is checked or defaulted on set, so a wrapper that was never filled reports 0 for
     * the int fields and null for msg and data.
     */
    private int totalCount;
    private String msg;
    private int errorCode;
    /**
     * Nothing here creates the list, so callers must handle a null data as well as an empty one.
     */
    private List<DataBean> data;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each record keeps its field names exactly as spelled, prefixes included, and reads them back
     * through matching getters; only the image getter derives its result.
     */
    public static class DataBean implements Serializable {

        private int i_d_identifier;
        private String nvc_image;
        private String nvc_discuz_name;
        private String nvc_product_large_type_name;
        private String nvc_product_small_type_name;
        private String nvc_product_middle_type_name;
        private String dt_add_time;
        private String i_ui_identifier;
        private String i_plt_identifier;
        private String i_pmt_identidier;
        private String i_pst_identifier;
        private String nvc_blog_belong;

        public int getI_d_identifier() {
            return i_d_identifier;
        }

        public void setI_d_identifier(int i_d_identifier) {
            this.i_d_identifier = i_d_identifier;
        }

        public String getNvc_discuz_name() {
            return nvc_discuz_name;
        }

        public void setNvc_discuz_name(String nvc_discuz_name) {
            this.nvc_discuz_name = nvc_discuz_name;
        }

        public String getNvc_blog_belong() {
            return nvc_blog_belong;
        }

        public void setNvc_blog_belong(String nvc_blog_belong) {
            this.nvc_blog_belong = nvc_blog_belong;
        }

        public String getNvc_image() {
            // Null and any value starting with http, which also covers https, come back as stored;
            // any other value gets the fixed host prepended with no slash added or removed, so a
            // stored /a.png reads as the host followed directly by /a.png.
            return nvc_image==null||nvc_image.startsWith("http")?nvc_image:"http://api.refractory.example"+nvc_image;
        }

        /**
         * Only the raw value is stored and the host prefix is applied on each read, so reading and
         * then setting the result back keeps an absolute URL and never adds the prefix twice.
         */
        public void setNvc_image(String nvc_image) {
            this.nvc_image = nvc_image;
        }

        public String getDt_add_time() {
            return dt_add_time;
        }

        public void setDt_add_time(String dt_add_time) {
            this.dt_add_time = dt_add_time;
        }

        public String getI_ui_identifier() {
            return i_ui_identifier;
        }

        public void setI_ui_identifier(String i_ui_identifier) {
            this.i_ui_identifier = i_ui_identifier;
        }

        public String getI_plt_identifier() {
            return i_plt_identifier;
        }

        public void setI_plt_identifier(String i_plt_identifier) {
            this.i_plt_identifier = i_plt_identifier;
        }

        public String getI_pmt_identidier() {
            return i_pmt_identidier;
        }

        public void setI_pmt_identidier(String i_pmt_identidier) {
            this.i_pmt_identidier = i_pmt_identidier;
        }

        public String getI_pst_identifier() {
            return i_pst_identifier;
        }

        public void setI_pst_identifier(String i_pst_identifier) {
            this.i_pst_identifier = i_pst_identifier;
        }

        public String getNvc_product_large_type_name() {
            return nvc_product_large_type_name;
        }

        public void setNvc_product_large_type_name(String nvc_product_large_type_name) {
            this.nvc_product_large_type_name = nvc_product_large_type_name;
        }

        public String getNvc_product_middle_type_name() {
            return nvc_product_middle_type_name;
        }

        public void setNvc_product_middle_type_name(String nvc_product_middle_type_name) {
            this.nvc_product_middle_type_name = nvc_product_middle_type_name;
        }

        public String getNvc_product_small_type_name() {
            return nvc_product_small_type_name;
        }

        public void setNvc_product_small_type_name(String nvc_product_small_type_name) {
            this.nvc_product_small_type_name = nvc_product_small_type_name;
        }
    }
}
