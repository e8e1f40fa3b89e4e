/*
 * Reacts to lifecycle events of a BaseComponentActivity, with the kind byte picking one of four
 * behaviours in onStateChanged: teardown on destroy, cancelling queued input on stop, a one-time
 * view model store setup, and wiring the back-invoked dispatcher on create from API 33. Each
 * behaviour reads or writes fields of the owner activity: its context helper, view model store,
 * fully-drawn executor and back-pressed dispatcher. Kinds 2 and default also rely on the lifecycle
 * source being that same activity, since one unregisters from it and the other casts it.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.window.OnBackInvokedDispatcher;

// One observer class for several activity lifecycle reactions, selected by kind
public final class ActivityLifecycleObserver implements LifecycleEventListener {

    public final byte kind;

    public final BaseComponentActivity owner;

    public ActivityLifecycleObserver(BaseComponentActivity activity, byte kind) {
        this.kind = kind;
        this.owner = activity;
    }

    @Override
    public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
        View view;
        switch(this.kind) {
            case 0: {
                if(event == LifecycleEvent.ON_DESTROY) {
                    this.owner.mContextAwareHelper.mContext = null;
                    // A configuration change keeps the store, so view models survive recreation;
                    // only a real finish clears them.
                    if(!this.owner.isChangingConfigurations()) {
                        this.owner.getViewModelStore().clear();
                    }
                    FullyDrawnExecutor executor = (FullyDrawnExecutor)this.owner.mReportFullyDrawnExecutor;
                    Activity activity = executor.activity;
                    // Both the pending runnable and the draw listener are removed, so the executor
                    // is not run or called back against the destroyed window.
                    activity.getWindow().getDecorView().removeCallbacks(executor);
                    activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(executor);
                }
                return;
            }
            case 1: {
                if(event == LifecycleEvent.ON_STOP) {
                    Window window = this.owner.getWindow();
                    if(window == null) {
                        view = null;
                    }
                    else {
                        // peekDecorView returns null instead of creating the decor view, so a
                        // stopped activity with no view yet is skipped.
                        view = window.peekDecorView();
                    }
                    if(view != null) {
                        view.cancelPendingInputEvents();
                    }
                }
                return;
            }
            case 2: {
                // Runs on the first event of any type and then unregisters itself, so the store is
                // ensured once per registration.
                BaseComponentActivity activity = this.owner;
                activity.ensureViewModelStore();
                activity.getLifecycle().removeObserver(this);
                return;
            }
            default: {
                if(event == LifecycleEvent.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
                    BackPressedDispatcher dispatcher = this.owner.mOnBackPressedDispatcher;
                    // The source is cast to the activity, so this kind only works when it observes
                    // an activity's own lifecycle.
                    OnBackInvokedDispatcher invoker = Api33Calls.getOnBackInvokedDispatcher(((BaseComponentActivity)source));
                    // Each getClass call throws NullPointerException if its object is null, before
                    // the field is assigned.
                    dispatcher.getClass();
                    invoker.getClass();
                    dispatcher.invokedDispatcher = invoker;
                    // Registers or unregisters the system callback depending on whether enabled
                    // callbacks already exist.
                    dispatcher.updateBackInvokedCallbackState(dispatcher.hasEnabledCallbacks);
                }
            }
        }
    }
}
