/*
 * Message class in the j56 style holding a single byte payload. A shared default instance is
 * registered with j56 when the class loads, and parsing and builders both start from it. u answers
 * requests by kind: schema info, a new instance or a new builder.
 */
package unnamed;

import java.util.Objects;

public final class ConfigMessage extends j56 {
    public static final int VERSION_FLAG = 0;
    private static final ConfigMessage DEFAULT_INSTANCE;
    private int bitField_;
    /**
     * Starts as ByteData.EMPTY, so it is never null, even before setPayload is called.
     */
    private ByteData payload_ = ByteData.EMPTY;

    static {
        ConfigMessage defaultInstance = new ConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        j56.s(ConfigMessage.class, defaultInstance);
    }

    public static MessageBuilder2 newBuilder() {
        return (MessageBuilder2) DEFAULT_INSTANCE.o();
    }

    public static ConfigMessage parseFrom(ByteData data, b56 extensionRegistry) {
        return (ConfigMessage) j56.l(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final void setPayload(ByteData value) {
        // Null is rejected with a NullPointerException, which keeps the payload field non-null.
        Objects.requireNonNull(value);
        payload_ = value;
    }

    @Override
    public final Object u(int i, j56 generatedMessageLite) {
        int kindOf = FieldTypes.kindOf(i);
        // Kind 2 returns schema info built on the default instance, with empty strings; kind 3 a
        // fresh message; kind 4 a builder; any other kind returns null.
        if (kindOf == 2) {
            Object[] objArr = {"", ""};
            ConfigMessage baseContext = DEFAULT_INSTANCE;
            return new ProtoInfo(baseContext, "", objArr);
        }
        if (kindOf == 3) {
            return new ConfigMessage();
        }
        if (kindOf != 4) {
            return null;
        }
        return new MessageBuilder2(DEFAULT_INSTANCE);
    }

    public final int getBitField() {
        return bitField_;
    }

    public final ByteData getPayload() {
        return payload_;
    }
}
