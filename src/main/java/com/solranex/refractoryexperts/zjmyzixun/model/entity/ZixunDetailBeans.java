/*
 * Holds the detail response for one consultation, built like the list response: errorCode, msg,
 * totalCount and a data wrapper around a list of items. Each item carries content, image, price,
 * an earnest explanation, reply content, name and an image prefix. Price and submit time get the
 * same display shaping as the list items. OperatZixunActivity's presenter passes the whole object
 * to the view after a detail load, and reads only errorCode and msg after pricing or replying.
 */
package com.solranex.refractoryexperts.zjmyzixun.model.entity;

import java.util.List;

public class ZixunDetailBeans {
    /**
     * data : {"list":[{"nvc_image":"","nvc_content":"aaaaaaaa"}]}
     * totalCount : 1
     * msg : null
     * errorCode : 0
     */

    private OutData data;

    public OutData getData() {
        return data;
    }

    public void setData(OutData data) {
        this.data = data;
    }

    /**
     * These top-level fields mirror the list response, so both responses are checked the same way
     * through getErrorCode and getMsg.
     */
    private int totalCount;
    private String msg;
    private int errorCode;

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
     * A non-static inner class, so an instance needs an enclosing ZixunDetailBeans.
     */
    public class OutData {
        /**
         * list : [{"nvc_image":"","nvc_content":"aaaaaaaa"}]
         */

        public List<DataBean> getList() {
            return list;
        }

        public void setList(List<DataBean> list) {
            this.list = list;
        }

        /**
         * Public as well as having accessors, so code can read or replace the list directly
         * without going through getList.
         */
        public List<DataBean> list;

    }

    public static class DataBean {
        /**
         * d_money : 0
         * d_earnest_explain : 23
         * nvc_content : aaaaaaaa
         * nvc_image :
         * dt_submit_time : 2017-07-13 14:06:34
         */
        private String nvc_reply_content;

        public String getNvc_reply_content() {
            return nvc_reply_content;
        }

        public void setNvc_reply_content(String nvc_reply_content) {
            this.nvc_reply_content = nvc_reply_content;
        }

        /**
         * Kept as text so the exact string can be shaped by getD_money rather than converted to a
         * number.
         */
        private String d_money;
        private String d_earnest_explain;
        private String nvc_content;
        private String nvc_image;
        private String dt_submit_time;
        private String nvc_name;
        private String prefiximg;

        public String getD_money() {
            if (d_money == null) {
                return "";
            }
            // ".75" becomes "0.75"; a value already starting with a digit is returned unchanged,
            // and null becomes an empty string.
            if (d_money.indexOf('.') == 0) {
                return "0" + d_money;
            }
            return d_money;
        }

        public void setD_money(String d_money) {
            this.d_money = d_money;
        }

        public String getD_earnest_explain() {
            return d_earnest_explain;
        }

        public void setD_earnest_explain(String d_earnest_explain) {
            this.d_earnest_explain = d_earnest_explain;
        }

        public String getNvc_content() {
            return nvc_content;
        }

        public void setNvc_content(String nvc_content) {
            this.nvc_content = nvc_content;
        }

        public String getNvc_image() {
            return nvc_image;
        }

        public void setNvc_image(String nvc_image) {
            this.nvc_image = nvc_image;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Only read as the fallback for getDt_submit_time when no submit time is set.
         */
        private String time;

        public String getDt_submit_time() {
            // The fallback is stored in dt_submit_time, so later changes to time do not show up
            // after the first call.
            if (dt_submit_time == null) {
                dt_submit_time = time;
            }
            if (dt_submit_time == null) {
                return "";
            }
            // Returns the text before the first space; a value with no space comes back whole.
            return dt_submit_time.split(" ")[0];
        }

        public void setDt_submit_time(String dt_submit_time) {
            this.dt_submit_time = dt_submit_time;
        }

        public String getNvc_name() {
            return nvc_name;
        }

        public void setNvc_name(String nvc_name) {
            this.nvc_name = nvc_name;
        }

        public String getPrefiximg() {
            return prefiximg;
        }

        public void setPrefiximg(String prefiximg) {
            this.prefiximg = prefiximg;
        }
    }
}
