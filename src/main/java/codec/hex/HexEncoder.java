package codec.hex;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Holds the digit table and its reverse lookup. Decoding accepts either letter case.
 */
public class HexEncoder
{
    public final byte[] ENCODE_TABLE = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
    /**
     * Indexed by char value, so only characters below 128 can be looked up. A higher char
     * overflows the index.
     */
    public final byte[] decodeTable = new byte[128];

    public HexEncoder()
    {
        for (int i = 0; i < decodeTable.length; i++)
        {
            // Using -1 as the "not a digit" mark lets decode reject a bad pair with one sign test.
            decodeTable[i] = (byte)-1;
        }
        for (int i = 0; i < ENCODE_TABLE.length; i++)
        {
            decodeTable[ENCODE_TABLE[i]] = (byte)i;
        }
        // upper-case digits decode like the lower-case ones
        decodeTable['A'] = decodeTable['a'];
        decodeTable['B'] = decodeTable['b'];
        decodeTable['C'] = decodeTable['c'];
        decodeTable['D'] = decodeTable['d'];
        decodeTable['E'] = decodeTable['e'];
        decodeTable['F'] = decodeTable['f'];
    }

    public static boolean ignore(char c)
    {
        return (c == '\n' || c == '\r' || c == '\t' || c == ' ');
    }

    /**
     * Decodes the hex string to the stream, skipping whitespace.
     *
     * @return the number of bytes written
     */
    public int decode(String data, OutputStream out) throws IOException
    {
        byte b1, b2;

        int length = 0;

        int end = data.length();

        // drop trailing whitespace
        while (end > 0)
        {
            if (!ignore(data.charAt(end - 1)))
            {
                break;
            }

            end--;
        }

        int i = 0;
        while (i < end)
        {
            while (i < end && ignore(data.charAt(i)))
            {
                i++;
            }

            // With an odd digit count, the second read lands at end and counts as an invalid
            // character (value -1).
            b1 = decodeTable[data.charAt(i++)];

            while (i < end && ignore(data.charAt(i)))
            {
                i++;
            }

            b2 = i < end ? decodeTable[data.charAt(i++)] : -1;

            // Valid values are 0..15, so the OR is negative only if either lookup gave -1.
            if ((b1 | b2) < 0)
            {
                throw new IOException("invalid characters encountered in Hex string");
            }

            // For example, b1 = 10 and b2 = 7 write 0xA7.
            out.write((b1 << 4) | b2);

            length++;
        }

        return length;
    }

}
