/*
 * Builds a shared frozen root span with no parent. At class load it also builds a child that
 * carries TRUE under Span.KEY, after checking the child is unfrozen and has no key yet.
 */
package unnamed;

public final class RootSpan extends Span {

  public static final Span ROOT = new RootSpan(null, new TraceContext(0)).build();

  static {
    Span span = new RootSpan(ROOT, new TraceContext(0));
    boolean mutable = !span.frozen;
    Boolean value = Boolean.TRUE;
    StateChecks.checkState("Can't mutate after handing to trace", mutable);
    StateChecks.checkState("Key already present", !span.hasKey());
    span.values.put(Span.KEY, value);
    span.build();
  }

  public RootSpan(Span parent, TraceContext context) {
    super(parent, context);
  }
}
