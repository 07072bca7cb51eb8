/*
 * Carries one opinion's editable fields (title, guide, content and price, all strings) inside a
 * reply that also has an int error code. The same shape also serves as the delete reply. The class
 * does no checks or conversion.
 */
package com.solranex.refractoryexperts.zjjianjie.model.entity;

/**
 * An opinion to edit (expert/getOpinion), also the reply of expert/delOpinion.
 */
public class MyjianjieDetailBeans {

    /**
     * Reads 0 if the reply never set it, because it is a primitive.
     */
    private int errorCode;
    private DataBean data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String nvc_title;
        private String nvc_guide;
        private String nvc_content;
        /**
         * Price held as text; nothing here parses it, so an empty or malformed value passes
         * through unchanged.
         */
        private String d_money;

        public String getNvc_title() {
            return nvc_title;
        }

        public void setNvc_title(String nvc_title) {
            this.nvc_title = nvc_title;
        }

        public String getNvc_guide() {
            return nvc_guide;
        }

        public void setNvc_guide(String nvc_guide) {
            this.nvc_guide = nvc_guide;
        }

        public String getNvc_content() {
            return nvc_content;
        }

        public void setNvc_content(String nvc_content) {
            this.nvc_content = nvc_content;
        }

        public String getD_money() {
            return d_money;
        }

        public void setD_money(String d_money) {
            this.d_money = d_money;
        }
    }
}
