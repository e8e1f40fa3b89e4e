/*
 * Wraps BaseHandler's message work with crash handling. Reporting depends on shared state: the
 * crash monitor's context held by AppContext and a flag read on each failure.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that reports errors thrown by {@link #processMessage} before rethrowing them, and logs
 * and swallows exceptions thrown while handling messages.
 */
public final class SafeHandler extends BaseHandler {

  @Override
  public final void processMessage(Message msg) {
    try {
      super.processMessage(msg);
    } catch (Throwable throwable) {
      Context context = AppContext.instance.crashMonitor.context;
      // With no context, nothing is reported, but the throwable is still rethrown.
      if (context != null) {
        boolean report;
        try {
          // A flag that cannot be read throws IllegalStateException, which is treated as reporting
          // switched off.
          report = (Boolean) Flags.reportHandlerCrashes.getValue();
        } catch (IllegalStateException e) {
          report = false;
        }
        if (report) {
          CrashReporter.report(context, throwable);
        }
      }
      throw throwable;
    }
  }

  @Override
  public void handleMessage(Message msg) {
    try {
      super.handleMessage(msg);
    } catch (Exception e) {
      // Only Exceptions are caught, so Errors still propagate.
      AppContext.instance.crashMonitor.logException("AdMobHandler.handleMessage", e);
    }
  }

  public SafeHandler(Looper looper, byte marker) {
    super(looper, marker);
  }
}
