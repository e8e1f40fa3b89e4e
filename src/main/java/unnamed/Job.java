/*
 * Base type for units of work that subclasses carry out in run().
 */
package unnamed;

public abstract class Job {
    public abstract void run();
}
