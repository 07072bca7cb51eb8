/*
 * Maps a collection-list response: total count, message, error code and a list of DataBean
 * entries, each with counts, identifiers, a payment flag, a title, a time string and an amount
 * string. Two getters reshape the stored text for display. The time getter keeps only the part
 * before the first space, and the money getter adds a leading zero. Both return an empty string
 * instead of null, and everything else is a plain accessor.
 */
package com.solranex.refractoryexperts.collect.mode.entity;

import java.util.List;

public class CollectBeans {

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

        private String d_money;
        private String dt_collect_time;
        private int i_collect;
        private int i_comment;
        private int i_o_collect_identifier;
        private int i_opinion_identifier;
        private int i_ui_identifier;
        private int i_view;
        private int is_payment;
        private String nvc_title;

        public int getIs_payment() {
            return is_payment;
        }

        public void setIs_payment(int is_payment) {
            this.is_payment = is_payment;
        }

        public String getNvc_title() {
            return nvc_title;
        }

        public void setNvc_title(String nvc_title) {
            this.nvc_title = nvc_title;
        }

        // date part only, without the time
        public String getDt_collect_time() {
            // Null becomes "", so callers can bind the result without a null check.
            if(dt_collect_time == null)
            return "";
            // split(" ")[0] takes the text before the first space: "A B" gives "A". A value with
            // no space comes back whole, and an empty string gives "". A value starting with a
            // space also gives "", because the first split piece is empty.
            return dt_collect_time.split(" ")[0];
        }

        public void setDt_collect_time(String dt_collect_time) {
            this.dt_collect_time = dt_collect_time;
        }

        public int getI_ui_identifier() {
            return i_ui_identifier;
        }

        public void setI_ui_identifier(int i_ui_identifier) {
            this.i_ui_identifier = i_ui_identifier;
        }

        public int getI_o_collect_identifier() {
            return i_o_collect_identifier;
        }

        public void setI_o_collect_identifier(int i_o_collect_identifier) {
            this.i_o_collect_identifier = i_o_collect_identifier;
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

        // prefix a leading "0" to amounts like ".50"
        public String getD_money() {
            if(d_money == null) return "";
            // Only a dot at index 0 adds the prefix: ".5" becomes "0.5". "1.5" and "-.5" (dot at
            // index 1) come back unchanged, and so does a value with no dot, where indexOf returns
            // -1.
            if(d_money.indexOf('.') == 0)
                return "0" +d_money;
            return d_money;
        }

        public void setD_money(String d_money) {
            this.d_money = d_money;
        }

        public int getI_opinion_identifier() {
            return i_opinion_identifier;
        }

        public void setI_opinion_identifier(int i_opinion_identifier) {
            this.i_opinion_identifier = i_opinion_identifier;
        }
    }
}
