/*
 * Declares a checked exception whose stack trace stays empty, because the stack is never filled
 * in.
 */
package unnamed;

public final class CheckedFreeException extends Exception {
    /**
     * Disables stack-trace collection.
     */
    @Override
    public final synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
