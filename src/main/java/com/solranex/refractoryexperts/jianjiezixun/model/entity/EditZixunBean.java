/*
 * Holds a consultation reply: errorCode and msg at the top, plus a nested data object with the
 * consultation's text (nvc_content) and image (nvc_image), all through plain accessors.
 */
package com.solranex.refractoryexperts.jianjiezixun.model.entity;

/**
 * A consultation to edit (user/getConsult), also the reply of content/commentOpinion.
 */
public class EditZixunBean {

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
     * Nested data object; getData() returns null until setData is called, so a caller must check
     * it before reading either field.
     */
    public static class DataBean {

        private String nvc_content;
        /**
         * The image reference is one string; nothing here splits or parses it.
         */
        private String nvc_image;

        public String getNvc_content() {
            return nvc_content;
        }

        public void setNvc_content(String nvc_content) {
            this.nvc_content = nvc_content;
        }

        public String getNvc_image() {
            return nvc_image;
        }

        public void setNvc_image(String nvc_image) {
            this.nvc_image = nvc_image;
        }
    }
}
