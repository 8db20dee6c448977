package com.veldania.souyue.net;

import com.veldania.souyue.utils.CacheUtils;

/**
 * The reading font size chosen on the post detail page ("big", "middle" or "small"), as the
 * pixel size the page's changeFontSize script takes.
 */
public final class FontConfig {

    public static int getFontSize() {
        String size = CacheUtils.getString(CacheUtils.FONT_SIZE, "middle");
        return "big".equals(size) ? 20 : "small".equals(size) ? 14 : 17;
    }
}
