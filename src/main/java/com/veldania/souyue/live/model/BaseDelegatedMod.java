package com.veldania.souyue.live.model;

/**
 * A row of the live list. Its invoke type says what it is (10000 live, 10001/85 forecast,
 * 10002 replay, others are opened elsewhere with the row's raw JSON).
 */
public class BaseDelegatedMod {

    private int invokeType;
    private transient String mJson;

    public int getInvokeType() {
        return invokeType;
    }

    /** The row's JSON as the server sent it. */
    public String getmJson() {
        return mJson;
    }

    public void setmJson(String json) {
        this.mJson = json;
    }
}
