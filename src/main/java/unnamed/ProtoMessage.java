/*
 * Lite message with an int flags field and a byte-data field. A single default instance is built
 * and registered when the class loads. It is the prototype that parseFrom and newBuilder start
 * from, and the layout and builder returned by dispatch point at it.
 */
package unnamed;

import java.util.Objects;

public final class ProtoMessage extends LiteMessage {
    public static final int DEFAULT_TAG;
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int flags_;
    private ByteData data_ = ByteData.EMPTY;

    static {
        DEFAULT_TAG = 0;
        DEFAULT_INSTANCE = new ProtoMessage();
        LiteMessage.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    public final int getFlags() {
        return this.flags_;
    }

    public final ByteData getData() {
        return this.data_;
    }

    public final void setData(ByteData value) {
        // Null is rejected with a NullPointerException before anything is stored, so the old value
        // stays in place.
        Objects.requireNonNull(value);
        this.data_ = value;
    }

    // Kind 2 returns the message layout, 3 a new message, 4 a new builder.
    @Override
    public final Object dispatch(int method, LiteMessage message) {
        // The raw method code is first mapped to an ordinal, and any ordinal other than 2, 3 or 4
        // returns null.
        int kind = FieldTypes.ordinalOf(method);
        switch (kind) {
            case 2:
                Object[] parameters = {"", ""};
                return new MessageLayout(DEFAULT_INSTANCE, "", parameters);
            case 3:
                return new ProtoMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

    public static ProtoMessage parseFrom(ByteData source, ExtensionTable registry) {
        // Parsing starts from the registered default instance, and the result is cast back to this
        // type.
        return (ProtoMessage) LiteMessage.parse(DEFAULT_INSTANCE, source, registry);
    }

    public static ProtoBuilder newBuilder() {
        return (ProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }
}
