/*
 * Shows the user agreement as an alert with a single accept button. Accepting posts a fragment
 * result to the parent fragment manager.
 */
package com.bravinia.spell;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The user agreement: accepting it sends RESULT_OK under MainFragment.REQUEST_SOGLASH.
 */
public class SoglashDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Not cancelable, so back presses and taps outside can't close the dialog; accepting is
        // the only way out.
        setCancelable(false);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.soglash)
                .setMessage(R.string.soglash_text)
                .setPositiveButton(R.string.accept, (dialog, which) -> {
                    Bundle result = new Bundle();
                    result.putInt(MainFragment.REQUEST_SOGLASH, Activity.RESULT_OK);
                    // Delivered to whichever listener is registered under DIALOG_SOGLASH in the
                    // parent fragment manager.
                    getParentFragmentManager().setFragmentResult(MainFragment.DIALOG_SOGLASH, result);
                })
                .create();
    }
}
