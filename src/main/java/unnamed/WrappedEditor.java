/*
 * Passes the given message to GeneratedMessageAdapter and adds no behavior of its own.
 */
package unnamed;

public final class WrappedEditor extends GeneratedMessageAdapter
{
    public WrappedEditor(j56 lite)
    {
        super(lite);
    }
}
