/*
 * Models a feedback response: a total count, a message and an error code at the top, and an
 * OutData payload that wraps a list of DataBean entries. Apart from plain accessors the types hold
 * no logic. The one exception is DataBean's save URL getter, which joins the image prefix with the
 * stored path, so readers get the joined value while the setters keep the two parts apart.
 */
package com.solranex.refractoryexperts.bean;

import java.util.List;

public class FeedBack {
    private int totalCount;
    private String msg;
    private int errorCode;
    private OutData data;

    public OutData getData() {
        return data;
    }

    public void setData(OutData data) {
        this.data = data;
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



    /**
     * Declared as a non-static inner class, so each OutData instance holds a reference to an
     * enclosing FeedBack and can only be created through one, as in outer.new OutData().
     */
    public class OutData{
        List<DataBean> list;

        public List<DataBean> getList() {
            return list;
        }

        public void setList(List<DataBean> list) {
            this.list = list;
        }
    }

    /**
     * Static nested, so entries can be built without any FeedBack instance; its fields are read
     * and written only through the accessors below.
     */
    public static class DataBean {

        private String dt_add_time;
        private int i_duration;
        private int i_feedback_type;
        private String nvc_save_url;
        private String prefiximg;
        private String nvc_feedback_content;
        private int is_voice;

        public String getNvc_logo() {
            return nvc_logo;
        }

        public void setNvc_logo(String nvc_logo) {
            this.nvc_logo = nvc_logo;
        }

        private String nvc_logo;//头像

        public String getPrefiximg() {
            return prefiximg;
        }

        public void setPrefiximg(String prefiximg) {
            this.prefiximg = prefiximg;
        }

        public String getNvc_feedback_content() {
            return nvc_feedback_content;
        }

        public void setNvc_feedback_content(String nvc_feedback_content) {
            this.nvc_feedback_content = nvc_feedback_content;
        }

        public int getIs_voice() {
            return is_voice;
        }

        public void setIs_voice(int is_voice) {
            this.is_voice = is_voice;
        }

        /**
         * Returns prefiximg followed by nvc_save_url rather than the stored field alone: prefix
         * "p/" and path "a.mp3" give "p/a.mp3". String concatenation turns a null on either side
         * into the text "null".
         */
        public String getNvc_save_url() {
            return prefiximg+nvc_save_url;
        }

        public void setNvc_save_url(String nvc_save_url) {
            this.nvc_save_url = nvc_save_url;
        }


        public String getDt_add_time() {
            return dt_add_time;
        }

        public void setDt_add_time(String dt_add_time) {
            this.dt_add_time = dt_add_time;
        }

        public int getI_feedback_type() {
            return i_feedback_type;
        }

        public void setI_feedback_type(int i_feedback_type) {
            this.i_feedback_type = i_feedback_type;
        }

        public int getI_duration() {
            return i_duration;
        }

        public void setI_duration(int i_duration) {
            this.i_duration = i_duration;
        }
    }
}
