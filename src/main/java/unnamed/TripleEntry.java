/*
 * Holds a key and two values so that a key seen twice can be reported.
 */
package unnamed;

public final class TripleEntry {
    public final Object firstValue;
    public final Object key;
    public final Object secondValue;

    public TripleEntry(Object key, Object firstValue, Object secondValue) {
        this.key = key;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * Returns the exception rather than throwing it, so the caller decides where it is thrown; for
     * key k with values 1 and 2 the message reads "Multiple entries with same key: k=1 and k=2".
     */
    public final IllegalArgumentException duplicateKeyError() {
        Object key = this.key;
        String keyText = String.valueOf(key);
        String oldValueText = String.valueOf(firstValue);
        String repeatedKeyText = String.valueOf(key);
        String newValueText = String.valueOf(secondValue);
        String message = FieldTypes.appendAndBuild(
                StringBuilders.builderOf("Multiple entries with same key: ", keyText, "=", oldValueText, " and "),
                repeatedKeyText, "=", newValueText);
        return new IllegalArgumentException(message);
    }
}
