/*
 * Holds what a search result or a shared message needs in order to open a news or blog item, set
 * through setters and read by the url and keyword accessors and the id getters.
 */
package com.veldania.souyue.module;

import java.util.List;

/**
 * A news or blog item that a search result (or a shared message) opens.
 */
public class SearchResultItem {

    private String url;
    private String keyword;
    private String srpId;
    private List<String> image;
    private String title;
    /**
     * blog_id is a boxed Long, so it stays null when never set. interest_id is an int, so it reads
     * 0 when unset.
     */
    private Long blog_id;
    private int interest_id;

    public String url() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String keyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(Long blog_id) {
        this.blog_id = blog_id;
    }

    public int getInterest_id() {
        return interest_id;
    }

    public void setInterest_id(int interest_id) {
        this.interest_id = interest_id;
    }
}
