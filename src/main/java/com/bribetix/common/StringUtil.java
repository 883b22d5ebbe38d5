/*
 * Holds a string helper that turns a separated list of integers into an int array.
 */
package com.bribetix.common;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * Splits at separator and parses each trimmed part: "1, 2,3" gives [1, 2, 3].
     */
    public static int[] splitToIntArray(String text, String separator) {
        // separator is a regular expression for String.split, and trailing empty parts are
        // dropped; an empty part between separators makes parseInt throw.
        String[] parts = text.split(separator);
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }
}
