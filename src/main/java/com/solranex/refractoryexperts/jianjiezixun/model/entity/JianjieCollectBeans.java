/*
 * Models a collected-items response in which data is one nested ListBean object whose list holds
 * the records, instead of the list sitting directly in data. Each record is shaped like the
 * summary record in JianjieBeans plus a collect time. Two getters reshape values on read:
 * getD_money pads a leading dot and getDt_collect_time keeps only the text before the first space.
 * Reaching a record takes getData().getList(), and either step can return null when nothing was
 * set.
 */
package com.solranex.refractoryexperts.jianjiezixun.model.entity;

import java.util.List;

/**
 * 简介收藏的信息
 */
public class JianjieCollectBeans {

    private int totalCount;
    private String msg;
    private int errorCode;

    public ListBean getData() {
        return data;
    }

    public void setData(ListBean data) {
        this.data = data;
    }

    /**
     * Declared without private, so code in the same package can also read and write it directly,
     * bypassing the accessors.
     */
    ListBean data;

    public static class ListBean{
        private String count;

        public List<DataBean> getList() {
            return list;
        }

        public void setList(List<DataBean> list) {
            this.list = list;
        }

        /**
         * The record list sits one level below data, so callers must go through ListBean to get to
         * it.
         */
        private List<DataBean> list;

    }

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


    public static class DataBean {

        private int oid;
        private String nvc_title;
        private String d_money;
        private int is_payment;
        private int i_o_collect_identifier;
        private int i_view;
        private int i_comment;
        private String dt_collect_time;
        private int i_collect;

        public String getDt_collect_time() {
            // Only the part before the first space is kept, so a day and a clock time separated by
            // a space read as the day alone; a value with no space, or null, comes back as stored.
            if(dt_collect_time!=null&&dt_collect_time.contains(" ")){
                // A value starting with a space splits into an empty first piece, so it reads as
                // an empty string.
                return dt_collect_time.split(" ")[0];
            }
            return dt_collect_time;
        }

        public void setDt_collect_time(String dt_collect_time) {
            this.dt_collect_time = dt_collect_time;
        }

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
            // Same rule as in JianjieBeans: null reads as empty, .75 reads as 0.75 and anything
            // not starting with a dot comes back unchanged.
            if(d_money==null)return "";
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
