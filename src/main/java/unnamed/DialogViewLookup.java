/*
 * Finds views for a dialog fragment, trying the delegate's view first and falling back to the
 * fragment's dialog. isReady() reports whether either of these sources applies.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DialogViewLookup extends FragmentViewContainer {
    public final AppDialogFragment fragment;
    public final ViewFinder delegate;

    public DialogViewLookup(AppDialogFragment fragment, ViewFinder delegate) {
        this.fragment = fragment;
        this.delegate = delegate;
    }

    @Override
    public final View findViewById(int n) {
        ViewFinder viewFinder = this.delegate;
        // The delegate wins whenever it has a view, even if the id is not in it, so the dialog is
        // searched only when there is no delegate view.
        if (viewFinder.hasView()) {
            return viewFinder.findView(n);
        }
        Dialog dialog = this.fragment.dialog;
        if (dialog != null) {
            return dialog.findViewById(n);
        }
        // Returns null when there is neither a delegate view nor a dialog.
        return null;
    }

    @Override
    public final boolean isReady() {
        boolean bl;
        ViewFinder viewFinder = this.delegate;
        // Returns true when the fragment shows a dialog even if its dialog is still null, so
        // findViewById can return null while this returns true.
        if (!viewFinder.hasView() && !this.fragment.showsDialog) {
            bl = false;
        } else {
            bl = true;
        }
        return bl;
    }
}
