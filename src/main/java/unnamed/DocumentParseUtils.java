/*
 * Gathers static helpers for a larger program: readers for a length-prefixed, varint-encoded
 * protocol message format, bit-level parsers that fill an AudioConfig or build an AudioHeader from
 * a BitReader, coroutine and channel helpers, and Android tracing and build checks. The
 * offset-based protocol readers share a ParseState. They return the next read offset and leave the
 * decoded value in state.intValue, longValue or objectValue, so a caller must take that value
 * before the next call overwrites it. Nested messages and groups raise state.depth and pass it to
 * checkRecursionDepth before they descend, then lower it afterwards.
 */
package unnamed;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.content.PdfPageTextContent;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.Trace;

import com.google.android.gms.tasks.Task;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Abstract holder of static helpers plus two instance methods that work on SharedState fields
 * through atomic updaters; both constructors do nothing.
 */
public abstract class DocumentParseUtils {
   /**
    * Indexed by the 4-bit sampleRateIndex in parseAudioHeader; its 14 entries cover indices 0 to
    * 13, which is why that method only indexes it after checking for index 13 or an index below
    * 14.
    */
   public static final int[] frameSampleCounts = new int[]{2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};

   public DocumentParseUtils() {}

   public DocumentParseUtils(int variant) {}

   /**
    * Adds the element hash codes, counting null as 0 and letting int overflow wrap. Addition is
    * order-independent, so iteration order does not change the result; an empty set gives 0.
    */
   public static int setHashCode(Set setVar) {
      int hash = 0;
      for (Object element : setVar) {
         hash += element != null ? element.hashCode() : 0;
      }
      return hash;
   }

   /**
    * Sizes below 3 are checked for being non-negative and get one spare slot. Larger sizes get
    * size / 0.75 + 1 so the default load factor is not crossed while filling; e.g. 12 gives 12 /
    * 0.75 + 1 = 17. From 2^30 upward the capacity is clamped to Integer.MAX_VALUE.
    */
   public static HashSet newHashSetOfSize(int expectedSize) {
      int capacity;
      if (expectedSize < 3) {
         Checks.checkNonnegative(expectedSize, "expectedSize");
         capacity = expectedSize + 1;
      } else {
         capacity = expectedSize < 1073741824 ? (int) ((float) expectedSize / 0.75F + 1.0F) : Integer.MAX_VALUE;
      }
      return new HashSet<>(capacity);
   }

   /**
    * Expects alternating name, value strings. An odd count or any null element is reported through
    * ErrorReporter.warn and yields null; otherwise every string is trimmed and each pair is
    * validated before the Headers object is built.
    */
   public static Headers buildHeaders(String... pairs) {
      // Trimming writes into a separate copy, so the caller's varargs array is never changed.
      String[] copy = Arrays.copyOf(pairs, pairs.length);
      if (copy.length % 2 == 0) {
         String[] trimmed = Arrays.copyOf(copy, copy.length);
         int length = trimmed.length;

         for (int index = 0; index < length; index++) {
            if (trimmed[index] == null) {
               ErrorReporter.warn("Headers cannot be null");
               return null;
            }

            // The null check above runs on trimmed[index] before it is overwritten, while
            // copy[index] still holds the same untrimmed string.
            trimmed[index] = StringsKt.trim(copy[index]).toString();
         }

         // The last even index, where the final name sits; e.g. 6 strings give 4, which is where
         // the pair loop stops. The >= 0 guard skips validation when the range holds no name
         // index.
         int lastNameIndex = ProgressionUtil.getProgressionLastElement(0, trimmed.length - 1, 2);
         if (lastNameIndex >= 0) {
            int nameIndex = 0;

            while(true) {
               String name = trimmed[nameIndex];
               String value = trimmed[nameIndex + 1];
               PeriodParser.checkName(name);
               PeriodParser.checkValue(value, name);
               if (nameIndex == lastNameIndex) {
                  break;
               }

               nameIndex += 2;
            }
         }

         return new Headers(trimmed);
      } else {
         ErrorReporter.warn("Expected alternating header names and values");
         return null;
      }
   }

