package com.veldania.souyue.module.listmodule;

/**
 * A list row with one big image; for a video row the phone image URL is the play URL.
 */
public class SigleBigImgBean {

    private String title;
    private String desc;
    private String titleIcon;
    private String bigImgUrl;
    private String phoneImageUrl;
    private String duation;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getPhoneImageUrl() {
        return phoneImageUrl;
    }

    public String getDuation() {
        return duation;
    }
}
