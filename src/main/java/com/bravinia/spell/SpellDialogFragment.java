/*
 * Lists an error's suggestions taken from the "mes" and "rep" arguments and reports the user's
 * choice through the parent fragment manager under DIALOG_SPELL.
 */
package com.bravinia.spell;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows an error's message with its suggestions; the index of the chosen one, or -1 when the
 * dialog is dismissed, goes back under MainFragment.REQUEST_SPELL.
 */
public class SpellDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // which is the tapped row's index into rep. Choosing an item dismisses the dialog without
        // cancelling it, so only one result is sent.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getString("mes"))
                .setItems(requireArguments().getStringArray("rep"), (dialog, which) -> sendResult(which))
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Back presses and taps outside reach this path.
        sendResult(-1);
    }

    private void sendResult(int rep) {
        Bundle result = new Bundle();
        result.putInt(MainFragment.REQUEST_SPELL, rep);
        getParentFragmentManager().setFragmentResult(MainFragment.DIALOG_SPELL, result);
    }
}
