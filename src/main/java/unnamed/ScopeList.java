/*
 * Turns a set of scope entries into one string and keeps it together with a TokenSink.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

public final class ScopeList {
    public final String entries;
    public final TokenSink encoder;

    /**
     * Writes each entry as name/value, separated by single spaces with none at the end, in the
     * set's iteration order; for example a/1 and b/2 give "a/1 b/2", and an empty set gives "".
     */
    public static String joinEntries(Set set) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            ScopeEntry entry = (ScopeEntry) iterator.next();
            stringBuilder.append(entry.name);
            stringBuilder.append('/');
            stringBuilder.append(entry.value);
            if (iterator.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }

    public ScopeList(Set set, TokenSink intSizeInterceptor) {
        // The string is built once here, so changing the set afterwards does not change entries.
        this.entries = joinEntries(set);
        this.encoder = intSizeInterceptor;
    }
}
