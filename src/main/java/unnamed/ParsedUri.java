/*
 * Value object that pairs a Uri with an item list and bases equality and hashing on both. The
 * constructor only completes when the item list is empty.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ParsedUri {
    public final Uri uri;
    public final ItemList items;

    static {
        String summary = PlatformInfo.summary;
        Integer.toString(0, 36);
        Integer.toString(1, 36);
        Integer.toString(2, 36);
        Integer.toString(3, 36);
        Integer.toString(4, 36);
        Integer.toString(5, 36);
        Integer.toString(6, 36);
        Integer.toString(7, 36);
    }

    public ParsedUri(Uri uri, ItemList items) {
        List emptyList = Collections.EMPTY_LIST;
        this.uri = uri;
        ArrayList sharedList = SharedLists.list;
        this.items = items;
        ItemListIterator emptyIterator = ItemList.emptyIterator;
        Checks.checkNonNegative(4, "initialCapacity");
        Object[] elements = new Object[4];
        // A non-empty list always ends in an exception here, so every instance that gets built
        // holds an empty item list.
        if (items.size() > 0) {
            items.get(0).getClass();
            ItemSupport.unsupported();
            throw null;
        }
        ItemList.wrap(0, elements);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ParsedUri) {
                ParsedUri other = (ParsedUri) obj;
                if (this.uri.equals(other.uri)) {
                    List emptyList = Collections.EMPTY_LIST;
                    // The empty-list comparison is always true, so equality rests only on the uri
                    // and the items.
                    if (emptyList.equals(emptyList) && this.items.equals(other.items)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This is a base-31 polynomial hash: 923521 is 31^4, 961 is 31^2, and the empty list
        // contributes 1. With a uri hash of 0 and an items hash of 1, the result is
        // ((0+1)*961+1)*961+1 = 924483. Larger values wrap on int overflow.
        int size = (((this.uri.hashCode() * 923521) + Collections.EMPTY_LIST.hashCode()) * 961) + this.items.hashCode();
        return (int) ((size * 31 * 31) + 1);
    }
}
