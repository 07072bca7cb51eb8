/*
 * Holds a list of experts: an errorCode and a list of nested DataBean entries. Each entry has
 * three numeric ids and text fields for name, school, title, sphere and head, all through plain
 * accessors without checks.
 */
package com.solranex.refractoryexperts.jianjiezixun.model.entity;

import java.util.List;

/**
 * 专家列表 (Content/getExperts, user/MyDiscuzCollect type 2).
 */
public class ZixunBeans {

    private int errorCode;
    /**
     * Null until setData is called, so a caller must check it before iterating.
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
     * One expert entry; id, uid and eid are separate ints that nothing here relates, so a caller
     * must pick the one its next request expects.
     */
    public static class DataBean {

        private int id;
        private int uid;
        private int eid;
        private String name;
        private String school;
        private String title;
        /**
         * sphere and the other text fields are stored as given, with no trimming or checks.
         */
        private String sphere;
        /**
         * head is kept as a plain string; nothing here turns it into an address or loads it.
         */
        private String head;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSphere() {
            return sphere;
        }

        public void setSphere(String sphere) {
            this.sphere = sphere;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }
    }
}
