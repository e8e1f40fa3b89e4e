/*
 * Task contract; isReady returns false unless an implementation overrides it.
 */
package unnamed;

public interface TaskHandle {
    void accept(TaskRequest request);

    default boolean isReady() {
        return false;
    }

    long getTimestamp();

    TaskRequest getRequest();
}
