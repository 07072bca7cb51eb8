/*
 * Holds one detail record under data, not a list, next to a count, a message and an error code.
 * The record carries ids, a title, a guide, full content, a money string, a state, view, comment
 * and collect counts, a delete flag, a publish time, a type, a comment count and a comment list of
 * unspecified element type. Every member is a plain getter/setter pair apart from getD_money,
 * which pads a leading dot with a zero on read.
 */
package com.solranex.refractoryexperts.jianjiezixun.model.entity;

import java.util.List;

/**
 * 简介详情
 */
public class JianjieDetailBeans {

    private int totalCount;
    /**
     * Single object, so a caller reads getData() directly instead of indexing into a list as the
     * list responses need, and must handle null when nothing was set.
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

        private int i_opinion_identifier;
        private int i_e_identifier;
        private String nvc_title;
        private String nvc_guide;
        private String nvc_content;
        private String d_money;
        private int i_state;
        private int i_view;
        private int i_comment;
        private int i_collect;
        private int is_delete;
        private String dt_publish_time;
        private String type;
        /**
         * commentCount is stored on its own and is not derived from commentList, so the two can
         * disagree if only one of them is set.
         */
        private int commentCount;
        /**
         * Declared with a wildcard, so elements come back as Object and callers must cast them to
         * the type they expect; no non-null element can be added through this reference.
         */
        private List<?> commentList;

        public int getI_opinion_identifier() {
            return i_opinion_identifier;
        }

        public void setI_opinion_identifier(int i_opinion_identifier) {
            this.i_opinion_identifier = i_opinion_identifier;
        }

        public int getI_e_identifier() {
            return i_e_identifier;
        }

        public void setI_e_identifier(int i_e_identifier) {
            this.i_e_identifier = i_e_identifier;
        }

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
            // Only a dot at index 0 triggers the padding: a stored .25 reads as 0.25, while 3.25
            // or an empty string comes back unchanged.
            return d_money.indexOf('.')==0?"0"+d_money:d_money;
        }

        /**
         * The raw text is kept, so the padding happens on each read and the stored value itself
         * never changes.
         */
        public void setD_money(String d_money) {
            this.d_money = d_money;
        }

        public int getI_state() {
            return i_state;
        }

        public void setI_state(int i_state) {
            this.i_state = i_state;
        }

        public int getI_view() {
            return i_view;
        }

        public void setI_view(int i_view) {
            this.i_view = i_view;
        }

        public int getI_comment() {
            return i_comment;
        }

        public void setI_comment(int i_comment) {
            this.i_comment = i_comment;
        }

        public int getI_collect() {
            return i_collect;
        }

        public void setI_collect(int i_collect) {
            this.i_collect = i_collect;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }

        public String getDt_publish_time() {
            return dt_publish_time;
        }

        public void setDt_publish_time(String dt_publish_time) {
            this.dt_publish_time = dt_publish_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public List<?> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<?> commentList) {
            this.commentList = commentList;
        }
    }
}
