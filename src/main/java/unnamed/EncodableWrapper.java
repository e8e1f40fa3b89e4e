/*
 * Base for encodable values. Equality, hashing and both byte encodings all go through the
 * primitive form returned by toPrimitive().
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class EncodableWrapper implements Encodable {
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any Encodable can equal this object, whatever its class, as long as its primitive form
        // is equal.
        if (!(obj instanceof Encodable)) {
            return false;
        }
        return toPrimitive().equalsPrimitive(((Encodable) obj).toPrimitive());
    }

    @Override
    public int hashCode() {
        // Hashes the primitive form, which keeps hashCode consistent with equals.
        return toPrimitive().hashCode();
    }

    public final byte[] getEncoded() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Each call encodes into a new stream; the ProtoWriter path is separate from the DER path
        // below.
        toPrimitive().encode(new ProtoWriter(byteArrayOutputStream, (byte) 2), true);
        return byteArrayOutputStream.toByteArray();
    }

    public final byte[] getDerEncoded() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        EncodedPrimitive primitive = toPrimitive();
        // Writes the same primitive through DerWriter, so the result can differ in bytes from
        // getEncoded().
        new DerWriter(byteArrayOutputStream, (byte) 2).writePrimitive(primitive);
        return byteArrayOutputStream.toByteArray();
    }
}
