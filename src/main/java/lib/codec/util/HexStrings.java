/*
 * Turns a byte array into a String by reading each byte as one US-ASCII character; bytes above
 * 0x7f decode to the replacement character.
 */
package lib.codec.util;

import java.nio.charset.StandardCharsets;

public class HexStrings {

    /**
     * One char per byte; the bytes are ASCII hex digits.
     */
    public static String toText(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }
}
