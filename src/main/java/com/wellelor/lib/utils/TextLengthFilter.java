package com.wellelor.lib.utils;

/**
 * Counts the length of a text as input limits count it: a character outside ASCII (a Chinese
 * character) counts two, any other one.
 */
public class TextLengthFilter {

    public static int getLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }
}
