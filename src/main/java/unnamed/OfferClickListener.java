/*
 * Turns a dialog button press into a named result that is passed to ProOfferFragment.sendResult.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * ProOfferFragment's dialog buttons; each kind reports its own result.
 */
public final class OfferClickListener implements DialogInterface.OnClickListener {
    /**
     * Indexed by kind, so the order matters. Kinds 0 and 2 both report "close".
     */
    static final String[] RESULTS = {"close", "subscription_center", "close", "textovod_renew", "textovod_pay", "textovod_login"};
    public final ProOfferFragment fragment;
    public final byte kind;

    public OfferClickListener(ProOfferFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, because each listener instance serves a single button.
        fragment.sendResult(RESULTS[kind]);
    }
}
