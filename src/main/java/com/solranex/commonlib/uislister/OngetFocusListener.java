package com.solranex.commonlib.uislister;

/**
 * The search field gained focus.
 */
public interface OngetFocusListener {
    void hasFocus();
}
