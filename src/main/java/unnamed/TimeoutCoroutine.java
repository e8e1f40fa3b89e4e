/*
 * A coroutine scope that, when run as a Runnable, cancels itself with a TimeoutFailure naming its
 * millisecond limit. nameString appends the limit to the parent's name. For example, a limit of
 * 500 gives a name ending in "(timeMillis=500)".
 */
package unnamed;

public final class TimeoutCoroutine extends ScopedCoroutine implements Runnable {

    public final long timeMillis;

    public TimeoutCoroutine(final long timeMillis, final BaseContinuation uCont) {
        super(uCont, uCont.getContext());
        this.timeMillis = timeMillis;
    }

    @Override
    public final String nameString() {
        final StringBuilder stringBuilder = new StringBuilder(super.nameString());
        stringBuilder.append("(timeMillis=");
        stringBuilder.append(this.timeMillis);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    @Override
    public final void run() {
        DelayLookup.getDelay(this.context);
        // The message ends with the raw millisecond count, for example "Timed out waiting for
        // 500".
        final String message = "Timed out waiting for " + this.timeMillis + "";
        this.cancelCoroutine(new TimeoutFailure(message, this));
    }
}
