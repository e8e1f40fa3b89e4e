/*
 * Handles a dialog click according to a mode byte fixed together with its target. Mode 0 treats
 * the target as a HistoryActivity, deletes all rows of the checks_history table through its
 * database helper and refreshes the list; any other mode ignores the click.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravinia.spell.HistoryActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog click handler; mode 0 clears the check history.
 */
public final class SpellDialogClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final Object target;

    public SpellDialogClickListener(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                HistoryActivity historyActivity = (HistoryActivity) this.target;
                SQLiteOpenHelper historyDatabase = historyActivity.historyDatabase;
                if (historyDatabase != null) {
                    // A null where clause and null arguments make delete remove every row.
                    historyDatabase.getWritableDatabase().delete("checks_history", null, null);
                    historyActivity.refreshList();
                    return;
                } else {
                    // A null helper means the lateinit property was never set; the Kotlin
                    // intrinsic throws here, so the throw null is not reached.
                    Intrinsics.throwUninitializedPropertyAccessException("historyDatabase");
                    throw null;
                }
        }
    }
}
