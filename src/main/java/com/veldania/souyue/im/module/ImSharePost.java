package com.veldania.souyue.im.module;

/** A post web page shared in a chat (message type 23). */
public class ImSharePost {

    private String url;
    private String image_url;
    private String title;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
