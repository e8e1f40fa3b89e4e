/*
 * A FieldBase whose write passes its elements to ProtoWriter.writeElements under the fixed number
 * 49, and whose size adds each element's size to a base of 4 or 3, depending on the flag.
 */
package unnamed;

import java.io.IOException;

public final class RepeatedField extends FieldBase {
    public RepeatedField(FieldSchema fieldSchema) {
        super(fieldSchema);
    }

    public RepeatedField(boolean z, FieldEntry[] fieldEntryArr) {
        super(z, fieldEntryArr);
    }

    @Override // unnamed.FieldBase
    public final void write(ProtoWriter protoWriter, boolean z) throws IOException {
        protoWriter.writeElements(z, 49, this.elements);
    }

    @Override // unnamed.FieldBase
    public final int size(boolean z) {
        int length = z ? 4 : 3;
        for (FieldEntry fieldEntry : this.elements) {
            length += fieldEntry.toField().size(true);
        }
        return length;
    }
}
