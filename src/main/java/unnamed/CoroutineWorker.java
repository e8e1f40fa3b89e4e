/*
 * Implements eight small coroutine bodies in one class, selected by caseId. invoke calls create,
 * which builds a fresh instance with the same captured value and caseId and stores the receiver on
 * it. invoke then runs invokeSuspend on that instance with the unit value. No branch suspends:
 * each computes its result directly, and any exception leaves through rethrowUnchecked unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CancellationException;

import sun.misc.Unsafe;

public final class CoroutineWorker extends ContinuationBase implements re0 {
    /**
     * Set by create on the new instance before invokeSuspend runs; each branch casts it to the
     * type its caseId expects.
     */
    public Object receiver;

    /**
     * Values 0 to 6 pick their own branch in all three dispatch methods; anything else runs the
     * event-insertion branch, and create rewrites it to 7.
     */
    public final byte caseId;
    
    public final Object captured;
    public CoroutineWorker(Object captured, ps completion, byte caseId) {
        super(2, completion);
        this.caseId = caseId;
        this.captured = captured;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            byte caseId = this.caseId;
            h52 unit = h52.a;
            boolean flag = false;
            Object captured = this.captured;
            switch (caseId) {
                case 0: {
                    zd2.l(result);
                    VersionedState state = (VersionedState) this.receiver;
                    // True only for a FinalState whose version is at most the captured state's
                    // version. For example, versions 3 against 5 give true, 6 against 5 give
                    // false, and any non-final state gives false.
                    return state instanceof FinalState && state.version <= ((VersionedState) captured).version ? true : flag;
                }
                case 1: {
                    zd2.l(result);
                    bt coroutineContext = ((mt) this.receiver).e();
                    DocumentImportTask documentImportTask = (DocumentImportTask) captured;
                    try {
                        if ((false)) throw (InterruptedException) null;
                        BlockingCallGuard guard;
                        guard = new BlockingCallGuard();
                        // The scope's context must contain a job, because the guard is attached to
                        // it; without one an IllegalStateException names the context.
                        JobHandle job = (JobHandle) coroutineContext.get(BaseSignatureFetcher.jobKey);
                        if (job == null) throw new IllegalStateException(("Current context doesn't contain Job in it: " + coroutineContext).toString());
                        guard.completionHandle = JobHooks.attachHandler(job, true, guard);
                        while (true) {
                            Unsafe unsafe = UnsafeAccess.unsafe;
                            long offset = BlockingCallGuard.stateOffset;
                            // State 0 goes through a compare-and-swap that leaves it 0 and retries
                            // only if another thread changed it in between. States 2 and 3 run the
                            // task directly, and any other state goes to failOnState.
                            int state = unsafe.getIntVolatile(guard, offset);
                            if (state != 0) {
                                if (state != 2 && state != 3) {
                                    BlockingCallGuard.failOnState(state);
                                    throw null;
                                }
                            } else if(!unsafe.compareAndSwapInt(guard, offset, state, 0)) continue;
                            try {
                                Object thunk;
                                // The task runs on the current thread, and release runs in finally
                                // whether the task returns or throws.
                                thunk = documentImportTask.invoke();
                                return thunk;
                            } finally {
                                guard.release();
                            }
                        }
                    } catch (InterruptedException interruptedException) {
                        // An interruption surfaces as a CancellationException that keeps the
                        // InterruptedException as its cause.
                        throw new CancellationException("Blocking call was interrupted due to parent cancellation").initCause(interruptedException);
                    }
                }
                case 2: {
                    zd2.l(result);
                    PreferenceSnapshot snapshot = (PreferenceSnapshot) this.receiver;
                    ((Callback2) captured).invoke(snapshot);
                    return unit;
                }
                case 3: {
                    zd2.l(result);
                    mt coroutineScope = (mt)this.receiver;
                    LifecycleBinder binder = (LifecycleBinder) captured;
                    LifecycleHandle lifecycle = binder.lifecycle;
                    // Lifecycle states compare by declaration order. At or after INITIALIZED the
                    // binder is added as an observer; otherwise the scope's job, if present, is
                    // cancelled and the binder is not registered.
                    if (lifecycle.getCurrentState().compareTo(LifecycleStage.INITIALIZED) >= 0) {
                        lifecycle.addObserver(binder);
                    } else {
                        JobHandle job = (JobHandle)coroutineScope.e().get(BaseSignatureFetcher.jobKey);
                        if (job != null) job.cancel(null);
                    }
                    return unit;
                }
                case 4: {
                    zd2.l(result);
                    mt coroutineScope = (mt)this.receiver;
                    throw null;
                }
                case 5: {
                    zd2.l(result);
                    // Collects the names of all keys in the snapshot so they can be compared with
                    // the captured set.
                    Iterable touchedFiles = ((PreferenceSnapshot)this.receiver).asMap().keySet();
                    ArrayList fileNames = new ArrayList<>(dp.X(touchedFiles, 10));
                    Iterator iterator = touchedFiles.iterator();
                    while (iterator.hasNext()) {
                        fileNames.add(((PreferenceKey) iterator.next()).name);
                    }
                    Set cached = (Set) captured;
                    // The allKeys sentinel, matched by identity, yields true. Otherwise the
                    // do-while returns false once every cached name has been found among the key
                    // names, and sets true as soon as one is missing. For example, {a, b} against
                    // [a, b, c] gives false, {a, d} gives true, and an empty set gives false.
                    if (cached != CacheShardEntry.allKeys) {
                        if (!cached.isEmpty()) {
                            Iterator it = cached.iterator();
                            do {
                                if (it.hasNext()) continue;
                                return flag;
                            } while (fileNames.contains((String) it.next()));
                            flag = true;
                        }
                    } else {
                        flag = true;
                    }
                    return flag;
                }
                case 6: {
                    zd2.l(result);
                    // Removes the entry keyed by the captured string from a builder made from the
                    // receiver map and returns the built map.
                    GeneratedMessageAdapter adapter = (EventMapBuilder) ((EventMap)this.receiver).toBuilder();
                    Collections.unmodifiableMap(((EventMap) adapter.message).entries());
                    String string = (String) captured;
                    // getClass throws NullPointerException on a null key before the builder is
                    // made mutable.
                    string.getClass();
                    adapter.ensureMutable();
                    ((EventMap) adapter.message).mutableEntries().remove(string);
                    return (EventMap) adapter.build();
                }
                default: {
                    zd2.l(result);
                    // Stores the captured event under its own id in a builder made from the
                    // receiver map and returns the built map; a null id throws at getClass before
                    // any change.
                    GeneratedMessageAdapter adapter = (EventMapBuilder) ((EventMap)this.receiver).toBuilder();
                    Collections.unmodifiableMap(((EventMap)adapter.message).entries());
                    EventEntry event = (EventEntry)captured;
                    String eventId = event.getId();
                    eventId.getClass();
                    adapter.ensureMutable();
                    ((EventMap)adapter.message).mutableEntries().put(eventId, event);
                    return (EventMap)adapter.build();
                }
            }

        } catch (Throwable v) {
            // Any throwable, checked or not, is rethrown as is; the helper itself throws, so the
            // outer throw is never reached.
            throw rethrowUnchecked(v);
        }
    }

    @Override
    public final ps create(Object receiver, ps completion) {
        byte caseId = this.caseId;
        Object captured = this.captured;
        switch (caseId) {
            case 0: {
                CoroutineWorker coroutine = new CoroutineWorker((VersionedState) captured, completion, (byte) 0);
                coroutine.receiver = receiver;
                return coroutine;
            }
            case 1: {
                CoroutineWorker coroutine = new CoroutineWorker((DocumentImportTask) captured, completion, (byte) 1);
                coroutine.receiver = receiver;
                return coroutine;
            }
            case 2: {
                CoroutineWorker coroutine = new CoroutineWorker((Callback2) captured, completion, (byte) 2);
                coroutine.receiver = receiver;
                return coroutine;
            }
            case 3: {
                CoroutineWorker coroutine = new CoroutineWorker((LifecycleBinder) captured, completion, (byte) 3);
                coroutine.receiver = receiver;
                return coroutine;
            }
            case 4: {
                CoroutineWorker coroutine = new CoroutineWorker((SuspendedAction) captured, completion, (byte) 4);
                coroutine.receiver = receiver;
                return coroutine;
            }
            case 5: {
                CoroutineWorker coroutine = new CoroutineWorker((Set) captured, completion, (byte) 5);
                coroutine.receiver = receiver;
                return coroutine;
            }
            case 6: {
                CoroutineWorker coroutine = new CoroutineWorker((String) captured, completion, (byte) 6);
                coroutine.receiver = receiver;
                return coroutine;
            }
            default: {
                CoroutineWorker coroutine = new CoroutineWorker((EventEntry) captured, completion, (byte) 7);
                coroutine.receiver = receiver;
                return coroutine;
            }
        }
    }

    @Override
    public final Object invoke(Object object, Object continuation) {
        byte caseId = this.caseId;
        h52 unit = h52.a;
        switch (caseId) {
            case 0: {
                CoroutineWorker coroutine = (CoroutineWorker)create((VersionedState)object, (ps)continuation);
                return coroutine.invokeSuspend(unit);
            }
            case 1: {
                CoroutineWorker coroutine = (CoroutineWorker)create((mt)object, (ps)continuation);
                return coroutine.invokeSuspend(unit);
            }
            case 2: {
                CoroutineWorker coroutine = (CoroutineWorker)create((PreferenceSnapshot)object, (ps)continuation);
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 3: {
                CoroutineWorker coroutine = (CoroutineWorker)((create((mt)object, (ps)continuation)));
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 4: {
                CoroutineWorker coroutine = (CoroutineWorker)create((mt)object, (ps)continuation);
                coroutine.invokeSuspend(unit);
                throw null;
            }
            case 5: {
                CoroutineWorker coroutine = (CoroutineWorker)create((PreferenceSnapshot)object, (ps)continuation);
                return coroutine.invokeSuspend(unit);
            }
            case 6: {
                CoroutineWorker coroutine = (CoroutineWorker)create((EventMap)object, (ps)continuation);
                return coroutine.invokeSuspend(unit);
            }
            default: {
                CoroutineWorker coroutine = (CoroutineWorker)create((EventMap)object, (ps)continuation);
                return coroutine.invokeSuspend(unit);
            }
        }
    }

    /**
     * Because T is erased, the cast does nothing at runtime, so a checked exception propagates
     * without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T)exception;
    }
}
