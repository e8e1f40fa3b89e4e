/*
 * Exposes exactly two distinct instances as static sentinel markers, told apart by identity.
 */
package unnamed;

public final class SingletonPair implements SentinelMarker {
    public static final SingletonPair first = new SingletonPair();
    public static final SingletonPair second = new SingletonPair();
}
