package com.solranex.refractoryexperts.pay;

/**
 * A payment went through; state is the kind paid for (1 consultation, 2 training, 3 opinion).
 */
public class PayStateEvent {
    private int state;

    public PayStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
