/*
 * Passes the given source to WrapperBase and adds no behavior of its own.
 */
package unnamed;

public final class HolderWrapper extends WrapperBase {
    public HolderWrapper(WrappedSource wrapper) {
        super(wrapper);
    }
}
