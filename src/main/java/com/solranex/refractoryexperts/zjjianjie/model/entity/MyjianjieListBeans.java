/*
 * Models a list reply nested two levels deep. data holds an OutData, whose list holds one DataBean
 * per opinion with its numeric id, title, view and comment counts, price, pay text and state.
 * Unlike the other replies, it has no errorCode field. A row is reached through
 * getData().getList().get(i), and both data and list may be null.
 */
package com.solranex.refractoryexperts.zjjianjie.model.entity;

import java.util.List;

/**
 * 我的见解 (expert/getOpinions).
 */
public class MyjianjieListBeans {

    private OutData data;

    public OutData getData() {
        return data;
    }

    public void setData(OutData data) {
        this.data = data;
    }

    public static class OutData {

        private List<DataBean> list;

        public List<DataBean> getList() {
            return list;
        }

        public void setList(List<DataBean> list) {
            this.list = list;
        }
    }

    public static class DataBean {

        /**
         * Numeric id of the opinion. It is a primitive, so a missing value reads as 0, not null.
         */
        private int i_opinion_identifier;
        private String nvc_title;
        private int i_view;
        private int i_comment;
        /**
         * Price and pay are strings while the counts are ints. i_state is an int whose values this
         * class does not interpret.
         */
        private String d_money;
        private String pay;
        private int i_state;

        public int getI_opinion_identifier() {
            return i_opinion_identifier;
        }

        public void setI_opinion_identifier(int i_opinion_identifier) {
            this.i_opinion_identifier = i_opinion_identifier;
        }

        public String getNvc_title() {
            return nvc_title;
        }

        public void setNvc_title(String nvc_title) {
            this.nvc_title = nvc_title;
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

        public String getD_money() {
            return d_money;
        }

        public void setD_money(String d_money) {
            this.d_money = d_money;
        }

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        public int getI_state() {
            return i_state;
        }

        public void setI_state(int i_state) {
            this.i_state = i_state;
        }
    }
}
