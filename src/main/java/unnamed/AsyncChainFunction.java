/*
 * Turns an input into a future in one of two ways chosen by kind. Kind 0 binds the input into a
 * task, submits it to the source's executor and returns the task's future; any other kind ignores
 * the input and wraps the future produced by the holder's supplier.
 */
package unnamed;

public final class AsyncChainFunction implements FutureFunction {

    public final byte kind;

    public final Object source;

    public AsyncChainFunction(Object source, byte b) {
        this.kind = b;
        this.source = source;
    }

    @Override
    public final FutureResult apply(Object input) {
        switch(this.kind) {
            case 0: {
                AsyncTaskSource taskSource = (AsyncTaskSource)this.source;
                BoundTask task = new BoundTask(taskSource, ((TaskInput)input), ((byte)23));
                TaskExecutor executor = ((ExecutorSource)taskSource.executorSource).getExecutor();
                ListenableTask future = new ListenableTask(task);
                executor.execute(future);
                // The future is returned right after submission and completes when the executor
                // runs the task.
                return future;
            }
            default: {
                FutureHolder holder = (FutureHolder)this.source;
                // The input is not used on this path.
                return FutureUtils.wrap((FutureResult)holder.futureSupplier.get());
            }
        }
    }
}
