/*
 * Implements many small interfaces in one class, with one shared instance per kind byte in the
 * companion. Instances look up message info for xo6 subclasses, build and relink indexed nodes,
 * copy byte ranges, close handles, create or resolve executors and run collected handlers. The
 * companion parses one unknown field from its tag by protobuf wire type, recursing into groups up
 * to a depth limit.
 */
package unnamed

import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class ProtoFactory(@JvmField val kind: Byte) :
    ByteArrayCopier, ResourceCloser, ExecutorFactory, NodeStore, DeclaredBrand,
    MessageInfoLookup, KindMarker, InstanceProvider {

    override fun supports(messageType: Class<*>): Boolean {
        return xo6::class.java.isAssignableFrom(messageType)
    }

    override fun getMessageInfo(messageType: Class<*>): xq6? {
        if (!xo6::class.java.isAssignableFrom(messageType)) {
            Failures.unsupported("Unsupported message type: ${messageType.getName()}")
            return null
        } else {
            try {
                // asSubclass cannot fail here because the type was checked above. Any exception
                // from the lookup chain is wrapped with the type name, and null is returned.
                val messageClass = messageType.asSubclass(xo6::class.java)
                return xo6.h(messageClass)
                    .f(3) as xq6
            } catch (e: Exception) {
                CausedFailures.fail(
                    "Unable to get message info for " + messageType.getName(),
                    e
                )
                return null
            }
        }
    }

    override fun createNode(parent: NodeParent, index: Int): NodeHandle {
        return IndexedNode(parent, index)
    }

    override fun putValue(root: NodeHandle, nodeId: NodeLink, value: Any) {
        val info = root as IndexedNode
        val source = nodeId as ValueLink
        val assetId = value as NodeValue
    }

    override fun mergeValue(root: NodeHandle, nodeId: Any?, existingValue: Int, newValue: NodeLink): NodeLink {
        val metadata = root as IndexedNode
        val nodeSize = newValue as ValueLink
        // Builds a new link from nodeId and existingValue, with newValue as its linked element.
        return ValueLink(nodeId, existingValue, newValue as ValueLink)
    }

    override fun mergeNode(source: NodeHandle, payload: NodeLink, parentId: NodeLink): NodeLink {
        var source = source
        var payload = payload
        var parentId = parentId
        source = source as IndexedNode
        payload = payload as ValueLink
        parentId = parentId as ValueLink
        return ValueLink(payload.value, payload.index, parentId)
    }

    override fun get(): Any {
        // Every call creates a new single-thread executor, so tasks given to one wrapper run one
        // at a time in submission order.
        return ExecutorWrapper(Executors.newSingleThreadExecutor(), 0)
    }

    override fun provideExecutor(container: ComponentLookup): Any {
        val resolved: Any = container.resolve(QualifiedKey(ExecutorQualifier::class.java, Executor::class.java))
        return ExecutorHolder(resolved as Executor)
    }

    override fun copyBytes(full: ByteArray, offset: Int, length: Int): ByteArray {
        // Returns a new array of length bytes starting at offset. For offset 2 and length 3 on a
        // ten-byte array, it holds bytes 2 to 4. An out-of-range span makes arraycopy throw.
        val chunk = ByteArray(length)
        System.arraycopy(full, offset, chunk, 0, length)
        return chunk
    }

    override fun close2(consumer: Any?): Any {
        (consumer as CloseableHandle).close()
        return Unit
    }

    // Runs every collected handler; the first failure is rethrown with the later ones suppressed into it.
    suspend fun runAll(list: List<Any?>, initializer: DataInitializer) {
        var firstException: Throwable? = null
        val completionHandlers: MutableList<suspend () -> Unit> = ArrayList<suspend () -> Unit>()
        // Handlers are first gathered through the collector passed to the initializer, then run in
        // the order they were added.
        initializer.execute(HandlerCollector(list, completionHandlers, null))
        val iterator: Iterator<suspend () -> Unit> = completionHandlers.iterator()

        while (iterator.hasNext()) {
            val handler = iterator.next()
            try {
                handler()
            } catch (e: Throwable) {
                if (firstException == null) {
                    firstException = e
                } else {
                    firstException.addSuppressed(e)
                }
            }
        }

        if (firstException != null) {
            throw firstException
        }
    }

    override fun toString(): String {
        // Only kind 7 has a custom name; every other kind falls back to the default
        // representation.
        return when (kind.toInt()) {
            7 -> "NoDeclaredBrand"
            else -> return super.toString()
        }
    }

    companion object {
        /**
         * Volatile, so a value assigned on one thread is seen by readers on other threads without
         * locking.
         */
        @Volatile
        @JvmField
        var instance: ProtoFactory? = null

        @JvmField val variant1: ProtoFactory = ProtoFactory(1.toByte())
        @JvmField val variant2: ProtoFactory = ProtoFactory(2.toByte())
        @JvmField val variant5: ProtoFactory = ProtoFactory(5.toByte())
        @JvmField val variant7: ProtoFactory = ProtoFactory(7.toByte())
        @JvmField val variant9: ProtoFactory = ProtoFactory(9.toByte())
        @JvmField val variant13: ProtoFactory = ProtoFactory(13.toByte())
        @JvmField val variant20: ProtoFactory = ProtoFactory(20.toByte())
        @JvmField val variant3: ProtoFactory = ProtoFactory(3.toByte())
        @JvmField val variant19: ProtoFactory = ProtoFactory(19.toByte())
        @JvmField val variant16: ProtoFactory = ProtoFactory(16.toByte())
        @JvmField val variant6: ProtoFactory = ProtoFactory(6.toByte())
        @JvmField val variant14: ProtoFactory = ProtoFactory(14.toByte())
        @JvmField val variant21: ProtoFactory = ProtoFactory(21.toByte())
        @JvmField val variant18: ProtoFactory = ProtoFactory(18.toByte())
        @JvmField val variant4: ProtoFactory = ProtoFactory(4.toByte())
        @JvmField val variant10: ProtoFactory = ProtoFactory(10.toByte())
        @JvmField val variant12: ProtoFactory = ProtoFactory(12.toByte())
        @JvmField val variant15: ProtoFactory = ProtoFactory(15.toByte())
        @JvmField val variant17: ProtoFactory = ProtoFactory(17.toByte())
        @JvmField val variant8: ProtoFactory = ProtoFactory(8.toByte())

        /**
         * Reads the value for the tag the reader already holds and stores it in builder under the
         * same field number and wire type. It returns true to keep parsing. number is the current
         * group nesting depth, starting at 0.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun parseUnknownField(number: Int, `in`: FieldReader, builder: Any): Boolean {
            val input = `in`.input as CodedInput
            val tag = `in`.tag
            // Tags pack the field number above three wire-type bits: tag 26 gives field 3 with
            // wire type 2, and tag 43 gives field 5 with wire type 3.
            val fieldNumber = tag ushr 3
            val wireType = tag and 7
            when (wireType) {
                0 -> {
                    `in`.requireWireType(0)
                    val varInt = input.readVarint64()
                    (builder as UnknownFields).store(fieldNumber shl 3, varInt)
                    return true
                }

                1 -> {
                    `in`.requireWireType(1)
                    val fixedInt64 = input.readFixed64()
                    (builder as UnknownFields).store(fieldNumber shl 3 or 1, fixedInt64)
                    return true
                }

                2 -> {
                    val bytes = `in`.readBytes()
                    (builder as UnknownFields).store(fieldNumber shl 3 or 2, bytes)
                    return true
                }

                3 -> {
                    // A start-group tag collects each nested field into a fresh set until the
                    // matching end-group tag, recursing with depth number + 1.
                    val subBuilder = UnknownFields.create()
                    val combinedTag = fieldNumber shl 3
                    var subFieldTag: Int
                    // A group is parsed only while number + 1 stays below 100, so a group met at
                    // depth 99 is rejected.
                    if (number + 1 < 100) {
                        while (true) {
                            subFieldTag = `in`.readTag()
                            // The loop ends on Int.MAX_VALUE from readTag or when a nested call
                            // returns false, which happens at the nested end-group tag.
                            if (subFieldTag == Int.MAX_VALUE) {
                                break
                            }
                            if (!parseUnknownField(number + 1, `in`, subBuilder)) {
                                break
                            }
                        }
                        // The end tag must carry the same field number with wire type 4. A group
                        // on field 5 starts with tag 43 and must end with tag 44.
                        if (combinedTag or 4 == `in`.tag) {
                            if (subBuilder.mutable) {
                                subBuilder.mutable = false
                            }
                            (builder as UnknownFields).store(combinedTag or 3, subBuilder)
                            return true
                        } else {
                            ProtocolErrors.invalid("Protocol message end-group tag did not match expected tag.")
                            return false
                        }
                    } else {
                        ProtocolErrors.invalid("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.")
                        return false
                    }
                }

                4 -> {
                    // Inside a group, an end tag returns false so the caller's loop stops and
                    // checks it. At depth 0 no group is open, so the tag is invalid.
                    if (number != 0) {
                        return false
                    } else {
                        ProtocolErrors.invalid("Protocol message end-group tag did not match expected tag.")
                        return false
                    }
                }

                5 -> {
                    `in`.requireWireType(5)
                    val fixed32 = input.readFixed32()
                    (builder as UnknownFields).store(fieldNumber shl 3 or 5, fixed32)
                    return true
                }

                else -> {
                    ProtocolErrors.invalidWireType()
                    return false
                }
            }
        }

        /**
         * Returns a writable unknown-field set for the message. The shared empty instance is
         * replaced by a new one on first use, so it is never written through this path.
         */
        @JvmStatic
        fun getUnknownFields(owner: Any): UnknownFields {
            val message = owner as j56
            var target = message.zzt
            if (target === UnknownFields.empty) {
                target = UnknownFields.create()
                message.zzt = target
            }
            return target
        }
    }
}
