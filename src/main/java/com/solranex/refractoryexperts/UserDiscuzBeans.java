/*
 * Holds the error code and one list of rows, and the same row type serves both the topics list and
 * the replies list. Unlike DiscuzDetailBeans it is not Serializable, so it cannot be passed to
 * ACache.put.
 */
package com.solranex.refractoryexperts;

import java.util.List;

/**
 * 我的论坛: the user's topics (user/MyDiscus) or replies (user/MyDiscusReply).
 */
public class UserDiscuzBeans {

    private int errorCode;
    /**
     * Null, not empty, until set, so callers must check it before iterating.
     */
    private List<Discuzreply> data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<Discuzreply> getData() {
        return data;
    }

    public void setData(List<Discuzreply> data) {
        this.data = data;
    }

    public static class Discuzreply {

        /**
         * A String here, while DiscuzDetailBeans.Discuz.id is an int, so moving between the two
         * needs a conversion such as Integer.parseInt.
         */
        private String id;
        private String title;
        private String discuz;
        private String time;
        /**
         * viewcount and reply are strings and must be parsed before any arithmetic.
         */
        private String viewcount;
        private String reply;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDiscuz() {
            return discuz;
        }

        public void setDiscuz(String discuz) {
            this.discuz = discuz;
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
}
