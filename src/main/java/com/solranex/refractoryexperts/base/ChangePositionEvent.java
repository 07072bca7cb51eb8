package com.solranex.refractoryexperts.base;

/**
 * Asks MainActivity to switch to the bottom tab at position.
 */
public class ChangePositionEvent {
    private int position;

    public ChangePositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
