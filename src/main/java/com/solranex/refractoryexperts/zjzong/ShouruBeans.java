/*
 * Holds a list of money rows (title, amount, time and name, all strings) that can arrive under
 * either of two keys, data or list. Both getters exist so that a caller can read whichever one the
 * reply filled. The other one stays null.
 */
package com.solranex.refractoryexperts.zjzong;

import java.util.List;

/**
 * One money category's rows: under data from expert/get*Money, under list from user/get*Money.
 */
public class ShouruBeans {

    /**
     * Filled by the expert replies; null when the rows came under list instead.
     */
    private List<DataBean> data;
    private List<DataBean> list;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    /**
     * Same row fields as ExpertMoneyBeans.ListBean but without type. money and time are plain
     * strings with no parsing.
     */
    public static class DataBean {

        private String title;
        private String money;
        private String time;
        private String name;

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
    }
}
