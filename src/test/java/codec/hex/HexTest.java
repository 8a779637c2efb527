/*
 * Unit tests that pin down the Hex codec's contract: lowercase output, decoding that accepts
 * either case and skips whitespace, and encoding of a byte range. They also check that failures
 * are wrapped in EncoderException or DecoderException, with a cause that shows the kind of error.
 */
package codec.hex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class HexTest {
    @Test
    public void roundTripEitherCaseAndWhitespace() {
        byte[] data = {0, 1, 0x7f, (byte) 0x80, (byte) 0xa7, (byte) 0xff};
        assertEquals("00017f80a7ff", Hex.encodeToString(data));
        assertArrayEquals(data, Hex.decode(" 00 01\n7F80\tA7fF \r\n"));
        // encode(data, 4, 1) encodes one byte starting at index 4, which is 0xa7.
        assertEquals("a7", new String(Hex.encode(data, 4, 1), StandardCharsets.US_ASCII));
    }

    @Test
    public void errorsAreWrapped() {
        // Offset 1 plus length 2 runs past a two-byte array, and the index error comes back
        // wrapped in EncoderException.
        EncoderException e = assertThrows(EncoderException.class, () -> Hex.encode(new byte[2], 1, 2));
        assertEquals(ArrayIndexOutOfBoundsException.class, e.getCause().getClass());
        // A non-hex digit and an odd number of digits (three in "abc") both fail with an
        // IOException cause; a non-ASCII character fails with an index error cause instead.
        assertEquals(IOException.class, assertThrows(DecoderException.class, () -> Hex.decode("0g")).getCause().getClass());
        assertEquals(IOException.class, assertThrows(DecoderException.class, () -> Hex.decode("abc")).getCause().getClass());
        assertEquals(ArrayIndexOutOfBoundsException.class,
                assertThrows(DecoderException.class, () -> Hex.decode("a\u00e9")).getCause().getClass());
    }
}
