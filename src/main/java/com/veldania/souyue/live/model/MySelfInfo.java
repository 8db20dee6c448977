/*
 * The one instance from getInstance holds the current user's id, nickname and avatar for the whole
 * process. LiveEndStatusReq and LiveListRequest read its id while building their parameters, so
 * the id must be set before those requests are created.
 */
package com.veldania.souyue.live.model;

/**
 * The current user as the live module knows it.
 */
public class MySelfInfo {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final MySelfInfo instance = new MySelfInfo();

    private String id;
    private String nickname;
    private String avatar;
    private int idStatus;
    private boolean joinRoomWay;

    public static MySelfInfo getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** 1 when this user creates the live, else a viewer. */
    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }
}
