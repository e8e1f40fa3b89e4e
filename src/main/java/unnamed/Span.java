/*
 * Immutable pair of start and end integer positions.
 */
package unnamed;

public final class Span {
    public final int end;
    public final int start;

    public Span(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
