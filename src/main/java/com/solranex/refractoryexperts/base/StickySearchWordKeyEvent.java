package com.solranex.refractoryexperts.base;

/**
 * A search word for the list whose title is tag, posted sticky so the list gets it when it opens.
 */
public class StickySearchWordKeyEvent {
    private String keyword;
    private String tag;

    public StickySearchWordKeyEvent(String keyword, String tag) {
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
