/*
 * Models a list response as errorCode, msg, totalCount and an OutData payload, where OutData holds
 * a count string and a list of DataBean rows. PtZixunPresenter reads errorCode and the row list to
 * decide between an item list and an empty result. Some DataBean getters reformat the stored text
 * rather than returning it as is: the time keeps only its date part, money gains a leading zero,
 * and the order number is cut to its last 13 characters behind a label. Missing values in those
 * getters come back as an empty string, not null.
 */
package com.solranex.refractoryexperts.ptmyzixun.model.entity;

import java.io.Serializable;
import java.util.List;

public class PtMyzixunBeans implements Serializable {
    private PtMyzixunBeans.OutData data;
    private int totalCount;


    /**
     * msg : 操作成功
     * errorCode : 0
     */

    private String msg;
    /**
     * PtZixunPresenter treats 0 here as success; any other value takes its empty-result branch.
     */
    private int errorCode;

    public void setData(PtMyzixunBeans.OutData data) {
        this.data = data;
    }

    public PtMyzixunBeans.OutData getData() {
        return data;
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
     * OutData is an inner, non-static class, so each instance belongs to an enclosing
     * PtMyzixunBeans instance.
     */
    public class OutData {
        private String count;
        private List<DataBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<DataBean> getList() {
            return list;
        }

        public void setList(List<DataBean> list) {
            this.list = list;
        }
    }

    /**
     * One row of the list; it is static and Serializable, so rows can be created and serialized
     * without an outer response.
     */
    public static class DataBean implements Serializable {
        /**
         * nvc_name : d
         * nvc_content : ew
         * time : 2017-01-12 10:25:01
         * cid : 1
         */

        private String d_earnest_explain;
        private String nvc_name;
        private String nvc_content;
        private String time;
        private int cid;
        private String d_money;
        private String nvc_order_number;
        private String nvc_reply_content;
        private String nvc_image;
        private String prefiximg;

        public String getD_earnest_explain() {
            return d_earnest_explain;
        }

        public void setD_earnest_explain(String d_earnest_explain) {
            this.d_earnest_explain = d_earnest_explain;
        }

        public String getNvc_name() {
            return nvc_name;
        }

        public void setNvc_name(String nvc_name) {
            this.nvc_name = nvc_name;
        }

        public String getNvc_content() {
            return nvc_content;
        }

        public void setNvc_content(String nvc_content) {
            this.nvc_content = nvc_content;
        }

        /**
         * Returns the text before the first space, so "2017-01-12 10:25:01" gives "2017-01-12"; a
         * value with no space comes back whole, and null gives "".
         */
        public String getTime() {
            if(time!=null){
                return time.split(" ")[0];
            }
            return "";
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        /**
         * Only a dot in the first position triggers the prefix, so ".50" becomes "0.50" while
         * "1.50" and "0.50" are returned unchanged; null gives "".
         */
        public String getD_money() {
            if (d_money != null) {
                if (d_money.indexOf('.') == 0) {
                    return "0" + d_money;
                }
                return d_money;
            }
            return "";
        }

        public void setD_money(String d_money) {
            this.d_money = d_money;
        }

        /**
         * Keeps the last 13 characters behind a fixed label, so a 20-character value keeps
         * characters 7 to 19; a value shorter than 13 characters makes substring throw
         * StringIndexOutOfBoundsException.
         */
        public String getNvc_order_number() {
            if (nvc_order_number != null) {
                return "订单号：" + nvc_order_number.substring(nvc_order_number.length() - 13, nvc_order_number.length());
            }
            return "";
        }

        public void setNvc_order_number(String nvc_order_number) {
            this.nvc_order_number = nvc_order_number;
        }

        public String getNvc_reply_content() {
            return nvc_reply_content;
        }

        public void setNvc_reply_content(String nvc_reply_content) {
            this.nvc_reply_content = nvc_reply_content;
        }

        public String getNvc_image() {
            return nvc_image;
        }

        public void setNvc_image(String nvc_image) {
            this.nvc_image = nvc_image;
        }

        public String getPrefiximg() {
            return prefiximg;
        }

        public void setPrefiximg(String prefiximg) {
            this.prefiximg = prefiximg;
        }
    }
}
