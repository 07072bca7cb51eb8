/*
 * Holds a list of training-video comments: an errorCode plus nested DataBean entries, each with a
 * name, a title and an identifier, all strings behind plain accessors.
 */
package com.solranex.refractoryexperts.ptshipin.model.entity;

import java.util.List;

/**
 * 培训视频的评论 (content/getTrainComment).
 */
public class CommitDetailBeans {

    private int errorCode;
    /**
     * Null until setData is called, so a caller must check it before iterating.
     */
    private List<DataBean> data;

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

    public static class DataBean {

        private String nvc_name;
        private String nvc_title;
        /**
         * i_ui_identifier is stored as text; nothing here parses it.
         */
        private String i_ui_identifier;

        public String getNvc_name() {
            return nvc_name;
        }

        public void setNvc_name(String nvc_name) {
            this.nvc_name = nvc_name;
        }

        public String getNvc_title() {
            return nvc_title;
        }

        public void setNvc_title(String nvc_title) {
            this.nvc_title = nvc_title;
        }

        public String getI_ui_identifier() {
            return i_ui_identifier;
        }

        public void setI_ui_identifier(String i_ui_identifier) {
            this.i_ui_identifier = i_ui_identifier;
        }
    }
}
