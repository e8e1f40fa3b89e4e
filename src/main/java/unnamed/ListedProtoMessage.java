/*
 * A lite protobuf message with a string field and a repeated ListedItem field. Its static
 * initializer registers a default instance, which dynamicMethod uses for the schema and builders.
 */
package unnamed;

public final class ListedProtoMessage extends LiteProtoMessage {
    public static final int DEFAULT_TAG;
    private static final ListedProtoMessage DEFAULT_INSTANCE;
    private String label_ = "";
    /**
     * Starts on the shared empty repeated list.
     */
    private RepeatedField items_ = RepeatedArrayList.EMPTY;

    static {
        DEFAULT_TAG = 0;
        ListedProtoMessage messageLite = new ListedProtoMessage();
        LiteProtoMessage.registerDefaultInstance(ListedProtoMessage.class, messageLite);
        DEFAULT_INSTANCE = messageLite;
    }

    @Override
    public final Object dynamicMethod(int n, LiteProtoMessage messageLite) {
        // Ordinal 2 returns the schema, 3 a new empty message and 4 a builder seeded with the
        // default instance; any other ordinal returns null.
        int n2 = FieldTypes.toOrdinal(n);
        if (n2 != 2) {
            if (n2 != 3) {
                if (n2 != 4) {
                    return null;
                }
                return new ListedProtoMessageBuilder(DEFAULT_INSTANCE);
            }
            return new ListedProtoMessage();
        }
        // The class object in this array tells the schema which element type the repeated field
        // holds.
        return new ProtoInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ListedItem.class});
    }
}
