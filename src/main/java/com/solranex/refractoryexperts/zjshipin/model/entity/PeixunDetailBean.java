/*
 * Holds the details of a training video loaded for editing: the reply's data object carries its
 * title, text, price, video path, cover image and keywords, each read and written through plain
 * getters and setters.
 */
package com.solranex.refractoryexperts.zjshipin.model.entity;

import java.util.List;

/**
 * A training video to edit (app/EditRepublcViedeo).
 */
public class PeixunDetailBean {

    /**
     * Stays null until set, so readers must check it before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String content;
        /**
         * The price is kept as text and never parsed here.
         */
        private String money;
        private String videopath;
        private String image;
        private List<String> keywords;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getVideopath() {
            return videopath;
        }

        public void setVideopath(String videopath) {
            this.videopath = videopath;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Returns the held list itself, so changes made through it alter this bean.
         */
        public List<String> getKeywords() {
            return keywords;
        }

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }
    }
}
