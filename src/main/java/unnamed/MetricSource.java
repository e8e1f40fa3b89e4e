/*
 * Base for named metrics that subclasses produce through measure. toString gives the name, and
 * lastValue starts at -1.
 */
package unnamed;

public abstract class MetricSource {
    public final String name;
    public final boolean enabled;
    public Listener listener;
    public long lastValue;

    public MetricSource(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
        this.lastValue = -1L;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    public abstract long measure();
}
