/*
 * Carries a serializable list of video records inside a wrapper with a count, a message and an
 * error code. Each record holds ids, a title, keywords, praise, interaction and view counts, start
 * and end times, a video path, an image path, a money string and a duration text. Three getters
 * reshape stored text on read: the duration turns minute text into whole seconds for
 * TimeTo.secToTime, the image path gets a fixed host prefix when it is relative, and the money
 * text gets a zero before a leading dot.
 */
package com.solranex.refractoryexperts.jianjiezixun.model.entity;

import com.solranex.refractoryexperts.util.TimeTo;

import java.io.Serializable;
import java.util.List;

/**
 * 视频数据
 */
public class ShipinBeans implements Serializable {

    private int totalCount;
    private String msg;
    private int errorCode;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{

        private int tid;
        private String nvc_title;
        private String nvc_keywords;
        private int i_praise_count;
        private int i_interact_count;
        private String dt_start_time;
        private String dt_end_time;
        private String nvc_video;
        private int i_e_identifier;
        private String d_money;
        private String nvc_image;
        private int i_view_count;
        private String nvc_video_during;

        public int getI_view_count() {
            return i_view_count;
        }

        public void setI_view_count(int i_view_count) {
            this.i_view_count = i_view_count;
        }

        // Converts a duration given in minutes (e.g. "60 分钟") into a formatted time string
        public String getNvc_video_during() {
            // A missing duration reads as an empty string rather than null.
            if(nvc_video_during==null)return "";
            // Text without the minute marker is passed through untouched, so a duration already
            // stored in another form is shown as is.
            if(nvc_video_during.indexOf("分钟")<0)return nvc_video_during;
            float minutes;
            try{
                // Only the text before the first space is parsed: 1.5 分钟 gives 1.5, while 90分钟
                // with no space tries to parse the whole text and fails.
                minutes = Float.parseFloat(nvc_video_during.split(" ")[0]);
            }catch(Exception e){
                // Any parse failure falls back to the stored text instead of throwing.
                return nvc_video_during;
            }
            // Minutes times 60 is cast to int, which truncates toward zero: 1.5 gives 90 seconds
            // and 0.51 gives 30.6, which becomes 30.
            return TimeTo.secToTime((int) (minutes*60));
        }

        public void setNvc_video_during(String nvc_video_during) {
            this.nvc_video_during = nvc_video_during;
        }

        public String getNvc_image() {
            // The parenthesized ternary picks only the prefix, empty for values starting with http
            // and the fixed host otherwise, and the stored value is then appended, so /v.jpg reads
            // as the host followed by /v.jpg.
            return (nvc_image==null||nvc_image.startsWith("http")?"":"http://api.refractory.example")+nvc_image;
        }

        public void setNvc_image(String nvc_image) {
            this.nvc_image = nvc_image;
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

        public String getDt_start_time() {
            return dt_start_time;
        }

        public void setDt_start_time(String dt_start_time) {
            this.dt_start_time = dt_start_time;
        }

        public String getDt_end_time() {
            return dt_end_time;
        }

        public void setDt_end_time(String dt_end_time) {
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

        public String getD_money() {
            // A stored .8 reads as 0.8; any value not starting with a dot is returned as stored.
            return d_money.indexOf('.')==0?"0"+d_money:d_money;
        }

        public void setD_money(String d_money) {
            this.d_money = d_money;
        }
    }
}
