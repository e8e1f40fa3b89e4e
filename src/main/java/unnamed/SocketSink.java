/*
 * Writes bytes from a segmented buffer to a socket's output stream, with every stream call placed
 * inside enter and exit of one Timeout. write drains the requested count segment by segment,
 * advancing each head segment and recycling it once it is empty. close coordinates with the rest
 * of the Connection through a shared AtomicInteger: setting bit 1 marks the output closed, and if
 * bit 2 was already set, the resulting value 3 closes the whole socket. Checked exceptions are
 * thrown unchecked through rethrow, because the overridden methods declare none.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public final class SocketSink implements Sink {
  public final Timeout timeout;
  public final OutputStream outputStream;
  public final Connection socket;

  public SocketSink(Connection socket) throws IOException {
    this.socket = socket;
    this.outputStream = ((Socket) socket.rawSocket).getOutputStream();
    this.timeout = new Timeout((Socket) socket.rawSocket);
  }

  @Override
  public void close() {
    try {
      OutputStream tmpOutputStream = outputStream;
      Connection tmpSocket = socket;
      Timeout tmpTimeout = timeout;
      // exit reports whether the deadline passed while inside enter; the catch and finally blocks
      // turn that into a timeout exception.
      tmpTimeout.enter();
      boolean throwOnTimeout = false;
      try {
        AtomicInteger state = (AtomicInteger) tmpSocket.state;
        final Socket tmpSock = (Socket) tmpSocket.rawSocket;
        // Bit 1 marks the output as closed; only the first close call goes on
        int flags;
        while (true) {
          int current = state.get();
          // A repeated close returns at once, without flushing or touching the socket.
          if ((current & 1) != 0) {
            return;
          }
          flags = current | 1;
          // compareAndSet retries when another thread changed the state between the read and the
          // write, so bits set elsewhere are kept.
          if (state.compareAndSet(current, flags)) {
            break;
          }
        }
        // Example: state 2 becomes 3 and the socket closes, while state 0 becomes 1 and only the
        // output side shuts down.
        if (flags == 3) {
          // both directions are closed now
          tmpSock.close();
        } else {
          if (tmpSock.isClosed() || tmpSock.isOutputShutdown()) {
            return;
          }
          // Flushing first lets buffered bytes reach the socket before its output side shuts down.
          tmpOutputStream.flush();
          try {
            tmpSock.shutdownOutput();
          } catch (UnsupportedOperationException e) {
            // Shutting down only the output is not supported; close the stream instead.
            tmpOutputStream.close();
          }
        }
        // This is set only on success, so the finally block raises a timeout exception only when
        // no other exception is already in flight.
        throwOnTimeout = true;
      } catch (IOException e) {
        // If the deadline passed, the IOException is handed to newTimeoutException; otherwise it
        // is rethrown unchanged.
        throw tmpTimeout.exit() ? tmpTimeout.newTimeoutException(e) : e;
      } finally {
        if (tmpTimeout.exit() && throwOnTimeout) {
          throw tmpTimeout.newTimeoutException(null);
        }
      }
    } catch (Throwable thrown) {
      // Passes the throwable through unchanged, including checked IOExceptions.
      throw rethrow(thrown);
    }
  }

  @Override
  public void flush() {
    try {
      Timeout tmpTimeout = timeout;
      tmpTimeout.enter();
      boolean throwOnTimeout = false;
      try {
        outputStream.flush();
        throwOnTimeout = true;
      } catch (IOException e) {
        throw tmpTimeout.exit() ? tmpTimeout.newTimeoutException(e) : e;
      } finally {
        if (tmpTimeout.exit() && throwOnTimeout) {
          throw tmpTimeout.newTimeoutException(null);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Timeout2 timeout() {
    return timeout;
  }

  @Override
  public void write(Buffer3 source, long byteCount) {
    try {
      // byteCount is checked against the buffer size before any byte is written.
      Util.checkOffsetAndCount(source.size, 0L, byteCount);
      while (byteCount > 0) {
        // The deadline is checked before each segment, so a long write stops once it expires even
        // if each single write succeeds.
        timeout.throwIfReached();
        Segment head = source.head;
        // Example: with 10,000 bytes left and a head segment holding 3,000 readable bytes, this
        // pass writes 3,000 and the loop continues with 7,000.
        int toWrite = (int) Math.min(byteCount, head.limit - head.pos);

        Timeout tmpTimeout = timeout;
        tmpTimeout.enter();
        boolean throwOnTimeout = false;
        try {
          outputStream.write(head.data, head.pos, toWrite);
          throwOnTimeout = true;
        } catch (IOException e) {
          throw tmpTimeout.exit() ? tmpTimeout.newTimeoutException(e) : e;
        } finally {
          if (tmpTimeout.exit() && throwOnTimeout) {
            throw tmpTimeout.newTimeoutException(null);
          }
        }

        // The buffer's counters change only after the stream write succeeds, so a failed write
        // leaves the source as it was.
        head.pos += toWrite;
        byteCount -= toWrite;
        source.size -= toWrite;

        // A fully drained head segment is unlinked and handed back to the pool.
        if (head.pos == head.limit) {
          source.head = head.pop();
          SegmentPool.recycle(head);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String toString() {
    return "sink(" + (Socket) socket.rawSocket + ")";
  }

  // Rethrows any throwable, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
