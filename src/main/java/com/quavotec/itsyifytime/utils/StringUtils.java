/*
 * Null and zero-length strings both count as empty; whitespace-only text counts as not empty.
 */
package com.quavotec.itsyifytime.utils;

/**
 * Null-safe text checks.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotNullAndNotEmpty(String text) {
        return !isEmpty(text);
    }
}
