/*
 * A Runnable that carries one of two tasks in four shared Object slots plus a timestamp; the
 * constructor used picks the kind, and run() casts the slots back to the types that constructor
 * stored. Kind 0 reports the result of a billing connection to analytics and to a callback, and
 * kind 1 forwards its stored values to a static method on the target.
 */
package unnamed;

import android.os.SystemClock;

import io.appmetrica.analytics.coreapi.internal.executors.IHandlerExecutor;

public final class BillingConnectTask implements Runnable {

    // Selects which of the two tasks run() performs.
    public final byte kind;

    /**
     * Holds the fragment for kind 0 and the receiver of the static call for kind 1; the other
     * three Object slots are typed the same way per kind.
     */
    public final Object target;

    public final Object primary;

    public final Object secondary;

    public final Object handler;

    public final long timeMillis;

    /**
     * Builds a kind-0 task; j must be a SystemClock.elapsedRealtime() reading taken when the
     * connection started, because run() subtracts it from the current reading.
     */
    public BillingConnectTask(SpellCheckFragment spellCheckFragment, BillingConnection billingConnection, BillingResponse response, long j, ConnectResultCallback callback) {
        this.kind = 0;
        this.target = spellCheckFragment;
        this.primary = billingConnection;
        this.secondary = response;
        this.timeMillis = j;
        this.handler = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SpellCheckFragment spellCheckFragment = (SpellCheckFragment) this.target;
                // Skips the report when the fragment has no client or has moved to a different
                // connection, so a late result from an old connection is not reported; the
                // identity check uses ==.
                if (spellCheckFragment.billingClient != null && spellCheckFragment.requireBillingClient() == this.primary) {
                    BillingResponse response = (BillingResponse) this.secondary;
                    // A response code of 0 selects the success event, and any other code selects
                    // the error event.
                    String str = response.responseCode == 0 ? "billing_connect_success" : "billing_connect_error";
                    NamedValue pair = new NamedValue("response_code", Integer.valueOf(response.responseCode));
                    int i = response.responseCode;
                    NamedValue pair2 = new NamedValue("debug_message", response.debugMessage);
                    // The elapsed time is the current elapsedRealtime minus the stored start, so a
                    // start of 1000 and a current reading of 1250 gives 250.
                    spellCheckFragment.trackEcommerce(str, CollectionHelpers.toMap(pair, pair2, new NamedValue("elapsed_ms", Long.valueOf(SystemClock.elapsedRealtime() - this.timeMillis))));
                    ((ConnectResultCallback) this.handler).invoke(Boolean.valueOf(i == 0), Boolean.valueOf(ArrayHelpers.toList(new Integer[0]).contains(Integer.valueOf(response.responseCode))));
                }
                return;
            default:
                // Kind 1 and any other kind value pass all five stored values unchanged.
                io.appmetrica.analytics.idsync.impl.u.a((io.appmetrica.analytics.idsync.impl.u) this.target, (String) this.primary, (String) this.secondary, (IHandlerExecutor) this.handler, this.timeMillis);
                return;
        }
    }

    /**
     * Builds a kind-1 task; the fields keep the constructor's argument order, so run() can hand
     * them back in that order.
     */
    public BillingConnectTask(io.appmetrica.analytics.idsync.impl.u uVar, String str, String str2, IHandlerExecutor iHandlerExecutor, long j) {
        this.kind = 1;
        this.target = uVar;
        this.primary = str;
        this.secondary = str2;
        this.handler = iHandlerExecutor;
        this.timeMillis = j;
    }
}
