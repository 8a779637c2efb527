/*
 * Reads from a stream until a buffer is full or the stream ends.
 */
package io.util;

import java.io.IOException;
import java.io.InputStream;

public final class Streams {

    public static int readFully(InputStream inStr, byte[] buf) throws IOException {
        int len = buf.length;
        int totalRead = 0;
        while (totalRead < len) {
            int numRead = inStr.read(buf, totalRead, len - totalRead);
            // End of stream stops early; callers must compare the returned count with buf.length.
            if (numRead < 0) {
                break;
            }
            totalRead += numRead;
        }
        return totalRead;
    }

}
