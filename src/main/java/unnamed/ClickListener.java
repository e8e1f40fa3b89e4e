/*
 * One listener class serves two buttons, told apart by kind. target must be the matching
 * HistoryActivity or ProOfferFragment, or the cast throws.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bravinia.spell.HistoryActivity;
import com.bravinia.spell.R;

/**
 * Button clicks: kind 0 asks HistoryActivity to clear all, kind 2 is ProOfferFragment's subscribe.
 */
public final class ClickListener implements View.OnClickListener {
    public final Object target;
    public final byte kind;

    public ClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 is handled as the subscribe button.
        if (kind == 0) {
            HistoryActivity activity = (HistoryActivity) target;
            // Clearing waits for confirmation: OK hands over to SpellDialogClickListener with kind
            // 0, and cancel just closes the dialog.
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.history_clear_question)
                    .setPositiveButton(android.R.string.ok, new SpellDialogClickListener(activity, (byte) 0))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            ((ProOfferFragment) target).sendResult("subscribe");
        }
    }
}
