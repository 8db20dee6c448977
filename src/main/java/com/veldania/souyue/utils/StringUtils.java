package com.veldania.souyue.utils;

/**
 * Emptiness checks on values that may be null.
 */
public final class StringUtils {

    /** True for null or a value whose text is empty. */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }
}
