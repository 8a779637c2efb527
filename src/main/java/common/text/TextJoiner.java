package common.text;

import java.io.File;

/**
 * String building helpers. start is newBuilder and concat is join under the names some callers use.
 */
public class TextJoiner {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder start(String text) {
        return newBuilder(text);
    }

    /**
     * Appends a then b and returns the whole text.
     */
    public static String join(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    public static String concat(StringBuilder builder, String a, String b) {
        return join(builder, a, b);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
