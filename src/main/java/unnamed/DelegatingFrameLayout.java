/*
 * Concrete f56 subclass that only hands its j56 argument to super.
 */
package unnamed;

public final class DelegatingFrameLayout extends f56 {
    public DelegatingFrameLayout(j56 _dummy_) {
        super(_dummy_);
    }
}
