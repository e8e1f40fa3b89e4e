/*
 * Immutable holder pairing one DeferredCall with one ResultCallback; neither is null-checked.
 */
package unnamed;

public final class RequestPair
{
    public final DeferredCall request;
    public final ResultCallback callback;

    public RequestPair(DeferredCall request, ResultCallback callback)
    {
        this.request = request;
        this.callback = callback;
    }
}
