/*
 * Seek access to a track; isSeekable is false unless an implementation overrides it.
 */
package unnamed;

public interface TrackSource {
    SeekPoints seekPoints(long position);

    long getDuration();

    boolean isIndexed();

    default boolean isSeekable() {
        return false;
    }
}
