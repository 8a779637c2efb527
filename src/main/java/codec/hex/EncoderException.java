/*
 * An unchecked encoding failure: it extends IllegalStateException, so callers need not declare it,
 * and it keeps the message and the cause.
 */
package codec.hex;

/**
 * Thrown by {@link Hex} when it fails to encode a string; the cause is what the encoder raised.
 */
public class EncoderException extends IllegalStateException {
    public EncoderException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
