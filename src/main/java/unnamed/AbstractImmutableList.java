package unnamed;

import java.util.RandomAccess;

/**
 * Base class for random-access lists.
 */
public abstract class AbstractImmutableList extends iv2 implements
        RandomAccess, ez2 {
    /**
     * Every subclass passes false to the iv2 constructor.
     */
    protected AbstractImmutableList() {
        super(false);
    }
}
