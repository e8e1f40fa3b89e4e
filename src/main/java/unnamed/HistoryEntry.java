/*
 * Immutable copy of one checks_history row, in which id is the table's key and the other values
 * are stored as given.
 */
package unnamed;

/**
 * One stored check: its text, when it was made (milliseconds) and its status code (0 to 3).
 */
public final class HistoryEntry {
    public final long id;
    public final String text;
    public final long date;
    public final int status;

    public HistoryEntry(long id, String text, long date, int status) {
        this.id = id;
        this.text = text;
        this.date = date;
        this.status = status;
    }
}
