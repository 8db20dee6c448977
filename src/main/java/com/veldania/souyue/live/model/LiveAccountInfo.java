/*
 * Carries the user's id, names, image, token and the other account values given to the
 * constructor. The class offers no getters or setters, so its values can be read only through
 * field access such as reflection-based JSON writing.
 */
package com.veldania.souyue.live.model;

/**
 * The signed-in user as the live service hands it to its clients (as JSON).
 */
public class LiveAccountInfo {

    private String userId;
    private String name;
    private String image;
    private String userName;
    private String token;
    private String opid;
    private String openid;
    private String privateKey;
    private String appId;

    public LiveAccountInfo(String userId, String name, String image, String userName, String token,
                         String opid, String openid, String privateKey, String appId) {
        this.userId = userId;
        this.name = name;
        this.image = image;
        this.userName = userName;
        this.token = token;
        this.opid = opid;
        this.openid = openid;
        this.privateKey = privateKey;
        this.appId = appId;
    }
}
