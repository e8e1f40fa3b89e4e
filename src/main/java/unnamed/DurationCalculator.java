/*
 * Works out a media duration in milliseconds and passes it to a renderer's event dispatcher.
 * computeDurationMs parses an MP4 byte buffer, finds the movie box and then its header box, and
 * caches the result in durationMs. accept() posts the cached value to the renderer's handler, but
 * only for the sink's current stream callback.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public final class DurationCalculator implements ValueConsumer {

    public long durationMs;

    public DurationCalculator(MediaInput mediaInput) {
        Checks.requireNonNull(mediaInput);
    }

    @Override
    public void accept(Object obj) {
        StreamCallback streamCallback = (StreamCallback) obj;
        long j = this.durationMs;
        AudioOutput audioOutput = streamCallback.sink;
        // Callbacks that the sink has since replaced are ignored, so stale streams do not post
        // events.
        if (streamCallback == audioOutput.streamCallback) {
            OutputListener listener = audioOutput.listener;
            if (listener != null) {
                AudioRenderer renderer = (AudioRenderer) listener.renderer;
                // The pending flag is set even when there is no handler, and in that case no task
                // is posted.
                renderer.pendingEvent = true;
                EventDispatcher eventDispatcher = renderer.eventDispatcher;
                Handler handler = (Handler) eventDispatcher.handler;
                if (handler != null) {
                    handler.post(new DispatchTask(eventDispatcher, j));
                }
            }
        }
    }

    // Reads the duration from the movie header box and caches it; any failure yields 0.
    public long computeDurationMs(ByteBuffer byteBuffer) {
        // Only a positive value counts as cached, so a result of 0 causes a new parse on the next
        // call.
        long j = this.durationMs;
        if (j > 0) {
            return j;
        }
        try {
            // The duplicate has its own position and limit, so flipping it leaves the caller's
            // buffer as it was; after the flip, the bytes written so far (position 0 up to the old
            // position) are what get read.
            ByteBuffer duplicate = byteBuffer.duplicate();
            ((Buffer) duplicate).flip();
            Destination destination = new Destination(duplicate);
            ContainerBox container = new Mp4File(destination, BoxParsers.defaultParser);
            ArrayList boxes = container.boxes;
            // While the container still has a data source and has not reached the end marker, a
            // lazy list parses further boxes as the iteration goes on.
            Iterator it = (container.dataSource != null && container.lastParsed != ContainerBox.END_MARKER ? new LazyBoxList(boxes, container) : boxes).iterator();
            ContainerBox movieBox = null;
            while (it.hasNext()) {
                Mp4Box box = (Mp4Box) it.next();
                if (box instanceof MoovBox) {
                    movieBox = (MoovBox) box;
                    break;
                }
            }
            // If no movie box was found, movieBox is null and the NullPointerException is caught
            // below, giving 0.
            ArrayList movieBoxes = movieBox.boxes;
            Iterator it2 = (movieBox.dataSource != null && movieBox.lastParsed != ContainerBox.END_MARKER ? new LazyBoxList(movieBoxes, movieBox) : movieBoxes).iterator();
            MvhdBox header = null;
            while (it2.hasNext()) {
                Mp4Box box = (Mp4Box) it2.next();
                if (box instanceof MvhdBox) {
                    header = (MvhdBox) box;
                    break;
                }
            }
            // Converts timescale units to milliseconds: a duration of 90000 at a timescale of 600
            // gives 150000 ms. A timescale of 0 throws an ArithmeticException, which is caught and
            // gives 0.
            return this.durationMs = header.duration * 1000L / header.timescale;
        } catch (RuntimeException | IOException unused) {
            return 0L;
        }
    }

    public DurationCalculator() {
    }
}
