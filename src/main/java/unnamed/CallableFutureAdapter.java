/*
 * Adapts either a DeferredCall (kind 0) or a plain Callable (kind 1) into an AbstractFutureTask
 * whose outcome is forwarded to one shared CallableFuture. compute runs the task, then onSuccess
 * or onFailure pushes the value or throwable into callableFuture, and isReady reports whether that
 * future is done. kind is fixed by whichever constructor is used and selects the branch in each
 * overridden method.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableFutureAdapter extends AbstractFutureTask
{
    public final byte kind;
    public final CallableFuture callableFuture;
    public final Object task;

    @Override
    public final void onFailure(Throwable defaultValue)
    {
        // Both branches forward the throwable the same way, so kind only changes behaviour on
        // success.
        switch (this.kind)
        {
            default:
                this.callableFuture.setException(defaultValue);
            break;

            case 0:
                this.callableFuture.setException(defaultValue);
            break;
        }
    }

    @Override
    public final void onSuccess(Object value)
    {
        switch (this.kind)
        {
            default:
                this.callableFuture.set(value);
                break;

            // For kind 0 the value is cast to Result and handed to setResult instead of set, so
            // any other type throws ClassCastException here.
            case 0:
                Result result = (Result) value;
                this.callableFuture.setResult(result);
                break;
        }
    }

    @Override
    public final boolean isReady()
    {
        switch (this.kind)
        {
            default:
                return this.callableFuture.isDone();

            case 0:
                return this.callableFuture.isDone();
        }
    }

    @Override
    public final Object compute()
    {
        try
        {
            switch (this.kind)
            {
                default:
                    Callable callable = (Callable) this.task;
                    return callable.call();

                // Kind 0 wraps the deferred call's inner Callable in a new CallableFuture, submits
                // it to Executors2.INSTANCE and returns that future without waiting for it to
                // finish.
                case 0:
                    DeferredCall asyncCallable = (DeferredCall) this.task;
                    Callable callable1 = (Callable) asyncCallable.callable;
                    CallableFuture callableFuture1 = new CallableFuture(callable1);
                    Executors2.INSTANCE.execute(callableFuture1);
                    NullChecks.checkNotNull(callableFuture1, asyncCallable, "AsyncCallable.call returned null instead of a Future. Did you mean to return immediateFuture(null)? %s");
                    return callableFuture1;
            }
        }
        catch (Throwable thrown)
        {
            // Rethrows unchecked whatever call() or the submission threw, checked exceptions
            // included, so callers see the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String pendingToString()
    {
        switch (this.kind)
        {
            case 0:
                DeferredCall asyncCallable = (DeferredCall) this.task;
                return asyncCallable.toString();

            default:
                Callable callable = (Callable) this.task;
                return callable.toString();
        }
    }

    /**
     * Kind 0: the task is a DeferredCall whose callable compute later runs asynchronously.
     */
    public CallableFutureAdapter(CallableFuture callableFuture, DeferredCall asyncCallable)
    {
        super((byte) 0);
        this.kind = 0;
        this.callableFuture = callableFuture;
        this.task = asyncCallable;
    }

    /**
     * Kind 1: a null callable throws NullPointerException before task is assigned.
     */
    public CallableFutureAdapter(CallableFuture callableFuture, Callable callable)
    {
        super((byte) 0);
        this.kind = 1;
        this.callableFuture = callableFuture;
        if (callable == null)
        {
            throw new NullPointerException();
        } else
        {
            this.task = callable;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
