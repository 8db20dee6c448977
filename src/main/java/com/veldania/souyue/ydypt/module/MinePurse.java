package com.veldania.souyue.ydypt.module;

/**
 * One row of the wallet list: a recharge entry.
 */
public class MinePurse {

    private String charge;

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }
}
