/*
 * Checks that Streams.readFully keeps reading after short reads until the buffer is full or the
 * stream ends, and that it returns the number of bytes it stored.
 */
package io.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamsTest {
    @Test
    public void readFullyLoopsOverShortReadsUntilFullOrEnd() throws IOException {
        // Each read returns at most 2 bytes, so filling 5 takes reads of 2, 2 and 1.
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream("hello world".getBytes(StandardCharsets.US_ASCII))) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 2));
            }
        };
        byte[] head = new byte[5];
        assertEquals(5, Streams.readFully(trickle, head));
        assertEquals("hello", new String(head, StandardCharsets.US_ASCII));
        byte[] rest = new byte[10];
        // Only 6 bytes remain, so the 10-byte buffer is partly filled and the count is 6, not 10.
        assertEquals(6, Streams.readFully(trickle, rest));
        assertEquals(" world", new String(rest, 0, 6, StandardCharsets.US_ASCII));
        // Once the stream is exhausted the count is 0, not -1.
        assertEquals(0, Streams.readFully(trickle, rest));
    }
}
