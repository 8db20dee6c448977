package com.veldania.souyue.module;

import com.veldania.souyue.im.module.ImAskInterest;
import com.veldania.souyue.im.module.ImShareInterest;
import com.veldania.souyue.im.module.ImSharePost;
import com.veldania.souyue.im.module.ImShareNews;

/**
 * One chat message. {@code type} says what it carries: 0 text, 21 box text, and the share types
 * whose payload sits in one of the im* fields (28 and 29 keep theirs as JSON in {@code text}).
 */
public class ChatMsgEntity {

    public long chatId;
    private int chatType;
    private int type;
    private String text;
    /** True for a message that came in (drawn on the left), false for one this user sent. */
    private boolean comMsg;
    private boolean shareNewsType;
    private boolean edit;
    private ImAskInterest imaskinterest;
    private ImShareInterest imshareinterest;
    private ImShareNews imsharenews;
    private ImSharePost mPosts;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getChatType() {
        return chatType;
    }

    public boolean isComMsg() {
        return comMsg;
    }

    public boolean isShareNewsType() {
        return shareNewsType;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public ImAskInterest getImaskinterest() {
        return imaskinterest;
    }

    public ImShareInterest getImshareinterest() {
        return imshareinterest;
    }

    public ImShareNews getImsharenews() {
        return imsharenews;
    }

    public ImSharePost getmPosts() {
        return mPosts;
    }
}
