package com.solranex.refractoryexperts;

/**
 * The forum search word, posted by LunTanActivity to its forum lists.
 */
public class SearchKeyEvent {
    private String keyword;

    public SearchKeyEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
