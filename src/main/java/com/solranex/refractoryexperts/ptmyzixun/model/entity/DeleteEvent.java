/*
 * Carries one int value, caozuo, which is set through either constructor or the setter and read
 * back unchanged.
 */
package com.solranex.refractoryexperts.ptmyzixun.model.entity;

public class DeleteEvent {
    private int caozuo;

    public DeleteEvent() {

    }

    public DeleteEvent(int caozuo) {
        this.caozuo = caozuo;
    }

    public int getCaozuo() {
        return caozuo;
    }

    public void setCaozuo(int caozuo) {
        this.caozuo = caozuo;
    }
}
