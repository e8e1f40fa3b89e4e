/*
 * Concrete f56 subclass that only hands its j56 argument to super.
 */
package unnamed;

public final class DelegatingLinearLayout extends f56 {
    public DelegatingLinearLayout(j56 v) {
        super(v);
    }
}
