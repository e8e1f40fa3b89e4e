/*
 * Returns the source's value paired with the default scope, after passing that scope to r3.A.
 */
package unnamed;

public final class ProviderWrapper implements da6 {
    public final ha6 source;

    public ProviderWrapper(ca6 source) {
        this.source = source;
    }

    @Override
    public final ScopedProvider i() {
        Scope scope = Scopes.DEFAULT;
        r3.A(scope);
        ScopeValue value = (ScopeValue) source.i();
        return new ScopedProvider(scope, value, (byte) 0);
    }
}
