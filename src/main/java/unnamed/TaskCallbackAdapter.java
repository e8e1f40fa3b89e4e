/*
 * Adapts task callbacks onto a pending task: success, failure and cancellation go straight to it,
 * while completion is handed to the executor as a runnable that kind selects.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class TaskCallbackAdapter implements CompletionListener, SuccessListener, CancellationListener, FailureListener {
   /**
    * Zero makes completion use TaskRunnable; any other value uses ListenerRunnable.
    */
   public final byte kind;
   public final Executor executor;
   public final ResultSink resultSink;
   public final PendingTask pendingTask;

   public TaskCallbackAdapter(Executor executor, ResultSink resultSink, PendingTask pendingTask, byte kind) {
      this.kind = kind;
      this.executor = executor;
      this.resultSink = resultSink;
      this.pendingTask = pendingTask;
   }

   @Override
   public final void onCanceled() {
      this.pendingTask.cancel();
   }

   @Override
   public final void onComplete(Task task) {
      // The kind picks which runnable handles the finished task
      if (this.kind != 0) {
         // Only completion goes through the executor; the other callbacks act on the calling
         // thread.
         this.executor.execute(new ListenerRunnable(this, task, (byte)5, false));
      } else {
         this.executor.execute(new TaskRunnable(this, task, (byte)21, false));
      }
   }

   @Override
   public final void onFailure(Exception exception) {
      this.pendingTask.setException(exception);
   }

   @Override
   public final void onSuccess(Object result) {
      this.pendingTask.setResult(result);
   }
}
