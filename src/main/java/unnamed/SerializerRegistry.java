/*
 * A holder for a default serializer entry and a volatile array of entries, which starts empty.
 */
package unnamed;

import java.util.ArrayList;

public abstract class SerializerRegistry {

    public static final SerializerEntry DEFAULT = new SerializerEntry((byte) 12);

    public static volatile SerializerEntry[] entries;

    static {
        new ArrayList<>();
        entries = new SerializerEntry[0];
    }
}
