/*
 * A lite protobuf message with a result-code enum and a sequence number. Its static initializer
 * registers a default instance, which serves newBuilder(), getDefaultInstance() and the builders
 * made in dynamicMethod.
 */
package unnamed;

public final class SettingsMessage extends LiteProtoMessage {
    private static final SettingsMessage DEFAULT_INSTANCE;
    private int resultCode_;
    private int sequence_;

    static {
        SettingsMessage messageLite = new SettingsMessage();
        LiteProtoMessage.registerDefaultInstance(SettingsMessage.class, messageLite);
        DEFAULT_INSTANCE = messageLite;
    }

    public static SettingsMessageBuilder newBuilder() {
        // Builders start from the shared default instance, so they begin with both fields at zero.
        return (SettingsMessageBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final void setResult(ResultCode resultCode) {
        // Stores the enum's wire number rather than the enum, so numbers this code does not know
        // can still be kept.
        this.resultCode_ = resultCode.getNumber();
    }

    public final void setSequence(int n) {
        this.sequence_ = n;
    }

    @Override
    public final Object dynamicMethod(int n, LiteProtoMessage messageLite) {
        // Ordinal 2 returns the schema, 3 a new message and 4 a builder; any other ordinal returns
        // null.
        int n2 = FieldTypes.toOrdinal(n);
        if (n2 != 2) {
            if (n2 != 3) {
                if (n2 != 4) {
                    return null;
                }
                return new SettingsMessageBuilder(DEFAULT_INSTANCE);
            }
            return new SettingsMessage();
        }
        return new ProtoInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
    }

    public final ResultCode getResult() {
        // A stored number with no matching constant maps to UNRECOGNIZED instead of null.
        ResultCode resultCode = ResultCode.forNumber(this.resultCode_);
        if (resultCode == null) {
            resultCode = ResultCode.UNRECOGNIZED;
        }
        return resultCode;
    }

    public final int getSequence() {
        return this.sequence_;
    }
}
