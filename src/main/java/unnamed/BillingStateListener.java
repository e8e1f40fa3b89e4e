/*
 * Merges a billing fragment result into ProOfferFragment's arguments and asks the fragment to
 * redraw.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

/**
 * Billing state for ProOfferFragment (kind 7): the result's keys replace the dialog's arguments
 * and the dialog is refreshed.
 */
public final class BillingStateListener implements FragmentResultListener {
    public final ProOfferFragment fragment;
    public final byte kind;

    public BillingStateListener(ProOfferFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // putAll overwrites the keys the result carries and keeps the rest. requireArguments
        // throws if the fragment has no arguments.
        fragment.requireArguments().putAll(result);
        // Runs after the merge so the refresh reads the new values.
        fragment.updateDialogState();
    }
}
