/*
 * A dialog that shows the characters count passed in its arguments, formatted into
 * mesCharactersPro, with one close button.
 */
package com.bravinia.spell

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class CharactersDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws when no Bundle was set, and a missing characters key reads as 0.
        val characters = requireArguments().getInt("characters")
        val mess = getString(R.string.mesCharactersPro, characters)
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.balance)
            .setMessage(mess)
            .setNegativeButton(
                R.string.close
            ) { dialog, which -> dialog.dismiss() }
            .create()
    }
}
