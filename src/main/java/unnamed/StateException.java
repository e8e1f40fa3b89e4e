/*
 * An IllegalStateException that holds a type byte and its own cause field. getCause returns that
 * stored cause for every type value. The byte constructor leaves the cause null until it is
 * assigned.
 */
package unnamed;

public final class StateException extends IllegalStateException {
    public final byte type;
    public Exception cause;

    public StateException(String message, Exception cause) {
        super(message);
        this.type = 0;
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        switch (this.type) {
            case 0:
                return this.cause;
            case 1:
                return this.cause;
            default:
                return this.cause;
        }
    }

  public  StateException(String message, byte type) {
    super(message);
    this.type = type;
  }
}
