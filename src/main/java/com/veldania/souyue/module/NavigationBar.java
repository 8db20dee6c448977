package com.veldania.souyue.module;

/**
 * A channel tab shown above a post (read with Gson from the post detail answer).
 */
public class NavigationBar {

    private String url;
    private String title;
    private String md5;

    /** The channel's web page; empty for a channel opened as a search page. */
    public String url() {
        return url;
    }

    public String title() {
        return title;
    }

    /** The channel's id. */
    public String md5() {
        return md5;
    }
}
