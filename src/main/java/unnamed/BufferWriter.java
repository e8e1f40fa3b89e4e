/*
 * Interface for writing a byte buffer to a destination at an offset.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface BufferWriter {
   void write(Destination destination, ByteBuffer buffer, long offset, Priority priority);
}
