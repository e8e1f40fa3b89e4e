/*
 * Thread whose run method does one of two jobs, chosen by the constructor through mode. Mode 0
 * sends the given string through an AccountClient built on the context. Mode 1 sets this thread's
 * priority from a ThreadConfig and then runs the task.
 */
package unnamed;

import android.content.Context;

public final class ConfigThread extends Thread {
    public final byte mode;
    public final Object primary;
    public final Object secondary;

    public ConfigThread(ThreadConfig config, Runnable runnable, String name, Runnable task) {
        super(runnable, name);
        mode = 1;
        this.primary = task;
        this.secondary = config;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        Object primary = this.primary;
        Object secondary = this.secondary;
        switch (mode) {
            case 0:
                new AccountClient((Context) primary, null).send((String) secondary, null);
                return;
            default:
                // Called inside run, so the priority applies to this worker thread and not to the
                // thread that created it.
                android.os.Process.setThreadPriority(((ThreadConfig) secondary).priority);
                ((Runnable) primary).run();
                return;
        }
    }

    /**
     * The AccountSource argument is not stored; only the context and string are used by run.
     */
    public ConfigThread(AccountSource accountSource, Context context, String str) {
        super();
        mode = 0;
        this.primary = context;
        this.secondary = str;
    }
}
