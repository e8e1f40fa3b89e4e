/*
 * A lite protobuf message with a Header, an int version and six byte-string fields. Its shared
 * default instance is registered when the class loads, and parsing and builder creation start from
 * it. dynamicMethod answers the runtime's method codes: 2 returns message info built on the
 * default instance, 3 a new empty message, 4 a ProtoBuilder, and any other code null. Only the
 * header's presence is tracked in presenceBits. The byte fields start as Bytes.EMPTY.
 */
package unnamed;

import java.util.Objects;

public final class ProtoMessage2 extends LiteMessage {

    private int presenceBits;
    private Header header;
    private int version;
    private Bytes firstBytes = Bytes.EMPTY;
    private Bytes secondBytes = Bytes.EMPTY;
    private Bytes thirdBytes = Bytes.EMPTY;
    private Bytes fourthBytes = Bytes.EMPTY;
    private Bytes fifthBytes = Bytes.EMPTY;
    private Bytes sixthBytes = Bytes.EMPTY;

    public static final int DEFAULT_TAG = 0;

    /**
     * Pre-existing default instance
     */
    private static final ProtoMessage2 DEFAULT_INSTANCE = new ProtoMessage2();

    @Override
    public final Object dynamicMethod(int method, LiteMessage target) {
        int code = FieldTypes.getMethodKind(method);
        if (code == 2) {
            return new ProtoInfo(DEFAULT_INSTANCE, "",
                    new Object[]{"", "", "", "", "", "", "", "", ""});
        }
        if (code == 3) {
            return new ProtoMessage2();
        }
        if (code == 4) {
            return new ProtoBuilder(DEFAULT_INSTANCE);
        }
        return null;
    }

    static {
        // Registration runs in the static block, right after DEFAULT_INSTANCE is built, so the
        // shared runtime can find the default instance by class.
        LiteMessage.registerDefaultInstance(ProtoMessage2.class, DEFAULT_INSTANCE);
    }

    public final Bytes getFirstBytes() {
        return this.firstBytes;
    }

    public final void clearVersion(final int version) {
        // Sets version back to its default of 0 regardless of the argument.
        this.version = 0;
    }

    public final Bytes getSecondBytes() {
        return this.secondBytes;
    }

    public final Bytes getThirdBytes() {
        return this.thirdBytes;
    }

    public final Bytes getFourthBytes() {
        return this.fourthBytes;
    }

    public final Bytes getFifthBytes() {
        return this.fifthBytes;
    }

    public final Bytes getSixthBytes() {
        return this.sixthBytes;
    }

    public final void setHeader(Header header) {
        this.header = header;
        // Bit 0 of presenceBits records that a header was set, and no method in this class clears
        // it.
        this.presenceBits |= 1;
    }

    public final void setFirstBytes(LiteralBytes bytes) {
        // Null is rejected with a NullPointerException before the field is assigned. The same
        // check is repeated in each byte setter below.
        Objects.requireNonNull(bytes);
        this.firstBytes = bytes;
    }

    public final void setSecondBytes(LiteralBytes bytes) {
        Objects.requireNonNull(bytes);
        this.secondBytes = bytes;
    }

    public final void setThirdBytes(LiteralBytes bytes) {
        Objects.requireNonNull(bytes);
        this.thirdBytes = bytes;
    }

    public final void setFourthBytes(LiteralBytes bytes) {
        Objects.requireNonNull(bytes);
        this.fourthBytes = bytes;
    }

    public final void setFifthBytes(LiteralBytes bytes) {
        Objects.requireNonNull(bytes);
        this.fifthBytes = bytes;
    }

    public final void setSixthBytes(LiteralBytes bytes) {
        Objects.requireNonNull(bytes);
        this.sixthBytes = bytes;
    }

    public final int getVersion() {
        return this.version;
    }

    public final Header getHeader() {
        Header result;
        // An unset header reads as Header's default instance instead of null.
        if (this.header == null) {
            result = Header.getDefaultInstance();
        } else {
            result = this.header;
        }

        return result;
    }

    public static ProtoBuilder newBuilder() {
        // The cast works because dynamicMethod code 4 creates a ProtoBuilder on the default
        // instance.
        return (ProtoBuilder) DEFAULT_INSTANCE.newBuilderForType();
    }

    public static ProtoMessage2 parseFrom(Bytes bytes, ExtensionLookup extensions) {
        // Parses from the bytes against the default instance, resolving extensions through the
        // given lookup.
        return (ProtoMessage2) LiteMessage.parsePartialFrom(DEFAULT_INSTANCE, bytes, extensions);
    }
}
