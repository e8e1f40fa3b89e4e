/*
 * Serializes values under a field name and uses kind to select a special case. Kind 0 changes only
 * how iterables are written, and kind 1 changes only how maps are written. Any other pairing of
 * kind and method falls back to BaseSerializer.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapSetSerializer extends BaseSerializer {

  public final byte kind;

  public MapSetSerializer(
      String name,
      Class markerInterface,
      boolean override,
      boolean ignoreNulls,
      byte kind) {
    super(name, markerInterface, override, ignoreNulls);
    this.kind = kind;
  }

  private static final byte DATA = 0;
  private static final byte HEADERS = 1;

  @Override
  public void writeIterable(Iterator it, Writer writer) {
    switch (kind) {
      case DATA:
        // a single value is written as is
        if (it.hasNext()) {
          // An empty iterator writes nothing at all.
          Object o = it.next();
          if (!it.hasNext()) {
            writer.write(o, name);
          } else {
            // several values are joined as "[a,b,...]"
            StringBuilder list = new StringBuilder();
            list.append("[").append(o);
            // Example: values 1, 2, 3 produce "[1,2,3]" under the field name, while a lone value 1
            // is written as the object itself rather than as a string.
            do {
              list.append(',').append(it.next());
            } while (it.hasNext());
            list.append(']');
            writer.write(list.toString(), name);
          }
        }
        break;
      default:
        super.writeIterable(it, writer);
    }
  }

  @Override
  public void writeMap(Object m, Writer writer) {
    switch (kind) {
      case HEADERS:
        // A null map writes nothing.
        if (m != null) {
          Table table = ((ImmutableMultimap) m).map.entries;
          // Visits only the slots between start and end of the backing array, offsetting each
          // index by start.
          for (int i = 0; i < table.end() - table.start(); i++) {
            Map.Entry entry =
                (Map.Entry) table.backing.items[i + table.start()];
            if (!((Set) entry.getValue()).isEmpty()) {
              for (Object item : (Set) entry.getValue()) {
                writer.write(item, (String) entry.getKey());
              }
            } else {
              // A key whose set is empty still writes one null under that key, so the key still
              // appears in the output.
              writer.write(null, (String) entry.getKey());
            }
          }
        }
        break;
      default:
        super.writeMap(m, writer);
    }
  }
}
