/*
 * Routes track output calls either to the wrapped output or to an internal Queue, picking the
 * target on each call from the useBuffer flag. Format calls always go to the wrapped output, while
 * sample data and sample metadata calls go to whichever target currentOutput returns at that
 * moment. Because the flag is an AtomicBoolean, another thread can switch the target between
 * calls.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Forwards all calls to the given output, or to an internal one while {@link #useBuffer} is set.
 */
public final class DelegatingTrackOutput implements TrackOutput {

  public final TrackOutput2 defaultOutput;

  public final AtomicBoolean useBuffer;

  public final Queue bufferedOutput;

  public final TrackOutput2 output;

  public DelegatingTrackOutput(TrackOutput2 defaultOutput) {
    this.defaultOutput = defaultOutput;
    // output and defaultOutput begin as the same object: format uses defaultOutput, and the sample
    // calls use output.
    this.output = defaultOutput;
    this.bufferedOutput = new Queue();
    useBuffer = new AtomicBoolean(false);
  }

  @Override
  public void format(Format2 format) {
    // Format calls bypass currentOutput, so the Queue never receives a format from this class,
    // even while buffering.
    defaultOutput.format(format);
  }

  @Override
  public int sampleData(DataSource input, int length, boolean allowEndOfInput) throws IOException {
    return currentOutput().sampleData(input, length, allowEndOfInput);
  }

  @Override
  public int readSampleData(DataSource input, int length, boolean allowEndOfInput) throws IOException {
    return currentOutput().readSampleData(input, length, allowEndOfInput);
  }

  @Override
  public void sampleBytes(
      Buffer2 data,
      int length,
      int flags) {
    currentOutput().sampleBytes(data, length, flags);
  }

  @Override
  public void sampleMetadata(
      long presentationTimeUs,
      int flags,
      int size,
      int offset,
      TrackOutputMetadata cryptoData) {
    currentOutput().sampleMetadata(presentationTimeUs, flags, size, offset, cryptoData);
  }

  @Override
  public void appendSampleData(int length, Buffer2 data) {
    currentOutput().appendSampleData(length, data);
  }

  public final TrackOutput currentOutput() {
    // The flag is read once per call, so each single call writes entirely to one target.
    return useBuffer.get() ? bufferedOutput : output;
  }
}
