/*
 * Views length elements of the source starting at offset. Reads and nested sublists are checked
 * against length and then shifted by offset into the source, and the backing-array bounds are
 * moved by the same window.
 */
package unnamed;

/**
 * A range of another list that shares its backing array.
 */
public final class SubList extends uy2 {

    public final transient int offset;

    public final transient int length;

    public final uy2 source;

    public SubList(uy2 source, int offset, int length) {
        super((byte) 0);
        this.source = source;
        this.offset = offset;
        this.length = length;
    }

    @Override public final Object get(int index) {
        zs2.M(index, length);
        return source.get(index + offset);
    }

    @Override public final uy2 subList(int fromIndex, int toIndex) {
        zs2.R(fromIndex, toIndex, length);
        return source.subList(fromIndex + offset, toIndex + offset);
    }

    @Override public final int size() {
        return length;
    }

    @Override public final Object[] d() {
        return source.d();
    }

    @Override public final int e() {
        return source.e() + offset;
    }

    /**
     * For example, with source start 2, offset 3 and length 4, the window spans 5 to 9.
     */
    @Override public final int f() {
        return source.e() + offset + length;
    }
}
