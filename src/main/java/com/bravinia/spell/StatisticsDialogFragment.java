/*
 * Formats six counts from the arguments into statistics_text and shows them with a close button.
 */
package com.bravinia.spell;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows the counts that MainFragment.dialogStatistics puts in the arguments.
 */
public class StatisticsDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        // The order of the arguments must match the placeholders in statistics_text. A key that is
        // missing reads as 0.
        String mess = getString(R.string.statistics_text, arguments.getInt("charactersFull"), arguments.getInt("characters"),
                arguments.getInt("letters"), arguments.getInt("sign"), arguments.getInt("numbers"), arguments.getInt("words"));
        // The close button has a null listener, so it only dismisses the dialog.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.statistics)
                .setMessage(mess)
                .setNegativeButton(R.string.close, null)
                .create();
    }
}
