/*
 * Declares what a video output target offers: surface setup and clearing, start, stop, pause and
 * resume hooks, frame queueing and dropping, playback speed, mute and scaling settings, and output
 * rendering that may throw MediaCodecException.
 */
package unnamed;

import android.view.Surface;

import java.util.List;

public interface VideoSink {
    void flush();

    Surface getSurface();

    boolean isPlaying();

    boolean isReady();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void queueFrame(Format2 format, long timeUs, int index, List list);

    void release();

    void setAllowFrameDrop(boolean allowed);

    void setListener(Listener2 listener);

    /**
     * Unlike the other setters, this one returns a boolean.
     */
    boolean setMuted(boolean muted);

    void setSurface(Surface surface, Surface2 surfaceInfo);

    boolean supportsFormat(Format2 format);

    void clearSurface();

    /**
     * Takes a time in microseconds and a buffer, and returns a boolean result.
     */
    boolean dropOutput(long timeUs, Buffer4 buffer);

    void setFormat(DrmInitData drmInitData);

    void setPlaybackSpeed(float speed);

    void setScalingMode(int mode);

    void setTags(List tags);

    void setPending(boolean pending);

    void setStartTime(long timeUs);

    /**
     * The only method here declared to throw a checked exception.
     */
    void renderOutput(long positionUs, long elapsedRealtimeUs) throws MediaCodecException;
}
