/*
 * A random-access list base that passes false to the BaseList constructor.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class AbstractRandomAccessList extends BaseList implements RandomAccess {
    protected AbstractRandomAccessList() {
        super(false);
    }
}
