/*
 * Carries a cancellation outcome as an optional Throwable and an interrupted flag. The two static
 * shared instances are fixed once at class load from BaseFuture.generateCancellationCauses, so
 * code that uses them must handle their being null.
 */
package unnamed;

public final class Result2 {
    public static Result2 causelessCancelled;
    public static Result2 causelessInterrupted;
    public final boolean interrupted;
    public final Throwable exception;

    static {
        // Shared cause-less instances exist only when causes are not generated
        if (BaseFuture.generateCancellationCauses) {
            causelessCancelled = null;
            causelessInterrupted = null;
        } else {
            causelessCancelled = new Result2(null, false);
            causelessInterrupted = new Result2(null, true);
        }
    }

    public Result2(Throwable exception, boolean interrupted) {
        this.interrupted = interrupted;
        this.exception = exception;
    }
}
