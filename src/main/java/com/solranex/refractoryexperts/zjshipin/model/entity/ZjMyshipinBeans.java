/*
 * Holds a list reply: a count, a message, an error code and a list of DataBean entries made of
 * plain fields. Most getters return their field as stored, but three reshape it for display.
 * getNvc_video_during turns a minutes string into a time string through TimeTo.secToTime.
 * getNvc_image puts a fixed host in front of relative paths, and getD_money adds a leading zero to
 * amounts that start with a decimal point.
 */
package com.solranex.refractoryexperts.zjshipin.model.entity;

import com.solranex.refractoryexperts.util.TimeTo;

import java.util.List;

public class ZjMyshipinBeans{

    private int totalCount;
    private String msg;
    private int errorCode;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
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
     * One list entry. Setters store values unchanged and any normalising happens only in the
     * getters, so each field keeps exactly what was set.
     */
    public static class DataBean {

        private int i_order_count;
        private int i_train_identifier;
        private String nvc_title;
        private String nvc_image;
        private String nvc_video;
        private String nvc_keywords;
        private int i_video_type;
        private String d_money;
        private int i_state;
        private String dt_submit_time;
        /**
         * Declared as Object, so its getter hands back the stored value with no type and callers
         * must cast it themselves.
         */
        private Object i_interact_count;
        private int i_praise_count;
        private String prefiximg;
        private String i_view_count;
        private String nvc_video_during;

        public String getI_view_count() {
            return i_view_count;
        }

        public void setI_view_count(String i_view_count) {
            this.i_view_count = i_view_count;
        }

        /**
         * Returns empty for null, the stored text when it lacks the minutes marker 分钟, and a
         * converted time otherwise. For example "2.5 分钟" parses to 2.5, becomes 150 seconds and
         * goes to TimeTo.secToTime(150). "3分钟" has no space, so the first token is "3分钟", parsing
         * fails and the text comes back unchanged.
         */
        public String getNvc_video_during() {
            if (nvc_video_during==null){
                return "";
            }
            if (nvc_video_during.indexOf("分钟")<0){
                return nvc_video_during;
            }else{
                // minutes value before the first space, converted to seconds
                float f = 0;
                try {
                    f = Float.parseFloat(nvc_video_during.split(" ")[0]);
                }catch (Exception e){
                    return nvc_video_during;
                }

                // The int cast drops fractional seconds: 1.01 minutes is 60.6 seconds, which
                // becomes 60.
                return TimeTo.secToTime((int) (f*60));
            }
        }

        public void setNvc_video_during(String nvc_video_during) {
            this.nvc_video_during = nvc_video_during;
        }

        public int getI_order_count() {
            return i_order_count;
        }

        public void setI_order_count(int i_order_count) {
            this.i_order_count = i_order_count;
        }

        public int getI_train_identifier() {
            return i_train_identifier;
        }

        public void setI_train_identifier(int i_train_identifier) {
            this.i_train_identifier = i_train_identifier;
        }

        public String getNvc_title() {
            return nvc_title;
        }

        public void setNvc_title(String nvc_title) {
            this.nvc_title = nvc_title;
        }

        /**
         * Null gives empty, and a value starting with "http" is returned as is. Any other value is
         * joined straight onto the fixed host with no separator added, so "/img/a.jpg" becomes
         * that host followed by "/img/a.jpg".
         */
        public String getNvc_image() {
            if (nvc_image==null){
                return "";
            }
            return (nvc_image.startsWith("http")?"":"http://api.videohost.example")+nvc_image;
        }

        public void setNvc_image(String nvc_image) {
            this.nvc_image = nvc_image;
        }

        public String getNvc_video() {
            return nvc_video;
        }

        public void setNvc_video(String nvc_video) {
            this.nvc_video = nvc_video;
        }

        public String getNvc_keywords() {
            return nvc_keywords;
        }

        public void setNvc_keywords(String nvc_keywords) {
            this.nvc_keywords = nvc_keywords;
        }

        public int getI_video_type() {
            return i_video_type;
        }

        public void setI_video_type(int i_video_type) {
            this.i_video_type = i_video_type;
        }

        /**
         * d_money must be set before this is read, since indexOf is called on it directly. Only a
         * leading point gets a zero: ".5" gives "0.5", while "12.5" and "-.5" come back unchanged.
         */
        public String getD_money() {
            if (d_money.indexOf('.') == 0) {
                return "0" + d_money;
            } else {
                return d_money;
            }
        }

        public void setD_money(String d_money) {
            this.d_money = d_money;
        }

        public int getI_state() {
            return i_state;
        }

        public void setI_state(int i_state) {
            this.i_state = i_state;
        }

        public String getDt_submit_time() {
            return dt_submit_time;
        }

        public void setDt_submit_time(String dt_submit_time) {
            this.dt_submit_time = dt_submit_time;
        }

        public Object getI_interact_count() {
            return i_interact_count;
        }

        public void setI_interact_count(Object i_interact_count) {
            this.i_interact_count = i_interact_count;
        }

        public int getI_praise_count() {
            return i_praise_count;
        }

        public void setI_praise_count(int i_praise_count) {
            this.i_praise_count = i_praise_count;
        }

        public String getPrefiximg() {
            return prefiximg;
        }

        public void setPrefiximg(String prefiximg) {
            this.prefiximg = prefiximg;
        }
    }
}
