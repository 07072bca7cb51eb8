/*
 * Holds the hot search words as a list of entries with one text field each. There is no errorCode,
 * and the list is null until setData is called.
 */
package com.solranex.refractoryexperts.search.model.entity;

import java.util.List;

/**
 * 热搜词 (app/EHotKeyWords).
 */
public class HotWordBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String hot;

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }
    }
}
