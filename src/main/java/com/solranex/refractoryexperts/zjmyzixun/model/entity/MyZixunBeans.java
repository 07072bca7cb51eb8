/*
 * Holds a consultation-list response: errorCode, msg, totalCount and a data wrapper around the
 * item list. MyZixunPresenter reads errorCode and the list, and the row adapter reads the item
 * getters. Several item getters shape values for display rather than return them raw: submit time
 * falls back to time and is cut to its date part, a price starting with a dot gets a leading zero,
 * and the order number is cut to its last 13 characters.
 */
package com.solranex.refractoryexperts.zjmyzixun.model.entity;

import java.util.List;

public class MyZixunBeans {
    private OutData data;

    public void setData(OutData data) {
        this.data = data;
    }

    public OutData getData() {
        return data;

    }
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    private int totalCount;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String msg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private int errorCode;

    /**
     * A non-static inner class, so creating one needs an enclosing MyZixunBeans instance.
     */
    public class OutData {
        public List<DataBean> getList() {
            return list;
        }

        public void setList(List<DataBean> list) {
            this.list = list;
        }

        private List<DataBean> list;
    }
    public static class DataBean {

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        private int cid;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        private String time;

        public String getNvc_name() {
            return nvc_name;
        }

        public void setNvc_name(String nvc_name) {
            this.nvc_name = nvc_name;
        }

        private String nvc_name;

        /**
         * Reads cid, so the id the adapter passes on is cid whatever i_consult_identifier holds.
         */
        public int getI_consult_identifier() {
            return cid;
        }

        public void setI_consult_identifier(int i_consult_identifier) {
            this.i_consult_identifier = i_consult_identifier;
        }

        private int i_consult_identifier;

        public String getNvc_content() {
            return nvc_content;
        }

        public void setNvc_content(String nvc_content) {
            this.nvc_content = nvc_content;
        }

        private String nvc_content;

        public String getDt_submit_time() {
            // The fallback is written into the field, so after the first call a later change to
            // time no longer affects the result.
            if (dt_submit_time == null) {
                dt_submit_time = time;
            }
            if (dt_submit_time==null){
                return "";
            }
            // Keeps the text before the first space, dropping the time of day; a value with no
            // space is returned whole.
            return dt_submit_time.split(" ")[0];
        }

        public void setDt_submit_time(String dt_submit_time) {
            this.dt_submit_time = dt_submit_time;
        }

        private String dt_submit_time;

        public int getI_order_type() {
            return i_order_type;
        }

        public void setI_order_type(int i_order_type) {
            this.i_order_type = i_order_type;
        }

        private int i_order_type;

        public String getD_money() {
            if (d_money == null) {
                return "";
            }
            // Only a leading dot gets the zero: ".5" becomes "0.5", while "5.0" and "12" are
            // returned as they are; null becomes an empty string.
            if (d_money.indexOf('.') == 0) {
                return "0" + d_money;
            }
            return d_money;
        }

        public void setD_money(String d_money) {
            this.d_money = d_money;
        }

        private String d_money;

        public String getNvc_order_number() {
            if (nvc_order_number != null) {
                // Expects at least 13 characters: a 20-character number keeps characters 7 through
                // 19, while a shorter one gives a negative start and substring throws
                // StringIndexOutOfBoundsException.
                return nvc_order_number.substring(nvc_order_number.length() - 13, nvc_order_number.length());
            }
           return "";
        }

        public void setNvc_order_number(String nvc_order_number) {
            this.nvc_order_number = nvc_order_number;
        }

        private String nvc_order_number;

    }
}
