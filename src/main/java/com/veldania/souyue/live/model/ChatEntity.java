package com.veldania.souyue.live.model;

/**
 * One line of the live room's chat; the type tells chat, join, gift, notice... apart.
 */
public class ChatEntity {

    private String id;
    private String senderName;
    private String context;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /** The message text. */
    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
