/*
 * Plain holders filled through setters. The top level carries the error code and a DataBean, which
 * pairs one Discuz topic with its list of Discuzreply entries. Every class here is Serializable,
 * so a whole detail can be written with ObjectOutputStream, for example through ACache.put, as
 * long as the list set into discuzreply is itself serializable.
 */
package com.solranex.refractoryexperts;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛帖子详情: the topic and its replies (Content/getDiscuzsDetail).
 */
public class DiscuzDetailBeans implements Serializable {

    /**
     * An int, so it reads 0 when never set.
     */
    private int errorCode;
    /**
     * Null until set; every getter here returns the stored reference without checks.
     */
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

    /**
     * No class here declares a serialVersionUID, so Java derives one from each class's shape.
     * Adding or renaming a field in any of them makes copies serialized before the change fail to
     * read.
     */
    public static class DataBean implements Serializable {

        private Discuz discuz;
        /**
         * Null, not an empty list, when never set.
         */
        private List<Discuzreply> discuzreply;

        public Discuz getDiscuz() {
            return discuz;
        }

        public void setDiscuz(Discuz discuz) {
            this.discuz = discuz;
        }

        public List<Discuzreply> getDiscuzreply() {
            return discuzreply;
        }

        public void setDiscuzreply(List<Discuzreply> discuzreply) {
            this.discuzreply = discuzreply;
        }
    }

    public static class Discuz implements Serializable {

        /**
         * An int here, while UserDiscuzBeans rows hold their id as a String.
         */
        private int id;
        private String discuzname;
        private String title;
        private String name;
        private String head;
        private String time;
        /**
         * viewcount and reply are strings, so counts must be parsed before arithmetic or
         * comparison.
         */
        private String viewcount;
        private String reply;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDiscuzname() {
            return discuzname;
        }

        public void setDiscuzname(String discuzname) {
            this.discuzname = discuzname;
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
    }

    /**
     * A reply carries no id, so replies are told apart only by their position in the list.
     */
    public static class Discuzreply implements Serializable {

        private String head;
        private String name;
        /**
         * Kept as a string; nothing here parses it.
         */
        private String rtime;
        private String reply;

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRtime() {
            return rtime;
        }

        public void setRtime(String rtime) {
            this.rtime = rtime;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }
    }
}
