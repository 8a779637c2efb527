/*
 * Static helpers: one wraps text in a StringBuilder, one appends two strings to a builder and
 * returns the full text, and one checks whether a path exists on disk.
 */
package common.text;

import java.io.File;

/**
 * String building helpers.
 */
public class TextJoiner {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * Appends a then b and returns the whole text.
     */
    public static String join(StringBuilder builder, String a, String b) {
        // The builder changes in place, so earlier text stays: after newBuilder("a"),
        // join(builder, "x", "y") gives "axy".
        return builder.append(a).append(b).toString();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
