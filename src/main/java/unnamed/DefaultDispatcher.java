/*
 * The process-wide default coroutine dispatcher, backed by one TaskScheduler that the static
 * initializer builds from SchedulerSettings. Dispatched tasks go straight to that pool, closing is
 * refused, and a request for limited parallelism returns this dispatcher when the limit is at
 * least the core pool size.
 */
package unnamed;

public final class DefaultDispatcher extends SchedulerDispatcher {
    public static final DefaultDispatcher DEFAULT;
    static {
        int corePoolSize = SchedulerSettings.corePoolSize;
        int maxPoolSize = SchedulerSettings.maxPoolSize;
        long idleWorkerKeepAliveNs = SchedulerSettings.idleWorkerKeepAliveNs;
        String schedulerName = SchedulerSettings.schedulerName;
        DefaultDispatcher defaultDispatcher = new DefaultDispatcher();
        defaultDispatcher.pool = new TaskScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName);
        DEFAULT = defaultDispatcher;
    }
    public TaskScheduler pool;

    @Override
    public final TaskDispatcher limitedParallelism(int i) {
        DocumentParseUtils.checkParallelism(i);
        // When the requested limit cannot narrow the pool, for example 8 with a core size of 4,
        // this dispatcher is returned unchanged; smaller limits get a limited view from the
        // superclass.
        return i >= SchedulerSettings.corePoolSize ? this : super.limitedParallelism(i);
    }

    @Override
    public final void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public final String toString() {
        return "Dispatchers.Default";
    }

    @Override
    public final void dispatch(DispatchContext context, Runnable runnable) {
        // The dispatch context is ignored, and every task is queued on the shared pool with the
        // same false flag.
        pool.dispatch(runnable, false);
    }
}
