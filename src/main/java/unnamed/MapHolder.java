/*
 * Keeps the given HashMap in a final field without copying it.
 */
package unnamed;

import java.util.HashMap;

public final class MapHolder {
    public final HashMap map;

    public MapHolder(HashMap map) {
        this.map = map;
    }
}
