/*
 * Holds a list of forum posts: an errorCode and a list of post entries, each a nested DataBean
 * whose numeric ids and text fields are reached through plain getters and setters. Nothing here
 * sorts, filters or checks the list, and getData() returns null until setData has been called.
 */
package com.solranex.refractoryexperts.jianjiezixun.model.entity;

import java.util.List;

/**
 * 论坛帖子列表 (Content/getDiscuzs, user/MyDiscuzCollect type 1).
 */
public class LunTanListBeans {

    private int errorCode;
    /**
     * Null until setData is called, so a caller that iterates it must check first.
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

    /**
     * One forum post; id and bid are the only numeric fields, and every other field is kept as
     * text.
     */
    public static class DataBean {

        private int id;
        private int bid;
        private String discuz;
        private String title;
        private String name;
        private String head;
        private String time;
        /**
         * View and reply counts are strings, so any comparison or arithmetic on them needs parsing
         * first.
         */
        private String viewcount;
        private String reply;
        /**
         * uptop is a string, not a boolean; nothing here interprets its value.
         */
        private String uptop;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public String getDiscuz() {
            return discuz;
        }

        public void setDiscuz(String discuz) {
            this.discuz = discuz;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getViewcount() {
            return viewcount;
        }

        public void setViewcount(String viewcount) {
            this.viewcount = viewcount;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public String getUptop() {
            return uptop;
        }

        public void setUptop(String uptop) {
            this.uptop = uptop;
        }
    }
}
