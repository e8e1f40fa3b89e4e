/*
 * Receives a log record made of a tag, a numeric code, an error, raw payload bytes and an extras
 * map.
 */
package unnamed;

import java.util.Map;

public interface LogSink {
    void log(String tag, int code, Throwable error, byte[] payload, Map extras);
}
