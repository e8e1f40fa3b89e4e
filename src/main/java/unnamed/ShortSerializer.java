/*
 * Converts Kotlin Short values to and from decoders and encoders, through one shared static
 * instance and a primitive descriptor named "kotlin.Short".
 */
package unnamed;

public final class ShortSerializer implements ValueSerializer {
    public static final ShortSerializer instance;
    public static final PrimitiveTypeDescriptor descriptor;

    static {
        instance = new ShortSerializer();
        descriptor = new PrimitiveTypeDescriptor("kotlin.Short", PrimitiveTypeKind.SHORT);
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        // The decoded primitive short is boxed into a Short.
        return Short.valueOf(decoder.decodeShort());
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        // Any Number is accepted and narrowed to 16 bits, so an Integer 70000 is encoded as 4464
        // (70000 minus 65536).
        encoder.encodeShort(((Number)value).shortValue());
    }
}
