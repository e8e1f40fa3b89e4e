/*
 * Holds the resume state of a suspended ChannelHolder.execute call: each resume stores the result,
 * sets the sign bit of flags, and calls execute again with this object.
 */
package unnamed;

public final class ContinuationImpl extends BaseContinuation {
    public final ChannelHolder owner;
    public int label;
    public Object result;
    public ChannelHolder continuation;
    public int flags;

    public ContinuationImpl(ChannelHolder channelHolder, BaseContinuation baseContinuation) {
        super(baseContinuation);
        owner = channelHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return owner.execute(this);
    }
}
