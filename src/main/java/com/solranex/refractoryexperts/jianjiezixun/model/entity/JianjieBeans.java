/*
 * Carries a list of summary records inside a wrapper with a count, a message and an error code.
 * Each record has an id, a title, a money string, a payment flag, a collect id and view, comment
 * and collect counts. All members are plain getters and setters except getD_money, which
 * normalizes the money text on read, and unlike GetAllLunTanBeans neither class here implements
 * Serializable.
 */
package com.solranex.refractoryexperts.jianjiezixun.model.entity;

import java.util.List;

/**
 * 简介资讯
 */
public class JianjieBeans {

    private int totalCount;
    private String msg;
    private int errorCode;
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

    public static class DataBean {

        private int oid;
        private String nvc_title;
        private String d_money;
        private int is_payment;
        private int i_o_collect_identifier;
        private int i_view;
        private int i_comment;
        private int i_collect;

        public int getI_o_collect_identifier() {
            return i_o_collect_identifier;
        }

        public void setI_o_collect_identifier(int i_o_collect_identifier) {
            this.i_o_collect_identifier = i_o_collect_identifier;
        }

        public int getIs_payment() {
            return is_payment;
        }

        public void setIs_payment(int is_payment) {
            this.is_payment = is_payment;
        }

        public int getOid() {
            return oid;
        }

        public void setOid(int oid) {
            this.oid = oid;
        }

        public String getNvc_title() {
            return nvc_title;
        }

        public void setNvc_title(String nvc_title) {
            this.nvc_title = nvc_title;
        }


        public String getD_money() {
            // A missing amount reads as an empty string, so callers can put the result straight
            // into text without a null check.
            if(d_money==null)return "";
            // Only a dot at index 0 gets a zero in front: .5 reads as 0.5, while 12.5, a value
            // with no dot and an empty string (indexOf gives -1) come back unchanged.
            return d_money.indexOf('.')==0?"0"+d_money:d_money;
        }

        public void setD_money(String d_money) {
            this.d_money = d_money;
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
    }
}
