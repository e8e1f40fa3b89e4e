/*
 * Exception carrying a byte code; each constructor forwards its message, cause and code to the
 * base class.
 */
package unnamed;

public final class CodedException extends BaseCodedException {
    public CodedException(String s, byte b) {
        super(s, b);
    }

    public CodedException(String s, Throwable cause, byte b) {
        super(s, cause, b);
    }

    public CodedException(Throwable cause, byte b) {
        super(cause, b);
    }
}
