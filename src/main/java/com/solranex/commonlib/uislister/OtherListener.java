package com.solranex.commonlib.uislister;

/**
 * Click on the "other" text or image of a title bar.
 */
public interface OtherListener {
    void onClick();
}
