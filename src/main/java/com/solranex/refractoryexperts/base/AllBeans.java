/*
 * Plain holders for one response: the top level wraps a DataBean that keeps four separate lists,
 * one for each kind of content, each filled through its setter. None of these classes is
 * Serializable, so unlike DiscuzDetailBeans none can be stored with ACache.put or passed as a
 * Serializable extra. Getters return stored references unchecked, and int fields read 0 when never
 * set, so a missing value and a real 0 look the same.
 */
package com.solranex.refractoryexperts.base;

import java.util.List;

/**
 * Reply of Content/getHomeContent and Content/getSearch: forum topics, opinions, experts and training
 * videos.
 */
public class AllBeans {
    /**
     * Null until set; the lists are reached only through getData(), so callers must check it
     * first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        // Replaces the whole DataBean; nothing here merges it with an earlier one.
        this.data = data;
    }

    /**
     * Each list stays null, not empty, when never set, so a missing kind of content has to be
     * checked apart from an empty one.
     */
    public static class DataBean {
        private List<OpinionsBean> opinions;
        private List<DiscuzBean> discuz;
        private List<ExpertBean> expert;
        private List<RecordedBean> recorded;

        public List<OpinionsBean> getOpinions() {
            return opinions;
        }

        public void setOpinions(List<OpinionsBean> opinions) {
            this.opinions = opinions;
        }

        public List<DiscuzBean> getDiscuz() {
            return discuz;
        }

        public void setDiscuz(List<DiscuzBean> discuz) {
            this.discuz = discuz;
        }

        public List<ExpertBean> getExpert() {
            return expert;
        }

        public void setExpert(List<ExpertBean> expert) {
            this.expert = expert;
        }

        public List<RecordedBean> getRecorded() {
            return recorded;
        }

        public void setRecorded(List<RecordedBean> recorded) {
            // Setters store the caller's list without copying it, so later changes to that list
            // show up here.
            this.recorded = recorded;
        }

        /**
         * An expert opinion.
         */
        public static class OpinionsBean {
            /**
             * The only identifier of an opinion; like every int here, it reads 0 if never set.
             */
            private int oid;
            private String nvc_title;
            /**
             * d_money is a String, as in RecordedBean, so it must be parsed before any arithmetic
             * and is null when unset.
             */
            private String d_money;
            /**
             * The three counters are ints, unlike DiscuzBean's string viewcount and reply, so they
             * can be shown or compared without parsing.
             */
            private int i_view;
            private int i_collect;
            private int i_comment;

            public int getOid() {
                return oid;
            }

            public void setOid(int oid) {
                this.oid = oid;
            }

            /**
             * nvc_title is a String that stays null when unset, as in RecordedBean.
             */
            public String getNvc_title() {
                return nvc_title;
            }

            public void setNvc_title(String nvc_title) {
                this.nvc_title = nvc_title;
            }

            public String getD_money() {
                return d_money;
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

            public int getI_collect() {
                return i_collect;
            }

            public void setI_collect(int i_collect) {
                this.i_collect = i_collect;
            }

            public int getI_comment() {
                return i_comment;
            }

            public void setI_comment(int i_comment) {
                this.i_comment = i_comment;
            }
        }

        /**
         * A forum topic.
         */
        public static class DiscuzBean {
            /**
             * Holds the same fields as DiscuzDetailBeans.Discuz except discuzname. id is an int in
             * both, while UserDiscuzBeans rows use a String.
             */
            private int id;
            private String title;
            /**
             * viewcount and reply are Strings: parse them before counting or sorting, and expect
             * null when they are unset.
             */
            private String viewcount;
            private String reply;
            /**
             * head is a plain String; nothing here loads or checks it.
             */
            private String head;
            private String name;
            /**
             * time is a String, so sorting topics by it compares text, not moments.
             */
            private String time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * An expert.
         */
        public static class ExpertBean {
            /**
             * uid and eid are two separate int ids, and nothing here links them; each reads 0 if
             * never set.
             */
            private int uid;
            private int eid;
            /**
             * name, head and title are Strings that stay null when unset.
             */
            private String name;
            private String head;
            private String title;
            private String school;
            /**
             * school and sphere are free text; this class neither splits nor validates them.
             */
            private String sphere;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getEid() {
                return eid;
            }

            public void setEid(int eid) {
                this.eid = eid;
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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSchool() {
                return school;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public String getSphere() {
                return sphere;
            }

            public void setSphere(String sphere) {
                this.sphere = sphere;
            }
        }

        /**
         * A training video.
         */
        public static class RecordedBean {
            /**
             * tid and stid are separate int ids, and nothing here ties one to the other.
             */
            private int tid;
            private int stid;
            private String nvc_title;
            /**
             * nvc_keywords is one String; nothing here splits it into words.
             */
            private String nvc_keywords;
            /**
             * The three counters are ints, like OpinionsBean's, so they need no parsing.
             */
            private int i_praise_count;
            private int i_interact_count;
            private int i_view_count;
            /**
             * nvc_video and nvc_image are stored as plain Strings; nothing here resolves or checks
             * them.
             */
            private String nvc_video;
            private int i_e_identifier;
            /**
             * Held as a String, so any arithmetic on it needs parsing first.
             */
            private String nvc_video_during;
            /**
             * A String like OpinionsBean's d_money, so it needs the same parsing.
             */
            private String d_money;
            private String nvc_image;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public int getStid() {
                return stid;
            }

            public void setStid(int stid) {
                this.stid = stid;
            }

            public String getNvc_title() {
                return nvc_title;
            }

            public void setNvc_title(String nvc_title) {
                this.nvc_title = nvc_title;
            }

            public String getNvc_keywords() {
                return nvc_keywords;
            }

            public void setNvc_keywords(String nvc_keywords) {
                this.nvc_keywords = nvc_keywords;
            }

            public int getI_praise_count() {
                return i_praise_count;
            }

            public void setI_praise_count(int i_praise_count) {
                this.i_praise_count = i_praise_count;
            }

            public int getI_interact_count() {
                return i_interact_count;
            }

            public void setI_interact_count(int i_interact_count) {
                this.i_interact_count = i_interact_count;
            }

            public int getI_view_count() {
                return i_view_count;
            }

            public void setI_view_count(int i_view_count) {
                this.i_view_count = i_view_count;
            }

            public String getNvc_video() {
                return nvc_video;
            }

            public void setNvc_video(String nvc_video) {
                this.nvc_video = nvc_video;
            }

            public int getI_e_identifier() {
                return i_e_identifier;
            }

            public void setI_e_identifier(int i_e_identifier) {
                this.i_e_identifier = i_e_identifier;
            }

            public String getNvc_video_during() {
                return nvc_video_during;
            }

            public void setNvc_video_during(String nvc_video_during) {
                this.nvc_video_during = nvc_video_during;
            }

            public String getD_money() {
                return d_money;
            }

            public void setD_money(String d_money) {
                this.d_money = d_money;
            }

            public String getNvc_image() {
                return nvc_image;
            }

            public void setNvc_image(String nvc_image) {
                this.nvc_image = nvc_image;
            }
        }
    }
}
