package com.veldania.souyue.im.module;

/** An invitation to an interest circle, shared in a chat (message types 8 and 14). */
public class ImAskInterest {

    private String interest_id;
    private String interest_logo;
    private String interest_name;

    public String getInterest_id() {
        return interest_id;
    }

    public String getInterest_logo() {
        return interest_logo;
    }

    public String getInterest_name() {
        return interest_name;
    }
}
