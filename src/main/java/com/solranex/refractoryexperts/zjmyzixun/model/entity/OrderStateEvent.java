package com.solranex.refractoryexperts.zjmyzixun.model.entity;

/**
 * EventBus event: an order changed state; end is the tab of MyzixunActivity to show.
 */
public class OrderStateEvent {
    private int end;

    public OrderStateEvent(int end) {
        this.end = end;
    }

    public int getEnd() {
        return end;
    }
}
