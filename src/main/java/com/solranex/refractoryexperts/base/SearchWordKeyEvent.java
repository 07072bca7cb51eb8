package com.solranex.refractoryexperts.base;

/**
 * A search word for the list whose title is tag.
 */
public class SearchWordKeyEvent {
    private String keyword;
    private String tag;

    public SearchWordKeyEvent(String keyword, String tag) {
        this.keyword = keyword;
        this.tag = tag;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTag() {
        return tag;
    }
}
