/*
 * Pairs a label and value with a version and orders keys by major, then minor, ignoring label and
 * value; 2.1 sorts after 1.9 because the majors differ.
 */
package unnamed;

public final class VersionedKey implements Comparable<VersionedKey> {
    public final String label;
    public final String value;
    public final int major;
    public final int minor;

    public VersionedKey(int major, int minor, String label, String value) {
        this.major = major;
        this.minor = minor;
        this.label = label;
        this.value = value;
    }

    @Override public final int compareTo(VersionedKey o) {
        final int majorComparison = this.major - o.major;
        if (majorComparison == 0) {
            return this.minor - o.minor;
        }
        return majorComparison;
    }
}