   /**
    * Runs block with receiver, passing coroutineState as its continuation. It then reports the
    * outcome through tryResume. The method returns COROUTINE_SUSPENDED if the block suspended or
    * children are still completing; otherwise it calls finishRun. Then it returns the unwrapped
    * value or throws the failure cause. A cancellation owned by this same state is an exception to
    * that: when throwOnCancellation is false, it returns the block's own result, or throws that
    * result's cause if the result itself was a failure.
    */
   public static final Object runCoroutineBlock(CoroutineState coroutineState, boolean throwOnCancellation, Object receiver, Function2 block) {
      Object result;
      try {
         if (block instanceof SuspendLambda) {
            Reporter.check(2, block);
            result = block.invoke(receiver, coroutineState);
         } else {
            result = CoroutineIntrinsics.startUninterceptedOrReturn(block, receiver, coroutineState);
         }
      } catch (ContinuationException e) {
         Throwable cause = e.cause;
         coroutineState.completeExceptionally(new CompletionFailure(cause, false));
         // The state is completed exceptionally first, so it records the failure before the cause
         // leaves this method.
         throw rethrow(cause);
      } catch (Throwable e) {
         // Any other throwable becomes a failure result and goes through tryResume like a normal
         // result, instead of escaping right away.
         result = new CompletionFailure(e, false);
      }

      if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return CoroutineSingletons.COROUTINE_SUSPENDED;
      } else {
         Object state = coroutineState.tryResume(result);
         // The state is still waiting for child work, so the caller sees a suspension rather than
         // a value.
         if (state == completingWaitingChildren) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
         } else {
            coroutineState.finishRun();
            if (state instanceof CompletionFailure) {
               if (!throwOnCancellation) {
                  Throwable cause = ((CompletionFailure) state).cause;
                  // Only a cancellation whose owner is this very state counts here; a cancellation
                  // from elsewhere falls through and is rethrown below.
                  if (cause instanceof ContinuationCancellation && ((ContinuationCancellation) cause).owner == coroutineState) {
                     if (result instanceof CompletionFailure) {
                        throw rethrow(((CompletionFailure) result).cause);
                     }

                     return result;
                  }
               }

               throw rethrow(((CompletionFailure) state).cause);
            } else {
               return unwrapValue(state);
            }
         }
      }
   }

   /**
    * Returns the value held by a ResultHolder, or the argument itself for anything else, including
    * null.
    */
   public static final Object unwrapValue(Object value) {
      ResultHolder holder;
      if (value instanceof ResultHolder) {
         holder = (ResultHolder) value;
      } else {
         holder = null;
      }

      return holder != null ? holder.value : value;
   }

   /**
    * Zero and negative levels are reported through ErrorReporter.fail with the offending value in
    * the message.
    */
   public static final void checkParallelism(int parallelism) {
      if (parallelism < 1) {
         ErrorReporter.fail(Strings.concat(parallelism, "Expected positive parallelism level, but got "));
      }
   }

   /**
    * Wraps task in a TaskDeferred and registers a listener that runs on DirectExecutor, meaning on
    * whichever thread delivers the callback. The cast requires task to be a TaskImpl, or a
    * ClassCastException is thrown. drain() is called right after the listener is added.
    */
   public static TaskDeferred taskToDeferred(Task task) {
      TaskDeferred deferred = new TaskDeferred();
      deferred.task = task;
      ListenerAdapter adapter = new ListenerAdapter(deferred);
      TaskImpl taskImpl = (TaskImpl) task;
      ExecutorListener listener = new ExecutorListener(DirectExecutor.INSTANCE, adapter);
      taskImpl.listeners.add(listener);
      taskImpl.drain();
      return deferred;
   }

   /**
    * From API 31 the build fingerprint and hardware name are checked for emulator markers; older
    * releases only check whether the device name starts with "generic".
    */
   public static boolean isEmulator() {
      if (Build.VERSION.SDK_INT >= 31) {
         String fingerprint = Build.FINGERPRINT;
         return fingerprint.contains("generic") || fingerprint.contains("emulator") || Build.HARDWARE.contains("ranchu");
      }

      return Build.DEVICE.startsWith("generic");
   }

   /**
    * Computes a short and an int from fixed constant expressions and writes them little-endian,
    * short first, into a buffer whose size comes from CodeRange.mix. The whole backing array is
    * returned, so bytes past the first six stay zero. A size below 6 makes putInt throw
    * BufferOverflowException.
    */
   public static byte[] buildHeaderBytes() {
      int remainder = 1037127828 % 1034949299;
      int intValue = (~1070575321 & 0x335e857 | 0x2c3293b0) + (0x3fcfaed9 & 0x63476a4f | 0x68d20698) - 1358657052
              ^ 1555319301 % 382697713;
      int shortValue = (~1529195746 & 0x70a0790 | 0x330b0e) + (0x5b25ace2 & 0x27280493 | 0x30f56b4f) - 940522761 ^ remainder;
      int[] parts = new int[]{350322227, 1077471394, 1759186290, 18931840, 769005128, 1847857001, 24413078, 1982275856, 1275373743};
      ByteBuffer buffer = ByteBuffer.allocate(CodeRange.mix(parts[1] & ~parts[0] | parts[2], parts[0] & parts[3] | parts[4], parts[5], parts[6]) ^ parts[7] % 1275373743);
      buffer.order(ByteOrder.LITTLE_ENDIAN);
      buffer.putShort((short) shortValue);
      buffer.putInt(intValue);
      return buffer.array();
   }

   /**
    * A 6-bit count gives the tag length in bytes. Only 2 to 42 is accepted, and that many bytes
    * are skipped as bits; e.g. a count of 5 skips 40 bits. Any other count throws ParseException.
    */
   public static void skipLanguageTag(BitReader reader) throws ParseException {
      int byteCount = reader.readBits(6);
      if (byteCount >= 2 && byteCount <= 42) {
         reader.skipBits(8 * byteCount);
      } else {
         throw ParseException.withMessage(String.format("Invalid language tag bytes number: %d. Must be between 2 and 42.", byteCount));
      }
   }

   /**
    * Reads a flag choosing the short entry form and an 8-bit entry count, then consumes each
    * entry. Short-form entries always skip a fixed 24 bits. Long-form entries may carry a 6-bit
    * channel count, behind an optional 4-bit field. An optional extension block may end in a
    * language tag.
    */
   public static void parseLayoutBits(BitReader reader, AudioConfig config) throws ParseException {
      reader.skipBits(2);
      boolean shortForm = reader.readFlag();
      int entryCount = reader.readBits(8);

      for(int i = 0; i < entryCount; ++i) {
         reader.skipBits(2);
         if (reader.readFlag()) {
            reader.skipBits(5);
         }

         if (shortForm) {
            reader.skipBits(24);
         } else {
            if (reader.readFlag()) {
               if (!reader.readFlag()) {
                  reader.skipBits(4);
               }

               // Stored plus one, so the 6-bit field maps 0 to 63 onto 1 to 64 channels. A later
               // entry overwrites an earlier one, so the last entry that carries a count wins.
               config.channelCount = reader.readBits(6) + 1;
            }

            reader.skipBits(4);
         }
      }

      boolean hasExtension = reader.readFlag();
      if (hasExtension) {
         reader.skipBits(3);
         boolean hasLanguageTag = reader.readFlag();
         if (hasLanguageTag) {
            skipLanguageTag(reader);
         }
      }
   }

   /**
    * Reads a 5-bit level, skips the optional fields and one extra bit for levels 7 to 10. It
    * stores the level only if this is the first accepted one (levelIndex still -1), the level is
    * at most 15, and the 3-bit mode is 0 or 1. E.g. level 12 with mode 1 sets levelIndex to 12; a
    * later level 9 leaves it at 12.
    */
   public static void parsePresentationConfig(BitReader reader, AudioConfig config) throws ParseException {
      int level = reader.readBits(5);
      reader.skipBits(2);
      if (reader.readFlag()) {
         reader.skipBits(5);
      }

      if (level >= 7 && level <= 10) {
         reader.skipBit();
      }

      if (reader.readFlag()) {
         int mode = reader.readBits(3);
         if (config.levelIndex == -1 && level >= 0 && level <= 15 && (mode == 0 || mode == 1)) {
            config.levelIndex = level;
         }

         if (reader.readFlag()) {
            skipLanguageTag(reader);
         }
      }
   }

   /**
    * The cast to T is unchecked and erased, so any throwable, checked or not, is thrown without
    * being declared. The RuntimeException return type lets callers write throw rethrow(x), though
    * the method itself never returns.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final BooleanHolder trueFlag = new BooleanHolder(true);
   public static final ByteTag byteTagNine = new ByteTag((byte)9);
   public static final ByteTagEighteen byteTagEighteen = new ByteTagEighteen((byte)18);

   /**
    * Both arguments must be MapBuilder instances. An empty addition returns target as it is.
    * Otherwise an immutable target is copied first, so the original builder is not modified, and
    * the addition is put into the mutable result.
    */
   public static final MapBuilder mergeMaps(Object target, Object addition) {
      MapBuilder builder = (MapBuilder) target;
      AbstractMap additionMap = (MapBuilder) addition;
      if (!additionMap.isEmpty()) {
         if (!builder.mutable) {
            builder = builder.copy();
         }

         builder.ensureMutable();
         if (!additionMap.isEmpty()) {
            builder.putAll(additionMap);
         }
      }

      return builder;
   }

   /**
    * Reads a length prefix, which readCheckedLength checks against limit, then parses the message
    * over that span with depth raised for the duration. The message is left in state.objectValue.
    * E.g. offset 10 holding the length byte 0x05 parses bytes 11 to 15 and returns 16.
    */
   public static int readNestedMessage(Object message, MessageParser messageParser, byte[] data, int offset, int limit, ParseState state) {
      offset = readCheckedLength(offset, limit, state, data);
      int length = state.intValue;
      checkRecursionDepth(++state.depth);
      int end = length + offset;
      messageParser.parseInto(message, data, offset, end, state);
      state.depth--;
      state.objectValue = message;
      return end;
   }

   /**
    * If the field already holds a set, the first compareAndSet fails, get returns non-null and the
    * loop ends without replacing it. The caller must read the field afterwards to learn which set
    * was kept.
    */
   public void setIfAbsent(SharedState state, Set set) {
      AtomicReferenceFieldUpdater updater = SharedStateProvider.setUpdater;
      // retry until this call or another one has stored a set
      while (!updater.compareAndSet(state, null, set) && updater.get(state) == null) {}
   }

   /**
    * Atomically decrements the count field of state and returns the new value.
    */
   public int decrementCount(SharedState state) {
      return SharedStateProvider.countUpdater.decrementAndGet(state);
   }

   /**
    * The frame length is 16 bits, or 24 bits when the 16-bit field is the escape value 0xFFFF.
    * Header bytes are added to it: 4, or 7 for the escaped form, plus 2 more for sync word 0xAC41.
    * E.g. a 16-bit length of 1000 with that sync word gives 1000 + 4 + 2 = 1006.
    */
   public static AudioHeader parseAudioHeader(BitReader reader) {
      int syncWord = reader.readBits(16);
      int frameLen = reader.readBits(16);
      int headerSize = 4;
      if (frameLen == 0xFFFF) {
         frameLen = reader.readBits(24);
         headerSize = 7;
      }
      if (syncWord == 0xAC41) {
         headerSize += 2;
      }
      frameLen += headerSize;

      // A 2-bit value of 3 is followed by 2-bit groups that continue for as long as each trailing
      // flag is set; these bits are read and discarded.
      if (reader.readBits(2) == 3) {
         do {
            reader.readBits(2);
         } while (reader.readFlag());
      }

      // Only bits % 5 is used later, to choose the one-sample adjustment below.
      int bits = reader.readBits(10);
      if (reader.readFlag() && reader.readBits(3) > 0) {
         reader.skipBits(2);
      }

      boolean highRate = true == reader.readFlag();
      int sampleRateIndex = reader.readBits(4);
      int sampleRate = highRate ? 48000 : 44100;
      int sampleOffset = 0;

      int[] sampleCounts = frameSampleCounts;
      // At 44100 only index 13 gets an offset; at 48000 indices 0 to 13 read the table and may add
      // one depending on bits % 5. Every other combination keeps 0. E.g. 48000, index 8 and bits 7
      // give 7 % 5 = 2, so the offset is 800 + 1 = 801.
      if (sampleRate == 44100 && sampleRateIndex == 13) {
         sampleOffset = sampleCounts[13];
      }
      else if (sampleRate == 48000 && sampleRateIndex < 14) {
         sampleOffset = sampleCounts[sampleRateIndex];
         switch (bits % 5) {
            case 2:
               if (sampleRateIndex == 8 || sampleRateIndex == 11) {
                  ++sampleOffset;
               }
               break;
            case 4:
               if (sampleRateIndex == 3 || sampleRateIndex == 8 || sampleRateIndex == 11) {
                  ++sampleOffset;
               }
               break;
            case 1:
            case 3:
               if (sampleRateIndex == 3 || sampleRateIndex == 8) {
                  ++sampleOffset;
               }
         }
      }

      return new AudioHeader(sampleRate, frameLen, sampleOffset, (byte) 3);
   }

   /**
    * Reserves 7 bytes and writes, from index 0 of buffer.data, a fixed 4-byte prefix followed by
    * the low 24 bits of value in big-endian order. E.g. 0x012345 ends with bytes 01 23 45; any
    * bits above bit 23 are dropped.
    */
   public static void writeFrameHeader(int value, Buffer buffer) {
      buffer.reserve(7);
      byte[] bytes = buffer.data;
      bytes[0] = (byte)-84;
      bytes[1] = (byte)64;
      bytes[2] = (byte)-1;
      bytes[3] = (byte)-1;
      bytes[4] = (byte)(value >> 16 & 255);
      bytes[5] = (byte)(value >> 8 & 255);
      bytes[6] = (byte)(value & 255);
   }

   /**
    * A group has no length prefix: the field parser reads until it meets endTag, within limit,
    * while depth is raised. Afterwards the parsed message is left in state.objectValue.
    */
   public static int readGroup(Object message, MessageParser messageParser, byte[] data, int offset, int limit, int endTag, ParseState state) {
      FieldParser fieldParser = (FieldParser) messageParser;
      checkRecursionDepth(++state.depth);
      int end = fieldParser.parseFields(message, data, offset, limit, endTag, state);
      state.depth--;
      state.objectValue = message;
      return end;
   }

   /**
    * The length is checked against data.length rather than a caller's limit. A zero length yields
    * ByteString.EMPTY without copying.
    */
   public static int readLengthDelimitedBytes(byte[] data, int offset, ParseState state) {
      int next = readCheckedLength(offset, data.length, state, data);
      int length = state.intValue;
      if (length == 0) {
         state.objectValue = ByteString.EMPTY;
         return next;
      }
      state.objectValue = ByteString.copyFrom(data, next, length);
      return next + length;
   }

   /**
    * A first byte with its top bit clear is the whole value, 0 to 127; anything else carries on in
    * readVarint64Slow with that byte and the next offset.
    */
   public static int readVarint32(byte[] data, int offset, ParseState state) {
      int n0 = offset + 1;
      byte i0 = data[offset];
      if (i0 >= 0) {
         state.intValue = i0;
         return n0;
      }
      // slow path for >= 128, multiple bytes
      return readVarint64Slow(i0, n0, state, data);
   }

   /**
    * Each byte supplies 7 bits, least significant group first, until a byte with its top bit
    * clear. E.g. bytes 0xAC 0x02 give 0x2C | 2 << 7 = 300, and the method returns offset + 2.
    */
   public static int readVarint64(byte[] data, int offset, ParseState state) {
      long first = data[offset];
      int next = offset + 1;
      if (first >= 0L) {
         state.longValue = first;
         return next;
      }

      int position = offset + 2;
      byte current = data[next];
      long value = first & 0x7fL | (long) (current & 0x7f) << 7;
      int shift = 7;
      while (current < 0) {
         current = data[position];
         shift += 7;
         value |= (long) (current & 0x7f) << shift;
         position++;
      }

      state.longValue = value;
      return position;
   }

   /**
    * An unrolled decoder for the case where firstByte already has its continuation bit set,
    * producing an int in state.intValue. Each further byte adds 7 bits; the loop at the end only
    * advances past continuation bytes beyond the fifth, since their bits cannot fit in 32 bits.
    */
   public static int readVarint64Slow(int firstByte, int offset, ParseState state, byte[] data) {
      byte second = data[offset];
      int afterSecond = offset + 1;
      int value = firstByte & 0x7f;
      if (second >= 0) {
         // A non-negative byte is below 128, so shifting it brings in no sign bits.
         state.intValue = value | second << 7;
         return afterSecond;
      }

      value |= (second & 0x7f) << 7;
      int afterThird = offset + 2;
      byte third = data[afterSecond];
      if (third >= 0) {
         state.intValue = value | third << 14;
         return afterThird;
      }

      value |= (third & 0x7f) << 14;
      int afterFourth = offset + 3;
      byte fourth = data[afterThird];
      if (fourth >= 0) {
         state.intValue = value | fourth << 21;
         return afterFourth;
      }

      value |= (fourth & 0x7f) << 21;
      int position = offset + 4;
      byte fifth = data[afterFourth];
      if (fifth >= 0) {
         // Only the low 4 bits of the fifth byte survive the shift by 28 in an int; higher bits
         // are shifted out.
         state.intValue = value | fifth << 28;
         return position;
      }

      value |= (fifth & 0x7f) << 28;
      // skip the remaining bytes of an over-long varint
      int end;
      while (true) {
         end = position + 1;
         if (data[position] >= 0) {
            break;
         }
         position = end;
      }

      state.intValue = value;
      return end;
   }

   /**
    * Returns the offset just after the length varint and leaves the length in state.intValue. A
    * negative length, or one longer than the bytes left before limit, is reported through
    * ParseErrors.error, and then 0 is returned.
    */
   public static int readCheckedLength(int offset, int limit, ParseState state, byte[] data) {
      int next = readVarint32(data, offset, state);
      int length = state.intValue;
      if (length >= 0) {
         if (length <= limit - next) {
            return next;
         }
         ParseErrors.error("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
         return 0;
      }
      ParseErrors.error("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
      return 0;
   }

   public static void beginTraceSection(TraceSection traceSection) {
      String name = traceSection.name;
      // Android's Trace.beginSection rejects names longer than 127 characters, so longer names are
      // cut to that length.
      Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
   }

   /**
    * Walks up to the outermost ancestor that is on the current thread, or to the section whose
    * thread differs. There it opens that section's label and then its name; on the way back down
    * it opens each inner section's name. E.g. root then child, both on this thread, opens
    * root.label, root.name and child.name in that order.
    */
   public static void beginTraceSections(TraceSection traceSection) {
      if (isOffThread(traceSection) || traceSection.parent == null) {
         Trace.beginSection(traceSection.label);
         DocumentParseUtils.beginTraceSection(traceSection);
         return;
      }
      beginTraceSections(traceSection.parent);
      DocumentParseUtils.beginTraceSection(traceSection);
   }

   /**
    * Mirrors beginTraceSections: one end per section on the way up, and two where the walk
    * stopped, label plus name. The thread checks must give the same answers as at begin time, or
    * the begin and end counts will not match.
    */
   public static void endTraceSections(TraceSection traceSection) {
      if (DocumentParseUtils.isOffThread(traceSection)) {
         Trace.endSection();
         Trace.endSection();
         return;
      }
      if (traceSection.parent == null) {
         Trace.endSection();
         Trace.endSection();
         return;
      }
      Trace.endSection();
      DocumentParseUtils.endTraceSections(traceSection.parent);
   }

   /**
    * True when the section was recorded on a thread other than the caller's.
    */
   public static boolean isOffThread(TraceSection traceSection) {
      return traceSection.thread != Thread.currentThread();
   }

   /**
    * Little-endian 8-byte read; each byte is masked with 0xFF before shifting so a negative byte
    * does not sign-extend into higher bits.
    */
   public static long readLongLe(int offset, byte[] data) {
      return (long)data[offset] & 0xFFL |
              (((long)data[offset+1] & 0xFFL) << 8) |
              (((long)data[offset+2] & 0xFFL) << 16) |
              (((long)data[offset+3] & 0xFFL) << 24) |
              (((long)data[offset+4] & 0xFFL) << 32) |
              (((long)data[offset+5] & 0xFFL) << 40) |
              (((long)data[offset+6] & 0xFFL) << 48) |
              (((long)data[offset+7] & 0xFFL) << 56);
   }


   /**
    * Little-endian 4-byte read, masked the same way; the byte at offset + 3 supplies the sign bit
    * of the result.
    */
   public static int readIntLe(int offset, byte[] data) {
      return (data[offset] & 0xFF) |
              (data[offset+1] & 0xFF) << 8 |
              (data[offset+2] & 0xFF) << 16 |
              (data[offset+3] & 0xFF) << 24;

   }

   /**
    * The field's tag has already been consumed, so the first value is read at once. More values
    * follow while the next tag equals tag. On a different tag the returned offset still points at
    * that tag, so the caller reads it again.
    */
   public static int readRepeatedVarint(int tag, byte[] data, int offset, int limit, ProtoList protoList, ParseState state) {
      IntList intList = (IntList) protoList;
      offset = readVarint32(data, offset, state);
      intList.addInt(state.intValue);

      while(offset < limit) {
         int next = readVarint32(data, offset, state);
         if (tag != state.intValue) {
            break;
         }

         offset = readVarint32(data, next, state);
         intList.addInt(state.intValue);
      }

      return offset;
   }

   /**
    * Reads varints until the position reaches the end of the length-prefixed block. If the last
    * varint runs past that end, the position overshoots, and the block is reported through
    * ParseErrors.error instead of being accepted.
    */
   public static int readPackedVarints(byte[] data, int offset, ProtoList protoList, ParseState state) {
      IntList intList = (IntList) protoList;
      int position = readCheckedLength(offset, data.length, state, data);
      int length = state.intValue;
      offset = position + length;
      while(position < offset) {
         position = readVarint32(data, position, state);
         intList.addInt(state.intValue);
      }
      if (position == offset) {
         return position;
      }
      ParseErrors.error("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
      return 0;
   }

   /**
    * Same repeat pattern as readRepeatedVarint, but each element is a new length-prefixed message
    * that is parsed, finished and added to protoList.
    */
   public static int readRepeatedMessage(MessageParser messageParser, int tag, byte[] data, int offset, int limit, ProtoList protoList, ParseState state) {
      GeneratedMessageLite m = messageParser.newMessage();
      offset = readNestedMessage(m, messageParser, data, offset, limit, state);
      messageParser.finish(m);
      state.objectValue = m;
      protoList.add(m);

      while(offset < limit) {
         int next = readVarint32(data, offset, state);
         if (tag != state.intValue) {
            break;
         }

         m = messageParser.newMessage();
         offset = readNestedMessage(m, messageParser, data, next, limit, state);
         messageParser.finish(m);
         state.objectValue = m;
         protoList.add(m);
      }

      return offset;
   }

   /**
    * The low 3 bits of tag give the wire type and the rest the field number, which must not be
    * zero. Types 0, 1, 2 and 5 store a varint, an 8-byte value, a byte string or a 4-byte value.
    * Type 3 collects nested fields up to the matching end-group tag. Any other type is reported as
    * an error.
    */
   public static int readUnknownField(int tag, byte[] data, int offset, int limit, UnknownFields fields, ParseState state) {
      if (tag >>> 3 == 0) {
         ParseErrors.error("Protocol message contained an invalid tag (zero).");
         return 0;
      }

      switch (tag & 7) {
         case 0: {
            int next = readVarint64(data, offset, state);
            fields.store(tag, state.longValue);
            return next;
         }
         case 1:
            fields.store(tag, readLongLe(offset, data));
            return offset + 8;
         case 2: {
            int next = readCheckedLength(offset, data.length, state, data);
            int length = state.intValue;
            if (length == 0) {
               fields.store(tag, ByteString.EMPTY);
            } else {
               fields.store(tag, ByteString.copyFrom(data, next, length));
            }
            return next + length;
         }
         case 3: {
            // The matching end tag keeps the field number and uses wire type 4; e.g. tag 0x1B
            // (field 3, type 3) gives 0x1C.
            int endTag = tag & ~7 | 4;
            UnknownFields group = UnknownFields.create();
            checkRecursionDepth(++state.depth);
            int groupTag = 0;
            while (offset < limit) {
               offset = readVarint32(data, offset, state);
               groupTag = state.intValue;
               if (groupTag == endTag) {
                  break;
               }
               offset = readUnknownField(groupTag, data, offset, limit, group, state);
            }
            state.depth--;
            // The loop can also end by reaching limit, so the end tag is checked again here;
            // without it the group is reported as failed.
            if (offset <= limit && groupTag == endTag) {
               fields.store(tag, group);
               return offset;
            }
            ParseErrors.error("Failed to parse the message.");
            return 0;
         }
         case 5:
            fields.store(tag, readIntLe(offset, data));
            return offset + 4;
         default:
            ParseErrors.error("Protocol message contained an invalid tag (zero).");
            return 0;
      }
   }

   /**
    * Consumes one field of any supported wire type exactly as readUnknownField does, but stores
    * nothing, and returns the offset after it.
    */
   public static int skipField(int tag, byte[] data, int offset, int limit, ParseState state) {
      if (tag >>> 3 == 0) {
         ParseErrors.error("Protocol message contained an invalid tag (zero).");
         return 0;
      }

      switch (tag & 7) {
         case 0:
            return readVarint64(data, offset, state);
         case 1:
            return offset + 8;
         case 2:
            return readCheckedLength(offset, data.length, state, data) + state.intValue;
         case 3: {
            int endTag = tag & ~7 | 4;
            checkRecursionDepth(++state.depth);
            int groupTag = 0;
            while (offset < limit) {
               offset = readVarint32(data, offset, state);
               groupTag = state.intValue;
               if (groupTag == endTag) {
                  break;
               }
               offset = skipField(groupTag, data, offset, limit, state);
            }
            state.depth--;
            if (offset <= limit && groupTag == endTag) {
               return offset;
            }
            ParseErrors.error("Failed to parse the message.");
            return 0;
         }
         case 5:
            return offset + 4;
         default:
            ParseErrors.error("Protocol message contained an invalid tag (zero).");
            return 0;
      }
   }

   /**
    * Callers pass the depth after raising it, so reaching 100 nested levels is reported through
    * ParseErrors.error.
    */
   public static void checkRecursionDepth(int n) {
      if (n >= 100) {
         ParseErrors.error("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
      }
   }
   /**
    * Marker objects for completion states; runCoroutineBlock compares tryResume's result with
    * completingWaitingChildren by identity.
    */
   public static final Symbol completingAlready = new Symbol("COMPLETING_ALREADY", (byte)3);
   public static final Symbol completingWaitingChildren = new Symbol("COMPLETING_WAITING_CHILDREN", (byte)3);
   public static final Symbol completingRetry = new Symbol("COMPLETING_RETRY", (byte)3);
   public static final Symbol tooLateToCancel = new Symbol("TOO_LATE_TO_CANCEL", (byte)3);
   public static final Symbol sealed = new Symbol("SEALED", (byte)3);
   public static final BooleanHolder falseFlag = new BooleanHolder(false);
   /**
    * Bit 1 of defaultsMask forces capacity 0 and bit 2 forces SUSPEND, whatever was passed.
    * Capacity -2 picks the default buffer size and -1 a conflated channel; -1 warns and returns
    * null unless the policy is SUSPEND. Integer.MAX_VALUE is always buffered. Other values are
    * buffered under SUSPEND and conflated otherwise. E.g. defaultsMask 3 gives BufferedChannel(0).
    */
   public static BufferedChannel createChannel(int capacity, BufferOverflow onBufferOverflow, int defaultsMask) {
      int resolvedCapacity;
      if ((defaultsMask & 1) != 0) {
         resolvedCapacity = 0;
      } else {
         resolvedCapacity = capacity;
      }

      if ((defaultsMask & 2) != 0) {
         onBufferOverflow = BufferOverflow.SUSPEND;
      }

      switch(resolvedCapacity) {
         case -2:
            if (onBufferOverflow == BufferOverflow.SUSPEND) {
               return new BufferedChannel(ChannelDefaults.CHANNEL_DEFAULT_CAPACITY);
            }

            return new ConflatedChannel(1, onBufferOverflow);
         case -1:
            if (onBufferOverflow == BufferOverflow.SUSPEND) {
               return new ConflatedChannel(1, BufferOverflow.DROP_OLDEST);
            }

            ErrorReporter.warn("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            return null;
         case 0:
            if (onBufferOverflow == BufferOverflow.SUSPEND) {
               return new BufferedChannel(0);
            }

            return new ConflatedChannel(1, onBufferOverflow);
         default:
            if (resolvedCapacity != Integer.MAX_VALUE) {
               if (onBufferOverflow == BufferOverflow.SUSPEND) {
                  return new BufferedChannel(resolvedCapacity);
               }

               return new ConflatedChannel(resolvedCapacity, onBufferOverflow);
            }

            return new BufferedChannel(Integer.MAX_VALUE);
      }
   }

}
