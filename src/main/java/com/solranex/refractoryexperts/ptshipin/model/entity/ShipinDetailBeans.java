/*
 * Holds the parsed reply of a single-video detail request: error code, message, a total count, and
 * a DataBeanOut wrapper that carries one DataBean plus two int values, type and agree. Callers go
 * from data to its inner data to reach the video fields. DataBean also has its own String type and
 * agree fields, so the same names exist at two levels with different types, and each level is read
 * through its own getters. Neither class here implements Serializable, and only two getters
 * reshape the values they return.
 */
package com.solranex.refractoryexperts.ptshipin.model.entity;

public class ShipinDetailBeans {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    private DataBeanOut data;
    private String msg;
    /**
     * Read and written through getErrorCode and setErrorCode; the field name is capitalized,
     * unlike the list bean's errorCode.
     */
    private int ErrorCode;

    public DataBeanOut getData() {
        return data;
    }

    public void setData(DataBeanOut data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing ShipinDetailBeans; it
     * places the int type and agree values beside the video data.
     */
    public class DataBeanOut {

        private DataBean data;
        private int type;
        private int agree;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getAgree() {
            return agree;
        }

        public void setAgree(int agree) {
            this.agree = agree;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

    }

    /**
     * One video's detail fields; being static, it is created without an outer instance.
     */
    public static class DataBean {

        private String nvc_title;
        private String nvc_image;
        private String nvc_keywords;
        private String nvc_content;
        private int i_praise_count;
        /**
         * An int here, while the list bean keeps the same count as a String.
         */
        private int i_interact_count;
        /**
         * Start and end times are typed Object, so they hold whatever value the parser supplies,
         * and callers need a cast or an instanceof check to use them as a specific type.
         */
        private Object dt_start_time;
        private Object dt_end_time;
        private String nvc_video;
        private int i_e_identifier;
        private String d_money;
        private int i_view_count;
        private int tid;
        private String type;
        private String agree;

        public int getI_view_count() {
            return i_view_count;
        }

        public void setI_view_count(int i_view_count) {
            this.i_view_count = i_view_count;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAgree() {
            return agree;
        }

        public void setAgree(String agree) {
            this.agree = agree;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getNvc_title() {
            return nvc_title;
        }

        public void setNvc_title(String nvc_title) {
            this.nvc_title = nvc_title;
        }

        /**
         * Always puts the fixed host prefix in front of the stored path, with no "http" test like
         * the list bean's getter, so "/a.jpg" becomes the prefix followed by "/a.jpg".
         */
        public String getNvc_image() {
            return "http://api.video.example" + nvc_image;
        }

        public void setNvc_image(String nvc_image) {
            this.nvc_image = nvc_image;
        }

        public String getNvc_keywords() {
            return nvc_keywords;
        }

        public void setNvc_keywords(String nvc_keywords) {
            this.nvc_keywords = nvc_keywords;
        }

        public String getNvc_content() {
            return nvc_content;
        }

        public void setNvc_content(String nvc_content) {
            this.nvc_content = nvc_content;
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

        public Object getDt_start_time() {
            return dt_start_time;
        }

        public void setDt_start_time(Object dt_start_time) {
            this.dt_start_time = dt_start_time;
        }

        public Object getDt_end_time() {
            return dt_end_time;
        }

        public void setDt_end_time(Object dt_end_time) {
            this.dt_end_time = dt_end_time;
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

        /**
         * Adds a leading zero when the amount starts with a dot, so ".8" reads "0.8", while
         * "12.50" is returned as is.
         */
        public String getD_money() {
            if (d_money.indexOf('.') == 0) {
                return 0 + d_money;
            }
            return d_money;

        }

        public void setD_money(String d_money) {
            this.d_money = d_money;
        }
    }
}
