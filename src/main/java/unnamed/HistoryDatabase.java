/*
 * SQLite storage of past checks in the table checks_history, read back as lists of HistoryEntry.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The checks history, table checks_history.
 */
public final class HistoryDatabase extends SQLiteOpenHelper {

    public HistoryDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses the id of a deleted row, so ids keep insertion order for the
        // tie-break in loadEntries.
        db.execSQL("CREATE TABLE checks_history (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT NOT NULL, "
                + "date INTEGER NOT NULL, status INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every stored entry is lost and the table starts
        // empty.
        db.execSQL("DROP TABLE IF EXISTS checks_history");
        onCreate(db);
    }

    /**
     * At most limit entries, newest first.
     */
    public List<HistoryEntry> loadEntries(int limit) {
        List<HistoryEntry> entries = new ArrayList<>();
        // When two entries share a date, the higher id, which is the later insert, comes first.
        // limit is passed as text, and 0 gives an empty list.
        try (Cursor cursor = getReadableDatabase().query("checks_history", new String[]{"id", "text", "date", "status"},
                null, null, null, null, "date DESC, id DESC", String.valueOf(limit))) {
            // try-with-resources closes the cursor even if reading a row throws.
            while (cursor.moveToNext()) {
                entries.add(new HistoryEntry(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3)));
            }
        }
        return entries;
    }
}
