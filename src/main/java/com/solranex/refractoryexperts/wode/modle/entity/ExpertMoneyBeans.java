/*
 * Holds a money summary reply: an error code plus a data block with a total, three per-category
 * amounts (opinion, consult, train) and a list of detail rows. Every value is set and read through
 * plain accessors with no checks, so an unset object field stays null and errorCode stays 0.
 * Callers reach a row through getData().getList(), and either step may be null.
 */
package com.solranex.refractoryexperts.wode.modle.entity;

import java.util.List;

/**
 * 收入/付费 totals and their rows (expert/getMoney, user/getMoney).
 */
public class ExpertMoneyBeans {

    /**
     * Status of the reply; reads 0 when it was never set, because it is a primitive int.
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

        /**
         * Amounts are kept as text and shown as given. Nothing here parses or adds them, so
         * totalMoney is not computed from the three category amounts below.
         */
        private String totalMoney;
        private String opinionMoney;
        private String consultMoney;
        private String trainMoney;
        /**
         * Detail rows; null until setList runs, so any loop over it needs a null check first.
         */
        private List<ListBean> list;

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getOpinionMoney() {
            return opinionMoney;
        }

        public void setOpinionMoney(String opinionMoney) {
            this.opinionMoney = opinionMoney;
        }

        public String getConsultMoney() {
            return consultMoney;
        }

        public void setConsultMoney(String consultMoney) {
            this.consultMoney = consultMoney;
        }

        public String getTrainMoney() {
            return trainMoney;
        }

        public void setTrainMoney(String trainMoney) {
            this.trainMoney = trainMoney;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * One income or payment row. It has the same fields as ShouruBeans.DataBean plus type, a free
     * string whose values are not checked in this class.
     */
    public static class ListBean {

        private String title;
        private String money;
        private String time;
        private String name;
        private String type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
