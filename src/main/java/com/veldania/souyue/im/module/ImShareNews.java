/*
 * Holds a news or live card shared in chat. The constructor sets five of the seven fields and
 * leaves keyword and srpid null. Only title, image URL, URL, keyword and srpid have getters.
 */
package com.veldania.souyue.im.module;

/** A news item (or a live/replay card) shared in a chat (message types 9 and 20). */
public class ImShareNews {

    private String title;
    private String content;
    private String imgurl;
    private String url;
    private String blogShareUrl;
    /**
     * Neither this nor srpid is set by the constructor, so callers of their getters must handle
     * null.
     */
    private String keyword;
    private String srpid;

    public ImShareNews(String title, String content, String imgurl, String url, String blogShareUrl) {
        this.title = title;
        this.content = content;
        this.imgurl = imgurl;
        this.url = url;
        this.blogShareUrl = blogShareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getUrl() {
        return url;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSrpid() {
        return srpid;
    }
}
