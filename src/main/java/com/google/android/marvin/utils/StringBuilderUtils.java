package com.google.android.marvin.utils;

/**
 * String Builder Util.
 */
public class StringBuilderUtils {

    private static final String DEFAULT_SEPARATOR = " ";

    /**
     * Append Objects to a StringBuilder, using a space as separator and
     * not repeating the separator in case of empty strings. Null
     * parameters are ignored.
     * 
     * @param strings
     *            the Objects to append (logged using their toString() methods).
     * @return the given StringBuilder, or a new one if it was null.
     */
    public static StringBuilder appendWithSeparator(StringBuilder builder, Object... strings) {
        if (builder == null) {
            builder = new StringBuilder();
        }

        String toAppend;
        for (Object string : strings) {
            if (string == null) {
                continue;
            }

            toAppend = String.valueOf(string);
            if (toAppend.length() == 0) {
                continue;
            }

            // A separator is added only before a non-empty item that follows existing content. For
            // example, a builder holding "a" with items "", null and "b" becomes "a b".
            if (builder.length() > 0) {
                builder.append(DEFAULT_SEPARATOR);
            }
            builder.append(toAppend);
        }

        return builder;
    }

}
