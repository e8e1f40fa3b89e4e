/*
 * Holds a work scheduler, an app dispatcher and a map for pending work; the map starts empty and
 * the other two are set once in the constructor.
 */
package unnamed;

import java.util.HashMap;

public final class DelayedWorkTracker {

    public static final String TAG = LogTags.tagged("DelayedWorkTracker");

    public final WorkScheduler scheduler;

    public final AppDispatcher dispatcher;

    public final HashMap pendingWork;

    public DelayedWorkTracker(WorkScheduler workScheduler, AppDispatcher appDispatcher) {
        this.scheduler = workScheduler;
        this.dispatcher = appDispatcher;
        this.pendingWork = new HashMap();
    }
}
