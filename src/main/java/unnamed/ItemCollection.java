/*
 * A read-only view of a set of items with size, empty and closed queries.
 */
package unnamed;

import java.util.Set;

public interface ItemCollection {

    Set items();

    boolean isClosed();

    int size();

    boolean isEmpty();
}
