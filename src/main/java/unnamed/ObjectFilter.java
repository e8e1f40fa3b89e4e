/*
 * A single-method predicate over an untyped value, usable as a lambda target.
 */
package unnamed;

public interface ObjectFilter {
    boolean test(Object value);
}
