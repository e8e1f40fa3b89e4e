/*
 * Encodes up to three parts of a request configuration as one encoded sequence.
 */
package unnamed;

public final class RequestConfig extends EncodableWrapper {
    public PrimaryPart primary;
    public SecondaryPart secondary;
    public TertiaryPart tertiary;

    @Override
    public final EncodedPrimitive buildChain() {
        // The primary part is always added; the secondary and tertiary parts only when set, so the
        // sequence holds one to three fields in this fixed order.
        FieldSchema schema = new FieldSchema(3);
        schema.add(this.primary);
        SecondaryPart secondary = this.secondary;
        if(secondary != null) {
            schema.add(secondary);
        }
        TertiaryPart tertiary = this.tertiary;
        if(tertiary != null) {
            schema.add(tertiary);
        }
        EncodedSequence sequence = new EncodedSequence(schema, (byte)0);
        // contentLength is set to -1 on the sequence before it is returned.
        sequence.contentLength = -1;
        return sequence;
    }
}
