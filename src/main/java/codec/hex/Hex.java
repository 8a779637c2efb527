package codec.hex;

import java.io.ByteArrayOutputStream;

import lib.codec.util.HexStrings;

/**
 * Static hex helpers that share one HexEncoder instance for both directions.
 */
public class Hex
{
    public static final HexEncoder encoder = new HexEncoder();

    /**
     * Hex encode the byte data.
     *
     * @param data The array of bytes to be encoded.
     * @param off The offset within the data array of the first byte to be encoded
     * @param len The number of bytes to be encoded
     *
     * @return  The Hex encoded bytes.
     */
    public static byte[] encode(byte[] data, int off, int len)
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        try
        {
            // The range is not checked here. An out-of-range off or len throws inside the loop and
            // is rethrown as EncoderException. Each input byte yields two output bytes.
            for (int i = off; i < off + len; i++)
            {
                // Masking keeps negative bytes in 0..255, so both table indices stay in 0..15. For
                // example, 0xA7 gives indices 10 and then 7.
                int v = data[i] & 0xff;

                // high nibble first, then low nibble
                bOut.write(encoder.ENCODE_TABLE[v >>> 4]);
                bOut.write(encoder.ENCODE_TABLE[v & 0xf]);
            }
        }
        catch (Exception e)
        {
            throw new EncoderException("exception encoding Hex string: " + e.getMessage(), e);
        }

        return bOut.toByteArray();
    }

    /**
     * Hex encode the byte data.
     *
     * @param data The array of bytes to be encoded.
     * @return The Hex encoded string.
     */
    public static String encodeToString(byte[] data)
    {
        // A null array fails on data.length before any encoding happens.
        return HexStrings.toText(encode(data, 0, data.length));
    }

    /**
     * Decode the Hex encoded string, whitespace characters will be ignored.
     *
     * @param data The Hex encoded data to be decoded.
     * @return The decoded bytes.
     */
    public static byte[] decode(String data)
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        try
        {
            // Whitespace is skipped. An odd digit count or any unknown character surfaces as
            // DecoderException, and the partly filled buffer is discarded.
            encoder.decode(data, bOut);
        }
        catch (Exception e)
        {
            throw new DecoderException("exception decoding Hex string: " + e.getMessage(), e);
        }

        return bOut.toByteArray();
    }

    /**
     * Hex encode the byte data.
     *
     * @param data the byte array of data to encode
     * @return the byte array encoding data
     */
    public static byte[] encode(byte[] data)
    {
        return encode(data, 0, data.length);
    }
}
