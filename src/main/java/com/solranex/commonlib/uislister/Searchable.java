package com.solranex.commonlib.uislister;

/**
 * Callbacks of the search bars: text changed, search asked for, field cleared.
 */
public interface Searchable {
    void changeText(String text);

    void keysearch(String wordkey);

    void clean();
}
