/*
 * Holds the parsed reply of a list request for paid videos: an error code and message, a total
 * count, and an OutData wrapper whose list carries one DataBean per item. Callers check errorCode
 * and then walk data.list. Some DataBean getters reshape raw strings for display (duration, pay
 * date, image address and price), while the other getters return values as received. The outer
 * class and DataBean implement Serializable, so a DataBean can go through Java serialization on
 * its own.
 */
package com.solranex.refractoryexperts.ptshipin.model.entity;

import com.solranex.refractoryexperts.util.TimeTo;

import java.io.Serializable;
import java.util.List;

public class PtmyShipinBeans implements Serializable{


    /**
     * Returned by getData() exactly as stored, so it is null when the reply set no data.
     */
    private OutData data;

    public OutData getData() {
        return data;
    }

    public void setData(OutData data) {
        this.data = data;
    }

    private int totalCount;


    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    private String msg;
    /**
     * Zero marks a successful reply: the presenter in this document builds the list only then and
     * otherwise shows msg.
     */
    private int errorCode;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int ErrorCode) {
        this.errorCode = ErrorCode;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing PtmyShipinBeans; count is
     * kept as text, apart from the outer int totalCount.
     */
    public class OutData {

        private List<DataBean> list;
        private String count;

        public List<DataBean> getList() {
            return list;
        }

        public void setList(List<DataBean> list) {
            this.list = list;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }


    }


    /**
     * One listed video; being static, it can be created without an outer instance.
     */
    public static class DataBean implements Serializable {

        private String nvc_keywords;
        private String nvc_video_during;
        private String dt_pay_time;
        private String nvc_title;
        private String nvc_image;
        private String nvc_video;
        private String i_interact_count;
        private int i_praise_count;
        private int i_train_identifier;
        private String d_money;
        public int i_view_count;


        /**
         * A duration given in minutes becomes whatever TimeTo.secToTime returns for the same
         * number of seconds. Null gives "", and text without 分钟 comes back unchanged. For example,
         * "2.5 分钟" splits on the first space to "2.5", which is 2.5 × 60 = 150 seconds.
         */
        public String getNvc_video_during() {
            if(nvc_video_during==null)
            {
                return "";
            }
            if(nvc_video_during.indexOf("分钟")<0)
            {
                return nvc_video_during;
            }else{
                float f=0;
                // Only the token before the first space is parsed, so "2.5分钟" without a space
                // fails to parse and the raw text is returned.
                try
                {
                    f=Float.parseFloat(nvc_video_during.split(" ")[0]);
                }catch(Exception e)
                {
                    return nvc_video_during;
                }
                // The cast truncates: 1.01 minutes is 60.6 and becomes 60 seconds.
                return TimeTo.secToTime((int)(f*60));
            }
        }

        public void setNvc_video_during(String nvc_video_during) {
            this.nvc_video_during = nvc_video_during;
        }

        /**
         * Keeps only the text before the first space, so "day time" yields "day". Null yields "",
         * and a value without a space comes back whole.
         */
        public String getDt_pay_time() {
            if (dt_pay_time == null) {
                return "";
            }
            return dt_pay_time.split(" ")[0];
        }

        public String getNvc_image() {
            if (nvc_image == null) {
                return "";
            }
            // Values starting with "http" (which includes "https") are returned as they are. Any
            // other value, such as the relative path "/a.jpg", gets the fixed host prefix in
            // front.
            return (nvc_image.startsWith("http")?"":"http://api.video.example")+nvc_image;
        }

        public void setNvc_image(String nvc_image) {
            this.nvc_image = nvc_image;
        }

        public void setDt_pay_time(String dt_pay_time) {
            this.dt_pay_time = dt_pay_time;
        }

        public String getNvc_title() {
            return nvc_title;
        }

        public void setNvc_title(String nvc_title) {
            this.nvc_title = nvc_title;
        }

        public String getNvc_video() {
            return nvc_video;
        }

        public void setNvc_video(String nvc_video) {
            this.nvc_video = nvc_video;
        }

        public String getI_interact_count() {
            return i_interact_count;
        }

        public void setI_interact_count(String i_interact_count) {
            this.i_interact_count = i_interact_count;
        }

        public int getI_praise_count() {
            return i_praise_count;
        }

        public void setI_praise_count(int i_praise_count) {
            this.i_praise_count = i_praise_count;
        }

        public int getI_train_identifier() {
            return i_train_identifier;
        }

        public void setI_train_identifier(int i_train_identifier) {
            this.i_train_identifier = i_train_identifier;
        }

        /**
         * Null reads as "0.00". A value starting with a dot gets a leading zero, so ".5" becomes
         * "0.5". An empty string has no dot and comes back empty.
         */
        public String getD_money() {
            if (d_money == null) {
                return "0.00";
            }
            if (d_money.indexOf('.') == 0) {
                return 0 + d_money;
            }
            return d_money;
        }

        public void setD_money(String d_money) {
            this.d_money = d_money;
        }

        public String getNvc_keywords() {
            return nvc_keywords;
        }

        public void setNvc_keywords(String nvc_keywords) {
            this.nvc_keywords = nvc_keywords;
        }

    }
}
