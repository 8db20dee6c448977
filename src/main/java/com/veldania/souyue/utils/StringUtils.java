package com.veldania.souyue.utils;

/**
 * Emptiness checks on values that may be null, and the texts a share shows.
 */
public final class StringUtils {

    /** True for null or a value whose text is empty. */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    /** The title a share shows: the given title, else the share's text. */
    public static String getShareTitle(String title, String content) {
        return isEmpty(title) ? content : title;
    }

    /** The text a share shows, without surrounding blanks ("" for none). */
    public static String getShareDesc(String desc) {
        return desc == null ? "" : desc.trim();
    }
}
